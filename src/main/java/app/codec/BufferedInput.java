/*
 * Wraps a DataStream and assembles little-endian integers and floats from single-byte reads. Every
 * wider value builds on readByte: shorts from two bytes, ints from two shorts, longs from two
 * ints, and floats and doubles from their bit patterns, so the end of the stream always surfaces
 * as EOFException. Bulk reads instead loop until the count is reached or the stream stops giving
 * bytes, and return what they got. Aliases return exactly what the method they call returns; only
 * readUnsignedByte, readUShort and readUnsignedInt widen and mask.
 */
package app.codec;

import java.io.EOFException;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;

/**
 * Reads little-endian binary values (the metafile, compound-file and image formats) from a
 * DataStream. Callers name the same reads in several ways; each form delegates to one method.
 */
public class BufferedInput {
    private final DataStream stream;

    public BufferedInput(DataStream stream) {
        this.stream = stream;
    }

    /**
     * The encoding names how the caller's own text fields are coded; the values read here are
     * binary and do not depend on it.
     */
    public BufferedInput(DataStream stream, HashProvider encoding) {
        this(stream);
    }

    public final DataStream getStream() {
        return stream;
    }

    public final DataStream stream() {
        return stream;
    }

    public final DataStream getSource() {
        return stream;
    }

    public void close() throws Exception {
        stream.finish();
    }

    /**
     * Up to count bytes into the buffer; fewer only at the end of the stream.
     */
    public final int read(byte[] buffer, int offset, int count) throws Exception {
        int total = 0;
        while (total < count) {
            // A stream may return fewer bytes than asked for, so the loop keeps reading; a result
            // of zero or less ends it, and the partial total is returned.
            int n = stream.readBytes(buffer, offset + total, count - total);
            if (n <= 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    public final int readInto(byte[] buffer, int offset, int count) throws Exception {
        return read(buffer, offset, count);
    }

    /**
     * Exactly count bytes, or fewer at the end of the stream.
     */
    public final byte[] readBytes(int count) throws Exception {
        byte[] buffer = new byte[count];
        int n = read(buffer, 0, count);
        // Only a short read pays for a copy: asking for 10 bytes and reading 6 gives a 6-byte
        // array.
        return n == count ? buffer : Arrays.copyOf(buffer, n);
    }

    public final byte[] readByteArray(int count) throws Exception {
        return readBytes(count);
    }

    public final void skip(int count) throws Exception {
        // Moves the position directly without reading, so it neither checks for the end nor throws
        // there.
        stream.seekTo(stream.getPosition() + count);
    }

    /**
     * The next byte; the end of the stream throws EOFException.
     */
    public final byte readByte() throws Exception {
        int b = stream.readByte();
        if (b < 0) {
            throw new EOFException("Unable to read beyond the end of the stream.");
        }
        return (byte) b;
    }

    /** One byte, 0 to 255. */
    public final int readUnsignedByte() throws Exception {
        return readByte() & 0xFF;
    }

    public final byte readNextByte() throws Exception {
        return readByte();
    }

    /** One byte, true unless zero. */
    public final boolean readFlag() throws Exception {
        return readByte() != 0;
    }

    public final short readShort() throws Exception {
        // Java evaluates left to right, so the first byte read is the low one: 0x34 0x12 gives
        // 0x1234. Each byte is masked so that its sign does not fill the upper bits.
        return (short) ((readByte() & 0xFF) | (readByte() & 0xFF) << 8);
    }

    public final short readInt16() throws Exception {
        return readShort();
    }

    public final short readRawInt16() throws Exception {
        return readShort();
    }

    public final short readUInt16() throws Exception {
        return readShort();
    }

    public final short readUnsignedShort() throws Exception {
        return readShort();
    }

    public final short readWord() throws Exception {
        return readShort();
    }

    /**
     * Two bytes, "II" (0x4949) for little-endian data or "MM" (0x4D4D) for big-endian.
     */
    public final short readByteOrder() throws Exception {
        return readShort();
    }

    /** An unsigned 16-bit value, 0 to 65535. */
    public final int readUShort() throws Exception {
        return readShort() & 0xFFFF;
    }

    public final int readInt() throws Exception {
        // The low half is masked to 16 bits because readShort sign-extends: FF FF 00 00 gives
        // 0x0000FFFF = 65535, whereas without the mask the result would be -1.
        return (readShort() & 0xFFFF) | readShort() << 16;
    }

    public final int readInt32() throws Exception {
        return readInt();
    }

    public final int readUInt() throws Exception {
        return readInt();
    }

    public final int readUInt32() throws Exception {
        return readInt();
    }

    public final int readDword() throws Exception {
        return readInt();
    }

    /** An unsigned 32-bit value, 0 to 4294967295. */
    public final long readUnsignedInt() throws Exception {
        return readInt() & 0xFFFFFFFFL;
    }

    public final long readLong() throws Exception {
        // Same scheme one level up: the low int is masked to 32 bits before the high int is
        // shifted over it.
        return (readInt() & 0xFFFFFFFFL) | (long) readInt() << 32;
    }

    public final long readInt64() throws Exception {
        return readLong();
    }

    public final float readFloat() throws Exception {
        return Float.intBitsToFloat(readInt());
    }

    public final double readDouble() throws Exception {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * count characters decoded as UTF-8.
     */
    public final char[] readChars(int count) throws Exception {
        StringBuilder sb = new StringBuilder(count);
        while (sb.length() < count) {
            int lead = readByte() & 0xFF;
            // The lead byte decides how many continuation bytes follow: 0xC3 needs one, 0xE2 two,
            // 0xF0 three, and anything below 0xC0 none.
            int extra = lead >= 0xF0 ? 3 : lead >= 0xE0 ? 2 : lead >= 0xC0 ? 1 : 0;
            byte[] sequence = new byte[extra + 1];
            sequence[0] = (byte) lead;
            for (int i = 1; i <= extra; i++) {
                sequence[i] = readByte();
            }
            // Each sequence is decoded on its own, so count limits decoded characters, not bytes.
            sb.append(new String(sequence, StandardCharsets.UTF_8));
        }
        return sb.toString().toCharArray();
    }
}
