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

    public EcKeyView(TBSRecord source)
    {
        this.source = source;
        this.extensions = source.getExtra();
    }

    public final byte[] getImprintDigest() {
        return source.getSubject().getPayload();
    }

    public final byte[] getEncoded() throws IOException {
        return source.getEncoded();
    }

    /**
     * Returns null when the request has no nonce.
     */
    public final BigInteger getNonce() {
        if (source.getExtensions() != null) {
            return source.getExtensions().asBigInteger();
        }
        return null;
    }

    /**
     * Returns null when the request has no policy.
     */
    public final Version getPolicy() {
        if (source.getIssuer() != null) {
            return source.getIssuer();
        }
        return null;
    }

    /**
     * The algorithm identifier of the message imprint.
     */
    public final Version getImprintAlgorithm() {
        return source.getSubject().getAlgorithm().getFirst();
    }
}
