/*
 * Thresholds bitmaps to two levels by adding three 8-bit values per pixel (0 to 765) and comparing
 * the sum with 500. The result is either packed 1-bit rows or a new black-and-white bitmap, and
 * the inverted flag flips which side of the threshold counts as dark.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ImageThresholder {
    /**
     * False marks sums below 500, true marks sums above 500; a sum of exactly 500 is never marked.
     */
    private boolean inverted;

    public ImageThresholder() {
    }

    /** Inverted, light pixels give the set bits (1 = white, as 1-bit gray image samples are). */
    ImageThresholder(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * Only a temporary ARGB_8888 copy is recycled, after BitmapPixels2 has been built from it; the
     * caller's bitmap is never recycled.
     */
    private static BitmapPixels2 copyToArgb(Bitmap source) {
        Bitmap bitmapCopy = null;
        try {
            if (source.getConfig() != Bitmap.Config.ARGB_8888) {
                bitmapCopy = source.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                bitmapCopy = source;
            }
            return new BitmapPixels2(bitmapCopy);
        } finally {
            if (bitmapCopy != source && bitmapCopy != null) {
                bitmapCopy.recycle();
            }
        }
    }

    public final byte[] toPackedBits(Bitmap source) {
        BitmapPixels2 pixels = copyToArgb(source);

        // Rows round up to whole bytes: a width of 10 gives 1 + 1 = 2 bytes per row.
        int bytesPerRow = (pixels.getWidth() / 8) + ((pixels.getWidth() % 8 > 0) ? 1 : 0);
        byte[] buffer = new byte[pixels.getHeight() * bytesPerRow];
        BitWriter3 writer = new BitWriter3(buffer);

        for (int y = 0; y < pixels.getHeight(); ++y) {
            int pixelOffset = y * pixels.getStride();
            // Seeking to each row's start keeps rows byte-aligned.
            writer.seek(y * bytesPerRow);

            for (int x = 0; x < pixels.getWidth(); ++x) {
                // Sums the first three of each pixel's four bytes; their order does not matter for
                // a sum.
                int sum = (pixels.getPixels()[pixelOffset] & 0xFF) + (pixels.getPixels()[pixelOffset + 1] & 0xFF) + (pixels.getPixels()[pixelOffset + 2] & 0xFF);

                boolean isDark = inverted ? sum > 500 : sum < 500;
                if (isDark) {
                    writer.addBits();
                }
                writer.shiftMask();
                pixelOffset += 4;
            }
        }
        writer.flush();
        return buffer;
    }

    public final Bitmap binarize(Bitmap source) {
        Bitmap output = BitmapUtils.toGrayscale(source);
        int[] pixels = new int[output.getWidth() * output.getHeight()];
        output.getPixels(pixels, 0, output.getWidth(), 0, 0, output.getWidth(), output.getHeight());

        for (int i = 0; i < pixels.length; i++) {
            int r = Color.red(pixels[i]) & 0xFF;
            int g = Color.green(pixels[i]) & 0xFF;
            int b = Color.blue(pixels[i]) & 0xFF;
            int sum = r + g + b;

            boolean isDark = inverted ? sum > 500 : sum < 500;
            // -16777216 is opaque black (0xFF000000) and -1 is opaque white; e.g. gray 170 sums to
            // 510 and, uninverted, becomes white.
            pixels[i] = isDark ? -16777216 : -1;
        }
        output.setPixels(pixels, 0, output.getWidth(), 0, 0, output.getWidth(), output.getHeight());
        return output;
    }
}
