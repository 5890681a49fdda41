/*
 * Defines an elliptic curve over a fixed 224-bit prime field, with field elements built as
 * Secp224FieldElement and points as EcPoint. The static block decodes the prime before the
 * constructor hands it to the superclass. The constructor then sets coefficients a and b, the
 * group order, cofactor 1 and coordinate system 2, which is the only system
 * supportsCoordinateSystem accepts.
 */
package app.codec;

import java.math.BigInteger;

public final class Prime224Curve extends ECCurve.AbstractFpCurve {
    public static final BigInteger fieldPrime;

    static {
        BigInteger prime;
        prime = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF000000000000000000000001"));
        fieldPrime = prime;
    }

    protected EcPoint fieldFactory;

    public Prime224Curve() {
        super(fieldPrime);
        // The point built from the curve alone serves as the point at infinity that getInfinity
        // returns.
        fieldFactory = new EcPoint(this);
        // a and b go through fromBigInteger, so they are field elements of this curve's type.
        this.a = this.fromBigInteger(new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFE")));
        this.b = this.fromBigInteger(new BigInteger(1, Hex.decode("B4050A850C04B3ABF54132565044B0B7D7BFD8BA270B39432355FFB4")));
        this.order = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFF16A2E0B8F03E13DD29455C5C2A3D"));
        this.cofactor = BigInteger.valueOf(1L);
        this.coord = 2;
    }

    @Override
    public final int getFieldSize() {
        return fieldPrime.bitLength();
    }

    @Override
    public final CurvePointBase getInfinity() {
        return this.fieldFactory;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger value) {
        return new Secp224FieldElement(value);
    }

    @Override
    protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean compressed) {
        return new EcPoint(this, x, y, compressed);
    }

    @Override
    protected final ECCurve cloneCurve() {
        return new Prime224Curve();
    }

    @Override
    public final boolean supportsCoordinateSystem(int coord) {
        return coord == 2;
    }
}
