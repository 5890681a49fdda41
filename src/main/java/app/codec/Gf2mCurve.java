/*
 * Fixed elliptic curve over a 283-bit binary field. The constructor sets coefficient a to 1, b,
 * the group order and cofactor 2 from constants, and selects coordinate system 6, the only one
 * supportsCoordinateSystem accepts. Field elements are BinaryField283Element and points are
 * BinaryPoint; cloneCurve builds a new instance with the same constants.
 */
package app.codec;

import java.math.BigInteger;

public final class Gf2mCurve extends ECCurve.AbstractF2mCurve {
    /**
     * One point at infinity per curve instance, returned by getInfinity.
     */
    protected BinaryPoint infinity = new BinaryPoint(this);

    public Gf2mCurve() {
        super(283, 5, 7, 12);
        this.a = fromBigInteger(BigInteger.valueOf(1));
        this.b = fromBigInteger(new BigInteger(1, Hex.decode("027B680AC8B8596DA5A4AF8A19A0303FCA97FD7645309FA2A581485AF6263E313B79A2F5")));
        this.order = new BigInteger(1, Hex.decode("03FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEF90399660FC938A90165B042A7CEFADB307"));
        this.cofactor = BigInteger.valueOf(2);
        this.coord = 6;
    }

    @Override
    public final CurvePointBase getInfinity() {
        return infinity;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger value) {
        return new BinaryField283Element(value);
    }

    @Override
    protected final CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean isCompressed) {
        return new BinaryPoint(this, x, y, isCompressed);
    }

    @Override
    protected final ECCurve cloneCurve() {
        return new Gf2mCurve();
    }

    @Override
    public final int getFieldSize() {
        return 283;
    }

    @Override
    public final boolean supportsCoordinateSystem(int coordinate) {
        return coordinate == 6;
    }
}
