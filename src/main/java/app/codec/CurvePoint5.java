/*
 * Represents a point on an elliptic curve in Jacobian coordinates (x, y and one Z), with each
 * field element stored as five 32-bit int limbs. add and twice work on raw limb arrays through
 * FieldArithmetic and Nat160, reuse scratch buffers as the storage of the result's coordinates,
 * and return a new point; null x and y mark the point at infinity.
 */
package app.codec;

public final class CurvePoint5 extends CurvePointBase.ECPointBase {
	public CurvePoint5(ECCurve ecCurve, FieldElement fieldElement1, FieldElement fieldElement2, boolean fieldElement3) {
		super(ecCurve, fieldElement1, fieldElement2);
		// Both coordinates null encodes the point at infinity; a point with only one of them null
		// is rejected.
		if ((fieldElement1 == null) != (fieldElement2 == null))
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		this.compressed = fieldElement3;
	}

	private CurvePoint5(final ECCurve ecCurve, final FieldElement x, final FieldElement y,
			final FieldElement[] zs, final boolean withCompression) {
		super(ecCurve, x, y, zs);
		this.compressed = withCompression;
	}

	/**
	 * Builds the point at infinity for the given curve.
	 */
	public CurvePoint5(ECCurve ecCurve) {
		this(ecCurve, null, null, false);
	}

	@Override
	public final CurvePointBase add(CurvePointBase curvePointBase) {
		// Infinity is the identity, so adding it returns the other operand unchanged.
		if (isInfinity())
			return curvePointBase;
		if (curvePointBase.isInfinity())
			return this;
		// Only the very same instance is sent to twice here; a distinct but equal point is caught
		// later, when both h and r are zero.
		if (this == curvePointBase)
			return twice();
		ECCurve ecCurve = getCurve();
		ECFieldElementImpl x1 = (ECFieldElementImpl) x;
		ECFieldElementImpl y1 = (ECFieldElementImpl) y;
		ECFieldElementImpl x2 = (ECFieldElementImpl) curvePointBase.getXCoord();
		ECFieldElementImpl y2 = (ECFieldElementImpl) curvePointBase.getYCoord();
		ECFieldElementImpl z1 = (ECFieldElementImpl) zs[0];
		ECFieldElementImpl z2 = (ECFieldElementImpl) curvePointBase.getZCoord(0);
		// ext is a double-width buffer for an unreduced product; while z2 is not one it first
		// holds u1.
		int[] ext = new int[5 * 2];
		int[] t2 = new int[5];
		int[] t3 = new int[5];
		int[] t4 = new int[5];
		boolean z1IsOne = z1.isOne();
		int[] u2;
		int[] s2;
		// With z1 equal to one, the other point's coordinates are used as they are; otherwise u2 =
		// x2·z1² and s2 = y2·z1³ bring both points to a common denominator.
		if (z1IsOne) {
			u2 = x2.limbs;
			s2 = y2.limbs;
		} else {
			FieldArithmetic.square(z1.limbs, t3);
			FieldArithmetic.multiply(t3, x2.limbs, t2);
			FieldArithmetic.multiply(t3, z1.limbs, t3);
			FieldArithmetic.multiply(t3, y2.limbs, t3);
			u2 = t2;
			s2 = t3;
		}
		boolean z2IsOne = z2.isOne();
		int[] u1;
		int[] s1;
		// Likewise for this point: u1 = x1·z2² and s1 = y1·z2³.
		if (z2IsOne) {
			u1 = x1.limbs;
			s1 = y1.limbs;
		} else {
			FieldArithmetic.square(z2.limbs, t4);
			FieldArithmetic.multiply(t4, x1.limbs, ext);
			FieldArithmetic.multiply(t4, z2.limbs, t4);
			FieldArithmetic.multiply(t4, y1.limbs, t4);
			u1 = ext;
			s1 = t4;
		}
		int[] h = new int[5];
		FieldArithmetic.subtract(u1, u2, h);
		FieldArithmetic.subtract(s1, s2, t2);
		// h = u1 − u2 and r (in t2) = s1 − s2; equal x means the same point when r is zero, so it
		// is doubled, or opposite points, whose sum is infinity.
		if (Nat160.isZero(h))
			return (Nat160.isZero(t2) ? twice() : ecCurve.getInfinity());
		FieldArithmetic.square(h, t3);
		int[] g = new int[5];
		FieldArithmetic.multiply(t3, h, g);
		// t3 becomes V = u1·h², while g holds h³ and then its negation.
		FieldArithmetic.multiply(t3, u1, t3);
		FieldArithmetic.negate(g, g);
		// s1·(−h³) stays wide in ext and is reduced only once, after r·(V − x3) is added to it; u1
		// in ext has already been consumed.
		Nat160.multiply(s1, g, ext);
		// g becomes 2V − h³, with the carry of the accumulation folded back into the field.
		FieldArithmetic
				.addSmallMultiple(Nat160.addAccumulate(t3, t3, g), g);
		// x3 = r² − (2V − h³), stored in t4, which is free here because s1, possibly t4, was
		// consumed into ext just above.
		ECFieldElementImpl x3 = new ECFieldElementImpl(t4);
		FieldArithmetic.square(t2, x3.limbs);
		int[] x3Limbs = x3.limbs;
		FieldArithmetic.subtract(x3Limbs, g, x3Limbs);
		// y3 = r·(V − x3) − s1·h³, written into g's buffer once x3 no longer needs g.
		ECFieldElementImpl y3 = new ECFieldElementImpl(g);
		FieldArithmetic.subtract(t3, x3.limbs, y3.limbs);
		FieldArithmetic.multiplyAddToWide(y3.limbs, t2, ext);
		FieldArithmetic.reduce(ext, y3.limbs);
		// z3 = h·z1·z2, skipping each factor that equals one.
		ECFieldElementImpl z3 = new ECFieldElementImpl(h);
		if (!z1IsOne) {
			int[] z3Limbs = z3.limbs;
			FieldArithmetic.multiply(z3Limbs, z1.limbs, z3Limbs);
		}
		if (!z2IsOne) {
			int[] z3Limbs = z3.limbs;
			FieldArithmetic.multiply(z3Limbs, z2.limbs, z3Limbs);
		}
		FieldElement[] fieldElements = { z3 };
		return new CurvePoint5(ecCurve, x3, y3, fieldElements, compressed);
	}

	@Override
	public final CurvePointBase negate() {
		if (isInfinity())
			return this;
		// Negation flips only y; the new point shares x and the Z array with this one.
		return new CurvePoint5(curve, x, y.negate(), zs, compressed);
	}

	@Override
	public final CurvePointBase twice() {
		if (isInfinity())
			return this;
		ECCurve ecCurve = getCurve();
		ECFieldElementImpl fieldElement2 = (ECFieldElementImpl) y;
		// A point with y equal to zero has a vertical tangent, so its double is infinity.
		if (fieldElement2.isZero())
			return ecCurve.getInfinity();
		ECFieldElementImpl x1 = (ECFieldElementImpl) x;
		ECFieldElementImpl z1 = (ECFieldElementImpl) zs[0];
		int[] t1 = new int[5];
		int[] t2 = new int[5];
		int[] ySquared = new int[5];
		FieldArithmetic.square(fieldElement2.limbs, ySquared);
		int[] yFourth = new int[5];
		FieldArithmetic.square(ySquared, yFourth);
		final boolean z1IsOne = z1.isOne();
		int[] z1Squared = z1.limbs;
		if (!z1IsOne) {
			FieldArithmetic.square(z1Squared, t2);
			z1Squared = t2;
		}
		// t2 becomes M = 3·(x1 − z1²)·(x1 + z1²) = 3x1² − 3z1⁴, the slope term of the doubling
		// formula for a curve with a = −3.
		FieldArithmetic.subtract(x1.limbs, z1Squared, t1);
		FieldArithmetic.add(x1.limbs, z1Squared, t2);
		FieldArithmetic.multiply(t2, t1, t2);
		FieldArithmetic.addSmallMultiple(Nat160.addAccumulate(t2, t2, t2), t2);
		// ySquared becomes S = 4·x1·y1², and the bits shifted out by shiftLeftByTwo are folded
		// back by addSmallMultiple.
		FieldArithmetic.multiply(ySquared, x1.limbs, ySquared);
		FieldArithmetic.addSmallMultiple(BigNatMath.shiftLeftByTwo(5, ySquared, 0), ySquared);
		// t1 becomes 8·y1⁴.
		FieldArithmetic
				.addSmallMultiple(BigNatMath.shiftLeftByThree(5, yFourth, 0, t1), t1);
		// x3 = M² − 2S, stored in the y⁴ buffer, whose value was already copied into t1.
		ECFieldElementImpl fieldElement3 = new ECFieldElementImpl(yFourth);
		FieldArithmetic.square(t2, fieldElement3.limbs);
		int[] limbs = fieldElement3.limbs;
		FieldArithmetic.subtract(limbs, ySquared, limbs);
		limbs = fieldElement3.limbs;
		FieldArithmetic.subtract(limbs, ySquared, limbs);
		// y3 = M·(S − x3) − 8y1⁴, computed in place in the S buffer.
		ECFieldElementImpl fieldElement4 = new ECFieldElementImpl(ySquared);
		FieldArithmetic.subtract(ySquared, fieldElement3.limbs,
				fieldElement4.limbs);
		limbs = fieldElement4.limbs;
		FieldArithmetic.multiply(limbs, t2, limbs);
		limbs = fieldElement4.limbs;
		FieldArithmetic.subtract(limbs, t1, limbs);
		// z3 = 2·y1·z1, stored in t2 once M is no longer needed.
		ECFieldElementImpl fieldElement5 = new ECFieldElementImpl(t2);
		FieldArithmetic.twice(fieldElement2.limbs, fieldElement5.limbs);
		if (!z1IsOne) {
			limbs = fieldElement5.limbs;
			FieldArithmetic.multiply(limbs, z1.limbs, limbs);
		}
		FieldElement[] fieldElements = { fieldElement5 };
		return new CurvePoint5(ecCurve, fieldElement3, fieldElement4, fieldElements, compressed);
	}
}
