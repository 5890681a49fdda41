/*
 * Holds an ASN.1 structure of an identifier and optional content, parsed from a one- or
 * two-element sequence or built directly, and encoded back as a DER sequence.
 */
package app.codec;

public final class OptionalElement
	extends AbstractAsn1Object
	implements AccessOids
{
	private Version identifier;
	private HasPdfObject content;
	
	private OptionalElement(Asn1Sequence seq)
	{
		// Only sequences of one or two elements are accepted.
		if (seq.size() <= 0 || seq.size() > 2)
		{
			throw new IllegalArgumentException("Bad sequence size: "
					+ seq.size());
		}
		
		this.identifier = (Version) seq.getObjectAt(0);
		
		if (seq.size() > 1)
		{
			Asn1TaggedObject o = (Asn1TaggedObject) seq.getObjectAt(1);
			// The second element must be an explicit tag numbered 0.
			if (!o.isExplicitTag() || o.getTagNo() != 0)
			{
				throw new IllegalArgumentException("Bad tag for 'content'");
			}
			this.content = o.getBaseObject();
		}
	}

	/**
	 * Returns an existing instance as is, parses anything else non-null, and returns null for
	 * null.
	 */
	public static OptionalElement getInstance(Object to)
	{
		if (to instanceof OptionalElement)
		{
			return (OptionalElement) to;
		}
		else if (to != null)
		{
			return new OptionalElement(Asn1Sequence.getInstance(to));
		}
		return null;
	}

	@Override
	public final Asn1Object getObject()
	{
		ItemList v = new ItemList();
		v.addItem(this.identifier);

		// Null content is left out of the encoding.
		if (this.content != null)
		{
			v.addItem(new ArraySequence(this.content));
		}

		return new DERSequence(v);
	}

	public final Version getIdentifier()
	{
		return this.identifier;
	}

	public final HasPdfObject getContent()
	{
		return this.content;
	}

	public OptionalElement(Version oid, HasPdfObject content)
	{
		this.identifier = oid;
		this.content = content;
	}
}
