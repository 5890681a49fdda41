package app.codec;

/**
 * Point on a binary curve held as (X, L, Z) coordinates.
 */
public final class BinaryCurvePoint3 extends CurvePointBase.AbstractPointWithCoords
{

	/**
	 * Creates the point at infinity: both coordinates null, twist flag false.
	 */
	public BinaryCurvePoint3(final ECCurve curve)
	{
		this(curve, null, null, false);
	}

	/**
	 * Creates a point from two coordinates; both are null for the point at infinity.
	 *
	 * @param curve the base curve.
	 * @param x the x-coordinate;
	 * @param y the y-coordinate;
	 */
	public BinaryCurvePoint3(final ECCurve curve, final FieldElement x, final FieldElement y,
		final boolean twistFlag)
	{
		super(curve, x, y);
		// Both coordinates must be null together or non-null together; if exactly one is null,
		// construction throws.
		if ((x == null) == (y != null))
		{
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		}
		this.compressed = twistFlag;
	}

	/**
	 * Creates a point from its coordinates.
	 *
	 * @param curve the base curve.
	 * @param x the x-coordinate.
	 * @param y the y-coordinate.
	 * @param zs the z-coordinates.
	 */
	private BinaryCurvePoint3(final ECCurve curve, final FieldElement x, final FieldElement y,
		final FieldElement[] zs, final boolean twistFlag)
	{
		super(curve, x, y, zs);
		this.compressed = twistFlag;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final CurvePointBase add(final CurvePointBase other)
	{
		// Infinity is the identity, so either operand at infinity returns the other one unchanged.
		if (isInfinity())
		{
			return other;
		}
		if (other.isInfinity())
		{
			return this;
		}
		final ECCurve c = getCurve();
		FieldElement x1 = this.x;
		final FieldElement x2 = other.getRawXCoord();
		// Two points with zero X sum to infinity. If only this X is zero, the operands swap so
		// that the other point drives the addition.
		if (x1.isZero())
		{
			if (x2.isZero())
			{
				return c.getInfinity();
			}
			return other.add(this);
		}
		final FieldElement y1 = this.y, Z1 = this.zs[0];
		final FieldElement y2 = other.getRawYCoord(), Z2 = other.getZCoord(0);
		final boolean Z1IsOne = Z1.isOne();
		final FieldElement U2;
		final FieldElement S2;
		// Cross-multiplying by the other Z brings both points to a common scale. Each multiply is
		// skipped when that Z is one.
		if (!Z1IsOne)
		{
			U2 = x2.multiply(Z1);
			S2 = y2.multiply(Z1);
		}
		else
		{
			U2 = x2;
			S2 = y2;
		}
		final boolean Z2IsOne = Z2.isOne();
		final FieldElement S1;
		if (!Z2IsOne)
		{
			x1 = x1.multiply(Z2);
			S1 = y1.multiply(Z2);
		}
		else
		{
			S1 = y1;
		}
		final FieldElement A = S1.add(S2);
		final FieldElement B = x1.add(U2);
		// A zero B means the scaled X values match. The result then depends only on whether the
		// scaled L values also match.
		if (B.isZero())
		{
			if (A.isZero())
			{
				return this.twice();
			}
			return c.getInfinity();
		}
		FieldElement x3, y3, z3;
		if (x2.isZero())
		{
			// the other point has X = 0: work from this point's normalized coordinates
			final CurvePointBase p = normalize();
			final FieldElement X1 = p.getXCoord();
			final FieldElement Y1 = p.getAffineYCoord();

			// X1 comes from this point, and this X was checked non-zero above.
			final FieldElement L1 = Y1.add(y2).divide(X1);
			x3 = L1.square().add(L1).add(X1).add(c.getA());
			// A zero X3 stops here with a point built from two coordinates only, and no Z is
			// passed.
			if (x3.isZero())
			{
				return new BinaryCurvePoint3(c, x3, c.getB().sqrt(),this.compressed);
			}

			y3 = L1.multiply(X1.add(x3)).add(x3).add(Y1).divide(x3).add(x3);
			z3 = c.fromBigInteger(CoordinateSystem.ONE);
		}
		else
		{
			final FieldElement B2 = B.square();

			final FieldElement AU1 = A.multiply(x1);
			final FieldElement AU2 = A.multiply(U2);
			x3 = AU1.multiply(AU2);
			if (x3.isZero())
			{
				return new BinaryCurvePoint3(c, x3, c.getB().sqrt(),this.compressed);
			}
			FieldElement C = A.multiply(B2);
			if (!Z2IsOne)
			{
				C = C.multiply(Z2);
			}
			y3 = AU2.add(B2).squarePlusProduct(C, y1.add(Z1));
			// The multiply by Z1 is skipped when Z1 is one.
			z3 = !Z1IsOne ? C.multiply(Z1) : C;
		}
		return new BinaryCurvePoint3(c, x3, y3, new FieldElement[] { z3 },this.compressed);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final CurvePointBase negate()
	{
		if (isInfinity())
		{
			return this;
		}
		final FieldElement L1 = this.x;
		// A point with zero X is returned as it is.
		if (L1.isZero())
		{
			return this;
		}
		// (X, L, Z) -> (X, L + Z, Z)
		final FieldElement L2 = this.y;
		final FieldElement L3 = this.zs[0];
		return new BinaryCurvePoint3(this.curve, L1,
			L2.add(L3), new FieldElement[] { L3 },this.compressed);
	}

	@Override
	public final FieldElement getYCoord()
	{
		// y = (L + X) * X, divided by Z unless Z is one
		final FieldElement A = this.x;
		FieldElement B = this.y;
		// At infinity or with zero X, the stored y is returned with no conversion.
		if (isInfinity() || (A.isZero()))
		{
			return B;
		}
		B = (B.add(A)).multiply(A);
		FieldElement z = this.zs[0];
		// The division is skipped when Z is one.
		return z.isOne() ? B : B.divide(z);
	}

	@Override
	public final CurvePointBase twice()
	{
		if (isInfinity())
		{
			return this;
		}
		final ECCurve c = getCurve();
		final FieldElement x = this.x;
		// A point with zero X maps to infinity.
		if (x.isZero())
		{
			return c.getInfinity();
		}
		final FieldElement y = this.y;
		FieldElement z = this.zs[0];
		final FieldElement Z2 = z;
		final boolean Z1IsOne=z.isOne();
		// T3 = L*Z and z becomes Z squared. With Z = 1 both stay L and 1, and the multiplications
		// are skipped.
		final FieldElement T3 = !Z1IsOne ? y.multiply(Z2) : y;
		z = Z1IsOne ? z : z.square();
		final FieldElement a = c.getA();
		final FieldElement a2 = !Z1IsOne ? a.multiply(z) : a;

		// A = L^2 + L*Z + a*Z^2. For Z = 1 this is L^2 + L + a.
		final FieldElement A = y.square().add(T3).add(a2);
		if (A.isZero())
		{
			return new BinaryCurvePoint3(c, A, c.getB().sqrt(),this.compressed);
		}
		final FieldElement B = A.square();
		// The result has X = A^2 and Z = A*Z^2, which is simply A when Z is one.
		final FieldElement Z3 = Z1IsOne ? A : A.multiply(z);
		final FieldElement C = (!Z1IsOne ? x.multiply(Z2) : x).squarePlusProduct(A, T3).add(B).add(Z3);
		return new BinaryCurvePoint3(c, B, C, new FieldElement[] { Z3 },this.compressed);
	}
}
