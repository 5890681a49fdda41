/*
 * Encodes an ASN.1 SEQUENCE with indefinite length. It writes tag 0x30 and length byte 0x80, then
 * each element's own encoding in order, then two zero end-of-contents bytes. The encodedLength
 * method counts the same framing bytes, so the two methods must change together.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

public final class DERSequence extends Asn1Sequence
{
    public DERSequence()
    {
    }

	public DERSequence(ItemList itemList)
    {
        super(itemList);
    }

	public DERSequence(HasPdfObject element)
	{
		super(element);
	}

	@Override
	final int encodedLength() throws IOException {
		Enumeration e = getObjects();
		int length = 0;
		while (e.hasMoreElements()) {
			HasPdfObject p = (HasPdfObject) e.nextElement();
			Asn1Object derObject = p.getObject();
			length += derObject.encodedLength();
		}
		// tag and indefinite-length marker, then the two end-of-contents bytes
		length += 2;
		return length + 2;
	}

	@Override
	final void encode(TagLengthWriter out) throws IOException {
        out.writeByte(0x30);
		out.writeByte(0x80);

		Enumeration e = getObjects();
		while (e.hasMoreElements())
		{
			HasPdfObject p = (HasPdfObject) e.nextElement();
			out.writeItem(p);
		}

		out.writeByte(0x00);
		out.writeByte(0x00);
	}

}
