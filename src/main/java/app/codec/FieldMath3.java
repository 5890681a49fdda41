/*
 * Static secp160r1 helpers on 5-word int arrays (160 bits), each forwarding to WordArith with the
 * word count and NistCurve.q, while P keeps the same prime in word form. The carry and 10-word
 * wide forms let a caller add or accumulate products without reducing every step, then fold the
 * excess back afterwards.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo the secp160r1 curve's (NistCurve) prime on 5-word values (wide values: 10 words), for its
 * field elements and Jacobian point formulas.
 */
public final class FieldMath3 {
    private static final BigInteger PRIME = NistCurve.q;

    /** The prime as 5 little-endian words. */
    public static final int[] P = WordArith.fromBigInteger(5, PRIME);

    private FieldMath3() {
    }

    /** x (below p) as 5 words. */
    public static int[] fromBigInteger(BigInteger x) {
        int[] z = new int[5];
        WordArith.set(5, PRIME, x, z);
        return z;
    }

    public static void add(int[] x, int[] y, int[] z) {
        WordArith.modAdd(5, PRIME, x, y, z);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        WordArith.modSub(5, PRIME, x, y, z);
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        WordArith.modMul(5, PRIME, x, y, z);
    }

    public static void square(int[] x, int[] z) {
        WordArith.modMul(5, PRIME, x, x, z);
    }

    /** z = x^(2^n) */
    public static void squareN(int[] x, int n, int[] z) {
        // The first square runs before n is tested: n = 2 gives x⁴ from one square plus one more,
        // and n of 1 or less gives x².
        square(x, z);
        while (--n > 0) {
            square(z, z);
        }
    }

    public static void twice(int[] x, int[] z) {
        WordArith.modAdd(5, PRIME, x, x, z);
    }

    public static void negate(int[] x, int[] z) {
        WordArith.modNeg(5, PRIME, x, z);
    }

    /** z = x + 1 */
    public static void addOne(int[] x, int[] z) {
        // x + 1 is computed as a BigInteger and written back into z through WordArith.set against
        // the prime.
        WordArith.set(5, PRIME, WordArith.toBigInteger(5, x).add(BigInteger.ONE), z);
    }

    /** Folds the carry word c out of an addition or shift of z back into z. */
    public static void reduceCarry(int c, int[] z) {
        WordArith.modReduceCarry(5, PRIME, c, z);
    }

    /** z = xx mod p for a 10-word xx. */
    public static void reduce(int[] xx, int[] z) {
        WordArith.modReduceWide(5, PRIME, xx, z);
    }

    /** zz += x·y (10 words, kept reduced). */
    public static void multiplyAddToExt(int[] x, int[] y, int[] zz) {
        WordArith.modMulAddWide(5, PRIME, x, y, zz);
    }
}
