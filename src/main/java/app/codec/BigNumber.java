package app.codec;

import java.math.BigInteger;

/**
 * Represents base interface for classes holding big integer values.
 */
public interface BigNumber
{
    /**
     * Converts the current number holder into BigInteger.
     */
    BigInteger toBigInteger();

    /**
     * Int view of the held value. Use toBigInteger when the value may not fit.
     */
    int intValue();
}
