/*
 * A point on a curve over a binary field, kept in lambda-projective form. x holds X, y holds the
 * scaled lambda L, and zs[0] holds Z, and a point with both coordinates null stands for infinity.
 * add, twice and negate work on these coordinates directly and return new points, skipping
 * multiplications when a Z is one. Points whose x is zero take their own paths because lambda is
 * undefined there; such points carry their real y, set to the square root of the curve's b.
 */
package app.codec;

public final class BinaryPoint extends CurvePointBase.AbstractPointWithCoords {
	public BinaryPoint(ECCurve curve, FieldElement x, FieldElement y, boolean compressed) {
		super(curve, x, y);
		boolean xIsNull = x == null;
		boolean yIsNull = y == null;
		// Both coordinates null is allowed and makes the point at infinity; exactly one null is
		// rejected.
		if (xIsNull != yIsNull) {
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		} else {
			this.compressed = compressed;
		}
	}

	public BinaryPoint(ECCurve curve) {
		this(curve, null, null, false);
	}

	private BinaryPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {
		super(curve, x, y, zs);
		this.compressed = compressed;
	}

	@Override
	public final CurvePointBase add(CurvePointBase other) {
		if (this.isInfinity()) {
			return other;
		} else if (other.isInfinity()) {
			return this;
		} else {
			ECCurve curve = this.getCurve();
			FieldElement x1 = this.x;
			FieldElement x2 = other.getRawXCoord();
			if (x1.isZero()) {
				if (x2.isZero()) {
					return curve.getInfinity();
				}

				// Swapping the operands sends this case to the x2 == 0 branch below, which handles
				// a zero-x operand. Two zero-x points are the same point, so their sum is
				// infinity.
				return other.add(this);
			} else {
				FieldElement l1 = this.y;
				FieldElement z1 = this.zs[0];
				FieldElement l2 = other.getRawYCoord();
				FieldElement z2 = other.getZCoord(0);
				boolean z1IsOne = z1.isOne();
				FieldElement u2;
				FieldElement s2;
				if (!z1IsOne) {
					u2 = x2.multiply(z1);
					s2 = l2.multiply(z1);
				} else {
					u2 = x2;
					s2 = l2;
				}

				boolean z2IsOne = z2.isOne();
				FieldElement u1;
				FieldElement s1;
				if (!z2IsOne) {
					u1 = x1.multiply(z2);
					s1 = l1.multiply(z2);
				} else {
					u1 = x1;
					s1 = l1;
				}

				FieldElement a = s1.add(s2);
				FieldElement b = u1.add(u2);
				// Equal cross-multiplied x values mean the points are either equal or negatives of
				// each other. A zero a means the lambdas also match, so the sum is a doubling;
				// otherwise the points cancel to infinity.
				if (b.isZero()) {
					return a.isZero() ? this.twice() : curve.getInfinity();
				} else {
					FieldElement x3;
					FieldElement l3;
					FieldElement z3;
					if (x2.isZero()) {
						// the other point has x = 0: work from this point's affine coordinates
						CurvePointBase affine = this.normalize();
						FieldElement affineX = affine.getAffineXCoord();
						FieldElement affineY = affine.getAffineYCoord();
						FieldElement lambda = affineY.add(l2).divide(affineX);
						x3 = lambda.square().add(lambda).add(affineX).addOne();
						if (x3.isZero()) {
							// A zero result x cannot be stored in lambda form, so y is set
							// directly to sqrt(b).
							return new BinaryPoint(curve, x3, curve.getB().sqrt(), this.compressed);
						}

						l3 = lambda.multiply(affineX.add(x3)).add(x3).add(affineY).divide(x3).add(x3);
						z3 = curve.fromBigInteger(CoordinateSystem.ONE);
					} else {
						FieldElement bSquared = b.square();
						FieldElement au1 = a.multiply(u1);
						FieldElement au2 = a.multiply(u2);
						x3 = au1.multiply(au2);
						if (x3.isZero()) {
							return new BinaryPoint(curve, x3, curve.getB().sqrt(), this.compressed);
						}

						FieldElement abz2 = a.multiply(bSquared);
						if (!z2IsOne) {
							abz2 = abz2.multiply(z2);
						}

						l3 = au2.add(bSquared).squarePlusProduct(abz2, l1.add(z1));
						// Z1 is multiplied in only when it is not one, matching the scaling of u2
						// and s2 above.
						z3 = !z1IsOne ? abz2.multiply(z1) : abz2;
					}

					return new BinaryPoint(curve, x3, l3, new FieldElement[] { z3 }, this.compressed);
				}
			}
		}
	}

	@Override
	public final CurvePointBase negate() {
		if (this.isInfinity()) {
			return this;
		} else {
			FieldElement x = this.x;
			// A point whose x is zero is its own negative, so it is returned unchanged.
			if (x.isZero()) {
				return this;
			} else {
				FieldElement l = this.y;
				FieldElement z = this.zs[0];
				// Negation maps lambda to lambda + 1, which in projective form means replacing L
				// with L + Z while keeping X and Z.
				return new BinaryPoint(this.curve, x, l.add(z), new FieldElement[] { z },
						this.compressed);
			}
		}
	}

	// y = (lambda + x) * x, divided by z when z is not one
	@Override
	public final FieldElement getYCoord() {
		FieldElement x = this.x;
		FieldElement l = this.y;
		// At infinity, or when x is zero, the stored value is already the y coordinate and is
		// returned as it is.
		if (!this.isInfinity() && !x.isZero()) {
			FieldElement y = l.add(x).multiply(x);
			FieldElement z = this.zs[0];
			return !z.isOne() ? y.divide(z) : y;
		}
		return l;
	}

	@Override
	public final CurvePointBase twice() {
		if (this.isInfinity()) {
			return this;
		} else {
			ECCurve curve = this.getCurve();
			FieldElement x = this.x;
			// The zero-x point is its own negative, so doubling it gives infinity.
			if (x.isZero()) {
				return curve.getInfinity();
			} else {
				FieldElement l = this.y;
				FieldElement z = this.zs[0];
				boolean zIsOne = z.isOne();
				FieldElement lz;
				if (zIsOne) {
					lz = l;
				} else {
					lz = l.multiply(z);
				}

				FieldElement zSquared;
				if (zIsOne) {
					zSquared = z;
				} else {
					zSquared = z.square();
				}

				// t = L² + LZ + Z². Squared, t becomes the new X, and t times Z² becomes the new
				// Z.
				FieldElement t = l.square().add(lz).add(zSquared);
				if (t.isZero()) {
					// A zero t gives a result with x zero, so y is set to sqrt(b), as in add.
					return new BinaryPoint(curve, t, curve.getB().sqrt(), this.compressed);
				} else {
					FieldElement x3 = t.square();
					FieldElement z3;
					if (zIsOne) {
						z3 = t;
					} else {
						z3 = t.multiply(zSquared);
					}

					FieldElement l3 = (!zIsOne ? x.multiply(z) : x)
							.squarePlusProduct(t, lz).add(x3).add(z3);
					return new BinaryPoint(curve, x3, l3, new FieldElement[] { z3 },
							this.compressed);
				}
			}
		}
	}
}
