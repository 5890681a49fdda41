/*
 * Holds the value x together with its DomainParameters, passing true as the
 * AsymmetricKeyParameters flag.
 */
package app.codec;

import java.math.BigInteger;

/**
 * A Diffie-Hellman private key: x over its domain parameters (the PKCS #3 private value).
 */
public final class DhPublicKeyParams extends AsymmetricKeyParameters {
    private final BigInteger x;

    public DhPublicKeyParams(BigInteger x, DomainParameters parameters) {
        super(true, parameters);
        this.x = x;
    }

    public final BigInteger getX() {
        return x;
    }
}
