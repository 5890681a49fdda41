/*
 * Represents an element of a binary field of 113-bit values packed into two 64-bit words, and
 * implements FieldElement arithmetic on it. Addition is a plain XOR of words, while
 * multiplication, squaring, inversion and reduction go through LongArith113. Each method builds a
 * new words array and wraps it without copying, so no method changes an instance's words. The
 * fused multiplyPlusProduct and squarePlusProduct add two unreduced products into a four-word
 * buffer and reduce once at the end.
 */
package app.codec;

import java.math.BigInteger;

public final class SecT113FieldElement extends FieldElement
{
    protected long[] words;

    public SecT113FieldElement(BigInteger x)
    {
        // Only values from 0 to 2^113 - 1 fit; null, negative or wider input is rejected.
        if (x == null || x.signum() < 0 || x.bitLength() > 113)
        {
            throw new IllegalArgumentException("x value invalid for SecT113FieldElement");
        }

        this.words = LongArith113.fromBigInteger(x);
    }

    @Override
    public final boolean isZero()
    {
        return LongArith113.isZero(words);
    }

    @Override
    public final boolean isOne()
    {
        // One means word 0 is exactly 1 and word 1 is 0.
        if (words[0] != 1L)
        {
            return false;
        }
        for (int i = 1; i < 2; ++i)
        {
            if (words[1] != 0L)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean testBitZero()
    {
        return (words[0] & 1L) != 0;
    }

    @Override
    public final BigInteger toBigInteger()
    {
        long[] ax = words;
        // Sixteen bytes hold both words big-endian, word 1 at offset 0 and word 0 at offset 8;
        // zero words are skipped because the array starts zeroed, and signum 1 keeps the result
        // non-negative.
        byte[] bs = new byte[16];
        for (int i = 0; i < 2; ++i)
        {
            long w = ax[i];
            if (w != 0L)
                BigEndianCodec.writeLong(w, bs, (1 - i) << 3);
        }
        return new BigInteger(1, bs);
    }

    @Override
    public final int getFieldSize()
    {
        return 113;
    }

    @Override
    public final FieldElement add(FieldElement b)
    {
        long[] x = new long[2];
        long[] ax = words;
        long[] b1 = ((SecT113FieldElement) b).words;
        // Addition is bitwise XOR with no carries, e.g. {0b101, 0} + {0b011, 0} gives {0b110, 0}.
        x[0] = ax[0] ^ b1[0];
        x[1] = ax[1] ^ b1[1];
        return new SecT113FieldElement(x);
    }

    @Override
    public final FieldElement addOne()
    {
        long[] x = new long[2];
        long[] ax = words;
        // Adding one flips only bit zero and leaves the high word unchanged.
        x[0] = ax[0] ^ 1L;
        x[1] = ax[1];
        return new SecT113FieldElement(x);
    }

    @Override
    public final FieldElement subtract(FieldElement b)
    {
        // Addition and subtraction are the same in F2m
        return add(b);
    }

    @Override
    public final FieldElement negate()
    {
        // Each element is its own additive inverse, so the same object is returned; sharing is
        // harmless because no method mutates words.
        return this;
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        long[] x = new long[2];
        LongArith113.multiply(words, ((SecT113FieldElement)b).words, x);
        return new SecT113FieldElement(x);
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y)
    {
        // The minus and plus forms coincide because subtracting a product is the same as adding it
        // here.
        return multiplyPlusProduct(b, x, y);
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y)
    {
        long[] ax = words;
        long[] bx = ((SecT113FieldElement)b).words;
        long[] xx = ((SecT113FieldElement)x).words;
        long[] yx = ((SecT113FieldElement)y).words;

        // Both products are added unreduced into this four-word buffer, so reduce runs once
        // instead of twice.
        long[] rx = new long[4];
        LongArith113.multiplyAddTo(ax, bx, rx);
        LongArith113.multiplyAddTo(xx, yx, rx);

        long[] z = new long[2];
        LongArith113.reduce(rx, z);
        return new SecT113FieldElement(z);
    }

    @Override
    public final FieldElement divide(FieldElement b)
    {
        // Division is multiplication by the divisor's inverse.
        return multiply(b.invert());
    }

    @Override
    public final FieldElement invert()
    {
        long[] z = new long[2];
        LongArith113.invert(words, z);
        return new SecT113FieldElement(z);
    }

    @Override
    public final FieldElement square()
    {
        long[] z = new long[2];
        LongArith113.square(words, z);
        return new SecT113FieldElement(z);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement x, FieldElement y)
    {
        long[] ax = words;
        long[] xx = ((SecT113FieldElement)x).words;
        long[] yx = ((SecT113FieldElement)y).words;

        long[] rx = new long[4];
        // Same pattern as multiplyPlusProduct, with the first product replaced by this element's
        // square.
        LongArith113.squareAddTo(ax, rx);
        LongArith113.multiplyAddTo(xx, yx, rx);

        long[] z = new long[2];
        LongArith113.reduce(rx, z);
        return new SecT113FieldElement(z);
    }

    @Override
    public final FieldElement sqrt()
    {
        long[] rx = new long[2];
        long[] ax = words;

        long z0 = BitInterleaver.compactBits(ax[0]), z1 = BitInterleaver.compactBits(ax[1]);
        // The low 32-bit halves of the two compacted words form the base result, and u gathers
        // their high halves, which are folded back into both result words as XORed shifted copies.
        long u = (z0 >>> 32) | (z1 & ~0xFFFFFFFFL);

        rx[0] = (0xFFFFFFFFL & z0 | z1 << 32) ^ u << 57 ^ u << 5;
        rx[1] = u >>> 59 ^ u >>> 7;

        // z = x^(2^112)
        return new SecT113FieldElement(rx);
    }

	@Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!(obj instanceof SecT113FieldElement))
            return false;
        SecT113FieldElement b = (SecT113FieldElement)obj;
        long[] ax = words, b1 = b.words;
        // Compares from the high word down; both words must match.
        for (int i = 1; i >= 0; --i)
        {
            if (ax[i] != b1[i])
                return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Mixes a fixed constant with the hash of both words, so equal elements hash alike.
        return 113009 ^ ArrayUtils5.longArrayHash(words, 2);
    }

    public SecT113FieldElement()
    {
        // Creates the zero element, with both words 0.
        this.words = new long[2];
    }

    private SecT113FieldElement(long[] x)
    {
        // Wraps the array without copying; only the arithmetic methods call this, always with
        // arrays they have just allocated.
        this.words = x;
    }
}
