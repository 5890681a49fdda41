package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base class for an ASN.1 ASN1Encodable object.
 */
public abstract class AbstractAsn1Object
        implements HasPdfObject
{
    /**
     * Return a ASN.1 encoded byte array representing the encoding of this object.
     *
     * @param encoding the encoding to be used
     * @return the byte array representation.
     * @exception IOException if encoding fails.
     */
    public final byte[] encodeWith(String encoding) throws IOException
    {
        // "DER" and "DL" pick their own writers, and any other name falls back to getEncoded. A
        // null encoding throws NullPointerException.
        if (encoding.equals("DER"))
        {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            ObjectWriter aOut = new ObjectWriter(bOut);

            aOut.writeItem(this);

            return bOut.toByteArray();
        }
        else if (encoding.equals("DL"))
        {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            ElementOutputStream dlOut = new ElementOutputStream(bOut);

            dlOut.writeItem(this);

            return bOut.toByteArray();
        }

        return this.getEncoded();
    }

    public final byte[] getEncoded()
            throws IOException
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        TagLengthWriter       aOut = new TagLengthWriter(bOut);

        aOut.writeItem(this);

        return bOut.toByteArray();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Any HasPdfObject compares by its underlying object, so wrappers of equal objects are
        // equal. hashCode uses the same object so the two stay consistent.
        if (!(o instanceof HasPdfObject))
        {
            return false;
        }

        HasPdfObject other = (HasPdfObject)o;

        return this.getObject().equals(other.getObject());
    }

    @Override
    public int hashCode()
    {
        return this.getObject().hashCode();
    }

    @Override
    public abstract Asn1Object getObject();
}
