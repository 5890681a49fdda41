/*
 * Holds an index, an owning PositionedBox and a count, and passes visitors through this node and,
 * via the parent class, its children.
 */
package app.codec;

public final class IndexedEntry extends NodeContainer {

    private int index;
    private PositionedBox owner2;

    public final PositionedBox getOwner2() {
        return owner2;
    }
    public IndexedEntry(int i, PositionedBox owner, int count) {
        index = i;
        owner2 = owner;
        this.count = count;
    }

    @Override
    public final void apply( ElementVisitor vis ) throws Exception{
        // Calls endVisit, then the inherited apply, then beginVisit, in that order.
        vis.endVisit( this );
        super.apply( vis );
        vis.beginVisit( this );
    }

    public final int getIndex() {
        return index;
    }

    private int count;
    public final int getCount() {
        return count;
    }
}
