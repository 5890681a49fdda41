/*
 * Holds directory entries in the order they were added, so an entry's index is its position in the
 * list. Links between entries stay valid only while that order is kept. Lookups go by name or by
 * link index, and toByteStream writes every entry through a little-endian writer in the same
 * order.
 */
package app.codec;

import java.util.ArrayList;

/**
 * The directory of a compound file: its 128-byte entries in stream order, the root first. Entries
 * link to each other by index (child, left and right sibling; -1 for none).
 */
final class DirectoryTable {
    private final ArrayList<DirectoryEntry> entries = new ArrayList<DirectoryEntry>();

    void addEntry(DirectoryEntry entry) {
        entries.add(entry);
    }

    DirectoryEntry getEntry(int index) {
        return entries.get(index);
    }

    int size() {
        return entries.size();
    }

    /**
     * The first entry of that name, or null.
     */
    DirectoryEntry findEntry(String name) {
        for (DirectoryEntry entry : entries) {
            // Name lookup skips entries whose storage type is 0.
            if (entry.storageType != 0 && name.equals(entry.name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The entry a link of from points at; null for no link (-1) or an index past the directory.
     * A link back to from itself means the directory is corrupt.
     */
    DirectoryEntry resolveEntry(DirectoryEntry from, int index) {
        // Out-of-range links, including -1, return null instead of throwing an exception.
        if (index < 0 || index >= entries.size()) {
            return null;
        }
        DirectoryEntry entry = entries.get(index);
        if (entry == from) {
            throw new IllegalStateException("The structured storage seems to be corrupt.");
        }
        return entry;
    }

    /**
     * All entries, each written as its 128-byte record.
     */
    MemoryStream toByteStream() throws Exception {
        MemoryStream stream = new MemoryStream();
        LittleEndianWriter writer = new LittleEndianWriter(stream, HashProvider.getUnicode());
        for (DirectoryEntry entry : entries) {
            entry.write(writer);
        }
        return stream;
    }
}
