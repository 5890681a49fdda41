/*
 * Maps a signature algorithm pair to the one CMS records. apply looks up the pair's first element
 * in a fixed set of RSA PKCS#1 identifiers; on a match it returns rsaEncryption with empty
 * parameters, otherwise it returns the same pair unchanged.
 */
package app.codec;

import java.util.HashSet;
import java.util.Set;

/**
 * Gives the signature algorithm identifier CMS writes in a SignerInfo: for the RSA
 * PKCS#1 v1.5 signatures that is rsaEncryption, any other algorithm stands as it is.
 */
public final class ReplacementTable implements PixelFilter {
    private static final Set<Version> RSA_PKCS1 = new HashSet<>();

    static {
        RSA_PKCS1.add(OidConstants4.md5WithRsa);
        RSA_PKCS1.add(OidConstants4.sha1WithRsa);
        RSA_PKCS1.add(OidConstants4.pkcs1Entry11);
        RSA_PKCS1.add(OidConstants4.pkcs1Entry12);
        RSA_PKCS1.add(OidConstants4.pkcs1Entry13);
        RSA_PKCS1.add(OidConstants4.pkcs1Entry14);
    }

    @Override
    public PairSequence2 apply(PairSequence2 signatureAlgorithm) {
        // This is a HashSet lookup, so matching depends on Version's equals and hashCode; the
        // parameters held in the pair are never examined.
        if (RSA_PKCS1.contains(signatureAlgorithm.getFirst())) {
            return new PairSequence2(OidConstants4.rsaEncryption, EmptyStreamFilter.INSTANCE);
        }
        return signatureAlgorithm;
    }
}
