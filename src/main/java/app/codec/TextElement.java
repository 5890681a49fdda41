/*
 * Node holding a text string. Visiting it calls onStyleDef with the node, then defers to
 * ParentNode.accept, then calls onTable.
 */
package app.codec;

public final class TextElement extends ParentNode
{
	private String text;

	public TextElement(String text)
	{
		this.text = text;
	}

	@Override
	public final void accept(DocumentVisitor visitor)
	{
		visitor.onStyleDef(this);
		super.accept(visitor);
		visitor.onTable();
	}

	public final String getText()
	{
		return this.text;
	}

}
