package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo the secp128r1 curve's (PrimeCurve) prime on 4-word values (wide values: 8 words), for
 * its Jacobian point formulas.
 */
public final class Field256 {
    private static final BigInteger P = PrimeCurve.PRIME;

    private Field256() {
    }

    public static void add(int[] x, int[] y, int[] z) {
        WordArith.modAdd(4, P, x, y, z);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        WordArith.modSub(4, P, x, y, z);
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        WordArith.modMul(4, P, x, y, z);
    }

    public static void square(int[] x, int[] z) {
        WordArith.modMul(4, P, x, x, z);
    }

    public static void twice(int[] x, int[] z) {
        WordArith.modAdd(4, P, x, x, z);
    }

    public static void negate(int[] x, int[] z) {
        WordArith.modNeg(4, P, x, z);
    }

    /** Folds the carry word c out of an addition or shift of z back into z. */
    public static void reduceCarry(int c, int[] z) {
        WordArith.modReduceCarry(4, P, c, z);
    }

    /** z = xx mod p for a 8-word xx. */
    public static void reduce(int[] xx, int[] z) {
        WordArith.modReduceWide(4, P, xx, z);
    }

    /** zz += x·y (8 words, kept reduced). */
    public static void multiplyAddToExt(int[] x, int[] y, int[] zz) {
        WordArith.modMulAddWide(4, P, x, y, zz);
    }
}
