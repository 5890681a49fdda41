/*
 * Helpers for non-negative BigIntegers: one builds a value from an unsigned byte slice, and one
 * draws a random value in an inclusive range by rejection sampling.
 */
package app.codec;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class BigIntegers {
    private static final BigInteger ZERO = BigInteger.valueOf(0L);

    public static BigInteger unsignedFromBytes(byte[] buf, int offset, int length) {
        // The slice is copied only when it is not the whole array, and a length of 0 gives zero.
        if (offset != 0 || length != buf.length) {
            byte[] copy = new byte[length];
            System.arraycopy(buf, offset, copy, 0, length);
            buf = copy;
        }
        return new BigInteger(1, buf);
    }

    public static BigInteger randomInRange(BigInteger min, BigInteger max, SecureRandom random) {
        int cmp = min.compareTo(max);
        if (cmp >= 0) {
            if (cmp > 0) {
                throw new IllegalArgumentException("'min' may not be greater than 'max'");
            }
            return min;
        }
        // When min is large relative to max, sampling [0, max-min] and adding min avoids rejecting
        // most draws.
        if (min.bitLength() > max.bitLength() / 2) {
            return randomInRange(ZERO, max.subtract(min), random).add(min);
        }
        for (int attempt = 0; attempt < 1000; attempt++) {
            BigInteger candidate = new BigInteger(max.bitLength(), random);
            if (candidate.compareTo(min) >= 0 && candidate.compareTo(max) <= 0) {
                return candidate;
            }
        }
        // After 1000 rejections, this draws one bit fewer than max-min needs and adds min; for min
        // 3 and max 10 that is 2 bits, giving 3 to 6, which stays in range.
        return new BigInteger(max.subtract(min).bitLength() - 1, random).add(min);
    }
}
