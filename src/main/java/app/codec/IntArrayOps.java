/*
 * Fixes the word count at 7 and forwards each operation to WordArith, so callers pass plain int
 * arrays and never a length. Single-width values take seven words and products take fourteen, so
 * the arrays passed in must be at least that long.
 */
package app.codec;

import java.math.BigInteger;

/**
 * 224-bit unsigned arithmetic on seven little-endian int words (wide values: 14 words), as the
 * 224-bit prime fields use it.
 */
public final class IntArrayOps {
    private IntArrayOps() {
    }

    /** z = x + y; returns the carry. */
    public static int add(int[] x, int[] y, int[] z) {
        return WordArith.add(7, x, y, z);
    }

    /** z += x + y; returns the carry (0 to 2). */
    public static int addBothTo(int[] x, int[] y, int[] z) {
        return WordArith.addBothTo(7, x, y, z);
    }

    /** z = x − y; returns the borrow (0 or −1). */
    public static int subtract(int[] x, int[] y, int[] z) {
        return WordArith.sub(7, x, y, z);
    }

    /** zz = x · y (14 words). */
    public static void multiplyWide(int[] x, int[] y, int[] zz) {
        WordArith.mul(7, x, y, zz);
    }

    /** zz += x · y over 14 words; returns the carry. */
    public static int multiplyAddTo(int[] x, int[] y, int[] zz) {
        return WordArith.mulAddTo(7, x, y, zz);
    }

    /** zz = x² (14 words). */
    public static void squareWide(int[] x, int[] zz) {
        // Squaring is the general product with x as both factors.
        WordArith.mul(7, x, x, zz);
    }

    public static void copy(int[] x, int[] z) {
        // Copies exactly seven words; any later words of z keep their values.
        System.arraycopy(x, 0, z, 0, 7);
    }

    public static boolean equal(int[] x, int[] y) {
        return WordArith.eq(7, x, y);
    }

    public static boolean isGreaterOrEqual(int[] x, int[] y) {
        return WordArith.gte(7, x, y);
    }

    public static boolean isOne(int[] x) {
        return WordArith.isOne(7, x);
    }

    public static boolean isZero(int[] x) {
        return WordArith.isZero(7, x);
    }

    public static void setZero(int[] z) {
        java.util.Arrays.fill(z, 0, 7, 0);
    }

    public static BigInteger toBigInteger(int[] x) {
        return WordArith.toBigInteger(7, x);
    }

    /** x (below 2^224) as seven words. */
    public static int[] fromBigInteger(BigInteger x) {
        return WordArith.fromBigInteger(7, x);
    }
}
