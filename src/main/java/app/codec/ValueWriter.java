/*
 * Writes a tagged item as a key and value: the inherited value formatted by
 * FloatFormatter.toIntString becomes the key, followed by the container's reference as a string.
 */
package app.codec;

final class ValueWriter extends TaggedItem
{
	private AbstractContainer source;

	public ValueWriter(AbstractContainer container, int tag)
	{
		super(tag);
		this.source = container;
	}

	@Override
	public final void visit(PdfWriter writer) throws Exception
	{
		PdfWriter w = writer;
		String formatted = FloatFormatter.toIntString(getValue());
		w.writeKey(formatted);
		w.writeString(source.getReference());
	}
}
