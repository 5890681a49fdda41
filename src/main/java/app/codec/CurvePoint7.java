/*
 * Represents an elliptic-curve point in Jacobian coordinates (X, Y, Z) whose field elements are
 * 17-word int arrays. It implements addition, doubling and negation directly on those limbs
 * through FieldArith and BigNatMath. Each operation returns a new point built with the private
 * constructor, so the computed Z array travels with it. Scratch arrays are reused from step to
 * step, so the order of the arithmetic calls matters.
 */
package app.codec;

public final class CurvePoint7 extends CurvePointBase.ECPointBase {   
    public CurvePoint7(ECCurve curve)
    {
        this(curve, null, null, false);
    }

    @Override
    public final CurvePointBase add(CurvePointBase other)
    {
        // Infinity is the identity: adding anything to it yields the other operand.
        if (isInfinity())
        {
            return other;
        }
        if (other.isInfinity())
        {
            return this;
        }
        // Identical references would give H = R = 0 below, so they go straight to doubling.
        if (this == other)
        {
            return twice();
        }

        ECCurve curve = getCurve();

        FieldElementImpl X1 = (FieldElementImpl)x, Y1 = (FieldElementImpl)y;
        FieldElementImpl X2 = (FieldElementImpl)other.getXCoord(), Y2 = (FieldElementImpl)other.getYCoord();
        FieldElementImpl Z1 = (FieldElementImpl)zs[0], Z2 = (FieldElementImpl)other.getZCoord(0);

        int[] t1 = new int[17];
        int[] t2 = new int[17];
        int[] t3 = new int[17];
        int[] t4 = new int[17];

        // When a Z is 1, its square and cube are 1, so the other point's X and Y serve as U and S
        // without any multiplication.
        boolean Z1IsOne = Z1.isOne();
        int[] U1, S1;
        if (Z1IsOne)
        {
            U1 = X2.limbs;
            S1 = Y2.limbs;
        }
        else
        {
            // U1 = X2·Z1² and S1 = Y2·Z1³ bring the other point onto this point's scale; U2 and S2
            // below do the reverse with Z2.
            FieldArith.square(Z1.limbs, t3);
            U1 = t2;
            FieldArith.multiply(t3, X2.limbs, U1);
            S1 = t3;
            FieldArith.multiply(t3, Z1.limbs, S1);
            FieldArith.multiply(S1, Y2.limbs, S1);
        }

        boolean Z2IsOne = Z2.isOne();
        int[] U2, S2;
        if (Z2IsOne)
        {
            U2 = X1.limbs;
            S2 = Y1.limbs;
        }
        else
        {
            FieldArith.square(Z2.limbs, t4);
            U2 = t1;
            FieldArith.multiply(t4, X1.limbs, U2);
            S2 = t4;
            FieldArith.multiply(t4, Z2.limbs, S2);
            FieldArith.multiply(S2, Y1.limbs, S2);
        }

        int[] H = new int[17];
        FieldArith.subtract(U2, U1, H);

        // R takes over t2, which held U1 when Z1 is not one; U1 is no longer read once H has been
        // computed.
        int[] R = t2;
        FieldArith.subtract(S2, S1, R);

        // Same x: either the same point (double it) or its negation
        if (BigNatMath.isZero(17, H))
        {
            if (BigNatMath.isZero(17, R))
            {
                return twice();
            }
            return curve.getInfinity();
        }

        // t3 = H² and G = H³, then t3 is overwritten with V = H²·U2.
        FieldArith.square(H, t3);
        int[] G = new int[17];
        FieldArith.multiply(t3, H, G);
        FieldArith.multiply(t3, U2, t3);

        FieldArith.multiply(S2, G, t1);
        // X3 = R² + H³ − 2V.
        FieldElementImpl X3 = new FieldElementImpl(t4);
        FieldArith.square(R, X3.limbs);
        FieldArith.add(X3.limbs, G, X3.limbs);
        FieldArith.subtract(X3.limbs, t3, X3.limbs);
        FieldArith.subtract(X3.limbs, t3, X3.limbs);

        // Y3 = R·(V − X3) − S2·H³, using the S2·G product saved in t1.
        FieldElementImpl Y3 = new FieldElementImpl(G);
        FieldArith.subtract(t3, X3.limbs, Y3.limbs);
        FieldArith.multiply(Y3.limbs, R, R);
        FieldArith.subtract(R, t1, Y3.limbs);

        // Z3 = H·Z1·Z2, skipping any factor that is 1.
        FieldElementImpl Z3 = new FieldElementImpl(H);
        if (!Z1IsOne)
        {
            FieldArith.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
        }
        if (!Z2IsOne)
        {
            FieldArith.multiply(Z3.limbs, Z2.limbs, Z3.limbs);
        }

        FieldElement[] zs = new FieldElement[]{ Z3 };

        return new CurvePoint7(curve, X3, Y3, zs, this.compressed);
    }

    @Override
    public final CurvePointBase negate()
    {
        // Only Y changes sign; X and the Z array are passed through unchanged.
        if (isInfinity())
        {
            return this;
        }

        return new CurvePoint7(curve, x, y.negate(), zs, this.compressed);
    }

    @Override
    public final CurvePointBase twice()
    {
        if (isInfinity())
        {
            return this;
        }

        ECCurve curve = getCurve();

        FieldElementImpl Y1 = (FieldElementImpl)y;
        // A point with Y = 0 has a vertical tangent, so its double is infinity.
        if (Y1.isZero())
        {
            return curve.getInfinity();
        }

        FieldElementImpl X1 = (FieldElementImpl)x, Z1 = (FieldElementImpl)zs[0];

        int[] t1 = new int[17];
        int[] t2 = new int[17];
        int[] t3 = new int[17];
        FieldArith.square(Y1.limbs, t3);

        int[] t4 = new int[17];
        FieldArith.square(t3, t4);

        boolean Z1IsOne = Z1.isOne();

        int[] Z1Squared = Z1.limbs;
        if (!Z1IsOne)
        {
            Z1Squared = t2;
            FieldArith.square(Z1.limbs, Z1Squared);
        }

        // The slope term M comes from (X1 − Z1²)(X1 + Z1²) rather than from X1² and Z1⁴
        // separately, then it is scaled in place and reduced into t2.
        FieldArith.subtract(X1.limbs, Z1Squared, t1);
        FieldArith.add(X1.limbs, Z1Squared, t2);

        FieldArith.multiply(t2, t1, t2);

        BigNatMath.addWithCarry(17, t2, t2, t2);
        FieldArith.reduce(t2);

        // S = 4·X1·Y1² is formed by a two-bit left shift of X1·Y1² and then reduced back into the
        // field.
        FieldArith.multiply(t3, X1.limbs, t3);

        BigNatMath.shiftLeftByTwo(17, t3, 0);
        FieldArith.reduce(t3);

        // t1 = 8·Y1⁴ comes from a three-bit shift of t4 into t1.
        BigNatMath.shiftLeftByThree(17, t4, 0, t1);
        FieldArith.reduce(t1);

        // X3 = M² − 2S, with M held in t2.
        FieldElementImpl X3 = new FieldElementImpl(t4);
        FieldArith.square(t2, X3.limbs);
        FieldArith.subtract(X3.limbs, t3, X3.limbs);
        FieldArith.subtract(X3.limbs, t3, X3.limbs);

        // Y3 = M·(S − X3) − 8Y1⁴, and Z3 below is 2·Y1·Z1.
        FieldElementImpl Y3 = new FieldElementImpl(t3);
        FieldArith.subtract(t3, X3.limbs, Y3.limbs);
        FieldArith.multiply(Y3.limbs, t2, Y3.limbs);
        FieldArith.subtract(Y3.limbs, t1, Y3.limbs);

        FieldElementImpl Z3 = new FieldElementImpl(t2);
        FieldArith.twice(Y1.limbs, Z3.limbs);

        if (!Z1IsOne)
        {
            FieldArith.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
        }

        FieldElement[] zs = new FieldElement[]{ Z3 };

        return new CurvePoint7(curve, X3, Y3, zs, this.compressed);
    }

    public CurvePoint7(ECCurve cc, 
            FieldElement xc, 
            FieldElement yc,
            boolean zc)
    {
        super(cc, xc, yc);

        if ((xc == null) != (yc == null))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.compressed = zc;
    }

    /**
     * Used by add, twice and negate to carry an explicit Z array into the new point.
     */
    private CurvePoint7(
        ECCurve        curve,
        FieldElement        x, 
        FieldElement        y, 
        FieldElement[]    zs, 
        boolean                zc)
    {
        super(curve, x, y, zs);

        this.compressed = zc;
    }
}
