/*
 * A P-521 element whose words either come from toLimbs against Q or are passed in; it overrides no
 * arithmetic, so every operation is whatever LimbFieldElement does with getPrime and create.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An element of the NIST P-521 prime field GF(2^521 − 1), as seventeen words, for the Jacobian
 * points of CurvePoint7.
 */
public final class FieldElementImpl extends LimbFieldElement {
    /** The field prime 2^521 − 1. */
    static final BigInteger Q = BigInteger.ONE.shiftLeft(521).subtract(BigInteger.ONE);

    public FieldElementImpl(BigInteger x) {
        super(toLimbs(Q, x));
    }

    public FieldElementImpl(int[] limbs) {
        super(limbs);
    }

    @Override
    protected BigInteger getPrime() {
        return Q;
    }

    @Override
    protected LimbFieldElement create(int[] words) {
        return new FieldElementImpl(words);
    }
}
