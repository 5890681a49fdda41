/*
 * Holds the integers of an RSA private key read from an ASN.1 sequence and writes them back in the
 * same order. getInstance returns an existing RsaPrivateKey unchanged, returns null for null, and
 * otherwise parses through Asn1Sequence.getInstance. The private constructor reads a version that
 * must be 0 or 1, then eight integers, then an optional nested sequence kept as otherPrimes.
 * getObject rebuilds a sequence with the version first, the eight values through their getters,
 * and otherPrimes last when present.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class RsaPrivateKey extends AbstractAsn1Object {
    private BigInteger modulus;
    private BigInteger publicExponent;
    private BigInteger privateExponent;
    private BigInteger prime1;
    private BigInteger prime2;
    private BigInteger exponent1;
    private BigInteger exponent2;
    private BigInteger coefficient;
    private BigInteger version;
    /**
     * Stays null when the input sequence ends after the coefficient, and is then left out of
     * getObject's output.
     */
    private Asn1Sequence otherPrimes = null;

    public static RsaPrivateKey getInstance(Object o) {
        if (o instanceof RsaPrivateKey) {
            return (RsaPrivateKey) o;
        }
        if (o != null) {
            return new RsaPrivateKey(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    @Override
    public final Asn1Object getObject() {
        ItemList v = new ItemList();

        v.addItem(new Asn1Integer(version));
        v.addItem(new Asn1Integer(getModulus()));
        v.addItem(new Asn1Integer(getPublicExponent()));
        v.addItem(new Asn1Integer(getPrivateExponent()));
        v.addItem(new Asn1Integer(getPrime1()));
        v.addItem(new Asn1Integer(getPrime2()));
        v.addItem(new Asn1Integer(getExponent1()));
        v.addItem(new Asn1Integer(getExponent2()));
        v.addItem(new Asn1Integer(getCoefficient()));

        if (otherPrimes != null) {
            v.addItem(otherPrimes);
        }

        return new LengthCachingSequence(v);
    }

    public final BigInteger getExponent1() {
        return exponent1;
    }

    public final BigInteger getPublicExponent() {
        return publicExponent;
    }

    public final BigInteger getPrime2() {
        return prime2;
    }

    public final BigInteger getCoefficient() {
        return coefficient;
    }

    public final BigInteger getPrivateExponent() {
        return privateExponent;
    }

    public final BigInteger getPrime1() {
        return prime1;
    }

    public final BigInteger getExponent2() {
        return exponent2;
    }

    private RsaPrivateKey(Asn1Sequence sequence) {
        Enumeration e = sequence.elements();

        // Each element is cast to Asn1Integer, so an element of another type fails with
        // ClassCastException.
        BigInteger v = ((Asn1Integer) e.nextElement()).getValue();
        // The check uses intValue, which keeps only the low 32 bits of the version.
        if (v.intValue() != 0 && v.intValue() != 1) {
            throw new IllegalArgumentException("wrong version for RSA private key");
        }
        version = v;

        modulus = ((Asn1Integer) e.nextElement()).getValue();
        publicExponent = ((Asn1Integer) e.nextElement()).getValue();
        privateExponent = ((Asn1Integer) e.nextElement()).getValue();
        prime1 = ((Asn1Integer) e.nextElement()).getValue();
        prime2 = ((Asn1Integer) e.nextElement()).getValue();
        exponent1 = ((Asn1Integer) e.nextElement()).getValue();
        exponent2 = ((Asn1Integer) e.nextElement()).getValue();
        coefficient = ((Asn1Integer) e.nextElement()).getValue();

        if (e.hasMoreElements()) {
            otherPrimes = (Asn1Sequence) e.nextElement();
        }
    }

    public final BigInteger getModulus() {
        return modulus;
    }
}
