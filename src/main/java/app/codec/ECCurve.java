/*
 * Holds a curve's field, coefficients a and b, subgroup order, cofactor and current coordinate
 * system, and turns coordinates or SEC 1 encodings into points. Subclasses supply the field
 * mapping (fromBigInteger), the raw point factory and decompression. createPoint, validatePoint
 * and decodePoint are built on these, so every decoded point passes through either decompressPoint
 * or validatePoint. Subclasses must set a and b before points are decoded or curves compared,
 * because decompression, equality and hashing all read them. Order and cofactor play no part in
 * equality.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An elliptic curve over a finite field: its coefficients a and b, the order of its base point's
 * subgroup and the cofactor, the coordinate system its points use, and the creation, validation
 * and decoding of points. Named curves extend {@link AbstractFpCurve} (prime field,
 * y² = x³ + ax + b) or {@link AbstractF2mCurve} (binary field, y² + xy = x³ + ax² + b).
 */
public abstract class ECCurve {
    /**
     * Codes for the coord field. The base class only accepts COORD_AFFINE.
     */
    public static final int COORD_AFFINE = 0;
    public static final int COORD_HOMOGENEOUS = 1;
    public static final int COORD_JACOBIAN = 2;
    public static final int COORD_JACOBIAN_CHUDNOVSKY = 3;
    public static final int COORD_JACOBIAN_MODIFIED = 4;
    public static final int COORD_LAMBDA_AFFINE = 5;
    public static final int COORD_LAMBDA_PROJECTIVE = 6;

    protected CoordinateValue field;
    /**
     * Set by subclasses. Both decompression formulas and equalsCurve read a and b.
     */
    protected FieldElement a;
    protected FieldElement b;
    protected BigInteger order;
    protected BigInteger cofactor;
    /**
     * F2m createPoint and decompressPoint read this to decide whether a point's second coordinate
     * is y or λ.
     */
    protected int coord = COORD_AFFINE;

    protected ECCurve(CoordinateValue field) {
        this.field = field;
    }

    public abstract int getFieldSize();

    public abstract FieldElement fromBigInteger(BigInteger x);

    public abstract CurvePointBase getInfinity();

    protected abstract ECCurve cloneCurve();

    protected abstract CurvePointBase createRawPoint(FieldElement x, FieldElement y, boolean withCompression);

    /**
     * Finds the point with the given x whose y has the given low bit (yTilde), for decoding a
     * compressed point.
     */
    protected abstract CurvePointBase decompressPoint(int yTilde, BigInteger x);

    public boolean supportsCoordinateSystem(int coordinateSystem) {
        // Subclasses that handle projective or lambda systems override this to accept their codes.
        return coordinateSystem == COORD_AFFINE;
    }

    public CoordinateValue getField() {
        return field;
    }

    public FieldElement getA() {
        return a;
    }

    public FieldElement getB() {
        return b;
    }

    public int getCoordinateSystem() {
        return coord;
    }

    /**
     * Creates the point with affine coordinates (x, y) in this curve's coordinate system, without
     * checking that it lies on the curve.
     */
    public CurvePointBase createPoint(BigInteger x, BigInteger y) {
        // Both coordinates are mapped into the field first. The result is marked uncompressed.
        return createRawPoint(fromBigInteger(x), fromBigInteger(y), false);
    }

    /**
     * Creates the point (x, y) and checks that it lies on the curve.
     */
    public CurvePointBase validatePoint(BigInteger x, BigInteger y) {
        CurvePointBase p = createPoint(x, y);
        // isValid is the curve-membership test. createPoint alone never performs it.
        if (!p.isValid()) {
            throw new IllegalArgumentException("Invalid point coordinates");
        }
        return p;
    }

    /**
     * Decodes a point in the SEC 1 encoding: 0x00 for infinity, 0x02/0x03 + X compressed,
     * 0x04 + X + Y uncompressed, 0x06/0x07 + X + Y hybrid.
     */
    public CurvePointBase decodePoint(byte[] encoded) {
        CurvePointBase p;
        // The coordinate byte length rounds the field's bit size up. For a 163-bit field it is
        // (163 + 7) / 8 = 21, so a compressed encoding is 22 bytes and an uncompressed one is 43.
        int expectedLength = (getFieldSize() + 7) / 8;
        byte type = encoded[0];
        switch (type) {
            case 0x00:
                if (encoded.length != 1) {
                    throw new IllegalArgumentException("Incorrect length for infinity encoding");
                }
                p = getInfinity();
                break;
            case 0x02:
            case 0x03: {
                if (encoded.length != expectedLength + 1) {
                    throw new IllegalArgumentException("Incorrect length for compressed encoding");
                }
                // X is read as an unsigned big-endian integer, so a leading 0x80 byte doesn't make
                // it negative.
                BigInteger x = new BigInteger(1, java.util.Arrays.copyOfRange(encoded, 1, 1 + expectedLength));
                // The low bit of the type byte is yTilde: 0x02 gives 0 and 0x03 gives 1.
                p = decompressPoint(type & 1, x);
                // Decompression only ensures a root exists, so the resulting point is still
                // checked for validity.
                if (!p.isValid()) {
                    throw new IllegalArgumentException("Invalid point");
                }
                break;
            }
            case 0x04:
            case 0x06:
            case 0x07: {
                if (encoded.length != 2 * expectedLength + 1) {
                    throw new IllegalArgumentException("Incorrect length for uncompressed/hybrid encoding");
                }
                BigInteger x = new BigInteger(1, java.util.Arrays.copyOfRange(encoded, 1, 1 + expectedLength));
                BigInteger y = new BigInteger(1, java.util.Arrays.copyOfRange(encoded, 1 + expectedLength, encoded.length));
                // Hybrid encodings repeat y's parity in the type byte: 0x06 requires an even y and
                // 0x07 an odd y. Type 0x04 skips this check.
                if (type != 0x04 && y.testBit(0) != (type == 0x07)) {
                    throw new IllegalArgumentException("Inconsistent Y coordinate in hybrid encoding");
                }
                // Uncompressed coordinates go through validatePoint, which throws if the point is
                // off the curve.
                p = validatePoint(x, y);
                break;
            }
            default:
                throw new IllegalArgumentException("Invalid point encoding 0x" + Integer.toString(type, 16));
        }
        // Only the one-byte 0x00 form may produce the point at infinity. Any other type that
        // yields it is rejected.
        if (type != 0x00 && p.isInfinity()) {
            throw new IllegalArgumentException("Invalid infinity encoding");
        }
        return p;
    }

    /**
     * Same field, same coefficients.
     */
    public boolean equalsCurve(ECCurve other) {
        // a and b are compared as integers, so field elements of different classes with equal
        // values still match. Order, cofactor and coordinate system are ignored.
        return this == other
            || (other != null
                && getField().equals(other.getField())
                && getA().toBigInteger().equals(other.getA().toBigInteger())
                && getB().toBigInteger().equals(other.getB().toBigInteger()));
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof ECCurve && equalsCurve((ECCurve) obj));
    }

    @Override
    public int hashCode() {
        // Built from the same three parts as equalsCurve so equal curves hash alike. The rotations
        // stop a and b from cancelling each other when they are equal.
        return getField().hashCode() ^ Integer.rotateLeft(getA().toBigInteger().hashCode(), 8)
            ^ Integer.rotateLeft(getB().toBigInteger().hashCode(), 16);
    }

    /**
     * A curve y² = x³ + ax + b over the prime field GF(q).
     */
    public abstract static class AbstractFpCurve extends ECCurve {
        protected AbstractFpCurve(BigInteger q) {
            super(new CoordinateValue(q, 1));
        }

        @Override
        protected CurvePointBase decompressPoint(int yTilde, BigInteger x1) {
            FieldElement x = fromBigInteger(x1);
            // Computes (x² + a)·x + b, which is x³ + ax + b, the right side of the curve equation.
            FieldElement rhs = x.square().add(a).multiply(x).add(b);
            FieldElement y = rhs.sqrt();
            // A null root means the right side has no square root, so no point has this x.
            if (y == null) {
                throw new IllegalArgumentException("Invalid point compression");
            }
            // The two roots are y and −y. For an odd prime these differ in parity, so negating
            // picks the root whose low bit equals yTilde.
            if (y.testBitZero() != (yTilde == 1)) {
                y = y.negate();
            }
            return createRawPoint(x, y, true);
        }
    }

    /**
     * A curve y² + xy = x³ + ax² + b over GF(2^m) with reduction polynomial
     * x^m + x^k3 + x^k2 + x^k1 + 1 (k2 = k3 = 0 for a trinomial). Points in the lambda coordinate
     * systems hold λ = x + y/x in place of y.
     */
    public abstract static class AbstractF2mCurve extends ECCurve {
        protected final int m;
        protected final int k1;
        protected final int k2;
        protected final int k3;

        protected AbstractF2mCurve(int m, int k1, int k2, int k3) {
            super(new CoordinateValue(CoordinateSystem.TWO, m));
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
        }

        @Override
        public CurvePointBase createPoint(BigInteger x, BigInteger y) {
            FieldElement fx = fromBigInteger(x);
            FieldElement fy = fromBigInteger(y);
            // In the lambda systems the point stores λ = x + y/x in place of y, so y is converted
            // here.
            if (coord == COORD_LAMBDA_AFFINE || coord == COORD_LAMBDA_PROJECTIVE) {
                if (fx.isZero()) {
                    // With x = 0 the curve equation reduces to y² = b. λ is undefined, so y is
                    // checked against b and kept as it is.
                    if (!fy.square().equals(b)) {
                        throw new IllegalArgumentException("Invalid point coordinates");
                    }
                } else {
                    // Computes λ as y divided by x, plus x.
                    fy = fy.divide(fx).add(fx);
                }
            }
            return createRawPoint(fx, fy, false);
        }

        @Override
        protected CurvePointBase decompressPoint(int yTilde, BigInteger x1) {
            FieldElement xp = fromBigInteger(x1);
            FieldElement yp = null;
            if (xp.isZero()) {
                // With x = 0 the equation is y² = b, and y is its square root.
                yp = b.sqrt();
            } else {
                // Dividing y² + xy = x³ + ax² + b by x² and setting z = y/x gives z² + z = x + a +
                // b/x², which is this beta.
                FieldElement beta = xp.square().invert().multiply(b).add(a).add(xp);
                FieldElement z = solveQuadraticEquation(beta);
                if (z != null) {
                    // If z solves z² + z = beta, so does z + 1, and the two differ in bit 0. The
                    // low bit selects between them.
                    if (z.testBitZero() != (yTilde == 1)) {
                        z = z.addOne();
                    }
                    // From z = y/x, the lambda systems store λ = x + z and the others store y =
                    // z·x.
                    if (coord == COORD_LAMBDA_AFFINE || coord == COORD_LAMBDA_PROJECTIVE) {
                        yp = z.add(xp);
                    } else {
                        yp = z.multiply(xp);
                    }
                }
            }
            if (yp == null) {
                // No solution of the quadratic means the compressed x is not on the curve.
                throw new IllegalArgumentException("Invalid point compression");
            }
            return createRawPoint(xp, yp, true);
        }

        /**
         * Solves z² + z = beta (m odd, by the half-trace); null when there is no solution.
         */
        protected FieldElement solveQuadraticEquation(FieldElement beta) {
            if (beta.isZero()) {
                // Zero is a root of z² + z = 0, so beta = 0 returns z = 0.
                return beta;
            }
            FieldElement z = beta.halfTrace();
            // The half-trace is a candidate root. Squaring it and adding it back confirms it, and
            // any other result means there is no root.
            return z.square().add(z).equals(beta) ? z : null;
        }
    }
}
