/*
 * Defines a fixed prime-field elliptic curve whose field prime, coefficients a and b, group order
 * and cofactor of 1 are hex constants parsed as unsigned big-endian integers. Points are
 * PrimePoint instances over BigFieldElement values. Only coordinate system 2 is supported,
 * matching the coord value set in the constructor.
 */
package app.codec;

import java.math.BigInteger;

public final class PrimeCurve2 extends ECCurve.AbstractFpCurve {

    public static final BigInteger fieldPrime;

    /**
     * Java initializes this after the superclass constructor returns but before a and b are
     * assigned; getInfinity returns this same instance every time.
     */
    protected PrimePoint fieldElements = new PrimePoint(this);

    public PrimeCurve2() {

        // fieldPrime is already set here because the static initializer runs before any instance
        // is created.
        super(fieldPrime);

        a = fromBigInteger(new BigInteger(1,
            Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFC")));

        b = fromBigInteger(new BigInteger(1,
            Hex.decode("B3312FA7E23EE7E4988E056BE3F82D19181D9C6EFE8141120314088F5013875AC656398D8A2ED19D2A85C8EDD3EC2AEF")));

        order = new BigInteger(1,
            Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFC7634D81F4372DDF581A0DB248B0A77AECEC196ACCC52973"));

        cofactor = BigInteger.valueOf(1L);
        coord = 2;
    }

    @Override
    public final int getFieldSize() {
        return fieldPrime.bitLength();
    }

    @Override
    public final CurvePointBase getInfinity() {
        return fieldElements;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger integer) {
        return new BigFieldElement(integer);
    }

    @Override
    protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y,
        boolean compressed)
    {
        return new PrimePoint(this, x, y, compressed);
    }

    @Override
    protected final ECCurve cloneCurve() {
        // A clone is a new instance, which parses the same constants again.
        return new PrimeCurve2();
    }

    @Override
    public final boolean supportsCoordinateSystem(int i) {
        return (i == 2);
    }

    static {
        fieldPrime = new BigInteger(1,
            Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFF"));
    }
}
