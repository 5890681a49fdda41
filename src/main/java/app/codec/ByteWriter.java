/*
 * Serializes integers big-endian onto a DataStream, building wider values from writeShort:
 * writeInt writes the high 16 bits and then the low 16, and writeInt24 writes one byte and then a
 * short. The several getters and write aliases all lead to the same stream and to its writeByte
 * and writeBytes. Tracker records stream positions on request and shares the writer's stream.
 */
package app.codec;

/**
 * Writes big-endian values (font tables, CFF, PDF cross-reference streams) to a DataStream.
 */
public class ByteWriter {
    private final DataStream stream;
    /**
     * One tracker per writer, created eagerly, so marks from every user of this writer go into one
     * list.
     */
    private final Tracker tracker = new Tracker();

    public ByteWriter(DataStream stream) {
        this.stream = stream;
    }

    /**
     * The stream written to; callers also name it getOutput, getState and getBytes.
     */
    public final DataStream getStream() {
        return stream;
    }

    public final DataStream getOutput() {
        return stream;
    }

    public final DataStream getState() {
        return stream;
    }

    public final DataStream getBytes() {
        return stream;
    }

    public final long getPosition() throws Exception {
        return stream.getPosition();
    }

    public final void writeByte(int value) throws Exception {
        stream.writeByte((byte) value);
    }

    /**
     * Only the low 16 bits are written; for example, 0x12345 writes 23 45.
     */
    public final void writeShort(int value) throws Exception {
        stream.writeByte((byte) (value >> 8));
        stream.writeByte((byte) value);
    }

    public final void writeUShort(int value) throws Exception {
        writeShort(value);
    }

    public final void writeUnsignedShort(int value) throws Exception {
        writeShort(value);
    }

    /**
     * Example: 0x01020304 writes 01 02 and then 03 04.
     */
    public final void writeInt(int value) throws Exception {
        writeShort(value >> 16);
        writeShort(value);
    }

    /** The low 24 bits, as the MicroType Express header's offsets. */
    public final void writeInt24(int value) throws Exception {
        // Example: 0x0A0B0C writes 0A and then 0B 0C; anything above bit 23 is dropped.
        stream.writeByte((byte) (value >> 16));
        writeShort(value);
    }

    /**
     * The int cast drops everything above the low 32 bits, which are then written as writeInt
     * writes them.
     */
    public final void writeUInt(long value) throws Exception {
        writeInt((int) value);
    }

    public final void writeBytes(byte[] data) throws Exception {
        stream.writeBytes(data, 0, data.length);
    }

    /**
     * The first count bytes of data.
     */
    public final void writeBytes(byte[] data, int count) throws Exception {
        stream.writeBytes(data, 0, count);
    }

    public final void write(byte[] data) throws Exception {
        writeBytes(data);
    }

    public final void writeAll(byte[] data) throws Exception {
        writeBytes(data);
    }

    /**
     * Marks positions of the output; the cmap subtable writer marks where it starts and ends.
     */
    public final Tracker getTracker() {
        return tracker;
    }

    /**
     * The positions marked in the output, in order.
     */
    public final class Tracker {
        /**
         * Each mark call takes its position from the enclosing writer's stream.
         */
        private final java.util.ArrayList<Long> marks = new java.util.ArrayList<>();

        public void mark() throws Exception {
            marks.add(stream.getPosition());
        }

    }
}
