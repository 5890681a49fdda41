/*
 * Represents a point on an ECCurve held as raw X, Y and one Z coordinate, and implements addition,
 * negation, doubling and recovery of the affine y. An infinity point has null X and Y. A point
 * whose X is zero is its own negation, and doubling it gives infinity. Each operation skips
 * multiplications when a Z equals one, and every result keeps this point's compression flag.
 */
package app.codec;

public final class CurvePoint3 extends CurvePointBase.AbstractPointWithCoords {
    /**
     * X and Y must be both null (infinity) or both set. Otherwise the constructor throws, after
     * super has already stored them.
     */
    public CurvePoint3(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);
        if (x == null != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = withCompression;
    }
    
    private CurvePoint3(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);
        this.compressed = withCompression;
    }
    
    /**
     * Builds the infinity point of the curve by passing null for both coordinates.
     */
    public CurvePoint3(ECCurve curve) {
        this(curve, null, null, false);
    }
    
    /**
     * Infinity acts as the identity on either side. The rest uses other's raw X as otherY and its
     * raw Y as otherX, exactly as named in the code.
     */
    @Override
	public final CurvePointBase add(CurvePointBase other) {
        if (this.isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return this;
        }
        ECCurve curve = this.getCurve();
        FieldElement thisX = this.x;
        FieldElement otherY = other.getRawXCoord();
        // This X being zero: if the other's raw X is also zero, the sum is infinity. Otherwise the
        // operands are swapped so the other point drives the arithmetic.
        if (thisX.isZero()) {
            if (otherY.isZero()) {
                return curve.getInfinity();
            }
            return other.add(this);
        }
        FieldElement thisY = this.y;
        FieldElement thisZ1 = this.zs[0];
        FieldElement otherX = other.getRawYCoord();
        FieldElement otherZ1 = other.getZCoord(0);
        // Each point's coordinates are cross-multiplied by the other's Z unless that Z is one.
        // This puts both on a common scale so u and v can be compared.
        boolean isThisZ1Norm = thisZ1.isOne();
        FieldElement u1 = isThisZ1Norm ? otherY : otherY.multiply(thisZ1);
        FieldElement u2 = isThisZ1Norm ? otherX : otherX.multiply(thisZ1);
        boolean isOtherZ1Norm = otherZ1.isOne();
        FieldElement s1 = isOtherZ1Norm ? thisY : thisY.multiply(otherZ1);
        FieldElement v1 = isOtherZ1Norm ? thisX : thisX.multiply(otherZ1);
        FieldElement u = s1.add(u2);
        FieldElement v = v1.add(u1);
        // v zero with u zero means the same point, so the sum is doubled. v zero alone means the
        // points are negatives of each other, giving infinity.
        if (v.isZero()) {
            if (u.isZero()) {
                return this.twice();
            }
            return curve.getInfinity();
        }
        // The other's raw X is zero here, so this point is normalized and the sum is computed in
        // affine form. The result gets a Z built from CoordinateSystem.ONE.
        if (otherY.isZero()) {
            CurvePointBase normalized = this.normalize();
            FieldElement norNormX = normalized.getAffineXCoord();
            FieldElement norNormY = normalized.getYCoord();
            FieldElement lam = norNormY.add(otherX).divide(norNormX);
            FieldElement x3 = lam.square().add(lam).add(norNormX).addOne();
            // A zero X3 yields the point (0, sqrt(b)) instead of dividing by X3 in the Y formula.
            if (x3.isZero()) {
                return new CurvePoint3(curve, x3, curve.getB().sqrt(), this.compressed);
            }
            FieldElement ly = lam.multiply(norNormX.add(x3)).add(x3).add(norNormY).divide(x3).add(x3);
            FieldElement lz = curve.fromBigInteger(CoordinateSystem.ONE);
            return new CurvePoint3(curve, x3, ly, new FieldElement[]{lz}, this.compressed);
        }
        FieldElement vSq = v.square();
        FieldElement au1 = u.multiply(v1);
        FieldElement au2 = u.multiply(u1);
        FieldElement x3 = au1.multiply(au2);
        if (x3.isZero()) {
            return new CurvePoint3(curve, x3, curve.getB().sqrt(), this.compressed);
        }
        FieldElement abz2 = u.multiply(vSq);
        // The extra factor is applied only when the other Z differs from one, and Z3 takes this
        // point's Z the same way.
        if (!isOtherZ1Norm) {
            abz2 = abz2.multiply(otherZ1);
        }
        FieldElement y3 = au2.add(vSq).squarePlusProduct(abz2, thisY.add(thisZ1));
        FieldElement z3 = !isThisZ1Norm ? abz2.multiply(thisZ1) : abz2;
        return new CurvePoint3(curve, x3, y3, new FieldElement[]{z3}, this.compressed);
    }
    
    /**
     * Only the raw Y changes: it becomes Y + Z, while X and Z are kept.
     */
    @Override
	public final CurvePointBase negate() {
        if (this.isInfinity()) {
            return this;
        }
        FieldElement thisX = this.x;
        if (thisX.isZero()) {
            return this;
        }
        FieldElement thisY = this.y;
        FieldElement thisZ1 = this.zs[0];
        return new CurvePoint3(this.curve, thisX, thisY.add(thisZ1), new FieldElement[]{thisZ1}, this.compressed);
    }
    
    /**
     * The affine y is (Y + X) · X, divided by Z when Z is not one. Infinity and X-zero points
     * return their raw Y unchanged.
     */
    @Override
	public final FieldElement getYCoord() {
        FieldElement thisX = this.x;
        FieldElement thisY = this.y;
        if (this.isInfinity() || thisX.isZero()) {
            return thisY;
        }
        FieldElement tmp = thisY.add(thisX);
        tmp = tmp.multiply(thisX);
        FieldElement thisZ1 = this.zs[0];
        if (!thisZ1.isOne()) {
            tmp = tmp.divide(thisZ1);
        }
        return tmp;
    }
    
    /**
     * Infinity doubles to itself and an X-zero point doubles to infinity. When w1 = Y² + Y·Z + Z²
     * is zero, the result is (0, sqrt(b)).
     */
    @Override
	public final CurvePointBase twice() {
        if (this.isInfinity()) {
            return this;
        }
        ECCurve curve = this.getCurve();
        FieldElement thisX = this.x;
        if (thisX.isZero()) {
            return curve.getInfinity();
        }
        FieldElement thisY = this.y;
        FieldElement thisZ1 = this.zs[0];
        boolean isThisZ1Norm = thisZ1.isOne();
        FieldElement yz0 = isThisZ1Norm ? thisY : thisY.multiply(thisZ1);
        FieldElement z0 = isThisZ1Norm ? thisZ1 : thisZ1.square();
        FieldElement x0 = thisY.square();
        FieldElement w1 = x0.add(yz0).add(z0);
        if (w1.isZero()) {
            return new CurvePoint3(curve, w1, curve.getB().sqrt(), this.compressed);
        }
        FieldElement y1z1 = isThisZ1Norm ? w1 : w1.multiply(z0);
        FieldElement x3 = w1.square();
        FieldElement t = thisY.add(thisX).square();
        FieldElement t1 = t.add(w1).add(z0);
        FieldElement y3 = t1.multiply(t).add(x3);
        return new CurvePoint3(curve, x3, y3, new FieldElement[]{y1z1}, this.compressed);
    }
}
