/*
 * Supplies a curve over the prime Field256Element.Q for tests. The constructor fills the inherited
 * coefficients, order, cofactor and coordinate system, and the overrides return Field256Element
 * values and PrimeProjectivePoint points bound to this curve. Base-class code that creates, copies
 * or clones points therefore runs through those two types.
 */
package app.codec;

import java.math.BigInteger;

/**
 * The NIST P-256 curve, which the library has the point and field formulas for (PrimeProjectivePoint,
 * Field256Ops) but no curve class, so that the tests can reach them.
 */
final class P256TestCurve extends ECCurve.AbstractFpCurve {
    /**
     * Created once per instance, after super returns but before the constructor body sets a and b;
     * getInfinity always hands back this same object.
     */
    private final PrimeProjectivePoint infinity = new PrimeProjectivePoint(this);

    P256TestCurve() {
        super(Field256Element.Q);
        // a is Q − 3, the field's representation of −3.
        a = fromBigInteger(Field256Element.Q.subtract(BigInteger.valueOf(3)));
        b = fromBigInteger(new BigInteger("5AC635D8AA3A93E7B3EBBD55769886BC651D06B0CC53B0F63BCE3C3E27D2604B", 16));
        order = new BigInteger("FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551", 16);
        cofactor = BigInteger.ONE;
        // Points use Jacobian projective coordinates.
        coord = COORD_JACOBIAN;
    }

    @Override
    public int getFieldSize() {
        return 256;
    }

    @Override
    public FieldElement fromBigInteger(BigInteger x) {
        return new Field256Element(x);
    }

    @Override
    public CurvePointBase getInfinity() {
        return infinity;
    }

    @Override
    protected ECCurve cloneCurve() {
        return new P256TestCurve();
    }

    @Override
    protected CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new PrimeProjectivePoint(this, x, y, withCompression);
    }
}
