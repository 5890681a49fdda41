/*
 * Holds the RSA modulus and exponent that RsaDigestSigner uses, raising blocks to getExponent
 * modulo getModulus. The private flag goes to AsymmetricKeyParams; this class never checks either
 * value.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An RSA key as modulus and exponent: the public exponent for a public key, the private exponent
 * for a private key.
 */
public class RsaKeyParameters extends AsymmetricKeyParams {
    private final BigInteger modulus;
    private final BigInteger exponent;

    public RsaKeyParameters(boolean privateKey, BigInteger modulus, BigInteger exponent) {
        super(privateKey);
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public final BigInteger getModulus() {
        return modulus;
    }

    public final BigInteger getExponent() {
        return exponent;
    }
}
