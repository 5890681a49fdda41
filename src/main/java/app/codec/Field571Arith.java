package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic in GF(2^571) with reduction polynomial t^571 + t^10 + t^5 + t^2 + 1, on elements of 9 long words (unreduced products: 18 words).
 */
public final class Field571Arith {
    private static final int M = 571;
    private static final int K1 = 2;
    private static final int K2 = 5;
    private static final int K3 = 10;
    private static final int N = 9;
    private static final int NW = 18;

    private Field571Arith() {
    }

    private static BigInteger big(long[] x, int len) {
        return WordArith.toBigInteger(len, x);
    }

    private static BigInteger reduced(BigInteger v) {
        return WordArith.gf2Reduce(M, K1, K2, K3, v);
    }

    private static FieldElement element(long[] x) {
        return new FieldElement.BinaryFieldElement(M, K1, K2, K3, big(x, N));
    }

    /** x reduced, as 9 words. */
    public static long[] fromBigInteger(BigInteger x) {
        long[] z = new long[N];
        WordArith.set64(N, WordArith.gf2Reduce(M, K1, K2, K3, x), z);
        return z;
    }

    /** z = x + y */
    public static void add(long[] x, long[] y, long[] z) {
        for (int i = 0; i < N; ++i) {
            z[i] = x[i] ^ y[i];
        }
    }

    /** z = x + 1 */
    public static void addOne(long[] x, long[] z) {
        System.arraycopy(x, 0, z, 0, N);
        z[0] ^= 1L;
    }

    /** z = x·y */
    public static void multiply(long[] x, long[] y, long[] z) {
        WordArith.set64(N, reduced(WordArith.clmul(big(x, N), big(y, N))), z);
    }

    /** z = x² */
    public static void square(long[] x, long[] z) {
        BigInteger v = big(x, N);
        WordArith.set64(N, reduced(WordArith.clmul(v, v)), z);
    }

    /** z = the square root of x */
    public static void sqrt(long[] x, long[] z) {
        WordArith.set64(N, element(x).sqrt().toBigInteger(), z);
    }

    /** z = x^−1; x must be non-zero */
    public static void invert(long[] x, long[] z) {
        WordArith.set64(N, element(x).invert().toBigInteger(), z);
    }

    /** zz += x·y unreduced (18 words) */
    public static void multiplyAddTo(long[] x, long[] y, long[] zz) {
        WordArith.set64(NW, big(zz, NW).xor(WordArith.clmul(big(x, N), big(y, N))), zz);
    }

    /** zz = x² unreduced (18 words) */
    public static void squareWide(long[] x, long[] zz) {
        BigInteger v = big(x, N);
        WordArith.set64(NW, WordArith.clmul(v, v), zz);
    }

    /** z = zz reduced */
    public static void reduce(long[] zz, long[] z) {
        WordArith.set64(N, reduced(big(zz, NW)), z);
    }
    /** A copy of x, the multiplicand that several products share. */
    public static long[] copy(long[] x) {
        return java.util.Arrays.copyOf(x, N);
    }
    /** zz += x² unreduced (18 words) */
    public static void squareAddTo(long[] x, long[] zz) {
        BigInteger v = big(x, N);
        WordArith.set64(NW, big(zz, NW).xor(WordArith.clmul(v, v)), zz);
    }

    /** z += x + y */
    public static void addBothTo(long[] x, long[] y, long[] z) {
        for (int i = 0; i < N; ++i) {
            z[i] ^= x[i] ^ y[i];
        }
    }
}
