/*
 * Reads a header count of subtables and walks each by its declared size. Only subtables whose high
 * format byte is 0 and whose flags set bit 1 alone are parsed. Each entry of those subtables maps
 * a pair of unsigned 16-bit values to a signed 16-bit value. The result is wrapped in a
 * TableReader that exposes the map.
 */
package app.codec;

final class TableReader
{
    private ObjectHashMap  table;

    public static TableReader parse(BinaryReader ttf) throws Exception
    {
        ttf.readUnsignedShort();
        int subtables = ttf.readUnsignedShort() & 0xFFFF;
        ObjectHashMap table = new ObjectHashMap();
        for (int subtableN = 0; subtableN < subtables; subtableN++)
        {
            // The position is taken before the header because the subtable size is counted from
            // this point.
            long subtableOffset = ttf.getSource().getPosition();
            ttf.readUnsignedShort();
            int subtableSz = ttf.readUnsignedShort() & 0xFFFF;
            int columns = ttf.readUnsignedShort() & 0xFFFF;
            boolean horizontal = BitUtils.hasBits(columns, 1);
            boolean cumulative = BitUtils.hasBits(columns, 2);
            boolean glyph32 = BitUtils.hasBits(columns, 4);
            // The format is the high byte of the coverage word: 0x0001 gives format 0 with bit 1
            // alone and is parsed, while 0x0201 gives format 2 and is skipped.
            columns = (columns & 0xFF00) >> 8;
            if (columns == 0 && horizontal && !cumulative && !glyph32) // only format 0 with just the first flag set
            {
                // The entry count is followed by three 16-bit fields that are read only to move
                // past them.
                int maxSeries = ttf.readUnsignedShort() & 0xFFFF;
                ttf.readUnsignedShort();
                ttf.readUnsignedShort();
                ttf.readUnsignedShort();
                for (int entryN = 0; entryN < maxSeries; entryN++)
                {
                    int left = ttf.readUnsignedShort() & 0xFFFF;
                    int right = ttf.readUnsignedShort() & 0xFFFF;
                    short k = ttf.readShort();
                    table.put(new IntPair2(left, right), k);
                }
            }
            // Seeking from the recorded start by the declared size reaches the next subtable
            // whether this one was parsed, skipped or only partly read.
            ttf.getSource().seek(subtableOffset + (long)subtableSz);
        }
        return new TableReader(table);
    }
    public final ObjectHashMap getTable()
    {
        return this.table;
    }
    public TableReader()
    {
        this(new ObjectHashMap());
    }
    private TableReader(ObjectHashMap table)
    {
        this.table = table;
    }
}
