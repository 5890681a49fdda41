/*
 * Implements arithmetic in a binary field of 2^163 elements, each held as three 64-bit words,
 * lowest first, with only the low 35 bits of the top word in use (64 + 64 + 35 = 163). Addition is
 * word-wise XOR, multiply builds a six-word carry-less product in multiplyWide and folds it back
 * in reduce, and squaring runs expand before the same reduce. invert chains squarings and
 * multiplies, and the accumulate methods add unreduced six-word results into a buffer the caller
 * owns.
 */
package app.codec;

import java.math.BigInteger;

public final class Gf2m163Field {
    private static final long[] sqrtOfX = new long[]{-5270498306774157648L, 5270498306774195053L, 19634136210L};

    public static void addOne(long[] x, long[] z) {
        z[0] = x[0] ^ 1L;
        z[1] = x[1];
        z[2] = x[2];
    }

    public static void sqrt(long[] x, long[] z) {
        long[] w = new long[3];
        long t0 = BitInterleaver.compactBits(x[0]);
        long t1 = BitInterleaver.compactBits(x[1]);
        // h0 and l0 take the upper and lower 32-bit halves of t0 and t1, and h2 and l2 split the
        // top word the same way; the upper parts are multiplied by sqrtOfX and the lower parts
        // XORed in. Every read of x comes before the multiply, so z may be x.
        long h0 = t0 >>> 32 | t1 & -4294967296L;
        long h1 = BitInterleaver.compactBits(x[2]);
        long h2 = h1 >>> 32;
        w[0] = h0;
        w[1] = h2;
        multiply(w, sqrtOfX, z);
        long l0 = t0 & 4294967295L | t1 << 32;
        long l2 = h1 & 4294967295L;
        z[0] ^= l0;
        z[1] ^= l2;
    }

    /**
     * multiplyWide and reduce read their inputs fully before writing, so z may alias x or y.
     * invert relies on this.
     */
    public static void multiply(long[] x, long[] y, long[] z) {
        long[] p = new long[6];
        multiplyWide(x, y, p);
        reduce(p, z);
    }

    public static long[] fromBigInteger(BigInteger x) {
        long[] z = Nat192Ops.fromBigInteger64(x);
        long z2 = z[2];
        // t holds bits 163 to 191, each folded onto positions k, k + 3, k + 6 and k + 7; bit 163
        // alone gives t = 1 and XORs 201 (1 + 8 + 64 + 128) into z[0]. t has at most 29 bits, so
        // one fold stays below bit 36 of z[0].
        long t = z2 >>> 35;
        z[0] = t << 7 ^ (t << 3 ^ t ^ t << 6) ^ z[0];
        z[2] = z2 & 34359738367L;
        return z;
    }

    // Carry-less product of two 55-bit limbs, written as two words at z[zOff].
    private static void multiplyBits(long x, long y, long[] z, int zOff) {
        // tab[k] is the carry-less product of k and y for k in 0..7, so three bits of x are
        // applied with one lookup.
        long[] tab = new long[8];
        tab[1] = y;
        tab[2] = tab[1] << 1;
        tab[3] = tab[2] ^ y;
        tab[4] = tab[2] << 1;
        tab[5] = tab[4] ^ y;
        tab[6] = tab[3] << 1;
        tab[7] = tab[6] ^ y;
        // The low two bits of x are applied here; the loop covers bits 2 to 55 in 9-bit groups at
        // i = 47, 38, 29, 20, 11 and 2. Java uses only the low six bits of a shift count, so g >>>
        // -i below is g >>> (64 - i).
        long v = tab[(int) x & 3];
        long a = 0L;
        int i = 47;

        do {
            int j = (int) (x >>> i);
            long g = tab[j & 7] ^ tab[j >>> 3 & 7] << 3 ^ tab[j >>> 6 & 7] << 6;
            v ^= g << i;
            a ^= g >>> -i;
            i -= 9;
        } while (i > 0);

        z[zOff] = 36028797018963967L & v;
        z[zOff + 1] = v >>> 55 ^ a << 9;
    }

    public static void add(long[] x, long[] y, long[] z) {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
    }

    private static void expand(long[] x, long[] z) {
        BitInterleaver.deinterleaveLong(x[0], z, 0);
        BitInterleaver.deinterleaveLong(x[1], z, 2);
        long x2 = x[2];
        z[4] = BitInterleaver.interleaveInts((int) x2);
        z[5] = BitInterleaver.spreadByte((int) (x2 >>> 32)) & 4294967295L;
    }

    public static void square(long[] x, long[] z) {
        long[] t = new long[6];
        expand(x, t);
        reduce(t, z);
    }

    private static void squareRepeated(long[] x, int count, long[] z) {
        long[] t = new long[6];
        expand(x, t);
        reduce(t, z);

        // Performs max(count, 1) squarings: with count 3 it squares once, then n falls to 2 and 1
        // for two more, and it stops at 0. expand reads its input before reduce writes z, so x and
        // z may be the same array.
        int n = count;
        do {
            --n;
            if (n <= 0) {
                return;
            }

            expand(z, t);
            reduce(t, z);
        } while (true);
    }

    public static void invert(long[] x, long[] z) {
        if (Nat192Ops.isZero(x)) {
            throw new IllegalStateException();
        }

        long[] t0 = new long[3];
        long[] t1 = new long[3];
        square(x, t1);
        // The chain computes x^(2^163 - 2): t1 passes through exponents 2, 6, 14, 2^7 - 2, 2^10 -
        // 2, 2^19 - 2, 2^28 - 2, 2^55 - 2 and 2^82 - 2, and the last product adds (2^82 - 2)·2^81.
        // Nonzero elements satisfy x^(2^163 - 1) = 1, so this power is the inverse.
        squareRepeated(t1, 1, t0);
        multiply(t1, t0, t1);
        squareRepeated(t0, 1, t0);
        multiply(t1, t0, t1);
        squareRepeated(t1, 3, t0);
        multiply(t1, t0, t1);
        squareRepeated(t0, 3, t0);
        multiply(t1, t0, t1);
        squareRepeated(t1, 9, t0);
        multiply(t1, t0, t1);
        squareRepeated(t0, 9, t0);
        multiply(t1, t0, t1);
        squareRepeated(t1, 27, t0);
        multiply(t1, t0, t1);
        squareRepeated(t0, 27, t0);
        multiply(t1, t0, t1);
        squareRepeated(t1, 81, t0);
        multiply(t1, t0, z);
    }

    public static void multiplyAccumulate(long[] x, long[] y, long[] zz) {
        long[] tt = new long[6];
        multiplyWide(x, y, tt);
        addWide(zz, tt, zz);
    }

    // Splits both operands into three 55-bit limbs and forms the unreduced six-word product.
    private static void multiplyWide(long[] x, long[] y, long[] zz) {
        long x0 = x[0];
        long x1 = x[1];
        long x2 = x[2];
        long h0 = x0 & 36028797018963967L;
        long h1 = (x0 >>> 55 ^ x1 << 9) & 36028797018963967L;
        long h2 = x1 >>> 46 ^ x2 << 18;
        long y0 = y[0];
        long y1 = y[1];
        long y2 = y[2];
        long g0 = y0 & 36028797018963967L;
        long g1 = (y0 >>> 55 ^ y1 << 9) & 36028797018963967L;
        long g2 = y1 >>> 46 ^ y2 << 18;
        // Five limb products are taken: low times low, high times high, the sum of all limbs, and
        // two where h1 and h2 are shifted by one and two bits; the steps after interpolate them
        // into six 55-bit limbs.
        long[] u = new long[10];
        multiplyBits(h0, g0, u, 0);
        multiplyBits(h2, g2, u, 2);
        long sh = h0 ^ h1 ^ h2;
        long sg = g0 ^ g1 ^ g2;
        multiplyBits(sh, sg, u, 4);
        long sh2 = h1 << 1 ^ h2 << 2;
        long sg2 = g1 << 1 ^ g2 << 2;
        multiplyBits(h0 ^ sh2, g0 ^ sg2, u, 6);
        multiplyBits(sh ^ sh2, sg ^ sg2, u, 8);
        long m0 = u[6] ^ u[8];
        long m1 = u[7] ^ u[9];
        long mLow = m0 << 1 ^ u[6];
        long mHigh = m0 ^ m1 << 1 ^ u[7];
        long p0 = u[0];
        long p1 = u[1] ^ u[0] ^ u[4];
        long p2 = u[1] ^ u[5];
        long r0 = mLow ^ p0 ^ u[2] << 4 ^ u[2] << 1;
        long r1 = p1 ^ mHigh ^ u[3] << 4 ^ u[3] << 1 ^ r0 >>> 55;
        long r2 = p2 ^ m1 ^ r1 >>> 55;
        long r1Masked = r1 & 36028797018963967L;
        long d0 = (r0 & 36028797018963967L) >>> 1 ^ (r1Masked & 1L) << 54;
        long d2 = r2 >>> 1;
        // The shift-and-XOR chain makes each bit the XOR of itself and every lower bit; d0 = 1
        // becomes 55 one bits, and s0 >>> 54 carries the top one into d1.
        long s0 = d0 ^ d0 << 1;
        s0 ^= s0 << 2;
        s0 ^= s0 << 4;
        s0 ^= s0 << 8;
        s0 ^= s0 << 16;
        s0 = (s0 ^ s0 << 32) & 36028797018963967L;
        long d1 = r1Masked >>> 1 ^ (r2 & 1L) << 54 ^ s0 >>> 54;
        long s1 = d1 ^ d1 << 1;
        s1 ^= s1 << 2;
        s1 ^= s1 << 4;
        s1 ^= s1 << 8;
        s1 ^= s1 << 16;
        s1 = (s1 ^ s1 << 32) & 36028797018963967L;
        long s2 = d2 ^ s1 >>> 54;
        s2 ^= s2 << 1;
        s2 ^= s2 << 2;
        s2 ^= s2 << 4;
        s2 ^= s2 << 8;
        s2 ^= s2 << 16;
        s2 ^= s2 << 32;
        zz[0] = p0;
        zz[1] = p1 ^ s0 ^ u[2];
        zz[2] = p2 ^ s1 ^ s0 ^ u[3];
        zz[3] = s1 ^ s2;
        zz[4] = u[2] ^ s2;
        zz[5] = u[3];
        long w0 = zz[0];
        long w1 = zz[1];
        long w2 = zz[2];
        long w3 = zz[3];
        long w4 = zz[4];
        long w5 = zz[5];
        // Repacks limbs at bit offsets 0, 55, 110, 165, 220 and 275 into 64-bit words; w1 gives
        // bits 55 to 63 of word 0 and the rest through w1 >>> 9.
        zz[0] = w0 ^ w1 << 55;
        zz[1] = w1 >>> 9 ^ w2 << 46;
        zz[2] = w2 >>> 18 ^ w3 << 37;
        zz[3] = w3 >>> 27 ^ w4 << 28;
        zz[4] = w4 >>> 36 ^ w5 << 19;
        zz[5] = w5 >>> 45;
    }

    private static void addWide(long[] x, long[] y, long[] z) {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
        z[5] = x[5] ^ y[5];
    }

    public static void accumulateSquare(long[] x, long[] z) {
        long[] t = new long[6];
        expand(x, t);
        addWide(z, t, z);
    }

    private static void reduce(long[] xx, long[] z) {
        long xx0 = xx[0];
        long xx1 = xx[1];
        long xx2 = xx[2];
        long xx3 = xx[3];
        long xx4 = xx[4];
        long xx5 = xx[5];
        // Word 3 bit b sits at 192 + b = 163 + 29 + b and folds onto 29 + b, 32 + b, 35 + b and 36
        // + b, hence these shifts; the right shifts 35, 32, 29 and 28 carry the parts that cross a
        // word.
        xx3 ^= xx5 >>> 35 ^ xx5 >>> 32 ^ xx5 >>> 29 ^ xx5 >>> 28;
        xx2 ^= xx5 << 29 ^ xx5 << 32 ^ xx5 << 35 ^ xx5 << 36;
        xx2 ^= xx4 >>> 28 ^ xx4 >>> 35 ^ xx4 >>> 32 ^ xx4 >>> 29;
        // t4 is taken only after words 5 and 4 are folded, since those folds can set bits at 163
        // and above in word 2; likewise word 5 lands in word 3 before word 3 is folded.
        long t4 = xx2 >>> 35;
        xx0 ^= t4 ^ t4 << 3 ^ t4 << 6 ^ t4 << 7;
        xx0 ^= xx3 << 29 ^ xx3 << 32 ^ xx3 << 35 ^ xx3 << 36;
        xx1 ^= xx4 << 29 ^ xx4 << 32 ^ xx4 << 35 ^ xx4 << 36;
        xx1 ^= xx3 >>> 28 ^ xx3 >>> 35 ^ xx3 >>> 32 ^ xx3 >>> 29;
        z[0] = xx0;
        z[1] = xx1;
        z[2] = xx2 & 34359738367L;
    }
}
