/*
 * Carries a modulus and a public exponent in final public fields, with no checks on either value.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An RSA public key: the modulus and the public exponent.
 */
public final class RsaParameters {
    public final BigInteger modulus;
    public final BigInteger exponent;

    public RsaParameters(BigInteger modulus, BigInteger exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
    }
}
