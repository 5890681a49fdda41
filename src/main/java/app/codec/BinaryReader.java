/*
 * Wraps a DataStream in a BufferedInput and reads fixed-size values from it. The 16-, 32- and
 * 64-bit results from the buffer's own readers are byte-swapped, and 24-bit values are built by
 * hand. Every call advances the shared buffered position, so fields must be read in the order they
 * were written.
 */
package app.codec;

public final class BinaryReader {
    private BufferedInput reader;

    public BinaryReader(DataStream stream) {
        this.reader = new BufferedInput(stream);
    }

    public final byte readByte() throws Exception {
        return reader.readByte();
    }

    public final int readBytes(byte[] buffer, int offset, int count) throws Exception {
        return reader.read(buffer, offset, count);
    }

    public final byte[] readBuffer(int size) throws Exception {
        return reader.readBytes(size);
    }

    public final byte readFlag() throws Exception {
        return reader.readNextByte();
    }

    public final long readLong() throws Exception {
        long value = reader.readInt64();
        return BitUtils.reverseBytesLong(value);
    }

    // Reads a big-endian 24-bit value
    public final int readInt24() throws Exception {
        byte[] buffer = reader.readBytes(3);

        int result = 0;
        int multiplier = 1;

        // Walks the three bytes from last to first with weights 1, 256 and 65536. Bytes 01 02 03
        // give 3 + 512 + 65536 = 66051, and the result always falls in 0 to 16777215.
        for (int i = 2; i >= 0; i--) {
            result += (buffer[i] & 0xFF) * multiplier;
            multiplier <<= 8;
        }

        return result;
    }

    public final int readInt() throws Exception {
        int value = reader.readInt32();
        return BitUtils.reverseBytesInt(value);
    }

    public final DataStream getSource() {
        return reader.getStream();
    }

    public final int readUInt() throws Exception {
        int unsignedShort = reader.readUInt32();
        return BitUtils.toUnsignedInt(unsignedShort);
    }

    public final short readShort() throws Exception {
        short value = reader.readInt16();
        return BitUtils.toUnsignedShort(value);
    }

    public final short readUnsignedShort() throws Exception {
        short value = reader.readRawInt16();
        return BitUtils.reverseBytesShort(value);
    }

    public final char[] readChars(int count) throws Exception {
        char[] result = new char[count];

        for (int i = 0; i < count; i++) {
            // Each byte is masked to 0–255 before the cast, so byte 0xE9 becomes U+00E9 rather
            // than U+FFE9. A count of 0 yields an empty array.
            result[i] = (char) (reader.readNextByte() & 0xFF);
        }

        return result;
    }
}
