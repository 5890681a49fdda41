/*
 * Defines a binary-field elliptic curve of degree 163 whose coefficients a and b and whose group
 * order are decoded from fixed hex strings as unsigned BigIntegers, with cofactor 2. Field
 * elements come from Sect163FieldElement and raw points from CurvePoint. cloneCurve rebuilds the
 * whole curve by running this constructor again.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryCurve163 extends ECCurve.AbstractF2mCurve {
    /**
     * One CurvePoint built with only the curve, made once per instance and returned by
     * getInfinity.
     */
    protected CurvePoint pointFactory = new CurvePoint(this);

    public BinaryCurve163() {
        super(163, 3, 6, 7);
        this.a = this.fromBigInteger(new BigInteger(1, Hex.decode("07B6882CAAEFA84F9554FF8428BD88E246D2782AE2")));
        this.b = this.fromBigInteger(new BigInteger(1, Hex.decode("0713612DCDDCB40AAB946BDA29CA91F73AF958AFD9")));
        this.order = new BigInteger(1, Hex.decode("03FFFFFFFFFFFFFFFFFFFF48AAB689C29CA710279B"));
        this.cofactor = BigInteger.valueOf(2L);
        this.coord = 6;
    }

    @Override
    public final CurvePointBase getInfinity() {
        return this.pointFactory;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger value) {
        return new Sect163FieldElement(value);
    }

    @Override
    protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new CurvePoint(this, x, y, withCompression);
    }

    @Override
    protected final ECCurve cloneCurve() {
        return new BinaryCurve163();
    }

    @Override
    public final int getFieldSize() {
        return 163;
    }

    @Override
    public final boolean supportsCoordinateSystem(int coordinateSystem) {
        // Keep this check in step with the coord value set in the constructor, since any other
        // coordinate system is reported unsupported.
        return coordinateSystem == 6;
    }
}
