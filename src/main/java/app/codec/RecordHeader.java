package app.codec;

final class RecordHeader {
    private DataReader context;
    private int length;
    private int type;
    private long endOffset;

    public RecordHeader(DataReader loader) {
        context = loader;
    }

    public final void skipToNext() throws Exception {
        context.getStream().seekTo(endOffset);
    }

    /**
     * length is in bytes. A record size of 10 gives length 20 and getLength 14.
     */
    public final int getLength() {
        return length - 6;
    }

    public final int getRemaining() throws Exception {
        // This is the number of bytes from the current position to the end of the record.
        return (int) (endOffset - context.getStream().getPosition());
    }

    public final void readHeader() throws Exception {
        long position = context.getStream().getPosition();
        // The stored count is in 16-bit units, so doubling it gives bytes. endOffset is the record
        // start plus that length.
        length = context.readInt() * 2;
        type = context.readUInt16() & 65535;
        endOffset = position + length;
    }

    public final int getType() {
        return type;
    }
}
