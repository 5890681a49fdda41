/*
 * Carries out GF(2^m) arithmetic by converting word arrays to BigInteger, doing carry-less
 * multiplication and reduction through WordArith, and writing the result back with set64. Only
 * add, addBothTo and addOne work on the words directly. sqrt and invert go through a
 * FieldElement.BinaryFieldElement built from the same polynomial. Reduced values use n words and
 * unreduced products nw words, and callers supply arrays of those lengths.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic in one GF(2^m), with reduction polynomial t^m + t^k3 + t^k2 + t^k1 + 1 (a trinomial when k2 and k3
 * are 0), on elements of n long words and unreduced products of nw words; the per-field classes hold one each.
 */
final class BinaryFieldWords {
    private final int m;
    private final int k1;
    private final int k2;
    private final int k3;
    private final int n;
    private final int nw;

    BinaryFieldWords(int m, int k1, int k2, int k3, int n, int nw) {
        this.m = m;
        this.k1 = k1;
        this.k2 = k2;
        this.k3 = k3;
        this.n = n;
        this.nw = nw;
    }

    private BigInteger reduced(BigInteger v) {
        return WordArith.gf2Reduce(m, k1, k2, k3, v);
    }

    private FieldElement element(long[] x) {
        return new FieldElement.BinaryFieldElement(m, k1, k2, k3, toBigInteger(x));
    }

    private BigInteger wide(long[] zz) {
        return WordArith.toBigInteger(nw, zz);
    }

    /** x reduced, as n words. */
    long[] fromBigInteger(BigInteger x) {
        long[] z = new long[n];
        // The value is reduced before set64 writes it, so even an x wider than m bits fits in n
        // words.
        WordArith.set64(n, reduced(x), z);
        return z;
    }

    BigInteger toBigInteger(long[] x) {
        return WordArith.toBigInteger(n, x);
    }

    /** z = x + y */
    void add(long[] x, long[] y, long[] z) {
        for (int i = 0; i < n; ++i) {
            // Coefficients are bits, so addition is XOR with no carries; z may be the same array
            // as x or y.
            z[i] = x[i] ^ y[i];
        }
    }

    /** z += x + y */
    void addBothTo(long[] x, long[] y, long[] z) {
        for (int i = 0; i < n; ++i) {
            z[i] ^= x[i] ^ y[i];
        }
    }

    /** z = x + 1 */
    void addOne(long[] x, long[] z) {
        System.arraycopy(x, 0, z, 0, n);
        // Adding 1 flips only the constant-term bit, bit 0 of word 0.
        z[0] ^= 1L;
    }

    /** z = x·y */
    void multiply(long[] x, long[] y, long[] z) {
        // The product is reduced before it is written, so it fits n words. Both inputs are read
        // into BigIntegers first, so z may alias x or y.
        WordArith.set64(n, reduced(WordArith.clmul(toBigInteger(x), toBigInteger(y))), z);
    }

    /** z = x² */
    void square(long[] x, long[] z) {
        multiply(x, x, z);
    }

    /** z = the square root of x */
    void sqrt(long[] x, long[] z) {
        WordArith.set64(n, element(x).sqrt().toBigInteger(), z);
    }

    /** z = x^−1; x must be non-zero */
    void invert(long[] x, long[] z) {
        WordArith.set64(n, element(x).invert().toBigInteger(), z);
    }

    /** zz += x·y unreduced */
    void multiplyAddTo(long[] x, long[] y, long[] zz) {
        // XOR adds the new product to the accumulator. Both fit nw words, so the sum stays
        // unreduced until reduce is called.
        WordArith.set64(nw, wide(zz).xor(WordArith.clmul(toBigInteger(x), toBigInteger(y))), zz);
    }

    /** zz = x² unreduced */
    void squareWide(long[] x, long[] zz) {
        BigInteger v = toBigInteger(x);
        WordArith.set64(nw, WordArith.clmul(v, v), zz);
    }

    /** z = zz reduced */
    void reduce(long[] zz, long[] z) {
        WordArith.set64(n, reduced(wide(zz)), z);
    }

    /** A copy of x. */
    long[] copy(long[] x) {
        // copyOf with length n truncates a longer array or pads a shorter one with zeros.
        return java.util.Arrays.copyOf(x, n);
    }

    boolean isZero(long[] x) {
        return WordArith.isZero(n, x);
    }

    boolean isOne(long[] x) {
        return WordArith.isOne(n, x);
    }

    boolean isEqual(long[] x, long[] y) {
        return WordArith.eq(n, x, y);
    }
}
