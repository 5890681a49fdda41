/*
 * Represents an element of the secp256k1 prime field, stored as eight 32-bit words. Each
 * arithmetic method allocates a fresh eight-word array, lets a Secp256k1Field or Mod routine write
 * the result into it, and wraps that array in a new element, so the receiver's words are only
 * read. Operands passed as FieldElement are cast to this class. equals and hashCode both work from
 * the word values, so equal elements hash alike.
 */
package app.codec;

import java.math.BigInteger;

public final class Secp256k1FieldElement
        extends FieldElement
{
    /**
     * The prime is set from Secp256k1Curve in the static block, and its bit length gives the field
     * size.
     */
    public static final BigInteger fieldPrime;

    public Secp256k1FieldElement()
    {
        this.value = new int[8];
    }

    public Secp256k1FieldElement(BigInteger x)
    {
        // Only values in [0, p) are accepted. p itself or a negative number throws, and no
        // reduction is done here.
        if (x == null || x.signum() < 0 || x.compareTo(fieldPrime) >= 0)
        {
            throw new IllegalArgumentException("x value invalid for SecP256K1FieldElement");
        }
        this.value = Secp256k1Field.fromBigInteger(x);
    }

    protected Secp256k1FieldElement(int[] x)
    {
        // The array is stored as given, without a copy, so the caller must not change it
        // afterwards.
        this.value = x;
    }

    @Override
    public final boolean isZero()
    {
        return BigIntUtil.isZero(this.value);
    }

    @Override
    public final boolean isOne()
    {
        return BigIntUtil.isOne(this.value);
    }

    @Override
    public final boolean testBitZero()
    {
        // Reads bit 0 of the first word.
        return (this.value[0] & 1) == 1;
    }

    @Override
    public final BigInteger toBigInteger()
    {
        return BigIntUtil.toBigInteger(this.value);
    }

    @Override
    public final int getFieldSize()
    {
        // For the secp256k1 prime this is 256.
        return fieldPrime.bitLength();
    }

    @Override
    public final FieldElement addOne()
    {
        int[] z = new int[8];
        Secp256k1Field.addOne(this.value, z);
        return new Secp256k1FieldElement(z);
    }

    @Override
    public final FieldElement subtract(FieldElement b)
    {
        int[] z = new int[8];
        // Because b is cast, a field element of another class causes a ClassCastException.
        Secp256k1Field.subtract(this.value, ((Secp256k1FieldElement) b).value, z);
        return new Secp256k1FieldElement(z);
    }

    @Override
    public final FieldElement square()
    {
        int[] z = new int[8];
        Secp256k1Field.square(this.value, z);
        return new Secp256k1FieldElement(z);
    }

    @Override
    public final FieldElement negate()
    {
        int[] z = new int[8];
        Secp256k1Field.negate(this.value, z);
        return new Secp256k1FieldElement(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        int[] z = new int[8];
        Secp256k1Field.multiply(this.value, ((Secp256k1FieldElement) b).value, z);
        return new Secp256k1FieldElement(z);
    }

    @Override
    public final FieldElement divide(FieldElement b)
    {
        int[] z = new int[8];
        // b is inverted into z, and then z times this is written back into z. This gives this
        // divided by b using a single scratch array.
        Mod.invert(Secp256k1Field.PRIME, ((Secp256k1FieldElement) b).value, z);
        Secp256k1Field.multiply(z, this.value, z);
        return new Secp256k1FieldElement(z);
    }

    @Override
    public final FieldElement invert()
    {
        int[] z = new int[8];
        Mod.invert(Secp256k1Field.PRIME, this.value, z);
        return new Secp256k1FieldElement(z);
    }

    // Fixed addition chain; the candidate root is only returned if its square gives back the input.
    @Override
    public final FieldElement sqrt()
    {
        // Zero and one are their own square roots, so they are returned unchanged.
        if (this.isZero() || this.isOne())
        {
            return this;
        }
        int[] x = this.value;
        int[] t1 = new int[8];
        // The secp256k1 prime is 3 mod 4, so a root is x raised to (p + 1) / 4. The chain builds
        // runs of ones in the exponent: t1 = x^3 and t2 = x^7, then t3 becomes x^(2^6 - 1), x^(2^9
        // - 1) and x^(2^11 - 1). After that t4, t3, t5 and t6 grow to x^(2^22 - 1), x^(2^44 - 1),
        // x^(2^88 - 1) and x^(2^176 - 1).
        Secp256k1Field.square(x, t1);
        Secp256k1Field.multiply(t1, x, t1);
        int[] t2 = new int[8];
        Secp256k1Field.square(t1, t2);
        Secp256k1Field.multiply(t2, x, t2);
        int[] t3 = new int[8];
        Secp256k1Field.squareN(t2, 3, t3);
        Secp256k1Field.multiply(t3, t2, t3);
        Secp256k1Field.squareN(t3, 3, t3);
        Secp256k1Field.multiply(t3, t2, t3);
        Secp256k1Field.squareN(t3, 2, t3);
        Secp256k1Field.multiply(t3, t1, t3);
        int[] t4 = new int[8];
        Secp256k1Field.squareN(t3, 11, t4);
        Secp256k1Field.multiply(t4, t3, t4);
        Secp256k1Field.squareN(t4, 22, t3);
        Secp256k1Field.multiply(t3, t4, t3);
        int[] t5 = new int[8];
        Secp256k1Field.squareN(t3, 44, t5);
        Secp256k1Field.multiply(t5, t3, t5);
        int[] t6 = new int[8];
        Secp256k1Field.squareN(t5, 88, t6);
        Secp256k1Field.multiply(t6, t5, t6);
        // Combining these gives x^(2^220 - 1) and then x^(2^223 - 1), before the final squarings
        // and multiplications finish the exponent.
        Secp256k1Field.squareN(t6, 44, t5);
        Secp256k1Field.multiply(t5, t3, t5);
        Secp256k1Field.squareN(t5, 3, t3);
        Secp256k1Field.multiply(t3, t2, t3);
        Secp256k1Field.squareN(t3, 23, t3);
        Secp256k1Field.multiply(t3, t4, t3);
        Secp256k1Field.squareN(t3, 6, t3);
        Secp256k1Field.multiply(t3, t1, t3);
        Secp256k1Field.squareN(t3, 2, t3);
        // t1 is reused to hold the square of the candidate. If that square differs from x, x has
        // no square root and null is returned.
        Secp256k1Field.square(t3, t1);
        return !BigIntUtil.areEqual(x, t1) ? null : new Secp256k1FieldElement(t3);
    }

    @Override
    public final FieldElement add(FieldElement b)
    {
        int[] z = new int[8];
        Secp256k1Field.add(this.value, ((Secp256k1FieldElement) b).value, z);
        return new Secp256k1FieldElement(z);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof Secp256k1FieldElement))
        {
            return false;
        }
        Secp256k1FieldElement o = (Secp256k1FieldElement) obj;
        return BigIntUtil.areEqual(this.value, o.value);
    }

    @Override
    public final int hashCode()
    {
        // The eight words are hashed and mixed with the hash of the prime.
        return fieldPrime.hashCode() ^ ArrayUtils5.intArrayHashPrefix(this.value, 8);
    }

    protected int[] value;

    static
    {
        fieldPrime = Secp256k1Curve.prime;
    }
}
