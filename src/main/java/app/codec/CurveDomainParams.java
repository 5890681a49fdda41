package app.codec;

import java.math.BigInteger;

/**
 * Stores the parts of an RSA private key in Chinese-remainder form. The modulus and the private
 * exponent go to the superclass with the flag true, while the public exponent, both primes, their
 * exponents and the coefficient are kept in this class. Every getter returns the stored reference
 * unchanged.
 */
public final class CurveDomainParams extends RsaKeyParameters {
    private BigInteger publicExponent;
    private BigInteger primeP;
    private BigInteger primeQ;
    private BigInteger primeExponentP;
    private BigInteger primeExponentQ;
    private BigInteger crtCoefficient;

    public CurveDomainParams(
        BigInteger modulus,
        BigInteger publicExponent,
        BigInteger privateExponent,
        BigInteger primeP,
        BigInteger primeQ,
        BigInteger primeExponentP,
        BigInteger primeExponentQ,
        BigInteger crtCoefficient) {
        // Argument order is modulus, publicExponent, privateExponent, primeP, primeQ,
        // primeExponentP, primeExponentQ, crtCoefficient. All are BigInteger, so a
        // swapped argument still compiles.
        super(true, modulus, privateExponent);
        // Only the modulus and the private exponent reach the superclass, so these six values
        // exist only in this class.
        this.publicExponent = publicExponent;
        this.primeP = primeP;
        this.primeQ = primeQ;
        this.primeExponentP = primeExponentP;
        this.primeExponentQ = primeExponentQ;
        this.crtCoefficient = crtCoefficient;
    }

    public final BigInteger getPublicExponent() {
        return publicExponent;
    }

    /**
     * The private exponent has no field here; it is read back through the superclass's
     * getExponent().
     */
    public final BigInteger getPrivateExponent() {
        return getExponent();
    }

    public final BigInteger getPrimeP() {
        return primeP;
    }

    public final BigInteger getPrimeExponentQ() {
        return primeExponentQ;
    }

    public final BigInteger getPrimeExponentP() {
        return primeExponentP;
    }

    public final BigInteger getCrtCoefficient() {
        return crtCoefficient;
    }

    public final BigInteger getPrimeQ() {
        return primeQ;
    }
}
