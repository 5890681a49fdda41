/*
 * Forwards every Type42Writer call to the writer given to setWriter, so a subclass can override
 * only the calls it changes and let the rest pass through. setWriter hands the writer to the
 * ForwardingWriter base and also keeps it, cast to Type42Writer, in parent, which every forwarding
 * method uses. The constructor gives the base a null writer, so setWriter must be called before
 * any write method; until then parent is null and each forwarded call throws NullPointerException.
 */
package app.codec;

public class ChildNode extends ForwardingWriter implements Type42Writer
{
	protected Type42Writer parent;

	public ChildNode()
	{
		super(null);
	}

	@Override
	public final void setWriter(XmlWriter writer)
	{
		super.setWriter(writer);
		// The cast runs after super.setWriter, so a writer that is not a Type42Writer throws
		// ClassCastException with the base already holding it.
		this.parent = (Type42Writer) writer;
	}

	@Override
	public void writeNamedTable(String id) throws ParseException2
	{
		parent.writeNamedTable(id);
	}

	@Override
	public void writeNameRecord(String platformId, String encodingId, String languageId, String value) throws ParseException2
	{
		parent.writeNameRecord(platformId, encodingId, languageId, value);
	}

	@Override
	public void writeFullEndElement() throws ParseException2
	{
		parent.writeFullEndElement();
	}

	@Override
	public void writeEndElement() throws ParseException2
	{
		parent.writeEndElement();
	}

	@Override
	public void writeEntityRef(String name) throws ParseException2
	{
		parent.writeEntityRef(name);
	}

	@Override
	public void writeProcessingInstruction(String target) throws ParseException2
	{
		parent.writeProcessingInstruction(target);
	}

	@Override
	public void writeProcessingInstruction(String target, String data) throws ParseException2
	{
		parent.writeProcessingInstruction(target, data);
	}

	@Override
	public void writeRaw(String text) throws ParseException2
	{
		parent.writeRaw(text);
	}

	@Override
	public void writeDefaultNamespace(String namespaceUri) throws ParseException2
	{
		parent.writeDefaultNamespace(namespaceUri);
	}

	@Override
	public void writeDtd(String rootName, String systemId, String publicId, String internalSubset) throws ParseException2
	{
		parent.writeDtd(rootName, systemId, publicId, internalSubset);
	}

	@Override
	public void writeNamespace(String prefix, String namespaceUri) throws ParseException2
	{
		parent.writeNamespace(prefix, namespaceUri);
	}

	@Override
	public void endElement() throws ParseException2
	{
		parent.endElement();
	}

	@Override
	public void endElementNs() throws ParseException2
	{
		parent.endElementNs();
	}
}
