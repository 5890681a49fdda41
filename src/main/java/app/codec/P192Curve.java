/*
 * Builds a fixed prime-field curve from hex constants for the modulus, coefficients a and b and
 * the order, with cofactor 1. Field elements are P192FieldElement and points are EcPoint2 bound to
 * this curve. The only supported coordinate system is 2, matching the coord set in the
 * constructor. cloneCurve rebuilds the curve from the same constants.
 */
package app.codec;

import java.math.BigInteger;

public final class P192Curve extends ECCurve.AbstractFpCurve {

    public static final BigInteger FIELD_P = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF"));

    /**
     * Created after the superclass constructor returns but before a and b are assigned. Each
     * instance has its own identity point, which getInfinity returns every time.
     */
    protected EcPoint2 identityPoint = new EcPoint2(this);

    public P192Curve() {
        super(FIELD_P);

        a = fromBigInteger(new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFC")));
        b = fromBigInteger(new BigInteger(1, Hex.decode("64210519E59C80E70FA7E9AB72243049FEB8DEECC146B9B1")));
        order = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFF99DEF836146BC9B1B4D22831"));
        cofactor = BigInteger.valueOf(1);
        coord = 2;
    }

    @Override
    public final int getFieldSize() {
        return FIELD_P.bitLength();
    }

    @Override
    public final CurvePointBase getInfinity() {
        return identityPoint;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x) {
        return new P192FieldElement(x);
    }

    @Override
    protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new EcPoint2(this, x, y, withCompression);
    }

    @Override
    protected final ECCurve cloneCurve() {
        return new P192Curve();
    }

    @Override
    public final boolean supportsCoordinateSystem(int coord) {
        switch (coord) {
            case 2:
                return true;
            default:
                return false;
        }
    }
}
