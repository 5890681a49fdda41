/*
 * Holds discrete-log domain parameters built in one of two ways: with q, j and validation data, or
 * with only a private value length. equals and hashCode read only p, g and q. A null q matches
 * only another null q, so j, validation and l never affect equality.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Discrete-logarithm domain parameters: prime p, generator g and optional subgroup order q,
 * cofactor j, validation data and private value length l. Two sets are equal when p, g and q
 * match.
 */
public final class DomainParameters {
    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger g;
    private final BigInteger j;
    private final ByteArrayKey validation;
    private final int l;

    public DomainParameters(BigInteger p, BigInteger q, BigInteger g, BigInteger j, ByteArrayKey validation) {
        this.p = p;
        this.q = q;
        this.g = g;
        this.j = j;
        this.validation = validation;
        // l is zero for sets built with q, j and validation data.
        this.l = 0;
    }

    public DomainParameters(BigInteger p, BigInteger g, int l) {
        this.p = p;
        this.q = null;
        this.g = g;
        this.j = null;
        // A set built this way has null q, j and validation, so it only equals another set whose q
        // is also null.
        this.validation = null;
        this.l = l;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DomainParameters)) {
            return false;
        }
        DomainParameters other = (DomainParameters) obj;
        return p.equals(other.p) && g.equals(other.g)
            && (q == null ? other.q == null : q.equals(other.q));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with 0 for a null q, so equal sets always hash alike.
        return p.hashCode() ^ g.hashCode() ^ (q != null ? q.hashCode() : 0);
    }
}
