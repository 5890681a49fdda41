/*
 * Defines one fixed elliptic curve over a binary field of size 193. The constructor fills in the
 * coefficients, group order and cofactor from hex constants, and the overrides build points and
 * field elements on this curve for the parent class to use.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryCurve193 extends ECCurve.AbstractF2mCurve
{
    /**
     * Shared per instance: getInfinity returns this same object on every call rather than building
     * a new one.
     */
    protected CurvePointImpl infinity = new CurvePointImpl(this);

    public BinaryCurve193()
    {
        super(193, 15, 0, 0);

        this.a = fromBigInteger(new BigInteger(1, Hex.decode("0017858FEB7A98975169E171F77B4087DE098AC8A911DF7B01")));
        this.b = fromBigInteger(new BigInteger(1, Hex.decode("00FDFB49BFE6C3A89FACADAA7A1E5BBC7CC1C2E5D831478814")));
        this.order = new BigInteger(1, Hex.decode("01000000000000000000000000C7F34A778F443ACC920EBA49"));
        this.cofactor = BigInteger.valueOf(2L);
        this.coord = 6;
    }

    @Override
    protected final ECCurve cloneCurve()
    {
        // Cloning builds a fresh instance, so the clone gets its own parameters and its own
        // infinity object instead of sharing this one's.
        return new BinaryCurve193();
    }

    @Override
    protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression)
    {
        return new CurvePointImpl(this, x, y, withCompression);
    }

    @Override
    public final int getFieldSize()
    {
        return 193;
    }

    @Override
    public final CurvePointBase getInfinity()
    {
        return this.infinity;
    }

    @Override
    public final boolean supportsCoordinateSystem(int coord)
    {
        // Only the value the constructor stores in coord counts as supported; any other value
        // returns false.
        return coord == 6;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger value)
    {
        return new SecT193FieldElement(value);
    }
}
