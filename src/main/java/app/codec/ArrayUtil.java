/*
 * Provides a single static helper that nulls out a leading range of an array.
 */
package app.codec;

/**
 * Clears the used part of an object array.
 */
final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * Sets the first count slots to null, so the array no longer holds those elements.
     */
    static void clear(Object[] array, int count) {
        // Slots from count to the end are left alone; a count of 0 changes nothing.
        java.util.Arrays.fill(array, 0, count, null);
    }
}
