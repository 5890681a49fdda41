/*
 * Looks up RgbColor entries by int key in an IntObjectMap, returning RgbColor.TRANSPARENT for
 * absent keys. The constructor stores index and count alongside the map.
 */
package app.codec;

final class EntryTable {
    private IntObjectMap cache = new IntObjectMap();

    private int index;
    private int count;

    public EntryTable(final int index, final int count) {
        this.index = index;
        this.count = count;
    }

    final RgbColor getEntry(final int i) {
        if (cache.get(i) == null) {
            return RgbColor.TRANSPARENT;
        } else {
            return (RgbColor) cache.get(i);
        }
    }

    final IntObjectMap getEntries() {
        return cache;
    }
}
