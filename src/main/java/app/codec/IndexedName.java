/*
 * Tree node holding a name and an index. accept brackets the visitor's walk of its children
 * between onDrawing(this) and onParagraph().
 */
package app.codec;

public class IndexedName
        extends ParentNode {
    private String name;
    private int index;

    public IndexedName(int index, String name) {

        this.index = index;
        this.name = name;
    }

    @Override
    public final void accept(DocumentVisitor visitor) {
        visitor.onDrawing(this);

        super.accept(visitor);

        visitor.onParagraph();
    }

    public final int getIndex() {


        return index;
    }

    public final String getName() {

        return name;
    }

}
