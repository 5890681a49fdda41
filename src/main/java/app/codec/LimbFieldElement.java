/*
 * Gives prime-field elements a word-array form with a full set of field operations done through
 * BigInteger. Each generic operation converts the words to a BigInteger, computes, and hands the
 * raw result to of. That method packs it against the prime into a new word array and wraps it
 * through the subclass's create. Subclasses supply only the prime and create, and may override
 * operations with word-level routines.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An element of a fixed prime field held as little-endian 32-bit words in {@code limbs}, which
 * the points of that field's curve read and write directly. The operations go through
 * BigInteger modulo the subclass's prime.
 */
public abstract class LimbFieldElement extends FieldElement {
    /**
     * Stored as given, not copied, so the array must not be changed after construction.
     */
    protected final int[] limbs;

    protected LimbFieldElement(int[] limbs) {
        this.limbs = limbs;
    }

    /** Checks x lies in [0, p) and returns it as words. */
    protected static int[] toLimbs(BigInteger p, BigInteger x) {
        if (x == null || x.signum() < 0 || x.compareTo(p) >= 0) {
            throw new IllegalArgumentException("x value invalid for field element");
        }
        // The word count is the prime's bit length rounded up to 32-bit words, e.g. 4 for a
        // 128-bit prime and 5 for a 129-bit one.
        return WordArith.fromBigInteger((p.bitLength() + 31) >>> 5, x);
    }

    /** The field prime. */
    protected abstract BigInteger getPrime();

    /** An element of the same field holding the given words. */
    protected abstract LimbFieldElement create(int[] words);

    private int len() {
        return (getPrime().bitLength() + 31) >>> 5;
    }

    /**
     * Receives values outside [0, p), such as negative differences, negations and products up to
     * about p², and passes them to WordArith.set together with the prime.
     */
    private FieldElement of(BigInteger v) {
        int[] z = new int[len()];
        WordArith.set(z.length, getPrime(), v, z);
        return create(z);
    }

    @Override
    public BigInteger toBigInteger() {
        return WordArith.toBigInteger(len(), limbs);
    }

    @Override
    public int getFieldSize() {
        return getPrime().bitLength();
    }

    @Override
    public boolean isZero() {
        return WordArith.isZero(len(), limbs);
    }

    @Override
    public boolean isOne() {
        return WordArith.isOne(len(), limbs);
    }

    @Override
    public boolean testBitZero() {
        return (limbs[0] & 1) != 0;
    }

    @Override
    public FieldElement add(FieldElement b) {
        return of(toBigInteger().add(b.toBigInteger()));
    }

    @Override
    public FieldElement addOne() {
        return of(toBigInteger().add(BigInteger.ONE));
    }

    @Override
    public FieldElement subtract(FieldElement b) {
        return of(toBigInteger().subtract(b.toBigInteger()));
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        return of(toBigInteger().multiply(b.toBigInteger()));
    }

    @Override
    public FieldElement divide(FieldElement b) {
        // BigInteger.modInverse throws ArithmeticException when b has no inverse, as for zero;
        // invert behaves the same way.
        return of(toBigInteger().multiply(b.toBigInteger().modInverse(getPrime())));
    }

    @Override
    public FieldElement negate() {
        return of(toBigInteger().negate());
    }

    @Override
    public FieldElement square() {
        BigInteger v = toBigInteger();
        return of(v.multiply(v));
    }

    @Override
    public FieldElement invert() {
        return of(toBigInteger().modInverse(getPrime()));
    }

    @Override
    public FieldElement sqrt() {
        if (isZero() || isOne()) {
            // Zero and one are their own square roots; any other value without a root gives null.
            return this;
        }
        BigInteger r = PrimeFieldElement.sqrtMod(toBigInteger(), getPrime());
        return r == null ? null : of(r);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LimbFieldElement && ((LimbFieldElement) other).getPrime().equals(getPrime())
            && WordArith.eq(len(), limbs, ((LimbFieldElement) other).limbs);
    }

    @Override
    public int hashCode() {
        // Hashes only the first len() words, the same words equals compares, so equal elements
        // hash alike.
        return getPrime().hashCode() ^ ArrayUtils5.intArrayHashPrefix(limbs, len());
    }
}
