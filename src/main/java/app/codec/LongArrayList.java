/*
 * Growable list of primitive long values, backed by an array that may be longer than the number of
 * used slots. Every accessor checks indices against count, not the array length, and
 * ensureCapacity grows the storage before each write. Slots freed by removals are reset. Equality,
 * hashing and toString look only at the used prefix, so lists with different capacities can be
 * equal.
 */
package app.codec;

public class LongArrayList {
    /**
     * Shared zero-length array; the first add replaces it because ensureCapacity sees length 0 and
     * allocates 4 slots.
     */
    private static long[] EMPTY = new long[0];
    private int count;
    private long[] elements;

    public LongArrayList(int capacity) {
        super();
        Preconditions.checkNonNegative(capacity, "capacity");
        this.elements = new long[capacity];
    }

    public LongArrayList() {
        super();
        this.elements = EMPTY;
    }

    /**
     * With shouldCopy false the caller's array becomes the storage, so writes by either side are
     * visible to the other until growth reallocates. The list starts full, with count equal to the
     * array length.
     */
    public LongArrayList(long[] array, boolean shouldCopy) {
        super();
        Preconditions.checkNotNull(array, "array");
        this.count = array.length;
        if (shouldCopy) {
            this.elements = new long[this.count];
            System.arraycopy(array, 0, this.elements, 0, array.length);
        } else {
            this.elements = array;
        }
    }

    public LongArrayList(LongArrayList sourceList) {
        super();
        Preconditions.checkNotNull(sourceList, "list");
        // toArray returns a trimmed copy, so the new list's capacity equals the source's size and
        // no storage is shared.
        this.elements = sourceList.toArray();
        this.count = sourceList.count;
    }

    public final void add(long item) {
        this.ensureCapacity(this.count + 1);
        this.elements[this.count++] = item;
        return;
    }

    /**
     * Appends at the end, because insertionIndex is the count before any change. Adding a list to
     * itself doubles it: [1, 2, 3] becomes [1, 2, 3, 1, 2, 3] whether or not ensureCapacity
     * reallocates.
     */
    public final void addAll(LongArrayList sourceList) {
        int insertionIndex = this.count;
        Preconditions.checkNotNull(sourceList, "list");
        long[] sourceElements = sourceList.elements;
        int sourceCount = sourceList.count;
        this.checkIndexForAdd(insertionIndex);
        if (sourceCount == 0) {
            return;
        }

        this.ensureCapacity(this.count + sourceCount);
        if (insertionIndex < this.count) {
            System.arraycopy(this.elements, insertionIndex, this.elements, insertionIndex + sourceCount,
                    this.count - insertionIndex);
        }

        if (this.elements == sourceElements) {
            System.arraycopy(this.elements, 0, this.elements, insertionIndex, insertionIndex);
            System.arraycopy(this.elements, insertionIndex + sourceCount, this.elements, insertionIndex * 2,
                    this.count - insertionIndex);
        } else {
            System.arraycopy(sourceElements, 0, this.elements, insertionIndex, sourceCount);
        }

        this.count += sourceCount;
    }

    private void checkIndex(int index) {
        Preconditions.checkRange(index, 0, this.count - 1, "index");
    }

    private void checkIndexForAdd(int index) {
        Preconditions.checkRange(index, 0, this.count, "index");
    }

    /**
     * Both values must be non-negative and index + count must not pass the used size; a
     * zero-length span at index == size passes.
     */
    private void checkRange(int index, int count) {
        Preconditions.checkNonNegative(index, "index");
        Preconditions.checkNonNegative(count, "count");
        if (index + count <= this.count) {
            return;
        }

        throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
    }

    public final void clear() {
        ArrayUtils2.clearLongs(this.elements, 0, this.count);
        this.count = 0;
    }

    @Override
    public boolean equals(Object other) {
        if (ReferenceUtil.referenceEquals(null, other)) {
            return false;
        }
        if (ReferenceUtil.referenceEquals(this, other)) {
            return true;
        }
        // An exact class match is required, so a subclass instance never equals a LongArrayList.
        if (other.getClass() != LongArrayList.class) {
            return false;
        }
        LongArrayList otherList = ((LongArrayList) other);
        if (ReferenceUtil.referenceEquals(null, otherList)) {
            return false;
        }
        if (ReferenceUtil.referenceEquals(this, otherList)) {
            return true;
        } else {

            if (this.count != otherList.count) {
                return false;
            }
        }

        int i;
        for (i = 0; i < this.count; ++i) {
            if (!PointPacking.sameBits(this.get(i), otherList.get(i))) {
                return false;
            }
        }
        return true;
    }

    public final long get(int index) {
        this.checkIndex(index);
        return this.elements[index];
    }

    @Override
    public int hashCode() {
        // Same mixing as List.hashCode, with each long folded to an int by XORing its high and low
        // halves; for the single value 1L the hash is 31 * 1 + 1 = 32.
        int hash = 1;
        for (int i = 0; i < this.count; ++i) {
            long value = this.elements[i];
            hash = 31 * hash + (int) (value ^ (value >>> 32));
        }
        return hash;
    }

    /**
     * Example: with size 5, removeRange(1, 2) shifts slots 3 and 4 down to 1 and 2 and clears from
     * the new size 3 onward.
     */
    public final void removeRange(int index, int count) {
        this.checkRange(index, count);
        if (count == 0) {
            return;
        }
        this.count -= count;
        if (index < this.count) {
            System.arraycopy(this.elements, index + count, this.elements, index, this.count - index);
        }
        ArrayUtils2.clearLongs(this.elements, this.count, count);
    }

    /**
     * Copies count values starting at index 1, skipping the first. checkRange(1, count) needs 1 +
     * count <= size, so on a list of five tail(4) returns slots 1 to 4 and tail(5) throws.
     */
    public final LongArrayList tail(int count) {
        this.checkRange(1, count);
        LongArrayList result = new LongArrayList(count);
        System.arraycopy(this.elements, 1, result.elements, 0, count);
        result.count = count;
        return result;
    }

    public final long[] toArray() {
        int count = this.count;
        long[] copy = new long[count];
        System.arraycopy(this.elements, 0, copy, 0, count);
        return copy;
    }

    public final void addFirst(long item) {
        this.checkIndexForAdd(0);
        this.ensureCapacity(this.count + 1);
        if (0 < this.count) {
            System.arraycopy(this.elements, 0, this.elements, 0 + 1, this.count - 0);
        }

        this.elements[0] = item;
        ++this.count;
    }

    public final int size() {
        return this.count;
    }

    public final int capacity() {
        return this.elements.length;
    }

    public final void removeAt(int index) {
        this.checkIndex(index);
        this.count--;
        if (index < this.count) {
            System.arraycopy(this.elements, index + 1, this.elements, index, this.count - index);
        }

        // defaultValue is never assigned, so the vacated slot past the new size is set to zero.
        this.elements[this.count] = LongArrayList.defaultValue;
    }

    public final void reverse() {
        int count = this.count;
        this.checkRange(0, count);
        ArrayUtils2.reverseLongs(this.elements, 0, count);
    }

    private void ensureCapacity(int min) {
        if (this.elements.length >= min) {
            return;
        }

        // Empty storage jumps to 4 slots; otherwise the capacity doubles. If that is still too
        // small, for example when addAll needs 20 on a length-4 array, min is used. A doubling
        // that overflows to a negative value also falls back to min.
        int newCapacity = this.elements.length == 0 ? 4 : this.elements.length * 2;
        if (newCapacity < min) {
            newCapacity = min;
        }

        this.setCapacity(newCapacity);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        while (index < this.count) {
            if (index != 0) {
                StringAppender.appendIfNotNull(builder, " ");
            }

            StringAppender.appendValue(builder, elements[index]);
            ++index;
        }

        return builder.toString();
    }

    public final void setCapacity(int value) {
        if (value == this.elements.length) {
            return;
        }

        Preconditions.checkNonNegative(value, "value");
        if (value < this.count) {
            throw new IllegalArgumentException(
                    "The specified capacity is less than the current size.\r\nParameter name: value");
        }

        if (value > 0) {
            long[] newElements = new long[value];
            if (this.count > 0) {
                System.arraycopy(this.elements, 0, newElements, 0, this.count);
            }

            this.elements = newElements;
        } else {
            this.elements = EMPTY;
        }
    }

    /**
     * output must hold at least size() values or System.arraycopy throws
     * IndexOutOfBoundsException; slots past size in output stay unchanged.
     */
    public final void copyTo(long[] output) {
        System.arraycopy(this.elements, 0, output, 0, this.count);
    }

    public final void set(int index, long value) {
        this.checkIndex(index);
        this.elements[index] = value;
    }

    private static long defaultValue;
}
