/*
 * Reads subTableSize ShortPair2 records from the reader, then the remaining subrLength minus
 * subTableSize shorts, in stream order.
 */
package app.codec;

/**
 * A run of records followed by the remaining short values.
 */
final class CharsetData {
    ShortPair2[] entries;
    short[] values;

    CharsetData(BinaryReader reader, int subTableSize, int subrLength) throws Exception {
        // Keeps the values length non-negative: 3 records with a total of 5 leave 2 shorts.
        if (subTableSize < 0 || subrLength < subTableSize) {
            throw new IllegalStateException("Invalid charset data size.");
        }
        entries = new ShortPair2[subTableSize];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new ShortPair2(reader);
        }
        values = new short[subrLength - subTableSize];
        for (int j = 0; j < values.length; j++) {
            values[j] = reader.readShort();
        }
    }
}
