/*
 * A movable window over a shared ArrayList, covering items from offset up to offset + length.
 * getItem indexes from offset and throws outside the window. advance trims the front and retreat
 * trims the back, each keeping the other end fixed.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Objects;

final class SubListCursor implements Cloneable {
    private int length;
    private int offset;
    private ArrayList list;

    public SubListCursor(ArrayList array) {
        Objects.requireNonNull(array, "array");
        list = array;
        setOffset(0);
        setLength(list.size());
    }

    private int getEndIndex() {
        return offset + length;
    }

    private void setLength(int value) {
        // Clamps so the window ends within the list's current size. Example: size 5, offset 3 and
        // value 4 give a length of 2.
        length = ((offset + value) > list.size()) ? (list.size() - offset) : value;
    }

    private Object cloneCursor() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public final Object getItem(int index) {
        if (index < 0 || index >= length) {
            throw new IllegalArgumentException("Parameter name: index");
        }

        return list.get(offset + index);
    }

    public final int size() {
        return length;
    }

    public final Object getFirst() {
        return getItem(0);
    }

    public final void advance() {
        setOffset(offset + 1);
    }

    public final ArrayList getList() {
        return list;
    }

    /**
     * Shallow: the copy shares the list but moves its offset and length on its own.
     */
    public final SubListCursor duplicate() {
        return (SubListCursor) cloneCursor();
    }

    public final Object getLast() {
        return getItem(length - 1);
    }

    public final void setOffset(int value) {
        // The end is read before offset moves, so it stays fixed. A value past the end is clamped
        // to it, leaving an empty window there. Example: offset 2 and length 3, then advance, give
        // offset 3 and length 2.
        int val = getEndIndex();
        if (value > getEndIndex()) {
            value = getEndIndex();
        }
        offset = value;

        setLength(val - value);
    }

    public final void retreat() {
        setEnd(getEndIndex() - 1);
    }

    public final void setEnd(int value) {
        setLength(value < offset ? 0 : (value - offset));
    }

    public final boolean hasItems() {
        return length > 0;
    }
}
