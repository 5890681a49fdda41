/*
 * Reads a run of ShortPair entries followed by extra shorts. A lookup past the pairs reuses the
 * last pair's first value together with the matching extra short.
 */
package app.codec;

final class HorizontalMetrics {
    ShortPair[] entries;
    short[] extraWidths;

    HorizontalMetrics(BinaryReader reader, int shortsCount, int wordsCount) throws Exception {
        this.entries = new ShortPair[shortsCount];

        for (int i = 0; i < this.entries.length; i++) {
            this.entries[i] = new ShortPair(reader);
        }

        // If wordsCount is smaller than shortsCount, this size is negative and the allocation
        // throws.
        this.extraWidths = new short[wordsCount - shortsCount];

        for (int j = 0; j < this.extraWidths.length; j++) {
            this.extraWidths[j] = reader.readShort();
        }
    }

    final ShortPair getEntry(int index) {
        if (index < this.entries.length) {
            return this.entries[index];
        }

        // With 3 pairs, index 4 yields entries[2].first together with extraWidths[1].
        ShortPair last = this.entries[this.entries.length - 1];
        short width = this.extraWidths[index - this.entries.length];
        return new ShortPair(last.first, width);
    }
}
