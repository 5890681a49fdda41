/*
 * Represents points on a binary-field elliptic curve whose stored y holds lambda rather than the
 * affine y, with one z coordinate as a shared denominator. Infinity has null coordinates. A point
 * with zero x is handled apart from the general formulas, and its stored y is used directly. add,
 * twice and negate build new points from the stored x, lambda and z, and getAffineYCoord converts
 * lambda back on demand. Each result keeps the compressed flag of the point the method was called
 * on.
 */
package app.codec;

public final class BinaryPoint2 extends CurvePointBase.AbstractPointWithCoords {

    public BinaryPoint2(ECCurve curve) {
        // Both coordinates null make this the point at infinity.
        this(curve, null, null, false);
    }

    @Override
    public final CurvePointBase add(CurvePointBase other) {
        if (this.isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        FieldElement thisX = this.x;
        FieldElement otherX = other.getXCoord();
        // A zero-x receiver is swapped to the argument side so the zero-x branch below handles it;
        // two zero-x points sum to infinity.
        if (thisX.isZero()) {
            if (otherX.isZero()) {
                return curve.getInfinity();
            }
            return other.add(this);
        }
        FieldElement thisY = this.y;
        FieldElement thisZ = this.zs[0];
        FieldElement otherY = other.getRawYCoord();
        FieldElement otherZ = other.getZCoord(0);
        boolean z1Unit = thisZ.isOne();
        FieldElement nx2 = otherX, u = otherY, nx1 = thisX, v = thisY;
        // Cross-multiply by the other point's z so both points share the denominator Z1·Z2; each
        // multiply is skipped when that z is one.
        if (!z1Unit) {
            nx2 = otherX.multiply(thisZ);
            u = otherY.multiply(thisZ);
        }
        boolean z2Unit = otherZ.isOne();
        if (!z2Unit) {
            nx1 = thisX.multiply(otherZ);
            v = thisY.multiply(otherZ);
        }
        FieldElement u2 = v.add(u);
        FieldElement zsx = nx1.add(nx2);
        // Equal x with equal lambdas means the same point, so it doubles; otherwise the points are
        // negatives and sum to infinity.
        if (zsx.isZero()) {
            return u2.isZero() ? twice() : curve.getInfinity();
        }
        // Adding a zero-x point falls back to affine arithmetic on the normalized receiver.
        if (otherX.isZero()) {
            CurvePointBase thisNorm = normalize();
            FieldElement tx = thisNorm.getAffineXCoord(), ty = thisNorm.getAffineYCoord();
            FieldElement lx2 = ty.add(otherY).divide(tx), beta = lx2.square().add(lx2).add(tx).add(curve.getA());
            // A zero result x takes sqrt(b) as its stored y, as the other zero-x results in add
            // and twice do.
            if (beta.isZero()) {
                return new BinaryPoint2(curve, beta, curve.getB().sqrt(), this.compressed);
            } else {
                FieldElement y3 = lx2.multiply(tx.add(beta)).add(beta).add(ty).divide(beta).add(beta);
                return new BinaryPoint2(curve, beta, y3, new FieldElement[]{curve.fromBigInteger(CoordinateSystem.ONE)}, this.compressed);
            }
        }
        // X3 is (A·X1Z2)(A·X2Z1), where A is the lambda sum u2.
        FieldElement zs = zsx.square(), s2 = u2.multiply(nx1), s4 = u2.multiply(nx2), lx2 = s2.multiply(s4);
        if (lx2.isZero()) {
            return new BinaryPoint2(curve, lx2, curve.getB().sqrt(), this.compressed);
        } else {
            FieldElement s2s4 = u2.multiply(zs);
            if (!z2Unit) {
                s2s4 = s2s4.multiply(otherZ);
            }
            // The new lambda mixes the receiver's unscaled L1 + Z1 with the cross-multiplied terms
            // and B².
            FieldElement y3 = s4.add(zs).squarePlusProduct(s2s4, thisY.add(thisZ));
            FieldElement z3 = s2s4;
            // Z3 = A·B²·Z1·Z2, with each z factor skipped when it is one.
            if (!z1Unit) {
                z3 = z3.multiply(thisZ);
            }
            return new BinaryPoint2(curve, lx2, y3, new FieldElement[]{z3}, this.compressed);
        }
    }

    @Override
    public final CurvePointBase negate() {
        if (this.isInfinity()) {
            return this;
        }
        FieldElement thisX = x;
        // A zero-x point is its own negative.
        if (thisX.isZero()) {
            return this;
        }
        FieldElement thisY = y;
        FieldElement thisZ = zs[0];
        // Negation adds z to lambda and keeps x and z unchanged.
        return new BinaryPoint2(curve, thisX, thisY.add(thisZ), new FieldElement[]{thisZ}, compressed);
    }

    @Override
    public final FieldElement getAffineYCoord() {
        FieldElement nx = x, ny = y;
        if (isInfinity() || nx.isZero()) {
            return ny;
        }
        // y holds lambda; recover the y coordinate as (lambda + x) * x
        FieldElement y1 = ny.add(nx).multiply(nx);
        // Divide out z only when it is not already one.
        FieldElement denominator = zs[0];
        if (!denominator.isOne()) {
            y1 = y1.divide(denominator);
        }
        return y1;
    }

    @Override
    public final CurvePointBase twice() {
        if (isInfinity()) {
            return this;
        }
        ECCurve curve = this.getCurve();
        FieldElement nx = this.x;
        // A zero-x point doubles to infinity.
        if (nx.isZero()) {
            return curve.getInfinity();
        }
        // lZ becomes L·Z and zSq becomes Z², each reused from the inputs when Z is one.
        FieldElement ny = this.y, denominator = this.zs[0], zSq, lZ = ny;
        boolean uzUnit = denominator.isOne();
        if (!uzUnit) {
            lZ = ny.multiply(denominator);
        }
        if (uzUnit) {
            zSq = denominator;
        } else {
            zSq = denominator.square();
        }
        FieldElement lx = curve.getA();
        if (!uzUnit) {
            lx = lx.multiply(zSq);
        }
        // T = L² + L·Z + a·Z²; the double then has X3 = T² and Z3 = T·Z².
        FieldElement lArx = ny.square().add(lZ).add(lx);
        // A zero T yields a zero-x point with sqrt(b) as its stored y.
        if (lArx.isZero()) {
            return new BinaryPoint2(curve, lArx, curve.getB().sqrt(), this.compressed);
        }
        FieldElement beta = lArx.square();
        FieldElement z3 = uzUnit ? lArx : lArx.multiply(zSq);
        FieldElement alpha = uzUnit ? nx : nx.multiply(denominator);
        // The doubled lambda combines X·Z with T and L·Z through squarePlusProduct, then adds X3
        // and Z3.
        FieldElement gamma = alpha.squarePlusProduct(lArx, lZ).add(beta).add(z3);
        return new BinaryPoint2(curve, beta, gamma, new FieldElement[]{z3}, this.compressed);
    }

    public BinaryPoint2(ECCurve curve, FieldElement x, FieldElement y, boolean compressed) {
        super(curve, x, y);
        // Both coordinates must be null, giving infinity, or both must be set.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = compressed;
    }

    /**
     * Used by the arithmetic to pass z directly.
     */
    private BinaryPoint2(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.compressed = compressed;
    }
}
