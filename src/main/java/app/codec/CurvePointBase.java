/*
 * Point arithmetic is split between the subclasses and this class. Subclasses provide add, twice
 * and negate, and this class builds scalar multiplication, normalization, validity, encoding and
 * equality on them. Points in projective systems keep their z values in zs, sized by
 * getInitialZCoords from the curve's coordinate system. normalize divides those z values out with
 * one field inversion. Encoding, equality and hashing all work on the normalized point, so two
 * representations of one point compare equal and encode alike.
 */
package app.codec;

import java.math.BigInteger;

/**
 * A point of an elliptic curve, in the coordinate system of its curve: affine (x, y), projective
 * or Jacobian (x, y, z), or for binary curves lambda (x, λ = x + y/x, z). A point with null
 * coordinates is the point at infinity. Points are immutable. Named curves' points extend
 * {@link ECPointBase} (prime field) or {@link AbstractPointWithCoords} (binary field) and supply
 * add, twice and negate.
 */
public abstract class CurvePointBase {
    /**
     * One shared empty array serves the affine systems, which store no z.
     */
    protected static final FieldElement[] EMPTY_ZS = new FieldElement[0];

    protected ECCurve curve;
    protected FieldElement x;
    protected FieldElement y;
    protected FieldElement[] zs;
    protected boolean compressed;

    protected CurvePointBase(ECCurve curve, FieldElement x, FieldElement y) {
        this(curve, x, y, getInitialZCoords(curve));
    }

    protected CurvePointBase(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.zs = zs;
    }

    /**
     * A null curve counts as affine, so the later curve.fromBigInteger call is reached only when a
     * curve is present.
     */
    protected static FieldElement[] getInitialZCoords(ECCurve curve) {
        int coord = curve == null ? ECCurve.COORD_AFFINE : curve.getCoordinateSystem();
        switch (coord) {
            case ECCurve.COORD_AFFINE:
            case ECCurve.COORD_LAMBDA_AFFINE:
                return EMPTY_ZS;
            default:
                break;
        }
        FieldElement one = curve.fromBigInteger(CoordinateSystem.ONE);
        switch (coord) {
            case ECCurve.COORD_JACOBIAN_CHUDNOVSKY:
                // Chudnovsky Jacobian keeps z, z² and z³, and all three are one when z is one.
                return new FieldElement[] {one, one, one};
            case ECCurve.COORD_JACOBIAN_MODIFIED:
                // Modified Jacobian keeps z and a·z⁴, which at z = 1 is the curve's a.
                return new FieldElement[] {one, curve.getA()};
            default:
                return new FieldElement[] {one};
        }
    }

    public abstract CurvePointBase add(CurvePointBase b);

    public abstract CurvePointBase negate();

    public abstract CurvePointBase twice();

    /** Whether y (or λ) of this normalized point is odd, as the compressed encoding records. */
    protected abstract boolean getCompressionYTilde();

    /** Whether the normalized point satisfies the curve equation. */
    protected abstract boolean satisfiesCurveEquation();

    public ECCurve getCurve() {
        return curve;
    }

    protected int getCurveCoordinateSystem() {
        return curve == null ? ECCurve.COORD_AFFINE : curve.getCoordinateSystem();
    }

    public boolean isInfinity() {
        // Null coordinates or a zero first z both mean infinity. Affine points have no z, so only
        // the null test applies to them.
        return x == null || y == null || (zs.length > 0 && zs[0].isZero());
    }

    /** The x coordinate as stored (projective for a projective point). */
    public FieldElement getXCoord() {
        return x;
    }

    /** The y coordinate; binary points in lambda coordinates give y computed from λ. */
    public FieldElement getYCoord() {
        return y;
    }

    public FieldElement getZCoord(int index) {
        return (index < 0 || index >= zs.length) ? null : zs[index];
    }

    public FieldElement getRawXCoord() {
        return x;
    }

    public FieldElement getRawYCoord() {
        return y;
    }

    public boolean isNormalized() {
        int coord = getCurveCoordinateSystem();
        // Affine systems are always normalized; a projective point is normalized once its first z
        // is one.
        return coord == ECCurve.COORD_AFFINE || coord == ECCurve.COORD_LAMBDA_AFFINE || isInfinity()
            || zs[0].isOne();
    }

    /** The affine x; the point must be normalized. */
    public FieldElement getAffineXCoord() {
        checkNormalized();
        return getXCoord();
    }

    /** The affine y; the point must be normalized. */
    public FieldElement getAffineYCoord() {
        checkNormalized();
        return getYCoord();
    }

    private void checkNormalized() {
        if (!isNormalized()) {
            throw new IllegalStateException("point not in normal form");
        }
    }

    /**
     * The same point with z = 1 (affine coordinates in the curve's system).
     */
    public CurvePointBase normalize() {
        if (isInfinity()) {
            return this;
        }
        switch (getCurveCoordinateSystem()) {
            case ECCurve.COORD_AFFINE:
            case ECCurve.COORD_LAMBDA_AFFINE:
                return this;
            default: {
                FieldElement z = getZCoord(0);
                // When z is already one, the point is returned without an inversion.
                if (z.isOne()) {
                    return this;
                }
                return normalize(z.invert());
            }
        }
    }

    /**
     * Homogeneous and lambda-projective coordinates divide x and y by z. The Jacobian family
     * divides x by z² and y by z³, so zInv is squared and cubed first.
     */
    protected CurvePointBase normalize(FieldElement zInv) {
        switch (getCurveCoordinateSystem()) {
            case ECCurve.COORD_HOMOGENEOUS:
            case ECCurve.COORD_LAMBDA_PROJECTIVE:
                return createScaledPoint(zInv, zInv);
            case ECCurve.COORD_JACOBIAN:
            case ECCurve.COORD_JACOBIAN_CHUDNOVSKY:
            case ECCurve.COORD_JACOBIAN_MODIFIED: {
                FieldElement zInv2 = zInv.square();
                FieldElement zInv3 = zInv2.multiply(zInv);
                return createScaledPoint(zInv2, zInv3);
            }
            default:
                throw new IllegalStateException("not a projective coordinate system");
        }
    }

    /**
     * Builds a point from the scaled raw x and y and keeps the compression flag.
     */
    protected CurvePointBase createScaledPoint(FieldElement sx, FieldElement sy) {
        return getCurve().createRawPoint(getRawXCoord().multiply(sx), getRawYCoord().multiply(sy), compressed);
    }

    /** Whether the point lies on its curve (infinity does). */
    public boolean isValid() {
        return isInfinity() || satisfiesCurveEquation();
    }

    /**
     * k·this by left-to-right double-and-add; a negative k multiplies the negated point.
     */
    public CurvePointBase multiply(BigInteger k) {
        // Zero or infinity gives infinity at once. Otherwise the loop runs over |k|, and a
        // negative sign is moved onto the base point.
        int sign = k.signum();
        if (sign == 0 || isInfinity()) {
            return getCurve().getInfinity();
        }
        BigInteger e = k.abs();
        CurvePointBase base = sign < 0 ? negate() : this;
        CurvePointBase r = getCurve().getInfinity();
        // Bits are read from the top, with one doubling per bit and one add per set bit. For k = 5
        // (binary 101), r becomes P, then 2P, then 4P + P = 5P.
        for (int i = e.bitLength() - 1; i >= 0; --i) {
            r = r.twice();
            if (e.testBit(i)) {
                r = r.add(base);
            }
        }
        // The result is normalized before it is returned, so callers get affine coordinates.
        return r.normalize();
    }

    /**
     * The SEC 1 encoding: 0x00 for infinity, else 0x02/0x03 + X when compressed, or
     * 0x04 + X + Y.
     */
    public byte[] getEncoded(boolean compress) {
        if (isInfinity()) {
            return new byte[1];
        }
        CurvePointBase normed = normalize();
        // The coordinates come from the normalized point, so a projective point encodes its affine
        // values. With 32-byte coordinates the result is 33 bytes compressed or 65 uncompressed.
        byte[] xb = normed.getXCoord().getEncoded();
        if (compress) {
            byte[] po = new byte[xb.length + 1];
            // The prefix records the parity bit, so a decoder can pick one of the two y values for
            // this x.
            po[0] = (byte) (normed.getCompressionYTilde() ? 0x03 : 0x02);
            System.arraycopy(xb, 0, po, 1, xb.length);
            return po;
        }
        byte[] yb = normed.getYCoord().getEncoded();
        byte[] po = new byte[xb.length + yb.length + 1];
        po[0] = 0x04;
        System.arraycopy(xb, 0, po, 1, xb.length);
        System.arraycopy(yb, 0, po, xb.length + 1, yb.length);
        return po;
    }

    public byte[] getEncoded() {
        return getEncoded(compressed);
    }

    /**
     * Same curve and the same affine point.
     */
    public boolean equals(CurvePointBase other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        ECCurve c1 = getCurve();
        ECCurve c2 = other.getCurve();
        // The same curve instance passes at once. A null curve against a non-null one fails;
        // otherwise equalsCurve decides.
        if (c1 != c2 && (c1 == null || !c1.equalsCurve(c2))) {
            return false;
        }
        boolean i1 = isInfinity();
        boolean i2 = other.isInfinity();
        if (i1 || i2) {
            return i1 && i2;
        }
        CurvePointBase p1 = normalize();
        CurvePointBase p2 = other.normalize();
        // Coordinates are compared as integers after normalization, so different projective
        // representations of one point are equal.
        return p1.getXCoord().toBigInteger().equals(p2.getXCoord().toBigInteger())
            && p1.getYCoord().toBigInteger().equals(p2.getYCoord().toBigInteger());
    }

    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof CurvePointBase && equals((CurvePointBase) other));
    }

    @Override
    public int hashCode() {
        ECCurve c = getCurve();
        // Hashes the curve and the normalized coordinates, the same data equals compares, so equal
        // points hash alike.
        int hc = c == null ? 0 : ~c.hashCode();
        if (!isInfinity()) {
            CurvePointBase p = normalize();
            hc ^= p.getXCoord().toBigInteger().hashCode() * 17;
            hc ^= p.getYCoord().toBigInteger().hashCode() * 257;
        }
        return hc;
    }

    /**
     * A point of a curve over a prime field.
     */
    public abstract static class ECPointBase extends CurvePointBase {
        protected ECPointBase(ECCurve curve, FieldElement x, FieldElement y) {
            super(curve, x, y);
        }

        protected ECPointBase(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
            super(curve, x, y, zs);
        }

        @Override
        protected boolean getCompressionYTilde() {
            // getAffineYCoord throws unless the point is normalized; getEncoded calls this on the
            // normalized copy.
            return getAffineYCoord().testBitZero();
        }

        @Override
        protected boolean satisfiesCurveEquation() {
            CurvePointBase p = normalize();
            FieldElement px = p.getXCoord();
            FieldElement py = p.getYCoord();
            FieldElement lhs = py.square();
            // Checks y² = x³ + ax + b, with the right side evaluated as (x² + a)·x + b.
            FieldElement rhs = px.square().add(curve.getA()).multiply(px).add(curve.getB());
            return lhs.toBigInteger().equals(rhs.toBigInteger());
        }
    }

    /**
     * A point of a curve over a binary field GF(2^m). In the lambda coordinate systems the
     * stored y is λ = x + y/x, and {@link #getYCoord()} gives y back.
     */
    public abstract static class AbstractPointWithCoords extends CurvePointBase {
        protected AbstractPointWithCoords(ECCurve curve, FieldElement x, FieldElement y) {
            super(curve, x, y);
        }

        protected AbstractPointWithCoords(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
            super(curve, x, y, zs);
        }

        @Override
        public FieldElement getYCoord() {
            int coord = getCurveCoordinateSystem();
            if (coord != ECCurve.COORD_LAMBDA_AFFINE && coord != ECCurve.COORD_LAMBDA_PROJECTIVE) {
                return y;
            }
            FieldElement fx = x;
            FieldElement fl = y;
            // y/x has no value at x = 0, so the stored value is returned unchanged there, and
            // likewise at infinity.
            if (isInfinity() || fx.isZero()) {
                return fl;
            }
            // From λ = x + y/x it follows that y/x = λ + x, because addition in GF(2^m) is its own
            // inverse. So y = (λ + x)·x.
            FieldElement fy = fl.add(fx).multiply(fx);
            if (coord == ECCurve.COORD_LAMBDA_PROJECTIVE) {
                FieldElement z = zs[0];
                if (!z.isOne()) {
                    // In lambda-projective coordinates the product is divided by z, unless z is
                    // already one.
                    fy = fy.divide(z);
                }
            }
            return fy;
        }

        @Override
        protected boolean getCompressionYTilde() {
            FieldElement fx = getRawXCoord();
            if (fx.isZero()) {
                return false;
            }
            FieldElement fy = getRawYCoord();
            int coord = getCurveCoordinateSystem();
            if (coord == ECCurve.COORD_LAMBDA_AFFINE || coord == ECCurve.COORD_LAMBDA_PROJECTIVE) {
                // λ + x equals y/x, and bit zero of a sum in GF(2^m) is the XOR of the bit zeros.
                // This gives the parity of y/x without a division.
                return fy.testBitZero() != fx.testBitZero();
            }
            // Raw coordinates are used here, so the point must already be normalized, as
            // getEncoded ensures.
            return fy.divide(fx).testBitZero();
        }

        @Override
        protected boolean satisfiesCurveEquation() {
            CurvePointBase p = normalize();
            FieldElement px = p.getXCoord();
            FieldElement py = p.getYCoord();
            // Checks the binary-curve equation y² + xy = x³ + ax² + b, with the right side
            // evaluated as x²·(x + a) + b.
            FieldElement lhs = py.square().add(px.multiply(py));
            FieldElement rhs = px.square().multiply(px.add(curve.getA())).add(curve.getB());
            return lhs.toBigInteger().equals(rhs.toBigInteger());
        }
    }
}
