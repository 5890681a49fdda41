/*
 * Holds an RSA key as ASN.1 integers: modulus, public exponent and an optional private exponent.
 * Decoding reads them in that order from a sequence. getObject writes them back in the same order,
 * adding the third only when it is present.
 */
package app.codec;

import java.math.BigInteger;
import java.util.Enumeration;

public final class RsaKeyInfo
    extends AbstractAsn1Object
{
    Asn1Integer modulus;
    Asn1Integer publicExponent;
    Asn1Integer privateExponent;

    public static RsaKeyInfo getInstance(Object obj)
    {
        // An existing instance is reused, other non-null input is converted with
        // Asn1Sequence.toSequence, and null gives null.
        if (obj instanceof RsaKeyInfo)
            return (RsaKeyInfo)obj;
        if (obj != null)
            return new RsaKeyInfo(Asn1Sequence.toSequence(obj));
        else
            return null;
    }

    private RsaKeyInfo(Asn1Sequence l)
    {
        Enumeration enumeration = l.getObjects();
        this.modulus = Asn1Integer.toInteger(enumeration.nextElement());
        this.publicExponent = Asn1Integer.toInteger(enumeration.nextElement());
        // The third element is optional; without it privateExponent stays null, getExtra returns
        // null and getObject omits it.
        if (enumeration.hasMoreElements())
            this.privateExponent = (Asn1Integer)enumeration.nextElement();
        else
            this.privateExponent = null;
    }

    @Override
    public final Asn1Object getObject()
    {
        ItemList vector = new ItemList();
        vector.addItem(this.modulus);
        vector.addItem(this.publicExponent);
        if (getExtra() != null)
            vector.addItem(this.privateExponent);
        return new LengthCachingSequence(vector);
    }


    public final BigInteger getExtra()
    {
        if (this.privateExponent == null){
            return null;
        }
        else{
            return this.privateExponent.getValue();
        }
    }

    public final BigInteger getModulus()
    {
        return this.modulus.getValue();
    }

    public final BigInteger getPublicExponent()
    {
        return this.publicExponent.getValue();
    }
}
