/*
 * Maps a signature name to its algorithm identifier; build then wraps a JCA Signature, initialized
 * with the key, in a SignatureHolder that collects the written bytes and signs them on demand.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Makes content signers from a JCA signature name such as "SHA256withRSA".
 */
public final class SignerBuilder {
    /**
     * The keys are upper case, and lookups upper-case the name with Locale.ROOT, so the case of
     * the name does not matter.
     */
    private static final Map<String, Version> ALGORITHMS = new HashMap<>();

    static {
        ALGORITHMS.put("MD5WITHRSA", OidConstants4.md5WithRsa);
        ALGORITHMS.put("SHA1WITHRSA", OidConstants4.sha1WithRsa);
        ALGORITHMS.put("SHA224WITHRSA", OidConstants4.pkcs1Entry14);
        ALGORITHMS.put("SHA256WITHRSA", OidConstants4.pkcs1Entry11);
        ALGORITHMS.put("SHA384WITHRSA", OidConstants4.pkcs1Entry12);
        ALGORITHMS.put("SHA512WITHRSA", OidConstants4.pkcs1Entry13);
    }

    private final String name;
    private final PairSequence2 algorithm;

    public SignerBuilder(String name) {
        Version oid = ALGORITHMS.get(name.toUpperCase(Locale.ROOT));
        if (oid == null) {
            throw new IllegalArgumentException("Unknown signature type requested: " + name);
        }
        this.name = name;
        // The algorithm identifier pairs the OID with EmptyStreamFilter.INSTANCE and is shared by
        // every signer built here.
        this.algorithm = new PairSequence2(oid, EmptyStreamFilter.INSTANCE);
    }

    /** A signer over everything written to its stream, signing with the given key. */
    public SignatureHolder build(PrivateKey key) throws ExportException {
        final Signature signature;
        try {
            signature = Signature.getInstance(name);
            signature.initSign(key);
        } catch (GeneralSecurityException e) {
            // An unknown algorithm or an unusable key surfaces as an ExportException that keeps
            // the cause.
            throw new ExportException("cannot create signer: " + e.getMessage(), e);
        }
        final ByteArrayOutputStream content = new ByteArrayOutputStream();
        return new SignatureHolder() {
            @Override
            public OutputStream getOutputStream() {
                return content;
            }

            @Override
            public byte[] getSignature() {
                try {
                    // All buffered bytes are signed at once, and the buffer is cleared so the next
                    // signature covers only bytes written after this call; sign() also returns the
                    // Signature to its initialized state.
                    signature.update(content.toByteArray());
                    content.reset();
                    return signature.sign();
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException("exception obtaining signature: " + e.getMessage(), e);
                }
            }

            @Override
            public PairSequence2 getSigningKey() {
                return algorithm;
            }
        };
    }
}
