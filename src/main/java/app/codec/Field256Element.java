/*
 * Wraps eight 32-bit words as a P-256 field value and turns each FieldElement operation into one
 * Field256Ops call, or Mod.invert for inversion, that writes into a freshly allocated 8-word
 * array, so an element's words are not written to after it is built. A BigInteger enters through
 * Field256Ops.fromBigInteger after a check against Q, while the int[] constructor hands its words
 * straight to LimbFieldElement. The other operand is cast to Field256Element, so mixing in an
 * element of another field class throws ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An element of the NIST P-256 prime field 2^256 − 2^224 + 2^192 + 2^96 − 1, as eight words, for the\n * Jacobian points of PrimeProjectivePoint, computed with Field256Ops.
 */
public final class Field256Element extends LimbFieldElement {
    /** The field prime. */
    static final BigInteger Q = WordArith.toBigInteger(8, Field256Ops.P);

    public Field256Element(BigInteger x) {
        super(Field256Ops.fromBigInteger(checked(x)));
    }

    public Field256Element(int[] limbs) {
        super(limbs);
    }

    /**
     * Calls toLimbs against Q only for its effect and discards the words it returns; x itself goes
     * back unchanged for Field256Ops.fromBigInteger to convert.
     */
    private static BigInteger checked(BigInteger x) {
        toLimbs(Field256Element.Q, x);
        return x;
    }

    @Override
    protected BigInteger getPrime() {
        return Field256Element.Q;
    }

    @Override
    protected LimbFieldElement create(int[] words) {
        return new Field256Element(words);
    }

    @Override
    public FieldElement add(FieldElement b) {
        int[] z = new int[8];
        Field256Ops.add(limbs, ((Field256Element) b).limbs, z);
        return new Field256Element(z);
    }

    @Override
    public FieldElement subtract(FieldElement b) {
        int[] z = new int[8];
        Field256Ops.subtract(limbs, ((Field256Element) b).limbs, z);
        return new Field256Element(z);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        int[] z = new int[8];
        Field256Ops.multiply(limbs, ((Field256Element) b).limbs, z);
        return new Field256Element(z);
    }

    @Override
    public FieldElement square() {
        int[] z = new int[8];
        Field256Ops.square(limbs, z);
        return new Field256Element(z);
    }

    @Override
    public FieldElement negate() {
        int[] z = new int[8];
        Field256Ops.negate(limbs, z);
        return new Field256Element(z);
    }

    @Override
    public FieldElement addOne() {
        int[] z = new int[8];
        Field256Ops.addOne(limbs, z);
        return new Field256Element(z);
    }

    @Override
    public FieldElement invert() {
        int[] z = new int[8];
        Mod.invert(Field256Ops.P, limbs, z);
        return new Field256Element(z);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        int[] z = new int[8];
        // Computes this / b as b^−1 · this: the inverse is written into z, which multiply then
        // reads together with this and overwrites with the quotient.
        Mod.invert(Field256Ops.P, ((Field256Element) b).limbs, z);
        Field256Ops.multiply(z, limbs, z);
        return new Field256Element(z);
    }
}
