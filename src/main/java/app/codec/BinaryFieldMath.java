/*
 * Implements arithmetic in GF(2^239) with reduction polynomial x^239 + x^158 + 1, holding each
 * element as four longs, low word first, with the top word limited to 47 bits. multiply splits
 * operands into 60-bit limbs, combines carry-free limb products from multiplyWindow Karatsuba
 * style into eight unreduced words, and reduce folds those back to four. Squaring builds the
 * unreduced square through unpackElement, and invert chains squarings and multiplications.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryFieldMath
{
    /**
     * Produces the eight-word unreduced square of x; the top word has only 47 bits, so its upper
     * 15 bits fill z[7], masked to 32 bits.
     */
    private static void unpackElement(final long[] x, final long[] z)
    {
        BitInterleaver.deinterleaveLong(x[0], z, 0);
        BitInterleaver.deinterleaveLong(x[1], z, 2);
        BitInterleaver.deinterleaveLong(x[2], z, 4);
        final long x3 = x[3];
        z[6] = BitInterleaver.interleaveInts((int)x3);
        z[7] = BitInterleaver.spreadShort((int)(x3 >>> 32)) & 0xFFFFFFFFL;
    }

    /**
     * Re-slices an element into 60-bit limbs starting at bits 0, 60, 120 and 180, so each limb
     * product fits in two 60-bit slots.
     */
    private static void splitLimbs(final long[] z, final long[] t)
    {
        final long z0 = z[0], z1 = z[1], z2 = z[2], z3 = z[3];
        t[0] = z0 & 0x0FFFFFFFFFFFFFFFL;
        t[1] = ((z1 << 4) ^ (z0 >>> 60)) & 0x0FFFFFFFFFFFFFFFL;
        t[2] = ((z2 << 8) ^ (z1 >>> 56)) & 0x0FFFFFFFFFFFFFFFL;
        t[3] = (z3 << 12) ^ (z2 >>> 52);
    }

    /**
     * Computes the multiplicative inverse of x into z.
     */
    public static void invert(final long[] x, final long[] z)
    {
        // Zero has no inverse, so it is rejected before any work.
        if(BigIntUtil.isZero(x))
            throw new IllegalStateException();

        long[] t = new long[4];
        long[] x3 = new long[4];

        // Computes x^(2^239 - 2), which is the inverse because nonzero x has x^(2^239 - 1) = 1, by
        // building x^(2^k - 1) for k = 2, 3, 6, 7, 14, 28, 29, 58, 59, 118, 119, 238 and then
        // squaring once more; z is written only at the end, so it may alias x.
        squareReduce(x, t);
        multiply(t, x, t);
        squareReduce(t, t);
        multiply(t, x, t);
        squareRepeated(t, 3, x3);
        multiply(x3, t, x3);
        squareReduce(x3, x3);
        multiply(x3, x, x3);
        squareRepeated(x3, 7, t);
        multiply(t, x3, t);
        squareRepeated(t, 14, x3);
        multiply(x3, t, x3);
        squareReduce(x3, x3);
        multiply(x3, x, x3);
        squareRepeated(x3, 29, t);
        multiply(t, x3, t);
        squareReduce(t, t);
        multiply(t, x, t);
        squareRepeated(t, 59, x3);
        multiply(x3, t, x3);
        squareReduce(x3, x3);
        multiply(x3, x, x3);
        squareRepeated(x3, 119, t);
        multiply(t, x3, t);
        squareReduce(t, z);
    }

    public static long[] fromBigInteger(final BigInteger x)
    {
        long[] z = BigIntUtil.toLongArray(x);
        // Bits 239 and up are folded once into bit 0 and bit 158 (word 2, bit 30).
        long h3 = z[3] >>> 47;
        z[0] ^= h3;
        z[2] ^= h3 << 30;
        z[3] &= 0x00007FFFFFFFFFFFL;
        return z;
    }

    private static void multiplyUnreduced(final long[] x, final long[] y, long[] z)
    {
        long[] ut = new long[4];
        long[] vt = new long[4];

        splitLimbs(x, ut);
        splitLimbs(y, vt);

        // Nine limb products instead of sixteen; z must start zeroed, since multiplyWindow XORs
        // into it.
        multiplyWindow(ut[0], vt[0], z, 0);
        multiplyWindow(ut[1], vt[1], z, 1);
        multiplyWindow(ut[2], vt[2], z, 2);
        multiplyWindow(ut[3], vt[3], z, 3);

        for (int i = 5; i > 0; --i)
        {
            z[i] ^= z[i - 1];
        }
        multiplyWindow(ut[0] ^ ut[1], vt[0] ^ vt[1], z, 1);
        multiplyWindow(ut[2] ^ ut[3], vt[2] ^ vt[3], z, 3);
        for (int i = 7; i > 1; --i)
        {
            z[i] ^= z[i - 2];
        }

        final long uT0 = ut[0] ^ ut[2];
        final long uT1 = ut[1] ^ ut[3];
        final long vT0 = vt[0] ^ vt[2];
        final long vT1 = vt[1] ^ vt[3];
        multiplyWindow(uT0 ^ uT1, vT0 ^ vT1, z, 3);

        final long[] zw = new long[3];
        multiplyWindow(uT0, vT0, zw, 0);
        multiplyWindow(uT1, vT1, zw, 1);
        final long z0 = zw[0], z1 = zw[1], z2 = zw[2];
        z[2] ^= z0;
        z[3] ^= z0 ^ z1;
        z[4] ^= z2 ^ z1;
        z[5] ^= z2;

        // Pack the 60-bit limbs back into 64-bit words
        final long w0 = z[0], w1 = z[1], w2 = z[2], w3 = z[3];
        final long w4 = z[4], w5 = z[5], w6 = z[6], w7 = z[7];
        z[0] = w0 ^ (w1 << 60);
        z[1] = (w1 >>> 4) ^ (w2 << 56);
        z[2] = (w2 >>> 8) ^ (w3 << 52);
        z[3] = (w3 >>> 12) ^ (w4 << 48);
        z[4] = (w4 >>> 16) ^ (w5 << 44);
        z[5] = (w5 >>> 20) ^ (w6 << 40);
        z[6] = (w6 >>> 24) ^ (w7 << 36);
        z[7] = (w7 >>> 28);
    }

    /**
     * Adds the unreduced square of x to z.
     */
    public static void squareAddTo(final long[] x, final long[] z)
    {
        long[] tt = new long[8];

        unpackElement(x, tt);

        addElements(z, tt, z);
    }

    /**
     * Folds a bit at 239+j back to j and 158+j, which gives the shifts by 17 (256 - 239) and 47,
     * working from the top word down; t3 catches the bits of word 3 above 47 that the first pass
     * leaves. All input is read before z is written, so z may alias x.
     */
    public static void reduce(final long[] x, final long[] z)
    {
        final long x0 = x[0], x1 = x[1], x2 = x[2], x3 = x[3];
        final long x4 = x[4], x5 = x[5], x6 = x[6], x7 = x[7];
        long t7 = x6 ^ (x7 >>> 17);
        long t6 = x5 ^ (x7 << 47) ^ (t7 >>> 17);
        long t5 = x4 ^ (x7 >>> 47) ^ (t7 << 47) ^ (t6 >>> 17);
        long t4 = x3 ^ (x7 << 17) ^ (t7 >>> 47) ^ (t6 << 47) ^ (t5 >>> 17);
        long t3 = t4 >>> 47;
        z[0] = x0 ^ (t5 << 17) ^ t3;
        z[1] = x1 ^ (t6 << 17) ^ (t5 >>> 47);
        z[2] = x2 ^ (t7 << 17) ^ (t3 << 30) ^ (t6 >>> 47) ^ (t5 << 47);
        z[3] = t4 & 0x00007FFFFFFFFFFFL;
    }

    private static void addElements(final long[] x, final long[] y, final long[] z)
    {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
        z[5] = x[5] ^ y[5];
        z[6] = x[6] ^ y[6];
        z[7] = x[7] ^ y[7];
    }

    public static void multiply(final long[] x, final long[] y, final long[] z)
    {
        long[] tt = new long[8];
        multiplyUnreduced(x, y, tt);
        reduce(tt, z);
    }

    public static void multiplyAddTo(final long[] x, final long[] y, final long[] z)
    {
        long[] tt = new long[8];
        multiplyUnreduced(x, y, tt);
        addElements(z, tt, z);
    }

    /**
     * Squares x count times, writing the reduced result to z.
     */
    private static void squareRepeated(final long[] x, int count, final long[] z)
    {
        long[] tt = new long[8];

        unpackElement(x, tt);

        reduce(tt, z);
        // count must be at least 1: count = 3 squares three times.
        while (--count > 0)
        {
            unpackElement(z, tt);
            reduce(tt, z);
        }
    }

    public static void squareReduce(final long[] x, final long[] z)
    {
        long[] tt = new long[8];

        unpackElement(x, tt);

        reduce(tt, z);
    }

    /**
     * table[i] is y times the 3-bit polynomial i, e.g. table[5] = (y << 2) ^ y; x is consumed six
     * bits per step from bit 54 down, after its lowest six bits.
     */
    private static void multiplyWindow(final long x, final long y, final long[] z, final int zOff)
    {
        final long[] table = new long[8];
        table[0 + 1] = y;
        table[0 + 2] = table[0 + 1] << 1;
        table[0 + 3] = table[0 + 2] ^ y;
        table[0 + 4] = table[0 + 2] << 1;
        table[0 + 5] = table[0 + 4] ^ y;
        table[0 + 6] = table[0 + 3] << 1;
        table[0 + 7] = table[0 + 6] ^ y;

        int acc = (int)x;
        long v = table[acc & 7];
        long w = (table[(acc >>> 3) & 7] << 3) ^ v;
        long u = 0L;
        int k = 54;

        do
        {
            acc = (int)(x >>> k);
            v = table[acc & 7] ^ (table[(acc >>> 3) & 7] << 3);
            w ^= v << k;
            // Java masks the shift distance to six bits, so -k acts as 64 - k and u keeps the bits
            // that w's shift by k dropped.
            u ^= v >>> -k;
            k -= 6;
        }
        while (k > 0);

        z[zOff] ^= w &   0x0FFFFFFFFFFFFFFFL;
        // The mask from (y << 4) >> 63 is all ones only when bit 59 of y is set; the high half is
        // shifted up 4 to meet w's top 4 bits.
        z[zOff + 1] ^= (((((x & 0x0820820820820820L) & ((y << 4) >> 63)) >>> 5) ^ u) << 4)
            ^ (w >>> 60);
    }
}
