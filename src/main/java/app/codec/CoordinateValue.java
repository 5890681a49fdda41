/*
 * Describes a finite field by two numbers: intValue gives the dimension and toBigInteger the
 * characteristic. GF(2^163) is (2, 163) and GF(p) is (p, 1).
 */
package app.codec;

import java.math.BigInteger;

/**
 * The finite field a curve is defined over: its characteristic and its dimension over the prime
 * field (1 for a prime field GF(p), m for a binary field GF(2^m)).
 */
public class CoordinateValue implements IntegerValue {
    private final BigInteger characteristic;
    private final int dimension;

    public CoordinateValue(BigInteger characteristic, int dimension) {
        this.characteristic = characteristic;
        this.dimension = dimension;
    }

    /** The dimension over the prime subfield. */
    @Override
    public int intValue() {
        return dimension;
    }

    /** The characteristic of the field. */
    @Override
    public BigInteger toBigInteger() {
        return characteristic;
    }

    /**
     * Two values are equal only when both dimension and characteristic match, and hashCode XORs
     * the same two, so equal values hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CoordinateValue)) {
            return false;
        }
        CoordinateValue other = (CoordinateValue) obj;
        return dimension == other.dimension && characteristic.equals(other.characteristic);
    }

    @Override
    public int hashCode() {
        return characteristic.hashCode() ^ dimension;
    }
}
