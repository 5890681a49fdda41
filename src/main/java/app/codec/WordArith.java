/*
 * Implements unsigned multi-word arithmetic in three layers that share only the little-endian word
 * layout. The first is carry-propagating add, subtract, multiply and compare loops on int words.
 * The second is arithmetic modulo a prime p, done by converting words to BigInteger, computing
 * exactly and writing back through set. The third is GF(2) polynomial multiply and reduce on
 * BigInteger, stored through set64. The toBigInteger and fromBigInteger conversions link the
 * layers. No state is kept: each method writes only the output array it is given, and callers must
 * size arrays to the len they pass.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Unsigned multi-word arithmetic on little-endian arrays (word 0 least significant) of 32-bit
 * ints or 64-bit longs, with the word count given: the shared engine behind the fixed-size helpers
 * of the elliptic-curve fields (BigIntUtil, LongArrayUtils, Nat192Ops and the like).
 */
final class WordArith {
    /**
     * Mask that reads an int word as its unsigned 32-bit value inside a long.
     */
    private static final long M = 0xFFFFFFFFL;

    private WordArith() {
    }

    /** z = x + y over len words; returns the carry (0 or 1). */
    static int add(int len, int[] x, int[] y, int[] z) {
        // Two 32-bit words plus a carry stay below 2^33, so the long never overflows. The unsigned
        // shift leaves 0 or 1 for the next word. z may be the same array as x or y, because each
        // word is read before it is written.
        long c = 0;
        for (int i = 0; i < len; ++i) {
            c += (x[i] & M) + (y[i] & M);
            z[i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    /** z += x + y over len words; returns the carry (0 to 2). */
    static int addBothTo(int len, int[] x, int[] y, int[] z) {
        long c = 0;
        for (int i = 0; i < len; ++i) {
            // Three words plus a carry of up to 2 stay below 2^34, so the carry out is 0 to 2. For
            // example, all three words 0xFFFFFFFF with carry 0 give 0x2FFFFFFFD, which stores
            // 0xFFFFFFFD and carries 2.
            c += (x[i] & M) + (y[i] & M) + (z[i] & M);
            z[i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    /** z = x − y over len words; returns the borrow (0 or −1). */
    static int sub(int len, int[] x, int[] y, int[] z) {
        long c = 0;
        for (int i = 0; i < len; ++i) {
            c += (x[i] & M) - (y[i] & M);
            z[i] = (int) c;
            // The signed shift keeps a borrow as −1. With x[i] = 0 and y[i] = 1, c is −1 and z[i]
            // becomes 0xFFFFFFFF; c >>= 32 then leaves −1 to subtract from the next word.
            c >>= 32;
        }
        return (int) c;
    }

    /** z −= x over len words; returns the borrow (0 or −1). */
    static int subFrom(int len, int[] x, int[] z) {
        // Passing z as both minuend and result works because sub reads both inputs of a word
        // before writing it.
        return sub(len, z, x, z);
    }

    /** zz = x · y, x and y of len words, zz of 2·len words. */
    static void mul(int len, int[] x, int[] y, int[] zz) {
        long[] acc = new long[2 * len];
        // The product is built in a fresh array and copied out only at the end, so zz may be the
        // same array as x or y.
        int[] r = new int[2 * len];
        for (int i = 0; i < len; ++i) {
            long xi = x[i] & M;
            long c = 0;
            for (int j = 0; j < len; ++j) {
                // Each step adds a 32×32-bit product, the partial word and the carry. The largest
                // case, (2^32−1)^2 + 2·(2^32−1), equals 2^64−1, so the unsigned long never
                // overflows.
                c += xi * (y[j] & M) + (r[i + j] & M);
                r[i + j] = (int) c;
                c >>>= 32;
            }
            // Row i's final carry goes into word i + len, which no earlier row has written, so a
            // plain store suffices.
            r[i + len] = (int) c;
        }
        System.arraycopy(r, 0, zz, 0, 2 * len);
    }

    /** zz += x · y over 2·len words; returns the carry out of the top word. */
    static int mulAddTo(int len, int[] x, int[] y, int[] zz) {
        int[] p = new int[2 * len];
        mul(len, x, y, p);
        return add(2 * len, zz, p, zz);
    }

    /**
     * Unsigned x ≥ y, comparing from the most significant word down; equal values give true.
     */
    static boolean gte(int len, int[] x, int[] y) {
        for (int i = len - 1; i >= 0; --i) {
            // Flipping the sign bit makes signed comparison order the words as unsigned.
            // 0x80000000 becomes 0 and 1 becomes 0x80000001 (negative), so 0x80000000 correctly
            // compares greater than 1.
            int a = x[i] ^ Integer.MIN_VALUE;
            int b = y[i] ^ Integer.MIN_VALUE;
            if (a < b) {
                return false;
            }
            if (a > b) {
                return true;
            }
        }
        return true;
    }

    static boolean isZero(int len, int[] x) {
        for (int i = 0; i < len; ++i) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests x[0] before the loop, so x must hold at least one word.
     */
    static boolean isOne(int len, int[] x) {
        if (x[0] != 1) {
            return false;
        }
        for (int i = 1; i < len; ++i) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    static boolean eq(int len, int[] x, int[] y) {
        for (int i = len - 1; i >= 0; --i) {
            if (x[i] != y[i]) {
                return false;
            }
        }
        return true;
    }

    static BigInteger toBigInteger(int len, int[] x) {
        byte[] bs = new byte[len << 2];
        for (int i = 0; i < len; ++i) {
            int xi = x[i];
            if (xi != 0) {
                // Word i goes to byte offset 4·(len−1−i), so word 0 fills the last four bytes.
                // Zero words are skipped because the new array already holds zeros.
                BigEndianCodec.writeInt(xi, bs, (len - 1 - i) << 2);
            }
        }
        // Signum 1 reads the bytes as an unsigned magnitude, so a top word with its high bit set
        // does not make the value negative.
        return new BigInteger(1, bs);
    }

    /** x as len 32-bit words; x must be non-negative and fit. */
    static int[] fromBigInteger(int len, BigInteger x) {
        // Rejects negative values and values wider than 32·len bits, so every bit has a word to go
        // to.
        if (x.signum() < 0 || x.bitLength() > len * 32) {
            throw new IllegalArgumentException();
        }
        int[] z = new int[len];
        for (int i = 0; i < len; ++i) {
            // intValue keeps the low 32 bits, and the shift brings the next word down.
            z[i] = x.intValue();
            x = x.shiftRight(32);
        }
        return z;
    }

    static boolean isZero(int len, long[] x) {
        for (int i = 0; i < len; ++i) {
            if (x[i] != 0L) {
                return false;
            }
        }
        return true;
    }

    static boolean isOne(int len, long[] x) {
        if (x[0] != 1L) {
            return false;
        }
        for (int i = 1; i < len; ++i) {
            if (x[i] != 0L) {
                return false;
            }
        }
        return true;
    }

    static boolean eq(int len, long[] x, long[] y) {
        for (int i = len - 1; i >= 0; --i) {
            if (x[i] != y[i]) {
                return false;
            }
        }
        return true;
    }

    static BigInteger toBigInteger(int len, long[] x) {
        BigInteger r = BigInteger.ZERO;
        for (int i = len - 1; i >= 0; --i) {
            // Each word is split into an unsigned high half and low half, so a word with bit 63
            // set still adds a positive value. Words are folded in from the top, with the result
            // shifted left 64 bits before each one.
            r = r.shiftLeft(64).or(BigInteger.valueOf(x[i] >>> 32).shiftLeft(32))
                .or(BigInteger.valueOf(x[i] & M));
        }
        return r;
    }

    /** x as len 64-bit words; x must be non-negative and fit. */
    static long[] fromBigInteger64(int len, BigInteger x) {
        // Same check as the 32-bit form, with 64 bits per word.
        if (x.signum() < 0 || x.bitLength() > len * 64) {
            throw new IllegalArgumentException();
        }
        long[] z = new long[len];
        for (int i = 0; i < len; ++i) {
            z[i] = x.longValue();
            x = x.shiftRight(64);
        }
        return z;
    }

    /*
     * Arithmetic modulo a prime p on values of len 32-bit words (wide values: 2·len words), each
     * result written reduced into [0, p): the engine of the fixed-prime field helpers.
     */

    /** z = v mod p, as len words. */
    static void set(int len, BigInteger p, BigInteger v, int[] z) {
        // BigInteger.mod always returns a value in [0, p), so negative results of modSub and
        // modNeg come out positive; negating 1 gives p − 1. p must fit in len words for the result
        // to fit.
        v = v.mod(p);
        for (int i = 0; i < len; ++i) {
            z[i] = v.intValue();
            v = v.shiftRight(32);
        }
    }

    /**
     * Every mod operation computes exactly in BigInteger and lets set reduce the result. Inputs
     * need not be reduced, and z may alias x or y because both are read before set writes.
     */
    static void modAdd(int len, BigInteger p, int[] x, int[] y, int[] z) {
        set(len, p, toBigInteger(len, x).add(toBigInteger(len, y)), z);
    }

    static void modSub(int len, BigInteger p, int[] x, int[] y, int[] z) {
        set(len, p, toBigInteger(len, x).subtract(toBigInteger(len, y)), z);
    }

    static void modMul(int len, BigInteger p, int[] x, int[] y, int[] z) {
        set(len, p, toBigInteger(len, x).multiply(toBigInteger(len, y)), z);
    }

    static void modNeg(int len, BigInteger p, int[] x, int[] z) {
        set(len, p, toBigInteger(len, x).negate(), z);
    }

    /** z = xx mod p for a wide xx of 2·len words. */
    static void modReduceWide(int len, BigInteger p, int[] xx, int[] z) {
        set(len, p, toBigInteger(2 * len, xx), z);
    }

    /** z = (z + c·2^(32·len)) mod p, folding the carry word c of an addition or shift. */
    static void modReduceCarry(int len, BigInteger p, int c, int[] z) {
        // c & M reads the carry as unsigned, and the shift by 32·len places it just above the top
        // word of z.
        BigInteger carry = BigInteger.valueOf(c & M).shiftLeft(32 * len);
        set(len, p, toBigInteger(len, z).add(carry), z);
    }

    /** zz = (zz + x·y) mod p over 2·len words. */
    static void modMulAddWide(int len, BigInteger p, int[] x, int[] y, int[] zz) {
        // The wide accumulator is read in full before set overwrites it. The reduced value is
        // written across all 2·len words, so the upper words become zero when p fits in len words.
        BigInteger v = toBigInteger(2 * len, zz).add(toBigInteger(len, x).multiply(toBigInteger(len, y)));
        set(2 * len, p, v, zz);
    }

    /*
     * Binary-field arithmetic on little-endian arrays of 64-bit words: polynomials over GF(2)
     * with bit i the coefficient of t^i, reduced by the field's polynomial through
     * FieldElement.BinaryFieldElement.
     */

    /** The carry-less product a·b. */
    static BigInteger clmul(BigInteger a, BigInteger b) {
        BigInteger r = BigInteger.ZERO;
        // Shift-and-xor multiplication without carries, scanning b from its top bit; a zero b
        // skips the loop and gives 0. With a = b = 0b11 (t + 1), r becomes 0b11, then 0b110 xor
        // 0b11 = 0b101, which is t^2 + 1.
        for (int i = b.bitLength() - 1; i >= 0; --i) {
            r = r.shiftLeft(1);
            if (b.testBit(i)) {
                r = r.xor(a);
            }
        }
        return r;
    }

    /** z = v as len words (v must fit). */
    static void set64(int len, BigInteger v, long[] z) {
        // Takes the low 64 bits per word, so v must be non-negative and below 2^(64·len) to be
        // stored whole.
        for (int i = 0; i < len; ++i) {
            z[i] = v.longValue();
            v = v.shiftRight(64);
        }
    }

    /** v reduced modulo t^m + t^k3 + t^k2 + t^k1 + 1 (k2 = k3 = 0 for a trinomial). */
    static BigInteger gf2Reduce(int m, int k1, int k2, int k3, BigInteger v) {
        // f has bits m, k1 and 0, plus k2 and k3 for a pentanomial; k2 = 0 selects a trinomial.
        BigInteger f = BigInteger.ONE.shiftLeft(m).setBit(0).setBit(k1);
        if (k2 != 0) {
            f = f.setBit(k2).setBit(k3);
        }
        // Going from the top bit down, each set bit i ≥ m is cleared by xoring f shifted so that
        // its bit m lands on i. This changes only lower bits, so one pass suffices. With m = 3 and
        // k1 = 1, v = 0b10000 (t^4) xors with 0b10110 and leaves 0b110, which is t^2 + t.
        for (int i = v.bitLength() - 1; i >= m; --i) {
            if (v.testBit(i)) {
                v = v.xor(f.shiftLeft(i - m));
            }
        }
        return v;
    }
}
