/*
 * Holds a byte array and writes it as a single primitive tagged value with tag 28, and
 * encodedLength gives the size of that encoding. Equality and hashing depend only on the content
 * bytes. getString and toString render the whole encoding, tag and length bytes included, as
 * uppercase hex after a '#'.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitString
    extends Asn1Object
    implements StringSource2
{
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private final byte[] bits;

    /**
     * Create the object from a copy of the given byte array.
     *
     * @param bits a byte array containing the bits.
     */
    public BitString(byte[] bits)
    {
        this.bits = ArrayUtils5.cloneBytes(bits);
    }

    /*
     * encode the object
     */
    @Override
    final void encode(
        TagLengthWriter  out)
        throws IOException
    {
        out.writeTaggedValue(28, ArrayUtils5.cloneBytes(bits));
    }

    @Override
    final int encodedLength()
    {
        // One byte for the tag, then the size of the length field for this content length, then
        // the content itself; this must match what encode writes.
        return 1 + SizeUtils.tagLength(bits.length) + bits.length;
    }

    @Override
    final boolean asn1Equals(
        Asn1Object o)
    {
        // Only another BitString can match, and then only when its content bytes are equal.
        if (!(o instanceof BitString))
        {
            return false;
        }


        return ArrayUtils5.byteArrayEquals(bits, ((BitString)o).bits);
    }


    @Override
    final boolean isConstructed()
    {
        return false;
    }


    @Override
    public final String getString()
    {
        StringBuffer    buf = new StringBuffer();

        buf.append('#');

        ByteArrayOutputStream   bOut = new ByteArrayOutputStream();
        // Encoding in memory through the normal writer means the hex covers the tag and length
        // bytes as well as the content.
        TagLengthWriter         aOut = new TagLengthWriter(bOut);

        try
        {
            aOut.writeItem(this);
        }
        catch (IOException e)
        {
            // An IOException from this in-memory write is rethrown as the unchecked
            // PdfStateException.
            throw new PdfStateException("internal error encoding BitString");
        }

        byte[]  string = bOut.toByteArray();

        for (int i = 0; i != string.length; i++)
        {
            // The byte is sign-extended to int, so the mask after the unsigned shift is needed:
            // byte 0xA5 gives digit A and then digit 5.
            buf.append(HEX_DIGITS[(string[i] >>> 4) & 0xf]);
            buf.append(HEX_DIGITS[string[i] & 0xf]);
        }

        return buf.toString();
    }


    @Override
    public final int hashCode()
    {
        // Uses the same content bytes that asn1Equals compares.
        return ArrayUtils5.byteArrayHash(bits);
    }


    @Override
    public final String toString()
    {
      return getString();
    }
}
