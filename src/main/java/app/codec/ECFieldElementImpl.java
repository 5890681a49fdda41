package app.codec;

import java.math.BigInteger;

/**
 * An element of the prime field shared by the secp160k1 and secp160r2 curves (PrimeFieldCurve,
 * PrimeFieldCurve2), as five words.
 */
public final class ECFieldElementImpl extends LimbFieldElement {
    public ECFieldElementImpl(BigInteger x) {
        super(toLimbs(PrimeFieldCurve2.prime, x));
    }

    public ECFieldElementImpl(int[] limbs) {
        super(limbs);
    }

    @Override
    protected BigInteger getPrime() {
        return PrimeFieldCurve2.prime;
    }

    @Override
    protected LimbFieldElement create(int[] words) {
        return new ECFieldElementImpl(words);
    }
}
