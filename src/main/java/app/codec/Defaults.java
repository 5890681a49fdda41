/*
 * Static helpers for packed ARGB color ints, read and built with android.graphics.Color, plus
 * fallback selectors for missing ints, strings and objects. Named colors are looked up through
 * NamedColors.
 */
package app.codec;

import android.graphics.Color;

public final class Defaults {

    public static final int TRANSPARENT = Color.argb(0, 0, 0, 0);

    /**
     * Splits the value into its four channels and repacks them with Color.argb, giving back the
     * same 0xAARRGGBB int.
     */
    public static int normalizeArgb(int value) {
        return android.graphics.Color.argb(android.graphics.Color.alpha(value), android.graphics.Color.red(value), android.graphics.Color.green(value), android.graphics.Color.blue(value));
    }

    public static int parseColor(String name) {
        return NamedColors.findColor(name).getArgb();
    }

    public static int alphaOf(int value) {
        return android.graphics.Color.alpha(value);
    }

    public static int redOf(int value) {
        return android.graphics.Color.red(value);
    }

    public static int greenOf(int value) {
        return android.graphics.Color.green(value);
    }

    public static int blueOf(int value) {
        return android.graphics.Color.blue(value);
    }

    public static int normalizeArgbHi(int argb) {
        return argb;
    }

    /**
     * Only the int 0 counts: 0x00FF0000 has alpha 0 but red set, and returns false.
     */
    public static boolean isTransparent(int argb) {
        return argb == 0;
    }

    /**
     * Integer.MIN_VALUE stands for "no value" and gives the fallback.
     */
    public static int intOrDefault(int value, int fallback) {
        return value == Integer.MIN_VALUE ? fallback : value;
    }

    /**
     * A null value gives the fallback.
     */
    public static String stringOrDefault(String value, String fallback) {
        return value != null ? value : fallback;
    }

    /**
     * A null value gives the fallback.
     */
    public static Object objectOrDefault(Object value, Object fallback) {
        return value != null ? value : fallback;
    }
}
