package app.codec;

import java.math.BigInteger;

/**
 * An element of GF(2^163) with reduction polynomial x^163 + x^7 + x^6 + x^3 + 1, the field of
 * the SEC 2 curves sect163k1, sect163r1 and sect163r2.
 */
public class Sect163FieldElement extends FieldElement.BinaryFieldElement {
    public Sect163FieldElement(BigInteger x) {
        super(163, 3, 6, 7, x);
    }
}
