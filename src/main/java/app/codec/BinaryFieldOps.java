/*
 * Exposes one binary field's arithmetic as static methods, each forwarding to a single shared
 * BinaryFieldWords. Elements use five words and unreduced products use nine, with reduction terms
 * at powers 12, 7 and 5.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic in GF(2^283) with reduction polynomial t^283 + t^12 + t^7 + t^5 + 1, on elements of 5 long words (unreduced products: 9 words).
 */
public final class BinaryFieldOps {
    /**
     * The arguments are m, k1, k2, k3, n and nw. Five words hold 320 bits, enough for 283. Nine
     * words hold 576, enough for a product of degree up to 282+282 = 564, which needs 565 bits.
     */
    private static final BinaryFieldWords FIELD = new BinaryFieldWords(283, 5, 7, 12, 5, 9);

    private BinaryFieldOps() {
    }

    /** x reduced, as 5 words. */
    public static long[] fromBigInteger(BigInteger x) {
        return FIELD.fromBigInteger(x);
    }

    /** z = x + y */
    public static void add(long[] x, long[] y, long[] z) {
        // Addition is XOR, so add also serves as subtraction, and x + x gives zero.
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

    /** zz += x·y unreduced (9 words) */
    public static void multiplyAddTo(long[] x, long[] y, long[] zz) {
        FIELD.multiplyAddTo(x, y, zz);
    }

    /** zz = x² unreduced (9 words) */
    public static void squareWide(long[] x, long[] zz) {
        FIELD.squareWide(x, zz);
    }

    /** z = zz reduced */
    public static void reduce(long[] zz, long[] z) {
        FIELD.reduce(zz, z);
    }
}
