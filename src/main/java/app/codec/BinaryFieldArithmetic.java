/*
 * Arithmetic in the binary field with 2^193 elements, each element held as four longs, low word
 * first, with only bit 0 of the top word used and reduction by x^193 + x^15 + 1. multiply and
 * square build an unreduced product of up to seven words (multiplyRaw or expandBits) and then fold
 * it back with reduce. squareAndAdd and multiplyAndAdd instead XOR that unreduced product into a
 * caller's accumulator of at least seven words, which stays unreduced until the caller runs
 * reduce. invert is built from square, squareRepeated and multiply alone.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryFieldArithmetic {
    /**
     * Low 49 bits, the limb width shared by splitWords, multiplyWord and the repacking in
     * multiplyRaw.
     */
    private static final long M49 = 0x1FFFFFFFFFFFFL;
    /**
     * Keeps bit 192, the highest bit of a reduced element, found at bit 0 of word 3.
     */
    private static final long M01 = 1L;

    /**
     * Writes the unreduced square into z[0..6]: each of the first three input words fills two
     * output words, and the lone bit 192 becomes bit 384, which is bit 0 of z[6].
     */
    private static void expandBits(final long[] x, final long[] z) {
        BitInterleaver.deinterleaveLong(x[0], z, 0);
        BitInterleaver.deinterleaveLong(x[1], z, 2);
        BitInterleaver.deinterleaveLong(x[2], z, 4);
        z[6] = x[3] & 0x01;
    }

    /**
     * Re-slices the 193 bits into limbs starting at bits 0, 49, 98 and 147; the first three are 49
     * bits wide and the last holds the remaining 46 bits, so every limb product fits
     * multiplyWord's two-slot output.
     */
    private static void splitWords(final long[] x, final long[] z) {
        final long x0 = x[0], x1 = x[1], x2 = x[2], x3 = x[3];
        z[0] = x0 & M49;
        z[1] = ((x0 >>> 49) ^ (x1 << 15)) & M49;
        z[2] = ((x1 >>> 34) ^ (x2 << 30)) & M49;
        z[3] = (x2 >>> 19) ^ (x3 << 45);
    }

    /**
     * Computes x^(2^193 - 2), the inverse, since every nonzero element satisfies x^(2^193 - 1) =
     * 1. The exponent held in x2 runs 2, 6, 14, 126 (2^7 - 2), then 2^13 - 2, 2^25 - 2, 2^49 - 2,
     * 2^97 - 2 and 2^193 - 2. Zero has no inverse, hence the exception.
     */
    public static void invert(final long[] x, final long[] z) {
        if (BigIntUtil.isZero(x)) {
            throw new IllegalStateException();
        }
        final long[] x2 = new long[4];
        final long[] t = new long[4];
        square(x, x2);
        squareRepeated(x2, 1, t);
        multiply(x2, t, x2);
        // t still holds x^4 here; one more squaring gives x^8, so the next product is x^14.
        squareRepeated(t, 1, t);
        multiply(x2, t, x2);
        squareRepeated(x2, 3, t);
        multiply(x2, t, x2);
        squareRepeated(x2, 6, t);
        multiply(x2, t, x2);
        squareRepeated(x2, 12, t);
        multiply(x2, t, x2);
        squareRepeated(x2, 24, t);
        multiply(x2, t, x2);
        squareRepeated(x2, 48, t);
        multiply(x2, t, x2);
        squareRepeated(x2, 96, t);
        multiply(x2, t, z);
    }

    /**
     * Folds bits 193 to 255 once: c holds them moved down to bit 0, and because x^193 equals x^15
     * + 1 they are XORed in at bit 0 and at bit 15, the bits of c << 15 that spill past bit 63
     * going into word 1.
     */
    public static long[] fromBigInteger(final BigInteger x) {
        final long[] z = BigIntUtil.toLongArray(x);
        final long z3 = z[3];
        final long c = (z3 >>> 1);
        z[0] ^= c ^ (c << 15);
        z[1] ^= (c >>> 49);
        z[3] = z3 & M01;
        return z;
    }

    /**
     * Builds the full 385-bit product in zz[0..6] from nine carry-less 49-by-49-bit
     * multiplications, arranged Karatsuba-style in place of sixteen. Partial results sit in slots
     * spaced 49 bits apart; the final block moves slot i to bit 49*i and packs everything into
     * 64-bit words, leaving zz[7] zero.
     */
    private static void multiplyRaw(final long[] x, final long[] y, final long[] zz) {
        final long[] a = new long[4], b = new long[4];
        splitWords(x, a);
        splitWords(y, b);
        multiplyWord(a[0], b[0], zz, 0);
        multiplyWord(a[1], b[1], zz, 1);
        multiplyWord(a[2], b[2], zz, 2);
        multiplyWord(a[3], b[3], zz, 3);
        // Runs top-down so each slot takes the old value of the slot below before that one is
        // itself changed.
        for (int i = 5; i > 0; --i) {
            zz[i] ^= zz[i - 1];
        }
        multiplyWord(a[0] ^ a[1], b[0] ^ b[1], zz, 1);
        multiplyWord(a[2] ^ a[3], b[2] ^ b[3], zz, 3);
        for (int i = 7; i > 1; --i) {
            zz[i] ^= zz[i - 2];
        }
        final long c0 = a[0] ^ a[2], c1 = a[1] ^ a[3];
        final long d0 = b[0] ^ b[2], d1 = b[1] ^ b[3];
        multiplyWord(c0 ^ c1, d0 ^ d1, zz, 3);
        final long[] u = new long[3];
        multiplyWord(c0, d0, u, 0);
        multiplyWord(c1, d1, u, 1);
        final long u0 = u[0], u1 = u[1], u2 = u[2];
        zz[2] ^= u0;
        zz[3] ^= u0 ^ u1;
        zz[4] ^= u1 ^ u2;
        zz[5] ^= u2;
        final long z0 = zz[0], z1 = zz[1], z2 = zz[2], z3 = zz[3], z4 = zz[4], z5 = zz[5], z6 = zz[6], z7 = zz[7];
        zz[0] = z0 ^ (z1 << 49);
        zz[1] = (z1 >>> 15) ^ (z2 << 34);
        zz[2] = (z2 >>> 30) ^ (z3 << 19);
        zz[3] = (z3 >>> 45) ^ (z4 << 4) ^ (z5 << 53);
        zz[4] = (z4 >>> 60) ^ (z6 << 38) ^ (z5 >>> 11);
        zz[5] = (z6 >>> 26) ^ (z7 << 23);
        zz[6] = (z7 >>> 41);
        zz[7] = 0;
    }

    /**
     * Adds the unreduced square of x into the seven-word accumulator z without reducing it.
     */
    public static void squareAndAdd(final long[] x, final long[] z) {
        final long[] xx = new long[8];
        expandBits(x, xx);
        add(z, xx, z);
    }

    /**
     * Folds a product of up to 385 bits in zz[0..6] back to 193 bits using x^193 = x^15 + 1; zz[7]
     * is not read. xt7 and xt8 are words 4 and 3 with the high-word contributions that land on
     * them folded in, and xt9 is the part of word 3 above bit 192, folded into words 0 and 1 at
     * shifts 0 and 15.
     */
    public static void reduce(final long[] zz, final long[] z) {
        final long zz0 = zz[0], zz1 = zz[1], zz2 = zz[2], zz3 = zz[3], zz4 = zz[4];
        final long zz5 = zz[5], zz6 = zz[6];
        final long xt7 = zz4 ^ (zz6 >>> 50);
        final long xt8 = zz3 ^ (zz6 >>> 1) ^ (zz6 << 14) ^ (zz5 >>> 50);
        final long xt9 = (xt8 >>> 1);
        z[0] = zz0 ^ (xt7 << 63) ^ xt9 ^ (xt9 << 15);
        z[1] = zz1 ^ (zz5 << 63) ^ (xt7 >>> 1) ^ (xt7 << 14) ^ (xt9 >>> 49);
        z[2] = zz2 ^ (zz6 << 63) ^ (zz5 >>> 1) ^ (zz5 << 14) ^ (xt7 >>> 50);
        z[3] = xt8 & M01;
    }

    private static void add(long[] a, long[] b, long[] z) {
        z[0] = a[0] ^ b[0];
        z[1] = a[1] ^ b[1];
        z[2] = a[2] ^ b[2];
        z[3] = a[3] ^ b[3];
        z[4] = a[4] ^ b[4];
        z[5] = a[5] ^ b[5];
        z[6] = a[6] ^ b[6];
    }

    /**
     * Uses its own scratch product, so z may be the same array as x or y, as in invert.
     */
    public static void multiply(final long[] x, final long[] y, final long[] z) {
        final long[] tt = new long[8];
        multiplyRaw(x, y, tt);
        reduce(tt, z);
    }

    /**
     * XORs the unreduced product into z, which needs at least seven words and stays unreduced.
     */
    public static void multiplyAndAdd(final long[] x, final long[] y, final long[] z) {
        final long[] tt = new long[8];
        multiplyRaw(x, y, tt);
        add(z, tt, z);
    }

    /**
     * Squares n times in a row, reducing after each pass; the first pass reads x and later ones
     * work on z in place, so z may be x. An n of 0 or below still squares once.
     */
    private static void squareRepeated(final long[] x, int n, final long[] z) {
        final long[] tt = new long[8];
        expandBits(x, tt);
        reduce(tt, z);
        while (--n > 0) {
            expandBits(z, tt);
            reduce(tt, z);
        }
    }

    public static void square(final long[] x, final long[] z) {
        final long[] tt = new long[8];
        expandBits(x, tt);
        reduce(tt, z);
    }

    /**
     * Carry-less product of two values up to 49 bits wide, XORed into zz[zzOff] (bits 0 to 48) and
     * zz[zzOff + 1] (the rest). tab[k] is the carry-less multiple k*y for each 3-bit k; b0 and b1
     * cover bits 0 to 5 of x, and each loop pass handles 15 bits, at j = 36, 21 and 6.
     */
    private static void multiplyWord(final long x, final long y, final long[] zz, final int zzOff) {
        final long[] tab = new long[8];
        tab[1] = y;
        tab[2] = tab[1] << 1;
        tab[3] = tab[2] ^ y;
        tab[4] = tab[2] << 1;
        tab[5] = tab[4] ^ y;
        tab[6] = tab[3] << 1;
        tab[7] = tab[6] ^ y;
        final long b0 = tab[((int) x) & 7];
        final long b1 = tab[((int) x >>> 3) & 7];
        long u0 = b0 ^ (b1 << 3);
        long u1 = 0L;
        for (int j = 36; true; j -= 15) {
            final long bN = tab[((int) (x >>> j)) & 7] ^ (tab[((int) (x >>> j) >>> 3) & 7] << 3) ^ (tab[((int) (x >>> j) >>> 6) & 7] << 6) ^ (tab[((int) (x >>> j) >>> 9) & 7] << 9) ^ (tab[((int) (x >>> j) >>> 12) & 7] << 12);
            u0 ^= bN << j;
            // In Java bN >>> -j shifts by 64 - j, catching the bits that bN << j pushed past bit
            // 63.
            u1 ^= (bN >>> -j);
            if (j <= 15) {
                break;
            }
        }
        zz[zzOff] ^= M49 & u0;
        // The high part starts at bit 49: bits 49 to 63 of u0, plus u1 moved up 15 places (64 -
        // 49).
        zz[zzOff + 1] ^= (u0 >>> 49) ^ (u1 << 15);
    }

}
