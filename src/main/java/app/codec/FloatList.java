/*
 * Keeps a growable list of primitive floats in an array whose first size slots hold the elements.
 * add and insert go through ensureCapacity, which grows the array by doubling, while get, removeAt
 * and insert check indexes against size through Preconditions. Removal shifts later elements left
 * and zeroes the freed slot. equals, hashCode and toString read only the first size slots, so
 * spare capacity never changes their results.
 */
package app.codec;

public class FloatList
{
    private float[] data;
    private int size;
    /**
     * Zero-length array shared by the public constructor, so an empty list allocates nothing until
     * its first add.
     */
    private static float[] EMPTY;
    private static float FILL_VALUE;

    static {
        FloatList.EMPTY = new float[0];
        FloatList.FILL_VALUE = 0.0f;
    }

    public FloatList() {
        super();
        this.data = FloatList.EMPTY;
    }

    /**
     * Grows to the larger of double the current length (4 when the array is empty) and
     * minCapacity. For example, length 4 with minCapacity 5 gives 8, and length 8 with minCapacity
     * 20 gives 20. Only the first size elements are copied into the new array.
     */
    private void ensureCapacity(int minCapacity) {
        if (this.data.length >= minCapacity) {
            return;
        }
        int capacity;
        if (this.data.length == 0) {
            capacity = 4;
        }
        else {
            capacity = this.data.length * 2;
        }
        if (capacity < minCapacity) {
            capacity = minCapacity;
        }
        if (capacity != this.data.length) {
            Preconditions.checkNonNegative(capacity, "value");
            if (capacity < this.size) {
                throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
            }
            if (capacity > 0) {
                final float[] bufferData = new float[capacity];
                if (this.size > 0) {
                    System.arraycopy(this.data, 0, bufferData, 0, this.size);
                }
                this.data = bufferData;
            }
            else {
                this.data = FloatList.EMPTY;
            }
        }
    }

    private void checkIndex(final int index) {
        Preconditions.checkRange(index, 0, this.size - 1, "index");
    }

    /**
     * Starts with room for 16 elements, so the first 16 adds need no reallocation.
     */
    public static FloatList create() {
        return new FloatList(16);
    }

    private FloatList(final int capacity) {
        super();
        Preconditions.checkNonNegative(capacity, "capacity");
        this.data = new float[capacity];
    }

    public final int size() {
        return this.size;
    }

    public final float get(final int index) {
        this.checkIndex(index);
        return this.data[index];
    }

    /**
     * Shifts the tail left by one and then resets the old last slot to zero. For example, removing
     * index 1 from [a, b, c] copies c over b.
     */
    public final void removeAt(final int index) {
        this.checkIndex(index);
        --this.size;
        if (index < this.size) {
            System.arraycopy(this.data, index + 1, this.data, index, this.size - index);
        }
        this.data[this.size] = FloatList.FILL_VALUE;
    }

    /**
     * index may equal size, which appends. Otherwise the elements from index onward move one slot
     * right before the value is written.
     */
    public final void insert(final int index, final float value) {
        Preconditions.checkRange(index, 0, this.size, "index");
        this.ensureCapacity(this.size + 1);
        if (index < this.size) {
            System.arraycopy(this.data, index, this.data, index + 1, this.size - index);
        }
        this.data[index] = value;
        ++this.size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (ReferenceUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ReferenceUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (obj.getClass() != FloatList.class) {
            return false;
        }
        final FloatList other = (FloatList)obj;
        if (ReferenceUtil.referenceEquals(null, other)) {
            return false;
        }
        if (!ReferenceUtil.referenceEquals(this, other)) {
            if (this.size != other.size) {
                return false;
            }
            // Elements are compared with ==, so 0.0 equals -0.0, and a NaN element makes two
            // distinct list instances unequal.
            for (int i = 0; i < this.size; ++i) {
                if (this.get(i) != other.get(i)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (int i = 0; i < this.size; ++i) {
            final float value = this.data[i];
            // 0.0 and -0.0 compare equal, so both hash to 0.
            hash = 31 * hash + (value == 0.0f ? 0 : Float.floatToIntBits(value));
        }
        return hash;
    }

    public final void add(final float value) {
        this.ensureCapacity(this.size + 1);
        this.data[this.size++] = value;
    }

    @Override
    public String toString() {
        // Separates elements with single spaces, so [1, 2.5] prints as "1.0 2.5" and an empty list
        // prints as an empty string.
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.size; ++i) {
            if (i != 0) {
                StringAppender.appendIfNotNull(sb, " ");
            }
            sb.append(this.data[i]);
        }
        return sb.toString();
    }
}
