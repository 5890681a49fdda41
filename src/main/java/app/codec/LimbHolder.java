/*
 * Specialises the word-array field element to four 32-bit words, replacing the base class's
 * BigInteger paths with Secp192Field and Mod word routines. Every operation writes into a fresh
 * four-word array and wraps it in a new instance. The other operand must also be a LimbHolder,
 * since it is cast.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An element of the secp128r1 prime field (PrimeCurve), as four words, computed with Secp192Field.
 */
public final class LimbHolder extends LimbFieldElement {
    public LimbHolder(BigInteger x) {
        // checked only validates x against PrimeCurve.PRIME, throwing for values outside [0, p);
        // its words are discarded, and Secp192Field makes the stored ones.
        super(Secp192Field.fromBigInteger(checked(x)));
    }

    public LimbHolder(int[] limbs) {
        super(limbs);
    }

    private static BigInteger checked(BigInteger x) {
        toLimbs(PrimeCurve.PRIME, x);
        return x;
    }

    @Override
    protected BigInteger getPrime() {
        return PrimeCurve.PRIME;
    }

    @Override
    protected LimbFieldElement create(int[] words) {
        return new LimbHolder(words);
    }

    @Override
    public FieldElement add(FieldElement b) {
        int[] z = new int[4];
        Secp192Field.add(limbs, ((LimbHolder) b).limbs, z);
        return new LimbHolder(z);
    }

    @Override
    public FieldElement subtract(FieldElement b) {
        int[] z = new int[4];
        Secp192Field.subtract(limbs, ((LimbHolder) b).limbs, z);
        return new LimbHolder(z);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        int[] z = new int[4];
        Secp192Field.multiplyReduce(limbs, ((LimbHolder) b).limbs, z);
        return new LimbHolder(z);
    }

    @Override
    public FieldElement square() {
        int[] z = new int[4];
        Secp192Field.square(limbs, z);
        return new LimbHolder(z);
    }

    @Override
    public FieldElement negate() {
        int[] z = new int[4];
        Secp192Field.negate(limbs, z);
        return new LimbHolder(z);
    }

    @Override
    public FieldElement addOne() {
        int[] z = new int[4];
        Secp192Field.addOne(limbs, z);
        return new LimbHolder(z);
    }

    @Override
    public FieldElement invert() {
        int[] z = new int[4];
        Mod.invert(Secp192Field.primeLimbs, limbs, z);
        return new LimbHolder(z);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        int[] z = new int[4];
        Mod.invert(Secp192Field.primeLimbs, ((LimbHolder) b).limbs, z);
        // Multiplies the inverse of b by this element and writes the product back into z, which is
        // also an input.
        Secp192Field.multiplyReduce(z, limbs, z);
        return new LimbHolder(z);
    }
}
