package app.codec;

/**
 * Raw bytes of one record read from a {@link TableReader2}, kept for copying
 * to an output later.
 */
final class StreamData {

    /** The bytes of this record. */
    private byte[] bytes;

    private StreamData() {}

    public static StreamData read(TableReader2 reader) throws Exception {
        StreamData stream = new StreamData();
        reader.readUInt8();
        reader.readUInt8();
        // The third header byte is the record length. Read again from the start, that length
        // includes these 4 header bytes.
        short varLen = reader.readUInt8();
        reader.readByte();
        // Go back to the start of the record header before reading it whole.
        reader.getTableInfo().seekTo(reader.getTableInfo().position() - 4);
        // bytes holds the header and the body together, so writeTo reproduces the record as read.
        stream.bytes = reader.readBytes(varLen);
        return stream;
    }

    /**
     * Copies the raw bytes to the given output.
     *
     * @param out destination.
     * @throws Exception when the write fails.
     */
    public final void writeTo(ByteSink out) throws Exception {
        out.write(bytes);
    }

    /** @return the number of bytes held by this record. */
    public final int size() {
        return bytes.length;
    }
}
