/*
 * Holds a point on a binary-field curve in lambda-projective form: x is X, y holds the lambda
 * coordinate L rather than affine y, and zs[0] is the shared denominator Z. add, twice and negate
 * each work directly on (X, L, Z) and build their results through the private constructor, while
 * getYCoord turns L back into Y on demand. A point whose X is zero is handled separately in each
 * of them: its y field is returned as Y unchanged, it doubles to infinity and it negates to
 * itself. Finite results copy this point's compressed flag.
 */
package app.codec;

public final class BinaryCurvePoint2 extends CurvePointBase.AbstractPointWithCoords {

    public BinaryCurvePoint2(ECCurve owner) {
        // Both coordinates null pass the null check in the four-argument constructor, and no z
        // array is supplied.
        this(owner, null, null, false);
    }

    @Override
    public final CurvePointBase add(CurvePointBase other) {
        if (this.isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return this;
        }
        ECCurve owner = this.getCurve();
        FieldElement x1 = this.x;
        FieldElement x2 = other.getXCoord();
        // With X1 zero the operands are swapped so the affine branch below handles it; two zero-X
        // points are treated as inverses and give infinity.
        if (x1.isZero()) {
            if (x2.isZero()) {
                return owner.getInfinity();
            }
            return other.add(this);
        }
        FieldElement l1 = this.y;
        FieldElement z1 = this.zs[0];
        FieldElement l2 = other.getRawYCoord();
        FieldElement z2 = other.getZCoord(0);
        boolean z1IsOne = z1.isOne();
        FieldElement u2;
        FieldElement s2;
        // Cross-multiplying brings both points to a common denominator: u2 and s2 scale the other
        // point by Z1, x1 and s1 scale this point by Z2, and each multiply is skipped when that Z
        // is one.
        if (!z1IsOne) {
            u2 = x2.multiply(z1);
            s2 = l2.multiply(z1);
        } else {
            u2 = x2;
            s2 = l2;
        }
        boolean z2IsOne = z2.isOne();
        FieldElement s1;
        if (!z2IsOne) {
            x1 = x1.multiply(z2);
            s1 = l1.multiply(z2);
        } else {
            s1 = l1;
        }
        FieldElement a = s1.add(s2);
        FieldElement b = x1.add(u2);
        // b is zero when the x coordinates agree; equal lambdas (a also zero) mean the same point,
        // so doubling is used, otherwise the points are negatives and the sum is infinity.
        if (b.isZero()) {
            if (a.isZero()) {
                return this.twice();
            }
            return owner.getInfinity();
        }
        FieldElement x3;
        FieldElement l3;
        FieldElement z3;
        if (x2.isZero()) {
            // The other point has X == 0, so work from the normalized form of this point
            CurvePointBase normalized = this.normalize();
            FieldElement affineX = normalized.getAffineXCoord();
            FieldElement affineY = normalized.getAffineYCoord();
            // Affine slope, giving x3 = lambda² + lambda + x + a.
            FieldElement lambda = affineY.add(l2).divide(affineX);
            x3 = lambda.square().add(lambda).add(affineX).add(owner.getA());
            // A zero x3 is the special point, rebuilt with y = sqrt(b) instead of a lambda value;
            // the division by x3 below needs x3 nonzero.
            if (x3.isZero()) {
                return new BinaryCurvePoint2(owner, x3, owner.getB().sqrt(), this.compressed);
            }
            l3 = lambda.multiply(affineX.add(x3)).add(x3).add(affineY).divide(x3).add(x3);
            // The affine path always yields Z equal to one.
            z3 = owner.fromBigInteger(CoordinateSystem.ONE);
        } else {
            FieldElement bSquared = b.square();
            FieldElement au1 = a.multiply(x1);
            FieldElement au2 = a.multiply(u2);
            // Same zero-x3 check as the affine branch, on the scaled coordinates.
            x3 = au1.multiply(au2);
            if (x3.isZero()) {
                return new BinaryCurvePoint2(owner, x3, owner.getB().sqrt(), this.compressed);
            }
            FieldElement abz2 = a.multiply(bSquared);
            if (!z2IsOne) {
                abz2 = abz2.multiply(z2);
            }
            // New L combines A·U2 + B² with A·B²·Z2 and L1 + Z1 through squarePlusProduct; the new
            // Z is A·B²·Z2, times Z1 when Z1 isn't one.
            l3 = au2.add(bSquared).squarePlusProduct(abz2, l1.add(z1));
            z3 = !z1IsOne ? abz2.multiply(z1) : abz2;
        }
        return new BinaryCurvePoint2(owner, x3, l3, new FieldElement[]{z3}, this.compressed);
    }

    @Override
    public final CurvePointBase negate() {
        if (this.isInfinity()) {
            return this;
        }
        FieldElement fieldElement = this.x;
        // A zero-X point is its own negative; any other point negates by adding Z to L while
        // keeping X and Z.
        if (fieldElement.isZero()) {
            return this;
        }
        FieldElement fieldElement2 = this.y;
        FieldElement fieldElement3 = this.zs[0];
        return new BinaryCurvePoint2(this.curve, fieldElement, fieldElement2.add(fieldElement3), new FieldElement[]{fieldElement3}, this.compressed);
    }

    @Override
    public final FieldElement getYCoord() {
        FieldElement fieldElement = this.x;
        FieldElement lambda = this.y;
        // Y = (L + X)·X, divided by Z unless Z is one; infinity and zero-X points return the
        // stored y as it is.
        if (!this.isInfinity() && !fieldElement.isZero()) {
            FieldElement product = lambda.add(fieldElement).multiply(fieldElement);
            FieldElement z = this.zs[0];
            return !z.isOne() ? product.divide(z) : product;
        }
        return lambda;
    }

    @Override
    public final CurvePointBase twice() {
        if (this.isInfinity()) {
            return this;
        }
        ECCurve owner = this.getCurve();
        FieldElement x1 = this.x;
        // A zero-X point doubles to infinity.
        if (x1.isZero()) {
            return owner.getInfinity();
        }
        FieldElement fieldElement2 = this.y;
        FieldElement fieldElement3 = this.zs[0];
        boolean bl = fieldElement3.isOne();
        // L·Z and Z² are computed once, and L and Z are reused unchanged when Z is one.
        FieldElement fieldElement4 = bl ? fieldElement2 : fieldElement2.multiply(fieldElement3);
        FieldElement fieldElement5 = bl ? fieldElement3 : fieldElement3.square();
        FieldElement a = owner.getA();
        FieldElement fieldElement6 = !bl ? a.multiply(fieldElement5) : a;
        // T = L² + L·Z + a·Z²; T² becomes the new X and T·Z² the new Z, while a zero T gives the
        // zero-X special point.
        FieldElement t = fieldElement2.square().add(fieldElement4).add(fieldElement6);
        if (t.isZero()) {
            return new BinaryCurvePoint2(owner, t, owner.getB().sqrt(), this.compressed);
        }
        FieldElement fieldElement7 = t.square();
        FieldElement fieldElement8 = bl ? t : t.multiply(fieldElement5);
        // New L mixes X·Z with T and L·Z through squarePlusProduct, then adds the new X and new Z.
        FieldElement l3 = (!bl ? x1.multiply(fieldElement3) : x1)
                .squarePlusProduct(t, fieldElement4).add(fieldElement7).add(fieldElement8);
        return new BinaryCurvePoint2(owner, fieldElement7, l3, new FieldElement[]{fieldElement8}, this.compressed);
    }

    public BinaryCurvePoint2(ECCurve owner, FieldElement x, FieldElement y, boolean compressed) {

        super(owner, x, y);
        // Rejects exactly one null coordinate: x null with y set gives n = 1 against 0 and throws,
        // while both null or both set pass.
        int n = x == null ? 1 : 0;
        if (n != (y == null ? 1 : 0)) throw new IllegalArgumentException("Exactly one of the field elements is null");
        this.compressed = compressed;
    }

    /**
     * Used by the arithmetic to carry a Z array; skips the null check.
     */
    private BinaryCurvePoint2(ECCurve owner, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {

        super(owner, x, y, zs);
        this.compressed = compressed;
    }
}
