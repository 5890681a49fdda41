/*
 * Represents elements of one fixed prime field as five 32-bit words. Each operation allocates a
 * fresh five-word result, calls the matching FieldArithmetic routine on the operands' limbs, and
 * wraps the result in a new element, so every operation returns a new element. Operands are cast
 * to ECFieldElementImpl, so mixing this class with other element types throws ClassCastException.
 * Inversion and division go through Mod.invert against FieldArithmetic.modulusLimbs. The prime
 * itself comes from PrimeFieldCurve2.prime.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An element of the prime field shared by the secp160k1 and secp160r2 curves (PrimeFieldCurve,\n * PrimeFieldCurve2), as five words, computed with FieldArithmetic.
 */
public final class ECFieldElementImpl extends LimbFieldElement {
    public ECFieldElementImpl(BigInteger x) {
        // The value passes through checked before FieldArithmetic converts it to limbs.
        super(FieldArithmetic.fromBigInteger(checked(x)));
    }

    public ECFieldElementImpl(int[] limbs) {
        super(limbs);
    }

    private static BigInteger checked(BigInteger x) {
        // The limb array returned here is discarded. Only the call's own checks of x against the
        // prime matter.
        toLimbs(PrimeFieldCurve2.prime, x);
        return x;
    }

    @Override
    protected BigInteger getPrime() {
        return PrimeFieldCurve2.prime;
    }

    @Override
    protected LimbFieldElement create(int[] words) {
        // The base class uses this factory to wrap results it computes in this class.
        return new ECFieldElementImpl(words);
    }

    @Override
    public FieldElement add(FieldElement b) {
        int[] z = new int[5];
        FieldArithmetic.add(limbs, ((ECFieldElementImpl) b).limbs, z);
        return new ECFieldElementImpl(z);
    }

    @Override
    public FieldElement subtract(FieldElement b) {
        int[] z = new int[5];
        FieldArithmetic.subtract(limbs, ((ECFieldElementImpl) b).limbs, z);
        return new ECFieldElementImpl(z);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        int[] z = new int[5];
        FieldArithmetic.multiply(limbs, ((ECFieldElementImpl) b).limbs, z);
        return new ECFieldElementImpl(z);
    }

    @Override
    public FieldElement square() {
        int[] z = new int[5];
        FieldArithmetic.square(limbs, z);
        return new ECFieldElementImpl(z);
    }

    @Override
    public FieldElement negate() {
        int[] z = new int[5];
        FieldArithmetic.negate(limbs, z);
        return new ECFieldElementImpl(z);
    }

    @Override
    public FieldElement addOne() {
        int[] z = new int[5];
        FieldArithmetic.addOne(limbs, z);
        return new ECFieldElementImpl(z);
    }

    @Override
    public FieldElement invert() {
        int[] z = new int[5];
        // Computes the inverse modulo the field prime directly into the result words.
        Mod.invert(FieldArithmetic.modulusLimbs, limbs, z);
        return new ECFieldElementImpl(z);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        int[] z = new int[5];
        // Division is b⁻¹ times this element. The inverse is first written into z, and the product
        // is then stored back into z.
        Mod.invert(FieldArithmetic.modulusLimbs, ((ECFieldElementImpl) b).limbs, z);
        FieldArithmetic.multiply(z, limbs, z);
        return new ECFieldElementImpl(z);
    }
}
