package app.codec;

import java.math.BigInteger;

/**
 * An element of the SM2 curve's 256-bit prime field (P256Curve), as eight words.
 */
public final class FieldElement3 extends LimbFieldElement {
    public FieldElement3(BigInteger x) {
        super(toLimbs(P256Curve.prime, x));
    }

    public FieldElement3(int[] limbs) {
        super(limbs);
    }

    @Override
    protected BigInteger getPrime() {
        return P256Curve.prime;
    }

    @Override
    protected LimbFieldElement create(int[] words) {
        return new FieldElement3(words);
    }
}
