package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo the NIST P-192 prime 2^192 − 2^64 − 1 on six-word values (wide values: 12
 * words), for its field elements and Jacobian point formulas.
 */
public final class FieldOps256 {
    private static final BigInteger P = P192Curve.FIELD_P;

    /** The prime as six little-endian words. */
    public static final int[] modComplement = WordArith.fromBigInteger(6, P);

    private FieldOps256() {
    }

    /** x (below p) as six words. */
    public static int[] fromBigInteger(BigInteger x) {
        int[] z = new int[6];
        WordArith.set(6, P, x, z);
        return z;
    }

    public static void add(int[] x, int[] y, int[] z) {
        WordArith.modAdd(6, P, x, y, z);
    }

    public static void addOne(int[] x, int[] z) {
        WordArith.set(6, P, WordArith.toBigInteger(6, x).add(BigInteger.ONE), z);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        WordArith.modSub(6, P, x, y, z);
    }

    public static void multiplyAndReduce(int[] x, int[] y, int[] z) {
        WordArith.modMul(6, P, x, y, z);
    }

    public static void square(int[] x, int[] z) {
        WordArith.modMul(6, P, x, x, z);
    }

    /** z = x^(2^n) */
    public static void squareRepeated(int[] x, int n, int[] z) {
        square(x, z);
        while (--n > 0) {
            square(z, z);
        }
    }

    public static void twice(int[] x, int[] z) {
        WordArith.modAdd(6, P, x, x, z);
    }

    public static void negate(int[] x, int[] z) {
        WordArith.modNeg(6, P, x, z);
    }

    /** Folds the carry word c out of an addition or shift of z back into z. */
    public static void reduceCarry(int c, int[] z) {
        WordArith.modReduceCarry(6, P, c, z);
    }

    /** z = xx mod p for a 12-word xx. */
    public static void reduce(int[] xx, int[] z) {
        WordArith.modReduceWide(6, P, xx, z);
    }

    /** zz += x·y (12 words, kept reduced). */
    public static void multiplyAddToExt(int[] x, int[] y, int[] zz) {
        WordArith.modMulAddWide(6, P, x, y, zz);
    }
}
