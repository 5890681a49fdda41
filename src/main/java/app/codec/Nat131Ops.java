/*
 * Thin wrapper for GF(2^131) arithmetic: every call is passed to one shared BinaryFieldWords
 * configured for this field. Reduced elements use 3 longs and unreduced products 5, so
 * multiplyAddTo and squareAddTo build results in a 5-word buffer that reduce then folds back to 3
 * words.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic in GF(2^131) with reduction polynomial t^131 + t^8 + t^3 + t^2 + 1, on elements of 3 long words (unreduced products: 5 words).
 */
public final class Nat131Ops {
    /**
     * The arguments repeat the degree 131, the middle exponents 2, 3 and 8, and the word counts 3
     * and 5 named above.
     */
    private static final BinaryFieldWords FIELD = new BinaryFieldWords(131, 2, 3, 8, 3, 5);

    private Nat131Ops() {
    }

    /** x reduced, as 3 words. */
    public static long[] fromBigInteger(BigInteger x) {
        return FIELD.fromBigInteger(x);
    }

    /** z = x + y */
    public static void add(long[] x, long[] y, long[] z) {
        FIELD.add(x, y, z);
    }

    /** z = x + 1 */
    public static void addOne(long[] x, long[] z) {
        // In characteristic 2 adding is XOR, so adding 1 toggles only the lowest bit: t^2 + t
        // becomes t^2 + t + 1.
        FIELD.addOne(x, z);
    }

    /** z = x·y */
    public static void multiply(long[] x, long[] y, long[] z) {
        FIELD.multiply(x, y, z);
    }

    /** z = x² */
    public static void square(long[] x, long[] z) {
        FIELD.square(x, z);
    }

    /** z = the square root of x */
    public static void sqrt(long[] x, long[] z) {
        FIELD.sqrt(x, z);
    }

    /** z = x^−1; x must be non-zero */
    public static void invert(long[] x, long[] z) {
        FIELD.invert(x, z);
    }

    /** zz += x·y unreduced (5 words) */
    public static void multiplyAddTo(long[] x, long[] y, long[] zz) {
        FIELD.multiplyAddTo(x, y, zz);
    }

    /** zz += x² unreduced (5 words) */
    public static void squareAddTo(long[] x, long[] zz) {
        // Squaring is done as x·x through the same multiply-and-add path.
        FIELD.multiplyAddTo(x, x, zz);
    }

    /** z = zz reduced */
    public static void reduce(long[] zz, long[] z) {
        // zz must hold an unreduced 5-word value, such as one built by multiplyAddTo or
        // squareAddTo.
        FIELD.reduce(zz, z);
    }

    public static boolean isZero(long[] x) {
        return FIELD.isZero(x);
    }

    public static boolean isOne(long[] x) {
        return FIELD.isOne(x);
    }

    public static boolean isEqual(long[] x, long[] y) {
        return FIELD.isEqual(x, y);
    }

    public static BigInteger toBigInteger(long[] x) {
        return FIELD.toBigInteger(x);
    }
}
