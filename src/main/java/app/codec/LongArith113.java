package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic in GF(2^113) with reduction polynomial t^113 + t^9 + 1, on elements of 2 long words (unreduced products: 4 words).
 */
public final class LongArith113 {
    private static final int M = 113;
    private static final int K1 = 9;
    private static final int K2 = 0;
    private static final int K3 = 0;
    private static final int N = 2;
    private static final int NW = 4;

    private LongArith113() {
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

    /** x reduced, as 2 words. */
    public static long[] fromBigInteger(BigInteger x) {
        long[] z = new long[N];
        WordArith.set64(N, WordArith.gf2Reduce(M, K1, K2, K3, x), z);
        return z;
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

    /** z = x^−1; x must be non-zero */
    public static void invert(long[] x, long[] z) {
        WordArith.set64(N, element(x).invert().toBigInteger(), z);
    }

    /** zz += x·y unreduced (4 words) */
    public static void multiplyUnreduced(long[] x, long[] y, long[] zz) {
        WordArith.set64(NW, big(zz, NW).xor(WordArith.clmul(big(x, N), big(y, N))), zz);
    }

    /** zz += x² unreduced (4 words) */
    public static void squareUnreduced(long[] x, long[] zz) {
        BigInteger v = big(x, N);
        WordArith.set64(NW, big(zz, NW).xor(WordArith.clmul(v, v)), zz);
    }

    /** z = zz reduced */
    public static void reduce(long[] zz, long[] z) {
        WordArith.set64(N, reduced(big(zz, NW)), z);
    }
    /** Whether x is zero. */
    public static boolean isZero(long[] x) {
        return WordArith.isZero(N, x);
    }
}
