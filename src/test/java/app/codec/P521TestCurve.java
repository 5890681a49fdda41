/*
 * Supplies a curve over the prime FieldElementImpl.Q for tests. The constructor fills the
 * inherited coefficients, order, cofactor and coordinate system, and the overrides return
 * FieldElementImpl values, the shared infinity point and new CurvePoint7 points. Base-class code
 * that creates, copies or clones points therefore runs through those types.
 */
package app.codec;

import java.math.BigInteger;

/**
 * The NIST P-521 curve, which the library has the point and field formulas for (CurvePoint7,
 * FieldArith) but no curve class, so that the tests can reach them.
 */
final class P521TestCurve extends ECCurve.AbstractFpCurve {
    /**
     * Created once per instance, after super returns but before the constructor body sets a and b;
     * getInfinity always returns this same object.
     */
    private final CurvePoint7 infinity = new CurvePoint7(this);

    P521TestCurve() {
        super(FieldElementImpl.Q);
        // a is Q − 3, the field's representation of −3.
        a = fromBigInteger(FieldElementImpl.Q.subtract(BigInteger.valueOf(3)));
        b = fromBigInteger(new BigInteger("0051953EB9618E1C9A1F929A21A0B68540EEA2DA725B99B315F3B8B489918EF109E156193951EC7E937B1652C0BD3BB1BF073573DF883D2C34F1EF451FD46B503F00", 16));
        order = new BigInteger("1fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffa51868783bf2f966b7fcc0148f709a5d03bb5c9b8899c47aebb6fb71e91386409", 16);
        cofactor = BigInteger.ONE;
        coord = COORD_JACOBIAN;
    }

    @Override
    public int getFieldSize() {
        return 521;
    }

    @Override
    public FieldElement fromBigInteger(BigInteger x) {
        return new FieldElementImpl(x);
    }

    @Override
    public CurvePointBase getInfinity() {
        return infinity;
    }

    @Override
    protected ECCurve cloneCurve() {
        return new P521TestCurve();
    }

    @Override
    protected CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new CurvePoint7(this, x, y, withCompression);
    }
}
