package app.codec;

import java.math.BigInteger;

public final class CurveDomainParams extends RsaKeyParameters {
    private BigInteger modulus;
    private BigInteger g;
    private BigInteger cofactor;
    private BigInteger seed;
    private BigInteger h;
    private BigInteger order;

    public CurveDomainParams(
        BigInteger a,
        BigInteger modulus,
        BigInteger b,
        BigInteger g,
        BigInteger cofactor,
        BigInteger seed,
        BigInteger h,
        BigInteger order) {
        // Argument order is a, modulus, b, g, cofactor, seed, h, order. All are BigInteger, so a
        // swapped argument still compiles.
        super(true, a, b);
        this.modulus = modulus;
        this.g = g;
        this.cofactor = cofactor;
        this.seed = seed;
        this.h = h;
        this.order = order;
    }

    public final BigInteger getPublicExponent() {
        return modulus;
    }

    public final BigInteger getPrivateExponent() {
        return getExponent();
    }

    public final BigInteger getG() {
        return g;
    }

    public final BigInteger getH() {
        return h;
    }

    public final BigInteger getSeed() {
        return seed;
    }

    public final BigInteger getOrder() {
        return order;
    }

    public final BigInteger getCofactor() {
        return cofactor;
    }
}
