/*
 * Defines a binary-field elliptic curve of field size 163, fixing its coefficients, order and
 * cofactor in the constructor, and builds field elements and points with the matching element and
 * binary point classes.
 */
package app.codec;

import java.math.BigInteger;

public final class Sect163Curve extends ECCurve.AbstractF2mCurve
{

    /**
     * One point-at-infinity instance per curve, returned by every getInfinity call.
     */
    protected BinaryCurvePoint infinity = new BinaryCurvePoint(this);

    public Sect163Curve()
    {
        super(163, 3, 6, 7);

        this.a = fromBigInteger(BigInteger.valueOf(1));
        this.b = fromBigInteger(new BigInteger(1, Hex.decode("020A601907B8C953CA1481EB10512F78744A3205FD")));
        this.order = new BigInteger(1, Hex.decode("040000000000000000000292FE77E70C12A4234C33"));
        this.cofactor = BigInteger.valueOf(2);

        this.coord = 6;
    }

    @Override
    public final CurvePointBase getInfinity()
    {
        return infinity;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x)
    {
        return new Sect163FieldElement(x);
    }

    @Override
    protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression)
    {
        return new BinaryCurvePoint(this, x, y, withCompression);
    }

    @Override
    protected final ECCurve cloneCurve()
    {
        // Cloning builds a new curve from the same constants rather than copying this instance.
        return new Sect163Curve();
    }

    @Override
    public final int getFieldSize()
    {
        return 163;
    }

    @Override
    public final boolean supportsCoordinateSystem(int coordinateSystem)
    {
        // Only the coordinate system code set in the constructor is supported.
        return coordinateSystem == 6;
    }
}
