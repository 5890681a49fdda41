package app.codec;

public final class ScopedVisitor extends ParentNode
{

	/**
	 * Visits this Node with the Visitor.
	 * 
	 * @param v
	 * The Visitor. 
	 */
	@Override
	public final void accept(DocumentVisitor v)
	{
		// The visitor always gets onBookmark before the children and onSection after them.
		v.onBookmark();
		super.accept(v);
		v.onSection();
	}
}
