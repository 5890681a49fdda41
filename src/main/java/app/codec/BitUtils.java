/*
 * Static helpers for testing and setting bits, reversing the byte order of 16-, 32- and 64-bit
 * values, and measuring how many bits an int needs. No method keeps state, so they can be called
 * in any order.
 */
package app.codec;

public final class BitUtils {
    /**
     * Element 0 holds the least significant bit, so 0x05 gives true, false, true followed by five
     * false entries.
     */
    public static boolean[] toBits(byte value) {
        boolean[] result = new boolean[8];
        for(int i = 0; i < 8; ++i) {
            result[i] = (value & 0xFF & (1 << i)) != 0;
        }

        return result;
    }

    /**
     * Returns the byte-reversed value. The long mask is cast straight back to int, so the reversed
     * bits pass through unchanged; for example, 0x11223344 becomes 0x44332211.
     */
    public static int toUnsignedInt(int value) {
        return (int)(BitUtils.reverseBytesInt(value) & 0xFFFFFFFFL);
    }

    public static short toUnsignedShort(short value) {
        return (short)(BitUtils.reverseBytesShort(value) & 0xFFFF);
    }

    public static boolean hasBits(int value, int mask) {
        return (value & mask) != 0;
    }

    /**
     * The last term uses an arithmetic shift, so its 0xFF mask keeps copies of the sign bit out of
     * the low byte.
     */
    public static long reverseBytesLong(long value) {
        return ((((((((value & 0xFFL) << 0x38) | (0xFF00L & value) << 40) | (0xFF0000L & value) << 24) | (0xFF000000L & value) << 8) | (0xFF00000000L & value) >> 8) | (0xFF0000000000L & value) >> 24) | (0xFF000000000000L & value) >> 40) | (value >> 0x38) & 0xFFL;
    }

    public static int reverseBytesInt(int value) {
        long unsigned = ((long)value) & 0xFFFFFFFFL;
        return (int)((unsigned & 0xFF000000L) >> 24 | ((0xFFL & unsigned) << 24 | (0xFF00L & unsigned) << 8 | (0xFF0000L & unsigned) >> 8));
    }

    public static boolean hasUnsignedBits(int value, int mask) {
        return (((long)mask) & 0xFFFFFFFFL & (((long)value) & 0xFFFFFFFFL)) != 0L;
    }

    public static short reverseBytesShort(short value) {
        int unsigned = value & 0xFFFF;
        return ((short)(((unsigned & 0xFF00) >> 8) | ((unsigned & 0xFF) << 8)));
    }

    public static boolean hasByteBits(byte value, byte mask) {
        return (((int)value) & 0xFF & (((int)mask) & 0xFF)) != 0;
    }

    public static boolean hasShortBits(short value, short mask) {
        return ((int)(((long)(((int)value) & 0xFFFF)) & ((long)(((int)mask) & 0xFFFF)))) != 0;
    }

    public static int setBits(int value, int mask, boolean enabled) {
        if(enabled) {
            return value | mask;
        }

        return value & ~mask;
    }

    /**
     * Scans down from bit 31 until it meets a set bit. For 5 it stops after 29 shifts and returns
     * 3, while 0 stops at the floor of 1.
     */
    public static int bitLength(int value) {
        int length = 0x20;
        for(int bit = 0x80000000; (((long)bit) & 0xFFFFFFFFL & (((long)value) & 0xFFFFFFFFL)) == 0 && length > 1; --length) {
            bit >>>= 1;
        }

        return length;
    }
}
