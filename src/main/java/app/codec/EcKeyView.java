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
    private PoolSnapshot domainParams;

    public EcKeyView(TBSRecord source)
    {
        this.source = source;
        this.domainParams = source.getExtra();
    }

    public final byte[] getEncodedKey() {
        return source.getSubject().getPayload();
    }

    public final byte[] getEncoded() throws IOException {
        return source.getEncoded();
    }

    /**
     * Returns null when the source has no extensions.
     */
    public final BigInteger getPrivateValue() {
        if (source.getExtensions() != null) {
            return source.getExtensions().asBigInteger();
        }
        return null;
    }

    /**
     * Returns null when the source has no issuer.
     */
    public final Version getAlgorithmOid() {
        if (source.getIssuer() != null) {
            return source.getIssuer();
        }
        return null;
    }

    /**
     * The curve identifier is read from the subject's issuer extensions.
     */
    public final Version getCurveOid() {
        return source.getSubject().getAlgorithm().getFirst();
    }
}
