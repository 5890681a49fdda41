/*
 * Represents a point on a binary-field curve in projective form: x holds X, y holds a value L, and
 * zs[0] holds Z, with affine y recovered as (L + X)·X / Z. The point at infinity has both
 * coordinates null. A point whose X is zero keeps its plain y and is handled separately by every
 * operation. Addition brings both points to a shared Z by cross-multiplying, and each result
 * carries this point's compression flag.
 */
package app.codec;

public final class CurvePoint extends CurvePointBase.AbstractPointWithCoords {

    public CurvePoint(ECCurve curve, FieldElement x2, FieldElement y2, boolean withCompression) {
        super(curve, x2, y2);
        // A null x with a non-null y, or the reverse, is rejected; both null builds the point at
        // infinity.
        if ((x2 == null ? 1 : 0) != (y2 == null ? 1 : 0)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = withCompression;
    }

    private CurvePoint(ECCurve curve, FieldElement x2, FieldElement y2, FieldElement[] zs2, boolean withCompression) {
        super(curve, x2, y2, zs2);
        this.compressed = withCompression;
    }

    public CurvePoint(ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final CurvePointBase add(CurvePointBase b2) {
        if (isInfinity()) {
            return b2;
        }
        if (b2.isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        FieldElement X1 = this.x;
        FieldElement X2 = b2.getRawXCoord();
        // Below this step only the other point may have X zero, so when this one does the operands
        // are swapped; two X-zero points sum to infinity.
        if (X1.isZero()) {
            if (X2.isZero()) {
                return curve.getInfinity();
            }
            return b2.add(this);
        }
        FieldElement L1 = this.y;
        FieldElement Z1 = this.zs[0];
        FieldElement L2 = b2.getRawYCoord();
        FieldElement Z2 = b2.getZCoord(0);
        boolean Z1IsOne = Z1.isOne();
        FieldElement U2;
        FieldElement S2;
        // Scaling the other point by Z1 and this one by Z2 puts both on a common Z, so A compares
        // the L values and B the X values without any division.
        if (!Z1IsOne) {
            U2 = X2.multiply(Z1);
            S2 = L2.multiply(Z1);
        } else {
            U2 = X2;
            S2 = L2;
        }
        boolean Z2IsOne = Z2.isOne();
        FieldElement S1;
        if (!Z2IsOne) {
            X1 = X1.multiply(Z2);
            S1 = L1.multiply(Z2);
        } else {
            S1 = L1;
        }
        FieldElement A2 = S1.add(S2);
        FieldElement B2 = X1.add(U2);
        // Equal X with equal L means the same point, so doubling is used; equal X with different L
        // means the points are negatives and sum to infinity.
        if (B2.isZero()) {
            if (A2.isZero()) {
                return twice();
            }
            return curve.getInfinity();
        }
        FieldElement X3;
        FieldElement L3;
        FieldElement Z3;
        // Adding the X-zero point uses affine formulas: this point is normalized, the slope is (Y1
        // + L2) / X1, and the result is returned with Z one.
        if (X2.isZero()) {
            CurvePointBase p2 = normalize();
            FieldElement X12 = p2.getAffineXCoord();
            FieldElement Y1 = p2.getAffineYCoord();
            FieldElement LIT = Y1.add(L2).divide(X12);
            X3 = LIT.square().add(LIT).add(X12).add(curve.getA());
            if (X3.isZero()) {
                // A result with x zero takes the square root of b as its second coordinate and carries no
                // Z.
                return new CurvePoint(curve, X3, curve.getB().sqrt(), this.compressed);
            }
            L3 = LIT.multiply(X12.add(X3)).add(X3).add(Y1).divide(X3).add(X3);
            Z3 = curve.fromBigInteger(CoordinateSystem.ONE);
        } else {
            FieldElement C = B2.square();
            FieldElement D = A2.multiply(X1);
            FieldElement E = A2.multiply(U2);
            X3 = D.multiply(E);
            if (X3.isZero()) {
                return new CurvePoint(curve, X3, curve.getB().sqrt(), this.compressed);
            }
            FieldElement F = A2.multiply(C);
            if (!Z2IsOne) {
                F = F.multiply(Z2);
            }
            L3 = E.add(C).squarePlusProduct(F, L1.add(Z1));
            // Z3 is F scaled by Z1 unless Z1 is one, so the sum stays projective without a
            // division.
            Z3 = Z1IsOne ? F : F.multiply(Z1);
        }
        return new CurvePoint(curve, X3, L3, new FieldElement[]{Z3}, this.compressed);
    }

    @Override
    public final CurvePointBase negate() {
        if (isInfinity()) {
            return this;
        }
        FieldElement X = this.x;
        // The X-zero point is its own negative, so it is returned unchanged.
        if (X.isZero()) {
            return this;
        }
        FieldElement L = this.y;
        FieldElement Z = this.zs[0];
        return new CurvePoint(this.curve, X, L.add(Z), new FieldElement[]{Z}, this.compressed);
    }

    @Override
    public final FieldElement getYCoord() {
        FieldElement X = this.x;
        FieldElement L = this.y;
        // Infinity and the X-zero point store their y directly, so L is returned as is.
        if (isInfinity() || X.isZero()) {
            return L;
        }
        FieldElement Y = L.add(X).multiply(X);
        FieldElement Z = this.zs[0];
        return !Z.isOne() ? Y.divide(Z) : Y;
    }

    @Override
    public final CurvePointBase twice() {
        if (isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        FieldElement X1 = this.x;
        if (X1.isZero()) {
            return curve.getInfinity();
        }
        FieldElement Y1 = this.y;
        FieldElement Z1 = this.zs[0];
        boolean Z1IsOne = Z1.isOne();
        // T is L·Z and Zsq is Z², both left as is when Z is one, so the same expressions serve
        // affine and projective input.
        FieldElement T = Z1IsOne ? Y1 : Y1.multiply(Z1);
        FieldElement Zsq = Z1IsOne ? Z1 : Z1.square();
        FieldElement t2 = curve.getA();
        if (!Z1IsOne) {
            t2 = t2.multiply(Zsq);
        }
        FieldElement L = Y1.square().add(T).add(t2);
        // A zero L means the doubled point has X zero, which is built with y equal to the square
        // root of b.
        if (L.isZero()) {
            return new CurvePoint(curve, L, curve.getB().sqrt(), this.compressed);
        }
        FieldElement X3 = L.square();
        FieldElement Z3 = Z1IsOne ? L : L.multiply(Zsq);
        FieldElement Y12 = (Z1IsOne ? X1 : X1.multiply(Z1)).squarePlusProduct(L, T).add(X3).add(Z3);
        return new CurvePoint(curve, X3, Y12, new FieldElement[]{Z3}, this.compressed);
    }
}
