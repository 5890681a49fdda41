/*
 * Fixed elliptic curve over the prime field of modulus q. The constructor sets coefficients a and
 * b, the group order and cofactor 1 from constants, and selects coordinate system 2, the only one
 * supportsCoordinateSystem accepts. Elements are Curve160FieldElement and points are CurvePoint6;
 * cloneCurve builds a fresh instance.
 */
package app.codec;

import java.math.BigInteger;

public final class NistCurve extends ECCurve.AbstractFpCurve {
    /**
     * Static, so the super call in the constructor and getFieldSize share it.
     */
    public static final BigInteger q = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF7FFFFFFF"));
    protected CurvePoint6 infinity = new CurvePoint6(this);

    public NistCurve() {
        super(q);
        this.a = fromBigInteger(new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF7FFFFFFC")));
        this.b = fromBigInteger(new BigInteger(1, Hex.decode("1C97BEFC54BD7A8B65ACF89F81D4D4ADC565FA45")));
        this.order = new BigInteger(1, Hex.decode("0100000000000000000001F4C8F927AED3CA752257"));
        this.cofactor = BigInteger.valueOf(1);
        this.coord = 2;
    }

    @Override
    public final int getFieldSize() {
        // Derived from q rather than written as a constant.
        return q.bitLength();
    }

    @Override
    public final CurvePointBase getInfinity() {
        return infinity;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger value) {
        return new Curve160FieldElement(value);
    }

    @Override
    protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean isCompressed) {
        return new CurvePoint6(this, x, y, isCompressed);
    }

    @Override
    protected final ECCurve cloneCurve() {
        return new NistCurve();
    }

    @Override
    public final boolean supportsCoordinateSystem(int coordinate) {
        return coordinate == 2;
    }
}
