package app.codec;

import java.math.BigInteger;

/**
 * An element of the field of the NIST P-384 curve (secp384r1), GF(2^384 − 2^128 − 2^96 + 2^32 − 1).
 */
public class BigFieldElement extends FieldElement.PrimeFieldElement {
    public BigFieldElement(BigInteger x) {
        super(PrimeCurve2.fieldPrime, x);
    }
}
