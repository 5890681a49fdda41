/*
 * Gives read-only access to single fields of a TBSRecord: the message imprint's payload and the
 * first value of its algorithm, the record's encoding, its nonce as a BigInteger and its policy.
 * Each getter asks the record again on every call.
 */
package app.codec;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class EcKeyView
{
    private static Set EMPTY_SET = Collections.unmodifiableSet(new HashSet());

    private TBSRecord source;
    private PoolSnapshot extensions;

    /**
     * Reads the extensions at construction, so a null source fails here with a
     * NullPointerException.
     */
    public EcKeyView(TBSRecord source)
    {
        this.source = source;
        this.extensions = source.getExtensions();
    }

    public final byte[] getImprintDigest() {
        return source.getMessageImprint().getPayload();
    }

    public final byte[] getEncoded() throws IOException {
        return source.getEncoded();
    }

    /**
     * Returns null when the request has no nonce.
     */
    public final BigInteger getNonce() {
        if (source.getNonce() != null) {
            // The nonce is fetched again and converted only when present.
            return source.getNonce().asBigInteger();
        }
        return null;
    }

    /**
     * Returns null when the request has no policy.
     */
    public final Version getPolicy() {
        if (source.getPolicy() != null) {
            return source.getPolicy();
        }
        return null;
    }

    /**
     * The algorithm identifier of the message imprint.
     */
    public final Version getImprintAlgorithm() {
        return source.getMessageImprint().getAlgorithm().getFirst();
    }
}
