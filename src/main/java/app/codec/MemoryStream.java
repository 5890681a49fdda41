/*
 * Keeps bytes in buffer starting at index origin; length is the stream's size and position the
 * next place to read or write. Reads stop at length. Writes and setStreamLength go through
 * ensureLength, which grows the array by copying and zero-fills any gap between the old end and
 * the new one. flush and finish call writeOut, which does nothing here and lets subclasses send
 * the bytes on.
 */
package app.codec;

import java.io.IOException;
import java.util.Arrays;

/**
 * Stream over bytes in memory. It grows as it is written, and can wrap an existing array (or a
 * range of one) without copying it until it has to grow.
 */
public class MemoryStream extends DataStream {
    /**
     * Either owned or the caller's array; it is replaced by a larger copy once origin plus the
     * needed length would pass its end.
     */
    private byte[] buffer;
    /**
     * The index in buffer of stream byte 0; it is nonzero only when wrapping a range.
     */
    private int origin;
    private int length;
    private int position;

    public MemoryStream() {
        this(0);
    }

    public MemoryStream(int capacity) {
        buffer = new byte[capacity];
    }

    /**
     * Reads and writes the given array in place; its length is the stream's length.
     */
    public MemoryStream(byte[] data) {
        this(data, 0, data.length);
    }

    public MemoryStream(byte[] data, int offset, int count) {
        // Checks the range before wrapping: offset 2 with count 5 on an 8-byte array passes, and
        // count 7 fails.
        if (offset < 0 || count < 0 || offset + count > data.length) {
            throw new IndexOutOfBoundsException("offset " + offset + ", count " + count + ", array " + data.length);
        }
        buffer = data;
        origin = offset;
        length = count;
    }

    @Override
    public int readByte() {
        // Returns the unsigned byte value, or -1 when position is at or past length.
        return position < length ? buffer[origin + position++] & 0xFF : -1;
    }

    @Override
    public int readBytes(byte[] target, int offset, int count) {
        // n is 0 when position is past length, so reading after a far seek copies nothing.
        int n = Math.max(0, Math.min(count, length - position));
        System.arraycopy(buffer, origin + position, target, offset, n);
        position += n;
        return n;
    }

    @Override
    public void writeByte(byte value) {
        ensureLength(position + 1);
        buffer[origin + position++] = value;
    }

    @Override
    public void writeBytes(byte[] source, int offset, int count) {
        // Writing past length extends the stream, and the bytes between the old end and position
        // are zeroed first.
        ensureLength(position + count);
        System.arraycopy(source, offset, buffer, origin + position, count);
        position += count;
    }

    public void write(byte[] source) {
        writeBytes(source, 0, source.length);
    }

    public void writeBytes(byte[] source) {
        writeBytes(source, 0, source.length);
    }

    @Override
    public long getPosition() {
        return position;
    }

    /**
     * Sets the position; past the end is allowed, and a write there fills the gap with zeros.
     */
    @Override
    public void seekTo(long value) {
        // Values outside 0 to Integer.MAX_VALUE are rejected because position is an int.
        if (value < 0 || value > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Position out of range: " + value);
        }
        position = (int) value;
    }

    @Override
    public long streamLength() {
        return length;
    }

    /**
     * Sets the length: new bytes are zero, and a position past the new end moves back to it.
     */
    @Override
    public void setStreamLength(long value) {
        if (value < 0 || value > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Length out of range: " + value);
        }
        int newLength = (int) value;
        // Growing zero-fills the new bytes, while shrinking only lowers length; because growing
        // again zero-fills, bytes cut off earlier never reappear.
        if (newLength > length) {
            ensureLength(newLength);
        } else {
            length = newLength;
        }
        position = Math.min(position, length);
    }

    /**
     * Seeks from the start (origin 0), the current position (1) or the end (2).
     */
    @Override
    public long seekFrom(long offset, int seekOrigin) {
        // Any origin other than 0 or 1 counts from length.
        long base = seekOrigin == 0 ? 0 : seekOrigin == 1 ? position : length;
        seekTo(base + offset);
        return position;
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    /**
     * Hands written bytes on; a memory stream keeps them, subclasses pass them to their target.
     */
    public void writeOut() throws Exception {
    }

    @Override
    public void flush() throws IOException {
        // Exceptions from writeOut that are not IOException are wrapped, so flush keeps its
        // IOException signature.
        try {
            writeOut();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public void finish() throws Exception {
        flush();
    }

    /**
     * Empties the stream.
     */
    public void reset() {
        // The array and origin are kept, so the capacity is reused.
        length = 0;
        position = 0;
    }

    /**
     * The backing array itself; the stream's bytes start at its beginning unless it wraps a range.
     */
    public byte[] getBuffer() {
        // The array may be longer than the stream, and bytes past length are leftovers or zeros.
        return buffer;
    }

    /**
     * A copy of the stream's bytes, whatever the position.
     */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(buffer, origin, origin + length);
    }

    public byte[] toArray() {
        return toByteArray();
    }

    private void ensureLength(int newLength) {
        // Growth that fits within the array writes straight into it, even beyond the range given
        // when wrapping; otherwise the array is replaced by a copy. The new capacity is the
        // largest of the need, 256 and twice the old size, so a 100-byte array that needs 150
        // becomes 256.
        if (origin + newLength > buffer.length) {
            int capacity = Math.max(origin + newLength, Math.max(256, buffer.length * 2));
            buffer = Arrays.copyOf(buffer, capacity);
        }
        // Fills from the old end to the new one, which covers the gap left by seeking past the
        // end.
        if (newLength > length) {
            Arrays.fill(buffer, origin + length, origin + newLength, (byte) 0);
            length = newLength;
        }
    }
}
