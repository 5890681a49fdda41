package app.codec;

import java.math.BigInteger;

/**
 * Defines a fixed curve over a 283-bit binary field with a = 0, b = 1, cofactor 4 and the given
 * order. It creates its elements as BinaryField283Element and its points as BinaryFieldPoint.
 */
public final class Sect283k1Curve extends ECCurve.AbstractF2mCurve {
    /**
     * The single point at infinity that getInfinity returns.
     */
    protected BinaryFieldPoint infinity = new BinaryFieldPoint(this);

    public Sect283k1Curve() {
        super(283, 5, 7, 12);
        a = fromBigInteger(BigInteger.valueOf(0L));
        b = fromBigInteger(BigInteger.valueOf(1L));
        order = new BigInteger(1,
                Hex.decode("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE9AE2ED07577265DFF7F94451E061E163C61"));
        cofactor = BigInteger.valueOf(4L);
        // The only coordinate system supportsCoordinateSystem accepts.
        coord = 6;
    }

    @Override
    public final CurvePointBase getInfinity() {
        return infinity;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger input) {
        return new BinaryField283Element(input);
    }

    @Override
    protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean flag) {
        return new BinaryFieldPoint(this, x, y, flag);
    }

    @Override
    protected final ECCurve cloneCurve() {
        // Returns a fresh instance with the same fixed parameters.
        return new Sect283k1Curve();
    }

    @Override
    public final int getFieldSize() {
        return 283;
    }

    @Override
    public final boolean supportsCoordinateSystem(int i) {
        return i == 6;
    }
}
