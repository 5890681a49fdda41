/*
 * Represents an element of a binary field with field size 233, stored as four 64-bit limbs with
 * limbs[0] holding the lowest bits. Addition and subtraction are both a limb-wise XOR, and
 * negation returns the element itself. Multiplication, squaring, inversion and reduction are
 * delegated to Gf2m163Field2. Every operation writes its result into a freshly allocated limb
 * array wrapped by the private constructor, so operands are never modified.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryField233Element extends FieldElement
{
    /**
     * Always four longs; testBitZero and addOne rely on bit 0 of limbs[0] being the lowest bit.
     */
    protected long[] limbs;

    public BinaryField233Element(BigInteger x)
    {
        // Only values from 0 up to 233 bits are accepted; 2^233 has bitLength 234 and is rejected,
        // as are null and negative values.
        if (x == null || x.signum() < 0 || x.bitLength() > 233)
            throw new IllegalArgumentException("x value invalid for SecT233FieldElement");

        this.limbs = Gf2m163Field2.fromBigInteger(x);
    }

    @Override
    public final boolean isZero()
    {
        return BigIntUtil.isZero(limbs);
    }

    @Override
    public final boolean isOne()
    {
        return BigIntUtil.isOne(limbs);
    }

    @Override
    public final boolean testBitZero() { return (limbs[0] & 1L) != 0L; }

    @Override
    public final BigInteger toBigInteger()
    {
        return BigIntUtil.toBigInteger(limbs);
    }

    @Override
    public final int getFieldSize()
    {
        return 233;
    }

    @Override
    public final FieldElement add(FieldElement b)
    {
        long[] z = new long[4];
        long[] x = limbs, y = ((BinaryField233Element)b).limbs;
 
        z[0] = x[0] ^ y[0]; 
        z[1] = x[1] ^ y[1]; 
        z[2] = x[2] ^ y[2]; 
        z[3] = x[3] ^ y[3];

        // The XOR of two reduced values stays within the same bits, so no reduction step is
        // needed.
        return new BinaryField233Element(z);
    }

    @Override
    public final FieldElement addOne()
    {
        long[] z = new long[4];
        long[] x = limbs;

        z[0] = x[0] ^ 1L; 
        z[1] = x[1]; 
        z[2] = x[2]; 
        z[3] = x[3];

        return new BinaryField233Element(z);
    }

    @Override
    public final FieldElement subtract(FieldElement b)
    {
        return add(b);
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        long[] z = new long[4];
        Gf2m163Field2.multiply(limbs, ((BinaryField233Element)b).limbs, z); 
        return new BinaryField233Element(z);
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y)
    {
        long[] ax = limbs, bx = ((BinaryField233Element)b).limbs;
        long[] xx = ((BinaryField233Element)x).limbs, yx = ((BinaryField233Element)y).limbs;

        // Both products are accumulated unreduced into this eight-word buffer and reduced only
        // once, giving a*b + x*y.
        long[] tt = new long[8];
        Gf2m163Field2.multiplyAndAdd(ax, bx, tt);
        Gf2m163Field2.multiplyAndAdd(xx, yx, tt);
        long[] z = new long[4];
        Gf2m163Field2.reduce(tt, z);

        return new BinaryField233Element(z);
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y)
    {
        // With XOR as addition, subtracting the product is the same as adding it.
        return multiplyPlusProduct(b, x, y);
    }

    @Override
    public final FieldElement square()
    {
        long[] z = new long[4];
        Gf2m163Field2.square(limbs, z); 
        return new BinaryField233Element(z);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement x, FieldElement y)
    {
        long[] ax = limbs;
        long[] xx = ((BinaryField233Element)x).limbs, yx = ((BinaryField233Element)y).limbs;

        long[] tt = new long[8];
        // This is the same single-reduction scheme as multiplyPlusProduct, but with a square in
        // place of the first product, giving a^2 + x*y.
        Gf2m163Field2.addSquare(ax, tt);
        Gf2m163Field2.multiplyAndAdd(xx, yx, tt);
        long[] z = new long[4];
        Gf2m163Field2.reduce(tt, z);

        return new BinaryField233Element(z);
    }

    @Override
    public final FieldElement divide(FieldElement b)
    {
        // This multiplies by the inverse, so the divisor's behaviour on zero is whatever invert
        // produces.
        return multiply(b.invert());
    }

    @Override
    public final FieldElement negate()
    {
        return this;
    }

    @Override
    public final FieldElement invert()
    {
        long[] z = new long[4];
        Gf2m163Field2.invert(limbs, z);
        return new BinaryField233Element(z);
    }

    @Override
    public final FieldElement sqrt()
    {
        long[] z = new long[4];
        long[] x = limbs;

        // Separate even and odd bits of the input into two halves.
        long u0 = BitInterleaver.compactBits(x[0]);
        long u1 = BitInterleaver.compactBits(x[1]);
        // e0 joins the low 32 bits of u0 and u1, and c0 joins their high 32 bits; e1 and c1 do the
        // same for u2 and u3.
        long e0 = (u0 & 0xFFFFFFFFL) | (u1 << 32);
        long c0 = (u0 >>> 32) | (u1 & ~0xFFFFFFFFL);
        long u2 = BitInterleaver.compactBits(x[2]);
        long u3 = BitInterleaver.compactBits(x[3]);
        long e1 = (0xFFFFFFFFL & u2) | (u3 << 32);
        long c1 = (u2 >>> 32) | (u3 & ~0xFFFFFFFFL);

        // c2, c1x and c0x form a three-word value derived from the odd half by XORing it with a
        // copy shifted across the word boundary.
        long c2 = c1 >>> 27;
        long c1x = c1 ^ ((c0 >>> 27) | (c1 << 37));
        long c0x = c0 ^ (c0 << 37);

        // Multiply the odd half by the square root of z and reduce.
        long[] tt = new long[8];
        // Each shift is split into a word index (shift >>> 6) and a bit offset (shift & 63); for
        // example, 117 gives word 1, bit 53, and 191 gives word 2, bit 63.
        int[] shifts = {32, 117, 191};
        for (int i = 0; i < 3; i++)
        {
            int w = shifts[i] >>> 6;
            int s = shifts[i] & 0x3f;
            tt[w] ^= c0x << s;
            // For offsets 1 to 63, x >>> -s shifts right by 64 - s and carries the bits that spill
            // out of the lower word; none of these shifts has offset 0.
            tt[w + 1] ^= (c1x << s) | (c0x >>> -s);
            tt[w + 2] ^= (c2 << s) | (c1x >>> -s);
            tt[w + 3] ^= c2 >>> -s;
        }
        Gf2m163Field2.reduce(tt, z);

        // The even half is XORed into the two low limbs only after reduction.
        z[0] ^= e0;
        z[1] ^= e1;

        return new BinaryField233Element(z);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        if (!(obj instanceof BinaryField233Element))
            return false;

        BinaryField233Element o = (BinaryField233Element)obj;
        return BigIntUtil.areEqual(limbs, o.limbs);
    }

    @Override
    public final int hashCode()
    {
        // The hash covers all four limbs, so elements that are equal under equals hash alike.
        return ArrayUtils5.longArrayHash(limbs, 4) ^ 0x238dda;
    }

    /**
     * Creates the zero element.
     */
    public BinaryField233Element()
    {
        this.limbs = new long[4];
    }

    /**
     * This keeps the given array without copying it; callers pass arrays they have just allocated.
     */
    private BinaryField233Element(long[] limbs)
    {
        this.limbs = limbs;
    }
}
