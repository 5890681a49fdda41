/*
 * Defines a binary-field curve of size 571 with a = 1, a fixed b and lambda-projective coordinates
 * on top of ECCurve.AbstractF2mCurve. Field elements are Field571Element values and points are
 * FpPoint values. The overrides connect the base class's generic curve logic to those two types,
 * and the tests reach the point formulas through them.
 */
package app.codec;

import java.math.BigInteger;

/**
 * The SEC 2 curve sect571r1, which the library has the point and field formulas for
 * (FpPoint, Field571Element) but no curve class, so that the tests can reach them.
 */
final class Sect571r1TestCurve extends ECCurve.AbstractF2mCurve {
    /**
     * This is built when the instance is created, and getInfinity always returns this same
     * instance.
     */
    private final FpPoint infinity = new FpPoint(this);

    Sect571r1TestCurve() {
        super(571, 2, 5, 10);
        a = fromBigInteger(BigInteger.ONE);
        // b is given as a hex literal and converted with fromBigInteger into this field's element
        // type.
        b = fromBigInteger(new BigInteger("02F40E7E2221F295DE297117B7F3D62F5C6A97FFCB8CEFF1CD6BA8CE4A9A18AD"
            + "84FFABBD8EFA59332BE7AD6756A66E294AFD185A78FF12AA520E4DE739BACA0C7FFEFF7F2955727A", 16));
        coord = COORD_LAMBDA_PROJECTIVE;
    }

    @Override
    public int getFieldSize() {
        return 571;
    }

    @Override
    public FieldElement fromBigInteger(BigInteger x) {
        return new Field571Element(x);
    }

    @Override
    public CurvePointBase getInfinity() {
        return infinity;
    }

    @Override
    protected ECCurve cloneCurve() {
        // Each clone is a new curve with its own infinity point.
        return new Sect571r1TestCurve();
    }

    @Override
    protected CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        // The coordinates are wrapped as given, together with the caller's compression flag.
        return new FpPoint(this, x, y, withCompression);
    }
}
