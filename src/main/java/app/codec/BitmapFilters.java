/*
 * Applies color processing to Android bitmaps. applyFilter runs ColorFilterSettings in a fixed
 * order: pixels in the transparent range lose their alpha, color pairs are swapped, the color
 * matrix is drawn through a Canvas, and last a black-and-white threshold runs when opacity lies in
 * 0 to 1. The other public methods build settings for applyFilter or swap pixels directly. Mutable
 * inputs may be edited in place.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class BitmapFilters {

    /**
     * Mode 0 returns the input as it is, 1 gives grayscale, and 2 gives grayscale followed by a
     * threshold at opacity 0.5; any other mode throws.
     */
    public static Bitmap applyColorMode(Bitmap bitmap, int mode) {
        ColorFilterSettings f = new ColorFilterSettings();
        switch (mode) {
            case 0:
                return bitmap;

            case 1:
                f.concatColorMatrix(ColorConfig.grayscale());
                return applyFilter(bitmap, f);

            case 2:
                f.concatColorMatrix(ColorConfig.grayscale());
                f.setOpacity(.5f);
                return applyFilter(bitmap, f);

            default:
                throw new IllegalStateException("Unknown color mode.");
        }
    }

    /**
     * Each pixel turns white when any of its red, green or blue channels reaches opacity*255,
     * otherwise black, and alpha is kept; e.g. opacity 0.5 gives level 127.5, so (100,130,20)
     * becomes white.
     */
    private static Bitmap applyThreshold(float opacity, Bitmap picture) {
        if (opacity < 0f || opacity > 1f)
            return picture;

        // Pixels are written back, so an immutable bitmap is replaced by a mutable copy, while a
        // mutable one is changed in place.
        if (!picture.isMutable())
            picture = picture.copy(picture.getConfig(), true);

        float level = opacity * 255.0f;
        int pixels = picture.getWidth() * picture.getHeight();
        int[] dest = new int[pixels];

        picture.getPixels(dest, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        for (int i = 0; i < pixels; i++) {
            int c = dest[i];
            int a = Color.alpha(c), r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            int rgb = (r >= level || g >= level || b >= level) ? 0xff : 0;
            dest[i] = Color.argb(a, rgb, rgb, rgb);
        }
        picture.setPixels(dest, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());

        return picture;
    }

    public static Bitmap applyColorAdjust(Bitmap picture, float contrast, float brightness) {
        // Returns the input unchanged when both UnitPair checks hold, which skips a full redraw.
        if (UnitPair.isNearHalfValue(brightness) && UnitPair.isNearHalf(contrast))
            return picture;

        // Contrast and brightness.
        ColorFilterSettings filter = new ColorFilterSettings();
        filter.concatColorMatrix(ColorConfig.contrast(contrast, brightness));
        return applyFilter(picture, filter);
    }

    /**
     * Replaces every pixel equal to swaps[j] with swaps[j + 1], checking the
     * pairs in order and using the first one that matches.
     */
    public static Bitmap applyColorSwaps(RgbColor[] swaps, Bitmap picture) {
        if (swaps == null || swaps.length < 2)
            return picture;

        if (!picture.isMutable())
            picture = picture.copy(Bitmap.Config.ARGB_8888, true);

        int width = picture.getWidth(), height = picture.getHeight();
        int pixels = width * height;
        int[] dest = new int[pixels];

        picture.getPixels(dest, 0, width, 0, 0, width, height);
        // The comparison uses the full ARGB int, so a pixel matches only when its alpha also
        // equals the alpha of the converted color.
        for (int i = 0; i < pixels; i++) {
            for (int j = 0; j < swaps.length; j += 2) {
                int from = swaps[j].toAndroidColor(),
                    to   = swaps[j + 1].toAndroidColor();

                if (dest[i] != from)
                    continue;
                dest[i] = to;
                break;
            }
        }
        BitmapUtils.applyHasAlpha(picture, true);
        picture.setPixels(dest, 0, width, 0, 0, width, height);

        return picture;
    }

    /**
     * If any step throws, the original picture reference comes back, because picture is reassigned
     * only by the final threshold step; edits already made in place may remain.
     */
    public static Bitmap applyFilter(Bitmap picture, ColorFilterSettings filter) {
        Bitmap dest = picture;

        try {
            //apply transparent range
            ColorRange range = filter.getTransparentRange();
            if (range != null && (range.getLowColor() != null || range.getHighColor() != null)) {
                // The input is reused only when it is both mutable and ARGB_8888, so setPixels can
                // store per-pixel alpha; otherwise the work happens on a copy.
                dest = picture.isMutable() && picture.getConfig() == Bitmap.Config.ARGB_8888
                     ? picture : picture.copy(Bitmap.Config.ARGB_8888, true);

                if (!dest.hasAlpha())
                    BitmapUtils.applyHasAlpha(dest, true);

                int pixels = dest.getWidth() * dest.getHeight();
                int pixelArray[] = new int[pixels];

                dest.getPixels(
                    pixelArray, 0, dest.getWidth(), 0, 0,
                    dest.getWidth(), dest.getHeight());
                for (int i = 0; i < pixelArray.length; i++) {
                    int color = pixelArray[i];
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);

                    // Matching pixels keep their RGB values but get alpha 0; all other pixels are
                    // left untouched.
                    if (range.containsRgb(r, g, b)) {
                        // Make color transparent.
                        pixelArray[i] = Color.argb(0, r, g, b);
                    }
                }
                dest.setPixels(
                    pixelArray, 0, dest.getWidth(), 0, 0,
                    dest.getWidth(), dest.getHeight());
            }

            // Apply indexed color swaps:
            ValuePair[] swaps = filter.getFilters();
            if (swaps != null && swaps.length != 0) {
                // Flattens the pairs into the from,to,from,to layout that applyColorSwaps reads;
                // two pairs give four entries.
                RgbColor[] flat = new RgbColor[swaps.length * 2];
                for (int i = 0, j = 0; i < swaps.length; i++) {
                    ValuePair pair = swaps[i];
                    flat[j++] = pair.getFirst();
                    flat[j++] = pair.getSecond();
                }
                dest = applyColorSwaps(flat, dest);
            }

            // Apply the color matrix.
            ColorMatrix2 matrix = filter.getColorMatrix();
            if (matrix != null && !matrix.isIdentity()) {
                // The matrix is drawn from dest into a fresh blank bitmap of the same size and
                // config, and that bitmap then replaces dest.
                Bitmap result = Bitmap.createBitmap(
                    dest.getWidth(), dest.getHeight(), dest.getConfig());
                if (!result.isMutable())
                    result = result.copy(result.getConfig(), true);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                // Build android color matrix.
                float[] matrixVals = new float[5 * 5];
                // Copies the matrix row by row through getValue(col, row); Android's ColorMatrix
                // takes the first 20 entries as a 4x5 row-major layout, so the fifth row is
                // unused.
                for (int row = 0, i = 0; row < 5; row++) {
                    for (int col = 0; col < 5; col++) {
                        matrixVals[i++] = matrix.getValue(col, row);
                    }
                }
                // Scale translation value.
                matrixVals[4] *= 255;
                matrixVals[9] *= 255;
                matrixVals[14] *= 255;
                // Entries 4, 9 and 14 are the red, green and blue offsets, scaled above from 0..1
                // to Android's 0..255 units; the alpha offset at 19 is left unscaled.
                android.graphics.ColorMatrix androidMatrix =
                    new android.graphics.ColorMatrix(matrixVals);
                paint.setColorFilter(new ColorMatrixColorFilter(androidMatrix));
                canvas.drawBitmap(dest, 0, 0, paint);
                dest = result;
            }

            // Apply the threshold.
            picture = applyThreshold(filter.getOpacity(), dest);

        } catch (Exception ignored) { }
        return picture;
    }
}
