/*
 * Holds fixed elliptic-curve parameters, all final and set once by the constructor: a prime, a
 * seed, the two curve coefficients, a base point's two coordinates, an order, a cofactor and an
 * int of flags.
 */
package app.codec;

import java.math.BigInteger;

public final class CurveParams {
    protected final BigInteger prime;

    protected final BigInteger seed;

    protected final BigInteger curveA;

    protected final BigInteger curveB;

    protected final BigInteger baseX;

    protected final BigInteger baseY;

    protected final BigInteger order;

    protected final BigInteger cofactor;

    protected final int flags;

    /**
     * Both arrays are checked before any field is assigned, so a null, short or null-holding pair
     * throws IllegalArgumentException and no object results; elements 0 and 1 of the first array
     * become curveA and curveB, those of the second become baseX and baseY.
     */
    public CurveParams(BigInteger bigInteger, BigInteger bigInteger2, BigInteger[] bigIntegerArr, BigInteger[] bigIntegerArr2, BigInteger bigInteger3, BigInteger bigInteger4, int i) {
        checkPair(bigIntegerArr, "v1");
        checkPair(bigIntegerArr2, "v2");
        prime = bigInteger;
        seed = bigInteger2;
        curveA = bigIntegerArr[0];
        curveB = bigIntegerArr[1];
        baseX = bigIntegerArr2[0];
        baseY = bigIntegerArr2[1];
        order = bigInteger3;
        cofactor = bigInteger4;
        flags = i;
    }

    private static void checkPair(BigInteger[] bigIntegerArr, String str) {
        if (bigIntegerArr == null || bigIntegerArr.length != 2 || bigIntegerArr[0] == null || bigIntegerArr[1] == null) {
            throw new IllegalArgumentException("'" + str + "' must consist of exactly 2 (non-null) values");
        }
    }

    public final BigInteger getPrime() {
        return prime;
    }
}
