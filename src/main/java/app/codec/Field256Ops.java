/*
 * Arithmetic modulo the eight-word constant P on 256-bit values held as eight 32-bit ints, least
 * significant word first. Addition, doubling, increment and subtraction compute a raw result with
 * BigIntUtil or BigNatMath and then correct it once, subtracting P on carry or overflow and adding
 * P on borrow, through unrolled additions of a fixed word pattern. Multiplication and squaring
 * build a 16-word product that reduceProduct folds back to eight words, with addWord absorbing the
 * last carry. Results go into the caller's z array; only fromBigInteger returns its result
 * instead.
 */
package app.codec;

import java.math.BigInteger;

public final class Field256Ops
{
    /**
     * The top word is all ones, so any value whose word 7 is not -1 is already below P; every
     * reduction uses this to skip the full compare.
     */
    static final int[] P = new int[]{ -1, -1, -1, 0, 0, 0, 1, -1 };
    /**
     * The 16-word bound used by multiplyAddToWide, least significant word first. Its top word is
     * 0xFFFFFFFE, which is why that method checks z[15] before the full compare.
     */
    static final int[] PExt = new int[]{ 1, 0, 0, -2, -1, -1, -2, 1, -2, 1, -2, 1, 1, -2, 2, -2 };
    /**
     * Masking turns a signed int word into its unsigned value inside a long so that sums carry
     * correctly.
     */
    private static final long MASK_LONG = 0xFFFFFFFFL;

    /**
     * One subtraction is enough for an eight-word value, because 2^256 is less than 2·P.
     */
    public static int[] fromBigInteger(BigInteger bigInteger)
    {
        int[] r = BigIntUtil.toIntArray(bigInteger);
        if (r[7] == -1 && BigIntUtil.isGreaterOrEqual(r, P))
        {
            BigIntUtil.subtractFrom(P, r);
        }
        return r;
    }

    /**
     * Adds x times the word pattern {+1, 0, 0, -1, 0, 0, -1, +1}, which is 2^256 − P, so it adds
     * x·2^256 modulo P; the inner carry blocks run only when a carry or borrow reaches them. From
     * zero, addWord(1, z) gives {1, 0, 0, -1, -1, -1, -2, 0}.
     */
    public static void addWord(int x, int[] z)
    {
        long c = 0;
        if (x != 0)
        {
            long xVal = x & MASK_LONG;

            c += (z[0] & MASK_LONG) + xVal;
            z[0] = (int)c;
            c >>= 32;

            if (c != 0L)
            {
                c += (z[1] & MASK_LONG);
                z[1] = (int)c;
                c >>= 32;
                c += (z[2] & MASK_LONG);
                z[2] = (int)c;
                c >>= 32;
            }

            c += (z[3] & MASK_LONG) - xVal;
            z[3] = (int)c;
            c >>= 32;

            if (c != 0L)
            {
                c += (z[4] & MASK_LONG);
                z[4] = (int)c;
                c >>= 32;
                c += (z[5] & MASK_LONG);
                z[5] = (int)c;
                c >>= 32;
            }

            c += (z[6] & MASK_LONG) - xVal;
            z[6] = (int)c;
            c >>= 32;

            c += (z[7] & MASK_LONG) + xVal;
            z[7] = (int)c;
            c >>= 32;
        }

        if (c != 0L || (z[7] == -1 && BigIntUtil.isGreaterOrEqual(z, P)))
        {
            incrementMod(z);
        }
    }

    /**
     * At least one squaring always happens, even for count 0 or less; count 3 squares three times.
     * z may be x, since each step reads into tt first.
     */
    public static void squareRepeated(int[] x, int count, int[] z)
    {
        int[] tt = new int[16];
        BigIntUtil.squareWide(x, tt);
        reduceProduct(tt, z);
        while (--count > 0)
        {
            BigIntUtil.squareWide(z, tt);
            reduceProduct(tt, z);
        }
    }

    public static void twice(int[] xx, int[] z)
    {
        long cc = BigNatMath.shiftLeftInto(8, xx, 0, z);
        if (cc != 0L || (z[7] == -1 && BigIntUtil.isGreaterOrEqual(z, P)))
        {
            incrementMod(z);
        }
    }

    /**
     * Reduces the 16-word product tt to eight words in z by rewriting each upper word t8..t15 as
     * an equivalent combination of the lower word positions, sharing the sums s0..s6 between
     * several positions. The running carry cc is signed and can go negative.
     */
    public static void reduceProduct(int[] tt, int[] z)
    {
        long t8 = tt[8] & MASK_LONG;
        long t9 = tt[9] & MASK_LONG;
        long t10 = tt[10] & MASK_LONG;
        long t11 = tt[11] & MASK_LONG;
        long t12 = tt[12] & MASK_LONG;
        long t13 = tt[13] & MASK_LONG;
        long t14 = tt[14] & MASK_LONG;
        long t15 = tt[15] & MASK_LONG;

        // Fold the upper eight words into the lower ones; the offset of 6 is added back at the end
        long d8 = t8 - 6L;
        long s0 = t9 + t10;
        long s1 = t10 + t11 - t15;
        long s2 = t11 + t12;
        long s3 = t12 + t13;
        long s4 = t13 + t14;
        long s5 = t14 + t15;
        long s6 = s4 - (d8 + t9);

        long cc = 0;

        // >>= on a long is arithmetic, so a negative cc carries a borrow into the next word.
        cc += (tt[0] & MASK_LONG) - s2 - s6;
        z[0] = (int)cc;
        cc >>= 32;

        cc += (tt[1] & MASK_LONG) + s0 - s3 - s5;
        z[1] = (int)cc;
        cc >>= 32;

        cc += (tt[2] & MASK_LONG) + s1 - s4;
        z[2] = (int)cc;
        cc >>= 32;

        cc += (tt[3] & MASK_LONG) + (s2 << 1) + s6 - s5;
        z[3] = (int)cc;
        cc >>= 32;

        cc += (tt[4] & MASK_LONG) + (s3 << 1) + t14 - s0;
        z[4] = (int)cc;
        cc >>= 32;

        cc += (tt[5] & MASK_LONG) + (s4 << 1) - s1;
        z[5] = (int)cc;
        cc >>= 32;

        cc += (tt[6] & MASK_LONG) + (s5 << 1) + s6;
        z[6] = (int)cc;
        cc >>= 32;

        cc += (tt[7] & MASK_LONG) + (t15 << 1) + d8 - s1 - s3;
        z[7] = (int)cc;
        cc >>= 32;

        cc += 6;
        // What remains in cc counts whole multiples of 2^256; addWord adds that many copies of
        // 2^256 − P and then makes the final reduction.
        addWord((int)cc, z);
    }

    public static void square(int[] x, int[] z)
    {
        int[] tt = new int[16];
        BigIntUtil.squareWide(x, tt);
        reduceProduct(tt, z);
    }

    public static void addOne(int[] xx, int[] z)
    {
        long cc = BigNatMath.incrementCopy(8, xx, z);
        if (cc != 0L || (z[7] == -1 && BigIntUtil.isGreaterOrEqual(z, P)))
        {
            incrementMod(z);
        }
    }

    /**
     * For inputs below P the sum is below 2·P, so one correction brings it below P.
     */
    public static void add(int[] x, int[] y, int[] z)
    {
        long cc = BigIntUtil.add(x, y, z);
        if (cc != 0L || (z[7] == -1 && BigIntUtil.isGreaterOrEqual(z, P)))
        {
            incrementMod(z);
        }
    }

    /**
     * Adds the 16-word product x·y to z and subtracts PExt once on carry or when the sum reaches PExt. The
     * top-word test z[15] >>> 1 >= Integer.MAX_VALUE means z[15] is at least 0xFFFFFFFE unsigned.
     */
    public static void multiplyAddToWide(int[] x, int[] y, int[] z)
    {
        long n = BigIntUtil.multiplyAddTo(x, y, z) & MASK_LONG;
        if (n != 0L || ((z[8 + 7]) >>> 1 >= Integer.MAX_VALUE && BigNatMath.isGreaterOrEqual(16, z, PExt)))
        {
            BigNatMath.subtractInPlace(16, PExt, z);
        }
    }

    /**
     * A borrow means x < y; the fix-up adds the pattern {-1, 0, 0, +1, 0, 0, +1, -1}, that is, it
     * subtracts 2^256 − P, which modulo 2^256 adds P.
     */
    public static void subtract(int[] x, int[] y, int[] z)
    {
        long n = BigIntUtil.subtract(x, y, z) & MASK_LONG;
        if (n != 0L)
        {
            long c = 0;

            c += (z[0] & MASK_LONG) - 1;
            z[0] = (int)c;
            c >>= 32;

            if (c != 0L)
            {
                c += (z[1] & MASK_LONG);
                z[1] = (int)c;
                c >>= 32;
                c += (z[2] & MASK_LONG);
                z[2] = (int)c;
                c >>= 32;
            }

            c += (z[3] & MASK_LONG) + 1;
            z[3] = (int)c;
            c >>= 32;

            if (c != 0L)
            {
                c += (z[4] & MASK_LONG);
                z[4] = (int)c;
                c >>= 32;
                c += (z[5] & MASK_LONG);
                z[5] = (int)c;
                c >>= 32;
            }

            c += (z[6] & MASK_LONG) + 1;
            z[6] = (int)c;
            c >>= 32;

            c += (z[7] & MASK_LONG) - 1;
            z[7] = (int)c;
        }

    }

    /**
     * Adding 2^256 − P modulo 2^256 is the same as subtracting P; the final carry is dropped
     * because it cancels the overflow that led to the call.
     */
    private static void incrementMod(int[] z)
    {
        long c = 0;

        c += (z[0] & MASK_LONG) + 1;
        z[0] = (int)c;
        c >>= 32;

        if (c != 0L)
        {
            c += (z[1] & MASK_LONG);
            z[1] = (int)c;
            c >>= 32;
            c += (z[2] & MASK_LONG);
            z[2] = (int)c;
            c >>= 32;
        }

        c += (z[3] & MASK_LONG) - 1;
        z[3] = (int)c;
        c >>= 32;

        if (c != 0L)
        {
            c += (z[4] & MASK_LONG);
            z[4] = (int)c;
            c >>= 32;
            c += (z[5] & MASK_LONG);
            z[5] = (int)c;
            c >>= 32;
        }

        c += (z[6] & MASK_LONG) - 1;
        z[6] = (int)c;
        c >>= 32;

        c += (z[7] & MASK_LONG) + 1;
        z[7] = (int)c;

    }

    /**
     * Zero maps to zero rather than to P, so the result stays below P.
     */
    public static void negate(int[] x, int[] z)
    {
        if (BigIntUtil.isZero(x))
        {
            BigIntUtil.setZero(z);
        }
        else
        {
            BigIntUtil.subtract(P, x, z);
        }
    }

    public static void multiply(int[] x, int[] y, int[] z)
    {
        int[] tt = new int[16];
        BigIntUtil.multiplyWide(x, y, tt);
        reduceProduct(tt, z);
    }
}
