/*
 * Maps the first element of an algorithm pair, an OID key, to a standard digest name, then asks
 * DigestHelper for that digest.
 */
package app.codec;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the message digest that an algorithm identifier names.
 */
public final class DigestProvider {
    /**
     * Filled once in the static block and only read after that.
     */
    private static final Map<Version, String> NAMES = new HashMap<>();

    static {
        NAMES.put(OidConstants4.digestEntry5, "MD5");
        NAMES.put(OidConstants.oidAlgorithm2_26, "SHA-1");
        NAMES.put(AlgorithmOids.hashAlgorithm4, "SHA-224");
        NAMES.put(AlgorithmOids.hashAlgorithm1, "SHA-256");
        NAMES.put(AlgorithmOids.hashAlgorithm2, "SHA-384");
        NAMES.put(AlgorithmOids.hashAlgorithm3, "SHA-512");
    }

    private final DigestHelper helper;

    public DigestProvider(DigestHelper helper) {
        this.helper = helper;
    }

    public MessageDigest getDigest(PairSequence2 algorithm) throws GeneralSecurityException {
        String name = NAMES.get(algorithm.getFirst());
        // An identifier outside the six listed throws an exception that names it; no other part of
        // the pair is looked at.
        if (name == null) {
            throw new NoSuchAlgorithmException("unknown digest " + algorithm.getFirst());
        }
        return helper.createDigest(name);
    }
}
