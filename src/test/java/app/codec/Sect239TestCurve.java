/*
 * Defines a binary-field curve with a = 0, b = 1, cofactor 4 and lambda-projective coordinates on
 * top of ECCurve.AbstractF2mCurve. Field elements are BinaryField239Element values and points are
 * ProjectivePoint values. The overrides connect the base class's generic curve logic to those two
 * types.
 */
package app.codec;

import java.math.BigInteger;

/**
 * The SEC 2 curve sect239k1, which the library has the point and field formulas for
 * (ProjectivePoint, BinaryField239Element) but no curve class, so that the tests can reach them.
 */
final class Sect239TestCurve extends ECCurve.AbstractF2mCurve {
    /**
     * This is built when the instance is created and reused, so getInfinity returns the same point
     * every time.
     */
    private final ProjectivePoint infinity = new ProjectivePoint(this);

    Sect239TestCurve() {
        super(239, 158, 0, 0);
        // a and b are made through fromBigInteger, so they are already elements of this field.
        a = fromBigInteger(BigInteger.ZERO);
        b = fromBigInteger(BigInteger.ONE);
        order = new BigInteger("2000000000000000000000000000005A79FEC67CB6E91F1C1DA800E478A5", 16);
        cofactor = BigInteger.valueOf(4);
        // The coordinate system chosen here must match what ProjectivePoint computes in.
        coord = COORD_LAMBDA_PROJECTIVE;
    }

    @Override
    public int getFieldSize() {
        return 239;
    }

    @Override
    public FieldElement fromBigInteger(BigInteger x) {
        return new BinaryField239Element(x);
    }

    @Override
    public CurvePointBase getInfinity() {
        return infinity;
    }

    @Override
    protected ECCurve cloneCurve() {
        // A clone is a fresh curve with the same fixed parameters, including its own infinity
        // point.
        return new Sect239TestCurve();
    }

    @Override
    protected CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        // The point is wrapped as given, and the compression flag is passed through unchanged.
        return new ProjectivePoint(this, x, y, withCompression);
    }
}
