/*
 * Reads a block header from a MetafileParser and keeps three 32-bit flag values, read in the order
 * B, A, C after a skipped record.
 */
package app.codec;

final class XlBlockHeader
{
    // 块头解析器：保存头部之后读出的三个标志值。

    private int flagsC;
    private int flagsA;
    private int flagsB;

    final int getFlagsC()
    {
        return this.flagsC;
    }

    final int getFlagsA()
    {
        return this.flagsA;
    }

    final int getFlagsB()
    {
        return this.flagsB;
    }

    final void readHeader(MetafileParser parser) throws Exception
    {
        parser.skip(6);
        RecordHeader2 header = new RecordHeader2();
        header.read(parser);
        int size = (int)parser.getStream().getPosition();
        parser.readInt32();
        parser.skipRecord(parser);
        this.flagsB = parser.readInt32();
        this.flagsA = parser.readInt32();
        this.flagsC = parser.readInt32();
        // The header size is masked to its unsigned low 32 bits and passed, together with the
        // saved position, to skipBytes.
        parser.skipBytes((int)(header.getSize() & 0xFFFFFFFFL), size);
    }
}
