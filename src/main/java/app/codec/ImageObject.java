/*
 * Writes an image as a PDF image XObject, with an optional palette stream and an optional
 * soft-mask image. The converter is built from the raw image bytes and clip, and beforeWrite runs
 * prepareData. prepareData writes the pixel data into this stream's buffer and fills
 * paletteWriter, paletteSize and maskObject. If that fails, it logs the failure, swaps in a
 * built-in placeholder image and tries again. writeHeader reads the state that prepareData set.
 * writeObject writes the palette and the mask after the main stream and then drops them.
 */
package app.codec;

final class ImageObject extends PdfStreamWriter implements Labeled2 {
    private ImageConverter converter;
    private String shortName;

    private PdfStreamWriter paletteWriter;
    private int paletteSize;
    private GrayImageObject maskObject;

    ImageObject(FormContext ctx, String shortName, byte[] imageData, BoundingBox clip) throws Exception {
        super(ctx);
        converter = ImageConverter.createFromImage(ctx, imageData, clip);
        this.shortName = shortName;
    }

    /**
     * The palette and mask are created only when the converter returns a non-empty array, so both
     * can stay null for a plain image.
     */
    private void prepareData() throws Exception {
        converter.writeTo(getBuffer());
        if (converter.getPalette() != null && converter.getPalette().length > 0) {
            RgbColor[] palette = converter.getPalette();
            paletteWriter = new PdfStreamWriter(getContext());
            paletteSize = palette.length;

            // Three bytes per entry in red, green, blue order, so a 4-colour palette gives a
            // 12-byte stream.
            for (int i = 0; i < paletteSize; i++) {
                paletteWriter.writeByte((byte) palette[i].red());
                paletteWriter.writeByte((byte) palette[i].green());
                paletteWriter.writeByte((byte) palette[i].blue());
            }
        }
        if (converter.getSoftMask() != null && converter.getSoftMask().length > 0) {
            maskObject = new GrayImageObject(
                    getContext(), converter.getSoftMask(),
                    converter.getImageInfo().getPixelWidth(),
                    converter.getImageInfo().getHeight(),
                    converter.isPreblended()
            );
        }
    }

    @Override
    public final String getShortName() {
        return shortName;
    }

    @Override
    protected final void writeObject(AppearanceContext ctx) throws Exception {
        // The image stream is written before its palette and mask. The nulling afterwards stops a
        // second writeObject call from writing them again.
        super.writeObject(ctx);
        if (paletteWriter != null) {
            paletteWriter.write(ctx);
            paletteWriter = null;
        }
        if (maskObject != null) {
            maskObject.write(ctx);
            maskObject = null;
        }
    }

    @Override
    final PdfStreamFilter createFilter() {
        return converter.createFilter();
    }

    @Override
    final void writeHeader(PdfWriter writer) throws Exception {
        writer.writeEntryIfPresent("/Type", "/XObject");
        writer.writeEntryIfPresent("/Subtype", "/Image");
        writer.writeIntEntry("/Width", converter.getImageInfo().getPixelWidth());
        writer.writeIntEntry("/Height", converter.getImageInfo().getHeight());
        // The check is by identity against the shared indexed colour space. Only then do
        // paletteWriter and paletteSize come from prepareData.
        if (converter.getColorSpace() == ColorSpace.getIndexedSpace()) {
            // The array holds the base space, the highest index and the palette reference. A
            // 256-colour palette gives a highest index of 255.
            writer.writeEntryIfPresent("/ColorSpace", StringUtils4.format("[{0}/DeviceRGB {1} {2}]",
                    converter.getColorSpace().getLabel(),
                    paletteSize - 1,
                    paletteWriter.getReference()));
        } else {
            writer.writeEntryIfPresent("/ColorSpace", converter.getColorSpace().getLabel());
        }
        writer.writeIntEntry("/BitsPerComponent", converter.getBitsPerComponent());
        // /SMask is written only when prepareData built a mask from a non-empty soft-mask array.
        if (maskObject != null) {
            writer.writeEntryIfPresent("/SMask", maskObject.getReference());
        }
    }

    @Override
    protected final void beforeWrite() throws Exception {
        try {
            prepareData();
        } catch (Exception e) {
            getContext().log("Unsupported image format.");
            // The placeholder image is loaded with no clip. The retry below is not caught, so a
            // failure in it propagates out of beforeWrite.
            converter = ImageConverter.createFromImage(getContext(), ImageFormatUtils.loadNoImagePng(), null);
            prepareData();
        }
    }

    /**
     * Forwards the transform to the converter, which must already exist; the constructor sets it.
     */
    public final void addElement(AffineMatrix matrix) {
        converter.addElement(matrix);
    }
}
