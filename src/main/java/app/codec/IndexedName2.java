/*
 * Tree node that carries a name and an integer index alongside the children NodeContainer holds,
 * and hands itself to an ElementVisitor through apply.
 */
package app.codec;

public final class IndexedName2 extends NodeContainer {
    private String name;
    private int index;

    public IndexedName2(String str, int i) {
        this.name = str;
        this.index = i;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final void apply(ElementVisitor elementVisitor) throws Exception {
        elementVisitor.endVisit(this);
        super.apply(elementVisitor);
        elementVisitor.beginVisit(this);
    }

    public final int getIndex() {
        return this.index;
    }
}
