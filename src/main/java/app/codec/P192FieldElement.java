/*
 * An element of the prime field modulo P192Curve.FIELD_P, stored as six int limbs. Each arithmetic
 * method allocates a fresh six-int array and has Secp192Reduction, or Mod for inversion, write the
 * reduced result into it. It then wraps that array in a new element. Arguments are cast to
 * P192FieldElement, so any other element type throws ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

public final class P192FieldElement extends FieldElement {
    public static final BigInteger modulus = P192Curve.FIELD_P;
    /**
     * testBitZero treats index 0 as the limb holding the lowest bit.
     */
    protected int[] limbs;

    @Override
    public final boolean isZero() {
        return Nat192Ops.isZero(this.limbs);
    }

    @Override
    public final FieldElement sqrt() {
        int[] current = this.limbs;
        // 0 and 1 are their own square roots, so the chain is skipped for them.
        if (Nat192Ops.isZero(current) || Nat192Ops.isOne(current)) {
            return this;
        }

        int[] temp = new int[6];
        int[] mod = new int[6];

        // Raises the value to a fixed power through an addition chain of repeated squarings and
        // multiplies, using temp and mod in turn as buffers.
        Secp192Reduction.square(current, temp);
        Secp192Reduction.multiplyAndReduce(temp, current, temp);
        Secp192Reduction.squareRepeated(temp, 2, mod);
        Secp192Reduction.multiplyAndReduce(mod, temp, mod);
        Secp192Reduction.squareRepeated(mod, 4, temp);
        Secp192Reduction.multiplyAndReduce(temp, mod, temp);
        Secp192Reduction.squareRepeated(temp, 8, mod);
        Secp192Reduction.multiplyAndReduce(mod, temp, mod);
        Secp192Reduction.squareRepeated(mod, 16, temp);
        Secp192Reduction.multiplyAndReduce(temp, mod, temp);
        Secp192Reduction.squareRepeated(temp, 32, mod);
        Secp192Reduction.multiplyAndReduce(mod, temp, mod);
        Secp192Reduction.squareRepeated(mod, 64, temp);
        Secp192Reduction.multiplyAndReduce(temp, mod, temp);
        Secp192Reduction.squareRepeated(temp, 62, temp);
        // The candidate root in temp is squared into mod and compared with the input. A mismatch
        // means the value has no square root, and null is returned.
        Secp192Reduction.square(temp, mod);
        return Nat192Ops.isEqual(current, mod) ? new P192FieldElement(temp) : null;
    }

    @Override
    public final int getFieldSize() {
        return modulus.bitLength();
    }

    @Override
    public final FieldElement negate() {
        int[] copy = new int[6];
        Secp192Reduction.negate(this.limbs, copy);
        return new P192FieldElement(copy);
    }

    @Override
    public final BigInteger toBigInteger() {
        return Nat192Ops.toBigInteger(this.limbs);
    }

    @Override
    public final FieldElement addOne() {
        int[] incremented = new int[6];
        Secp192Reduction.addOne(this.limbs, incremented);
        return new P192FieldElement(incremented);
    }

    @Override
    public final FieldElement add(FieldElement other) {
        int[] sum = new int[6];
        Secp192Reduction.add(this.limbs, ((P192FieldElement) other).limbs, sum);
        return new P192FieldElement(sum);
    }

    @Override
    public final FieldElement invert() {
        int[] result = new int[6];
        Mod.invert(Secp192Reduction.primeLimbs, this.limbs, result);
        return new P192FieldElement(result);
    }

    @Override
    public final boolean testBitZero() {
        return (this.limbs[0] & 1) == 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof P192FieldElement)) {
            return false;
        }
        P192FieldElement that = (P192FieldElement) other;
        // Only the limbs are compared, because the modulus is a static field shared by every
        // instance.
        return Nat192Ops.isEqual(this.limbs, that.limbs);
    }

    @Override
    public final int hashCode() {
        // Combines the modulus hash with a hash over all six limbs, so elements with equal limbs
        // hash alike, as equals requires.
        return modulus.hashCode() ^ ArrayUtils5.intArrayHashPrefix(this.limbs, 6);
    }

    @Override
    public final FieldElement subtract(FieldElement other) {
        int[] difference = new int[6];
        Secp192Reduction.subtract(this.limbs, ((P192FieldElement) other).limbs, difference);
        return new P192FieldElement(difference);
    }

    @Override
    public final FieldElement square() {
        int[] squared = new int[6];
        Secp192Reduction.square(this.limbs, squared);
        return new P192FieldElement(squared);
    }

    @Override
    public final FieldElement multiply(FieldElement other) {
        int[] product = new int[6];
        Secp192Reduction.multiplyAndReduce(this.limbs, ((P192FieldElement) other).limbs, product);
        return new P192FieldElement(product);
    }

    @Override
    public final boolean isOne() {
        return Nat192Ops.isOne(this.limbs);
    }

    @Override
    public final FieldElement divide(FieldElement other) {
        int[] left = new int[6];
        // Inverts other into left, then multiplies this in place, giving this divided by other.
        Mod.invert(Secp192Reduction.primeLimbs, ((P192FieldElement) other).limbs, left);
        Secp192Reduction.multiplyAndReduce(left, this.limbs, left);
        return new P192FieldElement(left);
    }

    public P192FieldElement() {
        this.limbs = new int[6];
    }

    public P192FieldElement(BigInteger value) {
        // Only values in [0, FIELD_P) are accepted, so each element built here starts reduced.
        // Null, negative and too-large values throw.
        if (value == null || value.signum() < 0 || value.compareTo(modulus) >= 0) {
            throw new IllegalArgumentException("x value invalid for SecP192R1FieldElement");
        }
        this.limbs = Secp192Reduction.fromBigInteger(value);
    }

    /**
     * Stores the given array itself rather than a copy, so the caller must not change it
     * afterwards.
     */
    protected P192FieldElement(int[] limbs) {
        this.limbs = limbs;
    }
}
