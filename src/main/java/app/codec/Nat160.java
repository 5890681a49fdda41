/*
 * Fixed-size arithmetic on 160-bit unsigned integers held as five 32-bit int words, least
 * significant word first. Each word is widened with the 0xffffffffL mask so it is treated as
 * unsigned, and carries or borrows travel in a long from one word to the next. Additions return
 * their carry, subtractions return 0 or -1 as a borrow, and multiply, multiplyAddTo and square
 * work on 10-word products.
 */
package app.codec;

import java.math.BigInteger;

public abstract class Nat160 {

    /**
     * Computes z = x + y mod 2^160 and returns the carry, 0 or 1. Each word is read before its
     * output slot is written, so z may be the same array as x or y.
     */
    public static int add(int[] x, int[] y, int[] z) {
        long l = 0L;
        l += ((x[0] & 0xffffffffL) + (y[0] & 0xffffffffL));
        z[0] = (int) l;
        l >>>= 32;
        l += ((x[1] & 0xffffffffL) + (y[1] & 0xffffffffL));
        z[1] = (int) l;
        l >>>= 32;
        l += ((x[2] & 0xffffffffL) + (y[2] & 0xffffffffL));
        z[2] = (int) l;
        l >>>= 32;
        l += ((x[3] & 0xffffffffL) + (y[3] & 0xffffffffL));
        z[3] = (int) l;
        l >>>= 32;
        l += ((x[4] & 0xffffffffL) + (y[4] & 0xffffffffL));
        z[4] = (int) l;
        l >>>= 32;
        return (int) l;
    }

    /**
     * Adds the 10-word product x * y into the 10-word z and returns the carry out of z[9]. Row i
     * adds x[i] times all of y into z[i..i+4].
     */
    public static int multiplyAddTo(int[] x, int[] y, int[] z) {
        long y00 = y[0] & 0xffffffffL;
        long y01 = y[1] & 0xffffffffL;
        long y02 = y[2] & 0xffffffffL;
        long y03 = y[3] & 0xffffffffL;
        long y04 = y[4] & 0xffffffffL;
        // carry out of the top word of the previous row
        long l = 0L;
        for (int i = 0; i < 5; ++i) {
            long x0 = x[i] & 0xffffffffL;
            long c = 0L;
            c += x0 * y00 + (z[i + 0] & 0xffffffffL);
            z[i + 0] = (int) c;
            c >>>= 32;
            c += x0 * y01 + (z[i + 1] & 0xffffffffL);
            z[i + 1] = (int) c;
            c >>>= 32;
            c += x0 * y02 + (z[i + 2] & 0xffffffffL);
            z[i + 2] = (int) c;
            c >>>= 32;
            c += x0 * y03 + (z[i + 3] & 0xffffffffL);
            z[i + 3] = (int) c;
            c >>>= 32;
            c += x0 * y04 + (z[i + 4] & 0xffffffffL);
            z[i + 4] = (int) c;
            c >>>= 32;
            // The top slot of each row also takes the carry saved from the previous row, and its
            // own overflow becomes l for the next row, so no spill past z[i+5] is lost.
            c += l + (z[i + 5] & 0xffffffffL);
            z[i + 5] = (int) c;
            l = c >>> 32;
        }

        return (int) l;
    }

    public static void setZero(int[] z) {
        z[0] = 0;
        z[1] = 0;
        z[2] = 0;
        z[3] = 0;
        z[4] = 0;
    }

    /**
     * Computes y = y - x in place and returns -1 if the result wrapped below zero, else 0.
     */
    public static int subtractInPlace(int[] x, int[] y) {
        long l = 0L;
        l += ((y[0] & 0xffffffffL) - (x[0] & 0xffffffffL));
        y[0] = (int) l;
        // The signed shift keeps a borrow as -1, which subtracts one from the next word; for
        // example, y[0] = 0 and x[0] = 1 leave y[0] = 0xffffffff and l = -1.
        l >>= 32;
        l += ((y[1] & 0xffffffffL) - (x[1] & 0xffffffffL));
        y[1] = (int) l;
        l >>= 32;
        l += ((y[2] & 0xffffffffL) - (x[2] & 0xffffffffL));
        y[2] = (int) l;
        l >>= 32;
        l += ((y[3] & 0xffffffffL) - (x[3] & 0xffffffffL));
        y[3] = (int) l;
        l >>= 32;
        l += ((y[4] & 0xffffffffL) - (x[4] & 0xffffffffL));
        y[4] = (int) l;
        l >>= 32;
        return (int) l;
    }

    public static boolean isOne(int[] x) {
        if (x[0] != 1) {
            return false;
        }
        for (int i = 1; i < 5; ++i) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGreaterOrEqual(int[] x, int[] y) {
        for (int i = 4; i >= 0; --i) {
            // Flipping the sign bit maps unsigned order onto signed order: 0xffffffff becomes
            // 0x7fffffff and 1 becomes 0x80000001, so the larger unsigned word still compares
            // larger. Words are compared from the most significant down, and equal numbers return
            // true.
            int x_i = x[i] ^ Integer.MIN_VALUE;
            int y_i = y[i] ^ Integer.MIN_VALUE;
            if (x_i < y_i) {
                return false;
            }
            if (x_i > y_i) {
                return true;
            }
        }
        return true;
    }

    /**
     * Computes z = x - y mod 2^160 and returns the borrow as 0 or -1, using the same signed carry
     * chain as subtractInPlace.
     */
    public static int subtract(int[] x, int[] y, int[] z) {
        long l = 0L;
        l += ((x[0] & 0xffffffffL) - (y[0] & 0xffffffffL));
        z[0] = (int) l;
        l >>= 32;
        l += ((x[1] & 0xffffffffL) - (y[1] & 0xffffffffL));
        z[1] = (int) l;
        l >>= 32;
        l += ((x[2] & 0xffffffffL) - (y[2] & 0xffffffffL));
        z[2] = (int) l;
        l >>= 32;
        l += ((x[3] & 0xffffffffL) - (y[3] & 0xffffffffL));
        z[3] = (int) l;
        l >>= 32;
        l += ((x[4] & 0xffffffffL) - (y[4] & 0xffffffffL));
        z[4] = (int) l;
        l >>= 32;
        return (int) l;
    }

    /**
     * Computes z = x + y + z. Three full words plus a carry can reach 3 * 0xffffffff + 2, so the
     * returned carry ranges from 0 to 2.
     */
    public static int addAccumulate(int[] x, int[] y, int[] z) {
        long l = 0L;
        l += ((x[0] & 0xffffffffL) + (y[0] & 0xffffffffL) + (z[0] & 0xffffffffL));
        z[0] = (int) l;
        l >>>= 32;
        l += ((x[1] & 0xffffffffL) + (y[1] & 0xffffffffL) + (z[1] & 0xffffffffL));
        z[1] = (int) l;
        l >>>= 32;
        l += ((x[2] & 0xffffffffL) + (y[2] & 0xffffffffL) + (z[2] & 0xffffffffL));
        z[2] = (int) l;
        l >>>= 32;
        l += ((x[3] & 0xffffffffL) + (y[3] & 0xffffffffL) + (z[3] & 0xffffffffL));
        z[3] = (int) l;
        l >>>= 32;
        l += ((x[4] & 0xffffffffL) + (y[4] & 0xffffffffL) + (z[4] & 0xffffffffL));
        z[4] = (int) l;
        l >>>= 32;
        return (int) l;
    }

    public static BigInteger toBigInteger(int[] x) {
        byte[] bs = new byte[20];
        for (int i = 0; i < 5; ++i) {
            int x_i = x[i];
            if (x_i != 0) {
                // The offset parses as (4 - i) << 2 because subtraction binds tighter than the
                // shift, which places word 0 in bytes 16..19 of the big-endian buffer. Zero words
                // are skipped because the array starts zeroed, and signum 1 keeps a set top bit
                // from making the value negative.
                BigEndianCodec.writeInt(x_i, bs, 4 - i << 2);
            }
        }
        return new BigInteger(1, bs);
    }

    public static int[] fromBigInteger(BigInteger x) {
        // Rejects negatives and values over 160 bits, which also limits the loop below to at most
        // five iterations; intValue takes the low 32 bits each time.
        if (x.signum() < 0 || x.bitLength() > 160) {
            throw new IllegalArgumentException();
        }
        int[] z = new int[5];
        int i = 0;
        while (x.signum() != 0) {
            z[i++] = x.intValue();
            x = x.shiftRight(32);
        }
        return z;
    }

    public static boolean equals(int[] x, int[] y) {
        for (int i = 4; i >= 0; --i) {
            if (x[i] != y[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean isZero(int[] x) {
        for (int i = 0; i < 5; ++i) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the full 10-word product x * y into zz. The first row assigns zz[0..5] outright, so
     * zz needs no clearing beforehand, and later rows add into what is already there. Each step
     * fits in a long because 0xffffffff squared plus two more 32-bit words is 2^64 - 1 as an
     * unsigned value, which >>> reads as unsigned.
     */
    public static void multiply(int[] x, int[] y, int[] zz) {
        long y00 = y[0] & 0xffffffffL;
        long y01 = y[1] & 0xffffffffL;
        long y02 = y[2] & 0xffffffffL;
        long y03 = y[3] & 0xffffffffL;
        long y04 = y[4] & 0xffffffffL;

        {
            long x0 = x[0] & 0xffffffffL;
            long c = 0L;
            c += x0 * y00;
            zz[0] = (int) c;
            c >>>= 32;
            c += x0 * y01;
            zz[1] = (int) c;
            c >>>= 32;
            c += x0 * y02;
            zz[2] = (int) c;
            c >>>= 32;
            c += x0 * y03;
            zz[3] = (int) c;
            c >>>= 32;
            c += x0 * y04;
            zz[4] = (int) c;
            c >>>= 32;
            zz[5] = (int) c;
        }

        for (int i = 1; i < 5; ++i) {

            long x1 = x[i] & 0xffffffffL;
            long c = 0L;
            c += x1 * y00 + (zz[i + 0] & 0xffffffffL);
            zz[i + 0] = (int) c;
            c >>>= 32;
            c += x1 * y01 + (zz[i + 1] & 0xffffffffL);
            zz[i + 1] = (int) c;
            c >>>= 32;
            c += x1 * y02 + (zz[i + 2] & 0xffffffffL);
            zz[i + 2] = (int) c;
            c >>>= 32;
            c += x1 * y03 + (zz[i + 3] & 0xffffffffL);
            zz[i + 3] = (int) c;
            c >>>= 32;
            c += x1 * y04 + (zz[i + 4] & 0xffffffffL);
            zz[i + 4] = (int) c;
            c >>>= 32;
            zz[i + 5] = (int) c;
        }
    }

    /**
     * Writes x squared into the 10-word zz. Each cross product x[i]*x[j] with i < j is computed
     * once, and the whole partial result is doubled by one-bit left shifts as each output word is
     * finished.
     */
    public static void square(int[] x, int[] zz) {
        long v0 = x[0] & 0xffffffffL;

        // halved squares of the upper words; the doubling happens when the cross products are folded in
        int k = 10, extra = 0;
        for (int i = 4; i > 0; --i) {
            long v = x[i] & 0xffffffffL;
            v *= v;
            zz[--k] = (extra << 31) | (int) (v >>> 33);
            zz[--k] = (int) (v >>> 1);
            extra = (int) v;
        }

        {
            long p = v0 * v0;
            // The low word of x[0] squared is stored without halving. Its upper half enters c1
            // halved as p >>> 33, and the bit dropped there is put back into zz[1] from p >>> 32.
            zz[0] = (int) p;

            long v1 = x[1] & 0xffffffffL;
            long z2 = zz[2] & 0xffffffffL;
            long c1 = (((extra << 31) & 0xffffffffL) | (p >>> 33)) + v1 * v0;
            int w1 = (int) c1;
            zz[1] = (w1 << 1) | ((int) (p >>> 32) & 1);

            long v2 = x[2] & 0xffffffffL;
            int z3 = zz[3];
            int z4 = zz[4];
            long c2 = z2 + (c1 >>> 32) + v2 * v0;
            int w2 = (int) c2;
            zz[2] = (w2 << 1) | (w1 >>> 31);
            long c3 = (z3 & 0xffffffffL) + ((c2 >>> 32) + v2 * v1);
            long c4 = (z4 & 0xffffffffL) + (c3 >>> 32);

            long v3 = x[3] & 0xffffffffL;
            long c5 = (zz[5] & 0xffffffffL) + (c4 >>> 32);
            int z6 = zz[6];
            long d3 = (c3 & 0xffffffffL) + v3 * v0;
            int w3 = (int) d3;
            zz[3] = (w3 << 1) | (w2 >>> 31);
            long d4 = (c4 & 0xffffffffL) + ((d3 >>> 32) + v3 * v1);
            long d5 = (c5 & 0xffffffffL) + ((d4 >>> 32) + v3 * v2);
            long d6 = (z6 & 0xffffffffL) + (c5 >>> 32) + (d5 >>> 32);

            long v4 = x[4] & 0xffffffffL;
            long d7 = (zz[7] & 0xffffffffL) + (d6 >>> 32);
            int z8 = zz[8];
            long e4 = (d4 & 0xffffffffL) + v0 * v4;
            int w4 = (int) e4;
            zz[4] = (w4 << 1) | (w3 >>> 31);
            long e5 = (d5 & 0xffffffffL) + ((e4 >>> 32) + v4 * v1);
            long e6 = (d6 & 0xffffffffL) + ((e5 >>> 32) + v4 * v2);
            long e7 = (d7 & 0xffffffffL) + ((e6 >>> 32) + v4 * v3);
            long e8 = (z8 & 0xffffffffL) + (d7 >>> 32) + (e7 >>> 32);

            int w5 = (int) e5;
            zz[5] = (w4 >>> 31) | (w5 << 1);
            int w6 = (int) e6;
            zz[6] = (w5 >>> 31) | (w6 << 1);
            int w7 = (int) e7;
            zz[7] = (w6 >>> 31) | (w7 << 1);
            int w8 = (int) e8;
            zz[8] = (w7 >>> 31) | (w8 << 1);
            // The last word takes the carry out of e8 before it is shifted. The bit shifted out of
            // zz[9] is dropped because the square of a 160-bit value fits in 320 bits.
            zz[9] = (w8 >>> 31) | ((zz[9] + (int) (e8 >>> 32)) << 1);
        }

    }

}
