/*
 * Packs two floats into one long, the first in the low half, and unpacks them as x and y.
 */
package app.codec;

import android.graphics.PointF;

public final class PackedPoints {
    public static PointF toPointF(long v) {
        return new PointF(Float.intBitsToFloat((int)v), PackedPoints.highFloat(v));
    }

    public static long packFloats(float f1, float f2) {
        int lowBits = Float.floatToRawIntBits(f1);
        int highBits = Float.floatToRawIntBits(f2);
        // The mask stops a negative low word, such as -1.0f, from sign-extending over the high
        // float.
        return ((long)highBits) << 0x20 | ((long)lowBits) & 0xFFFFFFFFL;
    }

    public static float highFloat(long value) {
        return Float.intBitsToFloat((int)(value >>> 0x20));
    }

    public static boolean isZero(long v) {
        return v == 0;
    }
}
