/*
 * Stores elements of a prime field, whose modulus is PrimeCurve3.prime, as seven 32-bit limbs. All
 * arithmetic is delegated to Sect409ModularOps and Mod. Each operation writes into a fresh
 * seven-int array and wraps it in a new element, so operands are never modified and results share
 * no storage with them. Binary operations cast their argument to Field224Element, so mixing
 * element types fails with ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

public final class Field224Element extends FieldElement {
    public static final BigInteger MODULUS = PrimeCurve3.prime;
    /**
     * Multiplier applied to the first square-root candidate when that candidate does not square
     * back to the input.
     */
    private static final int[] SQRT_CONSTANT = new int[]{868209154, -587542221, 579297866, -1014948952, -1470801668, 514782679, -1897982644};
    /**
     * The value in seven limbs, converted by Sect409ModularOps.fromBigInteger; limbs[0] holds the
     * lowest bit that testBitZero reads.
     */
    protected int[] limbs;

    public Field224Element(BigInteger x) {
        // Only values in the range 0 to MODULUS-1 are accepted; null, negative or too-large inputs
        // throw.
        if (x == null || x.signum() < 0 || x.compareTo(MODULUS) >= 0) {
            throw new IllegalArgumentException("x value invalid for SecP224K1FieldElement");
        }
        limbs = Sect409ModularOps.fromBigInteger(x);
    }

    @Override
    public final boolean isZero() {
        return IntArrayOps.isZero(limbs);
    }

    @Override
    public final FieldElement sqrt() {
        int[] v = limbs;
        // Zero and one are their own square roots, so they skip the exponentiation.
        if (IntArrayOps.isZero(v) || IntArrayOps.isOne(v)) {
            return this;
        }
        // A fixed chain of squarings and multiplications raises v to a power, using t1..t5 as
        // intermediate powers that are reused later in the chain.
        int[] t1 = new int[7];
        Sect409ModularOps.square(v, t1);
        Sect409ModularOps.multiply(t1, v, t1);
        Sect409ModularOps.square(t1, t1);
        Sect409ModularOps.multiply(t1, v, t1);
        int[] t2 = new int[7];
        Sect409ModularOps.square(t1, t2);
        Sect409ModularOps.multiply(t2, v, t2);
        int[] t3 = new int[7];
        Sect409ModularOps.squareRepeated(t2, 4, t3);
        Sect409ModularOps.multiply(t3, t2, t3);
        int[] t4 = new int[7];
        Sect409ModularOps.squareRepeated(t3, 3, t4);
        Sect409ModularOps.multiply(t4, t1, t4);
        Sect409ModularOps.squareRepeated(t4, 8, t4);
        Sect409ModularOps.multiply(t4, t3, t4);
        Sect409ModularOps.squareRepeated(t4, 4, t3);
        Sect409ModularOps.multiply(t3, t2, t3);
        Sect409ModularOps.squareRepeated(t3, 19, t2);
        Sect409ModularOps.multiply(t2, t4, t2);
        int[] t5 = new int[7];
        Sect409ModularOps.squareRepeated(t2, 42, t5);
        Sect409ModularOps.multiply(t5, t2, t5);
        Sect409ModularOps.squareRepeated(t5, 23, t2);
        Sect409ModularOps.multiply(t2, t3, t2);
        Sect409ModularOps.squareRepeated(t2, 84, t3);
        Sect409ModularOps.multiply(t3, t5, t3);
        Sect409ModularOps.squareRepeated(t3, 20, t3);
        Sect409ModularOps.multiply(t3, t4, t3);
        Sect409ModularOps.squareRepeated(t3, 3, t3);
        Sect409ModularOps.multiply(t3, v, t3);
        Sect409ModularOps.squareRepeated(t3, 2, t3);
        Sect409ModularOps.multiply(t3, v, t3);
        Sect409ModularOps.squareRepeated(t3, 4, t3);
        Sect409ModularOps.multiply(t3, t1, t3);
        Sect409ModularOps.square(t3, t3);
        // Checks the candidate by squaring it: if the square equals the input, the candidate is
        // returned.
        Sect409ModularOps.square(t3, t5);
        if (IntArrayOps.equal(v, t5)) {
            return new Field224Element(t3);
        }
        // Second attempt: scales the candidate by SQRT_CONSTANT and checks its square again; if
        // that also fails, null signals that the input has no square root.
        Sect409ModularOps.multiply(t3, SQRT_CONSTANT, t3);
        Sect409ModularOps.square(t3, t5);
        if (IntArrayOps.equal(v, t5)) {
            return new Field224Element(t3);
        }
        return null;
    }

    @Override
    public final int getFieldSize() {
        return MODULUS.bitLength();
    }

    @Override
    public final FieldElement negate() {
        int[] z = new int[7];
        Sect409ModularOps.negate(limbs, z);
        return new Field224Element(z);
    }

    @Override
    public final BigInteger toBigInteger() {
        return IntArrayOps.toBigInteger(limbs);
    }

    @Override
    public final FieldElement addOne() {
        int[] z = new int[7];
        Sect409ModularOps.addOne(limbs, z);
        return new Field224Element(z);
    }

    @Override
    public final FieldElement add(FieldElement b) {
        int[] z = new int[7];
        Sect409ModularOps.add(limbs, ((Field224Element) b).limbs, z);
        return new Field224Element(z);
    }

    @Override
    public final FieldElement invert() {
        int[] z = new int[7];
        Mod.invert(Sect409ModularOps.modulusWords, limbs, z);
        return new Field224Element(z);
    }

    @Override
    public final boolean testBitZero() {
        return (limbs[0] & 1) == 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Field224Element)) {
            return false;
        }
        Field224Element o = (Field224Element) other;
        return IntArrayOps.equal(limbs, o.limbs);
    }

    @Override
    public final int hashCode() {
        // Mixes the modulus hash with a hash of all seven limbs, matching equals, which compares
        // limbs only.
        return MODULUS.hashCode() ^ ArrayUtils5.intArrayHashPrefix(limbs, 7);
    }

    @Override
    public final FieldElement subtract(FieldElement b) {
        int[] z = new int[7];
        Sect409ModularOps.subtract(limbs, ((Field224Element) b).limbs, z);
        return new Field224Element(z);
    }

    @Override
    public final FieldElement square() {
        int[] z = new int[7];
        Sect409ModularOps.square(limbs, z);
        return new Field224Element(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b) {
        int[] z = new int[7];
        Sect409ModularOps.multiply(limbs, ((Field224Element) b).limbs, z);
        return new Field224Element(z);
    }

    @Override
    public final boolean isOne() {
        return IntArrayOps.isOne(limbs);
    }

    @Override
    public final FieldElement divide(FieldElement b) {
        int[] z = new int[7];
        // Division is done as inversion of b followed by multiplication, reusing z for both steps.
        Mod.invert(Sect409ModularOps.modulusWords, ((Field224Element) b).limbs, z);
        Sect409ModularOps.multiply(z, limbs, z);
        return new Field224Element(z);
    }

    /**
     * Creates the zero element.
     */
    public Field224Element() {
        limbs = new int[7];
    }

    /**
     * Stores the given array directly without copying, so callers must not reuse it afterwards.
     */
    protected Field224Element(int[] limbs) {
        this.limbs = limbs;
    }
}
