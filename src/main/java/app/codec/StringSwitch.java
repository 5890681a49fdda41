/*
 * Maps a string to its position in a fixed list, for use as a switch selector.
 */
package app.codec;

/**
 * A fixed list of strings that a switch selects on by position.
 */
final class StringSwitch {
    private final String[] values;

    StringSwitch(String... values) {
        // Stores the given array without copying it.
        this.values = values;
    }

    /**
     * The position of the string in the list, or -1 when it is not there.
     */
    int indexOf(String value) {
        for (int i = 0; i < values.length; i++) {
            // On duplicates the first position wins. A null value gives -1, but a null entry in
            // the list would throw. Example: the list a, b gives 1 for b.
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
