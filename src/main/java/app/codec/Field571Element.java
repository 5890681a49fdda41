/*
 * Represents a field element of up to 571 bits as nine 64-bit words, least significant first, and
 * hands its arithmetic to Field571Arith. Each operation allocates a fresh nine-word result array,
 * so elements behave as values. Subtraction, negation and the minus-product form reduce to
 * addition or the identity, so only add, multiply, square, sqrt, invert and addOne do real work.
 * The fused forms accumulate two products in an eighteen-word buffer and reduce once. Operands are
 * cast to Field571Element, so passing another FieldElement type fails with ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

public final class Field571Element extends FieldElement {
    /**
     * Nine words give 576 bits, five more than the 571 the constructor admits; words[0] holds the
     * lowest bits, as testBitZero and isOne rely on.
     */
    protected long[] words;

    public Field571Element(BigInteger x) {
        // A value of 2^571 - 1 (bitLength 571) is accepted, while 2^571 (bitLength 572), any
        // negative value and null are rejected.
        if (x == null || x.signum() < 0 || x.bitLength() > 571) {
            throw new IllegalArgumentException("x value invalid for SecT571FieldElement");
        }
        this.words = Field571Arith.fromBigInteger(x);
    }

    @Override
    public final int getFieldSize() {
        return 571;
    }

    @Override
    public final boolean isZero() {
        return LongArrayUtil.isAllZero(this.words);
    }

    @Override
    public final FieldElement square() {
        long[] z = new long[9];
        Field571Arith.square(this.words, z);
        return new Field571Element(z);
    }

    @Override
    public final FieldElement negate() {
        // Every element is its own negative here, consistent with subtract delegating to add.
        return this;
    }

    @Override
    public final FieldElement divide(FieldElement b) {
        return multiply(b.invert());
    }

    @Override
    public final BigInteger toBigInteger() {
        long[] words = this.words;
        byte[] bytes = new byte[72];
        for (int i = 0; i < 9; i++) {
            long w = words[i];
            if (w != 0) {
                // Word i goes to byte offset (8 - i) * 8, so words[8] fills bytes 0 to 7 and
                // words[0] fills bytes 64 to 71, giving big-endian order. Zero words are skipped
                // because the new array already holds zeros.
                BigEndianCodec.writeLong(w, bytes, (8 - i) << 3);
            }
        }
        // Signum 1 makes the 72 bytes read as a nonnegative magnitude.
        return new BigInteger(1, bytes);
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y) {
        long[] words = this.words;
        long[] statement = ((Field571Element) b).words;
        long[] value = ((Field571Element) x).words;
        long[] x2 = ((Field571Element) y).words;
        // Both products are added unreduced into the eighteen-word buffer and reduced once, giving
        // this*b + x*y with a single reduction.
        long[] tt = new long[18];
        Field571Arith.multiplyAddTo(words, statement, tt);
        Field571Arith.multiplyAddTo(value, x2, tt);
        long[] z = new long[9];
        Field571Arith.reduce(tt, z);
        return new Field571Element(z);
    }

    @Override
    public final FieldElement sqrt() {
        long[] z = new long[9];
        Field571Arith.sqrt(this.words, z);
        return new Field571Element(z);
    }

    @Override
    public final FieldElement add(FieldElement b) {
        long[] z = new long[9];
        Field571Arith.add(this.words, ((Field571Element) b).words, z);
        return new Field571Element(z);
    }

    @Override
    public final FieldElement invert() {
        long[] z = new long[9];
        Field571Arith.invert(this.words, z);
        return new Field571Element(z);
    }

    @Override
    public final boolean testBitZero() {
        return (this.words[0] & 1) != 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Field571Element)) {
            return false;
        }
        Field571Element o = (Field571Element) other;
        long[] x1 = this.words;
        long[] x2 = o.words;
        // All nine words must match; the scan starts from the top word.
        for (int i = 8; i >= 0; i--) {
            if (x1[i] != x2[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return ArrayUtils5.longArrayHash(this.words, 9) ^ 0x5724cc;
    }

    @Override
    public final FieldElement subtract(FieldElement b) {
        return add(b);
    }

    @Override
    public final FieldElement addOne() {
        long[] z = new long[9];
        Field571Arith.addOne(this.words, z);
        return new Field571Element(z);
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y) {
        // Minus and plus coincide because subtraction is addition in this class.
        return multiplyPlusProduct(b, x, y);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement b, FieldElement x) {
        long[] words = this.words;
        long[] statement = ((Field571Element) b).words;
        long[] value = ((Field571Element) x).words;
        long[] tt = new long[18];
        // squareWide leaves the unreduced square in tt so that b*x can be added before the single
        // reduction, giving this^2 + b*x.
        Field571Arith.squareWide(words, tt);
        Field571Arith.multiplyAddTo(statement, value, tt);
        long[] z = new long[9];
        Field571Arith.reduce(tt, z);
        return new Field571Element(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b) {
        long[] z = new long[9];
        Field571Arith.multiply(this.words, ((Field571Element) b).words, z);
        return new Field571Element(z);
    }

    @Override
    public final boolean isOne() {
        long[] words = this.words;
        if (words[0] != 1) {
            return false;
        }
        for (int i = 1; i < 9; i++) {
            if (words[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public Field571Element() {
        this.words = new long[9];
    }

    /**
     * The array is kept without copying, so the caller must hand over a fresh array it no longer
     * uses; every method here passes a newly allocated one.
     */
    protected Field571Element(long[] words) {
        this.words = words;
    }
}
