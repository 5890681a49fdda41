/*
 * Wraps a BigInteger together with a BigRational that is passed to the ValueWrapper constructor.
 * Equality and hashing use the integer plus whatever ValueWrapper compares.
 */
package app.codec;

import java.math.BigInteger;

public final class BigIntegerParams extends ValueWrapper {
    private BigInteger integer;

    public BigIntegerParams(BigInteger integer, BigRational extra) {
        super(false, extra);
        this.integer = integer;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof BigIntegerParams)) {
            return false;
        }
        BigIntegerParams that = (BigIntegerParams) other;
        if (!that.integer.equals(this.integer)) {
            return false;
        }
        // The ValueWrapper part is checked only after the integers match, so two instances are
        // equal only when both parts agree.
        return super.equals(other);
    }

    @Override
    public final int hashCode() {
        // XOR of both hashes keeps hashCode consistent with equals, which compares both parts.
        return this.integer.hashCode() ^ super.hashCode();
    }
}
