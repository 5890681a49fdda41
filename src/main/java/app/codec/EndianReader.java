package app.codec;

import java.io.EOFException;
import java.nio.ByteOrder;

/**
 * Reads primitive data types in binary form using the given byte order.
 */
public final class EndianReader  {
    /** The low-level input.*/    private DataStream source;
    /** Endian-based implementation. */ private BufferedInput littleEndianReader;
    /** Endian-based implementation. */  private BinaryReader bigEndianReader;

    /**
     * Initializes a new instance of the <code>EndianReader</code>
     * class based on the
     * specified stream and using the specified byte order.
     *
     * @param encoding  byte order
     * @param input     input source
     */
    public EndianReader(
            ByteOrder encoding,
            DataStream input
    ) {
        source = input;
        // Exactly one of the two readers is created; any order other than big-endian uses the
        // buffered little-endian reader.
        if (encoding == ByteOrder.BIG_ENDIAN) {
            bigEndianReader  = new BinaryReader(input);
        } else {
            littleEndianReader    = new BufferedInput(input);
        }
    }

    /**
     * Reads a 4-byte (32-bit) floating point value from the current stream.
     *
     * @return A 4-byte floating point value read from the current stream.
     * @throws Exception if an I/O error occurs.
     */
    public final float readFloat() throws Exception {
        if (null != bigEndianReader) {
            return Float.intBitsToFloat(bigEndianReader.readInt());
        } else {
            return littleEndianReader.readFloat();
        }
    }


    public final int read(byte[] buf, int off, int len)
            throws Exception {
        if (null != bigEndianReader) {
            return bigEndianReader.readBytes(buf, off, len);
        } else {
            return littleEndianReader.read(buf, off, len);
        }
    }

    /**
     * Reads a 4-byte (32-bit) unsigned integer from the current stream.
     *
     * @return A 4-byte unsigned integer read from the current stream.
     * @throws Exception if an I/O error occurs.
     */
    public final long readUnsignedInt()
            throws Exception {
        // The mask widens to 0..4294967295: bits of -1 give 4294967295.
        return ((null != bigEndianReader) ? bigEndianReader.readUInt()
                                        : littleEndianReader.readInt())
                      & 0xffffffffL;
    }

    /**
     * Reads a 8-byte floating point value from the current stream.
     *
     * @return An 8-byte floating point value read from the current stream.
     * @throws Exception if an I/O error occurs.
     */
    public final double readDouble()
            throws Exception {
        if (null != bigEndianReader) {
            return Double.longBitsToDouble(bigEndianReader.readLong());
        } else {
            return littleEndianReader.readDouble();
        }
    }

    public final void readFully(byte[] buf, int off, int len)
            throws Exception {
        // The last test catches int overflow of off + len, which would otherwise slip past the
        // length check.
        if (off < 0 || len < 0 || off + len > buf.length || off + len < 0) {
            throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > b.length!");
        }

        // Keeps reading until the whole range is filled; len 0 reads nothing. End of stream before
        // that throws EOFException.
        while (len > 0) {
            int c = read(buf, off, len);
            if (c == -1) {
                throw new EOFException();
            }
            off += c;
            len -= c;
        }
    }

    public final void readFully(byte[] buf)
            throws Exception {
        readFully(buf, 0, buf.length);
    }

    /**
     * Reads a two-byte (16-bit) unsigned integer from the current stream.
     *
     * @return A two-byte unsigned integer read from the current stream.
     * @throws Exception if an I/O error occurs.
     */
    public final int readUnsignedShort()
            throws Exception {
        return ((null != bigEndianReader) ? bigEndianReader.readShort()
                                      : littleEndianReader.readShort())
                     & 0xffff;
    }

    public final void skipBytes(int offset)
            throws Exception {
        long value = source.tell();
        // The current position is added for a relative skip.
        source.seekTo(value + offset);
    }

    public final void seek(long offset)
            throws Exception {
        source.seekTo(offset);
    }

    public final short readShort()
            throws Exception {
        return (null != bigEndianReader) ? bigEndianReader.readShort()
                                          : littleEndianReader.readShort();
    }

    public final int readInt()
            throws Exception {
        // Returns a signed int on both paths; readUnsignedInt applies the mask.
        return (null != bigEndianReader) ? bigEndianReader.readUInt()
                                         : littleEndianReader.readInt();
    }

    public final long getPosition()
            throws Exception {
        return source.tell();
    }
}
