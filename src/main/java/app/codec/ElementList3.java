/*
 * Supports append, positional insert, replace and remove of IntRect values. add and insert grow
 * storage through ensureCapacity, while get, set and removeAt accept only existing positions.
 * Equality pairs elements with IntRect.rectEquals, and hashCode returns only the size, which still
 * agrees with equals because equal lists have equal sizes.
 */
package app.codec;

/**
 * Growable list of IntRect held in the first size slots of elements. Every instance shares one empty
 * array until the first add or insert.
 */
public class ElementList3 {
    private static IntRect nullElement;
    private IntRect[] elements;
    private static IntRect[] emptyArray;
    private int size;

    public ElementList3() {
        this.elements = emptyArray;
    }

    public ElementList3(byte capacity) {
        Preconditions.checkNonNegative(1, "capacity");
        // Starts with one slot, so the first add fills it without allocating.
        this.elements = new IntRect[1];
    }

    private void ensureCapacity(int minCapacity) {
        if (this.elements.length >= minCapacity) {
            return;
        }
        // Grows to 4 from empty and otherwise doubles, but never below minCapacity: length 4
        // needing 5 becomes 8.
        int doubled = (this.elements.length == 0) ? 4 : (this.elements.length * 2);
        if (doubled < minCapacity) {
            doubled = minCapacity;
        }
        if (doubled != this.elements.length) {
            Preconditions.checkNonNegative(doubled, "value");
            if (doubled < this.size) {
                throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
            }
            if (doubled > 0) {
                IntRect[] newArray = new IntRect[doubled];
                if (this.size > 0) {
                    System.arraycopy(this.elements, 0, newArray, 0, this.size);
                }
                this.elements = newArray;
            } else {
                this.elements = ElementList3.emptyArray;
            }
        }
    }

    private void checkIndex(int idx) {
        // Accepts 0 to size - 1, so an empty list rejects every index.
        Preconditions.checkRange(idx, 0, this.size - 1, "index");
    }

    public final void removeAt(int idx) {
        this.checkIndex(idx);
        --this.size;
        if (idx < this.size) {
            System.arraycopy(this.elements, idx + 1, this.elements, idx, this.size - idx);
        }
        // nullElement is never assigned, so the vacated last slot is set to null and no longer
        // holds the removed rectangle.
        this.elements[this.size] = ElementList3.nullElement;
    }

    public final int count() {
        return this.size;
    }

    public final IntRect get(int idx) {
        this.checkIndex(idx);
        return this.elements[idx];
    }

    public final void insert(int idx, IntRect element) {
        // The upper bound is size, not size - 1, so inserting at size appends.
        Preconditions.checkRange(idx, 0, this.size, "index");
        this.ensureCapacity(this.size + 1);
        if (idx < this.size) {
            // Shifts the tail right first: inserting at 1 into [a, b, c] moves b and c to slots 2
            // and 3, then writes slot 1.
            System.arraycopy(this.elements, idx, this.elements, idx + 1, this.size - idx);
        }
        this.elements[idx] = element;
        ++this.size;
    }

    @Override
    public boolean equals(Object obj) {
        if (ReferenceUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ReferenceUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (obj.getClass() != ElementList3.class) {
            return false;
        }
        ElementList3 other = (ElementList3)obj;
        if (ReferenceUtil.referenceEquals(null, other)) {
            return false;
        }
        if (!ReferenceUtil.referenceEquals(this, other)) {
            // Lists are equal when sizes match and each pair of elements matches under
            // IntRect.rectEquals.
            if (this.size != other.size) {
                return false;
            }
            for (int i = 0; i < this.size; ++i) {
                if (!IntRect.rectEquals(this.get(i), other.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.size;
    }

    public final void set(int idx, IntRect element) {
        // Only replaces an existing slot; use add or insert to extend the list.
        this.checkIndex(idx);
        this.elements[idx] = element;
    }

    public final void add(IntRect element) {
        this.ensureCapacity(this.size + 1);
        this.elements[this.size++] = element;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.size; ++i) {
            if (i != 0) {
                StringAppender.appendIfNotNull(sb, " ");
            }
            // Elements are separated by one space, with no surrounding brackets.
            StringAppender.appendValue(sb, this.elements[i]);
        }
        return sb.toString();
    }

    static {
        ElementList3.emptyArray = new IntRect[0];
    }
}
