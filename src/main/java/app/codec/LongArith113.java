/*
 * Thin static front for arithmetic in one binary field. Every call delegates to a single shared
 * BinaryFieldWords instance, so element layout and reduction are decided there.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic in GF(2^113) with reduction polynomial t^113 + t^9 + 1, on elements of 2 long words (unreduced products: 4 words).
 */
public final class LongArith113 {
    private static final BinaryFieldWords FIELD = new BinaryFieldWords(113, 9, 0, 0, 2, 4);

    private LongArith113() {
    }

    /** x reduced, as 2 words. */
    public static long[] fromBigInteger(BigInteger x) {
        return FIELD.fromBigInteger(x);
    }

    /** z = x·y */
    public static void multiply(long[] x, long[] y, long[] z) {
        FIELD.multiply(x, y, z);
    }

    /** z = x² */
    public static void square(long[] x, long[] z) {
        FIELD.square(x, z);
    }

    /** z = x^−1; x must be non-zero */
    public static void invert(long[] x, long[] z) {
        FIELD.invert(x, z);
    }

    /** zz += x·y unreduced (4 words) */
    public static void multiplyAddTo(long[] x, long[] y, long[] zz) {
        // The AddTo forms let several products be summed in the wider array and reduced once with
        // reduce; in a binary field that sum is bitwise XOR.
        FIELD.multiplyAddTo(x, y, zz);
    }

    /** zz += x² unreduced (4 words) */
    public static void squareAddTo(long[] x, long[] zz) {
        // Squaring is done as the general product x·x into the unreduced accumulator.
        FIELD.multiplyAddTo(x, x, zz);
    }

    /** z = zz reduced */
    public static void reduce(long[] zz, long[] z) {
        FIELD.reduce(zz, z);
    }

    /** Whether x is zero. */
    public static boolean isZero(long[] x) {
        return FIELD.isZero(x);
    }
}
