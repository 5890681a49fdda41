/*
 * Builds, in one static create call, everything needed to hold a decoded TIFF image. It chooses
 * the sample data type from the widest sample and sets up a pixel-interleaved sample model. It
 * allocates a buffer of width × height × samples elements and picks a colour model from the
 * photometric interpretation. setSample then writes samples through the sample model into that
 * buffer. All fields are fixed once create returns.
 */
package app.codec;

/**
 * The decoded image of a TIFF directory: its colour model, a sample model with one data element
 * per sample (bytes up to 8 bits, unsigned shorts up to 16, ints above) and the samples.
 */
public final class ImageLayout {
    private final int width;
    private final int height;
    private final SampleModelBase colorModel;
    private final SampleModel sampleModel;
    private final PackedArray data;

    private ImageLayout(int width, int height, SampleModelBase colorModel, SampleModel sampleModel,
                        PackedArray data) {
        this.width = width;
        this.height = height;
        this.colorModel = colorModel;
        this.sampleModel = sampleModel;
        this.data = data;
    }

    /**
     * The layout for the directory's size, samples and photometric interpretation: palette and
     * gray images of up to 8 bits get an indexed model (WhiteIsZero inverted), RGB (and YCbCr and
     * CIELab, which the decompressor stores as RGB) sRGB components, CMYK the CMYK space, other
     * gray images linear gray.
     */
    public static ImageLayout create(IfdDirectory ifd) {
        int w = ifd.getImageWidth();
        int h = ifd.getImageLength();
        int[] bits = ifd.getBitsPerSample();
        int samples = bits.length;
        int maxBits = 0;
        for (int b : bits) {
            maxBits = Math.max(maxBits, b);
        }
        // For example, samples of 8, 8 and 12 bits give type 1.
        int type = maxBits <= 8 ? 0 : maxBits <= 16 ? 1 : 3;
        int[] offsets = new int[samples];
        // Band offsets 0, 1, 2 and so on place each pixel's samples next to one another.
        for (int i = 0; i < samples; i++) {
            offsets[i] = i;
        }
        // Every row is w * samples elements with no padding. Only type 3 uses PackedSampleOutput.
        SampleModel sampleModel = type == 3
                ? new PackedSampleOutput(type, w, h, samples, w * samples, offsets)
                : new InterleavedSampleModel(type, w, h, samples, w * samples, offsets);
        // Example: a 100 × 50 RGB image needs 15000 elements.
        int size = w * h * samples;
        PackedArray data = type == 0 ? new ByteRaster(size) : type == 1 ? new ShortIntArray(size) : new IntMatrix(size);
        return new ImageLayout(w, h, colorModel(ifd, bits, type), sampleModel, data);
    }

    private static SampleModelBase colorModel(IfdDirectory ifd, int[] bits, int type) {
        int photometric = ifd.getPhotometricInterpretation();
        int samples = bits.length;
        // A palette image without a colour map falls through to the later cases.
        if (photometric == 3 && ifd.getColorMap() != null) {
            char[] map = ifd.getColorMap();
            // The TIFF map stores all reds, then all greens, then all blues, each as 16 bits, so
            // size is one third of its length.
            int size = map.length / 3;
            byte[] r = new byte[size];
            byte[] g = new byte[size];
            byte[] b = new byte[size];
            for (int i = 0; i < size; i++) {
                // Shifting right by 8 keeps each entry's high byte. For example, 0xFFFF gives 255.
                r[i] = (byte) (map[i] >> 8);
                g[i] = (byte) (map[size + i] >> 8);
                b[i] = (byte) (map[2 * size + i] >> 8);
            }
            return new IndexedColorModel(bits[0], size, r, g, b, (byte) 0);
        }
        // Only single-sample gray of up to 8 bits takes this table path. Wider gray ends in the
        // linear gray space below.
        if ((photometric == 0 || photometric == 1) && samples == 1 && bits[0] <= 8) {
            int size = 1 << bits[0];
            byte[] gray = new byte[size];
            for (int i = 0; i < size; i++) {
                // The levels spread evenly over 0 to 255. For example, 2 bits give 0, 85, 170 and
                // 255, and WhiteIsZero (photometric 0) reverses them.
                int level = i * 255 / (size - 1);
                gray[i] = (byte) (photometric == 0 ? 255 - level : level);
            }
            return new IndexedColorModel(bits[0], size, gray, gray, gray, (byte) 0);
        }
        ColorSpaceBase space;
        int colors;
        // CMYK needs at least four samples; with fewer, it is sorted by sample count like the
        // rest.
        if (photometric == 5 && samples >= 4) {
            space = CmykToSrgb.getInstance();
            colors = 4;
        } else if (samples >= 3) {
            space = ColorSpaceBase.create(ColorSpaceBase.CS_SRGB);
            colors = 3;
        } else {
            space = ColorSpaceBase.create(ColorSpaceBase.CS_GRAY);
            colors = 1;
        }
        // Any sample beyond the colour components is taken as alpha. For example, four samples
        // under sRGB give alpha.
        boolean alpha = samples > colors;
        int[] extra = ifd.getExtraSamples();
        // The alpha is premultiplied only when the first extra sample is TIFF's associated alpha
        // (value 1). Unassociated or unspecified alpha stays straight.
        boolean premultiplied = alpha && extra != null && extra.length > 0 && extra[0] == 1;
        return new RasterSampleReader(space, bits, alpha, premultiplied, alpha ? 3 : 1, type);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The colour model. */
    public SampleModelBase getColorModel() {
        return colorModel;
    }

    public SampleModel getSampleModel() {
        return sampleModel;
    }

    public PackedArray getPackedArray() {
        return data;
    }

    /** Stores sample band of pixel (x, y). */
    public void setSample(int x, int y, int band, int value) {
        sampleModel.setSample(x, y, band, value, data);
    }
}
