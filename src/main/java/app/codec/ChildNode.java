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
		this.parent = (Type42Writer) writer;
	}
}
