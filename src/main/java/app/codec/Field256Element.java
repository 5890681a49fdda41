package app.codec;

import java.math.BigInteger;

/**
 * An element of the NIST P-256 prime field 2^256 − 2^224 + 2^192 + 2^96 − 1, as eight words,
 * for the Jacobian points of PrimeProjectivePoint.
 */
public final class Field256Element extends LimbFieldElement {
    /** The field prime. */
    static final BigInteger Q = WordArith.toBigInteger(8, Field256Ops.P);

    public Field256Element(BigInteger x) {
        super(toLimbs(Q, x));
    }

    public Field256Element(int[] limbs) {
        super(limbs);
    }

    @Override
    protected BigInteger getPrime() {
        return Q;
    }

    @Override
    protected LimbFieldElement create(int[] words) {
        return new Field256Element(words);
    }
}
