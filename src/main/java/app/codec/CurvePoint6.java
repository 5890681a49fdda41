/*
 * Implements addition, doubling and negation for points held in Jacobian-style projective
 * coordinates. Each coordinate is a Curve160FieldElement stored as five int limbs, and the single
 * Z coordinate sits in zs[0]. add and twice work directly on the raw limb arrays through
 * FieldMath3 and Nat160, using scratch buffers. Each result is built through the private
 * constructor, so its new Z is kept rather than normalised.
 */
package app.codec;

/**
 * Primary representation of a point on an elliptic curve.
 */
public final class CurvePoint6 extends CurvePointBase.ECPointBase
{
	/**
	 * Create an elliptic curve point with a null X & Y, uncompressed.
	 * @param curve The pre-defined EC curve.
	 */
	public CurvePoint6(ECCurve curve)
	{
		this(curve, null, null, false);
	}

	@Override
	public final CurvePointBase add(CurvePointBase b)
	{
		if (isInfinity()) { return b; }
		if (b.isInfinity()) { return this; }
		if (this == b) { return this.twice(); }

		ECCurve curve = getCurve();

		Curve160FieldElement X1 = (Curve160FieldElement)this.x;
		Curve160FieldElement Y1 = (Curve160FieldElement)this.y;
		Curve160FieldElement X2 = (Curve160FieldElement)b.getRawXCoord();
		Curve160FieldElement Y2 = (Curve160FieldElement)b.getRawYCoord();

		Curve160FieldElement Z1 = (Curve160FieldElement)this.zs[0];
		Curve160FieldElement Z2 = (Curve160FieldElement)b.getZCoord(0);

		int[] t1 = new int[10];
		int[] t2 = new int[5];
		int[] t3 = new int[5];
		int[] t4 = new int[5];

		// When a Z is one its scaling step is skipped. Otherwise the other point's X and Y are
		// scaled by Z² and Z³, so both points share a common denominator as U1, S1, U2 and S2.
		boolean Z1IsOne = Z1.isOne();
		int[] U2 = X2.limbs, S2 = Y2.limbs;
		if (!Z1IsOne)
		{
			FieldMath3.square(Z1.limbs, t3);
			FieldMath3.multiply(t3, X2.limbs, t2);
			FieldMath3.multiply(t3, Z1.limbs, t3);
			FieldMath3.multiply(t3, Y2.limbs, t3);
			U2 = t2;
			S2 = t3;
		}

		boolean Z2IsOne = Z2.isOne();
		int[] U1 = X1.limbs, S1 = Y1.limbs;
		if (!Z2IsOne)
		{
			FieldMath3.square(Z2.limbs, t4);
			FieldMath3.multiply(t4, X1.limbs, t1);
			FieldMath3.multiply(t4, Z2.limbs, t4);
			FieldMath3.multiply( t4, Y1.limbs, t4);
			U1 = t1;
			S1 = t4;
		}

		int[] H = new int[5];
		FieldMath3.subtract( U1, U2, H);
		int[] R = t2;
		FieldMath3.subtract( S1, S2, R);

		// H = U1 − U2 and R = S1 − S2. Equal X with equal Y means the same point, so the result is
		// the double. Equal X with different Y means the points are inverses, so the sum is
		// infinity.
		if (Nat160.isZero( H))
		{
			if (Nat160.isZero( R))
			{
				return this.twice();
			}
			return curve.getInfinity();
		}

		// t3 holds V = H²·U1 and G holds −H³. S1·G is kept unreduced in the 10-int t1 so it can be
		// added into Y3 later with a single reduction, and G then also absorbs 2·V.
		FieldMath3.square( H, t3);
		int[] G = new int[5];
		FieldMath3.multiply( t3, H, G);
		FieldMath3.multiply( t3, U1, t3);
		FieldMath3.negate(G, G);
		Nat160.multiply(S1, G, t1);
		FieldMath3.reduceCarry(Nat160.addAccumulate(t3, t3, G), G);

		// X3 = R² − G = R² + H³ − 2V. The scratch arrays (t4 as S1, G, H) are reused as result
		// storage only after their earlier contents have been consumed.
		Curve160FieldElement X3 = new Curve160FieldElement( t4);
		FieldMath3.square( R, X3.limbs);
		FieldMath3.subtract(X3.limbs, G, X3.limbs);

		Curve160FieldElement Y3 = new Curve160FieldElement( G);
		FieldMath3.subtract(t3, X3.limbs, Y3.limbs);
		FieldMath3.multiplyAddToExt(Y3.limbs, R, t1);
		FieldMath3.reduce(t1, Y3.limbs);

		// Z3 = H·Z1·Z2, with any factor equal to one skipped.
		Curve160FieldElement Z3 = new Curve160FieldElement( H);
		if (!Z1IsOne)
		{
			FieldMath3.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
		}
		if (!Z2IsOne)
		{
			FieldMath3.multiply(Z3.limbs, Z2.limbs, Z3.limbs);
		}

		FieldElement[] zs = new FieldElement[ 1 ];
		zs[ 0 ] = Z3;

		return new CurvePoint6(curve, X3, Y3, zs, this.compressed);
	}

	@Override
	public final CurvePointBase negate()
	{
		// The negated point shares x and the zs array with this one; only y is replaced.
		return isInfinity() ? this : new CurvePoint6( this.curve, this.x, this.y.negate(), this.zs, this.compressed);
	}

	@Override
	public final CurvePointBase twice()
	{
		if (isInfinity()) { return this; }

		ECCurve curve = getCurve();
		Curve160FieldElement Y1 = (Curve160FieldElement)this.y;
		// A zero Y gives a vertical tangent, so the double is the point at infinity.
		if (Y1.isZero()) { return curve.getInfinity(); }
		Curve160FieldElement X1 = (Curve160FieldElement)this.x;
		Curve160FieldElement Z1 = (Curve160FieldElement)this.zs[0];

		int[] t1 = new int[5];
		int[] t2 = new int[5];
		int[] t3 = new int[5];
		int[] t4 = new int[5];

		FieldMath3.square(Y1.limbs, t3);
		FieldMath3.square(t3, t4);

		boolean Z1IsOne = Z1.isOne();

		int[] t5 = Z1.limbs;
		if (!Z1IsOne)
		{
			FieldMath3.square(t5, t2);
			t5 = t2;
		}

		// The slope term is M = 3(X − Z²)(X + Z²); the addition below adds t2 to itself twice to
		// triple it. This form equals 3X² − 3Z⁴.
		FieldMath3.subtract(X1.limbs, t5, t1);
		FieldMath3.add(X1.limbs, t5, t2);
		FieldMath3.multiply(t2, t1, t2);
		FieldMath3.reduceCarry(Nat160.addAccumulate( t2, t2, t2), t2);

		// S = 4·X·Y² goes into t3 and 8·Y⁴ into t1. After each shift, the carried-out bits are
		// folded back into the field.
		FieldMath3.multiply(t3, X1.limbs, t3);
		FieldMath3.reduceCarry(BigNatMath.shiftLeftByTwo( 5, t3, 0), t3);
		FieldMath3.reduceCarry(BigNatMath.shiftLeftByThree( 5, t4, 0, t1), t1);

		// X3 = M² − 2S, Y3 = M(S − X3) − 8Y⁴ and Z3 = 2·Y·Z1.
		Curve160FieldElement X3 = new Curve160FieldElement(t4);
		FieldMath3.square( t2, X3.limbs);
		FieldMath3.subtract( X3.limbs, t3, X3.limbs);
		FieldMath3.subtract( X3.limbs, t3, X3.limbs);

		Curve160FieldElement Y3 = new Curve160FieldElement(t3);
		FieldMath3.subtract( t3, X3.limbs, Y3.limbs);
		FieldMath3.multiply( Y3.limbs, t2, Y3.limbs);
		FieldMath3.subtract( Y3.limbs, t1, Y3.limbs);

		Curve160FieldElement Z3 = new Curve160FieldElement(t2);
		FieldMath3.twice( Y1.limbs, Z3.limbs);
		if (!Z1IsOne)
		{
			FieldMath3.multiply( Z3.limbs, Z1.limbs, Z3.limbs);
		}

		return new CurvePoint6(curve, X3, Y3, new FieldElement[]{Z3}, this.compressed);
	}

	/**
	 * Create an elliptic curve point with both the X and Y.
	 * @param curve The pre-defined EC curve.
	 * @param x The abscissa (X coordinate).
	 * @param y The ordinate (Y coordinate).
	 */
	public CurvePoint6(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression)
	{
		super(curve, x, y);
		// Both coordinates null is allowed, as the single-argument constructor uses it, but
		// exactly one null is rejected.
		if ((x == null) != (y == null))
		{
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		}
		this.compressed = withCompression;
	}

	private CurvePoint6(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression)
	{
		super(curve, x, y, zs);
		this.compressed = withCompression;
	}
}
