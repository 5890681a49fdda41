/*
 * Modular arithmetic on 128-bit numbers held as four 32-bit words, least significant first, modulo
 * the value in primeLimbs, 2^128 - 2^97 - 1. Each method writes into a caller's z array. Products
 * and squares are built in an eight-word temporary and folded back by reduceWide using 2^128 ≡
 * 2^97 + 1, additions subtract the modulus through addOffset, and subtract adds it back on borrow.
 * With both inputs below the modulus, the single correction in add leaves the sum below it too.
 */
package app.codec;

import java.math.BigInteger;

public final class Secp192Field {
    /**
     * Words 0xFFFFFFFF three times, then 0xFFFFFFFD; any value at or above it has a top word of at
     * least 0xFFFFFFFD, so the recurring (top >>> 1) >= 0x7ffffffe test, true from 0xFFFFFFFC up,
     * cheaply skips the full compare.
     */
    static final int[] primeLimbs = {-1, -1, -1, -3};
    static final int[] reductionLimbs = new int[]{1, 0, 0, 4, -2, -1, 3, -4};
    private static final int[] primeSquaredComplement = new int[]{-1, -1, -1, -5, 1, 0, -4, 3};

    public static int[] fromBigInteger(BigInteger bigInteger) {
        // Only 0 up to 2^128 - 1 is accepted, since the result has just four words.
        if ((bigInteger.signum() < 0) || (bigInteger.bitLength() > 128)) {
            throw new IllegalArgumentException();
        }
        int[] limbs = new int[4];
        int i = 0;
        while (bigInteger.signum() != 0) {
            limbs[i++] = bigInteger.intValue();
            bigInteger = bigInteger.shiftRight(32);
        }
        // Any input below 2^128 is under twice the modulus, so one subtraction reduces it; e.g. an
        // input equal to the modulus becomes all zero words.
        if ((limbs[3] >>> 1) >= 0x7ffffffe
                && (BigIntArith.isGreaterOrEqual(limbs, primeLimbs))) {
            long borrow;
            long value = (limbs[0] & 0xFFFFFFFFL) - (primeLimbs[0] & 0xFFFFFFFFL);
            limbs[0] = (int) value;
            borrow = value >> 32;
            value = borrow + ((limbs[1] & 0xFFFFFFFFL) - (primeLimbs[1] & 0xFFFFFFFFL));
            limbs[1] = (int) value;
            borrow = value >> 32;
            value = borrow + ((limbs[2] & 0xFFFFFFFFL) - (primeLimbs[2] & 0xFFFFFFFFL));
            limbs[2] = (int) value;
            borrow = value >> 32;
            value = borrow + ((limbs[3] & 0xFFFFFFFFL) - (primeLimbs[3] & 0xFFFFFFFFL));
            limbs[3] = (int) value;
        }
        return limbs;
    }

    /**
     * Adds word * (2^97 + 1), that is word at word 0 and twice word at word 3, which is word *
     * 2^128 reduced; a carry out of word 3 is folded again the same way until none remains.
     */
    public static void addWord(int word, int[] z) {
        long carry = 0;
        carry += word & 0xFFFFFFFFL;
        carry += (z[0]) & 0xFFFFFFFFL;
        z[0] = (int) carry;
        carry >>= 32;
        if (carry != 0) {
            carry += (z[1]) & 0xFFFFFFFFL;
            z[1] = (int) carry;
            carry >>= 32;
            carry += (z[2]) & 0xFFFFFFFFL;
            z[2] = (int) carry;
            carry >>= 32;
        }
        carry += ((word & 0xFFFFFFFFL) << 1);
        carry += (z[3]) & 0xFFFFFFFFL;
        z[3] = (int) carry;
        carry >>= 32;
        while (carry != 0) {
            word = (int) carry;
            carry = 0;
            carry += word & 0xFFFFFFFFL;
            carry += (z[0]) & 0xFFFFFFFFL;
            z[0] = (int) carry;
            carry >>= 32;
            if (carry != 0) {
                carry += (z[1]) & 0xFFFFFFFFL;
                z[1] = (int) carry;
                carry >>= 32;
                carry += (z[2]) & 0xFFFFFFFFL;
                z[2] = (int) carry;
                carry >>= 32;
            }
            carry += ((word & 0xFFFFFFFFL) << 1);
            carry += (z[3]) & 0xFFFFFFFFL;
            z[3] = (int) carry;
            carry >>= 32;
        }
    }

    /**
     * Squares count times, giving x^(2^count); counts 0 and 1 both square once, because the first
     * squaring runs before count is checked.
     */
    public static void squareTimes(int[] x, int count, int[] z) {
        int[] tt = new int[8];
        BigIntArith.square(x, tt);
        reduceWide(tt, z);
        while (--count > 0) {
            BigIntArith.square(z, tt);
            reduceWide(tt, z);
        }
    }

    public static void twice(int[] xx, int[] z) {
        // A nonzero return from the helper is treated as a bit leaving word 3 and, like a result
        // reaching the modulus, is corrected by addOffset.
        if ((BigNatMath.shiftLeftInto(4, xx, 0, z) != 0)
                || ((z[3] >>> 1) >= 0x7ffffffe
                && (BigIntArith.isGreaterOrEqual(z, primeLimbs)))) {
            addOffset(z);
        }
    }

    // Folds the upper four words of xx back into the lower half, then adds the final carry.
    public static void reduceWide(int[] xx, int[] z) {

        long xx0 = xx[0] & 0xFFFFFFFFL;
        long xx1 = xx[1] & 0xFFFFFFFFL;
        long xx2 = xx[2] & 0xFFFFFFFFL;
        long xx3 = xx[3] & 0xFFFFFFFFL;
        long xx4 = xx[4] & 0xFFFFFFFFL;
        long xx5 = xx[5] & 0xFFFFFFFFL;
        long xx6 = xx[6] & 0xFFFFFFFFL;
        long xx7 = xx[7] & 0xFFFFFFFFL;

        // A high word reduced by 2^128 lands 128 bits lower and, doubled, 97 bits higher, which
        // for xx5 to xx7 is still above word 3 and folds again; t2, t1 and t0 total what lands on
        // words 2, 1 and 0, and word 3 takes xx3, xx7 and twice t0.
        long t2 = xx6 + (xx7 << 1);
        long t1 = xx5 + (t2 << 1);
        long t0 = xx4 + (t1 << 1);

        long cc = xx0 + t0;
        z[0] = (int) cc;
        cc = xx1 + t1 + (cc >>> 32);
        z[1] = (int) cc;
        cc = xx2 + t2 + (cc >>> 32);
        z[2] = (int) cc;
        cc = xx3 + xx7 + (t0 << 1) + (cc >>> 32);
        z[3] = (int) cc;

        // What carried past word 3 is worth that amount times 2^128 and is folded in by addWord.
        addWord((int) (cc >>> 32), z);
    }

    public static void square(int[] x, int[] z) {
        int[] tt = new int[8];
        BigIntArith.square(x, tt);
        reduceWide(tt, z);
    }

    public static void addOne(int[] xx, int[] z) {
        if ((BigNatMath.incrementCopy(4, xx, z) != 0)
                || ((z[3] >>> 1) >= 0x7ffffffe
                && (BigIntArith.isGreaterOrEqual(z, primeLimbs)))) {
            addOffset(z);
        }
    }

    public static void add(int[] x, int[] y, int[] z) {
        long carry = 0;
        carry += (x[0] & 0xFFFFFFFFL) + (y[0] & 0xFFFFFFFFL);
        z[0] = (int) carry;
        carry >>>= 32;
        carry += (x[1] & 0xFFFFFFFFL) + (y[1] & 0xFFFFFFFFL);
        z[1] = (int) carry;
        carry >>>= 32;
        carry += (x[2] & 0xFFFFFFFFL) + (y[2] & 0xFFFFFFFFL);
        z[2] = (int) carry;
        carry >>>= 32;
        carry += (x[3] & 0xFFFFFFFFL) + (y[3] & 0xFFFFFFFFL);
        z[3] = (int) carry;
        carry >>>= 32;
        // A carry out means the true sum is z + 2^128, so the modulus must come off either way.
        if (carry != 0 || ((z[3] >>> 1) >= 0x7ffffffe
                && (BigIntArith.isGreaterOrEqual(z, primeLimbs)))) {
            addOffset(z);
        }
    }

    // Adds x * y into the eight-word value z, reducing it when it overflows.
    public static void multiplyAddToWide(int[] x, int[] y, int[] z) {
        long y0 = y[0] & 0xFFFFFFFFL;
        long y1 = y[1] & 0xFFFFFFFFL;
        long y2 = y[2] & 0xFFFFFFFFL;
        long y3 = y[3] & 0xFFFFFFFFL;

        long carry = 0L;
        // Row i adds x[i] * y into words i to i+3, and the carry out of the previous row's top
        // word joins word i+4.
        for (int i = 0; i < 4; i++) {
            long xVal = x[i] & 0xFFFFFFFFL;
            long cc = xVal * y0 + (z[i] & 0xFFFFFFFFL);
            z[i] = (int) cc;
            cc = (cc >>> 32) + (xVal * y1 + (z[i + 1] & 0xFFFFFFFFL));
            z[i + 1] = (int) cc;
            cc = (cc >>> 32) + (xVal * y2 + (z[i + 2] & 0xFFFFFFFFL));
            z[i + 2] = (int) cc;
            cc = (cc >>> 32) + (xVal * y3 + (z[i + 3] & 0xFFFFFFFFL));
            z[i + 3] = (int) cc;
            cc = (cc >>> 32) + (carry + (z[i + 4] & 0xFFFFFFFFL));
            z[i + 4] = (int) cc;
            carry = cc >>> 32;
        }
        // The eight-word accumulator gets primeSquaredComplement added, wrapping modulo 2^256, when
        // it carries out of word 7 or reaches reductionLimbs.
        if ((int) carry != 0 || z[7] >>> 1 >= 0x7ffffffe && (BigIntUtil.isGreaterOrEqual(z, reductionLimbs))) {
            BigNatMath.addInPlace(primeSquaredComplement.length, primeSquaredComplement, z);
        }
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        // A nonzero return is taken as a borrow: z then holds x - y + 2^128, and subtracting 2^97
        // + 1, 1 from word 0 and 2 from word 3, leaves x - y plus the modulus.
        if (BigIntArith.subtract(x, y, z) != 0) {
            long borrow;
            long value = (z[0] & 0xFFFFFFFFL) - 1L;
            z[0] = (int) value;
            borrow = value >> 32;
            if (borrow != 0) {
                value = borrow + ((z[1] & 0xFFFFFFFFL));
                z[1] = (int) value;
                borrow = value >> 32;
                value = borrow + ((z[2] & 0xFFFFFFFFL));
                z[2] = (int) value;
                borrow = value >> 32;
            }
            value = borrow + ((z[3] & 0xFFFFFFFFL) - 2L);
            z[3] = (int) value;
        }
    }

    /**
     * Adds 2^97 + 1, which is 2^128 minus the modulus, and drops any carry out of word 3, so the
     * net effect subtracts the modulus; e.g. modulus + 5 becomes 5.
     */
    private static void addOffset(int[] z) {
        long carry = 0;
        carry += ((z[0]) & 0xFFFFFFFFL) + 1;
        z[0] = (int) carry;
        carry >>= 32;
        if (carry != 0) {
            carry += ((z[1]) & 0xFFFFFFFFL);
            z[1] = (int) carry;
            carry >>= 32;
            carry += ((z[2]) & 0xFFFFFFFFL);
            z[2] = (int) carry;
            carry >>= 32;
        }
        carry += ((z[3]) & 0xFFFFFFFFL) + 2;
        z[3] = (int) carry;
    }

    public static void negate(int[] x, int[] z) {
        // Zero stays zero instead of becoming the modulus itself, which would not be reduced.
        if (BigIntArith.isZeroArray(x)) {
            z[0] = 0;
            z[1] = 0;
            z[2] = 0;
            z[3] = 0;
        } else {
            BigIntArith.subtract(primeLimbs, x, z);
        }
    }

    /**
     * Forms the full eight-word product, then folds it to four words with reduceWide.
     */
    public static void multiplyReduce(int[] x, int[] y, int[] z) {
        int[] tt = new int[8];
        BigIntArith.multiply(x, y, tt);
        reduceWide(tt, z);
    }
}
