/*
 * Field element for 224-bit modular arithmetic, held as seven 32-bit limbs with the lowest bits in
 * limbs[0]. Each arithmetic method allocates a fresh seven-int result, delegates to FieldMath224
 * or Mod.invert, and wraps the result in a new instance instead of writing into this.limbs. sqrt
 * draws a random candidate below the modulus, tests the value with isQuadraticResidue, retries
 * tryModularSqrt on successive candidates until one yields a root, and confirms that root by
 * squaring it.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Random;

public final class Secp224FieldElement extends FieldElement {
    // Checks whether x is a square in the field.
    private static final boolean isQuadraticResidue(int[] x) {
        // After pass i, check holds x to the power 2^(2^(i+1)) - 1: x^3 after pass 0, x^15 after
        // pass 1, and 2^128 - 1 after pass 6.
        int[] check = new int[7];
        int[] test = new int[7];
        IntArrayOps.copy(x, check);
        for (int i = 0; i < 7; ++i) {
            IntArrayOps.copy(check, test);
            FieldMath224.squareN(check, 1 << i, check);
            FieldMath224.multiply(check, test, check);
        }
        // The 95 squarings raise the exponent to (2^128 - 1) * 2^95, and the value counts as a
        // square only when that power is one.
        FieldMath224.squareN(check, 95, check);
        return IntArrayOps.isOne(check);
    }

    // Tries to derive a square root from the candidate p; returns false when p does not lead to one.
    private static boolean tryModularSqrt(int[] x1, int[] p, int[] outputRoot) {
        // outputRoot serves as scratch throughout and holds the root only when true is returned.
        int[] y = new int[7];
        IntArrayOps.copy(p, y);

        int[] x = new int[7];
        x[0] = 1;

        int[] b = new int[7];
        IntArrayOps.copy(x1, b);

        int[] q = new int[7];
        int[] s = new int[7];
        // Pass i runs 2^i state updates, 127 across the seven passes, then merges the saved q and
        // s back into y, x and b.
        for (int i = 0; i < 7; i++) {
            IntArrayOps.copy(y, q);
            IntArrayOps.copy(x, s);
            int steps = 1 << i;
            while ((--steps) >= 0) {
                updateSqrtState(y, x, b, outputRoot);
            }
            FieldMath224.multiply(x, s, outputRoot);
            FieldMath224.multiply(outputRoot, x1, outputRoot);
            FieldMath224.multiply(y, q, b);
            FieldMath224.add(b, outputRoot, b);
            FieldMath224.multiply(y, s, outputRoot);
            IntArrayOps.copy(b, y);
            FieldMath224.multiply(x, q, x);
            FieldMath224.add(x, outputRoot, x);
            FieldMath224.square(x, b);
            FieldMath224.multiply(b, x1, b);
        }
        int[] u = new int[7];
        int[] v = new int[7];
        // When y first reaches zero, the root is u / v, taken from the state just before that
        // update.
        for (int i = 1; i < 96; i++) {
            IntArrayOps.copy(y, u);
            IntArrayOps.copy(x, v);
            updateSqrtState(y, x, b, outputRoot);
            if (IntArrayOps.isZero(y)) {
                int[] modWords = FieldMath224.modulusWords;
                Mod.invert(modWords, v, outputRoot);
                FieldMath224.multiply(outputRoot, u, outputRoot);
                return true;
            }
        }
        return false;
    }

    /**
     * Parameter names differ from the caller's: tryModularSqrt passes its y as b and its b as y.
     * Here x becomes 2·x·b, b becomes y + b², and y becomes y·b², which then goes through
     * BigNatMath.shiftLeftByTwo and FieldMath224.reduceCarry. j only holds b².
     */
    private static void updateSqrtState(int[] b, int[] x, int[] y, int[] j) {
        FieldMath224.multiply(x, b, x);
        FieldMath224.twice(x, x);

        FieldMath224.square(b, j);
        FieldMath224.add(y, j, b);

        FieldMath224.multiply(y, j, y);

        FieldMath224.reduceCarry(BigNatMath.shiftLeftByTwo(7, y, 0), y);
    }

    @Override
    public final int getFieldSize() {
        return modulus.bitLength();
    }

    @Override
    public final FieldElement negate() {
        int[] p = new int[7];
        FieldMath224.negate(this.limbs, p);
        return new Secp224FieldElement(p);
    }

    @Override
    public final BigInteger toBigInteger() {
        return IntArrayOps.toBigInteger(this.limbs);
    }

    @Override
    public final FieldElement divide(FieldElement b) {
        int[] p = new int[7];
        // This is this * b^-1, and b must be a Secp224FieldElement or the cast throws
        // ClassCastException, as in add, multiply and subtract.
        Mod.invert(FieldMath224.modulusWords, ((Secp224FieldElement) b).limbs, p);
        FieldMath224.multiply(p, this.limbs, p);
        return new Secp224FieldElement(p);
    }

    @Override
    public final FieldElement add(FieldElement b) {
        int[] p = new int[7];
        FieldMath224.add(this.limbs, ((Secp224FieldElement) b).limbs, p);
        return new Secp224FieldElement(p);
    }

    @Override
    public final boolean isZero() {
        return IntArrayOps.isZero(limbs);
    }

    @Override
    public final FieldElement multiply(FieldElement b) {
        int[] p = new int[7];
        FieldMath224.multiply(this.limbs, ((Secp224FieldElement) b).limbs, p);
        return new Secp224FieldElement(p);
    }

    @Override
    public final FieldElement addOne() {
        int[] p = new int[7];
        FieldMath224.increment(this.limbs, p);
        return new Secp224FieldElement(p);
    }

    @Override
    public final FieldElement invert() {
        int[] p = new int[7];
        Mod.invert(FieldMath224.modulusWords, this.limbs, p);
        return new Secp224FieldElement(p);
    }

    @Override
    public final FieldElement square() {
        int[] p = new int[7];
        FieldMath224.square(this.limbs, p);
        return new Secp224FieldElement(p);
    }

    @Override
    public final FieldElement subtract(FieldElement b) {
        int[] p = new int[7];
        FieldMath224.subtract(this.limbs, ((Secp224FieldElement) b).limbs, p);
        return new Secp224FieldElement(p);
    }

    @Override
    public final boolean isOne() {
        return IntArrayOps.isOne(limbs);
    }

    @Override
    public final boolean testBitZero() {
        return (limbs[0] & 1) == 1;
    }

    @Override
    public final FieldElement sqrt() {
        int[] value = this.limbs;
        // Zero and one are their own square roots, so they skip the random search.
        if (IntArrayOps.isZero(value) || IntArrayOps.isOne(value)) {
            return this;
        }
        int[] x1 = new int[7];
        FieldMath224.negate(value, x1);
        int[] p = FieldMath224.modulusWords;
        int pSize = p.length;

        // pick a random candidate below the modulus
        Random gen = new Random();
        int[] rr = new int[pSize];
        int maxRandSize = pSize - 1;
        // Smears the highest set bit of the modulus's top word into all lower bits, so a word with
        // top bits 0x1234 gives the mask 0x1FFF and candidates stay within the modulus's bit
        // length.
        int tail = p[maxRandSize];
        tail = tail | (tail >>> 1);
        tail = tail | (tail >>> 2);
        tail = tail | (tail >>> 4);
        tail = tail | (tail >>> 8);
        tail = tail | (tail >>> 16);

        do {
            for (int i = 0; i != pSize; i++) {
                rr[i] = gen.nextInt();
            }
            rr[maxRandSize] &= tail;
        } while (BigNatMath.isGreaterOrEqual(pSize, rr, p));
        int[] y = new int[7];
        if (!isQuadraticResidue(value)) {
            return null;
        }
        // A failed candidate is incremented by one and retried, with no limit on attempts.
        boolean succeedForward = tryModularSqrt(x1, rr, y);
        while (!succeedForward) {
            FieldMath224.increment(rr, rr);
            succeedForward = tryModularSqrt(x1, rr, y);
        }
        // square the result and check it against the input
        FieldMath224.square(y, rr);
        boolean exists = IntArrayOps.equal(value, rr);
        if (exists) {
            return new Secp224FieldElement(y);
        } else {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof Secp224FieldElement) {
            Secp224FieldElement ve = ((Secp224FieldElement) other);
            return IntArrayOps.equal(limbs, ve.limbs);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return modulus.hashCode() ^ ArrayUtils5.intArrayHashPrefix(limbs, 7);
    }

    public Secp224FieldElement(BigInteger x) {
        // Accepts only 0 <= x < modulus and rejects null with IllegalArgumentException.
        if ((x == null) || (x.signum() < 0) || (x.compareTo(modulus) >= 0)) {
            throw new IllegalArgumentException("x value invalid for SecP224R1FieldElement");
        }
        this.limbs = FieldMath224.fromBigInteger(x);
    }

    public Secp224FieldElement() {
        this.limbs = new int[7];
    }

    /**
     * Stores p without copying; the arithmetic methods pass arrays they have just allocated.
     */
    protected Secp224FieldElement(int[] p) {
        this.limbs = p;
    }

    public static final BigInteger modulus = Prime224Curve.fieldPrime;

    protected int[] limbs;
}
