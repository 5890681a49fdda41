/*
 * A node container tagged with a fixed integer index and a value set later; apply descends into
 * the children through the base class only when the visitor's endVisit accepts this node.
 */
package app.codec;

public final class IndexedNode
    extends NodeContainer
{
    private int index;
    private Object value;

    public IndexedNode(int index)
    {
        this.index = index;
    }

    public final int getIndex()
    {
        return this.index;
    }

    @Override
    public final void apply(ElementVisitor visitor) throws Exception
    {
        if (visitor.endVisit(this))
            super.apply(visitor);
    }

    public final void setValue(Object value)
    {
        this.value = value;
    }
}
