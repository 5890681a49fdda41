/*
 * Static GF(2^571) arithmetic on long[] words, each method forwarding to one shared
 * BinaryFieldWords built for this polynomial. Nine 64-bit words hold 576 bits, enough for degree
 * below 571, and the 18-word wide form holds an unreduced product of degree up to 1140. The wide
 * methods let a caller add several products into one 18-word buffer and pay for reduce only once
 * at the end.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic in GF(2^571) with reduction polynomial t^571 + t^10 + t^5 + t^2 + 1, on elements of 9 long words (unreduced products: 18 words).
 */
public final class Field571Arith {
    /**
     * Arguments are the degree 571, the middle exponents 2, 5 and 10, then 9 words per element and
     * 18 per unreduced product.
     */
    private static final BinaryFieldWords FIELD = new BinaryFieldWords(571, 2, 5, 10, 9, 18);

    private Field571Arith() {
    }

    /** x reduced, as 9 words. */
    public static long[] fromBigInteger(BigInteger x) {
        return FIELD.fromBigInteger(x);
    }

    /** z = x + y */
    public static void add(long[] x, long[] y, long[] z) {
        FIELD.add(x, y, z);
    }

    /** z = x + 1 */
    public static void addOne(long[] x, long[] z) {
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

    /** zz += x·y unreduced (18 words) */
    public static void multiplyAddTo(long[] x, long[] y, long[] zz) {
        FIELD.multiplyAddTo(x, y, zz);
    }

    /** zz = x² unreduced (18 words) */
    public static void squareWide(long[] x, long[] zz) {
        FIELD.squareWide(x, zz);
    }

    /** z = zz reduced */
    public static void reduce(long[] zz, long[] z) {
        FIELD.reduce(zz, z);
    }

    /** A copy of x, the multiplicand that several products share. */
    public static long[] copy(long[] x) {
        return FIELD.copy(x);
    }

    /** zz += x² unreduced (18 words) */
    public static void squareAddTo(long[] x, long[] zz) {
        // Squares as x·x through multiplyAddTo, because squareWide overwrites zz instead of adding
        // to it.
        FIELD.multiplyAddTo(x, x, zz);
    }

    /** z += x + y */
    public static void addBothTo(long[] x, long[] y, long[] z) {
        FIELD.addBothTo(x, y, z);
    }
}
