/*
 * Adds, doubles and negates points in Jacobian coordinates over a 192-bit prime field, each
 * coordinate held as six 32-bit limbs. Modular steps go through Secp192Reduction, and raw carries
 * go through Nat192Ops or BigNatMath. The work is done in scratch arrays that are then wrapped as
 * the new point's coordinates, so the order in which buffers are reused matters. add hands off to
 * twice when its inputs prove to be the same point.
 */
package app.codec;

/**
 * ECCurve point in Jacobian coordinates over a 192-bit prime field whose
 * elements are six 32-bit limbs.
 */
public final class EcPoint2 extends CurvePointBase.ECPointBase {
    public EcPoint2(ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final CurvePointBase add(CurvePointBase b) {
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }
        // Only a reference test; equal points in separate objects reach twice through the check on
        // H and r below.
        if (this == b) {
            return twice();
        }
        ECCurve curve = getCurve();
        P192FieldElement X1 = (P192FieldElement) this.x;
        P192FieldElement Y1 = (P192FieldElement) this.y;
        P192FieldElement X2 = (P192FieldElement) b.getXCoord();
        P192FieldElement Y2 = (P192FieldElement) b.getYCoord();
        P192FieldElement Z1 = (P192FieldElement) this.zs[0];
        P192FieldElement Z2 = (P192FieldElement) b.getZCoord(0);
        int[] tt1 = new int[12];
        int[] t1 = new int[6];
        int[] t2 = new int[6];
        int[] t3 = new int[6];
        boolean Z1IsOne = Z1.isOne();
        int[] U2;
        int[] S2;
        // With Z1 = 1, U2 and S2 are just X2 and Y2, so their limbs are read in place and never
        // written.
        if (Z1IsOne) {
            U2 = X2.limbs;
            S2 = Y2.limbs;
        } else {
            // U2 = X2·Z1² goes into t1 and S2 = Y2·Z1³ into t2; the Z2 branch below mirrors this
            // into tt1 and t3.
            Secp192Reduction.square(Z1.limbs, t2);
            Secp192Reduction.multiplyAndReduce(t2, X2.limbs, t1);
            Secp192Reduction.multiplyAndReduce(t2, Z1.limbs, t2);
            Secp192Reduction.multiplyAndReduce(t2, Y2.limbs, t2);
            U2 = t1;
            S2 = t2;
        }
        boolean Z2IsOne = Z2.isOne();
        int[] U1;
        int[] S1;
        if (Z2IsOne) {
            U1 = X1.limbs;
            S1 = Y1.limbs;
        } else {
            Secp192Reduction.square(Z2.limbs, t3);
            Secp192Reduction.multiplyAndReduce(t3, X1.limbs, tt1);
            Secp192Reduction.multiplyAndReduce(t3, Z2.limbs, t3);
            Secp192Reduction.multiplyAndReduce(t3, Y1.limbs, t3);
            U1 = tt1;
            S1 = t3;
        }
        int[] R = new int[6];
        Secp192Reduction.subtract(U1, U2, R);
        Secp192Reduction.subtract(S1, S2, t1);
        // H = U1 − U2 is zero when the x values match: if r = S1 − S2 is also zero the points are
        // equal and are doubled, otherwise they are opposite and sum to infinity.
        if (Nat192Ops.isZero(R)) {
            if (Nat192Ops.isZero(t1)) {
                return twice();
            }
            return curve.getInfinity();
        }
        Secp192Reduction.square(R, t2);
        int[] G = new int[6];
        Secp192Reduction.multiplyAndReduce(t2, R, G);
        Secp192Reduction.multiplyAndReduce(t2, U1, t2);
        // G becomes −H³ and tt1 gets −S1·H³ unreduced, which must happen before t3, possibly
        // holding S1, is reused for X3.
        Secp192Reduction.negate(G, G);
        Nat192Ops.multiplyWide(S1, G, tt1);
        // G = 2V − H³ with V = U1·H² in t2; the carry out of the addition is folded back modulo p
        // by addWord.
        Secp192Reduction.addWord(Nat192Ops.addBothTo(t2, t2, G), G);
        P192FieldElement X3 = new P192FieldElement(t3);
        Secp192Reduction.square(t1, X3.limbs);
        int[] tt3 = X3.limbs;
        Secp192Reduction.subtract(tt3, G, tt3);
        P192FieldElement Y3 = new P192FieldElement(G);
        Secp192Reduction.subtract(t2, X3.limbs, Y3.limbs);
        // Y3 = r·(V − X3) − S1·H³, summed wide in tt1 and then reduced; Z3 below is H·Z1·Z2,
        // skipping each factor that is one.
        Secp192Reduction.multiplyAddToWide(Y3.limbs, t1, tt1);
        Secp192Reduction.reduceWide(tt1, Y3.limbs);
        P192FieldElement Z3 = new P192FieldElement(R);
        if (!Z1IsOne) {
            Secp192Reduction.multiplyAndReduce(Z3.limbs, Z1.limbs, Z3.limbs);
        }
        if (!Z2IsOne) {
            Secp192Reduction.multiplyAndReduce(Z3.limbs, Z2.limbs, Z3.limbs);
        }
        FieldElement[] zs = {Z3};
        return new EcPoint2(curve, X3, Y3, zs, this.compressed);
    }

    @Override
    public final CurvePointBase negate() {
        if (isInfinity()) {
            return this;
        }
        // Negation flips only Y; X and the Z array are shared with this point.
        return new EcPoint2(this.curve, this.x, this.y.negate(), this.zs, this.compressed);
    }

    @Override
    public final CurvePointBase twice() {
        if (isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        P192FieldElement Y = (P192FieldElement) this.y;
        // Zero Y means a vertical tangent, so the double is infinity.
        if (Y.isZero()) {
            return curve.getInfinity();
        }
        P192FieldElement X = (P192FieldElement) this.x;
        P192FieldElement Z = (P192FieldElement) this.zs[0];
        int[] M = new int[6];
        int[] S = new int[6];
        int[] T = new int[6];
        Secp192Reduction.square(Y.limbs, T);
        int[] tt6 = new int[6];
        Secp192Reduction.square(T, tt6);
        boolean Z1IsOne = Z.isOne();
        int[] Z1Squared = Z.limbs;
        if (!Z1IsOne) {
            Secp192Reduction.square(Z1Squared, S);
            Z1Squared = S;
        }
        // S = 3·(X − Z²)·(X + Z²), the slope numerator for a curve with a = −3, with the tripling
        // done as S + S + S.
        Secp192Reduction.subtract(X.limbs, Z1Squared, M);
        Secp192Reduction.add(X.limbs, Z1Squared, S);
        Secp192Reduction.multiplyAndReduce(S, M, S);
        Secp192Reduction.addWord(Nat192Ops.addBothTo(S, S, S), S);
        // T = 4·X·Y² and M = 8·Y⁴; the shift helpers return the bits pushed out of the top limb
        // for addWord to reduce.
        Secp192Reduction.multiplyAndReduce(T, X.limbs, T);
        Secp192Reduction.addWord(BigNatMath.shiftLeftByTwo(6, T, 0), T);
        Secp192Reduction.addWord(BigNatMath.shiftLeftByThree(6, tt6, 0, M), M);
        // X3 = S² − 2T in the tt6 buffer, free once M holds 8Y⁴; Y3 = S·(T − X3) − M and Z3 =
        // 2·Y·Z follow in T's and S's buffers.
        P192FieldElement X3 = new P192FieldElement(tt6);
        Secp192Reduction.square(S, X3.limbs);
        int[] tt9 = X3.limbs;
        Secp192Reduction.subtract(tt9, T, tt9);
        int[] tt10 = X3.limbs;
        Secp192Reduction.subtract(tt10, T, tt10);
        P192FieldElement Y3 = new P192FieldElement(T);
        Secp192Reduction.subtract(T, X3.limbs, Y3.limbs);
        Secp192Reduction.multiplyAndReduce(Y3.limbs, S, Y3.limbs);
        Secp192Reduction.subtract(Y3.limbs, M, Y3.limbs);
        P192FieldElement Z3 = new P192FieldElement(S);
        Secp192Reduction.twice(Y.limbs, Z3.limbs);
        if (!Z1IsOne) {
            Secp192Reduction.multiplyAndReduce(Z3.limbs, Z.limbs, Z3.limbs);
        }
        return new EcPoint2(curve, X3, Y3, new FieldElement[]{Z3}, this.compressed);
    }

    public EcPoint2(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);
        // Each side is 1 exactly when its coordinate is null, so only a point with one of x and y
        // null is rejected.
        if ((x == null ? 1 : 0) != (y != null ? 0 : 1)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = withCompression;
    }

    private EcPoint2(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);
        this.compressed = withCompression;
    }
}
