package app.codec;

import java.util.Enumeration;

/**
 * <pre>
 *     PKIFreeText ::= SEQUENCE SIZE (1..MAX) OF UTF8String
 * </pre>
 */
public final class PkiFreeText
        extends AbstractAsn1Object
{
    Asn1Sequence sequence;


    /**
     * Every element must be a Utf8String. The first element of any other type aborts construction
     * with IllegalArgumentException, so no instance holds mixed content.
     */
    private PkiFreeText(Asn1Sequence seq)
    {
        Enumeration en = seq.getObjects();

        while (en.hasMoreElements())
        {
            if (!(en.nextElement() instanceof Utf8String))
            {
                throw new IllegalArgumentException("attempt to insert non UTF8 STRING into PKIFreeText");
            }
        }

        this.sequence = seq;
    }

    /**
     * Return an instance of PKIFreeText from the given object.
     * <p>
     * Accepted inputs:
     * <ul>
     * <li> null  {@literal ->} null
     * <li> {@link PkiFreeText} object
     * <li> {@link Asn1Sequence} object
     * </ul>
     *
     * @param obj the object we want converted.
     * @throws IllegalArgumentException if the object cannot be converted.
     */
    public static PkiFreeText getInstance(Object obj)
    {
        // An existing instance is returned as is. Any other non-null input goes through
        // Asn1Sequence.getInstance and then the element check.
        if (obj instanceof PkiFreeText)
        {
            return (PkiFreeText)obj;
        }
        else if (obj != null)
        {
            return new PkiFreeText(Asn1Sequence.getInstance(obj));
        }

        return null;
    }


    @Override
    public final Asn1Object getObject()
    {
        return sequence;
    }
}
