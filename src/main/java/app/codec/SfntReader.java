/*
 * Parses an sfnt font's offset table and table records, caches them in header and tables, and
 * moves the shared stream to a chosen table so that the single BinaryReader then reads that table.
 * The directory is read lazily by getTables or explicitly by readHeader or readTableDirectory.
 * Every table accessor returns the same reader, so its position is whatever the last seek or read
 * left.
 */
package app.codec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the table directory of an sfnt font (TrueType or OpenType) from a stream and positions a
 * reader at a selected table. Directory records are SectionHeaders.
 */
final class SfntReader {
    private final DataStream stream;
    private final BinaryReader reader;
    /**
     * The cached directory and records; readTableDirectory replaces both and clears the selection.
     */
    private TableDirectory header;
    private Map<String, SectionHeader> tables;
    private SectionHeader selected;

    SfntReader(DataStream stream) {
        this.stream = stream;
        this.reader = new BinaryReader(stream);
    }

    final DataStream getStream() {
        return stream;
    }

    /**
     * The offset table and table records: the directory already read (in a collection, that of
     * the selected font), else the one at the start of the stream.
     */
    final TableDirectory readHeader() throws Exception {
        if (header != null) {
            return header;
        }
        // Only an uncached read seeks to offset 0; once read, the directory is returned without
        // touching the stream.
        stream.seek(0L);
        return readTableDirectory();
    }

    /**
     * Reads the offset table and the table records at the current position (a font of a
     * collection, after TtcReader has moved there).
     */
    final TableDirectory readTableDirectory() throws Exception {
        TableDirectory dir = new TableDirectory();
        dir.version = reader.readInt();
        dir.numTables = reader.readUnsignedShort() & 0xFFFF;
        // After the version and table count, the three binary-search fields of the offset table
        // are read and discarded, 12 bytes in all.
        reader.readUnsignedShort();
        reader.readUnsignedShort();
        reader.readUnsignedShort();
        Map<String, SectionHeader> records = new LinkedHashMap<>();
        // Each record is 16 bytes: a four-character tag, checksum, offset and length; a repeated
        // tag replaces the earlier record but keeps that record's place in the map's order.
        for (int i = 0; i < dir.numTables; i++) {
            SectionHeader record = new SectionHeader();
            record.tag = new String(reader.readChars(4));
            record.checksum = reader.readInt();
            record.offset = reader.readInt();
            record.length = reader.readInt();
            records.put(record.tag, record);
        }
        header = dir;
        tables = records;
        selected = null;
        return dir;
    }

    final TableDirectory getDirectory() throws Exception {
        return header != null ? header : readHeader();
    }

    final TableDirectory getHeader() throws Exception {
        return getDirectory();
    }

    /**
     * True when the stream starts with a TrueType or OpenType version tag.
     */
    final boolean isSfnt() throws Exception {
        // The version needs four bytes, but the whole offset table is 12, so shorter streams are
        // rejected; on success the stream is left just past the version.
        if (stream.length() < 12) {
            return false;
        }
        stream.seek(0L);
        int version = reader.readInt();
        return version == 0x00010000 || version == 0x74727565 || version == 0x4F54544F;
    }

    /**
     * The table records by tag, in directory order.
     */
    final Map<String, SectionHeader> getTables() throws Exception {
        getDirectory();
        return tables;
    }

    /**
     * Selects the table and moves the stream to its start; false (nothing moved) when the font
     * has no such table.
     */
    final boolean seek(String tag) throws Exception {
        SectionHeader record = getTables().get(tag);
        if (record == null) {
            return false;
        }
        selected = record;
        // The offset is treated as unsigned 32-bit, so 0x80000000 seeks to 2147483648 rather than
        // to a negative position.
        stream.seek(record.offset & 0xFFFFFFFFL);
        return true;
    }

    final boolean selectTable(String tag) throws Exception {
        return seek(tag);
    }

    final boolean seekTable(String tag) throws Exception {
        return seek(tag);
    }

    /**
     * The reader over the font; after seek it stands at the selected table's start.
     */
    final BinaryReader openTable() {
        return reader;
    }

    final BinaryReader readSelectedTable() {
        return reader;
    }

    final BinaryReader getTable() {
        return reader;
    }

    final BinaryReader getReader() {
        return reader;
    }

    /**
     * The bytes of a table, or an empty array when the font has none.
     */
    final byte[] readTable(String tag) throws Exception {
        // Reads exactly the record's length from the table's start; a missing tag yields an empty
        // array, not an exception.
        if (!seek(tag)) {
            return new byte[0];
        }
        return reader.readBuffer(selected.length);
    }
}
