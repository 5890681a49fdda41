/*
 * Static helpers that turn Android bitmaps into new bitmaps or byte arrays, or adjust a single
 * packed colour int. None of them keeps state, so they can be called in any order.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;

import java.lang.reflect.Method;
import java.nio.IntBuffer;

public final class BitmapUtils {
    public static void applyHasAlpha(Bitmap bitmap, boolean hasAlpha) {
        // From API 12 the public setter is called directly. On older levels a reflective lookup is
        // tried instead, and any exception is swallowed, so the flag may stay unchanged.
        if (Build.VERSION.SDK_INT >= 12) {
            bitmap.setHasAlpha(hasAlpha);
        } else {
            try {
                Method m = bitmap.getClass().getDeclaredMethod("setHasAlpha");
                m.setAccessible(true);
                m.invoke(bitmap, hasAlpha);
            } catch (Exception e) {
            }
        }
    }

    public static Bitmap toGrayscale(Bitmap orig) {
        // Draws into a new ARGB_8888 bitmap of the same size, so the source is left untouched and
        // the caller gets a separate copy.
        Bitmap black = Bitmap.createBitmap(orig.getWidth(), orig.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(black);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes the colour matrix turn each pixel grey while keeping its alpha.
        cm.setSaturation(0);
        Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(orig, 0, 0, p);

        return black;
    }

    private static int premultiplyChannel(int c, int a) {
        // Computes a rounded c*a/255 without division. For example, c=255 and a=128 give
        // prod=32768, and (32768+128)>>8 = 128, which matches 255*128/255.
        int prod = c * a + 128;
        return (prod + (prod >> 8)) >> 8;
    }

    public static int premultiplyColor(int c) {
        int r = Color.red(c);
        int g = Color.green(c);
        int b = Color.blue(c);
        int a = Color.alpha(c);

        // Alpha stays in the top byte without scaling. The shifts evaluate to 0, 8 and 16, so red
        // lands in bits 0-7, green in bits 8-15 and blue in bits 16-23.
        return (a << 24) |
               (premultiplyChannel(r, a) << (0 & 0xff)) |
               (premultiplyChannel(g, a) << (8 & 0xff)) |
               (premultiplyChannel(b, a) << (16 & 0xff));
    }

    public static byte[] toByteMask(Bitmap bitmap, boolean useAlpha, boolean blackIsOne) {
        // unpack data
        IntBuffer buf = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buf);
        int[] pixels = buf.array();

        // keep bit 7 of each pixel, or its low byte
        final byte[] mask = new byte[pixels.length];

        for (int i = 0; i < pixels.length; i++) {
            mask[i] = (byte) (useAlpha ? (0x80 & pixels[i]) >> 7 : pixels[i]);

            if (blackIsOne) {
                // XOR with 0xff inverts all eight bits, so with useAlpha a 0 becomes 0xFF and a 1
                // becomes 0xFE.
                mask[i] = (byte) (mask[i] ^ 0xff);
            }
        }

        return mask;
    }
}
