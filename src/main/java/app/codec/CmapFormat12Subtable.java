/*
 * Reads a format 12 cmap subtable into an ImageContext map and writes such a map back out. In this
 * format, groups map runs of consecutive character codes to consecutive glyph IDs. read expands
 * each group into one entry per code. write emits one single-code group per stored entry, so runs
 * are not merged again on output.
 */
package app.codec;

final class CmapFormat12Subtable extends ChannelSpec {

    public CmapFormat12Subtable( int platformID, int encodingID, ImageContext characterToGlyphIndexMap, int languageID ) {
        super( platformID, encodingID, languageID, characterToGlyphIndexMap );
    }
    public static CmapFormat12Subtable read( BinaryReader reader, CmapRecord record ) throws Exception {
        // Seeks to the record's offset first, so that the header fields below are read from the
        // start of this subtable.
        reader.getSource().seek( record.getOffset() );
        reader.readUnsignedShort(); // format
        reader.readUnsignedShort(); // reserved
        reader.readUInt(); // length
        int language = reader.readUInt();
        int numberOfGroups = reader.readUInt();
        ImageContext table = new ImageContext();
        int previousEndCharacterCode = -1;
        for( int i = 0; i < numberOfGroups; i++ ) {
            int startCharacterCode = reader.readUInt();
            int endCharacterCode = reader.readUInt();
            int startGlyphID = reader.readUInt();
            // Rejects a group if it is reversed, has a negative start, or starts at or before the
            // previous group's end (overlapping or out of order). It is also rejected if it ends
            // past the highest Unicode code point, or if its last glyph ID, start plus range
            // length, would overflow an int.
            if( startCharacterCode > endCharacterCode
                    || startCharacterCode < 0
                    || startCharacterCode <= previousEndCharacterCode
                    || endCharacterCode > Character.MAX_CODE_POINT
                    || startGlyphID < 0
                    || startGlyphID > Integer.MAX_VALUE - ( endCharacterCode - startCharacterCode ) ) {
                throw new IllegalStateException( "Invalid Format12 'cmap' table entry." );
            }
            previousEndCharacterCode = endCharacterCode;
            // Each code gets the start glyph plus its offset in the run. For example, codes 0x41
            // to 0x43 from glyph 10 give 0x41→10, 0x42→11 and 0x43→12.
            for( int character = startCharacterCode, glyph = startGlyphID; character <= endCharacterCode; character++, glyph++ )
                table.set( character, glyph );
        }
        // Runs after all groups, so code 0xFFFF maps to glyph 0 even if a group covered it.
        table.set( 0xFFFF, 0 );
        return new CmapFormat12Subtable(
                record.getPlatformId(),
                record.getEncodingId(),
                table,
                language );
    }

    @Override
    public final void write( ByteWriter writer ) throws Exception {
        writer.writeUnsignedShort( 12 );
        writer.writeUnsignedShort( 0 );
        // The length is a 16-byte header plus 12 bytes per group, so 5 entries give 16 + 60 = 76.
        writer.writeUInt(( getOutput().getCount() * 12 ) + 16 );
        writer.writeUInt( getLength() );
        writer.writeUInt( getOutput().getCount() );
        for( int i = 0; i < getOutput().getCount(); i++ ) {
            int startCharacterCode = getOutput().getKeyAt( i );
            int startGlyphID = (Integer) getOutput().getValueAt( i );
            writer.writeUInt( startCharacterCode );
            // The start code is written twice, so each group's end equals its start and covers
            // exactly one code.
            writer.writeUInt( startCharacterCode );
            writer.writeUInt( startGlyphID );
        }
    }
}
