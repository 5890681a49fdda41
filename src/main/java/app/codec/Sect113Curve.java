package app.codec;

import java.math.BigInteger;

/**
 * Binary curve implementation for the 113-bit SEC2 curve.
 */
public final class Sect113Curve extends ECCurve.AbstractF2mCurve {

    /**
     * Field initializers run before the constructor body, so this point is built while a, b and
     * order are still unset.
     */
    protected BinaryCurvePoint3 pointFactory = new BinaryCurvePoint3(this);

    /**
     * Constructs the sect113 curve instance with the appropriate reduction parameters and coefficients.
     */
    public Sect113Curve() {
        // Field degree 113 with reduction term 9, i.e. the trinomial x^113 + x^9 + 1; the two
        // zeros leave the pentanomial terms unused.
        super(113, 9, 0, 0);
        // Signum 1 reads each hex value as unsigned, so a set top bit can't make a coefficient or
        // the order negative.
        this.a = fromBigInteger(new BigInteger(1, Hex.decode("003088250CA6E7C7FE649CE85820F7")));
        this.b = fromBigInteger(new BigInteger(1, Hex.decode("00E8BEE4D3E2260744188BE0E9C723")));
        this.order = new BigInteger(1, Hex.decode("0100000000000000D9CCEC8A39E56F"));
        // The curve has order times cofactor points in all.
        this.cofactor = BigInteger.valueOf(2L);

        // Must match supportsCoordinateSystem, which accepts only 6.
        this.coord = 6;
    }

    /**
     * Gets the point representing the point at infinity on this curve.
     *
     * @return the point at infinity
     */
    @Override
    public CurvePointBase getInfinity() {
        // Every call returns the same instance, built from the curve alone.
        return pointFactory;
    }

    /**
     * Creates a field element from the given BigInteger.
     *
     * @param x the BigInteger value
     * @return the field element
     */
    @Override
    public FieldElement fromBigInteger(BigInteger x) {
        return new SecT113FieldElement(x);
    }

    /**
     * Creates a point on this curve without validation.
     *
     * @param x the x-coordinate
     * @param y the y-coordinate
     * @param withCompression whether to create a compressed point
     * @return the point
     */
    @Override
    protected CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new BinaryCurvePoint3(this, x, y, withCompression);
    }

    /**
     * Creates a clone of this curve.
     *
     * @return the cloned curve
     */
    @Override
    protected ECCurve cloneCurve() {
        // Builds a fresh curve instead of copying fields, because the constructor fixes every
        // parameter.
        return new Sect113Curve();
    }

    /**
     * Gets the field size of this curve.
     *
     * @return the field size in bits
     */
    @Override
    public int getFieldSize() {
        return 113;
    }

    /**
     * Checks whether the given coordinate system is supported by this curve.
     *
     * @param coordinateSystem the coordinate system to check
     * @return true if the coordinate system is supported, false otherwise
     */
    @Override
    public boolean supportsCoordinateSystem(int coordinateSystem) {
        return coordinateSystem == 6;
    }
}
