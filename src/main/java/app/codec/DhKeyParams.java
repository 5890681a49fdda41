/*
 * Holds the value y together with a BigTriple of parameters, passing false as the base class's
 * flag.
 */
package app.codec;

import java.math.BigInteger;

/**
 * A DSA public key: y over the (p, q, g) parameters.
 */
public final class DhKeyParams extends BigValueBase {
    private final BigInteger y;

    public DhKeyParams(BigInteger y, BigTriple parameters) {
        super(false, parameters);
        this.y = y;
    }

    public final BigInteger getY() {
        return y;
    }
}
