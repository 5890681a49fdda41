/*
 * Pairs a BigInteger with a wrapped BigRational as a ValueWrapper; the BigInteger takes part in
 * equality and alone drives the hash.
 */
package app.codec;

import java.math.BigInteger;

public final class BigIntegerParameter extends ValueWrapper
{
    private BigInteger number;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BigIntegerParameter))
            return false;
        BigIntegerParameter o = (BigIntegerParameter)obj;
        // Compares number first and then defers to ValueWrapper's equality; hashCode uses only
        // number, which stays consistent because objects that are equal share it.
        if (!o.number.equals(number))
            return false;
        return super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return number.hashCode();
    }

    public BigIntegerParameter(BigInteger number, BigRational wrapped) {
        super(true, wrapped);
        this.number = number;
    }
}
