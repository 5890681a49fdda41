package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo the SM2 curve's 256-bit prime on eight-word values (wide values: 16 words),
 * used by its Jacobian point formulas.
 */
public final class Nat256 {
    private static final BigInteger P = P256Curve.prime;

    private Nat256() {
    }

    public static void add(int[] x, int[] y, int[] z) {
        WordArith.modAdd(8, P, x, y, z);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        WordArith.modSub(8, P, x, y, z);
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        WordArith.modMul(8, P, x, y, z);
    }

    public static void square(int[] x, int[] z) {
        WordArith.modMul(8, P, x, x, z);
    }

    public static void twice(int[] x, int[] z) {
        WordArith.modAdd(8, P, x, x, z);
    }

    public static void negate(int[] x, int[] z) {
        WordArith.modNeg(8, P, x, z);
    }

    /** z = xx mod p for a 16-word xx. */
    public static void reduce(int[] xx, int[] z) {
        WordArith.modReduceWide(8, P, xx, z);
    }

    /** Folds the carry word c out of an addition or shift of z back into z. */
    public static void reduce32(int c, int[] z) {
        WordArith.modReduceCarry(8, P, c, z);
    }

    /** zz += x·y (16 words, kept reduced). */
    public static void multiplyAddToExt(int[] x, int[] y, int[] zz) {
        WordArith.modMulAddWide(8, P, x, y, zz);
    }
}
