/*
 * Parses a 'post' table into its raw 32-byte header and, for format 2.0 only, a name index per
 * glyph plus the custom Pascal-string names those indexes point at. retainGlyphs rewrites both
 * lists for a glyph subset. writeTo emits the header bytes exactly as read, followed by the
 * rewritten lists. For any other format only the header is read and written.
 */
package app.codec;

import java.util.ArrayList;

/**
 * The PostScript table ('post'): its 32-byte header and, in format 2.0, a name per glyph (an index
 * into the 258 standard Macintosh names or a Pascal string of its own). A subset keeps the names
 * of the glyphs it retains under their new indexes.
 */
final class PostTable extends ByteSerializer {
    private static final int FORMAT_2 = 0x00020000;
    private final byte[] header;
    private final int format;
    private int[] nameIndexes;
    private ArrayList<byte[]> customNames = new ArrayList<>();
    /** Header fields: italic angle in degrees, underline position and thickness, isFixedPitch. */
    float italicAngle;
    short underlinePosition;
    short underlineThickness;
    int fixedPitch;

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    /**
     * Reads the table of the given length at the reader's position.
     */
    PostTable(BinaryReader reader, long length) throws Exception {
        header = reader.readBuffer(32);
        // The italic angle is a signed 16.16 fixed-point value, so dividing by 65536 turns
        // 0xFFF40000 into -12.0.
        italicAngle = readInt(header, 4) / 65536f;
        underlinePosition = (short) ((header[8] << 8) | (header[9] & 0xFF));
        underlineThickness = (short) ((header[10] << 8) | (header[11] & 0xFF));
        fixedPitch = readInt(header, 12);
        format = ((header[0] & 0xFF) << 24) | ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
        // Any format other than 0x00020000 stops parsing after the header and leaves nameIndexes
        // null, which is why the other methods check the format first.
        if (format != FORMAT_2) {
            return;
        }
        int count = reader.readUnsignedShort() & 0xFFFF;
        nameIndexes = new int[count];
        int customCount = 0;
        for (int i = 0; i < count; i++) {
            nameIndexes[i] = reader.readUnsignedShort() & 0xFFFF;
            // Indexes below 258 pick a standard Macintosh name, and index 258 + k picks the k-th
            // custom string. The highest such index therefore fixes how many strings follow: a
            // largest index of 260 means three.
            if (nameIndexes[i] >= 258) {
                customCount = Math.max(customCount, nameIndexes[i] - 257);
            }
        }
        // Bytes consumed so far are the 32 header bytes, the 2-byte count and 2 per index. The
        // loop stops at the table length even if fewer strings than expected are present.
        long read = 34 + 2L * count;
        for (int i = 0; i < customCount && read < length; i++) {
            // Each custom name is a length byte followed by that many bytes.
            int len = reader.readFlag() & 0xFF;
            customNames.add(reader.readBuffer(len));
            read += 1 + len;
        }
    }

    /**
     * Keeps the names of the glyphs the map holds (old index to new index), each at its new
     * index; other new indexes get .notdef.
     */
    final void retainGlyphs(ImageContext glyphRemap) {
        if (format != FORMAT_2) {
            return;
        }
        // The new list is as long as the highest new index plus one, and new indexes with no
        // source glyph keep 0.
        int count = 0;
        for (int i = 0; i < glyphRemap.getCount(); i++) {
            count = Math.max(count, (Integer) glyphRemap.valueAt(i) + 1);
        }
        int[] indexes = new int[count];
        ArrayList<byte[]> names = new ArrayList<>();
        for (int i = 0; i < glyphRemap.getCount(); i++) {
            int oldIndex = glyphRemap.keyAt(i);
            int newIndex = (Integer) glyphRemap.valueAt(i);
            int nameIndex = oldIndex < nameIndexes.length ? nameIndexes[oldIndex] : 0;
            if (nameIndex >= 258) {
                names.add(customNames.get(nameIndex - 258));
                // Kept custom names are renumbered in the order the map lists them, so the first
                // becomes 258 and the next 259.
                nameIndex = 257 + names.size();
            }
            indexes[newIndex] = nameIndex;
        }
        nameIndexes = indexes;
        customNames = names;
    }

    @Override
    final void writeTo(ByteWriter writer) throws Exception {
        writer.writeBytes(header);
        if (format != FORMAT_2) {
            return;
        }
        writer.writeShort(nameIndexes.length);
        for (int index : nameIndexes) {
            writer.writeShort(index);
        }
        for (byte[] name : customNames) {
            writer.writeByte(name.length);
            writer.writeBytes(name);
        }
    }
}
