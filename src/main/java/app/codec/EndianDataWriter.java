/*
 * Writes primitive values and arrays to a DataStream in the byte order fixed at construction.
 * Single values go through whichever of ByteWriter or LittleEndianWriter the constructor created.
 * The array methods pack their elements into one byte buffer by hand and pass it to output in a
 * single writeBytes call. writeLong and writeLongValue only reposition the stream, readInt reports
 * its length, and flush finishes it.
 */
package app.codec;

import java.io.IOException;
import java.nio.ByteOrder;

public class EndianDataWriter
{
    protected final ByteOrder order;
    /**
     * Created only for BIG_ENDIAN and left null otherwise; the single-value methods use bigEndian
     * to choose between this writer and littleEndianWriter.
     */
    protected ByteWriter bigEndianWriter;
    /**
     * Created for any order other than BIG_ENDIAN, a null order included.
     */
    protected LittleEndianWriter littleEndianWriter;
    private final boolean bigEndian;
    protected final DataStream output;

    public EndianDataWriter(ByteOrder order, DataStream output) throws Exception {
        this.order = order;
        if (order == ByteOrder.BIG_ENDIAN) {
            bigEndianWriter = new ByteWriter(output);
        } else {
            littleEndianWriter = new LittleEndianWriter(output);
        }
        bigEndian = (order == ByteOrder.BIG_ENDIAN);
        this.output = output;
    }

    /**
     * Moves the output position to value through seekTo and writes no bytes; writeLongValue does
     * the same.
     */
    public final void writeLong(long value) throws Exception {
        output.seekTo(value);
    }

    /**
     * Failures from finish are rethrown as an unchecked exception with the original as its
     * cause.
     */
    public final void flush() {
        try {
            output.finish();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the first dataSize ints as four bytes each, so 0x01020304 becomes 01 02 03 04
     * big-endian or 04 03 02 01 otherwise. offset is fixed at 0, so only leading elements can be
     * written.
     */
    public final void writeInts(int[] i, int dataSize) throws Exception {
        int offset = 0;
        // ORing the terms gives a negative result when any term is negative, which rejects a
        // negative count or one past the array end. With i.length 3 and dataSize 5, 3 - 5 = -2
        // makes the OR negative and the method throws.
        if (((dataSize | i.length - offset - dataSize) | offset | dataSize) >= 0 && offset + dataSize <= i.length && offset + dataSize >= 0) {
            byte[] writeBuffer = new byte[dataSize * 4];
            int written = offset;
            if (order == ByteOrder.BIG_ENDIAN) {
                for (int k = 0; k < dataSize;) {
                    int value = i[k + offset];
                    writeBuffer[written++] = (byte) (value >>> 24);
                    writeBuffer[written++] = (byte) (value >>> 16);
                    writeBuffer[written++] = (byte) (value >>> 8);
                    writeBuffer[written++] = (byte) (value >>> 0);
                    k++;
                }
            }
            else {
                for (int iCount = 0; iCount < dataSize;) {
                    int value = i[iCount + offset];
                    writeBuffer[written++] = (byte) (value >>> 0);
                    writeBuffer[written++] = (byte) (value >>> 8);
                    writeBuffer[written++] = (byte) (value >>> 16);
                    writeBuffer[written++] = (byte) (value >>> 24);
                    iCount++;
                }
            }
            output.writeBytes(writeBuffer, 0, writeBuffer.length);
        } else {
            throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > i.length!");
        }
    }

    /**
     * Returns the stream length cast to int, so a length above Integer.MAX_VALUE wraps to a
     * different value.
     */
    public final int readInt() throws Exception {
        return (int) output.streamLength();
    }

    /**
     * Each double goes out as its doubleToLongBits pattern in eight bytes. 1.0 is
     * 0x3FF0000000000000, which gives 3F F0 and then six zero bytes big-endian, and the reverse
     * order otherwise.
     */
    public final void writeDoubles(double[] data, int size) throws Exception {
        int offset = 0;
        if (((size | data.length - offset - size) | offset | size) >= 0 && offset + size <= data.length && offset + size >= 0) {
            byte[] bytes = new byte[size * 8];
            int written = offset;
            if (order == ByteOrder.BIG_ENDIAN) {
                for (int iCount = 0; iCount < size;) {
                    long value = Double.doubleToLongBits(data[iCount + offset]);
                    bytes[written++] = (byte) (value >>> 56);
                    bytes[written++] = (byte) (value >>> 48);
                    bytes[written++] = (byte) (value >>> 40);
                    bytes[written++] = (byte) (value >>> 32);
                    bytes[written++] = (byte) (value >>> 24);
                    bytes[written++] = (byte) (value >>> 16);
                    bytes[written++] = (byte) (value >>> 8);
                    bytes[written++] = (byte) (value >>> 0);
                    iCount++;
                }
            }
            else {
                for (int iCount = 0; iCount < size;) {
                    long value = Double.doubleToLongBits(data[iCount + offset]);
                    bytes[written++] = (byte) (value >>> 0);
                    bytes[written++] = (byte) (value >>> 8);
                    bytes[written++] = (byte) (value >>> 16);
                    bytes[written++] = (byte) (value >>> 24);
                    bytes[written++] = (byte) (value >>> 32);
                    bytes[written++] = (byte) (value >>> 40);
                    bytes[written++] = (byte) (value >>> 48);
                    bytes[written++] = (byte) (value >>> 56);
                    iCount++;
                }
            }
            output.writeBytes(bytes, 0, bytes.length);
        } else {
            throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > d.length!");
        }
    }

    /**
     * Only the low eight bits of b survive the cast, so 0x1FF writes FF.
     */
    public final void writeByte(int b) throws Exception {
        if (bigEndian)
            bigEndianWriter.writeByte((byte)b);
        else
            littleEndianWriter.writeByte((byte)b);
    }

    /**
     * Any failure from writeBytes is rethrown as an IOException that carries the original as its
     * cause. This path goes straight to output, bypassing both order-specific writers.
     */
    public final void writeRaw(byte[] data, int off, int size) throws IOException {
        try {
            output.writeBytes(data, off, size);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * The little-endian path narrows value to short first, so only its low 16 bits count there.
     */
    public final void writeShort(int value) throws Exception {
        if (bigEndian)
            bigEndianWriter.writeShort(value);
        else
            littleEndianWriter.writeShortLE((short)value);
    }

    public final DataStream getOutput()
    {
        return output;
    }

    /**
     * The shift widens the short with sign extension, but the byte cast keeps just the eight bits
     * needed. (short)-2 is 0xFFFE, which writes FF FE big-endian and FE FF otherwise.
     */
    public final void writeShorts(short[] data, int size) throws Exception {
        int offset = 0;
        if (((size | data.length - offset - size) | offset | size) >= 0 && offset + size <= data.length && offset + size >= 0) {
            byte[] bytes = new byte[size * 2];
            int written = offset;
            if (order == ByteOrder.BIG_ENDIAN) {
                for (int iCount = 0; iCount < size;) {
                    short value = data[iCount + offset];
                    bytes[written++] = (byte) (value >>> 8);
                    bytes[written++] = (byte) (value >>> 0);
                    iCount++;
                }
            }
            else {
                for (int iCount = 0; iCount < size;) {
                    short value = data[iCount + offset];
                    bytes[written++] = (byte) (value >>> 0);
                    bytes[written++] = (byte) (value >>> 8);
                    iCount++;
                }
            }
            output.writeBytes(bytes, 0, bytes.length);
        } else {
            throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > s.length!");
        }
    }

    public final void writeLongValue(long value) throws Exception {
        output.seekTo(value);
    }

    public final void writeInt(int value) throws Exception {
        if (bigEndian)
            bigEndianWriter.writeInt(value);
        else
            littleEndianWriter.writeIntLE(value);
    }

    /**
     * Uses the same two-byte layout as writeShorts, with char unsigned: 'A' (0x0041) writes 00 41
     * big-endian and 41 00 otherwise.
     */
    public final void writeChars(char[] data, int size) throws Exception {
        int offset = 0;
        if (((size | data.length - offset - size) | offset | size) >= 0 && offset + size <= data.length && offset + size >= 0) {
            byte[] bytes = new byte[size * 2];
            int written = offset;
            if (order == ByteOrder.BIG_ENDIAN) {
                for (int iCount = 0; iCount < size;) {
                    char value = data[iCount + offset];
                    bytes[written++] = (byte) (value >>> 8);
                    bytes[written++] = (byte) (value >>> 0);
                    iCount++;
                }
            }
            else {
                for (int iCount = 0; iCount < size;) {
                    char value = data[iCount + offset];
                    bytes[written++] = (byte) (value >>> 0);
                    bytes[written++] = (byte) (value >>> 8);
                    iCount++;
                }
            }
            output.writeBytes(bytes, 0, bytes.length);
        } else {
            throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > c.length!");
        }
    }

    /**
     * Hands the whole array to whichever order-specific writer this instance created.
     */
    public final void writeBytes(byte[] data) throws Exception {
        if (bigEndian)
            bigEndianWriter.writeBytes(data);
        else
            littleEndianWriter.writeBytes(data);
    }

    /**
     * Each float goes out as its floatToIntBits pattern, so 1.0f (0x3F800000) becomes 3F 80 00 00
     * big-endian and 00 00 80 3F otherwise.
     */
    public final void writeFloats(float[] data, int size) throws Exception {
        int offset = 0;
        if (((size | data.length - offset - size) | offset | size) >= 0 && offset + size <= data.length && offset + size >= 0) {
            byte[] bytes = new byte[size * 4];
            int written = offset;
            if (order == ByteOrder.BIG_ENDIAN) {
                for (int iCount = 0; iCount < size;) {
                    int value = Float.floatToIntBits(data[iCount + offset]);
                    bytes[written++] = (byte) (value >>> 24);
                    bytes[written++] = (byte) (value >>> 16);
                    bytes[written++] = (byte) (value >>> 8);
                    bytes[written++] = (byte) (value >>> 0);
                    iCount++;
                }
            }
            else {
                for (int iCount = 0; iCount < size;) {
                    int value = Float.floatToIntBits(data[iCount + offset]);
                    bytes[written++] = (byte) (value >>> 0);
                    bytes[written++] = (byte) (value >>> 8);
                    bytes[written++] = (byte) (value >>> 16);
                    bytes[written++] = (byte) (value >>> 24);
                    iCount++;
                }
            }
            output.writeBytes(bytes, 0, bytes.length);
        } else {
            throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > f.length!");
        }
    }
}
