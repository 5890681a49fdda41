/*
 * Wraps encoded curve-point bytes as a DER octet string, which getObject returns, and decodes them
 * with the given ECCurve only on the first getValue call. The normalized point is then cached, and
 * synchronization makes concurrent callers share one decode.
 */
package app.codec;

public final class LazyEncodedKey extends AbstractAsn1Object
{
    private CurvePointBase cached;
    private ECCurve provider;
    private final Asn1OctetString encoded;

    public LazyEncodedKey(ECCurve provider, byte[] encoded)
    {
        this.provider = provider;
        this.encoded = new DerOctetString2(ArrayUtils5.cloneBytes(encoded));
    }

    @Override
    public final Asn1Object getObject()
    {
        return encoded;
    }

    public final synchronized CurvePointBase getValue()
    {
        if (cached == null)
        {
            cached = provider.decodePoint(encoded.getOctets()).normalize();
        }
        return cached;
    }

    public LazyEncodedKey(ECCurve provider, Asn1OctetString encoded)
    {
        this(provider, encoded.getOctets());
    }
}
