/*
 * Immutable holder of one BigInteger exposed as a NumericValue. Two holders are equal when their
 * BigIntegers are equal, and the hash is the BigInteger's own hash, so equal holders always hash
 * alike.
 */
package app.codec;

import java.math.BigInteger;

final class BigIntegerValue implements NumericValue {
    protected final BigInteger value;

    BigIntegerValue(BigInteger value) {
        this.value = value;
    }

    @Override
    public final BigInteger toBigInteger() {
        return value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BigIntegerValue)) {
            return false;
        }
        return value.equals(((BigIntegerValue) obj).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final int intValue() {
        return 1;
    }
}
