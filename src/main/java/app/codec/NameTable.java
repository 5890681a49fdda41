/*
 * Parses the whole naming table into two lists kept in step, records and decoded strings. It reads
 * every record header first, then seeks to each string and decodes it with a charset chosen by
 * platform and encoding. The getters then look names up by id, either choosing one by platform and
 * language or collecting every distinct string.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The naming table ('name') of an sfnt font: family (name id 1), subfamily (2), full name (4) and
 * PostScript name (6). Single names prefer Windows US English, then Macintosh English, then the
 * first record; the lists hold every distinct string of a name id.
 */
final class NameTable {
    /**
     * Each entry holds the six header fields (platform, encoding, language, name id, length,
     * offset), and index i here matches index i of strings.
     */
    private final ArrayList<int[]> records = new ArrayList<>();
    private final ArrayList<String> strings = new ArrayList<>();

    /**
     * Reads the table at the reader's position: format, count, string offset, then the records
     * (platform, encoding, language, name id, length, offset).
     */
    static NameTable parse(BinaryReader reader) throws Exception {
        NameTable table = new NameTable();
        // String offsets count from the table start, so its position is saved before any field is
        // read.
        long start = reader.getSource().getPosition();
        // The format field is read only to step past it.
        reader.readUnsignedShort();
        int count = reader.readUnsignedShort() & 0xFFFF;
        int stringOffset = reader.readUnsignedShort() & 0xFFFF;
        // All headers are read before any string, because the seeks below leave the reader away
        // from the header area.
        int[][] entries = new int[count][];
        for (int i = 0; i < count; i++) {
            int[] e = new int[6];
            for (int k = 0; k < 6; k++) {
                e[k] = reader.readUnsignedShort() & 0xFFFF;
            }
            entries[i] = e;
        }
        for (int[] e : entries) {
            // Each string lies at table start + string area offset + its own offset. With a start
            // of 1000, a string offset of 78 and a record offset of 12, reading begins at 1090.
            reader.getSource().seek(start + stringOffset + e[5]);
            byte[] bytes = reader.readBuffer(e[4]);
            table.records.add(e);
            table.strings.add(new String(bytes, charsetOf(e[0], e[1])));
        }
        return table;
    }

    private static Charset charsetOf(int platform, int encoding) {
        // Platforms 0 and 3 store UTF-16 big-endian text. Mac Roman is used for platform 1,
        // encoding 0 only when the JDK supports it, and ISO-8859-1 covers every other case.
        if (platform == 0 || platform == 3) {
            return StandardCharsets.UTF_16BE;
        }
        if (platform == 1 && encoding == 0 && Charset.isSupported("x-MacRoman")) {
            return Charset.forName("x-MacRoman");
        }
        return StandardCharsets.ISO_8859_1;
    }

    private String find(int nameId) {
        String mac = null;
        String any = null;
        for (int i = 0; i < records.size(); i++) {
            int[] e = records.get(i);
            if (e[3] != nameId) {
                continue;
            }
            // Windows (3) with language 0x409 wins at once. The first Macintosh (1) record with
            // language 0 is kept as the second choice, and the first record of the id as the last
            // one. Null when no record has the id.
            if (e[0] == 3 && e[2] == 0x409) {
                return strings.get(i);
            }
            if (e[0] == 1 && e[2] == 0 && mac == null) {
                mac = strings.get(i);
            }
            if (any == null) {
                any = strings.get(i);
            }
        }
        return mac != null ? mac : any;
    }

    private ArrayList<String> findAll(int nameId) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            // contains keeps the first of equal strings, so a name repeated across platforms
            // appears once, in record order.
            if (records.get(i)[3] == nameId && !result.contains(strings.get(i))) {
                result.add(strings.get(i));
            }
        }
        return result;
    }

    String getFamilyName() {
        return find(1);
    }

    String getSubfamily() {
        return find(2);
    }

    String getFullName() {
        return find(4);
    }

    String getPostScriptName() {
        return find(6);
    }

    ArrayList<String> getFamilyNames() {
        return findAll(1);
    }

    /**
     * Every full name the font gives, in any language.
     */
    ArrayList<String> getNames() {
        return findAll(4);
    }
}
