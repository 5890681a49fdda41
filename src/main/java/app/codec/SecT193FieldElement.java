/*
 * Represents an element of the binary field GF(2^193) as polynomial coefficients packed into four
 * 64-bit words, lowest word first. Addition and subtraction are word-wise XOR, negation returns
 * the element itself, and division multiplies by the inverse. Multiplication, squaring, inversion
 * and reduction come from BinaryFieldArithmetic. The combined product methods collect two
 * unreduced products in eight words and reduce only once. All operands must also be
 * SecT193FieldElement instances, or the casts throw ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

// ---------------------------------------------------------------------
// GF(2^193)
// ---------------------------------------------------------------------
public final class SecT193FieldElement extends FieldElement {
    /**
     * Bit i of the polynomial is bit i%64 of word i/64, so only bit 0 of word 3 is used.
     */
    protected long[] values;

    public SecT193FieldElement(BigInteger x) {
        // Rejects null, negative values and anything over 193 bits; 2^193 has bitLength 194 and is
        // refused.
        if (x == null || x.signum() < 0 || x.bitLength() > 193) {
            throw new IllegalArgumentException("x value invalid for SecT193FieldElement");
        }

        this.values = BinaryFieldArithmetic.fromBigInteger(x);
    }

    public SecT193FieldElement() {
        this.values = new long[4];
    }

    /**
     * Adopts the array as it is; each caller passes a freshly allocated four-word array.
     */
    private SecT193FieldElement(long[] x) {
        this.values = x;
    }

    @Override
    public final BigInteger toBigInteger() {
        return BigIntUtil.toBigInteger(values);
    }

    @Override
    public final int getFieldSize() {
        return 193;
    }

    /**
     * return the field element added with 1.
     */
    @Override
    public final FieldElement addOne() {
        long[] z = new long[4];
        // Addition is XOR, so adding 1 just flips the constant coefficient.
        z[0] = 0x0000000000000001L ^ values[0];
        z[1] = values[1];
        z[2] = values[2];
        z[3] = values[3];
        return new SecT193FieldElement(z);
    }

    @Override
    public final FieldElement subtract(FieldElement b) {
        // In characteristic 2 every element is its own negative, so subtracting equals adding.
        return add(b);
    }

    @Override
    public final FieldElement add(FieldElement b) {
        long[] z = new long[4];
        long[] tempA = ((SecT193FieldElement) b).values;
        z[0] = values[0] ^ tempA[0];
        z[1] = values[1] ^ tempA[1];
        z[2] = values[2] ^ tempA[2];
        z[3] = values[3] ^ tempA[3];
        return new SecT193FieldElement(z);
    }

    @Override
    public final FieldElement invert() {
        long[] z = new long[4];
        BinaryFieldArithmetic.invert(this.values, z);
        return new SecT193FieldElement(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b) {
        long[] z = new long[4];
        BinaryFieldArithmetic.multiply(this.values, ((SecT193FieldElement) b).values, z);
        return new SecT193FieldElement(z);
    }

    @Override
    public final FieldElement divide(FieldElement b) {
        return multiply(b.invert());
    }

    @Override
    public final boolean isOne() {
        return BigIntUtil.isOne(values);
    }

    @Override
    public final boolean testBitZero() {
        // Reads the constant coefficient of the polynomial.
        return (values[0] & 1L) != 0;
    }

    @Override
    public FieldElement square() {
        long[] z = new long[4];
        BinaryFieldArithmetic.square(values, z);
        return new SecT193FieldElement(z);
    }

    @Override
    public final boolean isZero() {
        return BigIntUtil.isZero(values);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof SecT193FieldElement)) {
            return false;
        }

        SecT193FieldElement other = (SecT193FieldElement) o;

        return BigIntUtil.areEqual(this.values, other.values);
    }

    @Override
    public final int hashCode() {
        return ArrayUtils5.longArrayHash(this.values, 4) ^ 0x1d731f;
    }

    @Override
    public FieldElement sqrt() {
        long[] z = new long[4];
        long[] x = this.values;

        // Separate even and odd bits of each word, then recombine the halves.
        long u0 = BitInterleaver.compactBits(x[0]);
        long u1 = BitInterleaver.compactBits(x[1]);
        // As the masks show, compactBits leaves even-indexed bits in the low 32 bits and
        // odd-indexed bits in the high 32. The even halves build the root directly, and c0/c1
        // collect the odd halves.
        long c0 = u0 >>> 32 | u1 & ~0xFFFFFFFFL;
        long u2 = BitInterleaver.compactBits(x[2]);
        // Bit 192, the only bit of word 3, is even, so its root is bit 96, that is bit 32 of word
        // 1.
        long e1 = u2 & 0xFFFFFFFFL ^ x[3] << 32;
        long c1 = u2 >>> 32;

        // The odd halves are folded back in through the fixed shifts of 8 and 33 and their carries
        // of 56 and 31. For x^2, only bit 1 of z[0] is set, giving x.
        z[0] = (u0 & 0xFFFFFFFFL | u1 << 32) ^ c0 << 8;
        z[1] = c1 << 8 ^ e1 ^ c0 >>> 56 ^ c0 << 33;
        z[2] = c1 >>> 56 ^ c1 << 33 ^ c0 >>> 31;
        z[3] = c1 >>> 31;

        return new SecT193FieldElement(z);
    }

    @Override
    public FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y) {
        long[] aa = this.values;
        long[] bb = ((SecT193FieldElement)b).values;
        long[] xx = ((SecT193FieldElement)x).values;
        long[] yy = ((SecT193FieldElement)y).values;

        // Eight words hold an unreduced product of two 193-bit polynomials.
        long[] zz = new long[8];
        BinaryFieldArithmetic.multiplyAndAdd(aa, bb, zz);
        // The second product is added into the same accumulator, so one reduction serves both.
        BinaryFieldArithmetic.multiplyAndAdd(xx, yy, zz);

        long[] z = new long[4];
        BinaryFieldArithmetic.reduce(zz, z);
        return new SecT193FieldElement(z);
    }

    @Override
    public FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y) {
        // Minus equals plus in characteristic 2.
        return multiplyPlusProduct(b, x, y);
    }

    @Override
    public FieldElement squarePlusProduct(FieldElement b, FieldElement x) {
        long[] aa = this.values;
        long[] bb = ((SecT193FieldElement)b).values;
        long[] xx = ((SecT193FieldElement)x).values;

        long[] zz = new long[8];
        // The unreduced square of this element is added into zz, then b·x is added on top.
        BinaryFieldArithmetic.squareAndAdd(aa, zz);
        BinaryFieldArithmetic.multiplyAndAdd(bb, xx, zz);

        long[] z = new long[4];
        BinaryFieldArithmetic.reduce(zz, z);
        return new SecT193FieldElement(z);
    }

    @Override
    public FieldElement negate() {
        return this;
    }

}
