/*
 * Writes a context-specific tagged value, either as the inner object's DER encoding under an
 * explicit or implicit tag, or, when isDefinite is set, as an empty constructed tag. encode,
 * encodedLength and isConstructed branch on the same two flags, so their results must stay in
 * step.
 */
package app.codec;

import java.io.IOException;

/**
 * Tagged object written with definite lengths.
 */
public final class GlyphEntry extends Asn1TaggedObject
{
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * @param explicit true if an explicitly tagged object.
     * @param tagNo the tag number for this object.
     * @param value the tagged object.
     */
    public GlyphEntry(final boolean explicit, final int tagNo, final HasPdfObject value)
    {
        super(explicit, tagNo, value);
    }

    @Override
    final void encode(final TagLengthWriter writer) throws IOException
    {
        if (!isDefinite)
        {
            final Asn1Object object = value.getObject().toDerObject();

            if (isExplicit)
            {
                // 160 is a context-specific constructed identifier; the explicit form always wraps
                // the inner encoding, which follows its own length.
                writer.writeTagAndLength(160, tagNo);
                writer.writeLength(object.encodedLength());

                writer.writeItem(object);
            }
            else
            {
                // Implicit tagging keeps the inner object's constructed bit: 160 if constructed,
                // else 128.
                final int flags;
                if (object.isConstructed())
                {
                    flags = 160;
                }
                else
                {
                    flags = 128;
                }

                writer.writeTagAndLength(flags, tagNo);
                writer.writeObject(object);
            }
        }
        else    // empty sequence
        {
            writer.writeTaggedBytes(160, tagNo, EMPTY_BYTES);
        }
    }

    @Override
    final int encodedLength() throws IOException
    {
        if (!isDefinite)
        {
            int hLen = value.getObject().toDerObject().encodedLength();

            if (isExplicit)
            {
                // Explicit: tag prefix, plus length octets for hLen, plus the whole inner
                // encoding.
                return SizeUtils.prefixLength(tagNo) + SizeUtils.tagLength(hLen) + hLen;
            }
            else
            {
                //
                // need to subtract the tag header
                //
                hLen--;

                return SizeUtils.prefixLength(tagNo) + hLen;
            }
        }
        else    // empty sequence
        {
            // The one extra byte is the zero length octet.
            return SizeUtils.prefixLength(tagNo) + 1;
        }
    }

    @Override
    final boolean isConstructed()
    {
        if (!isDefinite)
        {
            if (isExplicit)
            {
                return true;
            }
            else
            {
                // Implicit tagging takes its constructed flag from the inner object.
                return this.value.getObject().toDerObject().isConstructed();
            }
        }
        return true;
    }
}
