/*
 * Arithmetic modulo p = 2^255 − 19 on eight little-endian 32-bit limbs, with sixteen-limb arrays
 * for full products. multiply and the squaring methods form a 512-bit product through BigIntUtil
 * and fold it back in reduceWide, using 2^255 ≡ 19 (mod p). Sums and differences are corrected by
 * at most one subtraction or addition of p. Results go into arrays supplied by the caller.
 */
package app.codec;

import java.math.BigInteger;

public final class Curve25519Field {
    /**
     * p with the least significant limb first: 2^32 − 19 at the bottom and 0x7FFFFFFF on top.
     */
    static final int[] prime = {-19, -1, -1, -1, -1, -1, -1, Integer.MAX_VALUE};
    /**
     * p squared in sixteen limbs, the bound at which multiplyAddToWide subtracts from its
     * accumulator.
     */
    private static final int[] wrapLimbs = {361, 0, 0, 0, 0, 0, 0, 0, -19, -1, -1, -1, -1, -1, -1, 1073741823};

    public static void shiftLeft1Reduce(int hi, int[] z) {
        int zc = z[7];
        // Bits at 2^255 and above (the top bit of zc, plus hi as a further word) become that
        // multiple of 19, added from limb 0 upward while z[7] keeps its low 31 bits; e.g. hi = 1
        // with the top bit set adds 3 × 19 = 57.
        z[7] = BigNatMath.addIntWithCarry(7, ((zc >>> 31) | (hi << 1)) * 19, z) + (zc & Integer.MAX_VALUE);
        if (BigIntUtil.isGreaterOrEqual(z, prime)) {
            addReduce(z);
        }
    }

    public static void twice(int[] x, int[] z) {
        BigNatMath.shiftLeftInto(8, x, 0, z);
        if (BigIntUtil.isGreaterOrEqual(z, prime)) {
            addReduce(z);
        }
    }

    public static void squareN(int[] x, int n, int[] z) {
        // The first squaring comes before the loop, so n = 3 squares three times to give x^8, and
        // any n ≤ 1 squares once.
        int[] tt = new int[16];
        BigIntUtil.squareWide(x, tt);
        reduceWide(tt, z);
        while (true) {
            n--;
            if (n > 0) {
                BigIntUtil.squareWide(z, tt);
                reduceWide(tt, z);
            } else {
                return;
            }
        }
    }

    public static int[] fromBigInteger(BigInteger x) {
        int[] z = BigIntUtil.toIntArray(x);
        while (BigIntUtil.isGreaterOrEqual(z, prime)) {
            BigIntUtil.subtractFrom(prime, z);
        }
        return z;
    }

    public static void reduceWide(int[] x, int[] z) {
        int x7 = x[7];
        int z0 = x7;
        // Builds z = x >> 255: each limb joins the top bit of x[i + 7] with the low 31 bits of x[i
        // + 8].
        for (int i = 0; i < 8; i++) {
            int z1 = x[i + 8];
            z[i + 0] = (z0 >>> 31) | (z1 << 1);
            z0 = z1;
        }
        // Adds 19 × (x >> 255) to x mod 2^256 limb by limb in longs, so bit 255 of x, kept in x7,
        // is counted twice.
        long c = 0 + ((z[0] & 4294967295L) * 19) + (x[0] & 4294967295L);
        z[0] = (int) c;
        long c2 = (c >>> 32) + ((z[1] & 4294967295L) * 19) + (x[1] & 4294967295L);
        z[1] = (int) c2;
        long c3 = (c2 >>> 32) + ((z[2] & 4294967295L) * 19) + (x[2] & 4294967295L);
        z[2] = (int) c3;
        long c4 = (c3 >>> 32) + ((z[3] & 4294967295L) * 19) + (x[3] & 4294967295L);
        z[3] = (int) c4;
        long c5 = (c4 >>> 32) + ((z[4] & 4294967295L) * 19) + (x[4] & 4294967295L);
        z[4] = (int) c5;
        long c6 = (c5 >>> 32) + ((z[5] & 4294967295L) * 19) + (x[5] & 4294967295L);
        z[5] = (int) c6;
        long c7 = (c6 >>> 32) + ((z[6] & 4294967295L) * 19) + (x[6] & 4294967295L);
        z[6] = (int) c7;
        long c8 = (c7 >>> 32) + ((z[7] & 4294967295L) * 19) + (x[7] & 4294967295L);
        z[7] = (int) c8;
        int c9 = z[7];
        // Folds the final carry and the new top bit back as multiples of 19, subtracting the
        // doubled bit taken from x7; z[7] keeps 31 bits.
        z[7] = (c9 & Integer.MAX_VALUE) + BigNatMath.addIntWithCarry(7, (((((int) (c8 >>> 32)) << 1) + ((c9 >>> 31) - (x7 >>> 31))) * 19), z);
        if (BigIntUtil.isGreaterOrEqual(z, prime)) {
            addReduce(z);
        }
    }

    public static void squareTo(int[] x, int[] z) {
        int[] tt = new int[16];
        BigIntUtil.squareWide(x, tt);
        reduceWide(tt, z);
    }

    public static void addOne(int[] x, int[] z) {
        BigNatMath.incrementCopy(8, x, z);
        if (BigIntUtil.isGreaterOrEqual(z, prime)) {
            addReduce(z);
        }
    }

    public static void add(int[] x, int[] y, int[] z) {
        BigIntUtil.add(x, y, z);
        if (BigIntUtil.isGreaterOrEqual(z, prime)) {
            addReduce(z);
        }
    }

    public static void multiplyAddToWide(int[] x, int[] y, int[] z) {
        BigIntUtil.multiplyAddTo(x, y, z);
        // At or above p^2 = 2^510 − 19·2^256 + 361, it subtracts p^2 as 361 from limb 0, 19 added
        // at limb 8, and 2^30 from the top limb, each with its own borrow or carry.
        if (BigNatMath.isGreaterOrEqual(16, z, wrapLimbs)) {
            long c = (z[0] & 4294967295L) - (wrapLimbs[0] & 4294967295L);
            z[0] = (int) c;
            long c2 = c >> 32;
            if (c2 != 0) {
                c2 = BigNatMath.decrementFrom(8, z, 1);
            }
            long c3 = c2 + (z[8] & 4294967295L) + 19;
            z[8] = (int) c3;
            long c4 = c3 >> 32;
            if (c4 != 0) {
                c4 = BigNatMath.incrementFrom(15, z, 9);
            }
            z[15] = (int) (c4 + (z[15] & 4294967295L) - ((wrapLimbs[15] + 1) & 4294967295L));
        }
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        // A borrow means the difference wrapped by 2^256, so p is added back as −19 at limb 0 and
        // +2^31 at the top limb.
        if (BigIntUtil.subtract(x, y, z) != 0) {
            long c = (z[0] & 4294967295L) - 19;
            z[0] = (int) c;
            long c2 = c >> 32;
            if (c2 != 0) {
                c2 = BigNatMath.decrementFrom(7, z, 1);
            }
            long c3 = (4294967295L & z[7]) + c2 + 2147483648L;
            z[7] = (int) c3;
        }
    }

    /**
     * Subtracts p modulo 2^256 by adding 19 and then 2^255, which is 2^31 in the top limb.
     */
    private static int addReduce(int[] z) {
        long c = (z[0] & 4294967295L) + 19;
        z[0] = (int) c;
        long c2 = c >> 32;
        if (c2 != 0) {
            c2 = BigNatMath.incrementFrom(7, z, 1);
        }
        long c3 = c2 + (z[7] & 4294967295L) + Integer.MIN_VALUE;
        z[7] = (int) c3;
        return (int) (c3 >> 32);
    }

    public static void negate(int[] x, int[] z) {
        // Zero maps to zero rather than to p, so the result stays below p.
        if (BigIntUtil.isZero(x)) {
            BigIntUtil.setZero(z);
        } else {
            BigIntUtil.subtract(prime, x, z);
        }
    }

    public static void multiply(int[] a, int[] b, int[] z) {
        int[] pp = new int[16];
        BigIntUtil.multiplyWide(a, b, pp);
        reduceWide(pp, z);
    }
}
