/*
 * Inverts a word-array field element modulo p by turning both arrays into BigInteger values,
 * calling modInverse, and writing the result back as words. All three arrays are read or written
 * over p.length words.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Modular inversion for the word-array field elements: p, x and z are little-endian arrays of
 * 32-bit words of the same length.
 */
public final class Mod {
    private Mod() {
    }

    /**
     * z = x^−1 mod p; x must be non-zero modulo p.
     */
    public static void invert(int[] p, int[] x, int[] z) {
        int len = p.length;
        BigInteger modulus = WordArith.toBigInteger(len, p);
        // x is reduced first, so an x that is a non-zero multiple of p is treated as zero and
        // rejected.
        BigInteger value = WordArith.toBigInteger(len, x).mod(modulus);
        if (value.signum() == 0) {
            throw new IllegalArgumentException("'x' cannot be 0");
        }
        int[] r = WordArith.fromBigInteger(len, value.modInverse(modulus));
        // The result is built in a fresh array and copied only at the end, so z may be the same
        // array as x or p.
        System.arraycopy(r, 0, z, 0, len);
    }
}
