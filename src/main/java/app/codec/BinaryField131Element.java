package app.codec;

import java.math.BigInteger;

/**
 * Element of a 131-bit binary field held in three 64-bit words, up to 192 bits, which is why the
 * Nat192Ops helpers handle zero, one, equality and conversion.
 */
public final class BinaryField131Element extends FieldElement {

    @Override
    public final int getFieldSize() {
        return 131;
    }

    protected long[] bits;

    @Override
    public final FieldElement square() {
        long[] z = new long[3];
        Nat131Ops.squareInto(this.bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final FieldElement divideBy(FieldElement other) {
        return this.divide(other.sqrt());
    }

    @Override
    public final FieldElement normalize() {
        return this;
    }

    @Override
    public final BigInteger toBigInteger() {
        return Nat192Ops.toBigInteger(this.bits);
    }

    @Override
    public final FieldElement multiplyAddMul(FieldElement first, FieldElement second, FieldElement third) {
        long[] a = this.bits;
        long[] b = ((app.codec.BinaryField131Element) first).bits;
        long[] c = ((app.codec.BinaryField131Element) second).bits;
        long[] d = ((app.codec.BinaryField131Element) third).bits;
        // An unreduced product has up to 2·131−1 = 261 bits, which needs five 64-bit words (320
        // bits).
        long[] tt = new long[5];
        Nat131Ops.multiplyRaw(a, b, tt);
        // Both raw products go into the same buffer before a single reduction.
        Nat131Ops.multiplyRaw(c, d, tt);
        long[] z = new long[3];
        Nat131Ops.reduce(tt, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final FieldElement invert() {
        long[] z = new long[3];
        Nat131Ops.invertInto(this.bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final boolean isZero() {
        return Nat192Ops.isZero(this.bits);
    }

    @Override
    public final FieldElement multiply(FieldElement other) {
        long[] z = new long[3];
        Nat131Ops.multiplyInto(this.bits, ((app.codec.BinaryField131Element) other).bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final FieldElement sqrt() {
        long[] z = new long[3];
        Nat131Ops.sqrtInto(this.bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final boolean isOddBit() {
        // Tests the lowest bit of the lowest word.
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
            return Nat192Ops.areEqual(this.bits, other.bits);
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same three words that equals compares.
        return 131832 ^ ArrayUtils5.longArrayHash(this.bits, 3);
    }

    @Override
    public final FieldElement multiplyBy(FieldElement other) {
        // Returns a new element and leaves this one unchanged.
        return this.multiply(other);
    }

    @Override
    public final FieldElement negate() {
        long[] z = new long[3];
        Nat131Ops.negateInto(this.bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final FieldElement multiplyAddMulBy(FieldElement first, FieldElement second, FieldElement third) {
        return this.multiplyAddMul(first, second, third);
    }

    @Override
    public final boolean isOne() {
        return Nat192Ops.isOne(this.bits);
    }

    @Override
    public final FieldElement squareMulAdd(FieldElement first, FieldElement second) {
        long[] a = this.bits;
        long[] b = ((app.codec.BinaryField131Element) first).bits;
        long[] c = ((app.codec.BinaryField131Element) second).bits;
        long[] tt = new long[5];
        Nat131Ops.squareRaw(a, tt);
        // The raw square and product share one buffer and are reduced once.
        Nat131Ops.multiplyRaw(b, c, tt);
        long[] z = new long[3];
        Nat131Ops.reduce(tt, z);
        return new app.codec.BinaryField131Element(z);
    }

    @Override
    public final FieldElement divide(FieldElement other) {
        long[] z = new long[3];
        Nat131Ops.divideInto(this.bits, ((app.codec.BinaryField131Element) other).bits, z);
        return new app.codec.BinaryField131Element(z);
    }

    public BinaryField131Element(BigInteger x) {
        // Accepts only non-null, non-negative values of at most 131 bits.
        if (x != null && x.signum() >= 0 && x.bitLength() <= 131) {
            this.bits = Nat131Ops.fromBigInteger(x);
        } else {
            throw new IllegalArgumentException("x value invalid for SecT131FieldElement");
        }
    }

    public BinaryField131Element() {
        this.bits = new long[3];
    }

    /**
     * Stores the array without copying; every caller in this class passes a freshly allocated
     * array.
     */
    private BinaryField131Element(final long[] bits) {
        this.bits = bits;
    }
}
