package app.codec;

/**
 * Writes a non-CID CFF font. The offsets set on topDict in writeBody are sums of section sizes, so
 * they hold only if the sections are written in the same order.
 */
final class CffTableWriter extends CffFont {
    private EncodingBase encoding;
    private DictData privateDict;
    private OffsetByteTable localSubrs;

    public CffTableWriter(TableReader2 reader, StreamData header, OffsetByteTable nameIndex, DictData topDict, OffsetByteTable stringIndex, OffsetByteTable globalSubrs, OffsetByteTable charStrings, CffCharset charset, EncodingBase encoding) throws Exception {
        super(header, nameIndex, topDict, stringIndex, globalSubrs, charStrings, charset);
        this.encoding = encoding;
        // topDict's private offset is the file offset of the dict read below, and its size is that
        // dict's byte length. A zero offset is treated as missing data rather than as a seek to
        // the start.
        if (topDict.getPrivateOffset() == 0) {
            throw new IllegalStateException("Invalid CFF data.");
        }
        reader.seek(topDict.getPrivateOffset());
        this.privateDict = CffDictCodec.decodeDict(reader.readBytes(topDict.getPrivateSize()));
        // The subrs value is an offset relative to the start of that dict. Zero means no local
        // Subrs follow, and localSubrs stays null.
        if (this.privateDict.getSubrs() != 0) {
            reader.seek(topDict.getPrivateOffset() + this.privateDict.getSubrs());
            this.localSubrs = OffsetByteTable.read(reader);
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
        if (this.localSubrs == null) {
            this.privateDict.removePrivate();
        }
        // i2 is where the encoding begins: the size of the one-entry top dict index plus the header,
        // name, string and global subr sections.
        int i2 = OffsetByteTable.computeSize(1, this.topDict.toBytes().length) + this.header.size() + this.nameIndex.getSize() + this.stringIndex.getSize() + this.globalSubrs.getSize();
        this.topDict.setEncoding(this.encoding.offsetOf(i2));
        int size = i2 + this.encoding.getSize();
        if (getCharset() != null) {
            this.topDict.setCharset(size);
            i = getCharset().dataLength();
        }
        // charStrings start after the encoding and the optional charset. The Private DICT
        // follows charStrings, and the local Subrs follow the Private DICT.
        this.topDict.setCharStrings(size + i);
        this.topDict.setPrivateOffset(this.topDict.getCharStrings() + this.charStrings.getSize());
        this.topDict.setPrivateSize(this.privateDict.toBytes().length);
        if (this.localSubrs != null) {
            // The local Subrs are written right after the Private DICT, so their relative offset
            // equals the Private DICT's encoded length.
            this.privateDict.setSubrs(this.topDict.getPrivateSize());
        }
        ByteSink dataWriter = new ByteSink(writer);
        this.header.writeTo(dataWriter);
        this.nameIndex.writeTo(dataWriter);
        writeIndexes(dataWriter);
        this.stringIndex.writeTo(dataWriter);
        this.globalSubrs.writeTo(dataWriter);
        this.encoding.writeTo(dataWriter);
        if (getCharset() != null) {
            getCharset().writeTo(dataWriter);
        }
        this.charStrings.writeTo(dataWriter);
        CffDictCodec.encodeDict(writer, this.privateDict);
        OffsetByteTable offsetByteTable = this.localSubrs;
        if (offsetByteTable != null) {
            offsetByteTable.writeTo(dataWriter);
        }
    }

    @Override
    public final boolean isCidKeyed() {
        return false;
    }
}
