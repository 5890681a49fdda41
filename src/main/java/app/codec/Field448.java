package app.codec;

import java.math.BigInteger;

/**
 * Binary field arithmetic over GF(2^409) with the reduction polynomial
 * x^409 + x^87 + 1.
 *
 * Element layout:
 *   packed:  long[7],  64 bits per word, little-endian.
 *   wide:    long[13] for unreduced squares, long[14] for unreduced products.
 *
 * Products use a carry-less multiply over 59-bit limbs with a table of the
 * multiples 0..7 of one limb, consumed in 6-bit windows.
 */
public final class Field448
{
    /**
     * Low 59 bits set. A 6-bit window times a 59-bit limb still fits in 64 bits, and seven limbs
     * span 413 bits, enough for 409.
     */
    private static final long MASK = 0x07FFFFFFFFFFFFFFL;

    // ---- limb plumbing ---------------------------------------------------

    private static void expandLimbs(final long[] packed, final long[] wide)
    {
        // Squaring over GF(2) only spreads bits apart, so each of words 0..5 fills two wide words
        // and the 13-word result is not yet reduced.
        for (int i = 0; i < 6; i++)
        {
            BitInterleaver.deinterleaveLong(packed[i], wide, i * 2);
        }
        // Word 6 of a reduced value has at most 25 bits, so its spread square fits one word and
        // the int cast loses nothing.
        wide[12] = BitInterleaver.interleaveInts((int) packed[6]);
    }

    /** Splits seven 64-bit words into seven 59-bit limbs. */
    private static void repackLimbs(final long[] p, final long[] wide)
    {
        final long w0 = p[0], w1 = p[1], w2 = p[2], w3 = p[3];
        final long w4 = p[4], w5 = p[5], w6 = p[6];

        // Limb i starts at bit 59*i: 59, 118 = 64+54, 177 = 128+49 and so on, which gives the
        // shift pairs below.
        wide[0] = w0 & MASK;
        wide[1] = ((w0 >>> 59) ^ (w1 << 5)) & MASK;
        wide[2] = ((w1 >>> 54) ^ (w2 << 10)) & MASK;
        wide[3] = ((w2 >>> 49) ^ (w3 << 15)) & MASK;
        wide[4] = ((w3 >>> 44) ^ (w4 << 20)) & MASK;
        wide[5] = ((w4 >>> 39) ^ (w5 << 25)) & MASK;
        // Left unmasked: it takes every bit from 354 up, which is 55 bits for a value reduced
        // below 409.
        wide[6] = (w5 >>> 34) ^ (w6 << 30);
    }

    /**
     * Only 13 words are combined. In a 14-word product, word 13 is always zero after
     * carrylessMultiply, so nothing is dropped.
     */
    private static void xorLimbs(final long[] a, final long[] b, final long[] r)
    {
        for (int i = 0; i < 13; i++)
        {
            r[i] = a[i] ^ b[i];
        }
    }

    // ---- low-level carry-less multiply -----------------------------------

    /** Packs a value of at most 448 bits into seven 64-bit words, reduced below bit 409. */
    public static long[] toLimbs(java.math.BigInteger bi)
    {
        // 448 bits fill exactly seven words, so the loop below never writes past limbs[6].
        if (bi.signum() < 0 || bi.bitLength() > 448)
        {
            throw new IllegalArgumentException();
        }
        long[] limbs = new long[7];
        int k = 0;
        while (bi.signum() != 0)
        {
            limbs[k++] = bi.longValue();
            bi = bi.shiftRight(64);
        }
        // Fold bits at position >= 409 using x^409 = x^87 + 1.
        long carry = limbs[6] >>> 25;
        // Bits 409..447 fold once into bit 0 and bit 87 (word 1, bit 23). carry has at most 39
        // bits, so carry << 23 stays below bit 64 and one pass is enough.
        limbs[0] ^= carry;
        limbs[1] ^= carry << 23;
        limbs[6] &= (1L << 25) - 1;
        return limbs;
    }

    /**
     * p must be all zero on entry, since partial products are XORed into it. Inputs must be
     * reduced below 409 bits so the top limb fits.
     */
    private static void carrylessMultiply(final long[] aPacked, final long[] bPacked, final long[] p)
    {
        long[] a = new long[7];
        long[] b = new long[7];
        repackLimbs(aPacked, a);
        repackLimbs(bPacked, b);

        for (int j = 0; j < 7; j++)
        {
            long bj = b[j];
            // table[n] = carry-less product of n and bj, for n = 0..7.
            long[] table = new long[8];
            // Entries have at most 61 bits (59-bit limb times a 3-bit multiplier), so the later
            // shift by 3 still fits a word.
            table[1] = bj;
            table[2] = table[1] << 1;
            table[3] = table[2] ^ bj;
            table[4] = table[2] << 1;
            table[5] = table[4] ^ bj;
            table[6] = table[3] << 1;
            table[7] = table[6] ^ bj;

            for (int i = 0; i < 7; i++)
            {
                long av = a[i];

                // Carry-less product of av and bj in 6-bit windows: m collects
                // the low 64 bits, hi the bits shifted out above them.
                int n0 = (int) av;
                // Windows start at bits 0, 6, ..., 54: ten windows of 6 bits cover the whole
                // 59-bit limb.
                long m = table[n0 & 7] ^ (table[(n0 >>> 3) & 7] << 3);
                long hi = 0L;
                for (int k = 54; k > 0; k -= 6)
                {
                    int n = (int) (av >>> k);
                    long contribution = table[n & 7] ^ (table[(n >>> 3) & 7] << 3);
                    m ^= contribution << k;
                    // >>> -k shifts by 64 - k, because Java uses only the low six bits of a long
                    // shift count.
                    hi ^= contribution >>> -k;
                }

                int idx = i + j;
                // The low 59 bits go to limb i+j and bits 59 and up go to limb i+j+1, so every p
                // entry stays within 59 bits.
                p[idx] ^= m & MASK;
                p[idx + 1] ^= (m >>> 59) ^ (hi << 5);
            }
        }

        // Convert the 59-bit limbs back to 64-bit words.
        final long w0 = p[0], w1 = p[1], w2 = p[2], w3 = p[3];
        final long w4 = p[4], w5 = p[5], w6 = p[6], w7 = p[7];
        final long w8 = p[8], w9 = p[9], w10 = p[10], w11 = p[11];
        final long w12 = p[12], w13 = p[13];

        // Limb k sits at bit 59*k. Word 11 starts at bit 704, so limb 12 (bit 708) shifts left 4
        // and limb 13 (bit 767) shifts left 63.
        p[0] = w0 ^ (w1 << 59);
        p[1] = (w1 >>> 5) ^ (w2 << 54);
        p[2] = (w2 >>> 10) ^ (w3 << 49);
        p[3] = (w3 >>> 15) ^ (w4 << 44);
        p[4] = (w4 >>> 20) ^ (w5 << 39);
        p[5] = (w5 >>> 25) ^ (w6 << 34);
        p[6] = (w6 >>> 30) ^ (w7 << 29);
        p[7] = (w7 >>> 35) ^ (w8 << 24);
        p[8] = (w8 >>> 40) ^ (w9 << 19);
        p[9] = (w9 >>> 45) ^ (w10 << 14);
        p[10] = (w10 >>> 50) ^ (w11 << 9);
        p[11] = (w11 >>> 55) ^ (w12 << 4) ^ (w13 << 63);
        p[12] = (w12 >>> 60) ^ (w13 >>> 1);
        // A product of two 409-bit values has at most 817 bits, which fits words 0..12.
        p[13] = 0L;
    }

    /** b ^= unreduced square of a (b is a 13-word wide value). */
    public static void accumulate(final long[] a, final long[] b)
    {
        long[] wide = new long[13];
        expandLimbs(a, wide);
        xorLimbs(b, wide, b);
    }

    /**
     * Reads words 0..12 into locals before any write, then leaves seven words below bit 409 in r.
     */
    public static void reduce(final long[] p, final long[] r)
    {
        final long w0 = p[0], w1 = p[1], w2 = p[2], w3 = p[3];
        final long w4 = p[4], w5 = p[5], w6 = p[6], w7 = p[7];
        final long w8 = p[8], w9 = p[9], w10 = p[10], w11 = p[11];
        final long w12 = p[12];

        // Fold words 7..12 down using x^409 = x^87 + 1.
        long s12 = w7 ^ (w12 >>> 2);
        long t2 = w6 ^ (w12 >>> 25) ^ (w12 << 62) ^ (w11 >>> 2);
        long carry = t2 >>> 25; // bits at position >= 409

        // x^n folds to x^(n-409) + x^(n-322). Word 7 at bit 448 lands at bits 39 and 126, hence
        // w7's << 39 here and << 62 in word 1. Bits of word 12 that land at 448 or above are
        // merged into s12 first.
        r[0] = w0 ^ (s12 << 39) ^ carry;
        r[1] = w1 ^ (w8 << 39) ^ (s12 >>> 25) ^ (s12 << 62) ^ (carry << 23);
        r[2] = w2 ^ (w9 << 39) ^ (w8 >>> 25) ^ (w8 << 62) ^ (s12 >>> 2);
        r[3] = w3 ^ (w10 << 39) ^ (w9 >>> 25) ^ (w9 << 62) ^ (w8 >>> 2);
        r[4] = w4 ^ (w11 << 39) ^ (w10 >>> 25) ^ (w10 << 62) ^ (w9 >>> 2);
        r[5] = w5 ^ (w12 << 39) ^ (w11 >>> 25) ^ (w11 << 62) ^ (w10 >>> 2);
        // Keeps bits 384..408, the top 25 bits of the result.
        r[6] = t2 & ((1L << 25) - 1);
    }

    /**
     * times must be at least 1. r may be x, since x is fully expanded before r is written.
     */
    private static void squareRepeated(final long[] x, int times, final long[] r)
    {
        long[] wide = new long[13];
        expandLimbs(x, wide);
        reduce(wide, r);
        while (--times > 0)
        {
            expandLimbs(r, wide);
            reduce(wide, r);
        }
    }

    // ---- public value arithmetic -----------------------------------------

    /** r = a * b mod p. */
    public static void multiplyMod(final long[] a, final long[] b, final long[] r)
    {
        // r may be a or b: both are repacked into new limb arrays before anything is written.
        long[] wide = new long[14];
        carrylessMultiply(a, b, wide);
        reduce(wide, r);
    }

    /** c ^= unreduced product a * b. */
    public static void multiplyAdd(final long[] a, final long[] b, final long[] c)
    {
        long[] wide = new long[14];
        carrylessMultiply(a, b, wide);
        xorLimbs(c, wide, c);
    }

    /** r = a^2 mod p. */
    public static void square(final long[] a, final long[] r)
    {
        long[] wide = new long[13];
        expandLimbs(a, wide);
        reduce(wide, r);
    }

    /** r = a^-1, computed as a^(2^409 - 2) with an addition chain. */
    public static void invert(final long[] a, final long[] r)
    {
        // Zero has no inverse.
        if (ByteUtil.isAllZero(a))
        {
            throw new IllegalStateException();
        }
        long[] one = new long[7];
        long[] t = new long[7];
        long[] acc = new long[7];

        // Each step doubles a run of ones in the exponent: one holds a^(2(2^k - 1)) for k = 1, 2,
        // 3, 6, 12, then acc keeps k = 24.
        square(a, one);
        squareRepeated(one, 1, t);
        multiplyMod(one, t, one);
        squareRepeated(t, 1, t);
        multiplyMod(one, t, one);
        squareRepeated(one, 3, t);
        multiplyMod(one, t, one);
        squareRepeated(one, 6, t);
        multiplyMod(one, t, one);
        squareRepeated(one, 12, t);
        multiplyMod(one, t, acc);
        // From here one holds a^(2^25 (2^k - 1)) for k = 48, 96, 192, 384.
        squareRepeated(acc, 24, one);
        squareRepeated(one, 24, t);
        multiplyMod(one, t, one);
        squareRepeated(one, 48, t);
        multiplyMod(one, t, one);
        squareRepeated(one, 96, t);
        multiplyMod(one, t, one);
        squareRepeated(one, 192, t);
        multiplyMod(one, t, one);
        // 2^25 (2^384 - 1) + 2 (2^24 - 1) = 2^409 - 2, the inverse exponent.
        multiplyMod(one, acc, r);
    }
}
