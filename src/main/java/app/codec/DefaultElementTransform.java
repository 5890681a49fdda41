/*
 * Maps a signature algorithm identifier to the digest algorithm identifier it pairs with, using a
 * fixed table built once when the class loads. transform reads only the first element of the given
 * pair, looks it up and returns a new pair of the digest identifier and the NULL object. An
 * identifier missing from the table is an error rather than a guess.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the digest algorithm that a signature algorithm hashes with, e.g. SHA-256 for
 * sha256WithRSAEncryption.
 */
public final class DefaultElementTransform implements ElementTransform {
    /**
     * Keys are signature algorithm identifiers and values are digest identifiers. Several keys
     * share a digest; for example, four map to OidConstants.oidAlgorithm2_26. Only the static
     * block writes to this map.
     */
    private static final Map<Version, Version> DIGESTS = new HashMap<>();

    static {
        DIGESTS.put(OidConstants4.md5WithRsa, OidConstants4.digestEntry5);
        DIGESTS.put(OidConstants4.sha1WithRsa, OidConstants.oidAlgorithm2_26);
        DIGESTS.put(OidConstants4.pkcs1Entry14, AlgorithmOids.hashAlgorithm4);
        DIGESTS.put(OidConstants4.pkcs1Entry11, AlgorithmOids.hashAlgorithm1);
        DIGESTS.put(OidConstants4.pkcs1Entry12, AlgorithmOids.hashAlgorithm2);
        DIGESTS.put(OidConstants4.pkcs1Entry13, AlgorithmOids.hashAlgorithm3);
        DIGESTS.put(OidConstants.oidAlgorithm2_29, OidConstants.oidAlgorithm2_26);
        DIGESTS.put(ObjectIdentifiers.dsaSha1Signature, OidConstants.oidAlgorithm2_26);
        DIGESTS.put(ObjectIdentifiers.ansiX962Curve1, OidConstants.oidAlgorithm2_26);
        DIGESTS.put(ObjectIdentifiers.ansiX962C2Curve1, AlgorithmOids.hashAlgorithm4);
        DIGESTS.put(ObjectIdentifiers.ansiX962C2Curve2, AlgorithmOids.hashAlgorithm1);
        DIGESTS.put(ObjectIdentifiers.ansiX962C2Curve3, AlgorithmOids.hashAlgorithm2);
        DIGESTS.put(ObjectIdentifiers.ansiX962C2Curve4, AlgorithmOids.hashAlgorithm3);
    }

    @Override
    public PairSequence2 transform(PairSequence2 signatureAlgorithm) {
        Version digest = DIGESTS.get(signatureAlgorithm.getFirst());
        if (digest == null) {
            throw new IllegalArgumentException("no digest known for " + signatureAlgorithm.getFirst());
        }
        // EmptyStreamFilter.INSTANCE is what DerStream returns for an ASN.1 NULL, so the result
        // carries NULL parameters.
        return new PairSequence2(digest, EmptyStreamFilter.INSTANCE);
    }
}
