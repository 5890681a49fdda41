/*
 * Integer flag values for splitting, held in a class that cannot be instantiated.
 */
package app.codec;

/**
 * Options of a string split: keep empty entries, or drop them.
 */
public final class SplitOptions {
    public static final int NONE = 0;
    public static final int REMOVE_EMPTY_ENTRIES = 1;

    private SplitOptions() {
    }
}
