/*
 * BigInteger constants shared through the interface, so the curve code can name small values such
 * as ONE or FOUR instead of building them each time.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Small integer constants used by the elliptic-curve code (field characteristic checks, the
 * coordinate of a fresh affine point, the curve coefficient 0).
 */
public interface CoordinateSystem {
    BigInteger ZERO = BigInteger.ZERO;
    BigInteger ONE = BigInteger.ONE;
    BigInteger TWO = BigInteger.valueOf(2);
    BigInteger THREE = BigInteger.valueOf(3);
    BigInteger FOUR = BigInteger.valueOf(4);
    BigInteger EIGHT = BigInteger.valueOf(8);
}
