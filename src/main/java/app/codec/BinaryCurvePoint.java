/*
 * Adds, doubles and negates points of an elliptic curve held as x, a raw y and one z coordinate;
 * the raw y is not the curve y, and getYCoord recovers that as (Y + X)·X, divided by Z unless Z is
 * one. The point at infinity and points with zero x are handled by early branches in each
 * operation. add hands over to twice when both inputs turn out to be the same point. Every new
 * result carries this point's compression flag.
 */
package app.codec;

public final class BinaryCurvePoint extends CurvePointBase.AbstractPointWithCoords {

    public BinaryCurvePoint(ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final CurvePointBase add(CurvePointBase b) {
        if(this.isInfinity()) {
            return b;
        }
        if(b.isInfinity()) {
            return this;
        }

        ECCurve curve = getCurve();
        FieldElement x1 = x;
        FieldElement x2 = b.getXCoord();
        // A zero-x point on this side is handled by swapping the operands, so that the x2.isZero
        // branch below deals with it; two zero-x points sum to infinity.
        if(x1.isZero()) {
            if(x2.isZero()) {
                return curve.getInfinity();
            }

            return b.add(this);
        }

        FieldElement y1 = y;
        FieldElement Z1 = zs[0];
        FieldElement y2 = b.getRawYCoord();
        FieldElement Z2 = b.getZCoord(0);

        boolean Z1IsOne = Z1.isOne();
        // U1 and V1 scale b's raw y and x by this point's z, and U2 and V2 scale this point's
        // values by b's z, so the two can be compared without any division.
        FieldElement U1 = y2;
        FieldElement V1 = x2;
        if(!Z1IsOne) {
            U1 = U1.multiply(Z1);
            V1 = V1.multiply(Z1);
        }

        boolean Z2IsOne = Z2.isOne();
        FieldElement U2 = y1;
        FieldElement V2 = x1;
        if(!Z2IsOne) {
            U2 = U2.multiply(Z2);
            V2 = V2.multiply(Z2);
        }

        FieldElement U = U2.add(U1);
        FieldElement V = V2.add(V1);

        // add acts as the difference here, so V is zero when the scaled x values match; if the raw
        // y values match too the inputs are the same point and twice is used, otherwise the sum is
        // infinity.
        if(V.isZero()) {
            if(U.isZero()) {
                return twice();
            }

            return curve.getInfinity();
        }
        // When b has zero x, this point is normalized to affine form and the sum is worked out
        // with divisions, giving a result whose z is one.
        if(x2.isZero()) {
            CurvePointBase point = normalize();
            FieldElement affX = point.getAffineXCoord();
            FieldElement affY = point.getAffineYCoord();
            FieldElement B = affY.add(y2).divide(affX);
            FieldElement X3 = B.square().add(B).add(affX).addOne();

            // A zero result x gives the fixed point whose raw y is the square root of the curve's
            // b.
            if(X3.isZero()) {
                return new BinaryCurvePoint(curve, X3, curve.getB().sqrt(), this.compressed);
            }

            FieldElement Y3 = B.multiply(affX.add(X3)).add(X3).add(affY).divide(X3).add(X3);
            FieldElement Z3 = curve.fromBigInteger(CoordinateSystem.ONE);
            return new BinaryCurvePoint(curve, X3, Y3, new FieldElement[]{Z3}, this.compressed);
        }
        FieldElement VSq = V.square();
        FieldElement AU1 = U.multiply(V2);
        FieldElement AU2 = U.multiply(V1);
        FieldElement A = AU1.multiply(AU2);
        // A zero A is the same zero-x result, built in the same way.
        if(A.isZero()) {
            return new BinaryCurvePoint(curve, A, curve.getB().sqrt(), this.compressed);
        }

        FieldElement B = U.multiply(VSq);
        if(!Z2IsOne) {
            B = B.multiply(Z2);
        }
        FieldElement Y3 = AU2.add(VSq).squarePlusProduct(B, y1.add(Z1));
        FieldElement Z3 = B;
        if(!Z1IsOne) {
            Z3 = Z3.multiply(Z1);
        }

        return new BinaryCurvePoint(curve, A, Y3, new FieldElement[]{Z3}, this.compressed);
    }

    public BinaryCurvePoint(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);

        boolean xe = x == null;
        boolean ye = y == null;
        // Both null, as the one-argument constructor passes, is accepted; exactly one null is
        // refused.
        if(xe != ye) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = withCompression;
    }

    private BinaryCurvePoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);
        this.compressed = withCompression;
    }

    @Override
    public final CurvePointBase negate() {
        if(isInfinity()) {
            return this;
        }

        FieldElement X = x;
        // A zero-x point is returned as its own negative; otherwise only the raw y changes, by
        // adding Z.
        if(X.isZero()) {
            return this;
        }
        FieldElement Y = y;
        FieldElement Z = zs[0];
        return new BinaryCurvePoint(curve, X, Y.add(Z), new FieldElement[]{Z}, this.compressed);
    }

    @Override
    public final FieldElement getYCoord() {
        FieldElement X = x;
        FieldElement Y = y;
        if(isInfinity() || X.isZero()) {
            return Y;
        }

        FieldElement L = Y.add(X).multiply(X);
        FieldElement Z = zs[0];
        return !Z.isOne() ? L.divide(Z) : L;
    }

    @Override
    public final CurvePointBase twice() {
        if(isInfinity()) {
            return this;
        }

        ECCurve curve = getCurve();
        FieldElement X1 = x;
        // Doubling a zero-x point gives infinity.
        if(X1.isZero()) {
            return curve.getInfinity();
        }
        FieldElement Y1 = y;
        FieldElement Z1 = zs[0];

        // When Z1 is one the squaring and multiplying are skipped, so Z1Sq and T keep Z1 and Y1
        // unchanged.
        boolean Z1IsOne = Z1.isOne();
        FieldElement Z1Sq = Z1;
        FieldElement T = Y1;
        if(!Z1IsOne) {
            Z1Sq = Z1Sq.square();
            T = Y1.multiply(Z1);
        }

        FieldElement L1 = Y1.square().add(T).add(Z1Sq);
        // A zero L1 means the doubled point has zero x, so the fixed point with raw y sqrt(b) is
        // returned.
        if(L1.isZero()) {
            return new BinaryCurvePoint(curve, L1, curve.getB().sqrt(), this.compressed);
        }

        FieldElement X3 = L1.square();
        FieldElement Z3 = Z1IsOne ? L1 : L1.multiply(Z1Sq);
        FieldElement T2 = Z1IsOne ? X1 : X1.multiply(Z1);
        FieldElement B = T2.squarePlusProduct(L1, T).add(X3).add(Z3);

        return new BinaryCurvePoint(curve, X3, B, new FieldElement[]{Z3}, this.compressed);
    }
}
