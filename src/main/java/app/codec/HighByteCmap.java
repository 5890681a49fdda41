package app.codec;

/**
 * Represents a cmap subtable mapping single-byte and two-byte character codes to glyph indices.
 */
final class HighByteCmap extends ChannelSpec
{
    private HighByteCmap(int platformId, int encodingId, int length, ImageContext cmap) {
        super(platformId, encodingId, length, cmap);
    }

    /**
     * The first glyph mapped for a code point wins, and later byte sequences decoding to the same
     * code point are ignored.
     */
    private static void addMapping(byte[] glyph, int index, ImageContext cmap, HashProvider encoding) {

        String character = encoding.getString(glyph);
        int key = CodePoints.codePointAt(character, 0);

        if (!cmap.containsKey(key))
            cmap.add(key, index);
    }

    public static HighByteCmap parse(BinaryReader reader, CmapRecord record) throws Exception {

        var cmap = new ImageContext();
        // The encoding decodes raw byte codes to code points and is chosen from the record's
        // platform and encoding ids.
        HashProvider encoding = CharsetLookup.charsetFor(record.getPlatformId(), record.getEncodingId());

        reader.getSource().seek(record.getOffset());

        // Skip the first two header fields.
        reader.readUnsignedShort();

        reader.readUnsignedShort();

        // This value is passed through as the length argument of the constructor.
        int segCount = reader.readUnsignedShort() & 0xFFFF;

        int[] subHeaderKeys = new int[256];

        for (int i = 0; i < 256; i++) {
            // Offset of the subheader for the byte; zero means a single-byte character.
            subHeaderKeys[i] = reader.readUnsignedShort() & 0xFFFF;
        }

        // Offset where subheaders start, used together with the subHeaderKeys to locate subheaders.
        long subHeadersOffset = reader.getSource().getPosition();

        // Read fields of the first subheader, used for single-byte characters.
        reader.readUnsignedShort();

        // Number of entries in subArray.
        int characterCount = reader.readUnsignedShort() & 0xFFFF;

        // Delta that is added to the value from subArray to calculate the glyph index.
        short delta = reader.readShort();

        int supportLength = reader.readUnsignedShort() & 0xFFFF;
        // The offset counts from the start of the field just read, so the two bytes already
        // consumed are subtracted.
        reader.getSource().seek(reader.getSource().getPosition() + supportLength - 2);

        var subArrayOffsets = new int[characterCount];

        for (int i = 0; i < characterCount; i++)
            subArrayOffsets[i] = reader.readUnsignedShort() & 0xFFFF;

        // Considering each byte value as the first byte, checks whether it is a single-byte character or the first
        // byte of a two-byte character.
        for (int i = 0; i < 256; i++) {

            int subHeaderKey = subHeaderKeys[i];

            if (subHeaderKey == 0) {

                // Single-byte codes beyond the sub-array count get no mapping.
                if (i >= subArrayOffsets.length)
                    continue;

                // Single-byte character, so the first byte is a character itself.
                int glyphIndex = subArrayOffsets[i] + delta;

                byte[] singleByte = { (byte)i };

                addMapping(singleByte, glyphIndex, cmap, encoding);
            } else {
                // Combination of bytes, so consider it as a two-byte character.

                // Jump to the subheader.
                reader.getSource().seek(subHeadersOffset + subHeaderKey);

                int startCode = reader.readUnsignedShort() & 0xFFFF;
                int rangeCount = reader.readUnsignedShort() & 0xFFFF;
                short rangeDelta = reader.readShort();

                int rangeSupportLength = reader.readUnsignedShort() & 0xFFFF;

                // An empty range is skipped before its glyph array is sought.
                if (rangeCount == 0)
                    continue;

                reader.getSource().seek(reader.getSource().getPosition() + rangeSupportLength - 2);

                for (int j = startCode; j < startCode + rangeCount; j++) {

                    int glyphIndex = reader.readUnsignedShort() & 0xFFFF;

                    // Glyph 0 means no mapping, so the delta is applied only to nonzero entries.
                    if (glyphIndex == 0)
                        continue;

                    glyphIndex += rangeDelta;

                    // The cast keeps only the low 8 bits of the second byte.
                    byte[] character = { (byte)i, (byte)j };

                    addMapping(character, glyphIndex, cmap, encoding);
                }
            }
        }

        return new HighByteCmap(record.getPlatformId(), record.getEncodingId(), segCount, cmap);
    }

    @Override
    public final void write(ByteWriter writer) {
        // This block is only parsed and cannot be serialized back.
        throw new UnsupportedOperationException();
    }
}
