package app.codec;

/**
 * Writes a non-CID CFF font. The offsets set on topDict in writeBody are sums of section sizes, so
 * they hold only if the sections are written in the same order.
 */
final class CffTableWriter extends CffFont {
    private EncodingBase header2;
    private DictData subrIndex;
    private OffsetByteTable privateDict2;

    public CffTableWriter(TableReader2 reader, StreamData previous, OffsetByteTable header3, DictData topDict2, OffsetByteTable nameArray2, OffsetByteTable subrPointer, OffsetByteTable globalSubrs2, CffCharset globalSubrs3, EncodingBase encodingTable) throws Exception {
        super(previous, header3, topDict2, nameArray2, subrPointer, globalSubrs2, globalSubrs3);
        this.header2 = encodingTable;
        // topDict2's private offset is the file offset of the dict read below, and its size is that
        // dict's byte length. A zero offset is treated as missing data rather than as a seek to
        // the start.
        if (topDict2.getPrivateOffset() == 0) {
            throw new IllegalStateException("Invalid CFF data.");
        }
        reader.seek(topDict2.getPrivateOffset());
        this.subrIndex = CffDictCodec.decodeDict(reader.readBytes(topDict2.getPrivateSize()));
        // The subrs value is an offset relative to the start of that dict. Zero means no trailing
        // table follows, and privateDict2 stays null.
        if (this.subrIndex.getSubrs() != 0) {
            reader.seek(topDict2.getPrivateOffset() + this.subrIndex.getSubrs());
            this.privateDict2 = OffsetByteTable.read(reader);
        }
    }

    @Override
    public final void writeBody(ByteWriter writer) throws Exception {
        DictData instructionBuilder = this.topDict;
        int i = 0;
        instructionBuilder.setEncoding(0);
        if (getCharset() == null) {
            this.topDict.removeCharset();
        }
        if (this.privateDict2 == null) {
            this.subrIndex.removePrivate();
        }
        // i2 is where header2 begins: the size of the one-entry top dict index plus the header,
        // name, string and global subr sections.
        int i2 = OffsetByteTable.computeSize(1, this.topDict.toBytes().length) + this.header.size() + this.nameIndex.getSize() + this.stringIndex.getSize() + this.globalSubrs.getSize();
        this.topDict.setEncoding(this.header2.offsetOf(i2));
        int size = i2 + this.header2.getSize();
        if (getCharset() != null) {
            this.topDict.setCharset(size);
            i = getCharset().dataLength();
        }
        // charStrings start after header2 and the optional private dict. The subrIndex dict
        // follows charStrings, and the trailing table follows subrIndex.
        this.topDict.setCharStrings(size + i);
        this.topDict.setPrivateOffset(this.topDict.getCharStrings() + this.charStrings.getSize());
        this.topDict.setPrivateSize(this.subrIndex.toBytes().length);
        if (this.privateDict2 != null) {
            // The trailing table is written right after subrIndex, so its relative offset equals
            // subrIndex's encoded length.
            this.subrIndex.setSubrs(this.topDict.getPrivateSize());
        }
        ByteSink dataWriter = new ByteSink(writer);
        this.header.writeTo(dataWriter);
        this.nameIndex.writeTo(dataWriter);
        writeIndexes(dataWriter);
        this.stringIndex.writeTo(dataWriter);
        this.globalSubrs.writeTo(dataWriter);
        this.header2.writeTo(dataWriter);
        if (getCharset() != null) {
            getCharset().writeTo(dataWriter);
        }
        this.charStrings.writeTo(dataWriter);
        CffDictCodec.encodeDict(writer, this.subrIndex);
        OffsetByteTable offsetByteTable = this.privateDict2;
        if (offsetByteTable != null) {
            offsetByteTable.writeTo(dataWriter);
        }
    }

    @Override
    public final boolean isCidKeyed() {
        return false;
    }
}
