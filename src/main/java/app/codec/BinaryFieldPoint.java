/*
 * Represents a point on a curve over a binary field, with a single z coordinate in zs[0], whose
 * stored y is not the affine y except when x is zero. add and twice work on these raw coordinates
 * and build new points, while getYCoord turns the stored pair back into an affine-style y. Zero-x
 * points are special-cased throughout: their stored y is used as is, negate returns them
 * unchanged, and results that land on zero x are built with the curve's b as y.
 */
package app.codec;

public final class BinaryFieldPoint extends CurvePointBase.AbstractPointWithCoords {
	@Override
	public final CurvePointBase negate() {
		// Negation keeps x and z and adds z to the stored y; infinity and zero-x points are
		// returned unchanged.
		return isInfinity() ? this
				: (x.isZero()) ? this
						: new BinaryFieldPoint(curve, x,
								y.add(this.zs[0]), new FieldElement[] { this.zs[0] },
								this.compressed);
	}

	public BinaryFieldPoint(ECCurve curve) {
		this(curve, null, null, false);
	}

	public BinaryFieldPoint(ECCurve curve, FieldElement x, FieldElement y, boolean compressed) {
		super(curve, x, y);
		// x and y must both be null, as the one-argument constructor passes, or both be set; a mix
		// is rejected.
		if ((x == null) != (y == null)) {
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		}
		this.compressed = compressed;
	}

	private BinaryFieldPoint(ECCurve curve,
			FieldElement x, FieldElement y, FieldElement[] coords,
			boolean compressed) {
		super(curve, x, y, coords);
		this.compressed = compressed;
	}

	@Override
	public final CurvePointBase add(CurvePointBase other) {
		CurvePointBase result;
		if (isInfinity()) {
			result = other;
		} else if (other.isInfinity()) {
			result = this;
		} else {
			ECCurve curve = getCurve();
			FieldElement x1 = x;
			FieldElement x2 = other.getRawXCoord();
			if (x1.isZero()) {
				// Two zero-x points sum to infinity; otherwise the operands are swapped so this
				// zero-x point is handled by the x2.isZero branch inside other.add.
				result = x2.isZero() ? curve.getInfinity() : other.add(this);
			} else {
				FieldElement y1 = y;
				FieldElement z1 = this.zs[0];
				FieldElement y2 = other.getRawYCoord();
				FieldElement z2 = other.getZCoord(0);
				boolean z1IsOne = z1.isOne();
				FieldElement u2;
				FieldElement s2;
				// Each point's x and y are multiplied by the other point's z so both share the
				// denominator z1*z2; a z of one skips the multiply.
				if (!z1IsOne) {
					u2 = x2.multiply(z1);
					s2 = y2.multiply(z1);
				} else {
					u2 = x2;
					s2 = y2;
				}
				boolean z2IsOne = z2.isOne();
				FieldElement s1;
				if (!z2IsOne) {
					x1 = x1.multiply(z2);
					s1 = y1.multiply(z2);
				} else {
					s1 = y1;
				}
				FieldElement ySum = s1.add(s2);
				FieldElement xSum = x1.add(u2);
				// If the scaled x values agree, equal scaled y values mean the same point and
				// twice() is used; any other y means the sum is infinity.
				if (xSum.isZero()) {
					result = ySum.isZero() ? twice() : curve.getInfinity();
				} else {
					// The other point has zero x, so its stored y is an affine y. The sum is
					// worked in affine form from this point's normalized coordinates and given a z of
					// one.
					if (x2.isZero()) {
						CurvePointBase normalized = normalize();
						FieldElement normX = normalized.getXCoord();
						FieldElement normY = normalized.getYCoord();
						FieldElement lambda = normY.add(y2).divide(normX);
						FieldElement x3 = lambda.square().add(lambda).add(normX);
						if (x3.isZero()) {
							// A zero x3 is built through the public constructor with the curve's b
							// as its y.
							result = new BinaryFieldPoint(
									curve,
									x3,
									curve.getB(), this.compressed);
						} else {
							// The affine y is divided by x3 and then x3 is added, so getYCoord's
							// (y + x) * x with z one recovers the affine value.
							FieldElement y3 = lambda.multiply(normX.add(x3))
									.add(x3)
									.add(normY)
									.divide(x3)
									.add(x3);
							FieldElement z3 = curve.fromBigInteger(CoordinateSystem.ONE);
							result = new BinaryFieldPoint(
									curve, x3,
									y3, new FieldElement[] { z3 }, this.compressed);
						}
					} else {
						FieldElement xSumSquared = xSum.square();
						FieldElement ySumU1 = ySum.multiply(x1);
						FieldElement ySumU2 = ySum.multiply(u2);

						FieldElement x3 = ySumU1.multiply(ySumU2);
						if (x3.isZero()) {
							result = new BinaryFieldPoint(
									curve,
									x3,
									curve.getB(), this.compressed);
						} else {
							// z3 starts as ySum * xSum^2, times z2 when z2 is not one; z1 is
							// folded in only after y3 is formed.
							FieldElement z3 = ySum.multiply(xSumSquared);
							if (!z2IsOne) {
								z3 = z3.multiply(z2);
							}

							// y3 must use z3 before the z1 factor is applied on the next line;
							// swapping the two steps changes y3.
							FieldElement y3 = ySumU2.add(xSumSquared).squarePlusProduct(z3,
									y1.add(z1));
							z3 = !z1IsOne ? z3.multiply(z1) : z3;
							result = new BinaryFieldPoint(curve,
									x3, y3,
									new FieldElement[] { z3 }, this.compressed);
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public final FieldElement getYCoord() {
		FieldElement x1 = x;
		FieldElement y1 = y;
		if (isInfinity())
			return y1;
		// Infinity and zero-x points return the stored y unchanged.
		if (x1.isZero()) {
			return y1;
		}
		// Otherwise y is (stored y + x) * x, divided by z unless z is one.
		FieldElement affineY = y1.add(x1).multiply(x1);
		FieldElement z1 = this.zs[0];
		return z1.isOne() ? affineY : affineY.divide(z1);
	}

	@Override
	public final CurvePointBase twice() {
		CurvePointBase result;
		if (isInfinity()) {
			result = this;
		} else {
			ECCurve curve = getCurve();
			FieldElement x1 = x;
			// A zero-x point doubles to infinity; null marks that the general path must still run.
			result = x1.isZero() ? curve.getInfinity() : (CurvePointBase) null;
			if (result == null) {
				FieldElement y1 = y;
				FieldElement z1 = this.zs[0];
				boolean z1IsOne = z1.isOne();
				FieldElement z1Squared;
				// With z one, z^2 and z^4 are z itself, so those squarings are skipped.
				if (z1IsOne) {
					z1Squared = z1;
				} else {
					z1Squared = z1.square();
				}
				FieldElement t;
				// t is y * (y + z), written as y^2 + y when z is one; a zero t gives a zero-x
				// result with the curve's b as y.
				if (z1IsOne) {
					t = y1.square();
					t = t.add(y1);
				} else {
					t = y1.add(z1);
					t = t.multiply(y1);
				}

				if (t.isZero()) {
					result = new BinaryFieldPoint(
							curve, t, curve.getB(),
							this.compressed);
				} else {
					FieldElement x3 = t.square();
					FieldElement z3;
					if (z1IsOne) {
						z3 = t;
					} else {
						z3 = t.multiply(z1Squared);
					}

					FieldElement sumSquared = y1.add(x1).square();
					FieldElement z1Fourth;
					if (z1IsOne) {
						z1Fourth = z1;
					} else {
						z1Fourth = z1Squared.square();
					}

					FieldElement y3 = sumSquared.add(t).add(z1Squared);
					y3 = y3.multiply(sumSquared);
					y3 = y3.add(z1Fourth).add(x3).add(z3);

					result = new BinaryFieldPoint(
							curve, x3, y3, new FieldElement[] { z3 }, this.compressed);
				}
			}
		}

		return result;
	}
}
