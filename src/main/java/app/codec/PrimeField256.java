/*
 * Performs modular arithmetic on eight-word values. Add, subtract, negate, doubling and increment
 * work directly on the words and then fix up overflow. Multiply and square form a sixteen-word
 * product that reduceWide folds back to eight words. A correction is made when a carry leaves the
 * top word, or when the top word is at least 0xFFFFFFFE unsigned and a full comparison finds the
 * value at or above PRIME. Corrections go through incrementWords or addWord, which apply one fixed
 * pattern of changes to words 0, 2, 3 and 7 and are applied at most once per call. Results go into
 * caller-supplied arrays.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic on 256-bit values held as eight 32-bit words, least significant word first, kept
 * below the eight-word prime PRIME.
 */
public final class PrimeField256 {
    /**
     * Both tables list words least significant first; PRIME_SQUARED has sixteen words to match the
     * wide values handled by multiplyAddToWide.
     */
    static final int[] PRIME = {-1, -1, 0, -1, -1, -1, -1, -2};
    static final int[] PRIME_SQUARED = {1, 0, -2, 1, 1, -2, 0, 2, -2, -3, 3, -2, -1, -1, 0, -2};

    public static int[] fromBigInteger(BigInteger x) {
        int[] z = BigIntUtil.toIntArray(x);
        // The top-word test is a cheap filter. z[7] >>> 1 reaches Integer.MAX_VALUE only when z[7]
        // is 0xFFFFFFFE or 0xFFFFFFFF unsigned; for example 0xFFFFFFFD gives 0x7FFFFFFE and skips
        // the full comparison. This works because PRIME's top word is -2 (0xFFFFFFFE), so any
        // smaller top word is already below PRIME.
        if (z[7] >>> 1 >= Integer.MAX_VALUE) {
            if (BigIntUtil.isGreaterOrEqual(z, PRIME)) {
                BigIntUtil.subtractFrom(PRIME, z);
            }
        }
        return z;
    }

    /**
     * Adds x to words 0, 3 and 7 and subtracts it from word 2, carrying through signed long
     * arithmetic. reduceWide uses it to fold its final carry word back into the low eight words.
     */
    public static void addWord(int x, int[] z) {
        long c;
        if (x != 0) {
            long not = x & 0xffffffffL;
            c = (z[0] & 0xffffffffL) + not + 0;
            z[0] = (int) c;
            c >>= 32;
            // Word 1, and later words 4 to 6, change only when a carry actually reaches them.
            if (c != 0) {
                long c2 = c + (z[1] & 0xffffffffL);
                z[1] = (int) c2;
                c = c2 >> 32;
            }
            // This sum can go negative; the arithmetic shift c3 >> 32 then carries -1 into word 3
            // as a borrow.
            long c3 = c + ((z[2] & 0xffffffffL) - not);
            z[2] = (int) c3;
            long c4 = (c3 >> 32) + ((z[3] & 0xffffffffL) + not);
            z[3] = (int) c4;
            c = c4 >> 32;
            if (c != 0) {
                long c5 = c + (z[4] & 0xffffffffL);
                z[4] = (int) c5;
                long c6 = (c5 >> 32) + (z[5] & 0xffffffffL);
                z[5] = (int) c6;
                long c7 = (c6 >> 32) + (z[6] & 0xffffffffL);
                z[6] = (int) c7;
                c = c7 >> 32;
            }
            long c8 = c + ((0xffffffffL & z[7]) + not);
            z[7] = (int) c8;
            c = c8 >> 32;
        } else {
            c = 0;
        }
        // A carry out of word 7, or a result in the top range at or above PRIME, is
        // corrected with incrementWords.
        if (c != 0 || (z[7] >>> 1 >= Integer.MAX_VALUE && BigIntUtil.isGreaterOrEqual(z, PRIME))) {
            incrementWords(z);
        }
    }

    public static void squareN(int[] y, int count, int[] z) {
        int[] wide = new int[16];
        BigIntUtil.squareWide(y, wide);
        reduceWide(wide, z);
        // One squaring happens before the loop, so count = 3 gives three squarings (y to the 8th
        // power) and any count of 1 or less gives exactly one.
        while (true) {
            count--;
            if (count > 0) {
                BigIntUtil.squareWide(z, wide);
                reduceWide(wide, z);
            } else {
                return;
            }
        }
    }

    public static void twice(int[] x, int[] z) {
        // Doubling is done by a left shift of all eight words; a nonzero return from the shift
        // signals a bit carried out of the top word.
        if (BigNatMath.shiftLeftInto(8, x, 0, z) != 0 || (z[7] >>> 1 >= Integer.MAX_VALUE && BigIntUtil.isGreaterOrEqual(z, PRIME))) {
            incrementWords(z);
        }
    }

    // Folds the upper eight words of a 16-word value into the lower eight.
    public static void reduceWide(int[] z, int[] r) {
        // The upper words are widened to unsigned longs, and t1 to t5 are partial sums reused
        // across several output words.
        long x0 = z[8] & 0xffffffffL;
        long x1 = z[9] & 0xffffffffL;
        long x2 = z[10] & 0xffffffffL;
        long x3 = z[11] & 0xffffffffL;
        long x4 = z[12] & 0xffffffffL;
        long x5 = z[13] & 0xffffffffL;
        long x6 = z[14] & 0xffffffffL;
        long x7 = z[15] & 0xffffffffL;
        long t1 = x2 + x3;
        long t2 = x5 + x6;
        long t3 = t2 + (x7 << 1);
        long t4 = x0 + x1 + t2;
        long t5 = t1 + (x4 + x7) + t4;
        // Each output word adds its low input word to a signed combination of upper words. cc
        // keeps the running carry, and the signed shift cc >> 32 passes both carries and borrows
        // on to the next word.
        long cc = (z[0] & 0xffffffffL) + t5 + x5 + x6 + x7 + 0;
        r[0] = (int) cc;
        cc = (cc >> 32) + ((z[1] & 0xffffffffL) + t5 + (-x0) + x6 + x7);
        r[1] = (int) cc;
        cc = (cc >> 32) + ((z[2] & 0xffffffffL) + (-t4));
        r[2] = (int) cc;
        cc = (cc >> 32) + ((z[3] & 0xffffffffL) + t5 + (-x1) + (-x2) + x5);
        r[3] = (int) cc;
        cc = (cc >> 32) + ((z[4] & 0xffffffffL) + t5 + (-t1) + (-x0) + x6);
        r[4] = (int) cc;
        cc = (cc >> 32) + ((z[5] & 0xffffffffL) + t3 + x2);
        r[5] = (int) cc;
        cc = (cc >> 32) + ((z[6] & 0xffffffffL) + x3 + x6 + x7);
        r[6] = (int) cc;
        cc = (cc >> 32) + ((0xffffffffL & z[7]) + t5 + t3 + x4);
        r[7] = (int) cc;
        // The carry remaining above word 7 is folded in by addWord, which also applies the final
        // range correction.
        addWord((int) (cc >> 32), r);
    }

    public static void square(int[] x, int[] z) {
        int[] wide = new int[16];
        BigIntUtil.squareWide(x, wide);
        reduceWide(wide, z);
    }

    public static void addOne(int[] x, int[] z) {
        // Incrementing is a copy plus one, with the same correction rule as add.
        if (BigNatMath.incrementCopy(8, x, z) != 0 || (z[7] >>> 1 >= Integer.MAX_VALUE && BigIntUtil.isGreaterOrEqual(z, PRIME))) {
            incrementWords(z);
        }
    }

    public static void add(int[] x, int[] y, int[] z) {
        if (BigIntUtil.add(x, y, z) != 0 || (z[7] >>> 1 >= Integer.MAX_VALUE && BigIntUtil.isGreaterOrEqual(z, PRIME))) {
            incrementWords(z);
        }
    }

    /**
     * Adds x·y into the sixteen-word z, corrected by subtracting PRIME_SQUARED instead of
     * incrementWords.
     */
    public static void multiplyAddToWide(int[] x, int[] y, int[] z) {
        // The wide check uses z[15] in the same way add uses z[7], and a correction subtracts
        // PRIME_SQUARED once.
        if (BigIntUtil.multiplyAddTo(x, y, z) != 0 || (z[15] >>> 1 >= Integer.MAX_VALUE && BigNatMath.isGreaterOrEqual(16, z, PRIME_SQUARED))) {
            BigNatMath.subtractInPlace(16, PRIME_SQUARED, z);
        }
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        // A nonzero return means the difference went below zero. The fix-up then applies the
        // negative of incrementWords' pattern: -1 to words 0, 3 and 7 and +1 to word 2.
        if (BigIntUtil.subtract(x, y, z) != 0) {
            long c = (z[0] & 0xffffffffL) - 1;
            z[0] = (int) c;
            c >>= 32;
            if (c != 0) {
                long c2 = c + (z[1] & 0xffffffffL);
                z[1] = (int) c2;
                c = c2 >> 32;
            }
            long c3 = c + ((z[2] & 0xffffffffL) + 1);
            z[2] = (int) c3;
            long c4 = (c3 >> 32) + ((z[3] & 0xffffffffL) - 1);
            z[3] = (int) c4;
            c = c4 >> 32;
            if (c != 0) {
                long c5 = c + (z[4] & 0xffffffffL);
                z[4] = (int) c5;
                long c6 = (c5 >> 32) + (z[5] & 0xffffffffL);
                z[5] = (int) c6;
                long c7 = (c6 >> 32) + (z[6] & 0xffffffffL);
                z[6] = (int) c7;
                c = c7 >> 32;
            }
            z[7] = (int) (c + ((0xffffffffL & z[7]) - 1));
        }
    }

    /**
     * Applies +1 to words 0, 3 and 7 and -1 to word 2 with carry propagation, the same pattern
     * addWord uses with x = 1. It runs when a carry left word 7 or the value reached PRIME.
     */
    private static void incrementWords(int[] z) {
        long c = (z[0] & 0xffffffffL) + 1;
        z[0] = (int) c;
        c >>= 32;
        if (c != 0) {
            long c2 = c + (z[1] & 0xffffffffL);
            z[1] = (int) c2;
            c = c2 >> 32;
        }
        long c3 = c + ((z[2] & 0xffffffffL) - 1);
        z[2] = (int) c3;
        long c4 = (c3 >> 32) + ((z[3] & 0xffffffffL) + 1);
        z[3] = (int) c4;
        c = c4 >> 32;
        if (c != 0) {
            long c5 = c + (z[4] & 0xffffffffL);
            z[4] = (int) c5;
            long c6 = (c5 >> 32) + (z[5] & 0xffffffffL);
            z[5] = (int) c6;
            long c7 = (c6 >> 32) + (z[6] & 0xffffffffL);
            z[6] = (int) c7;
            c = c7 >> 32;
        }
        z[7] = (int) (c + ((0xffffffffL & z[7]) + 1));
    }

    public static void negate(int[] x, int[] z) {
        // Zero is mapped to zero rather than to PRIME minus zero, so the result stays
        // below PRIME.
        if (BigIntUtil.isZero(x)) {
            BigIntUtil.setZero(z);
        } else {
            // For a nonzero x below PRIME this difference stays between 1 and PRIME - 1.
            BigIntUtil.subtract(PRIME, x, z);
        }
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        int[] wide;
        wide = new int[16];
        // wide receives the full sixteen-word product before reduceWide brings it back to eight
        // words.
        BigIntUtil.multiplyWide(x, y, wide);
        reduceWide(wide, z);
    }
}
