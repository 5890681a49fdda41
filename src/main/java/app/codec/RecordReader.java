package app.codec;

final class RecordReader {
    private BitFlags buffer;
    private long offset;
    private PenReader source;
    private int length;
    private int tag;
    private int count;
    public RecordReader(final PenReader stream) {
        this.buffer = new BitFlags();
        this.source = stream;
    }

    public final int getTag() {
        return this.tag;
    }


    public final int getCount() {
        return this.count;
    }

    public final int getLength() {
        return this.length;
    }

    public final void seek() throws Exception {
        this.source.getStream().seek( this.offset);
    }

    public final BitFlags getBuffer() {
        return this.buffer;
    }

    /// <summary>Reads the record header from the stream </summary>
    public final void read() throws Exception {
        // The start position is taken before the tag is read, so the length counts from the start
        // of the record.
        // An EMF+ record header: type and flags (16 bits each), then the record size and the data
        // size (32 bits each).
        long offset = this.source.getStream().position();
        this.tag = this.source.readShort() & 0xffff;
        this.buffer.read(this.source);
        this.length = this.source.readInt();
        this.count = this.source.readInt();
        // seek jumps to this position, the record start plus its length.
        this.offset = offset + this.length;
    }
}
