/*
 * Holds the single X500Attributes instance that the ASN.1 name classes share as their
 * NodeEquivalence.
 */
package app.codec;

/**
 * Defaults shared by the ASN.1 name classes.
 */
final class Asn1Defaults {
    /** Equality, hashing and text of X.500 names by the standard attribute table. */
    static final NodeEquivalence DEFAULT_HELPER = new X500Attributes();

    private Asn1Defaults() {
    }
}
