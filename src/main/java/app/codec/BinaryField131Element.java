/*
 * Represents an element of a 131-bit binary field as three 64-bit words. Each arithmetic method
 * passes those words to Nat131Ops with a freshly allocated output array and wraps the result
 * through the private constructor. The fused operations accumulate two unreduced terms in one
 * five-word buffer and reduce only once. Negation, subtraction and the minus-product form reuse
 * the identity, addition and plus-product paths, which fits a field of characteristic two.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryField131Element extends FieldElement {

    @Override
    public final int getFieldSize() {
        return 131;
    }

    /**
     * Three words give 192 bits, of which the field uses 131; every method here writes its result
     * into a new array rather than into this one.
     */
    protected long[] bits;

    @Override
    public final FieldElement square() {
        long[] z = new long[3];
        Nat131Ops.square(this.bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final FieldElement divide(FieldElement other) {
        return this.multiply(other.invert());
    }

    @Override
    public final FieldElement negate() {
        // Every element is its own additive inverse here, so the same instance is returned.
        return this;
    }

    @Override
    public final BigInteger toBigInteger() {
        return Nat131Ops.toBigInteger(this.bits);
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement first, FieldElement second, FieldElement third) {
        long[] a = this.bits;
        long[] b = ((app.codec.BinaryField131Element) first).bits;
        long[] c = ((app.codec.BinaryField131Element) second).bits;
        long[] d = ((app.codec.BinaryField131Element) third).bits;
        // The buffer starts at zero and both multiplyAddTo calls accumulate into it; one reduce
        // call then brings the sum back to three words.
        long[] tt = new long[5];
        Nat131Ops.multiplyAddTo(a, b, tt);
        Nat131Ops.multiplyAddTo(c, d, tt);
        long[] z = new long[3];
        Nat131Ops.reduce(tt, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final FieldElement sqrt() {
        long[] z = new long[3];
        Nat131Ops.sqrt(this.bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final boolean isZero() {
        return Nat131Ops.isZero(this.bits);
    }

    @Override
    public final FieldElement add(FieldElement other) {
        long[] z = new long[3];
        Nat131Ops.add(this.bits, ((app.codec.BinaryField131Element) other).bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final FieldElement invert() {
        long[] z = new long[3];
        Nat131Ops.invert(this.bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final boolean testBitZero() {
        // Reads only the lowest bit of the first word.
        return (this.bits[0] & 1L) != 0L;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof app.codec.BinaryField131Element)) {
            return false;
        } else {
            app.codec.BinaryField131Element other = (app.codec.BinaryField131Element) obj;
            return Nat131Ops.isEqual(this.bits, other.bits);
        }
    }

    @Override
    public final int hashCode() {
        // Hashes all three words, which keeps it consistent with equals, since equals compares the
        // same arrays.
        return 131832 ^ ArrayUtils5.longArrayHash(this.bits, 3);
    }

    @Override
    public final FieldElement subtract(FieldElement other) {
        // Subtraction is the same as addition because negate is the identity.
        return this.add(other);
    }

    @Override
    public final FieldElement addOne() {
        long[] z = new long[3];
        Nat131Ops.addOne(this.bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement first, FieldElement second, FieldElement third) {
        // With negation the identity, subtracting the product is the same as adding it, so this
        // delegates.
        return this.multiplyPlusProduct(first, second, third);
    }

    @Override
    public final boolean isOne() {
        return Nat131Ops.isOne(this.bits);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement first, FieldElement second) {
        long[] a = this.bits;
        long[] b = ((app.codec.BinaryField131Element) first).bits;
        long[] c = ((app.codec.BinaryField131Element) second).bits;
        // The square and the product are summed unreduced in one buffer, then reduced once.
        long[] tt = new long[5];
        Nat131Ops.squareAddTo(a, tt);
        Nat131Ops.multiplyAddTo(b, c, tt);
        long[] z = new long[3];
        Nat131Ops.reduce(tt, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final FieldElement multiply(FieldElement other) {
        long[] z = new long[3];
        Nat131Ops.multiply(this.bits, ((app.codec.BinaryField131Element) other).bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    public BinaryField131Element(BigInteger x) {
        // Only non-negative values of at most 131 bits pass: 2^131 - 1 (bitLength 131) is
        // accepted, while 2^131 (bitLength 132), any negative value and null are rejected.
        if (x != null && x.signum() >= 0 && x.bitLength() <= 131) {
            this.bits = Nat131Ops.fromBigInteger(x);
        } else {
            throw new IllegalArgumentException("x value invalid for SecT131FieldElement");
        }
    }

    public BinaryField131Element() {
        // Starts with all three words at zero.
        this.bits = new long[3];
    }

    /**
     * Keeps the given array without copying it; every caller here passes a newly allocated one.
     */
    private BinaryField131Element(final long[] bits) {
        this.bits = bits;
    }
}
