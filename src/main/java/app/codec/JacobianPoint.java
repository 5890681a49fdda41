/*
 * Adds, doubles and negates curve points in Jacobian form, returning a new point instead of
 * altering this one. add and twice work on raw limb arrays and reuse scratch arrays, so the order
 * of steps decides which intermediate is still live. add hands off to twice when both inputs are
 * the same point. Both methods return the curve's infinity point when the result lies at infinity.
 * Each result keeps this point's compressed flag.
 */
package app.codec;

/**
 * Jacobian-coordinate point: a point (X, Y, Z) stands for the affine point (X/Z², Y/Z³). Field
 * work goes through the 128-bit prime-field routines of Secp192Field on 4-int limb arrays.
 */
public final class JacobianPoint extends CurvePointBase.ECPointBase {
    public JacobianPoint(ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final CurvePointBase add(CurvePointBase other) {
        // Infinity is the identity, so the other operand is returned unchanged.
        if (isInfinity()) {
            return other;
        }
        if (other.isInfinity()) {
            return this;
        }
        if (this == other) {
            return twice();
        }

        ECCurve curve = getCurve();
        LimbHolder x1 = (LimbHolder) this.x;
        LimbHolder y1 = (LimbHolder) this.y;
        LimbHolder x2 = (LimbHolder) other.getXCoord();
        LimbHolder y2 = (LimbHolder) other.getYCoord();
        LimbHolder z1 = (LimbHolder) this.zs[0];
        LimbHolder z2 = (LimbHolder) other.getZCoord(0);

        int[] tt1 = new int[8];
        int[] t2 = new int[4];
        int[] t3 = new int[4];
        int[] t4 = new int[4];

        boolean z1IsOne = z1.isOne();
        int[] u2;
        int[] s2;
        // With Z1 = 1, U2 = X2·Z1² and S2 = Y2·Z1³ reduce to X2 and Y2, which saves a squaring and
        // three multiplications.
        if (z1IsOne) {
            u2 = x2.limbs;
            s2 = y2.limbs;
        } else {
            Secp192Field.square(z1.limbs, t3);
            Secp192Field.multiplyReduce(t3, x2.limbs, t2);
            Secp192Field.multiplyReduce(t3, z1.limbs, t3);
            Secp192Field.multiplyReduce(t3, y2.limbs, t3);
            u2 = t2;
            s2 = t3;
        }

        boolean z2IsOne = z2.isOne();
        int[] u1;
        int[] s1;
        if (z2IsOne) {
            u1 = x1.limbs;
            s1 = y1.limbs;
        } else {
            Secp192Field.square(z2.limbs, t4);
            Secp192Field.multiplyReduce(t4, x1.limbs, tt1);
            Secp192Field.multiplyReduce(t4, z2.limbs, t4);
            Secp192Field.multiplyReduce(t4, y1.limbs, t4);
            u1 = tt1;
            s1 = t4;
        }

        int[] h = new int[4];
        // H = U1 − U2 has to be taken before t2, which may hold U2, is overwritten with R.
        Secp192Field.subtract(u1, u2, h);

        // t2 now holds R = S1 - S2
        Secp192Field.subtract(s1, s2, t2);

        // Equal U values mean the points share an affine x. If S is equal too, it is the same
        // point and is doubled; otherwise the points are inverses and sum to infinity.
        if (BigIntArith.isZeroArray(h)) {
            if (BigIntArith.isZeroArray(t2)) {
                return twice();
            }
            return curve.getInfinity();
        }

        // The steps below compute X3 = R² + H³ − 2·U1·H², Y3 = R·(U1·H² − X3) − S1·H³ and Z3 =
        // H·Z1·Z2, with H = U1 − U2 and R = S1 − S2.
        Secp192Field.square(h, t3);

        int[] g = new int[4];
        Secp192Field.multiplyReduce(t3, h, g);

        Secp192Field.multiplyReduce(t3, u1, t3);

        Secp192Field.negate(g, g);

        // S1·(−H³) is kept as a double-width product in tt1, so that R·(V − X3) can be added to it
        // before a single reduction.
        BigIntArith.multiply(s1, g, tt1);
        Secp192Field.addWord(BigIntArith.add(t3, t3, g), g);

        // t4 may still hold S1, whose last use is the wide product above, so it is only handed to
        // X3 after that point.
        LimbHolder x3 = new LimbHolder(t4);
        Secp192Field.square(t2, x3.limbs);

        int[] x3Limbs = x3.limbs;
        Secp192Field.subtract(x3Limbs, g, x3Limbs);

        LimbHolder y3 = new LimbHolder(g);
        Secp192Field.subtract(t3, x3.limbs, y3.limbs);

        Secp192Field.multiplyAddToWide(y3.limbs, t2, tt1);

        Secp192Field.reduceWide(tt1, y3.limbs);

        LimbHolder z3 = new LimbHolder(h);
        // A Z equal to 1 is skipped, since multiplying by it changes nothing.
        if (!z1IsOne) {
            int[] z3Limbs = z3.limbs;
            Secp192Field.multiplyReduce(z3Limbs, z1.limbs, z3Limbs);
        }
        if (!z2IsOne) {
            int[] z3Limbs = z3.limbs;
            Secp192Field.multiplyReduce(z3Limbs, z2.limbs, z3Limbs);
        }

        return new JacobianPoint(curve, x3, y3, new FieldElement[]{z3}, this.compressed);
    }

    @Override
    public final CurvePointBase negate() {
        if (isInfinity()) {
            return this;
        }
        // Negating Y alone negates the affine y, because y is Y/Z³ and X and Z stay the same.
        return new JacobianPoint(curve, x, y.negate(), this.zs, this.compressed);
    }

    @Override
    public final CurvePointBase twice() {
        if (isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        LimbHolder y1 = (LimbHolder) this.y;
        // Y = 0 gives a vertical tangent, so the double is infinity.
        if (y1.isZero()) {
            return curve.getInfinity();
        }

        LimbHolder x1 = (LimbHolder) this.x;
        LimbHolder z1 = (LimbHolder) this.zs[0];

        int[] t2 = new int[4];
        int[] t3 = new int[4];
        int[] t4 = new int[4];

        Secp192Field.square(y1.limbs, t3);

        int[] t5 = new int[4];
        Secp192Field.square(t3, t5);

        int[] z1fp;
        boolean flag = z1.isOne();
        // With Z1 = 1, Z1² is also 1, so Z1's own limbs stand in for the square.
        if (flag) {
            z1fp = z1.limbs;
        } else {
            z1fp = t2;
            Secp192Field.square(z1.limbs, z1fp);
        }

        // (X1 − Z1²)(X1 + Z1²) equals X1² − Z1⁴, the slope term suited to curves whose coefficient
        // a is −3.
        Secp192Field.subtract(x1.limbs, z1fp, t4);

        Secp192Field.add(x1.limbs, z1fp, t2);

        Secp192Field.multiplyReduce(t2, t4, t2);
        Secp192Field.addWord(BigIntArith.add(t2, t2, t2), t2);
        Secp192Field.multiplyReduce(t3, x1.limbs, t3);
        Secp192Field.addWord(BigNatMath.shiftLeftByTwo(4, t3, 0), t3);
        Secp192Field.addWord(BigNatMath.shiftLeftByThree(4, t5, 0, t4), t4);

        // X3 = M² − 2·T and Y3 = M·(T − X3) − t4, with M in t2 and T in t3. Z3 is 2·Y1, times Z1
        // when Z1 is not 1.
        LimbHolder x3 = new LimbHolder(t5);
        Secp192Field.square(t2, x3.limbs);
        int[] x3fp = x3.limbs;
        Secp192Field.subtract(x3fp, t3, x3fp);
        x3fp = x3.limbs;
        Secp192Field.subtract(x3fp, t3, x3fp);

        LimbHolder y3 = new LimbHolder(t3);
        Secp192Field.subtract(t3, x3.limbs, y3.limbs);
        int[] y3fp = y3.limbs;
        Secp192Field.multiplyReduce(y3fp, t2, y3fp);
        y3fp = y3.limbs;
        Secp192Field.subtract(y3fp, t4, y3fp);

        LimbHolder z3 = new LimbHolder(t2);
        Secp192Field.twice(y1.limbs, z3.limbs);
        if (!flag) {
            int[] z3fp = z3.limbs;
            Secp192Field.multiplyReduce(z3fp, z1.limbs, z3fp);
        }

        FieldElement[] z3fe = new FieldElement[]{z3};
        return new JacobianPoint(curve, x3, y3, z3fe, this.compressed);
    }

    public JacobianPoint(ECCurve curve, FieldElement x, FieldElement y, boolean normalized) {
        super(curve, x, y);

        // x and y must be either both null or both set.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = normalized;
    }

    private JacobianPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean normalized) {
        super(curve, x, y, zs);
        this.compressed = normalized;
    }
}
