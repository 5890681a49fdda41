/*
 * Packs two ints into a long, with b in the high half and a masked into the low half.
 */
package app.codec;

public final class LongPacker {
    public static long pack(int a, int b) {
        return ((long) b) << 32 | ((long) a) & 0xFFFFFFFFL;
    }

    public static boolean equal(long a, long b) {
        return a == b;
    }

    public static boolean isZero(long i) {
        return equal(i, 0);
    }
}
