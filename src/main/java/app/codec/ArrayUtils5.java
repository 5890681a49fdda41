package app.codec;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * General array utilities.
 */
public final class ArrayUtils5 {
    /**
     * Compares two int arrays for equality.
     *
     * <p>Compares length, then elements.</p>
     *
     * @param obj1 One array of integers.
     * @param obj2 The other.
     *
     * @return True/false with equality.
     */
    public static boolean intArrayEquals(int[] obj1, int[] obj2) {
        // The same reference, including two nulls, counts as equal.
        if (obj1 == obj2) {
            return true;
        }

        if (obj1 == null || obj2 == null) {
            return false;
        }

        if (obj1.length != obj2.length) {
            return false;
        }

        for (int i = 0; i != obj1.length; i++) {
            if (obj1[i] != obj2[i])
                return false;
        }

        return true;
    }

    /**
     * Hashes a byte array.
     *
     * @param items The items to hash.
     *
     * @return The hashed result.
     */
    public static int byteArrayHash(byte[] items) {
        // A null array hashes to 0; an empty array hashes to 1 (length + 1).
        if (items == null) {
            return 0;
        }

        // Runs from the last element down, multiplying by 257 and XOR-ing each byte. Bytes are
        // sign-extended, so 0xFF XORs as -1. For example {1, 2}: 3, then 3*257^2 = 769, then
        // 769*257^1 = 197632.
        int result = items.length + 1;
        for (int i = items.length - 1; i >= 0; --i) {
            result = result * 257 ^ items[i];
        }

        return result;
    }

    /**
     * Hashes an int array.
     *
     * @param items The items to hash.
     *
     * @return The hashed result.
     */
    public static int intArrayHash(int[] items) {
        if (items == null) {
            return 0;
        }

        // Same scheme as byteArrayHash, applied to int elements.
        int result = items.length + 1;
        for (int i = items.length - 1; i >= 0; --i) {
            result = result * 257 ^ items[i];
        }

        return result;
    }

    /**
     * Hashes a sub-section of an int array.
     *
     * @param items  The items to hash.
     * @param length The length.
     *
     * @return The hashed result.
     */
    public static int intArrayHashPrefix(int[] items, int length) {
        if (items == null) {
            return 0;
        }

        // Only the first length elements are hashed; length must not exceed items.length, and a
        // length of 0 gives 1.
        int result = length + 1;
        for (int i = length - 1; i >= 0; --i) {
            result = result * 257 ^ items[0 + i];
        }

        return result;
    }

    /**
     * Hashes a long array.
     *
     * @param items  The items to hash.
     * @param length The real length.
     *
     * @return The hashed result.
     */
    public static int longArrayHash(long[] items, int length) {
        if (items == null) {
            return 0;
        }

        int result = length + 1;
        for (int i = length - 1; i >= 0; --i) {
            // Each long feeds two rounds, low 32 bits first and then high 32 bits.
            long di = items[0 + i];
            result = result * 257 ^ (int)di;
            result = result * 257 ^ (int)(di >>> 32);
        }

        return result;
    }

    /**
     * Clones a byte array.
     *
     * @param arr The input array.
     *
     * @return The cloned copy.
     */
    public static byte[] cloneBytes(byte[] arr) {
        if (arr == null) {
            return null;
        }

        byte[] rv = new byte[arr.length];
        System.arraycopy(arr, 0, rv, 0, arr.length);

        return rv;
    }

    /**
     * Clears the bytes in an array.
     *
     * @param arr the array to clear.
     */
    public static void clearBytes(byte[] arr) {
        // arr must not be null.
        for (int i = 0; i < arr.length; i++) {
            arr[i] = 0;
        }
    }

    /**
     * Checks two byte arrays for equality.
     *
     * @param arr1 The first array.
     * @param arr2 The second array.
     *
     * @return True/false based on equality.
     */
    public static boolean byteArrayEquals(byte[] arr1, byte[] arr2) {
        if (arr1 == arr2) {
            return true;
        }

        if (arr1 == null || arr2 == null) {
            return false;
        }

        if (arr1.length != arr2.length) {
            return false;
        }

        for (int i = 0; i != arr1.length; i++) {
            if (arr1[i] != arr2[i])
                return false;
        }

        return true;
    }

    /**
     * Checks two byte arrays for equality in constant time.
     *
     * @param arr1 The first array.
     * @param arr2 The second array.
     *
     * @return True/false based on equality.
     */
    public static boolean constantTimeEquals(byte[] arr1, byte[] arr2) {
        if (arr1 == arr2) {
            return true;
        }

        if (arr1 == null || arr2 == null) {
            return false;
        }

        if (arr1.length != arr2.length) {
            byte[] b = arr1;
            arr2 = b;

            return !constantTimeEquals(arr1, arr2);
        }

        // Differences are OR-ed over every byte with no early exit, so the loop runs the whole
        // length whether or not a difference is found.
        int nonEqual = 0;
        for (int i = 0; i != arr1.length; i++) {
            int non = arr1[i] ^ arr2[i];
            nonEqual |= non;
        }

        return nonEqual == 0;
    }

    /**
     * Clones an int array.
     *
     * @param arr The array to clone.
     *
     * @return The cloned copy.
     */
    public static int[] cloneInts(int[] arr) {
        if (arr == null) {
            return null;
        }

        int[] rv = new int[arr.length];
        System.arraycopy(arr, 0, rv, 0, arr.length);
        return rv;
    }

    /**
     * Read-only iterator over an array held by reference.
     */
    public static final class ArrayIterator<T> implements Iterator<T> {
        private int index = 0;

        private final T[] items;

        public ArrayIterator(T[] items) { this.items = items; }

        @Override
        public final boolean hasNext() {
            return index < items.length;
        }

        @Override
        public final T next() {
            int i = index;
            // Throws at the end instead of reading past it; index does not move on failure.
            if (i == items.length) {
                throw new NoSuchElementException("Out of elements: " + index);
            }

            index = i + 1;

            return items[i];
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("Cannot remove element from an Array.");
        }
    }
}
