/*
 * Fixed-width helpers for 192-bit values. Most calls pass a width of 6 int words or 3 long words
 * to WordArith, so callers need not repeat the width. addAt, shiftLeftOne and squareReduce work on
 * words at offsets inside 12- or 24-word buffers, which a split product combines: for example, the
 * difference of two halves and whether it was negative.
 */
package app.codec;

import java.math.BigInteger;

/**
 * 192-bit unsigned arithmetic on six little-endian int words (wide values: 12 words) or three
 * long words, as the 192-bit prime fields, the 131- and 163-bit binary fields and the 384-bit
 * Karatsuba product (FieldElement2, on the halves of 12-word values) use it.
 */
public final class Nat192Ops {
    /**
     * Mask that reads an int word as its unsigned 32-bit value inside a long.
     */
    private static final long M = 0xFFFFFFFFL;

    private Nat192Ops() {
    }

    /** z = x + y; returns the carry. */
    public static int add(int[] x, int[] y, int[] z) {
        return WordArith.add(6, x, y, z);
    }

    /** z += x + y; returns the carry (0 to 2). */
    public static int addBothTo(int[] x, int[] y, int[] z) {
        return WordArith.addBothTo(6, x, y, z);
    }

    /** z[zOff..] += x[xOff..] + cIn over six words; returns the carry. */
    public static int addAt(int[] x, int xOff, int[] z, int zOff, int cIn) {
        // The running sum is kept in a long: two words plus a carry stay below 2^34, and the shift
        // leaves the carry for the next word. With every x word 0xFFFFFFFF, z all zero and cIn 1,
        // z becomes all zero and the carry out is 1.
        long c = cIn & M;
        for (int i = 0; i < 6; ++i) {
            c += (x[xOff + i] & M) + (z[zOff + i] & M);
            z[zOff + i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    /**
     * For a 24-word product: words 6..11 and 12..17 both become their sum; returns the carry.
     */
    public static int shiftLeftOne(int[] u, int[] v) {
        // The same sums are written into both arrays. With u[6] = 0xFFFFFFFF and v[12] = 1, both
        // words become 0 and 1 is carried into words 7 and 13.
        long c = 0;
        for (int i = 0; i < 6; ++i) {
            c += (u[6 + i] & M) + (v[12 + i] & M);
            u[6 + i] = (int) c;
            v[12 + i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    /**
     * z = |high half of x − low half of y| (six words each, x[6..11] and y[0..5]); returns 1 when
     * the high half is the larger or equal, else 0.
     */
    public static int squareReduce(int[] x, int[] y, int[] z) {
        // The high half is copied out first, so z may be the same array as x or y.
        int[] hi = new int[6];
        System.arraycopy(x, 6, hi, 0, 6);
        // With equal halves the first branch runs, so z is zero and the result is 1.
        if (WordArith.gte(6, hi, y)) {
            WordArith.sub(6, hi, y, z);
            return 1;
        }
        WordArith.sub(6, y, hi, z);
        return 0;
    }

    /** z = x − y; returns the borrow (0 or −1). */
    public static int subtract(int[] x, int[] y, int[] z) {
        return WordArith.sub(6, x, y, z);
    }

    /** z −= x; returns the borrow (0 or −1). */
    public static int subtractInPlace(int[] x, int[] z) {
        return WordArith.subFrom(6, x, z);
    }

    /** zz = x · y (12 words). */
    public static void multiplyWide(int[] x, int[] y, int[] zz) {
        WordArith.mul(6, x, y, zz);
    }

    /** zz = x · y (12 words). */
    public static void multiply(int[] x, int[] y, int[] zz) {
        // Same as multiplyWide and mulWide: each writes the full 12-word product.
        WordArith.mul(6, x, y, zz);
    }

    /** zz = x · y (12 words). */
    public static void mulWide(int[] x, int[] y, int[] zz) {
        WordArith.mul(6, x, y, zz);
    }

    /** zz += x · y over 12 words; returns the carry. */
    public static int multiplyWithCarry(int[] x, int[] y, int[] zz) {
        // zz must already hold 12 words; the product is added to them.
        return WordArith.mulAddTo(6, x, y, zz);
    }

    /** zz = x² (12 words). */
    public static void square(int[] x, int[] zz) {
        WordArith.mul(6, x, x, zz);
    }

    /** zz = x² (12 words). */
    public static void squareWide(int[] x, int[] zz) {
        WordArith.mul(6, x, x, zz);
    }

    public static boolean isGreaterOrEqual(int[] x, int[] y) {
        return WordArith.gte(6, x, y);
    }

    public static boolean isEqual(int[] x, int[] y) {
        return WordArith.eq(6, x, y);
    }

    public static boolean isEqual(long[] x, long[] y) {
        return WordArith.eq(3, x, y);
    }

    public static boolean isZero(int[] x) {
        return WordArith.isZero(6, x);
    }

    public static boolean isZero(long[] x) {
        return WordArith.isZero(3, x);
    }

    public static boolean isOne(int[] x) {
        return WordArith.isOne(6, x);
    }

    public static boolean isOne(long[] x) {
        return WordArith.isOne(3, x);
    }

    public static void setZero(int[] z) {
        // Clears only words 0 to 5, leaving any longer array's upper words as they are.
        java.util.Arrays.fill(z, 0, 6, 0);
    }

    public static BigInteger toBigInteger(int[] x) {
        return WordArith.toBigInteger(6, x);
    }

    public static BigInteger toBigInteger(long[] x) {
        return WordArith.toBigInteger(3, x);
    }

    /** x (below 2^192) as six int words. */
    public static int[] fromBigInteger(BigInteger x) {
        return WordArith.fromBigInteger(6, x);
    }

    /** x (below 2^192) as three long words. */
    public static long[] fromBigInteger64(BigInteger x) {
        return WordArith.fromBigInteger64(3, x);
    }
}
