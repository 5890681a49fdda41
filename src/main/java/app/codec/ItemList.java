package app.codec;

import java.util.Vector;

/**
 * Backed by a synchronized Vector. getItem throws for an index outside 0..getCount()-1.
 */
public final class ItemList {
    private final Vector items = new Vector();

    public final Asn1Element getItem(int index) {
        return (Asn1Element) this.items.elementAt(index);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final void addItem(Asn1Element item) {
        this.items.addElement(item);
    }
}
