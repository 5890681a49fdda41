/*
 * Represents an element of the Curve25519 prime field as eight 32-bit limbs and implements
 * FieldElement arithmetic by delegating to Curve25519Field and Mod. Each operation writes into a
 * newly allocated eight-int array and wraps it without copying, so none of these methods change an
 * element's limbs and results never share storage with their operands. Operands are cast to
 * Curve25519FieldElement, so mixing in another element type fails with ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

public final class Curve25519FieldElement extends FieldElement
{
    /**
     * Reuses PrimeCurve4's modulus; it bounds the BigInteger constructor and feeds getFieldSize
     * and hashCode.
     */
    public static final BigInteger modulus = PrimeCurve4.modulus;

    private static final int[] SQRT_MINUS_ONE =
        new int[]{1242472624, -991028441, -1389370248, 792926214, 1039914919, 726466713, 1338105611, 730014848};

    protected int[] values;

    public Curve25519FieldElement(BigInteger x)
    {
        // Accepts only 0 <= x < modulus, so every stored value is already reduced; null gets the
        // same IllegalArgumentException rather than a NullPointerException.
        if (x == null || x.signum() < 0 || x.compareTo(modulus) >= 0)
            throw new IllegalArgumentException("x value invalid for Curve25519FieldElement");
        this.values = Curve25519Field.fromBigInteger(x);
    }

    @Override
    public final boolean isZero() {
        return BigIntUtil.isZero(values);
    }

    @Override
    public final boolean isOne() {
        return BigIntUtil.isOne(values);
    }

    @Override
    public final boolean testBitZero() {
        return ((values[0] & 1) == 1);
    }

    @Override
    public final BigInteger toBigInteger() {
        return BigIntUtil.toBigInteger(values);
    }

    @Override
    public final int getFieldSize() {
        return modulus.bitLength();
    }

    @Override
    public final FieldElement add(FieldElement b) {
        int[] z = new int[8];
        Curve25519Field.add(values, ((Curve25519FieldElement) b).values, z);
        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement subtract(FieldElement b) {
        int[] z = new int[8];
        Curve25519Field.subtract(values, ((Curve25519FieldElement) b).values, z);
        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement negate() {
        int[] z = new int[8];
        Curve25519Field.negate(values, z);
        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b) {
        int[] z = new int[8];
        Curve25519Field.multiply(values, ((Curve25519FieldElement) b).values, z);
        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement divide(FieldElement b) {
        int[] z = new int[8];
        // Inverts the divisor into z, then multiplies z by this element in place, computing a/b as
        // a * b^-1 with one scratch array.
        Mod.invert(Curve25519Field.prime, ((Curve25519FieldElement) b).values, z);
        Curve25519Field.multiply(z, values, z);
        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement invert() {
        int[] z = new int[8];
        Mod.invert(Curve25519Field.prime, values, z);
        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement square() {
        int[] z = new int[8];
        Curve25519Field.squareTo(values, z);
        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement addOne() {
        int[] z = new int[8];
        Curve25519Field.addOne(values, z);
        return new Curve25519FieldElement(z);
    }

    @Override
    public final FieldElement sqrt() {
        int[] x = values;
        // Zero and one are their own square roots, so they skip the exponentiation entirely.
        if (BigIntUtil.isZero(x) || BigIntUtil.isOne(x))
            return this;

        // Raises x to a fixed power through a chain of squarings and multiplications, rotating x1,
        // x2 and x3 as temporaries; the value left in x1 after the final squaring is the first
        // root candidate.
        int[] x1 = new int[8];
        Curve25519Field.squareTo(x, x1);
        Curve25519Field.multiply(x1, x, x1);
        Curve25519Field.squareTo(x1, x1);
        Curve25519Field.multiply(x1, x, x1);

        int[] x2 = new int[8];
        Curve25519Field.squareTo(x1, x2);
        Curve25519Field.multiply(x2, x, x2);

        int[] x3 = new int[8];
        Curve25519Field.squareN(x2, 3, x3);
        Curve25519Field.multiply(x3, x1, x3);
        Curve25519Field.squareN(x3, 4, x1);
        Curve25519Field.multiply(x1, x2, x1);
        Curve25519Field.squareN(x1, 4, x3);
        Curve25519Field.multiply(x3, x2, x3);
        Curve25519Field.squareN(x3, 15, x2);
        Curve25519Field.multiply(x2, x3, x2);
        Curve25519Field.squareN(x2, 30, x3);
        Curve25519Field.multiply(x3, x2, x3);
        Curve25519Field.squareN(x3, 60, x2);
        Curve25519Field.multiply(x2, x3, x2);
        Curve25519Field.squareN(x2, 11, x3);
        Curve25519Field.multiply(x3, x1, x3);
        Curve25519Field.squareN(x3, 120, x1);
        Curve25519Field.multiply(x1, x2, x1);
        Curve25519Field.squareTo(x1, x1);

        // A candidate is accepted only if squaring it reproduces x exactly.
        Curve25519Field.squareTo(x1, x2);
        if (BigIntUtil.areEqual(x, x2))
            return new Curve25519FieldElement(x1);

        // Second candidate: multiply by a square root of -1
        Curve25519Field.multiply(x1, SQRT_MINUS_ONE, x1);
        Curve25519Field.squareTo(x1, x2);
        if (BigIntUtil.areEqual(x, x2))
            return new Curve25519FieldElement(x1);

        // No candidate squared back to x, so null is returned instead of throwing; callers must
        // check for null.
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof Curve25519FieldElement))
            return false;
        Curve25519FieldElement o = (Curve25519FieldElement)obj;
        return BigIntUtil.areEqual(values, o.values);
    }

    @Override
    public final int hashCode() {
        // Mixes the modulus hash with a hash of all eight limbs; equal elements have equal limbs,
        // so they hash alike.
        return modulus.hashCode() ^ ArrayUtils5.intArrayHashPrefix(values, 8);
    }

    /**
     * Creates the zero element, with all eight limbs 0.
     */
    public Curve25519FieldElement() {
        this.values = new int[8];
    }

    /**
     * Wraps the array as is, without copying; the arithmetic methods pass arrays they have just
     * allocated.
     */
    protected Curve25519FieldElement(int[] values) {
        this.values = values;
    }
}
