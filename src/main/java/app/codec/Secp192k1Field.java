/*
 * Provides modular arithmetic over the secp192k1 prime on 6-word int arrays by passing the width
 * and PRIME to WordArith. Apart from fromBigInteger, each operation writes its result into a
 * caller-supplied z instead of allocating.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo the secp192k1 curve's (2^192 − 2^32 − 4553) prime on 6-word values, for its field elements.
 */
public final class Secp192k1Field {
    /** The field prime. */
    public static final BigInteger PRIME = BigInteger.ONE.shiftLeft(192).subtract(BigInteger.ONE.shiftLeft(32)).subtract(BigInteger.valueOf(4553));

    /** The prime as 6 little-endian words. */
    public static final int[] P = WordArith.fromBigInteger(6, PRIME);

    private Secp192k1Field() {
    }

    /** x (below p) as 6 words. */
    public static int[] fromBigInteger(BigInteger x) {
        int[] z = new int[6];
        WordArith.set(6, PRIME, x, z);
        return z;
    }

    public static void add(int[] x, int[] y, int[] z) {
        WordArith.modAdd(6, PRIME, x, y, z);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        WordArith.modSub(6, PRIME, x, y, z);
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        WordArith.modMul(6, PRIME, x, y, z);
    }

    public static void square(int[] x, int[] z) {
        WordArith.modMul(6, PRIME, x, x, z);
    }

    /** z = x^(2^n) */
    public static void squareN(int[] x, int n, int[] z) {
        // At least one squaring is always done, so n = 0 still gives x^2. For n = 3 the steps are
        // x^2, x^4 and then x^8.
        square(x, z);
        while (--n > 0) {
            square(z, z);
        }
    }

    public static void negate(int[] x, int[] z) {
        WordArith.modNeg(6, PRIME, x, z);
    }

    /** z = x + 1 */
    public static void addOne(int[] x, int[] z) {
        // The addition happens in BigInteger form rather than word by word, and the sum is passed
        // with PRIME to WordArith.set.
        WordArith.set(6, PRIME, WordArith.toBigInteger(6, x).add(BigInteger.ONE), z);
    }
}
