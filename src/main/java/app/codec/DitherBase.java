package app.codec;

import android.graphics.Bitmap;

abstract class DitherBase {
    /**
     * Converts the given bitmap to black and white by thresholding each pixel
     * and passing the resulting error to {@link #emitPixel}.
     *
     * @return the dithered bitmap.
     * @throws UnsupportedOperationException if {@code source} config is not
     *                                       {@link Bitmap.Config#ARGB_8888}
     */
    public final Bitmap dither(Bitmap source) {
        Bitmap.Config config = source.getConfig();
        if (Bitmap.Config.ARGB_8888 != config) {
            throw new UnsupportedOperationException("This Bitmap.Config is not supported. " + config);
        }

        this.width = source.getWidth();
        this.height = source.getHeight();
        rowWidth = width;

        // One mask byte per pixel, indexed by index across the whole image. Bytes are overwritten
        // in place as they are thresholded.
        byte[] eo = BitmapUtils.toByteMask(source, false, false);
        MonochromeBitmap rawBits = new MonochromeBitmap(width, height);
        byte[] bits = rawBits.getData();
        BitWriter3 w = new BitWriter3(bits);
        int rowBytes = rawBits.getRowBytes();
        // Index of the current pixel over the whole image
        int index = 0;
        // Process the rows

        for (row = 0; row < height; ++row) {
            // Each row starts at a multiple of rowBytes, so the writer is repositioned rather than
            // carried on from the previous row's padding.
            w.seek(rowBytes * row);
            // Process each pixel of the row
            for (column = 0; column < width; ++column, ++index) {
                int oldpixel = (eo[index] & 0xFF);
                // threshold is stored as the signed byte -128; masking reads it as 128.
                if (oldpixel >= (threshold & 0xFF)) {
                    // At or above the threshold
                    eo[index] = (byte) 255;
                    // oldpixel becomes the error against the chosen level. For example, 200
                    // becomes -55, while 100 stays 100, its error against 0.
                    oldpixel -= 255;
                } else {
                    // Below the threshold
                    eo[index] = 0;
                }
                // Only pixels at or above the threshold set a bit, but the writer advances one bit
                // for every pixel.
                if ((eo[index] & 0xFF) == 255) {
                    w.addBits();
                }
                w.shiftMask();
                // row and column are already set for this pixel. The subclass gets the error, the
                // buffer and the pixel index, so it can spread the error onto pixels not yet
                // thresholded.
                emitPixel(oldpixel, eo, index);
            }
        }

        return rawBits.toBitmap();
    }

    protected abstract void emitPixel(int oldPixel, byte[] data, int colOffset);

    /**
     * The {@code threshold = 128} (as unsigned byte) converts the intensity into black/white
     */
    private byte threshold = -128;
    /**
     * The height of the image, measured in pixels (row)
     */
    protected int height;
    /**
     * The width the image, measured in grayscale pixels
     */
    protected int width;
    /**
     * The row width, measured in pixels; set to {@link #width}
     */
    protected int rowWidth;

    protected int row;

    protected int column;
}
