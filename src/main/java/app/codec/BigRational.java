/*
 * Stores a numerator and denominator pair as BigIntegers with value-style equality and hashing.
 * The public constructor delegates to a private one that keeps both parts as given and sets scale
 * to zero.
 */
package app.codec;

import java.math.BigInteger;

public final class BigRational implements Marker {
    private BigInteger denominator;
    private BigInteger numerator;
    private int scale;

    public BigRational(BigInteger numerator, BigInteger denominator) {
        this(numerator, denominator, (byte) 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BigRational))
            return false;
        BigRational bigRational = (BigRational) obj;
        // The stored parts are compared as given, so 1/2 and 2/4 are unequal.
        return bigRational.numerator.equals(numerator) && bigRational.denominator.equals(denominator) && bigRational.scale == scale;
    }

    @Override
    public final int hashCode() {
        return (numerator.hashCode() ^ denominator.hashCode()) + scale;
    }

    private BigRational(BigInteger numerator, BigInteger denominator, byte reduce) {
        this.denominator = denominator;
        this.numerator = numerator;
        scale = 0;
    }
}
