/*
 * Point addition, doubling and negation in Jacobian coordinates (X, Y, Z), using field elements
 * made of seven int limbs and the FieldMath224 and IntArrayOps helpers. add and twice return early
 * for infinity; add also returns early for equal points, where it calls twice. Otherwise both
 * compute new X, Y and Z limb arrays. A Z equal to one skips the scaling multiplications. The
 * compressed flag is passed unchanged to every point they build.
 */
package app.codec;

public final class EcPoint extends CurvePointBase.ECPointBase
{
	public EcPoint(ECCurve curve)
	{
		this(curve, null, null, false);
	}

	@Override
	public final CurvePointBase add(CurvePointBase other)
	{
		if (isInfinity())
		{
			return other;
		}
		if (other.isInfinity())
		{
			return this;
		}
		if (this == other)
		{
			return twice();
		}
		ECCurve curve = getCurve();
		Secp224FieldElement x1 = (Secp224FieldElement) this.x;
		Secp224FieldElement y1 = (Secp224FieldElement) this.y;
		Secp224FieldElement x2 = (Secp224FieldElement) other.getXCoord();
		Secp224FieldElement y2 = (Secp224FieldElement) other.getYCoord();
		Secp224FieldElement z1 = (Secp224FieldElement) this.zs[0];
		Secp224FieldElement z2 = (Secp224FieldElement) other.getZCoord(0);
		int[] wide = new int[14];
		int[] t1 = new int[7];
		int[] t2 = new int[7];
		int[] t3 = new int[7];
		boolean z1IsOne = z1.isOne();
		int[] u2;
		int[] s2;
		// When Z1 is one, the other point needs no scaling; otherwise U2 = X2·Z1² and S2 = Y2·Z1³
		// put it over this point's denominator.
		if (z1IsOne)
		{
			u2 = x2.limbs;
			s2 = y2.limbs;
		}
		else
		{
			FieldMath224.square(z1.limbs, t2);
			FieldMath224.multiply(t2, x2.limbs, t1);
			FieldMath224.multiply(t2, z1.limbs, t2);
			FieldMath224.multiply(t2, y2.limbs, t2);
			u2 = t1;
			s2 = t2;
		}
		boolean z2IsOne = z2.isOne();
		int[] u1;
		int[] s1;
		// Likewise U1 = X1·Z2² and S1 = Y1·Z2³. Wide is used as scratch here because it is only
		// overwritten later.
		if (z2IsOne)
		{
			u1 = x1.limbs;
			s1 = y1.limbs;
		}
		else
		{
			FieldMath224.square(z2.limbs, t3);
			FieldMath224.multiply(t3, x1.limbs, wide);
			FieldMath224.multiply(t3, z2.limbs, t3);
			FieldMath224.multiply(t3, y1.limbs, t3);
			u1 = wide;
			s1 = t3;
		}
		int[] h = new int[7];
		FieldMath224.subtract(u1, u2, h);
		FieldMath224.subtract(s1, s2, t1);
		// H = U1 − U2 is zero when the X values match. If R = S1 − S2 is also zero, the points are
		// equal and are doubled; otherwise they are opposite and sum to infinity.
		if (IntArrayOps.isZero(h))
		{
			if (IntArrayOps.isZero(t1))
			{
				return twice();
			}
			return curve.getInfinity();
		}
		// t2 becomes H², g becomes −H³, and t2 is then V = U1·H². Wide holds S1·(−H³) at double
		// width, and g becomes 2V − H³ after carry reduction.
		FieldMath224.square(h, t2);
		int[] g = new int[7];
		FieldMath224.multiply(t2, h, g);
		FieldMath224.multiply(t2, u1, t2);
		FieldMath224.negate(g, g);
		IntArrayOps.multiplyWide(s1, g, wide);
		FieldMath224.reduceCarry(IntArrayOps.addBothTo(t2, t2, g), g);
		Secp224FieldElement x3 = new Secp224FieldElement(t3);
		// X3 = R² − (2V − H³), with R held in t1.
		FieldMath224.square(t1, x3.limbs);
		int[] x3Limbs = x3.limbs;
		FieldMath224.subtract(x3Limbs, g, x3Limbs);
		Secp224FieldElement y3 = new Secp224FieldElement(g);
		// Y3 = R·(V − X3) plus the S1·(−H³) already in wide, reduced once from double width.
		FieldMath224.subtract(t2, x3.limbs, y3.limbs);
		FieldMath224.multiplyAddToExt(y3.limbs, t1, wide);
		FieldMath224.reduceWide(wide, y3.limbs);
		Secp224FieldElement z3 = new Secp224FieldElement(h);
		// Z3 = H·Z1·Z2, with any factor equal to one skipped.
		if (!z1IsOne)
		{
			int[] z3Limbs = z3.limbs;
			FieldMath224.multiply(z3Limbs, z1.limbs, z3Limbs);
		}
		if (!z2IsOne)
		{
			int[] z3Limbs = z3.limbs;
			FieldMath224.multiply(z3Limbs, z2.limbs, z3Limbs);
		}
		FieldElement[] zs3 = { z3 };
		return new EcPoint(curve, x3, y3, zs3, this.compressed);
	}

	@Override
	public final CurvePointBase negate()
	{
		// Only Y changes sign; X and the Z array are passed on unchanged.
		if (isInfinity())
		{
			return this;
		}
		return new EcPoint(this.curve, this.x, this.y.negate(), this.zs,
				this.compressed);
	}

	@Override
	public final CurvePointBase twice()
	{
		if (isInfinity())
		{
			return this;
		}
		ECCurve curve = getCurve();
		Secp224FieldElement y1 = (Secp224FieldElement) this.y;
		// A point with zero Y doubles to infinity.
		if (y1.isZero())
		{
			return curve.getInfinity();
		}
		Secp224FieldElement x1 = (Secp224FieldElement) this.x;
		Secp224FieldElement z1 = (Secp224FieldElement) this.zs[0];
		int[] t1 = new int[7];
		int[] t2 = new int[7];
		int[] ySquared = new int[7];
		FieldMath224.square(y1.limbs, ySquared);
		int[] t = new int[7];
		FieldMath224.square(ySquared, t);
		boolean z1IsOne = z1.isOne();
		int[] z1Squared = z1.limbs;
		if (!z1IsOne)
		{
			FieldMath224.square(z1Squared, t2);
			z1Squared = t2;
		}
		// t2 holds (X − Z²)(X + Z²), which is then combined by addBothTo and reduced to give the
		// slope term M.
		FieldMath224.subtract(x1.limbs, z1Squared, t1);
		FieldMath224.add(x1.limbs, z1Squared, t2);
		FieldMath224.multiply(t2, t1, t2);
		FieldMath224.reduceCarry(IntArrayOps.addBothTo(t2, t2, t2), t2);
		// ySquared becomes S = X·Y² and is shifted left by two bits; t1 gets Y⁴ shifted left by
		// three bits.
		FieldMath224.multiply(ySquared, x1.limbs, ySquared);
		FieldMath224.reduceCarry(BigNatMath.shiftLeftByTwo(7, ySquared, 0), ySquared);
		FieldMath224.reduceCarry(BigNatMath.shiftLeftByThree(7, t, 0, t1), t1);
		Secp224FieldElement x3 = new Secp224FieldElement(t);
		// X3 = M² − S − S.
		FieldMath224.square(t2, x3.limbs);
		int[] x3Limbs = x3.limbs;
		FieldMath224.subtract(x3Limbs, ySquared, x3Limbs);
		x3Limbs = x3.limbs;
		FieldMath224.subtract(x3Limbs, ySquared, x3Limbs);
		Secp224FieldElement y3 = new Secp224FieldElement(ySquared);
		// Y3 = M·(S − X3) − t1.
		FieldMath224.subtract(ySquared, x3.limbs, y3.limbs);
		int[] y3Limbs = y3.limbs;
		FieldMath224.multiply(y3Limbs, t2, y3Limbs);
		y3Limbs = y3.limbs;
		FieldMath224.subtract(y3Limbs, t1, y3Limbs);
		Secp224FieldElement z3 = new Secp224FieldElement(t2);
		// Z3 = 2·Y·Z, with the multiplication skipped when Z is one.
		FieldMath224.twice(y1.limbs, z3.limbs);
		if (!z1IsOne)
		{
			int[] z3Limbs = z3.limbs;
			FieldMath224.multiply(z3Limbs, z1.limbs, z3Limbs);
		}
		return new EcPoint(curve, x3, y3, new FieldElement[]
		{ z3 }, this.compressed);
	}

	public EcPoint(ECCurve curve, FieldElement x, FieldElement y,
			boolean normalized)
	{
		super(curve, x, y);
		// The test is true only when exactly one coordinate is null, so both null or both set are
		// accepted.
		if (((x == null) ? 1 : 0) != ((y != null) ? 0 : 1))
		{
			throw new IllegalArgumentException(
					"Exactly one of the field elements is null");
		}
		this.compressed = normalized;
	}

	private EcPoint(ECCurve curve, FieldElement x, FieldElement y,
			FieldElement[] zs, boolean normalized)
	{
		super(curve, x, y, zs);
		this.compressed = normalized;
	}
}
