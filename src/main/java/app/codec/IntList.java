package app.codec;

import java.util.Arrays;
import java.util.Objects;

/**
 * Dynamic list of 32-bits signed integer values that grows as you add more items.
 */
public class IntList
{
    /**
     * Never assigned, so it is 0; removeAt writes it into the slot that becomes free.
     */
    private static int defaultValue;
    /**
     * One zero-length array shared by all empty lists; it can never be written, because
     * ensureCapacity replaces it before any store.
     */
    private static int[] EMPTY = new int[0];

    /**
     * Stores the dynamic array of values.
     */
    private int[] values;

    /**
     * Stores the total of values in the collection.
     */
    private int size;

    /**
     * Initializes a new instance of the IntList class.
     */
    public IntList() {
        values = EMPTY;
    }

    /**
     * Capacity starts at 4 from empty and then doubles, but never falls below min. A length of 4
     * needing 9 grows to 9, and a length of 8 needing 9 grows to 16.
     */
    private void ensureCapacity(int min)
    {
        int[] array = values;
        if (array.length < min) {
            int num = array.length == 0 ? 4 : array.length * 2;

            if (num < min) {
                num = min;
            }

            if (num != array.length)
            {
                Preconditions.checkNonNegative(num, "value");
                int currentSize = size;
                if (num < currentSize)
                    throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");

                if (num > 0)
                {
                    array = new int[num];
                    if (currentSize > 0) {
                        System.arraycopy(values, 0, array, 0, currentSize);
                    }
                    values = array;
                }
                else
                {
                    values = EMPTY;
                }
            }
        }
    }

    /**
     * Creates a new instance of the IntList class with a minimum capacity of 16 elements.
     *
     * @return Returns a new IntList instance.
     */
    public static IntList create() {
        // Capacity is preallocated; size is still 0.
        return new IntList(16);
    }

    private void checkIndex(int number)
    {
        int size = this.size;
        // Valid indexes are 0 to size - 1, so an empty list rejects every index.
        Preconditions.checkRange(number, 0, size - 1, "index");
    }

    private void checkRange(int offset, int length)
    {
        Preconditions.checkNonNegative(offset, "index");
        Preconditions.checkNonNegative(length, "count");
        if (offset + length > size)
            throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
    }

    private void checkPosition(int i)
    {
        // Positions run 0 to size inclusive, so inserting at size appends.
        Preconditions.checkRange(i, 0, size, "index");
    }

    /**
     * Grows before storing, so amortized cost stays constant.
     */
    public void add(int value)
    {
        ensureCapacity(size + 1);
        values[size++] = value;
    }

    /**
     * Sorts the collection by it's natural order.
     */
    public final void sort()
    {
        int size = this.size;
        checkRange(0, size);
        // Sorts only the first size elements; spare capacity is left untouched.
        Arrays.sort(values, 0, 0 + size);
    }

    /**
     * Clears the collection.
     */
    public final void clear() {
        // Zeroes the used slots before size resets; capacity is kept.
        ArrayUtils2.clearInts(values, 0, size);
        size = 0;
    }

    /**
     * Obtains the total of items in the collection.
     */
    public int size() {
        return size;
    }

    /**
     * Obtains the value at the given location in the collection.
     *
     * @param index The location to lookup.
     *
     * @return Returns the value stored at the given index.
     */
    public final int get(int index)
    {
        checkIndex(index);
        return values[index];
    }

    /**
     * Removes an specific number of items from the collection.
     *
     * @param index The first element to remove.
     * @param count The total of elements to remove.
     */
    public final void removeRange(int index, int count)
    {
        checkRange(index, count);
        if (count == 0)
            return;

        // Shifts the tail left, then zeroes the count slots past the new end. With size 6,
        // removeRange(1, 2) moves elements 3 to 5 into 1 to 3 and zeroes slots 4 and 5.
        int newSize = size - count;
        size = newSize;
        if (index < newSize)
            System.arraycopy(values, index + count, values, index, newSize - index);

        ArrayUtils2.clearInts(values, size, count);
    }

    /**
     * Inserts an empty slot in the collection at the indicated location.
     *
     * @param index The location in the collection where the empty slot will be inserted.
     */
    public final void insert(int index)
    {
        // The position is checked before growing, so an invalid index throws without changing the
        // list.
        checkPosition(index);
        ensureCapacity(size + 1);

        int size = this.size;
        if (index < size)
            System.arraycopy(values, index, values, index + 1, size - index);

        // The new slot always holds 0.
        values[index] = 0;
        this.size++;
    }

    /**
     * Search the list an return a boolean value, indicating the result.
     *
     * @param num The number to search.
     *
     * @return Returns whether the number exists in the collection.
     */
    public final boolean contains(int num)
    {
        if (size == 0) {
            return false;
        }

        int index = indexOf(num);
        return index >= 0;
    }

    /**
     * Reverses the values in the collection list, placing the last as the first.
     */
    public final void reverse()
    {
        int length = size;
        checkRange(0, length);
        int[] array = values;
        Objects.requireNonNull(array, "array");
        if (length < 0)
            throw new IllegalArgumentException("length");

        if (array.length - 0 < length)
            throw new IllegalArgumentException("length");

        int num = 0;
        int num2 = length + 0 - 1;
        // Swaps pairs from both ends toward the middle; with an odd size the middle element stays
        // in place.
        for (; num < num2; num++, num2--) {
            int num3 = array[num];
            array[num] = array[num2];
            array[num2] = num3;
        }
    }

    /**
     * Determines whether another object is equal to the current IntList instance.
     *
     * @param obj The object to check.
     *
     * @return Returns true if the other object is equal to the current instance.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (ReferenceUtil.referenceEquals(null, obj))
            return false;
        if (ReferenceUtil.referenceEquals(this, obj))
            return true;

        // Requires the exact class, so an instance of a subclass is never equal to an IntList.
        if (obj.getClass() != IntList.class)
            return false;

        IntList intList = (IntList)obj;
        if (ReferenceUtil.referenceEquals(null, intList))
            return false;

        if (ReferenceUtil.referenceEquals(this, intList))
            return true;

        if (size() != intList.size())
            return false;

        // Order matters: [1,2] and [2,1] are not equal.
        for (int i = 0; i < size(); i++) {
            if (get(i) != intList.get(i))
                return false;
        }

        return true;
    }

    /**
     * Obtains the hash code for this IntList instance.
     */
    @Override
    public int hashCode() {
        int result = 1;
        for (int i = 0; i < size; i++) {
            result = 31 * result + values[i];
        }
        return result;
    }

    /**
     * Adds another list into the current IntList instance.
     *
     * @param other The other list of items to append.
     */
    public final void addAll(IntList other)
    {
        // index equals size, so the shift at 734 never runs and other is appended at the end.
        int index = size;
        Preconditions.checkNotNull(other, "list");
        int[] array = other.values;
        int length = other.size;
        checkPosition(index);
        if (length != 0)
        {
            ensureCapacity(size + length);
            if (index < size)
                System.arraycopy(values, index, values, index + length, size - index);

            // array aliases values only when other is this list and no reallocation happened. The
            // first copy then repeats the original elements after themselves, so [1,2] becomes
            // [1,2,1,2].
            if (values == array)
            {
                System.arraycopy(values, 0, values, index, index);
                System.arraycopy(values, index + length, values, index * 2, size - index);
            }
            else
            {
                System.arraycopy(array, 0, values, index, length);
            }
            size += length;
        }
    }

    /**
     * Removes an specific item from the collection.
     *
     * @param index The location in the collection of the item to remove.
     */
    public void removeAt(int index)
    {
        checkIndex(index);
        // Shifts the later items left, then writes defaultValue into the freed last slot.
        int size = this.size - 1;
        this.size = size;
        if (index < size) {
            System.arraycopy(values, index + 1, values, index, size - index);
        }
        values[this.size] = defaultValue;
    }

    /**
     * Converts the list to an array.
     *
     * @return Returns an array with the collection's items.
     */
    public final int[] toArray()
    {
        int size = this.size;
        int[] array = new int[size];
        // Copies only size elements into a new array, so later changes to the list do not reach
        // the result.
        System.arraycopy(values, 0, array, 0, size);
        return array;
    }

    /**
     * Searches a range of elements in a sorted array of n elements
     * for the specified number using the binary search algorithm.
     *
     * @param int_t The element to locate.
     *
     * @return Return 0 - based index of the element if located, or a negative number if not found.
     */
    public final int binarySearch(int int_t)
    {
        int size = this.size;
        checkRange(0, size);
        // The result is meaningful only if the first size elements are sorted ascending, for
        // example after sort().
        return ArrayUtils4.binarySearchInt(values, size, int_t);
    }

    /**
     * Gets the index of the specified item in the list.
     *
     * @param value The value we are looking for.
     *
     * @return 0 - based index of the element, or a negative number if not found.
     */
    public final int indexOf(int value)
    {
        int length = size - 0;
        checkRange(0, length);
        // Linear search over the first size elements only.
        return ArrayUtils2.indexOfInt(values, value, length);
    }

    /**
     * Converts the collection of 32-bit integers into a string.
     *
     * @return A string representing the collections items separated by spaces.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++)
        {
            if (i != 0)
                StringAppender.appendIfNotNull(builder, " ");
            builder.append(values[i]);
        }
        return builder.toString();
    }

    /**
     * Replaces the value at the given location in the collection.
     *
     * @param index The location to update.
     * @param value The value to store at the given index.
     */
    public final void set(int index, int value)
    {
        checkIndex(index);
        values[index] = value;
    }

    /**
     * Initializes a new instance of the IntList class.
     *
     * @param capacity The desired capacity of the collection.
     */
    public IntList(int capacity)
    {
        Preconditions.checkNonNegative(capacity, "capacity");
        // Capacity is preallocated; size stays 0.
        values = new int[capacity];
    }

    /**
     * Initializes a new instance of the IntList class.
     *
     * @param array The values to initialize the collection with.
     */
    public IntList(int[] array)
    {
        this(array, (byte)0);
    }

    private IntList(int[] array, byte b)
    {
        Preconditions.checkNotNull(array, "array");
        // The caller's array is copied, so later changes to it do not affect the list.
        values = new int[array.length];
        size = array.length;
        System.arraycopy(array, 0, values, 0, array.length);
    }
}
