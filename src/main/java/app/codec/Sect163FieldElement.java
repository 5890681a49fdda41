/*
 * Wraps a three-word GF(2^163) value and delegates each field operation to Gf2m163Field, writing
 * each result into a fresh array inside a new element. Arguments to the binary operations must be
 * Sect163FieldElement, or the cast throws ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An element of GF(2^163) with reduction polynomial x^163 + x^7 + x^6 + x^3 + 1, the field of
 * the SEC 2 curves sect163k1, sect163r1 and sect163r2, held in three long words and computed
 * with Gf2m163Field.
 */
public final class Sect163FieldElement extends FieldElement {
    private final long[] words;

    public Sect163FieldElement(BigInteger x) {
        // Accepts 0 up to 2^163 - 1: a 163-bit value passes, while a 164-bit or negative value is
        // rejected.
        if (x == null || x.signum() < 0 || x.bitLength() > 163) {
            throw new IllegalArgumentException("x value invalid for SecT163FieldElement");
        }
        this.words = Gf2m163Field.fromBigInteger(x);
    }

    private Sect163FieldElement(long[] words) {
        this.words = words;
    }

    @Override
    public BigInteger toBigInteger() {
        return Nat192Ops.toBigInteger(words);
    }

    @Override
    public int getFieldSize() {
        return 163;
    }

    @Override
    public boolean isZero() {
        return Nat192Ops.isZero(words);
    }

    @Override
    public boolean isOne() {
        return Nat192Ops.isOne(words);
    }

    @Override
    public boolean testBitZero() {
        // Bit 0 of the lowest word is the coefficient of x^0.
        return (words[0] & 1L) != 0L;
    }

    @Override
    public FieldElement add(FieldElement b) {
        long[] z = new long[3];
        Gf2m163Field.add(words, ((Sect163FieldElement) b).words, z);
        return new Sect163FieldElement(z);
    }

    @Override
    public FieldElement addOne() {
        long[] z = new long[3];
        Gf2m163Field.addOne(words, z);
        return new Sect163FieldElement(z);
    }

    @Override
    public FieldElement subtract(FieldElement b) {
        // In characteristic 2, subtraction equals addition, because each element is its own
        // negative.
        return add(b);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        long[] z = new long[3];
        Gf2m163Field.multiply(words, ((Sect163FieldElement) b).words, z);
        return new Sect163FieldElement(z);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        // Division is multiplication by the inverse of b, so each division costs one inversion.
        return multiply(b.invert());
    }

    @Override
    public FieldElement negate() {
        // Returns itself because x + x = 0 in this field.
        return this;
    }

    @Override
    public FieldElement square() {
        long[] z = new long[3];
        Gf2m163Field.square(words, z);
        return new Sect163FieldElement(z);
    }

    @Override
    public FieldElement invert() {
        long[] z = new long[3];
        Gf2m163Field.invert(words, z);
        return new Sect163FieldElement(z);
    }

    @Override
    public FieldElement sqrt() {
        long[] z = new long[3];
        Gf2m163Field.sqrt(words, z);
        return new Sect163FieldElement(z);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Sect163FieldElement && Nat192Ops.isEqual(words, ((Sect163FieldElement) other).words);
    }

    @Override
    public int hashCode() {
        // Built from the same three words that equals compares, so equal elements hash alike.
        return 163763 ^ ArrayUtils5.longArrayHash(words, 3);
    }
}
