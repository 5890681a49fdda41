/*
 * A CursorState leaf that holds a QName and gets a position by adding itself to a shared list; its
 * bit-set methods mark that position. A shared sentinel with no name is fixed at index 0 and is
 * never added to a list.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

public final class IndexedNode2 extends CursorState {
    static final IndexedNode2 sentinel;

    final QName value;

    int index;

    static {
        sentinel = new IndexedNode2(null);
        sentinel.index = 0;
    }

    public IndexedNode2(QName qname) {
        // -1 marks a node not yet added through setItems. BitSet.set rejects a negative index, so
        // setBits and updateBits must come after registration. copy yields such an unregistered
        // node.
        index = -1;
        value = qname;
    }

    public static IndexedNode2 getSentinel() {
        return sentinel;
    }

    @Override
    public final boolean isPending() {
        return false;
    }

    @Override
    public final void setItems(List<IndexedNode2> items) {
        if (this == sentinel) {
            return;
        }

        index = items.size();

        items.add(this);
    }

    @Override
    public final void setBits(BitSet bitSet) {
        bitSet.set(index);
    }

    @Override
    public final void updateBits(BitSet bitSet) {
        bitSet.set(index);
    }

    @Override
    public final void setLayers(BitSet[] layers) {
        // do nothing
    }

    @Override
    public final CursorState copy() {
        return new IndexedNode2(value);
    }

    @Override
    public final String toString() {
        QName qname = value;
        if (qname != null) {
            return qname.toString();
        }
        return "[null]";
    }
}
