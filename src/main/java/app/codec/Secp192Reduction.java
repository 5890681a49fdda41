/*
 * Modular arithmetic on 192-bit numbers stored as six 32-bit limbs, least significant first,
 * keeping results below primeLimbs. Each operation first computes a plain result through Nat192Ops
 * or BigNatMath and then corrects it. Products pass through reduceWide, which folds the upper six
 * limbs down. Sums, doublings and increments call addOffset once when a carry leaves limb 5 or the
 * value reaches primeLimbs.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Static utility class for modular arithmetic on 192-bit values.
 * <p>
 *   Values are expressed in 6-element limb form, ordered least significant first.
 *   Intermediate products require (at most) 12 limbs.
 * </p>
 */
public final class Secp192Reduction
{
    /**
     * Its top limb is all ones, so only a value whose limb 5 is -1 can reach it; the range checks
     * test that before the full compare.
     */
    final static int[] primeLimbs = { -1, -1, -2, -1, -1, -1 };

    static final int[] reductionTable =
    {
        1, 0, 2, 0, 1, 0, 0xfffffffe, 0xffffffff, 0xfffffffd,
        0xffffffff, 0xffffffff, 0xffffffff,
    };

    private static final int[] primeSquaredComplement =
    {
        0xffffffff, 0xffffffff, 0xfffffffd, 0xffffffff, 0xfffffffe,
        0xffffffff, 0x00000001, 0x00000000, 0x00000002
    };

    /**
     * Try to reduce {@code value} into the canonical range {@code [0, primeLimbs)}.
     */
    public static int[] fromBigInteger(BigInteger value)
    {
        int[] result = Nat192Ops.fromBigInteger(value);
        if ((result[5] == -1) && Nat192Ops.isGreaterOrEqual(result, primeLimbs))
        {
            Nat192Ops.subtractInPlace(primeLimbs, result);
        }
        return result;
    }

    public static void addWord(int word, int[] x)
    {
        long sum = 0L;
        // The word is added at limb 0 and again at limb 2, with carries passed upward, so word 1
        // on zero gives limbs 1, 0, 1, 0, 0, 0. With word 0 only the range check below runs.
        if (word != 0)
        {
            sum += (x[0] & 0xffffffffL) + (word & 0xffffffffL);
            x[0] = (int)sum;
            sum >>= 32;
            if (sum != 0)
            {
                sum += (x[1] & 0xffffffffL);
                x[1] = (int)sum;
                sum >>= 32;
            }
            sum += (x[2] & 0xffffffffL) + (word & 0xffffffffL);
            x[2] = (int)sum;
            sum >>= 32;
        }
        if ((sum != 0 && BigNatMath.incrementFrom(6, x, 3) != 0)
            || (x[5] == -1 && Nat192Ops.isGreaterOrEqual(x, primeLimbs)))
        {
            addOffset(x);
        }
    }

    public static void squareRepeated(int[] x, int count, int[] z)
    {
        // Squares count times, so count 3 gives x to the 8th; a count of 0 or below still squares
        // once.
        int[] wide = new int[12];

        Nat192Ops.square(x, wide);
        reduceWide(wide, z);
        while (--count > 0)
        {
            Nat192Ops.square(z, wide);
            reduceWide(wide, z);
        }
    }

    public static void twice(int[] x, int[] z)
    {
        // shiftLeftInto returns the bit shifted out of limb 5, which triggers the correction.
        if ((BigNatMath.shiftLeftInto(6, x, 0, z) != 0)
            || (z[5] == -1 && Nat192Ops.isGreaterOrEqual(z, primeLimbs)))
        {
            addOffset(z);
        }
    }

    public static void reduceWide(int[] wide, int[] z)
    {
        // High limbs fold into the low six as follows: 6+10 at limb 0, 7+11 at 1, 6+8+10 at 2,
        // 7+9+11 at 3, 8+10 at 4 and 9+11 at 5.
        long t0 = wide[6] & 0xffffffffL;
        long t1 = wide[7] & 0xffffffffL;
        long t2 = wide[8] & 0xffffffffL;
        long t3 = wide[9] & 0xffffffffL;
        long t4 = wide[10] & 0xffffffffL;
        long t5 = wide[11] & 0xffffffffL;

        long t6 = t4 + t0;
        long t7 = t5 + t1;

        long x0 = (wide[0] & 0xffffffffL) + t6 + 0;
        int z0 = (int)x0;
        x0 >>= 32;
        x0 += (wide[1] & 0xffffffffL) + t7;
        z[1] = (int)x0;
        x0 >>= 32;
        t6 += t2;
        t7 += t3;
        x0 += (wide[2] & 0xffffffffL) + t6;
        // Limb 2 stays in the long x2 so that the final carry from limb 5 can still be added to
        // it.
        long x2 = x0 & 0xffffffffL;
        x0 >>= 32;
        x0 += (wide[3] & 0xffffffffL) + t7;
        z[3] = (int)x0;
        x0 >>= 32;
        t6 -= t0;
        t7 -= t1;
        x0 += (wide[4] & 0xffffffffL) + t6;
        z[4] = (int)x0;
        x0 >>= 32;
        x0 += (wide[5] & 0xffffffffL) + t7;
        z[5] = (int)x0;
        x0 >>= 32;

        // The carry out of limb 5 is added again at limbs 0 and 2, as addOffset does.
        x2 += x0;
        x0 += (z0 & 0xffffffffL);
        z[0] = (int)x0;
        x0 >>= 32;
        if (x0 != 0)
        {
            x0 += (z[1] & 0xffffffffL);
            z[1] = (int)x0;
            x0 >>= 32;
            x2 += x0;
        }
        z[2] = (int)x2;       

        if ((x2 >> 32 != 0 && BigNatMath.incrementFrom(6, z, 3) != 0)
            || (z[5] == -1 && Nat192Ops.isGreaterOrEqual(z, primeLimbs)))
        {
            addOffset(z);
        }
    }

    public static void square(int[] x, int[] z)
    {
        int[] wide = new int[12];
        Nat192Ops.square(x, wide);
        reduceWide(wide, z);
    }

    public static void addOne(int[] x, int[] z)
    {
        if ((BigNatMath.incrementCopy(6, x, z) != 0)
            || (z[5] == -1 && Nat192Ops.isGreaterOrEqual(z, primeLimbs)))
        {
            addOffset(z);
        }
    }

    public static void add(int[] x, int[] y, int[] z)
    {
        if ((Nat192Ops.add(x, y, z) != 0)
            || (z[5] == -1 && Nat192Ops.isGreaterOrEqual(z, primeLimbs)))
        {
            addOffset(z);
        }
    }

    /**
     * Adds {@code x} times {@code y} into the 12-limb {@code product},
     * correcting it when the operation overflows or reaches the reduction bound.
     */
    public static void multiplyAddToWide(int[] x, int[] y, int[] product)
    {
        // On a carry out, or on a top limb of -1 at or above reductionTable,
        // primeSquaredComplement is added into the low nine limbs and any carry is passed up from
        // limb 9.
        if ((Nat192Ops.multiplyWithCarry(x, y, product) != 0)
            || (product[11] == -1 && BigNatMath.isGreaterOrEqual(12, product, reductionTable)))
        {
            if (BigNatMath.addInPlace(primeSquaredComplement.length, primeSquaredComplement, product) != 0)
            {
                BigNatMath.incrementFrom(12, product, primeSquaredComplement.length);
            }
        }
    }

    public static void subtract(int[] x, int[] y, int[] z)
    {
        if (Nat192Ops.subtract(x, y, z) != 0)
        {
            // A borrow is offset by taking 1 from limb 0 and 1 from limb 2, the reverse of
            // addOffset; the arithmetic shift leaves -1 in sum while a borrow continues.
            long sum = 0L;
            sum += (z[0] & 0xffffffffL) - 1L;
            z[0] = (int)sum;
            sum >>= 32;
            if (sum != 0)
            {
                sum += (z[1] & 0xffffffffL);
                z[1] = (int)sum;
                sum >>= 32;
            }
            sum += (z[2] & 0xffffffffL) - 1L;
            z[2] = (int)sum;
            sum >>= 32;

            if (sum != 0)
            {
                BigNatMath.decrementFrom(6, z, 3);
            }
        }
    }

    private static void addOffset(int[] z)
    {
        long sum = 0L;
        sum += (z[0] & 0xffffffffL) + 1L;
        z[0] = (int)sum;
        sum >>= 32;
        if (sum != 0)
        {
            sum += (z[1] & 0xffffffffL);
            z[1] = (int)sum;
            sum >>= 32;
        }
        sum += (z[2] & 0xffffffffL) + 1L;
        z[2] = (int)sum;
        sum >>= 32;
        if (sum != 0)
        {
            BigNatMath.incrementFrom(6, z, 3);
        }
    }

    public static void negate(int[] x, int[] z)
    {
        // Zero is handled on its own because primeLimbs minus 0 is primeLimbs itself, which lies
        // outside the canonical range.
        if (Nat192Ops.isZero(x))
        {
            Nat192Ops.setZero(z);
        }
        else
        {
            Nat192Ops.subtract(primeLimbs, x, z);
        }
    }

    public static void multiplyAndReduce(int[] x, int[] y, int[] z)
    {
        int[] wide = new int[12];
        Nat192Ops.multiply(x, y, wide);
        reduceWide(wide, z);
    }
}
