package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns raw image bytes into stream bytes and records the colour space, bits per component,
 * palette and soft mask that describe them. These fields are filled only by writeTo, so the
 * getters and createFilter read them afterwards.
 */
final class ImageConverter {
    private RenderSettings2 settings;
    private ArrayList elements = new ArrayList();
    private byte[] rawData;
    private PageBox2 imageInfo;
    private BoundingBox source;
    private RgbColor[] palette;
    private boolean useOriginal;
    private double scaleX;
    private byte[] softMask;
    private int bitsPerComponent;
    private ColorSpace colorSpace;
    private double scaleY;
    private boolean preblended = false;

    /**
     * Normalises the compression code. With CMYK set it always becomes 3, and a log is written
     * only when it was neither 0 nor 3. Otherwise 0 means automatic: 6 when detectFormatCode
     * returns 5, else 3. Any other value is kept.
     */
    private ImageConverter(byte[] bytes, BoundingBox bb, RenderSettings2 settings) throws Exception {
        super();
        this.rawData = bytes;
        this.source = bb;
        this.settings = settings;
        if (this.settings.isCmyk()) {
            if (this.settings.getCompression() != 0 && this.settings.getCompression() != 3) {
                this.settings.getReporter().report(2, this.settings.getWarningSource(), "Unsupported codec for Cmyk color space is set. Using Flate instead.");
                this.settings.setCompression(3);
            } else {
                this.settings.setCompression(3);
            }
        } else if (this.settings.getCompression() == 0) {
            this.settings.setCompression(ImageFormatUtils.detectFormatCode(this.rawData) == 5 ? 6 : 3);
        }
    }

    /**
     * Multiplies a 0..255 channel by factor and rounds with roundToEven. For example 200 * 0.5 =
     * 100. The result fits a byte while factor stays within 0..1.
     */
    private static byte scaleChannel(byte channel, double factor) {
        return (byte) (int) NumberMath.roundToEven((double) (channel & 0xFF) * factor);
    }

    /**
     * Copies the context's image settings into a fresh RenderSettings2. The warning source 5 is the
     * value every log call passes along.
     */
    static ImageConverter createFromImage(FormContext context, byte[] data, BoundingBox bb) throws Exception {
        RenderSettings2 settings = new RenderSettings2();
        settings.setCompression(context.getOptions().getImageCompression());
        settings.setJpegQuality(context.getOptions().getJpegQuality());
        settings.setTransparencyAllowed(!context.hasPdfALevel());
        settings.setDownsampleImages(context.getOptions().getDownsampleOptions().isEnabled());
        settings.setLimit(context.getOptions().getDownsampleOptions().getResolution());
        settings.setResolutionThreshold(context.getOptions().getDownsampleOptions().getResolutionThreshold());
        settings.setReporter(context.getOptions().getReporter());
        settings.setWarningSource(5);
        settings.setPreblendImages(context.getOptions().isPreblendImages());
        // CMYK is on only for colour mode 1, and the constructor then forces compression 3.
        settings.setCmyk(context.getOptions().getColorMode() == 1);
        return new ImageConverter(data, bb, settings);
    }

    /**
     * Pulls a channel toward 255 by (c - 255) * factor + 255. Factor 0 gives 255 and factor 1
     * keeps c. For c = 0 and factor 0.25: -63.75 + 255 = 191.25, which rounds to 191.
     */
    private static byte blendChannel(byte channel, double factor) {
        return (byte) (int) NumberMath.roundToEven((double) ((channel & 0xFF) - 255) * factor + 255.0);
    }

    /**
     * Returns false only when compression is 6, the image is raw-copyable, and a trial JPEG of the
     * downscaled image is larger than rawData. All other cases return true without a trial. The
     * sink is closed on every path and the cropped bitmap is always disposed.
     */
    private boolean tryReencode(long originalSize, long croppedSize, BitmapImage image) throws Exception {
        if (this.settings.getCompression() != 6 || !this.isRawCopyable(image)) {
            return true;
        }
        // The full image from the origin, scaled to croppedSize.
        BitmapImage cropped = image.cropWithDpi(new IntRect(0L, originalSize), croppedSize, image.getDpiX(), image.getDpiY());
        try {
            MemoryStream sink = new MemoryStream();
            long count;
            try {
                cropped.saveJpeg(sink, this.settings.getJpegQuality());
                count = sink.getLength();
            }
            catch (Throwable throwable) {
                sink.close();
                throw throwable;
            }
            // the re-encoded image is not smaller than the original bytes
            if (count > (long) this.rawData.length) {
                sink.close();
                return false;
            }
            sink.close();
        }
        finally {
            cropped.dispose();
        }
        return true;
    }

    /**
     * Raw bytes may be written unchanged only for compression 5, a config type other than 1, and
     * JPEG quality 100.
     */
    private boolean isRawCopyable(BitmapImage image) {
        return image.getFormatCode() == 5 && image.getConfigType() != 1 && this.settings.getJpegQuality() == 100;
    }

    private void warnTransparencyRemoved() {
        this.settings.getReporter().report(2, this.settings.getWarningSource(), "Transparency does not conform to PDF/A standard. Transparent image has been made opaque.");
    }

    /**
     * Sets only JPEG quality, reporter and warning source. Preblending is off, so fully transparent pixels get 0xFF
     * channels instead of scaled colour.
     */
    static ImageConverter createFromPlain(ProcessingContext context, byte[] data, BoundingBox bb) throws Exception {
        RenderSettings2 settings = new RenderSettings2();
        settings.setJpegQuality(context.getSink().getLevel());
        settings.setReporter(context.getSink().getReporter());
        settings.setWarningSource(9);
        settings.setPreblendImages(false);
        return new ImageConverter(data, bb, settings);
    }

    /**
     * Encodes to raw samples, resolves transparency according to transparencyAllowed and preblendImages,
     * optionally expands, then records the metadata and writes the samples.
     */
    private void writeImage(BitmapImage image, boolean useJPEG, DataStream stream) throws Exception {
        ImageData imageData = image.encode(useJPEG);
        // With transparencyAllowed off, colour space 0 pixels are blended toward white by their soft-mask
        // byte, then the mask and alpha are dropped. Data holds 3 bytes for each mask entry.
        if (!this.settings.isTransparencyAllowed() && imageData.isTranslucent()) {
            if (imageData.getColorSpace() == 0) {
                for (int i = 0; i < imageData.getSoftMask().length; ++i) {
                    // A mask of 255 leaves the channel unchanged, so the blend is skipped.
                    if ((imageData.getSoftMask()[i] & 255) == 255) continue;
                    double opacity = ImageConverter.toUnitValue(imageData.getSoftMask()[i]);
                    byte[] array = imageData.getData();
                    array[3 * i] = ImageConverter.blendChannel(imageData.getData()[3 * i], opacity);
                    array[3 * i + 1] = ImageConverter.blendChannel(imageData.getData()[3 * i + 1], opacity);
                    array[3 * i + 2] = ImageConverter.blendChannel(imageData.getData()[3 * i + 2], opacity);
                }
            }
            imageData.setSoftMask(new byte[0]);
            imageData.markOpaque();
            this.warnTransparencyRemoved();
        }
        if (imageData.isTranslucent()) {
            switch (imageData.getColorSpace()) {
                case 0: {
                    // With preblendImages set, colour is multiplied by alpha and the result is flagged
                    // preblended. Otherwise only pixels with mask 0 are set to 0xFF.
                    if (this.settings.isPreblendImages()) {
                        for (int i = 0; i < imageData.getSoftMask().length; ++i) {
                            if ((imageData.getSoftMask()[i] & 255) == 255) continue;
                            double factor = ImageConverter.toUnitValue(imageData.getSoftMask()[i]);
                            byte[] array = imageData.getData();
                            array[3 * i] = ImageConverter.scaleChannel(imageData.getData()[3 * i], factor);
                            array[3 * i + 1] = ImageConverter.scaleChannel(imageData.getData()[3 * i + 1], factor);
                            array[3 * i + 2] = ImageConverter.scaleChannel(imageData.getData()[3 * i + 2], factor);
                        }
                        this.preblended = true;
                        break;
                    }
                    for (int i = 0; i < imageData.getSoftMask().length; ++i) {
                        if (imageData.getSoftMask()[i] != 0) continue;
                        // As a byte, -1 is 0xFF.
                        imageData.getData()[3 * i] = -1;
                        imageData.getData()[3 * i + 1] = -1;
                        imageData.getData()[3 * i + 2] = -1;
                    }
                    break;
                }
                case 1: {
                    // Palette entries with tag 0 are replaced by white.
                    for (int i = 0; i < imageData.getPalette().length; ++i) {
                        if (imageData.getPalette()[i].getTag() != 0) continue;
                        imageData.getPalette()[i] = RgbColor.WHITE;
                    }
                    break;
                }
                case 2: {
                    break;
                }
                default: {
                    throw new IllegalStateException("Unexpected color model.");
                }
            }
        }
        // Only colour models 0, 1 and 3 are expanded. Any other model is logged and written as it
        // is.
        if (this.settings.isCmyk()) {
            int colorModel = imageData.getColorSpace();
            boolean convertible = colorModel == 0 || colorModel == 1 || colorModel == 3;
            if (!convertible) {
                this.settings.getReporter().report(2, this.settings.getWarningSource(), "Unsupported color mode of source image for Cmyk conversion.");
            } else {
                imageData = imageData.expand();
            }
        }
        this.colorSpace = ColorSpace.fromCode(imageData.getColorSpace());
        this.bitsPerComponent = imageData.getBitsPerComponent();
        // The palette is recorded only for colour space 1.
        if (imageData.getColorSpace() == 1) {
            this.palette = imageData.getPalette();
        }
        if (imageData.isTranslucent()) {
            this.softMask = imageData.getSoftMask();
        }
        stream.writeBytes(imageData.getData(), 0, imageData.getData().length);
    }

    private void writeWithPalette(BitmapImage image, DataStream stream, RgbColor color) throws Exception {
        BitmapImage jpegImage = new BitmapImage(image.getWidth(), image.getHeight(), image.getDpiX(), image.getDpiY(), 2498570);
        try {
            SymbolCanvas gfx = new SymbolCanvas(jpegImage);
            try {
                gfx.fillRect(color, image.getWidth(), image.getHeight());
            }
            finally {
                gfx.release();
            }
            IntRect bounds = new IntRect(0, 0, image.getWidth(), image.getHeight());
            image.drawInto(bounds, jpegImage, bounds);
            jpegImage.saveJpeg(stream, this.settings.getJpegQuality());
        }
        finally {
            jpegImage.dispose();
        }
        this.colorSpace = ColorSpace.getRgbSpace();
        this.bitsPerComponent = 8;
        this.preblended = color != RgbColor.WHITE;
    }

    /**
     * Returns the bitmap to encode, cropped to source and possibly shrunk to the limit.
     * useOriginal tells whether the returned bitmap is the one decoded from rawData.
     */
    private BitmapImage prepareImage() throws Exception {
        boolean reencoded;
        BitmapImage image = null;
        BitmapImage jpegImage;
        try {
            long maxSize;
            IntRect bounds;
            image = new BitmapImage(this.rawData);
            // The source box counts only when its extent is positive, and it is clamped to the
            // image.
            boolean hasBounds = this.source != null && this.source.hasPositiveExtent();
            PageBox2 imageInfo = ImageFormatUtils.readImageInfoAuto(this.rawData);
            if (!hasBounds) {
                bounds = new IntRect(0L, imageInfo.getPixelSize());
            } else {
                bounds = this.source.clampToRect(new IntRect(0L, imageInfo.getPixelSize()));
            }
            // Sizes are packed into a long: width in the low 32 bits, height in the high 32 bits.
            maxSize = bounds.getSize();
            if (this.elements.size() != 0 && this.settings.isDownsampleImages()) {
                double maxHorizontalStretch = 0.0;
                double maxVerticalStretch = 0.0;
                Iterator iterator = this.elements.iterator();
                while (iterator.hasNext()) {
                    AffineMatrix transform = (AffineMatrix) iterator.next();
                    // Corners of the unit square. Points 0 to 1 give the horizontal edge and
                    // points 0 to 3 the vertical edge. The largest of each over all placements is
                    // kept.
                    long[] points = transform.transformCorners(new Bounds(0.0f, 0.0f, 1.0f, 1.0f));
                    double horizontalStretch = ShapeMath.distance(points[0], points[1]);
                    double verticalStretch = ShapeMath.distance(points[0], points[3]);
                    if (horizontalStretch > maxHorizontalStretch) {
                        maxHorizontalStretch = horizontalStretch;
                    }
                    if (verticalStretch > maxVerticalStretch) {
                        maxVerticalStretch = verticalStretch;
                    }
                }
                int width = (int) maxSize;
                int height = (int) (maxSize >>> 32);
                // pixels per inch at the largest placement of the image
                this.scaleX = (double) width / (maxHorizontalStretch / 72.0);
                this.scaleY = (double) height / (maxVerticalStretch / 72.0);
                // A ratio below 1 means the image exceeds the limit, so the image is only ever
                // shrunk. Example: width 1000 at 144 units gives scaleX = 1000 / 2 = 500. With
                // limit 300 the ratio is 0.6 and the target width is 600.
                double limitX = (double) this.settings.getLimit() / this.scaleX;
                double limitY = (double) this.settings.getLimit() / this.scaleY;
                int targetWidth = limitX < 1.0 ? MathUtils.truncateToInt((double) width * limitX) : width;
                maxSize = PointPacker.packInts(targetWidth, limitY < 1.0 ? MathUtils.truncateToInt((double) height * limitY) : height);
            }
            long originalSize = bounds.getSize();
            reencoded = false;
            // A resolution threshold of 0 disables this check. Otherwise both scales must exceed it. The
            // scales stay 0 when no placements were measured, so a nonzero threshold then prevents
            // downscaling.
            if (this.settings.getResolutionThreshold() == 0 || !(this.scaleX <= (double) this.settings.getResolutionThreshold() || this.scaleY <= (double) this.settings.getResolutionThreshold())) {
                int originalArea;
                int outputArea;
                int bytesPerPixel;
                int originalBytesPerPixel;
                // Bytes per pixel of the output and of the original. Config 1 grows from 1 to 3.
                switch (image.getConfigType()) {
                    case 0: {
                        originalBytesPerPixel = 3;
                        bytesPerPixel = 3;
                        break;
                    }
                    case 1: {
                        originalBytesPerPixel = 1;
                        bytesPerPixel = 3;
                        break;
                    }
                    case 2: {
                        originalBytesPerPixel = 1;
                        bytesPerPixel = 1;
                        break;
                    }
                    default: {
                        throw new IllegalStateException("Unexpected color model.");
                    }
                }
                outputArea = (int) maxSize * (int) (maxSize >>> 32);
                originalArea = (int) originalSize * (int) (originalSize >>> 32);
                // downscale only when it saves more than a fixed number of bytes
                if (outputArea * bytesPerPixel + 320 * 240 * 1 < originalArea * originalBytesPerPixel) {
                    reencoded = this.tryReencode(originalSize, maxSize, image);
                }
            }
            // Without a re-encode the crop keeps its full size.
            if (!reencoded) {
                maxSize = bounds.getSize();
            }
            // With no crop and no shrink, the decoded original is returned as is and the caller
            // disposes it.
            if (!hasBounds && !reencoded) {
                this.useOriginal = true;
                return image;
            }
            jpegImage = image.cropWithDpi(bounds, maxSize, image.getDpiX(), image.getDpiY());
            this.useOriginal = false;
        }
        catch (Throwable throwable) {
            // On failure the decoded image is disposed unless useOriginal is set.
            if (image != null && !this.useOriginal) {
                image.dispose();
            }
            throw throwable;
        }
        image.dispose();
        return jpegImage;
    }

    final ColorSpace getColorSpace() {
        return this.colorSpace;
    }

    public final boolean isPreblended() {
        return this.preblended;
    }

    public final int getBitsPerComponent() {
        return this.bitsPerComponent;
    }

    final byte[] getSoftMask() {
        return this.softMask;
    }

    final PageBox2 getImageInfo() {
        return this.imageInfo;
    }

    /**
     * Maps the compression code to a stream filter, and code 1 means no filter. Codes 4, 5, 7 and 8 read
     * fields set by writeTo. Codes 4 and 5 differ only in colour transform. Unknown codes throw.
     */
    final PdfStreamFilter createFilter() {
        switch (this.settings.getCompression()) {
            case 6: {
                return new DctDecodeFilter();
            }
            case 7: {
                return new CcittFaxFilter(this.settings.getCompression(), this.imageInfo);
            }
            case 8: {
                return new CcittFaxFilter(this.settings.getCompression(), this.imageInfo);
            }
            case 5: {
                DctFilter dctFilter = new DctFilter();
                dctFilter.setBitsPerComponent(this.bitsPerComponent);
                dctFilter.setColumns(this.imageInfo.getPixelWidth());
                dctFilter.setColors(this.colorSpace.getComponentCount());
                dctFilter.setColorTransform(false);
                return dctFilter;
            }
            case 4: {
                DctFilter dctFilter = new DctFilter();
                dctFilter.setBitsPerComponent(this.bitsPerComponent);
                dctFilter.setColumns(this.imageInfo.getPixelWidth());
                dctFilter.setColors(this.colorSpace.getComponentCount());
                dctFilter.setColorTransform(true);
                return dctFilter;
            }
            case 3: {
                return new FlateFilter2();
            }
            case 2: {
                return new FlateFilter();
            }
            case 1: {
                return null;
            }
        }
        throw new IllegalStateException("Unknown image compression filter type.");
    }

    /**
     * Chooses the bitmap, then writes it according to compression. The bitmap is disposed in finally,
     * including on early returns.
     */
    final void writeTo(DataStream stream) throws Exception {
        BitmapImage image = this.prepareImage();
        try {
            this.imageInfo = PageBox2.ofSize(image.getWidth(), image.getHeight(), image.getDpiX(), image.getDpiY());
            // Config type 1 cannot take the compression 6 path. The switch to 3 stays in the settings, so
            // createFilter sees it.
            if (image.getConfigType() == 1 && this.settings.getCompression() == 6) {
                this.settings.setCompression(3);
            }
            switch (this.settings.getCompression()) {
                case 6: {
                    // Alpha is flattened onto white when transparencyAllowed is off, as writeImage blends
                    // it. When it is on, config 0 keeps its alpha bytes, and with preblendImages set the
                    // colour is preblended onto black (the soft mask's /Matte [0 0 0]).
                    if (image.hasAlpha()) {
                        if (!this.settings.isTransparencyAllowed()) {
                            this.warnTransparencyRemoved();
                            this.writeWithPalette(image, stream, RgbColor.WHITE);
                            return;
                        }
                        this.softMask = image.getConfigType() == 0 && image.hasAlpha() ? image.getAlphaBytes() : null;
                        if (this.softMask != null && this.settings.isPreblendImages()) {
                            this.writeWithPalette(image, stream, RgbColor.BLACK);
                            return;
                        }
                    }
                    if (this.isRawCopyable(image)) {
                        stream.writeBytes(this.rawData, 0, this.rawData.length);
                    } else {
                        image.saveJpeg(stream, this.settings.getJpegQuality());
                    }
                    // Config 1 never reaches this point because of the earlier switch to compression 3.
                    switch (image.getConfigType()) {
                        case 2: {
                            this.colorSpace = ColorSpace.getGraySpace();
                            this.bitsPerComponent = 8;
                            return;
                        }
                        case 0: {
                            this.colorSpace = ColorSpace.getRgbSpace();
                            this.bitsPerComponent = 8;
                            return;
                        }
                    }
                    throw new IllegalStateException("Unexpected color model.");
                }
                // Only codes 7 and 8 request JPEG encoding from writeImage. Every other code
                // passes false.
                case 7: 
                case 8: {
                    this.writeImage(image, true, stream);
                    return;
                }
            }
            this.writeImage(image, false, stream);
        }
        finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    /**
     * Records a placement transform that prepareImage measures. Call it before writeTo.
     */
    public final void addElement(AffineMatrix transform) {
        Lists.addAndGetIndex(this.elements, transform);
    }

    final RgbColor[] getPalette() {
        return this.palette;
    }

    /**
     * Maps 0..255 to 0..1, so 128 gives about 0.502.
     */
    private static double toUnitValue(byte b) {
        return (double) (b & 0xFF) / 255.0;
    }
}
