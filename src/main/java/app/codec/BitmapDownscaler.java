/*
 * Shrinks an ARGB_8888 bitmap to a target size by area averaging. `downscale` splits the source
 * into a width × height grid of blocks whose sizes may be fractional. For each block,
 * `averagePixel` sums every source pixel the block touches, weighted by the share of that pixel
 * lying inside the block. `ArgbPixelSource` copies the source pixels into an int array once, so
 * each lookup is a plain array read.
 */
package app.codec;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

public final class BitmapDownscaler {

    private static int clampToByte(float v) {
        return Math.min(Math.round(v), 0xff);
    }

    /**
     * Resizes an ARGB_8888 bitmap by averaging the source area covered by each target pixel.
     */
    public static Bitmap downscale(Bitmap bitmap, int width, int height) throws Exception {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Other configs are rejected before any buffers are allocated.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new UnsupportedOperationException(
                    "PixelExtractor for config '"
                    + bitmap.getConfig() + " is not implemented yet.");
        }

        PixelSource input = new ArgbPixelSource(bitmap);
        int[] output = new int[width * height];

        // Block sizes are fractional. For example, a source 10 pixels wide scaled to 4 gives 2.5,
        // so block 1 spans x 2.5 to 5.0 and covers half of pixel 2 and all of pixels 3 and 4.
        float blockWidth = (float) bitmapWidth / width;
        float blockHeight = (float) bitmapHeight / height;
        // This equals blockWidth × blockHeight, so the weights of a full block sum to 1. For 10×10
        // to 4×4 the area is 6.25, and a fully covered pixel weighs 1/6.25 = 0.16.
        float blockArea = (float) (bitmapWidth * bitmapHeight) / (width * height);

        for (int region = 0; region < height; region++) {
            float y0 = region * blockHeight;
            float y1 = y0 + blockHeight;
            // Clamping keeps float rounding in the last row from reaching past the source edge.
            if (y1 > bitmapHeight) {
                y1 = bitmapHeight;
            }

            int outOffset = region * width;
            for (int block = 0; block < width; block++) {
                float x0 = block * blockWidth;
                float x1 = x0 + blockWidth;
                if (x1 > bitmapWidth) {
                    x1 = bitmapWidth;
                }

                output[outOffset + block] = averagePixel(input, x0, y0, x1, y1, blockArea);
            }
        }

        Bitmap dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The pixels are written back in the same raw int layout that `copyPixelsToBuffer`
        // produced. Each byte is averaged separately and put back at its own shift, so every
        // channel returns to its own position.
        dstBitmap.copyPixelsFromBuffer(IntBuffer.wrap(output));
        return dstBitmap;
    }

    /**
     * Averages each channel over the rectangle, weighting every source pixel by its covered area.
     */
    private static int averagePixel(PixelSource input, float x0, float y0, float x1, float y1, float blockArea) {
        float a = 0, r = 0, g = 0, b = 0;
        while (y0 < y1) {
            int pixelY = (int) y0;
            // `y11` is where the current source row ends inside the block: the next whole-pixel
            // boundary or `y1`, whichever comes first.
            float y11 = (pixelY + 1 <= y1) ? pixelY + 1 : y1;
            float area1 = (y11 - y0) / blockArea;
            float x = x0;
            while (x < x1) {
                int pixelX = (int) x;
                float x11 = (pixelX + 1 <= x1) ? pixelX + 1 : x1;
                float area = (x11 - x) * area1;

                int value = input.pixelAt(pixelX, pixelY);
                a += ((value >>> 24) & 0xff) * area;
                r += ((value >>> 16) & 0xff) * area;
                g += ((value >>> 8) & 0xff) * area;
                b += (value & 0xff) * area;

                // Snapping to the next integer boundary means only the first and last steps can be
                // partial pixels.
                x = (int) x + 1;
            }

            y0 = (int) y0 + 1;
        }

        // The cap at 255 absorbs float error when the summed weights slightly exceed 1.
        return clampToByte(a) << 24 | clampToByte(r) << 16 | clampToByte(g) << 8 | clampToByte(b);
    }

    interface PixelSource {

        int pixelAt(int x, int y);
    }

    static final class ArgbPixelSource implements PixelSource {

        private final int[] pixels;
        private final int width;

        public ArgbPixelSource(Bitmap image) {
            // `array()` returns the buffer's backing array, so the copy below fills `pixels`
            // directly.
            int[] pixels = IntBuffer.allocate(image.getWidth() * image.getHeight()).array();
            image.copyPixelsToBuffer(IntBuffer.wrap(pixels));
            this.pixels = pixels;
            this.width = image.getWidth();
        }

        @Override
        public int pixelAt(int x, int y) {
            // Pixels are stored row by row, `width` ints per row.
            return this.pixels[y * this.width + x];
        }
    }
}
