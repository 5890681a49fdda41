package app.codec;

import java.math.BigInteger;

/**
 * A finite field as a number pair: its characteristic and its dimension over the prime field.
 */
public interface NumericValue {
    /** The characteristic. */
    BigInteger toBigInteger();

    /** The dimension over the prime field (1 for a prime field). */
    int intValue();
}
