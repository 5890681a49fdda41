/*
 * Keeps the keys sorted in the first count slots of keys, with each value at the same index in
 * values. Every lookup is a binary search over that prefix, and an insertion shifts the tail one
 * slot to the right, so lookups take logarithmic time and insertions linear time. Several methods
 * return the same results as containsKey, keyAt and valueAt.
 */
package app.codec;

import java.util.Arrays;

/**
 * Map from int keys to objects kept sorted by key in parallel arrays, so entries can be read by
 * position (keyAt/valueAt) in ascending key order. The font code keeps character-to-glyph and
 * glyph-to-glyph maps in it.
 */
public class ImageContext {
    /**
     * Only indices below count hold entries; the slots past it are unused.
     */
    private int[] keys;
    private Object[] values;
    private int count;

    /**
     * The hash tables' capacity rule (as MathUtils.nextPrime), under the name StringDictionary uses.
     */
    public static int nextPrime(int min) {
        return MathUtils.nextPrime(min);
    }

    public ImageContext() {
        this(0);
    }

    public ImageContext(int capacity) {
        // At least four slots, so the doubling in insert never starts from zero.
        keys = new int[Math.max(capacity, 4)];
        values = new Object[keys.length];
    }

    public final int getCount() {
        return count;
    }

    private int find(int key) {
        // Searching only up to count keeps the unused zero slots out of the search. A miss returns
        // -(insertion point) - 1, which ~i turns back into the insertion point. For example, with
        // keys 2 and 5, searching 4 gives -2, and ~(-2) is 1.
        return Arrays.binarySearch(keys, 0, count, key);
    }

    /**
     * Adds a new key; a key already present throws.
     */
    public final void add(int key, Object value) {
        int i = find(key);
        if (i >= 0) {
            throw new IllegalArgumentException("An entry with the same key already exists.");
        }
        insert(~i, key, value);
    }

    /**
     * Adds the key or replaces its value.
     */
    public final void set(int key, Object value) {
        int i = find(key);
        if (i >= 0) {
            values[i] = value;
        } else {
            insert(~i, key, value);
        }
    }

    private void insert(int at, int key, Object value) {
        if (count == keys.length) {
            // The arrays double only when full. For example, a fifth key into four slots grows
            // both arrays to eight.
            keys = Arrays.copyOf(keys, count * 2);
            values = Arrays.copyOf(values, count * 2);
        }
        // Shifts the entries at and after at one place right to open the slot. When appending,
        // count - at is zero and nothing moves.
        System.arraycopy(keys, at, keys, at + 1, count - at);
        System.arraycopy(values, at, values, at + 1, count - at);
        keys[at] = key;
        values[at] = value;
        count++;
    }

    /**
     * The value of the key, or null when it is absent.
     */
    public final Object get(int key) {
        int i = find(key);
        // A key stored with a null value and an absent key both give null; containsKey tells them
        // apart.
        return i >= 0 ? values[i] : null;
    }

    public final boolean containsKey(int key) {
        return find(key) >= 0;
    }

    public final boolean contains(int key) {
        return containsKey(key);
    }

    public final boolean hasKey(int key) {
        return containsKey(key);
    }

    /**
     * The key at a position in ascending order.
     */
    public final int keyAt(int index) {
        checkIndex(index);
        return keys[index];
    }

    public final int getKeyAt(int index) {
        return keyAt(index);
    }

    /**
     * Returns the key at the position, the same result as keyAt.
     */
    public final int getFlags(int index) {
        return keyAt(index);
    }

    /**
     * The value at a position in ascending key order.
     */
    public final Object valueAt(int index) {
        checkIndex(index);
        return values[index];
    }

    public final Object getValueAt(int index) {
        return valueAt(index);
    }

    /**
     * Returns the value at the position, the same result as valueAt.
     */
    public final Object getKey(int index) {
        return valueAt(index);
    }

    private void checkIndex(int index) {
        // Positions at or past count are rejected even when the array has room there.
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", count " + count);
        }
    }
}
