/*
 * Wraps one ASN.1 element and reports whether it is tagged. getObject and toDerElement both work
 * through the wrapped element.
 */
package app.codec;

public final class DirectObjectWrapper extends AbstractAsn1Object implements Marker5
{
	private HasPdfObject element;
	
	@Override
	public final Asn1Object getObject()
	{
		return this.element.getObject();
	}
	
	public final boolean isTagged()
	{
		return this.element instanceof Asn1TaggedObject;
	}
	
	public final HasPdfObject toDerElement()
	{
		// A tagged element is converted through Asn1OctetString.fromSequence; any other element is
		// returned unchanged.
		return this.element instanceof Asn1TaggedObject ? Asn1OctetString.fromSequence((Asn1TaggedObject) this.element) : this.element;
	}
	
	public DirectObjectWrapper(final Asn1OctetString baseSeq)
	{
		// An octet string is not stored directly but wrapped in a GlyphEntry built with false and
		// 0.
		this.element = new GlyphEntry(false, 0, baseSeq);
	}
	
	public DirectObjectWrapper(final Asn1Object baseSeq)
	{
		this.element = baseSeq;
	}
	
	public DirectObjectWrapper(final ParametersSpec baseSeq)
	{
		this.element = baseSeq;
	}
}
