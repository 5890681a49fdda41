/*
 * Arithmetic in a 239-bit binary field, where each element keeps its bits in a four-word long
 * array. Every operation builds a fresh array and wraps it in a new instance instead of changing
 * words. Addition and subtraction are word-wise XOR, and negation is the identity. Products and
 * squares go through BinaryFieldMath; the fused forms add unreduced double-width results in an
 * eight-word buffer and reduce once into four words. Operands are cast to this class, so mixing
 * element types throws a ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Element of the binary field GF(2^239), stored as four 64-bit words.
 */
public final class BinaryField239Element extends FieldElement {
    /**
     * Bit i of the value sits in words[i >>> 6] at position i & 63, so words[0] holds the lowest
     * bits, the order that addOne and testBitZero rely on.
     */
    protected long[] words;

    public BinaryField239Element() {
        this.words = new long[4];
    }
    
    /**
     * Accepts only values from 0 to 2^239 - 1, so null and negative values are rejected; for
     * example, 2^239 has bitLength 240 and is rejected too.
     */
    public BinaryField239Element(BigInteger x) {
        if (x == null || x.signum() < 0 || x.bitLength() > 239)
            throw new IllegalArgumentException("x value invalid for SecT239FieldElement");

        words = BinaryFieldMath.fromBigInteger(x);
    }

    /**
     * Adopts the given array as it is, so callers pass a freshly allocated one that they no longer
     * touch.
     */
    private BinaryField239Element(long[] words) {
        this.words = words;
    }

    @Override
    public final int getFieldSize() {
        return 239;
    }

    @Override
    public final FieldElement add(FieldElement two) {
        long[] z = new long[4];
        long[] otherWords = ((BinaryField239Element) two).words;
        for (int i = 0; i < z.length; i++)
            z[i] = words[i] ^ otherWords[i];

        return new BinaryField239Element(z);
    }
    
    @Override
    public final FieldElement addOne() {
        long[] z = new long[4];
        z[0] = words[0] ^ 1L;
        z[1] = words[1];
        z[2] = words[2];
        z[3] = words[3];
        return new BinaryField239Element(z);
    }
    
    @Override
    public final FieldElement negate() {
        // Every element is its own additive inverse, because x + x is x XORed with itself word by
        // word, which is zero.
        return this;
    }

    @Override
    public final FieldElement multiply(FieldElement two) {
        long[] z = new long[4];
        BinaryFieldMath.multiply(words, ((BinaryField239Element) two).words, z);

        return new BinaryField239Element(z);
    }
        

    /**
     * Computes this^2 + x1 * x2.
     */
    @Override
    public final FieldElement squarePlusProduct(FieldElement x1, FieldElement x2) {
        long[] xw = words;
        long[] x1w = ((BinaryField239Element) x1).words;
        long[] x2w = ((BinaryField239Element) x2).words;
        // Eight words hold the unreduced sum of a square and a product, so a single reduction
        // replaces two.
        long[] tt = new long[8];
        BinaryFieldMath.squareAddTo(xw, tt);
        BinaryFieldMath.multiplyAddTo(x1w, x2w, tt);
        long[] zz = new long[4];
        BinaryFieldMath.reduce(tt, zz);
        return new BinaryField239Element(zz);
    }

    /**
     * Same as {@link #multiplyPlusProduct}; subtraction equals addition in characteristic 2.
     */
    @Override
    public final FieldElement multiplyMinusProduct(FieldElement x1, FieldElement x2, FieldElement x3) {
        return multiplyPlusProduct(x1, x2, x3);
    }

    /**
     * Computes this * x1 + x2 * x3.
     */
    @Override
    public final FieldElement multiplyPlusProduct(FieldElement x1, FieldElement x2, FieldElement x3) {
        long[] xw = words;
        long[] x1w = ((BinaryField239Element) x1).words;
        long[] x2w = ((BinaryField239Element) x2).words;
        long[] x3w = ((BinaryField239Element) x3).words;
        long[] tt = new long[8];
        BinaryFieldMath.multiplyAddTo(xw, x1w, tt);
        BinaryFieldMath.multiplyAddTo(x2w, x3w, tt);
        long[] zz = new long[4];
        BinaryFieldMath.reduce(tt, zz);
        return new BinaryField239Element(zz);
    }

    @Override
    public final FieldElement divide(FieldElement two) {
        // Division is multiplication by the divisor's inverse, so it costs one inversion plus one
        // multiplication.
        return multiply(two.invert());
    }

    @Override
    public final FieldElement square() {
        long[] z = new long[4];
        BinaryFieldMath.squareReduce(words, z);

        return new BinaryField239Element(z);
    }
    
    @Override
    public final FieldElement invert() {
        long[] z = new long[4];
        BinaryFieldMath.invert(words, z);
        return new BinaryField239Element(z);
    }

    @Override
    public final FieldElement sqrt() {
        // Split into even and odd bits; the odd half is multiplied by the square root of z.
        long[] z = new long[4];

        long t0 = BitInterleaver.compactBits(words[0]);
        long t1 = BitInterleaver.compactBits(words[1]);
        long even0 = t0 & 0xFFFFFFFFL | (t1 << 32);
        long odd0 = (t0 >>> 32) | (t1 & 0xFFFFFFFF00000000L);
        t0 = BitInterleaver.compactBits(words[2]);
        t1 = BitInterleaver.compactBits(words[3]);
        long even1 = t0 & 0xFFFFFFFFL | (t1 << 32);
        long odd1 = (t0 >>> 32) | (t1 & 0xFFFFFFFF00000000L);

        // rh, rm and rl are built from odd0 and odd1 and supply the upper limbs that the loop
        // below shifts along with odd0.
        long rh = (odd1 >>> 49);
        long rm = (odd0 >>> 49) | (odd1 << 15);
        long rl = odd1 ^ (odd0 << 15);

        long[] zz = new long[8];

        int[] shifts = { 39, 120 };
        for (int i = 0; i < shifts.length; ++i) {
            // Each shift splits into a word offset and a bit offset: 39 gives index 0 and shift
            // 39, and 120 gives index 1 and shift 56. Java masks long shift counts to six bits, so
            // >>> -shift acts as a right shift by 64 - shift, which works only because neither bit
            // offset is zero.
            int index = (shifts[i] >>> 6), shift = shifts[i] & 0x3F;
            zz[index] ^= odd0 << shift;
            zz[index + 1] ^= (rl << shift) | (odd0 >>> -shift);
            zz[index + 2] ^= (rm << shift) | (rl >>> -shift);
            zz[index + 3] ^= (rh << shift) | (rm >>> -shift);
            zz[index + 4] ^= (rh >>> -shift);
        }

        // The eight-word sum is reduced to four words first; the even half needs no shifting, so
        // it is then XORed straight into the two low words.
        BinaryFieldMath.reduce(zz, z);

        z[0] ^= even0;
        z[1] ^= even1;

        return new BinaryField239Element(z);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof BinaryField239Element))
            return false;

        BinaryField239Element other = (BinaryField239Element) obj;

        return BigIntUtil.areEqual(words, other.words);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four words that equals compares, so equal elements get equal hash codes.
        return 0x016caffe ^ ArrayUtils5.longArrayHash(words, 4);
    }

    @Override
    public final BigInteger toBigInteger() {
        return BigIntUtil.toBigInteger(words);
    }

    @Override
    public final boolean isZero() {
        return BigIntUtil.isZero(words);
    }

    @Override
    public final boolean isOne() {
        return BigIntUtil.isOne(words);
    }

    @Override
    public final boolean testBitZero() {
        return (words[0] & 1L) != 0;
    }
    
    /**
     * Subtraction; identical to {@link #add} in characteristic 2.
     */
    @Override
    public final FieldElement subtract(FieldElement two) {
        return add(two);
    }
}
