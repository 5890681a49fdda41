/*
 * Wraps an ASN.1 integer as a Diffie-Hellman public value. fromObject returns an existing holder
 * or null as is, wraps an Asn1Integer, and rejects any other type; getObject returns the integer
 * for encoding and getPublicValue reads its number.
 */
package app.codec;

import java.math.BigInteger;

public final class DHPublicKeyHolder extends AbstractAsn1Object
{
    private Asn1Integer key;

    public static DHPublicKeyHolder fromObject(Object obj)
    {
        // A null argument comes back as null rather than failing, so callers must check the
        // result.
        if (obj == null || obj instanceof DHPublicKeyHolder)
        {
            return (DHPublicKeyHolder)obj;
        }

        if (obj instanceof Asn1Integer)
        {
            return new DHPublicKeyHolder((Asn1Integer)obj);
        }

        throw new IllegalArgumentException("Invalid DHPublicKey: " + obj.getClass().getName());
    }

    /**
     * Private so that instances come only through fromObject; a null integer is refused here.
     */
    private DHPublicKeyHolder(Asn1Integer derInteger)
    {
        if (derInteger == null)
        {
            throw new IllegalArgumentException("'y' cannot be null");
        }

        this.key = derInteger;
    }

    @Override
    public final Asn1Object getObject()
    {
        return this.key;
    }

    public final BigInteger getPublicValue()
    {
        return this.key.getValue();
    }
}
