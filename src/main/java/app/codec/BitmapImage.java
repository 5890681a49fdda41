/*
 * Wraps an Android Bitmap together with a PageBox2 and a format code, building it from raw or
 * palette-indexed pixels, encoded bytes, a DataStream, a texture-brush CompressedImage or an
 * existing Bitmap. Most constructors route through initBitmap, which centers a bitmap smaller than
 * its page box on an ARGB_8888 canvas, then storeBitmap, which records bitmap, format code and
 * box. The decoding constructors then call updateFlag, so getDpiX and getDpiY fall back to 96 for
 * legacy formats or empty boxes. Later calls read or replace bitmap2 in place: pixel access,
 * cropping, mirrored draws, filters, thresholding and saving as PNG, JPEG, BMP, TIFF or GIF.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap image wrapper. Provides operations on top of android.graphics.Bitmap
 * needed for image rendering (scale, mirror, opacity, palette mapping).
 */
public final class BitmapImage extends BitmapHolder {

    // Bitmap wrapped by this image. Bitmap.Config.ARGB_8888 used as default config.
    private Bitmap bitmap2;

    // Page box holding the size and resolution of the image.
    private PageBox2 pageBox;

    // Indicates whether to use default DPI value (96, 96) or value from pageBox.
    private boolean useDefaultDpi;

    public BitmapImage(int width, int height) {
        // Defaults to 96 DPI on both axes; like the other in-memory constructors it records format
        // code 7 and never calls updateFlag, so the DPI getters report the page box values.
        this(width, height, (float) 96, (float) 96);
    }

    public BitmapImage(int width, int height, float dpiX, float dpiY) {
        this(width, height, dpiX, dpiY, Bitmap.Config.ARGB_8888);
    }

    public BitmapImage(int width, int height, float dpiX, float dpiY, int layout) {
        // The layout code is mapped to a Bitmap.Config by BitmapLoader.configFor before the
        // private constructor allocates the bitmap.
        this(width, height, dpiX, dpiY, BitmapLoader.configFor(layout));
    }

    private BitmapImage(int width, int height, float dpiX, float dpiY, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        initBitmap(bitmap, 7, PageBox2.ofSize(width, height, dpiX, dpiY));
    }

    /**
     * Reads raw pixels as B, G, R and, for ARGB_8888 only, A, per pixel. For width 10 in ARGB_8888
     * the stride is 40 and rowStride is 40 / 10 = 4 bytes per pixel; any other config steps 3
     * bytes and uses alpha 255. argbBytes needs at least width * height * rowStride bytes.
     * With a palette, each pixel is instead an index of 1, 4 or 8 bits, high bits first, into it.
     */
    public BitmapImage(int width, int height, int layout, byte[] argbBytes, RgbColor[] palette) {
        Bitmap.Config config = BitmapLoader.configFor(layout);
        // Any failure inside is rethrown as IllegalArgumentException: for example an
        // ArrayIndexOutOfBoundsException from a short argbBytes, or an ArithmeticException when
        // width 0 makes stride 0 and stride / width divides by zero.
        try {
            int bytesPerPixelStride = config == Bitmap.Config.ARGB_8888
                ? 4
                : 3;
            int stride = width * bytesPerPixelStride;
            int index = 0;
            // pix is sized stride * height ints and rows are addressed with stride, the same row
            // step later passed to setPixels, so only the first width entries of each row carry
            // colors.
            int[] pix = new int[stride * height];
            int rowStride = stride / width;
            // The palette == null test in the loop condition skips the direct-color loop entirely
            // when a palette is given.
            for (int y = 0; palette == null && y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int alpha = rowStride > 3
                        ? (int) argbBytes[index + 3]
                        : 255;
                    int red = argbBytes[index + 2] & 0xff;
                    int green = argbBytes[index + 1] & 0xff;
                    int blue = argbBytes[index] & 0xff;
                    // index advances by rowStride per pixel with no row padding, so pixel (x, y)
                    // is read from byte (y * width + x) * rowStride.
                    index += rowStride;
                    pix[y * stride + x] = Color.argb(alpha, red, green, blue);
                }
            }
            if (palette != null) {
                // Indexed pixels: bits per pixel in bits 8-15 of the EMF+ pixel format, rows padded.
                int bits = (layout >> 8) & 0xff;
                // Row length is inferred from the array: 8-bit indices, width 10, height 4 and a
                // 48-byte array give rowBytes 12, so each row's last 2 bytes are skipped.
                int rowBytes = argbBytes.length / height;
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int bit = x * bits;
                        // With 4 bits, x = 3 gives bit 12, byte 1 of the row and shift 0, the low
                        // nibble; x = 2 gives bit 8, the same byte and shift 4, the high nibble.
                        // The mask below drops the higher bits left over after the shift.
                        int value = (argbBytes[y * rowBytes + bit / 8] & 0xff) >> (8 - bits - bit % 8);
                        pix[y * stride + x] = palette[value & ((1 << bits) - 1)].toAndroidColor();
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            bitmap.setPixels(pix, 0, stride, 0, 0, width, height);
            // Raw pixels always get a 96 DPI page box and format code 7, and go straight to
            // storeBitmap, with no initBitmap padding and no updateFlag.
            this.storeBitmap(bitmap, 7, PageBox2.ofSize(width, height, 96.0, 96.0));
        } catch (Exception exception) {
            throw new IllegalArgumentException(exception);
        }
    }

    public BitmapImage(byte[] bytes) throws Exception {
        this(bytes, null);
    }

    public BitmapImage(byte[] bytes, PageBox2 box) throws Exception {
        int fileFormat = ImageFormatUtils.detectFormatCode(bytes);
        // When detection gives 0 and isDibHeader matches, the bytes are replaced by
        // readDibPayload's result and detected again, so every later step sees only that payload.
        if (fileFormat == 0 && ImageFormatUtils.isDibHeader(bytes)) {
            BufferedInput input = new BufferedInput(new MemoryStream(bytes));
            bytes = ImageFormatUtils.readDibPayload(input, bytes.length);
            fileFormat = ImageFormatUtils.detectFormatCode(bytes);
        }
        if (ImageFormatUtils.isKnownFormatCode(fileFormat)) {
            // A caller-supplied box is kept as is; only a null box is read from the bytes.
            if (box == null) {
                box = ImageFormatUtils.readImageInfo(bytes, fileFormat);
            }
            boolean used = false;
            // The one-element array lets decodeByType report back through fallback[0]. When it is
            // set, the box is rebuilt from the decoded bitmap's size, with DPI 0 for legacy format
            // codes and the earlier box's DPI otherwise.
            boolean[] fallback = {used};
            Bitmap bitmap = BitmapLoader.decodeByType(new MemoryStream(bytes), fileFormat, box, fallback);
            if (fallback[0]) {
                double dpiX = ImageFormatUtils.isLegacyFormatCode(fileFormat)
                    ? 0.0
                    : box.getDpiX();
                double dpiY = ImageFormatUtils.isLegacyFormatCode(fileFormat)
                    ? 0.0
                    : box.getDpiY();
                box = PageBox2.ofSize(bitmap.getWidth(), bitmap.getHeight(), dpiX, dpiY);
            }
            this.initBitmap(bitmap, fileFormat, box);
            // updateFlag runs with the final box, so an empty box or a legacy code makes both DPI
            // getters return 96.
            this.updateFlag(box, fileFormat);
        } else {
            throw new IllegalArgumentException("Parameter is not valid. FileFormat=" + fileFormat);
        }
    }

    public BitmapImage(DataStream stream) throws Exception {
        this(stream, (byte) 0);
    }

    /**
     * Legacy formats are rendered from their MetafileInfo and sized from it. Other formats
     * read the image info first and then decode the pixels from the same stream.
     */
    private BitmapImage(DataStream metadata, byte marker) throws Exception {
        int fileFormat = ImageFormatUtils.detectFormatType(metadata);
        if (!ImageFormatUtils.isKnownFormatCode(fileFormat)) {
            throw new IllegalArgumentException("Parameter is not valid. FileFormat=" + fileFormat);
        }

        if (ImageFormatUtils.isLegacyFormatCode(fileFormat)) {
            MetafileInfo reader = new MetafileInfo(metadata);
            boolean[] resolved = new boolean[]{false};
            Bitmap bitmap = BitmapLoader.decodeVector(reader, fileFormat, null, resolved);
            PageBox2 pageBox2 = PageBox2.ofSize(bitmap.getWidth(), bitmap.getHeight(), reader.getWidth(), reader.getHeight());
            this.initBitmap(bitmap, fileFormat, pageBox2);
            this.updateFlag(pageBox2, fileFormat);
        } else {
            PageBox2 pageBox2 = ImageFormatUtils.readImageInfoByType(metadata, fileFormat);
            Bitmap bitmap = BitmapLoader.decode(metadata, fileFormat);
            this.initBitmap(bitmap, fileFormat, pageBox2);
            this.updateFlag(pageBox2, fileFormat);
        }
    }

    public BitmapImage(CompressedImage metadata) throws Exception {
        // Any type other than 2 throws before the data is decoded.
        if (metadata.getType() != 2) {
            throw new IllegalArgumentException("Texture brush is expected.");
        }

        byte[] ac = metadata.getData();
        int fileFormat = ImageFormatUtils.detectFormatCode(ac);
        if (ImageFormatUtils.isKnownFormatCode(fileFormat)) {
            PageBox2 pageBox2 = ImageFormatUtils.readImageInfo(ac, fileFormat);
            Bitmap bitmap = BitmapLoader.decode(new MemoryStream(ac), fileFormat);
            Bounds rectangle = metadata.getMode();
            // Crop to the brush rectangle unless it is empty.
            if (!Bounds.equalsRect(rectangle, Bounds.EMPTY)) {
                // A brush rectangle at (10, 5) of size 30 by 20 yields a new 30 by 20 ARGB_8888
                // bitmap with that source region drawn at its origin, and a page box of the same
                // size that keeps the decoded DPI.
                IntRect crop = rectangle.toIntRect();
                IntRect rect2 = new IntRect(0, 0, crop.getWidth(), crop.getHeight());
                Bitmap croppedBitmap = Bitmap.createBitmap(rect2.getWidth(), rect2.getHeight(), Bitmap.Config.ARGB_8888);
                BitmapLoader.drawRegion(bitmap, crop, croppedBitmap, rect2);
                pageBox2 = PageBox2.ofCorners(0, 0, rect2.getWidth(), rect2.getHeight(), pageBox2.getDpiX(), pageBox2.getDpiY());
                bitmap = croppedBitmap;
            }
            // Color swaps run after cropping, so they touch only the kept region, and before
            // opacity, so swapped colors are faded too.
            bitmap = BitmapFilters.applyColorSwaps(metadata.getSegments(), bitmap);
            float opacity = metadata.getThreshold();
            // Only thresholds in [0, 1) change the bitmap; 1.0 and negative values leave it as
            // decoded. The paint alpha is threshold times 255, so 0.5 gives 127.
            if (opacity >= 0.0 && opacity < 1.0) {
                // Drawing onto a fresh transparent ARGB_8888 bitmap scales every pixel's alpha by
                // the paint alpha; threshold 0 gives a fully transparent result.
                Bitmap transparentBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(transparentBitmap);
                Paint paint = new Paint();
                paint.setAlpha((int) (opacity * 255.0F));
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                bitmap = transparentBitmap;
            }
            initBitmap(bitmap, fileFormat, pageBox2);
            updateFlag(pageBox2, fileFormat);
        } else {
            throw new IllegalArgumentException("Parameter is not valid. FileFormat=" + fileFormat);
        }
    }

    public BitmapImage(Bitmap bitmap) {
        // Unless initBitmap pads it, the caller's Bitmap object itself becomes bitmap2, so
        // recycling this image recycles the caller's bitmap.
        initBitmap(bitmap, 7, PageBox2.ofSize(bitmap.getWidth(), bitmap.getHeight(), 96.0, 96.0));
    }

    public BitmapImage(Bitmap bitmap, float dpiX, float dpiY) {
        initBitmap(bitmap, 7, PageBox2.ofSize(bitmap.getWidth(), bitmap.getHeight(), dpiX, dpiY));
    }

    private void updateFlag(PageBox2 box, int formatCode) throws Exception {
        // Only the decoding constructors call this; every other constructor leaves the flag false,
        // so the page box DPI is reported.
        this.useDefaultDpi = ImageFormatUtils.isLegacyFormatCode(formatCode) || box.isEmpty();
    }

    private void initBitmap(Bitmap bitmap, int formatType, PageBox2 pageBox2) {
        // Padding is needed when the bitmap is narrower than the box's pixel width or shorter than
        // its height.
        boolean pad = bitmap.getWidth() < pageBox2.getPixelWidth() || bitmap.getHeight() < pageBox2.getHeight();
        if (pad) {
            // Center the bitmap on a canvas of the page box size.
            int imageWidth = pageBox2.getPixelWidth();
            int imageHeight = pageBox2.getHeight();
            // A 90 by 100 bitmap in a 100 by 100 box gives xOff 5, lowered to 4 below, and yOff 0.
            // If one dimension exceeds the box, its offset is negative and that axis is cropped
            // around the center.
            int xOff = (imageWidth - bitmap.getWidth()) / 2;
            int yOff = (imageHeight - bitmap.getHeight()) / 2;
            if (xOff > 0) {
                xOff -= 1;
            }
            Bitmap argb_8888 = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(argb_8888);
            Paint paint = new Paint();
            // Antialiasing and filtering are off and SRC_OVER is used, so source pixels land
            // unsmoothed on the transparent canvas.
            paint.setAntiAlias(false);
            paint.setFilterBitmap(false);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawBitmap(bitmap, (float) xOff, (float) yOff, paint);
            bitmap = argb_8888;
        }
        this.storeBitmap(bitmap, formatType, pageBox2);
    }

    /**
     * setFormatCode receives the format type.
     */
    private void storeBitmap(Bitmap bitmap, int type, PageBox2 box) {
        bitmap2 = bitmap;
        setFormatCode(type);
        pageBox = box;
    }

    public final float getDpiX() {
        if (this.useDefaultDpi) {
            return (float) 96;
        } else {
            return (float) pageBox.getDpiX();
        }
    }

    public final float getDpiY() {
        if (this.useDefaultDpi) {
            return (float) 96;
        } else {
            return (float) pageBox.getDpiY();
        }
    }

    private IntRect getBounds() {
        return new IntRect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
    }

    public final int getWidth() {
        return bitmap2.getWidth();
    }

    public final int getHeight() {
        return bitmap2.getHeight();
    }

    public final boolean hasAlpha() {
        return bitmap2.hasAlpha();
    }

    public final Bitmap getBitmap() {
        return bitmap2;
    }

    public final byte[] getAlphaBytes() {
        // validateConfig throws for configs other than RGB_565, ARGB_4444 and ARGB_8888 before the
        // alpha check. A bitmap without alpha, or one that extractPixels does not report as
        // translucent, yields null rather than a mask.
        validateConfig(bitmap2.getConfig());
        if (!bitmap2.hasAlpha()) {
            return null;
        }
        ImageData data = BitmapLoader.extractPixels(bitmap2, true);
        return data.isTranslucent() ? data.getSoftMask() : null;
    }

    public final ImageData convertToArgb() {
        BitmapImage resultBitmapImage = null;
        ImageData data = null;
        try {
            // An ARGB_8888 bitmap is encoded directly; any other config is first redrawn into a
            // temporary ARGB_8888 bitmap wrapped in a new BitmapImage.
            if (bitmap2.getConfig() == Bitmap.Config.ARGB_8888) {
                resultBitmapImage = this;
            } else {
                IntRect cachedBounds = getBounds();
                Bitmap bitmap = bitmap2;
                Bitmap argb8888 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                BitmapLoader.drawRegion(bitmap, cachedBounds, argb8888, cachedBounds);
                resultBitmapImage = new BitmapImage(argb8888);
            }
            data = resultBitmapImage.encode(false);
        } finally {
            // Only the temporary wrapper is recycled, after encoding or when encoding throws; this
            // image's bitmap is left alone.
            if (resultBitmapImage != this && resultBitmapImage != null) {
                resultBitmapImage.recycle();
            }
        }
        return data;
    }

    public final ImageData encode(boolean packedBits) {
        if (packedBits) {
            // The packed path skips validateConfig. The bits are 1-bit gray samples: 1 is white.
            byte[] packed = new ImageThresholder(true).toPackedBits(bitmap2);
            return new ImageData(packed, null, false, 2, 1);
        }
        Bitmap.Config config = bitmap2.getConfig();
        validateConfig(config);
        return BitmapLoader.extractPixels(bitmap2, false);
    }

    public final BitmapPixels createGraphics() {
        return new BitmapPixels(bitmap2);
    }

    public final void normalize() {
        this.updateInfo();
    }

    public final int getConfigType() {
        Bitmap.Config config = bitmap2.getConfig();
        return validateConfig(config);
    }

    private static int validateConfig(Bitmap.Config config) {
        // Returns 0 for all three accepted configs, so getConfigType yields either 0 or an
        // exception.
        if (config != Bitmap.Config.RGB_565 && config != Bitmap.Config.ARGB_4444 && config != Bitmap.Config.ARGB_8888) {
            throw new IllegalStateException("Unknown bitmap type.");
        } else {
            return 0;
        }
    }

    public final void setPixel(int x, int y, RgbColor color) {
        // Bitmap.setPixel needs a mutable bitmap and coordinates inside it; otherwise Android
        // throws.
        bitmap2.setPixel(x, y, color.getRgb());
    }

    public final int getPixel(int x, int y) {
        return bitmap2.getPixel(x, y);
    }

    public final void setPixelArgb(int x, int y, int argb) {
        bitmap2.setPixel(x, y, argb);
    }

    public final void saveInFormat(DataStream stream, int format) throws Exception {
        // Codes 5 to 8 map to JPEG at quality 80, PNG, BMP, and TIFF with arguments 6 and 0. Any
        // other code throws, GIF included.
        switch (format) {
            case 5:
                this.saveJpeg(stream, 80);
                break;
            case 6:
                this.savePng(stream);
                break;
            case 7:
                this.saveBmp(stream);
                break;
            case 8:
                this.saveTiff(stream, 6, 0);
                break;
            default:
                throw new UnsupportedOperationException("Cannot save in this image format.");
        }
    }

    public final void savePng(DataStream output) throws Exception {
        OutputStream outputStream = new OutputStreamAdapter(output);
        // A null bitmap, as after recycle, writes placeholder PNG bytes instead of failing.
        if (bitmap2 == null) {
            byte[] bytes = ImageFormatUtils.loadNoImagePng();
            outputStream.write(bytes);
        } else {
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
    }

    public final void saveJpeg(DataStream output, int quality) throws Exception {
        OutputStream outputStream = new OutputStreamAdapter(output);
        if (bitmap2 == null) {
            byte[] bytes = ImageFormatUtils.loadNoImagePng();
            outputStream.write(bytes);
        } else {
            bitmap2.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
    }

    public final void saveGif(DataStream output) {
        OutputStreamAdapter outputStream = null;

        // Encoding errors are printed and not rethrown, so callers see no failure. The adapter is
        // flushed and then closed in finally, and each of these two steps catches its own
        // IOException.
        try {
            outputStream = new OutputStreamAdapter(output);
            GifEncoder encoder = new GifEncoder();
            encoder.start(outputStream);
            encoder.addFrame(bitmap2);
            encoder.finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }

                try {
                    outputStream.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public final BitmapImage cropWithDpi(IntRect rect, long packedSize, float dpiX, float dpiY) {
        IntRect cachedBounds = getBounds();
        // The requested rectangle is clipped to the bitmap first, so any part outside it is
        // dropped.
        IntRect clippedRect = IntRect.intersect(cachedBounds, rect);
        Bitmap cropped = Bitmap.createBitmap(bitmap2, clippedRect.getLeft(), clippedRect.getTopEdge(), clippedRect.getWidth(), clippedRect.getHeight());
        // The target size is packed into the low and high 32 bits.
        Bitmap scaled = BitmapLoader.scaleToSize(cropped, (int) packedSize, (int) (packedSize >>> 32));
        // The new image gets format code 7 and the given DPI, not this image's values.
        return new BitmapImage(scaled, dpiX, dpiY);
    }

    public final BitmapImage cropRegion(IntRect region) {
        Bitmap argb8888;
        // The whole bitmap from the origin is copied, since createBitmap would hand back bitmap2 itself.
        if (region.getPosition() == 0 && MathUtils.approxEquals(bitmap2.getWidth(), region.getWidth())
                && MathUtils.approxEquals(bitmap2.getHeight(), region.getHeight())) {
            argb8888 = bitmap2.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            IntRect rect = IntRect.intersect(region, getBounds());
            argb8888 = Bitmap.createBitmap(bitmap2, rect.getLeft(), rect.getTopEdge(), rect.getWidth(), rect.getHeight());
        }
        // The copy keeps this image's reported DPI, which may be the 96 default, and then takes
        // this image's format code in place of the 7 set by the constructor.
        BitmapImage result = new BitmapImage(argb8888, getDpiX(), getDpiY());
        result.setFormatCode(getFormatCode());
        return result;
    }

    public static Bitmap decode(DataStream input) throws Exception {
        int formatType = ImageFormatUtils.detectFormatType(input);
        return BitmapLoader.decode(input, formatType);
    }

    public static void saveBitmap(Bitmap bitmap, DataStream output) throws Exception {
        BitmapImage bitmapImage = new BitmapImage(bitmap);
        bitmapImage.savePng(output);
        // Clearing the field means the temporary wrapper no longer references the caller's bitmap,
        // which stays unrecycled.
        bitmapImage.bitmap2 = null;
    }

    public final void thresholdPixels(ColorRange range) {
        RgbColor transparent = RgbColor.argb(0, 0, 0, 0);
        RgbColor black = RgbColor.BLACK;
        // Results go into a separate ARGB_8888 image that is swapped in at the end, so every range
        // test reads the original pixels.
        BitmapImage copy = new BitmapImage(bitmap2.getWidth(), bitmap2.getHeight(),
                this.getDpiX(), this.getDpiY(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitmap2.getWidth(); x++) {
            for (int y = 0; y < bitmap2.getHeight(); y++) {
                // Colors inside the range become fully transparent; all others become
                // RgbColor.BLACK.
                int shouldTransparent = range.contains(new RgbColor(this.getPixel(x, y)))
                        ? transparent.getRgb()
                        : black.getRgb();
                copy.setPixelArgb(x, y, shouldTransparent);
            }
        }

        // Only the bitmap is swapped; pageBox, format code and the DPI flag keep their values.
        // Nulling copy's field detaches it from the bitmap now owned here.
        bitmap2 = copy.bitmap2;
        copy.bitmap2 = null;
    }

    public static Bitmap createDefault() {
        try {
            // A loading failure is printed and null is returned, so callers must handle null.
            return BitmapLoader.loadPlaceholder();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public final void updateInfo() {
        // The grayscale result goes to the inherited setBitmap; it is not assigned to bitmap2
        // here.
        this.setBitmap(BitmapUtils.toGrayscale(bitmap2));
    }

    public final void applyEffect(ColorFilterSettings effect) {
        // bitmap2 is replaced by whatever applyFilter returns; the previous bitmap is not recycled
        // here.
        bitmap2 = BitmapFilters.applyFilter(bitmap2, effect);
    }

    public final void saveBmp(DataStream stream) throws Exception {
        BmpEncoder encoder = new BmpEncoder();

        // Exceptions from setOutput or encode are discarded, while finish runs in every case.
        try {
            encoder.setOutput(stream);
            encoder.encode(bitmap2);
        } catch (Exception exception) {
        } finally {
            encoder.finish();
        }
    }

    public final void drawInto(IntRect srcRect, BitmapImage dstEntry, IntRect dstRect) {
        BitmapLoader.drawRegion(bitmap2, srcRect, dstEntry.bitmap2, dstRect);
    }

    public final void saveTiff(DataStream output, int encoding, int flags) throws Exception {
        EncoderJob job = new EncoderJob();
        job.encode(this, output, encoding, flags);
    }

    public final void applyTransform(UnitPair metafileUpdateSettings) {
        // Images over the pixel limit are left unchanged, with no error.
        boolean invalidSize = ImageFormatUtils.exceedsPixelLimit(bitmap2.getWidth(), bitmap2.getHeight());
        if (!invalidSize) {
            // For index 2 the color adjustment runs before the color mode; for any other index the
            // mode runs first, so the two steps apply in opposite orders.
            boolean isAlphaOnly = metafileUpdateSettings.getIndex() == 2;
            if (isAlphaOnly) {
                Bitmap bitmap = BitmapFilters.applyColorAdjust(bitmap2, metafileUpdateSettings.getFirst(), metafileUpdateSettings.getSecond());
                bitmap2 = BitmapFilters.applyColorMode(bitmap, metafileUpdateSettings.getIndex());
            } else {
                Bitmap adjusted = BitmapFilters.applyColorMode(bitmap2, metafileUpdateSettings.getIndex());
                bitmap2 = BitmapFilters.applyColorAdjust(adjusted, metafileUpdateSettings.getFirst(), metafileUpdateSettings.getSecond());
            }
        }
    }

    public final void drawTransformed(Bounds sourceRect, BitmapImage dstBitmapImage, Bounds destRect, boolean horizontal, boolean vertical) {
        // Canvas draws straight into the destination image's bitmap, which must be mutable.
        Canvas canvas = new Canvas(dstBitmapImage.bitmap2);
        float x = horizontal ? -1 : 1;
        float y = vertical ? -1 : 1;
        float z = 1.0F;
        // A diagonal matrix of -1 or 1 mirrors the canvas horizontally, vertically or both around
        // the origin.
        float[] values = new float[]{x, 0.0F, 0.0F, 0.0F, y, 0.0F, 0.0F, 0.0F, z};
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        Bounds localDestRect = destRect;
        // Mirroring horizontally with a destRect x of 10 and width of 20 gives offsetX -30, so the
        // rectangle from -30 to -10 lands on 10 to 30 after the flip; the vertical axis works the
        // same way.
        float offsetX = horizontal ? -localDestRect.getX() - destRect.getWidth() : destRect.getX();
        float offsetY = vertical ? -localDestRect.getY() - destRect.getHeight() : destRect.getY();
        float rectLeft = (float) Math.round(offsetX);
        float rectTop = (float) Math.round(offsetY);
        float rectRight = (float) Math.round(offsetX + destRect.getWidth());
        float rectBottom = offsetY + destRect.getHeight();
        Rect sourceBitmapRect = new Rect(
                Math.round(sourceRect.getX()),
                Math.round(sourceRect.getY()),
                Math.round(sourceRect.getRight()),
                Math.round(sourceRect.getBottom())
        );
        RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap2, sourceBitmapRect, rect, CanvasRenderer.defaultPaint);
    }

    public final void recycle() {
        // Nulling the field makes a second call a no-op. Members that dereference bitmap2 must not
        // be called afterwards.
        if (bitmap2 != null) {
            bitmap2.recycle();
            bitmap2 = null;
        }
    }

    /**
     * Disposes all resources associated with this object.
     */
    public final void dispose() {
        this.recycle();
    }
}
