/*
 * Growable list of doubles backed by an array that holds elements in its first size slots. All
 * instances start on one shared empty array and get their own array on the first add, which grows
 * capacity to 4 and then doubles it. Indexed reads and removals are range-checked against the
 * current size, and equality compares element by element.
 */
package app.codec;

public class DoubleList {
    private double[] elements;
    private static double defaultValue;
    private static double[] EMPTY;
    private int size;

    public DoubleList() {
        this.elements = DoubleList.EMPTY;
    }

    private void checkIndex(int idx) {
        // Valid indices run from 0 to size - 1, so on an empty list every index fails the check.
        Preconditions.checkRange(idx, 0, this.size - 1, "index");
    }

    public final void removeAt(int idx) {
        this.checkIndex(idx);
        --this.size;
        if (idx < this.size) {
            // Shifts the tail left by one: removing index 1 from [a, b, c] copies c into slot 1
            // before the old last slot is cleared.
            System.arraycopy(this.elements, idx + 1, this.elements, idx, this.size - idx);
        }
        // defaultValue is never assigned, so the freed slot is reset to 0.0.
        this.elements[this.size] = DoubleList.defaultValue;
    }

    public final double get(int idx) {
        this.checkIndex(idx);
        return this.elements[idx];
    }

    public final int count() {
        return this.size;
    }

    public final void add(double element) {
        if (this.elements.length < this.size + 1) {
            // Example: a full 4-slot array becomes 8 slots, and the 4 existing values are copied
            // over.
            int cap = (this.elements.length == 0) ? 4 : (this.elements.length * 2);
            if (cap < this.size + 1) {
                cap = this.size + 1;
            }
            if (cap != this.elements.length) {
                Preconditions.checkNonNegative(cap, "value");
                if (cap < this.size) {
                    throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
                }
                if (cap > 0) {
                    double[] newArr = new double[cap];
                    if (this.size > 0) {
                        System.arraycopy(this.elements, 0, newArr, 0, this.size);
                    }
                    this.elements = newArr;
                } else {
                    this.elements = DoubleList.EMPTY;
                }
            }
        }
        this.elements[this.size++] = element;
    }

    @Override
    public boolean equals(Object obj) {
        if (ReferenceUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ReferenceUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (obj.getClass() != DoubleList.class) {
            return false;
        }
        DoubleList other = (DoubleList)obj;
        if (ReferenceUtil.referenceEquals(null, other)) {
            return false;
        }
        if (!ReferenceUtil.referenceEquals(this, other)) {
            if (this.size != other.size) {
                return false;
            }
            for (int i = 0; i < this.size; ++i) {
                // Uses ==, so 0.0 equals -0.0, and a list holding NaN differs from any other
                // instance, even one with the same contents.
                if (this.get(i) != other.get(i)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = this.size;
        for (int i = 0; i < this.size; ++i) {
            // Adding 0.0 turns -0.0 into 0.0, matching equals.
            hash = 31 * hash + Double.hashCode(this.elements[i] + 0.0);
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.size; ++i) {
            if (i != 0) {
                StringAppender.appendIfNotNull(sb, " ");
            }
            // Values are joined with single spaces, so [1.5, 2] prints as "1.5 2.0".
            sb.append(this.elements[i]);
        }
        return sb.toString();
    }

    static {
        DoubleList.EMPTY = new double[0];
    }
}
