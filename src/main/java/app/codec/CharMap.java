/*
 * Looks characters up in an optional char table and falls back to the index itself.
 */
package app.codec;

/**
 * Maps character indexes to the characters a text writer outputs; DEFAULT maps each index to
 * itself.
 */
public final class CharMap {
    public static final CharMap DEFAULT = new CharMap(null);

    private final char[] table;

    public CharMap(char[] table) {
        this.table = table;
    }

    public CharMap defaultMap() {
        return DEFAULT;
    }

    public char charAt(int index) {
        // A null table, or an index at or past the table's end, yields the index cast to char; for
        // example, 65 gives 'A'.
        return table != null && index < table.length ? table[index] : (char) index;
    }
}
