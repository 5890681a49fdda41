/*
 * Static helpers over long arrays.
 */
package app.codec;

/**
 * Helpers for arrays of packed longs.
 */
final class PackedArrays {
    private PackedArrays() {
    }

    /** Reverses length values in place, starting at start. */
    static void reverse(long[] values, int start, int length) {
        // Two indices close in from both ends; for [1, 2, 3, 4] with start 1 and length 3 the
        // result is [1, 4, 3, 2]. A length of 0 or 1 changes nothing.
        for (int i = start, j = start + length - 1; i < j; i++, j--) {
            long swap = values[i];
            values[i] = values[j];
            values[j] = swap;
        }
    }
}
