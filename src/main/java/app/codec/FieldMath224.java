/*
 * Static P-224 helpers on 7-word int arrays, 224 bits with no spare bit, each forwarding to
 * WordArith with the word count and the prime taken from Prime224Curve. The carry and 14-word wide
 * forms let a caller add or accumulate products without reducing every step, then fold the excess
 * back in one call.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo the NIST P-224 prime 2^224 − 2^96 + 1 on seven-word values (wide values: 14
 * words), for its field elements and Jacobian point formulas.
 */
public final class FieldMath224 {
    private static final BigInteger P = Prime224Curve.fieldPrime;

    /** The prime as seven little-endian words. */
    public static final int[] modulusWords = WordArith.fromBigInteger(7, P);

    private FieldMath224() {
    }

    /** x (below p) as seven words. */
    public static int[] fromBigInteger(BigInteger x) {
        int[] z = new int[7];
        WordArith.set(7, P, x, z);
        return z;
    }

    public static void add(int[] x, int[] y, int[] z) {
        WordArith.modAdd(7, P, x, y, z);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        WordArith.modSub(7, P, x, y, z);
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        WordArith.modMul(7, P, x, y, z);
    }

    public static void square(int[] x, int[] z) {
        WordArith.modMul(7, P, x, x, z);
    }

    /** z = x^(2^n) */
    public static void squareN(int[] x, int n, int[] z) {
        square(x, z);
        while (--n > 0) {
            square(z, z);
        }
    }

    public static void twice(int[] x, int[] z) {
        WordArith.modAdd(7, P, x, x, z);
    }

    public static void negate(int[] x, int[] z) {
        WordArith.modNeg(7, P, x, z);
    }

    /** z = x + 1 */
    public static void increment(int[] x, int[] z) {
        // Goes through a BigInteger: x + 1 is formed as a number and written back into z by
        // WordArith.set against P.
        WordArith.set(7, P, WordArith.toBigInteger(7, x).add(BigInteger.ONE), z);
    }

    /** Folds the carry word c out of an addition or shift of z back into z. */
    public static void reduceCarry(int c, int[] z) {
        WordArith.modReduceCarry(7, P, c, z);
    }

    /** z = xx mod p for a 14-word xx. */
    public static void reduceWide(int[] xx, int[] z) {
        WordArith.modReduceWide(7, P, xx, z);
    }

    /** zz += x·y (14 words, kept reduced). */
    public static void multiplyAddToExt(int[] x, int[] y, int[] zz) {
        WordArith.modMulAddWide(7, P, x, y, zz);
    }
}
