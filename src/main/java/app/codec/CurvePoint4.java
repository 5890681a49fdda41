/*
 * Represents a curve point as X, stored Y and a single Z, where the stored Y is not the affine y:
 * getYCoord recovers that as (Y + X) * X / Z. add, twice and negate handle infinity and a zero X
 * first, then build new points through the private constructor and carry over this point's
 * compressed flag. add casts the other point's coordinates to Field571Element. It does the general
 * case on raw nine-word Field571Arith buffers and the case where the other X is zero with
 * FieldElement operations.
 */
package app.codec;

public final class CurvePoint4 extends CurvePointBase.AbstractPointWithCoords {
	public CurvePoint4(ECCurve curve, FieldElement x, FieldElement y, boolean normalized) {
		super(curve, x, y);

		// Both coordinates null is allowed, as the curve-only constructor passes; one null alone
		// is rejected.
		if ((x == null) != (y == null)) {
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		}

		this.compressed = normalized;
	}
	public CurvePoint4(ECCurve curve) {
		this(curve, null, null, false);
	}
	@Override
	public final CurvePointBase add(CurvePointBase b) {
		// Either operand at infinity returns the other one, so the result can be b itself, not a
		// new point.
		if (isInfinity()) {
			return b;
		}
		if (b.isInfinity()) {
			return this;
		}

		ECCurve curve = getCurve();
		Field571Element X1 = (Field571Element) x;
		Field571Element X2 = (Field571Element) b.getRawXCoord();
		// With this X zero, two zero-X points sum to infinity; otherwise the operands swap, so in
		// b's add the X2.isZero branch handles this point.
		if (X1.isZero()) {
			if (X2.isZero()) {
				return curve.getInfinity();
			}
			return b.add(this);
		}

		Field571Element Y1 = (Field571Element) y;
		Field571Element Z1 = (Field571Element) zs[0];
		Field571Element Y2 = (Field571Element) b.getRawYCoord();
		Field571Element Z2 = (Field571Element) b.getZCoord(0);
		long[] p = new long[9];
		long[] q = new long[9];
		long[] Y1Z2 = new long[9];
		long[] u = new long[9];

		// bring the second point's coordinates to the first point's Z
		long[] Z1Reduced = Z1.isOne() ? null : Field571Arith.copy(Z1.words);
		long[] x2Scaled;
		long[] y2Scaled;
		// When Z1 is one, X2 and Y2 are used in place, and the null Z1Reduced also makes the final
		// Z step skip the Z1 factor.
		if (Z1Reduced == null) {
			x2Scaled = X2.words;
			y2Scaled = Y2.words;
		} else {
			Field571Arith.multiply(X2.words, Z1Reduced, q);
			Field571Arith.multiply(Y2.words, Z1Reduced, u);
			y2Scaled = u;
			x2Scaled = q;
		}

		// bring the first point's coordinates to the second point's Z
		long[] Z2Reduced = Z2.isOne() ? null : Field571Arith.copy(Z2.words);
		long[] x1Scaled;
		long[] y1Scaled;
		if (Z2Reduced == null) {
			x1Scaled = X1.words;
			y1Scaled = Y1.words;
		} else {
			Field571Arith.multiply(X1.words, Z2Reduced, p);
			Field571Arith.multiply(Y1.words, Z2Reduced, Y1Z2);
			x1Scaled = p;
			y1Scaled = Y1Z2;
		}

		// The y sum goes into Y1Z2 and the x sum into u; this order is required because u may
		// still hold the scaled Y2 read by this line.
		Field571Arith.add(y1Scaled, y2Scaled, Y1Z2);
		Field571Arith.add(x1Scaled, x2Scaled, u);

		// A zero x sum together with a zero y sum goes to twice(). A zero x sum alone gives
		// infinity.
		if (LongArrayUtil.isAllZero(u)) {
			if (LongArrayUtil.isAllZero(Y1Z2)) {
				return twice();
			}
			return curve.getInfinity();
		}

		Field571Element X3, Y3, Z3;

		// With the other X zero, lambda = (y1 + Y2) / x1 and X3 = lambda^2 + lambda + x1 on the
		// normalized point, and the result has Z equal to one.
		if (X2.isZero()) {
			// work on the normalized form of this point
			CurvePointBase gp = normalize();

			Field571Element x1 = (Field571Element) gp.getXCoord();
			FieldElement y1 = gp.getYCoord();
			FieldElement lambda = y1.add(Y2).divide(x1);

			X3 = (Field571Element) lambda.square().add(lambda).add(x1);
			// A zero X3 is returned with the curve's b (the square root of b = 1) as y and the default Z.
			if (X3.isZero()) {
				return new CurvePoint4(curve, X3, curve.getB(), this.compressed);
			}

			Y3 = (Field571Element) lambda.multiply(x1.add(X3)).add(X3).add(y1).divide(X3).add(X3);
			Z3 = (Field571Element) curve.fromBigInteger(CoordinateSystem.ONE);
		} else {
			// u becomes the squared x sum, and sumReduced, from Field571Arith.copy of the y sum,
			// is the factor for p, q and Z3.
			Field571Arith.square(u, u);
			long[] sumReduced = Field571Arith.copy(Y1Z2);

			Field571Arith.multiply(x1Scaled, sumReduced, p);
			Field571Arith.multiply(x2Scaled, sumReduced, q);

			X3 = new Field571Element(p);
			Field571Arith.multiply(p, q, X3.words);
			if (X3.isZero()) {
				return new CurvePoint4(curve, X3, curve.getB(), this.compressed);
			}

			// Z3 is the squared x sum times the y sum, times Z2 when Z2 is not one; the Z1 factor
			// is applied only after Y3, which uses Z3 without it.
			Z3 = new Field571Element(Y1Z2);
			Field571Arith.multiply(u, sumReduced, Z3.words);
			if (Z2Reduced != null) {
				Field571Arith.multiply(Z3.words, Z2Reduced, Z3.words);
			}

			// Y3 is built unreduced in the 18-word buffer a as (q + u)^2 plus (Y1 + Z1) * Z3, then
			// reduced once into nine words.
			long[] a = new long[18];
			Field571Arith.add(q, u, u);
			Field571Arith.squareWide(u, a);
			Field571Arith.add(Y1.words, Z1.words, u);
			Field571Arith.multiplyAddTo(u, Z3.words, a);
			Y3 = new Field571Element(u);
			Field571Arith.reduce(a, Y3.words);

			if (Z1Reduced != null) {
				Field571Arith.multiply(Z3.words, Z1Reduced, Z3.words);
			}
		}

		return new CurvePoint4(curve, X3, Y3, new FieldElement[] { Z3 }, this.compressed);
	}

	@Override
	public final CurvePointBase negate() {
		// Negation adds Z to the stored Y and keeps X and Z; infinity and a zero-X point come back
		// as the same object.
		if (isInfinity()) {
			return this;
		}

		FieldElement X = this.x;
		if (X.isZero()) {
			return this;
		}

		FieldElement Y = this.y;
		FieldElement Z = this.zs[0];

		return new CurvePoint4(curve, X, Y.add(Z), new FieldElement[] { Z }, this.compressed);
	}

	@Override
	public final FieldElement getYCoord() {
		FieldElement X = this.x, Y = this.y;

		// Infinity and a zero X return the stored Y as it is.
		if (isInfinity() || X.isZero()) {
			return Y;
		}

		FieldElement ratio = Y.add(X).multiply(X);

		FieldElement Z = this.zs[0];
		if (!Z.isOne()) {
			ratio = ratio.divide(Z);
		}

		return ratio;
	}

	@Override
	public final CurvePointBase twice() {
		if (this.isInfinity()) {
			return this;
		}

		ECCurve curve = this.getCurve();

		FieldElement X1 = this.x;
		// A zero-X point doubles to infinity.
		if (X1.isZero()) {
			return curve.getInfinity();
		}

		FieldElement Y1 = this.y;
		FieldElement Z1 = this.zs[0];
		boolean Z1IsOne = Z1.isOne();
		FieldElement Z1Sq = Z1IsOne ? Z1 : Z1.square();

		FieldElement p;
		// Both branches give p = Y1^2 + Y1 * Z1; when Z1 is one, Z1 also stands in for its own
		// square and fourth power.
		if (Z1IsOne) {
			p = Y1.square().add(Y1);
		} else {
			p = Y1.add(Z1).multiply(Y1);
		}

		if (p.isZero()) {
			return new CurvePoint4(curve, p, curve.getB(), this.compressed);
		}

		// X3 = p^2, Z3 = p * Z1^2 and Y3 = (t + p + Z1^2) * t + Z1^4 + X3 + Z3, with t = (Y1 +
		// X1)^2.
		FieldElement X3 = p.square();
		FieldElement Z3 = Z1IsOne ? p : p.multiply(Z1Sq);
		FieldElement t = Y1.add(X1).square();
		FieldElement Z1Pow4 = !Z1IsOne ? Z1Sq.square() : Z1;
		FieldElement Y3 = t.add(p).add(Z1Sq).multiply(t).add(Z1Pow4).add(X3).add(Z3);

		return new CurvePoint4(curve, X3, Y3, new FieldElement[] { Z3 }, this.compressed);

	}

	/**
	 * Lets the arithmetic methods supply an explicit Z array, without the public constructor's
	 * null check.
	 */
	private CurvePoint4(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean normalized) {
		super(curve, x, y, zs);
		this.compressed = normalized;
	}

}
