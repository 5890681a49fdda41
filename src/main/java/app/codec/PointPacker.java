/*
 * Packs two 32-bit ints into one long, with x in the low half and y in the high half. unpackPoint
 * and toCanonical split a long the same way.
 */
package app.codec;

import android.graphics.PointF;

public final class PointPacker
{
    public static PointF unpackPoint(long value1)
    {
        return new PointF((int)value1,
            (int)(value1 >>> 32));
    }

    public static long packPoint(PointF value)
    {
        return packInts((int)value.x, (int)value.y);
    }

    public static long toCanonical(long value)
    {
        return PackedPoints.packFloats((int)value,
            (int)(value >>> 32));
    }

    public static long packInts(int x, int y)
    {
        // Masking x keeps a negative x from sign-extending into y's bits; for example, x = -1 and
        // y = 2 give 0x00000002FFFFFFFF.
        return (((long)y) << 32) |
            (((long)x) & 0xFFFFFFFFL);
    }
}
