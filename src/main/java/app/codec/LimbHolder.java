package app.codec;

import java.math.BigInteger;

/**
 * An element of the secp128r1 prime field (PrimeCurve), as four words.
 */
public final class LimbHolder extends LimbFieldElement {
    public LimbHolder(BigInteger x) {
        super(toLimbs(PrimeCurve.PRIME, x));
    }

    public LimbHolder(int[] limbs) {
        super(limbs);
    }

    @Override
    protected BigInteger getPrime() {
        return PrimeCurve.PRIME;
    }

    @Override
    protected LimbFieldElement create(int[] words) {
        return new LimbHolder(words);
    }
}
