/*
 * Adds, doubles and negates elliptic curve points held in Jacobian coordinates, where (X, Y, Z)
 * stands for the affine point (X/Z^2, Y/Z^3). Field values are five-int limb arrays processed by
 * FieldArithmetic and Nat160. Scratch arrays are reused in place, so the order of steps decides
 * which intermediate value is still live. add and twice return a new point with a freshly computed
 * Z and carry over the compressed flag.
 */
package app.codec;

/**
 * 曲线上的点，使用雅可比坐标表示
 */
public final class CurvePoint9 extends CurvePointBase.ECPointBase {
    public CurvePoint9(ECCurve curve)
    {
        // A point with null coordinates is the point at infinity.
        this(curve, null, null, false);
    }

    public CurvePoint9(ECCurve curve, FieldElement x, FieldElement y, boolean compressed)
    {
        super(curve, x, y);

        // Both coordinates null means infinity, so a point with only one of them set is rejected.
        if ((x == null) != (y == null))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = compressed;
    }

    private CurvePoint9(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed)
    {
        super(curve, x, y, zs);
        this.compressed = compressed;
    }

    // Arithmetic

    /**
     * 点相加
     * @param other 另一个点
     * @return 结果点
     */
    @Override
    public final CurvePointBase add(CurvePointBase other)
    {
        if (this.isInfinity()){
            return other;
        }
        if (other.isInfinity()){
            return this;
        }

        // P + P == 2P
        if (this == other){
            return twice();
        }

        ECCurve curve = this.getCurve();

        ECFieldElementImpl X1 = (ECFieldElementImpl)this.x, Y1 = (ECFieldElementImpl)this.y;
        ECFieldElementImpl X2 = (ECFieldElementImpl)other.getXCoord(), Y2 = (ECFieldElementImpl)other.getYCoord();

        ECFieldElementImpl Z1 = (ECFieldElementImpl)this.zs[0];
        ECFieldElementImpl Z2 = (ECFieldElementImpl)other.getZCoord(0);

        // t1 has twice the limbs of the other buffers. It must hold the wide result of
        // multiplyAddToWide before reduce narrows it.
        int[] t1 = new int[10];
        int[] t2 = new int[5];
        int[] t3 = new int[5];
        int[] t4 = new int[5];

        // When a Z is one, that point is affine, so the Z-power multiplications are skipped and
        // the other point's raw limbs serve directly as U and S.
        boolean Z1IsOne = Z1.isOne();

        int[] u2, s2;
        if (Z1IsOne)
        {
            u2 = X2.limbs;
            s2 = Y2.limbs;
        }
        else
        {
            // U2 = X2 * Z1^2
            FieldArithmetic.square(Z1.limbs, t3);
            FieldArithmetic.multiply(t3, X2.limbs, t2);

            // S2 = Y2 * Z1^3
            FieldArithmetic.multiply(t3, Z1.limbs, t3);
            FieldArithmetic.multiply(t3, Y2.limbs, t3);

            u2 = t2;
            s2 = t3;
        }

        boolean Z2IsOne = Z2.isOne();

        int[] u1, s1;
        if (Z2IsOne)
        {
            u1 = X1.limbs;
            s1 = Y1.limbs;
        }
        else
        {
            // U1 = X1 * Z2^2
            FieldArithmetic.square(Z2.limbs, t4);
            FieldArithmetic.multiply(t4, X1.limbs, t1);

            // S1 = Y1 * Z2^3
            FieldArithmetic.multiply(t4, Z2.limbs, t4);
            FieldArithmetic.multiply(t4, Y1.limbs, t4);

            u1 = t1;
            s1 = t4;
        }

        // H = U1 - U2
        int[] h = new int[5];
        // H must be computed before R, because when Z1 is not one u2 lives in t2, which R then
        // overwrites.
        FieldArithmetic.subtract(u1, u2, h);

        // R = S1 - S2
        int[] r = t2;
        FieldArithmetic.subtract(s1, s2, r);

        // Equal U values mean equal affine x. If S is also equal the points are the same;
        // otherwise they are negatives of each other.
        if (Nat160.isZero(h))
        {
            if (Nat160.isZero(r))
            {
                // this == other
                return twice();
            }

            // this == -other
            return curve.getInfinity();
        }

        // H^2
        int[] hSquared = t3;
        FieldArithmetic.square(h, hSquared);

        // G = H^3
        int[] g = new int[5];
        FieldArithmetic.multiply(hSquared, h, g);

        // V = U1 * H^2
        int[] v = hSquared;
        // V has to be taken before t1 is overwritten below, since u1 may live in t1.
        FieldArithmetic.multiply(hSquared, u1, v);

        FieldArithmetic.negate(g, g);
        // t1 now holds the wide product -S1·H^3, the last term of Y3.
        Nat160.multiply(s1, g, t1);

        // 2V is added into G, giving G = 2V - H^3, and the carry word returned by addAccumulate is
        // folded back in by addSmallMultiple.
        FieldArithmetic.addSmallMultiple(Nat160.addAccumulate(v, v, g), g);

        ECFieldElementImpl x3 = new ECFieldElementImpl(t4);
        FieldArithmetic.square(r, x3.limbs);
        // X3 = R^2 - G = R^2 - 2V + H^3.
        FieldArithmetic.subtract(x3.limbs, g, x3.limbs);

        ECFieldElementImpl y3 = new ECFieldElementImpl(g);
        FieldArithmetic.subtract(v, x3.limbs, y3.limbs);

        // Y3 = R·(V - X3) - S1·H^3, accumulated wide in t1 and then reduced into y3's limbs.
        FieldArithmetic.multiplyAddToWide(y3.limbs, r, t1);
        FieldArithmetic.reduce(t1, y3.limbs);

        // Z3 = H * Z1 * Z2
        ECFieldElementImpl z3Field = new ECFieldElementImpl(h);
        if (!Z1IsOne)
        {
            FieldArithmetic.multiply(z3Field.limbs, Z1.limbs, z3Field.limbs);
        }
        if (!Z2IsOne)
        {
            FieldArithmetic.multiply(z3Field.limbs, Z2.limbs, z3Field.limbs);
        }

        FieldElement[] zs = {z3Field};

        return new CurvePoint9(curve, x3, y3, zs, this.compressed);
    }

    /**
     * 点取反
     * @return 结果点
     */
    @Override
    public final CurvePointBase negate()
    {
        if (this.isInfinity())
        {
            return this;
        }

        // In Jacobian form negation only flips Y, so x and the same zs array are passed on.
        return new CurvePoint9(this.curve, this.x, this.y.negate(), this.zs, this.compressed);
    }

    /**
     * 求二倍点
     * @return 结果点
     */
    @Override
    public final CurvePointBase twice()
    {
        if (this.isInfinity())
        {
            return this;
        }

        ECCurve curve = this.getCurve();

        ECFieldElementImpl Y1 = (ECFieldElementImpl)this.y;
        // A zero Y gives a vertical tangent, so doubling the point yields infinity.
        if (Y1.isZero())
        {
            return curve.getInfinity();
        }

        ECFieldElementImpl X1 = (ECFieldElementImpl)this.x;
        ECFieldElementImpl Z1 = (ECFieldElementImpl)this.zs[0];

        int[] m = new int[5], s = new int[5], t = new int[5];

        FieldArithmetic.square(Y1.limbs, s);
        FieldArithmetic.square(s, t);
        FieldArithmetic.square(X1.limbs, m);
        // m = 3·X1^2. It has no Z1 term, which makes it the slope numerator for a curve whose a
        // coefficient is zero.
        FieldArithmetic.addSmallMultiple(Nat160.addAccumulate(m, m, m), m);

        FieldArithmetic.multiply(s, X1.limbs, s);
        // s becomes 4·X1·Y1^2, with the shift's overflow folded back in by addSmallMultiple.
        FieldArithmetic.addSmallMultiple(BigNatMath.shiftLeftByTwo(5, s, 0), s);

        int[] t8 = new int[5];
        // t8 = 8·Y1^4, the last term subtracted from Y3.
        FieldArithmetic.addSmallMultiple(BigNatMath.shiftLeftByThree(5, t, 0, t8), t8);

        ECFieldElementImpl x3 = new ECFieldElementImpl(t);
        FieldArithmetic.square(m, x3.limbs);

        // X3 = m^2 - 2s, and then Y3 = m·(s - X3) - t8.
        FieldArithmetic.subtract(x3.limbs, s, x3.limbs);
        FieldArithmetic.subtract(x3.limbs, s, x3.limbs);

        ECFieldElementImpl y3 = new ECFieldElementImpl(s);
        FieldArithmetic.subtract(s, x3.limbs, y3.limbs);
        FieldArithmetic.multiply(y3.limbs, m, y3.limbs);
        FieldArithmetic.subtract(y3.limbs, t8, y3.limbs);

        ECFieldElementImpl z3 = new ECFieldElementImpl(m);
        // Z3 = 2·Y1·Z1; the multiplication by Z1 is skipped when Z1 is one.
        FieldArithmetic.twice(Y1.limbs, z3.limbs);

        if (!Z1.isOne())
        {
            FieldArithmetic.multiply(z3.limbs, Z1.limbs, z3.limbs);
        }

        FieldElement[] zs = {z3};

        return new CurvePoint9(curve, x3, y3, zs, this.compressed);
    }
}
