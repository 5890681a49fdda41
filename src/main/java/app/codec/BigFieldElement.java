/*
 * Implements the field operations on twelve int limbs. Each operation writes a fresh
 * twelve-element array through ModularArithmetic, or through Mod for inversion, and wraps it in a
 * new element, so no operation here changes an operand. The operand of a binary operation is cast
 * to BigFieldElement, so passing another FieldElement type throws ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An element of the field of the NIST P-384 curve (secp384r1), GF(2^384 − 2^128 − 2^96 + 2^32 − 1), as\n * twelve words, computed with ModularArithmetic.
 */
public final class BigFieldElement extends LimbFieldElement {
    public BigFieldElement(BigInteger x) {
        super(ModularArithmetic.fromBigInteger(checked(x)));
    }

    public BigFieldElement(int[] limbs) {
        super(limbs);
    }

    private static BigInteger checked(BigInteger x) {
        // The result of toLimbs is discarded; x itself is returned unchanged for
        // ModularArithmetic.fromBigInteger to convert.
        toLimbs(PrimeCurve2.fieldPrime, x);
        return x;
    }

    @Override
    protected BigInteger getPrime() {
        return PrimeCurve2.fieldPrime;
    }

    @Override
    protected LimbFieldElement create(int[] words) {
        return new BigFieldElement(words);
    }

    @Override
    public FieldElement add(FieldElement b) {
        int[] z = new int[12];
        ModularArithmetic.add(limbs, ((BigFieldElement) b).limbs, z);
        return new BigFieldElement(z);
    }

    @Override
    public FieldElement subtract(FieldElement b) {
        int[] z = new int[12];
        ModularArithmetic.subtract(limbs, ((BigFieldElement) b).limbs, z);
        return new BigFieldElement(z);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        int[] z = new int[12];
        ModularArithmetic.multiply(limbs, ((BigFieldElement) b).limbs, z);
        return new BigFieldElement(z);
    }

    @Override
    public FieldElement square() {
        int[] z = new int[12];
        ModularArithmetic.square(limbs, z);
        return new BigFieldElement(z);
    }

    @Override
    public FieldElement negate() {
        int[] z = new int[12];
        ModularArithmetic.negate(limbs, z);
        return new BigFieldElement(z);
    }

    @Override
    public FieldElement addOne() {
        int[] z = new int[12];
        ModularArithmetic.addOne(limbs, z);
        return new BigFieldElement(z);
    }

    @Override
    public FieldElement invert() {
        int[] z = new int[12];
        // Inversion uses Mod.invert with ModularArithmetic.PRIME rather than a ModularArithmetic
        // routine.
        Mod.invert(ModularArithmetic.PRIME, limbs, z);
        return new BigFieldElement(z);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        int[] z = new int[12];
        // The inverse of b goes into z first, and z is then multiplied by this element into
        // itself, so ModularArithmetic.multiply has to accept an output that aliases an input.
        Mod.invert(ModularArithmetic.PRIME, ((BigFieldElement) b).limbs, z);
        ModularArithmetic.multiply(z, limbs, z);
        return new BigFieldElement(z);
    }
}
