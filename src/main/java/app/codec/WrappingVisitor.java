/*
 * Calls onText before its children are visited and onList after them.
 */
package app.codec;

public final class WrappingVisitor
        extends ParentNode
{

    /**
     * Visit this WrappingVisitor
     */
    @Override
    public final void accept(DocumentVisitor visitor)
    {
        visitor.onText();

        super.accept(visitor);

        visitor.onList();
    }

}
