/*
 * Ordered, Vector-backed list of HasPdfObject items; add and addItem both append.
 */
package app.codec;

import java.util.Vector;

public final class ItemList {
    private final Vector items = new Vector();

    public final HasPdfObject getItem(int index) {
        // An index outside 0 to getCount()-1 throws ArrayIndexOutOfBoundsException.
        return (HasPdfObject) this.items.elementAt(index);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final void addItem(HasPdfObject item) {
        this.items.addElement(item);
    }

    public final void add(HasPdfObject item) {
        addItem(item);
    }
}
