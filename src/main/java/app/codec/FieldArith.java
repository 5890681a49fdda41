/*
 * Static P-521 arithmetic on 17-word int arrays, 544 bits and so enough for 521, with each call
 * handing the word count and the prime from FieldElementImpl.Q to WordArith.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo the NIST P-521 prime 2^521 − 1 on seventeen-word values, for the Jacobian
 * point formulas of CurvePoint7.
 */
public final class FieldArith {
    private static final BigInteger P = FieldElementImpl.Q;

    private FieldArith() {
    }

    public static void add(int[] x, int[] y, int[] z) {
        WordArith.modAdd(17, P, x, y, z);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        WordArith.modSub(17, P, x, y, z);
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        WordArith.modMul(17, P, x, y, z);
    }

    public static void square(int[] x, int[] z) {
        WordArith.modMul(17, P, x, x, z);
    }

    public static void twice(int[] x, int[] z) {
        WordArith.modAdd(17, P, x, x, z);
    }

    /**
     * Reduces z in place after an addition or shift left its value above p (within 17 words).
     */
    public static void reduce(int[] z) {
        // Goes through a BigInteger: the 17 words are read as a number and written back into z by
        // WordArith.set against P.
        WordArith.set(17, P, WordArith.toBigInteger(17, z), z);
    }
}
