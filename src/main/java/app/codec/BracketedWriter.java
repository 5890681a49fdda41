/*
 * Brackets a node's visit by calling onGroupStart before the children are visited and onStyle
 * after them.
 */
package app.codec;

public final class BracketedWriter extends ParentNode
{
	@Override
    public final void accept(DocumentVisitor visitor)
    {
        visitor.onGroupStart();
        super.accept(visitor);
        visitor.onStyle();
    }
}
