/*
 * Represents an element of the secp192k1 prime field as six 32-bit int limbs. Each arithmetic
 * method writes into a freshly allocated six-int array through a Secp192k1Field routine and wraps
 * it with the protected constructor, so existing elements are not changed. Operands must be of
 * this same class, since each is cast to read its limbs.
 */
package app.codec;

import java.math.BigInteger;

public final class Secp192k1FieldElement extends FieldElement {

	public static final BigInteger modulus = Secp192k1Field.PRIME;

	protected int[] limbs;

	/**
	 * Accepts only 0 <= x < modulus; null, negative or too large values throw
	 * IllegalArgumentException.
	 */
	public Secp192k1FieldElement(BigInteger x) {
		if (x == null || x.signum() < 0 || x.compareTo(modulus) >= 0)
			throw new IllegalArgumentException("x value invalid for SecP192K1FieldElement");
		this.limbs = Secp192k1Field.fromBigInteger(x);
	}

	@Override
	public boolean isZero() {
		return Nat192Ops.isZero(limbs);
	}

	@Override
	public FieldElement sqrt() {
		// Exponentiation by a fixed addition chain; the result is checked and null is returned if no root exists.
		int[] x = limbs;
		// Zero and one are their own square roots, so they skip the chain.
		if (Nat192Ops.isZero(x) || Nat192Ops.isOne(x))
			return this;
		// x1, x2, x3, x6 and x12 hold intermediate powers of x; several are later overwritten and
		// reused as scratch.
		int[] x1 = new int[6];
		Secp192k1Field.square(x, x1);
		{
			Secp192k1Field.multiply(x1, x, x1);
		}
		int[] x2 = new int[6];
		Secp192k1Field.square(x1, x2);
		{
			Secp192k1Field.multiply(x2, x, x2);
		}
		int[] x3 = new int[6];
		Secp192k1Field.squareN(x2, 3, x3);
		{
			Secp192k1Field.multiply(x3, x2, x3);
		}
		Secp192k1Field.squareN(x3, 2, x3);
		{
			Secp192k1Field.multiply(x3, x1, x3);
		}
		int[] x6 = new int[6];
		Secp192k1Field.squareN(x3, 8, x6);
		{
			Secp192k1Field.multiply(x6, x3, x6);
		}
		Secp192k1Field.squareN(x6, 3, x3);
		{
			Secp192k1Field.multiply(x3, x2, x3);
		}
		int[] x12 = new int[6];
		Secp192k1Field.squareN(x3, 16, x12);
		{
			Secp192k1Field.multiply(x12, x6, x12);
		}
		Secp192k1Field.squareN(x12, 35, x6);
		{
			Secp192k1Field.multiply(x6, x12, x6);
		}
		Secp192k1Field.squareN(x6, 70, x12);
		{
			Secp192k1Field.multiply(x12, x6, x12);
		}
		Secp192k1Field.squareN(x12, 19, x6);
		{
			Secp192k1Field.multiply(x6, x3, x6);
		}
		Secp192k1Field.squareN(x6, 20, x6);
		{
			Secp192k1Field.multiply(x6, x3, x6);
		}
		Secp192k1Field.squareN(x6, 4, x6);
		{
			Secp192k1Field.multiply(x6, x2, x6);
		}
		Secp192k1Field.squareN(x6, 6, x6);
		{
			Secp192k1Field.multiply(x6, x2, x6);
		}
		// One more squaring finishes the candidate root in x6; squaring it again into x2 gives its
		// square for comparison with the input, which differs when x has no root.
		Secp192k1Field.square(x6, x6);
		Secp192k1Field.square(x6, x2);

		return Nat192Ops.isEqual(x, x2) ? new Secp192k1FieldElement(x6) : null;
	}

	@Override
	public int getFieldSize() {
		return modulus.bitLength();
	}

	@Override
	public FieldElement negate() {
		int[] z = new int[6];
		Secp192k1Field.negate(this.limbs, z);
		return new Secp192k1FieldElement(z);
	}

	@Override
	public BigInteger toBigInteger() {
		return Nat192Ops.toBigInteger(limbs);
	}

	@Override
	public FieldElement addOne() {
		int[] z = new int[6];
		Secp192k1Field.addOne(limbs, z);
		return new Secp192k1FieldElement(z);
	}

	@Override
	public FieldElement subtract(FieldElement b) {
		int[] z = new int[6];
		Secp192k1Field.subtract(limbs, ((Secp192k1FieldElement) b).limbs, z);
		return new Secp192k1FieldElement(z);
	}

	@Override
	public FieldElement invert() {
		int[] z = new int[6];
		Mod.invert(Secp192k1Field.P, limbs, z);
		return new Secp192k1FieldElement(z);
	}

	@Override
	public boolean testBitZero() {
		// Parity of the value, read from bit 0 of limbs[0], which holds the low bits.
		return (limbs[0] & 1) == 1;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}

		if (!(other instanceof Secp192k1FieldElement)) {
			return false;
		}

		Secp192k1FieldElement o = (Secp192k1FieldElement) other;
		return Nat192Ops.isEqual(limbs, o.limbs);
	}

	@Override
	public int hashCode() {
		// Mixes the modulus hash with a hash of all six limbs, so elements equal by limbs hash
		// alike.
		return modulus.hashCode() ^ ArrayUtils5.intArrayHashPrefix(limbs, 6);
	}

	@Override
	public FieldElement add(FieldElement b) {
		int[] z = new int[6];
		Secp192k1Field.add(limbs, ((Secp192k1FieldElement) b).limbs, z);
		return new Secp192k1FieldElement(z);
	}

	@Override
	public FieldElement square() {
		int[] z = new int[6];
		Secp192k1Field.square(limbs, z);
		return new Secp192k1FieldElement(z);
	}

	@Override
	public FieldElement multiply(FieldElement b) {
		int[] z = new int[6];
		Secp192k1Field.multiply(limbs, ((Secp192k1FieldElement) b).limbs, z);
		return new Secp192k1FieldElement(z);
	}

	@Override
	public boolean isOne() {
		return Nat192Ops.isOne(limbs);
	}

	@Override
	public FieldElement divide(FieldElement b) {
		int[] z = new int[6];
		// Inverts b into z, then multiplies in place, giving this times the inverse of b.
		Mod.invert(Secp192k1Field.P, ((Secp192k1FieldElement) b).limbs, z);
		Secp192k1Field.multiply(z, limbs, z);
		return new Secp192k1FieldElement(z);
	}

	/**
	 * Zero element: six zero limbs.
	 */
	public Secp192k1FieldElement() {
		this.limbs = new int[6];
	}

	/**
	 * Stores the given array itself, without copy or range check.
	 */
	protected Secp192k1FieldElement(int[] limbs) {
		this.limbs = limbs;
	}

}
