package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic on 12-word little-endian values modulo PRIME, plus 24-word addition modulo
 * PRIME_SQUARED. Inputs are expected to be already below the modulus, and each operation subtracts the
 * modulus at most once.
 */
public final class ModularArithmetic {

    /**
     * Least significant word first. Its top word is all ones, so a 12-word value can reach it only
     * when its own word 11 is 0xFFFFFFFF. The checks below test that word before doing the full
     * comparison.
     */
    static final int[] PRIME = { 0xFFFFFFFF, 0x00000000, 0x00000000, 0xFFFFFFFF, 0xFFFFFFFE, 0xFFFFFFFF,
            0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };

    static final int[] PRIME_SQUARED = { 0x00000001, 0xFFFFFFFE, 0x00000000, 0x00000002, 0x00000000, 0xFFFFFFFE,
            0x00000000, 0x00000002, 0x00000001, 0x00000000, 0x00000000, 0x00000000, 0xFFFFFFFE, 0x00000001,
            0x00000000, 0xFFFFFFFE, 0xFFFFFFFD, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF,
            0xFFFFFFFF, 0xFFFFFFFF };

    /**
     * Holds 2^768 - PRIME_SQUARED. The words above index 16 would all be zero, so only 17 are stored and
     * any carry beyond them is propagated separately.
     */
    private static final int[] PRIME_SQUARED_COMPLEMENT = { 0xFFFFFFFF, 0x00000001, 0xFFFFFFFF, 0xFFFFFFFD, 0xFFFFFFFF, 0x00000001,
            0xFFFFFFFF, 0xFFFFFFFD, 0xFFFFFFFE, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000001, 0xFFFFFFFE,
            0xFFFFFFFF, 0x00000001, 0x00000002 };

    /**
     * Only one subtraction is done, so the result is fully reduced only for inputs below twice
     * PRIME.
     */
    public static int[] fromBigInteger(BigInteger x) {
        int[] z = BigNatMath.fromBigInteger(384, x);
        if (z[11] == 0xFFFFFFFF) {
            if (BigNatMath.isGreaterOrEqual(12, z, PRIME)) {
                BigNatMath.subtractInPlace(12, PRIME, z);
            }
        }
        return z;
    }

    /**
     * Adds x * (2^384 - PRIME) = x * (2^128 + 2^96 - 2^32 + 1), which is congruent to x *
     * 2^384. That is why x goes into words 0, 3 and 4 and is taken from word 1. Signed shifts let
     * the borrow from word 1 flow upward.
     */
    public static void addSmall(int x, int[] z) {
        long c = 0;
        if (x != 0) {
            long xu = x & 0xFFFFFFFFL;
            c += (z[0] & 0xFFFFFFFFL) + xu;
            z[0] = (int) c;
            c >>= 32;
            c += (z[1] & 0xFFFFFFFFL) - xu;
            z[1] = (int) c;
            c >>= 32;
            // Word 2 changes only when a carry or borrow reaches it.
            if (c != 0) {
                c += (z[2] & 0xFFFFFFFFL);
                z[2] = (int) c;
                c >>= 32;
            }
            c += (z[3] & 0xFFFFFFFFL) + xu;
            z[3] = (int) c;
            c >>= 32;
            c += (z[4] & 0xFFFFFFFFL) + xu;
            z[4] = (int) c;
            c >>= 32;
        }
        // A carry past word 11 means 2^384 was lost, or else the value is at least the modulus.
        // Either way, one more reduction brings it back in range.
        if (c != 0 && BigNatMath.incrementFrom(12, z, 5) != 0 || z[11] == 0xFFFFFFFF
                && BigNatMath.isGreaterOrEqual(12, z, PRIME)) {
            incrementReduce(z);
        }
    }

    /**
     * Writes z^(2^k) to result, so k = 3 gives z^8. At least one squaring always happens, even for
     * k of 0 or less.
     */
    public static void squareRepeated(int[] z, int k, int[] result) {
        int[] tt = new int[24];
        FieldElement2.square(z, tt);
        reduce(tt, result);
        while (--k > 0) {
            FieldElement2.square(result, tt);
            reduce(tt, result);
        }
    }

    public static void twice(int[] x, int[] z) {
        if (BigNatMath.shiftLeftInto(12, x, 0, z) != 0 || z[11] == 0xFFFFFFFF
                && BigNatMath.isGreaterOrEqual(12, z, PRIME)) {
            incrementReduce(z);
        }
    }

    /**
     * 24-word addition modulo PRIME_SQUARED. Adding its complement subtracts it modulo 2^768, so a carry out
     * of the 768-bit sum is absorbed by the wrap.
     */
    public static void addWide(int[] x, int[] y, int[] z) {
        if (BigNatMath.addInto(24, x, y, z) != 0 || z[23] == 0xFFFFFFFF && BigNatMath.isGreaterOrEqual(24, z, PRIME_SQUARED)) {
            int len = PRIME_SQUARED_COMPLEMENT.length;
            if (BigNatMath.addInPlace(len, PRIME_SQUARED_COMPLEMENT, z) != 0) {
                BigNatMath.incrementFrom(24, z, len);
            }
        }
    }

    public static void square(int[] x, int[] z) {
        int[] tt = new int[24];
        FieldElement2.square(x, tt);
        reduce(tt, z);
    }

    /**
     * On borrow the difference wrapped by 2^384. Adding PRIME back is done as subtracting
     * 2^384 - PRIME, hence -1 at words 0, 3 and 4 and +1 at word 1.
     */
    public static void subtract(int[] x, int[] y, int[] z) {
        if (BigNatMath.subtractInto(12, x, y, z) != 0) {
            long c = 0;
            c += (z[0] & 0xFFFFFFFFL) - 1;
            z[0] = (int) c;
            c >>= 32;
            c += (z[1] & 0xFFFFFFFFL) + 1;
            z[1] = (int) c;
            c >>= 32;
            if (c != 0) {
                c += (z[2] & 0xFFFFFFFFL);
                z[2] = (int) c;
                c >>= 32;
            }
            c += (z[3] & 0xFFFFFFFFL) - 1;
            z[3] = (int) c;
            c >>= 32;
            c += (z[4] & 0xFFFFFFFFL) - 1;
            z[4] = (int) c;
            c >>= 32;
            // Any remaining borrow runs through the upper words.
            if (c != 0) {
                BigNatMath.decrementFrom(12, z, 5);
            }
        }
    }

    /**
     * Both inputs must be below PRIME, so one subtraction suffices.
     */
    public static void add(int[] x, int[] y, int[] z) {
        if (BigNatMath.addInto(12, x, y, z) != 0 || z[11] == 0xFFFFFFFF
                && BigNatMath.isGreaterOrEqual(12, z, PRIME)) {
            incrementReduce(z);
        }
    }

    public static void addOne(int[] xx, int[] z) {
        if (BigNatMath.incrementCopy(12, xx, z) != 0 || z[11] == 0xFFFFFFFF
                && BigNatMath.isGreaterOrEqual(12, z, PRIME)) {
            incrementReduce(z);
        }
    }

    /**
     * Computes PRIME - x. Zero maps to zero, so the result never equals the modulus itself.
     */
    public static void negate(int[] x, int[] z) {
        if (BigNatMath.isZero(12, x)) {
            BigNatMath.setZero(12, z);
        } else {
            BigNatMath.subtractInto(12, PRIME, x, z);
        }
    }

    /**
     * Subtracts PRIME once by adding its complement 2^384 - PRIME and dropping the
     * carry out of word 11.
     */
    private static void incrementReduce(int[] z) {
        long c = 0;
        c += (z[0] & 0xFFFFFFFFL) + 1;
        z[0] = (int) c;
        c >>= 32;
        c += (z[1] & 0xFFFFFFFFL) - 1;
        z[1] = (int) c;
        c >>= 32;
        if (c != 0) {
            c += (z[2] & 0xFFFFFFFFL);
            z[2] = (int) c;
            c >>= 32;
        }
        c += (z[3] & 0xFFFFFFFFL) + 1;
        z[3] = (int) c;
        c >>= 32;
        c += (z[4] & 0xFFFFFFFFL) + 1;
        z[4] = (int) c;
        c >>= 32;
        if (c != 0) {
            BigNatMath.incrementFrom(12, z, 5);
        }
    }

    // Folds a 24-word value into 12 words modulo PRIME.
    public static void reduce(int[] xx, int[] z) {
        // Words 16..23 are named xx08..xx15. Sums are held in longs, and the arithmetic shift
        // carries negative terms down as borrows.
        long xx08 =  xx[16] & 0xFFFFFFFFL;
        long xx09 =  xx[17] & 0xFFFFFFFFL;
        long xx10 =  xx[18] & 0xFFFFFFFFL;
        long xx11 =  xx[19] & 0xFFFFFFFFL;
        long xx12 =  xx[20] & 0xFFFFFFFFL;
        long xx13 =  xx[21] & 0xFFFFFFFFL;
        long xx14 =  xx[22] & 0xFFFFFFFFL;
        long xx15 =  xx[23] & 0xFFFFFFFFL;
        long t0, t8, t9, t10, t11, t12, t13, t14;
        // This -1 enters words 0, 3 and 4 negatively and word 1 positively, giving a bias of
        // -(2^384 - PRIME). The +1 added to the final carry cancels it.
        t8 = ( xx[12] & 0xFFFFFFFFL) + xx12 - 1;
        t9 = ( xx[13] & 0xFFFFFFFFL) + xx14;
        t10 = ( xx[14] & 0xFFFFFFFFL) + xx14 + xx15;
        t11 = ( xx[15] & 0xFFFFFFFFL) + xx15;
        t12 = xx09 + xx13;
        t13 = xx13 - xx15;
        t0 = t8 + t13;
        t14 = xx14 - xx15;
        long cc = 0;
        cc += (( xx[0] & 0xFFFFFFFFL) + t0);
        z[0] = (int) cc;
        cc >>= 32;
        cc += (( xx[1] & 0xFFFFFFFFL) + xx15 - t8 + t9);
        z[1] = (int) cc;
        cc >>= 32;
        cc += (( xx[2] & 0xFFFFFFFFL) - xx13 - t9 + t10);
        z[2] = (int) cc;
        cc >>= 32;
        cc += ( xx[3] & 0xFFFFFFFFL) - t10 + t11 + t0;
        z[3] = (int) cc;
        cc >>= 32;
        cc += ( xx[4] & 0xFFFFFFFFL) + xx08 + xx13 + t9 - t11 + t0;
        z[4] = (int) cc;
        cc >>= 32;
        cc += ( xx[5] & 0xFFFFFFFFL) - xx08 + t9 + t10 + t12;
        z[5] = (int) cc;
        cc >>= 32;
        cc += ( xx[6] & 0xFFFFFFFFL) + xx10 - xx09 + t10 + t11;
        z[6] = (int) cc;
        cc >>= 32;
        cc += ( xx[7] & 0xFFFFFFFFL) + xx08 + xx11  - xx10 + t11;
        z[7] = (int) cc;
        cc >>= 32;
        cc += ( xx[8] & 0xFFFFFFFFL) + xx08 + xx09 + xx12 - xx11;
        z[8] = (int) cc;
        cc >>= 32;
        cc += ( xx[9] & 0xFFFFFFFFL) + xx10 - xx12 + t12;
        z[9] = (int) cc;
        cc >>= 32;
        cc += ( xx[10] & 0xFFFFFFFFL) + xx10 + xx11 - t13 + t14;
        z[10] = (int) cc;
        cc >>= 32;
        cc += ( xx[11] & 0xFFFFFFFFL) + xx11 + xx12 - t14;
        z[11] = (int) cc;
        // The leftover carry, plus one for the bias, is folded back through addSmall, which also
        // does the final reduction.
        cc = 1 + (cc >>= 32);
        addSmall((int) cc, z);
    }

    /**
     * Multiplies x by y and reduces the 24-word product.
     */
    public static void multiply(int[] x, int[] y, int[] z) {
        int[] tt = new int[24];
        FieldElement2.multiply(x, y, tt);
        reduce(tt, z);
    }

}
