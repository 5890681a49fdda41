/*
 * Holds an SM2 field value as eight words: each FieldElement operation calls PrimeField256 into a
 * new 8-word array, inversion uses Mod.invert with PrimeField256.PRIME, and both the range check
 * and getPrime use P256Curve.prime. An operand of another class fails the cast with
 * ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An element of the SM2 curve's 256-bit prime field (P256Curve), as eight words, computed with PrimeField256.
 */
public final class FieldElement3 extends LimbFieldElement {
    public FieldElement3(BigInteger x) {
        super(PrimeField256.fromBigInteger(checked(x)));
    }

    public FieldElement3(int[] limbs) {
        super(limbs);
    }

    /**
     * Calls toLimbs against P256Curve.prime only for its effect; the words it returns are dropped
     * and x passes unchanged to PrimeField256.fromBigInteger.
     */
    private static BigInteger checked(BigInteger x) {
        toLimbs(P256Curve.prime, x);
        return x;
    }

    @Override
    protected BigInteger getPrime() {
        return P256Curve.prime;
    }

    @Override
    protected LimbFieldElement create(int[] words) {
        return new FieldElement3(words);
    }

    @Override
    public FieldElement add(FieldElement b) {
        int[] z = new int[8];
        PrimeField256.add(limbs, ((FieldElement3) b).limbs, z);
        return new FieldElement3(z);
    }

    @Override
    public FieldElement subtract(FieldElement b) {
        int[] z = new int[8];
        PrimeField256.subtract(limbs, ((FieldElement3) b).limbs, z);
        return new FieldElement3(z);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        int[] z = new int[8];
        PrimeField256.multiply(limbs, ((FieldElement3) b).limbs, z);
        return new FieldElement3(z);
    }

    @Override
    public FieldElement square() {
        int[] z = new int[8];
        PrimeField256.square(limbs, z);
        return new FieldElement3(z);
    }

    @Override
    public FieldElement negate() {
        int[] z = new int[8];
        PrimeField256.negate(limbs, z);
        return new FieldElement3(z);
    }

    @Override
    public FieldElement addOne() {
        int[] z = new int[8];
        PrimeField256.addOne(limbs, z);
        return new FieldElement3(z);
    }

    @Override
    public FieldElement invert() {
        int[] z = new int[8];
        Mod.invert(PrimeField256.PRIME, limbs, z);
        return new FieldElement3(z);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        int[] z = new int[8];
        // b^−1 is written into z, then multiply reads z and this and writes the quotient back into
        // z.
        Mod.invert(PrimeField256.PRIME, ((FieldElement3) b).limbs, z);
        PrimeField256.multiply(z, limbs, z);
        return new FieldElement3(z);
    }
}
