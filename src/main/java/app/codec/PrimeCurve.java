/*
 * Defines one fixed prime-field elliptic curve. The constructor sets the field prime, the
 * coefficients a and b, the group order and a cofactor of 1. The overrides build every point as a
 * JacobianPoint over LimbHolder field elements.
 */
package app.codec;

import java.math.BigInteger;

public final class PrimeCurve extends ECCurve.AbstractFpCurve {
    public static final BigInteger PRIME = new BigInteger(1, Hex.decode("FFFFFFFDFFFFFFFFFFFFFFFFFFFFFFFF"));

    /**
     * One infinity point is made per curve instance and handed out by getInfinity.
     */
    protected JacobianPoint infinity = new JacobianPoint(this);

    @Override
    protected final ECCurve cloneCurve() {
        // The copy is a new curve with the same constants, because every parameter comes from the
        // constructor.
        return new PrimeCurve();
    }

    @Override
    public final boolean supportsCoordinateSystem(final int coordinateSystem) {
        // Only coordinate system 2 is accepted, which matches the coord value set in the
        // constructor.
        return coordinateSystem == 2;
    }

    @Override
    public final FieldElement fromBigInteger(final BigInteger x) {
        return new LimbHolder(x);
    }

    @Override
    protected final CurvePointBase createRawPoint(
            final FieldElement x,
            final FieldElement y,
            final boolean withCompression)
    {
        return new JacobianPoint(this, x, y, withCompression);
    }

    @Override
    public final CurvePointBase getInfinity() {
        return infinity;
    }

    public PrimeCurve() {
        super(PRIME);
        this.a = fromBigInteger(new BigInteger(1, Hex.decode("FFFFFFFDFFFFFFFFFFFFFFFFFFFFFFFC")));
        this.b = fromBigInteger(new BigInteger(1, Hex.decode("E87579C11079F43DD824993C2CEE5ED3")));
        this.order = new BigInteger(1, Hex.decode("FFFFFFFE0000000075A30D1B9038A115"));
        this.cofactor = BigInteger.valueOf(1);
        this.coord = 2;
    }

    @Override
    public final int getFieldSize() {
        // Deriving the size from PRIME's bit length keeps it in step with the modulus.
        return PRIME.bitLength();
    }
}
