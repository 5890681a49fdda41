/*
 * Defines a fixed elliptic curve over a prime field. The constructor sets the prime, coefficients
 * a and b, the order and a cofactor of 1 from fixed constants, and the overrides build field
 * elements and points on this curve. Each instance owns its own infinity point, and cloneCurve
 * returns a fresh instance with the same constants.
 */
package app.codec;

import java.math.BigInteger;

public final class PrimeFieldCurve2 extends ECCurve.AbstractFpCurve {
    public static final BigInteger prime = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC73"));
    protected CurvePoint5 infinityPoint;

    public PrimeFieldCurve2() {
        super(prime);
        this.infinityPoint = new CurvePoint5(this);
        this.a = fromBigInteger(new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC70")));
        this.b = fromBigInteger(new BigInteger(1, Hex.decode("B4E134D3FB59EB8BAB57274904664D5AF50388BA")));
        this.order = new BigInteger(1, Hex.decode("0100000000000000000000351EE786A818F3A1A16B"));
        this.cofactor = BigInteger.valueOf(1);
        this.coord = 2;
    }

    @Override
    public final int getFieldSize() {
        // Derived from the prime's bit length rather than stored.
        return prime.bitLength();
    }

    @Override
    public final CurvePointBase getInfinity() {
        return this.infinityPoint;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger bigInteger) {
        return new ECFieldElementImpl(bigInteger);
    }

    @Override
    protected final CurvePointBase createRawPoint(FieldElement fieldElement, FieldElement fieldElement2, boolean withCompression) {
        return new CurvePoint5(this, fieldElement, fieldElement2, withCompression);
    }

    @Override
    protected final ECCurve cloneCurve() {
        return new PrimeFieldCurve2();
    }

    /**
     * Only coordinate system 2 is accepted, the same value the constructor stores in coord.
     */
    @Override
    public final boolean supportsCoordinateSystem(int coordinateSystem) {
        return coordinateSystem == 2;
    }
}
