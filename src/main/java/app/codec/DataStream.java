package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract byte stream. It reads and writes single bytes and byte ranges, seeks, has a length, and
 * adapts to and from the java.io streams.
 */
public abstract class DataStream {
    public abstract void writeBytes(byte[] buffer, int offset, int count) throws Exception;

    public abstract void flush() throws IOException;

    public abstract void writeByte(byte value) throws Exception;

    public static StreamEncoder newWriter(OutputStream stream) {
        return new StreamEncoder(stream);
    }

    public abstract int readByte() throws Exception;

    public static OutputStream asOutputStream(DataStream buffer) {
        return new OutputStreamAdapter(buffer);
    }

    /**
     * The current position (its getter; seekTo sets it).
     */
    public abstract long getPosition() throws Exception;

    public long size() throws Exception {
        return getLength();
    }

    public long position() throws Exception {
        return getPosition();
    }

    public long tell() throws Exception {
        return getPosition();
    }

    /**
     * The length in bytes (streamLength under its other names).
     */
    public long getLength() throws Exception {
        return streamLength();
    }

    public long length() throws Exception {
        return streamLength();
    }

    /**
     * Moves to an absolute position.
     */
    public void seek(long position) throws Exception {
        seekTo(position);
    }

    public void setPosition(long position) throws Exception {
        seekTo(position);
    }

    /**
     * Sets the length (setStreamLength under its other name).
     */
    public void setLength(long length) throws Exception {
        setStreamLength(length);
    }

    public int read() throws Exception {
        return readByte();
    }

    public void write(byte[] buffer, int offset, int count) throws Exception {
        writeBytes(buffer, offset, count);
    }

    /**
     * Closes the stream (finish under its other names).
     */
    public void close() throws Exception {
        finish();
    }

    public void dispose() throws Exception {
        finish();
    }

    public abstract void finish() throws Exception;

    /**
     * Any failure while reading is rethrown as an unchecked RuntimeException, so callers need not
     * declare it.
     */
    public static MemoryStream readFrom(InputStream stream) {
        try {
            return StreamCopier.readAll(stream);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns an adapter over the buffer; reads go through the given DataStream.
     */
    public static InputStream asInputStream(DataStream buffer) {
        return new InputStreamAdapter(buffer);
    }

    public abstract boolean hasMore() throws Exception;

    public abstract boolean canRead() throws Exception;

    public abstract int readBytes(byte[] buffer, int offset, int count) throws Exception;

    public abstract void setStreamLength(long value) throws Exception;

    public abstract long seekFrom(long offset, int origin) throws Exception;

    public abstract void seekTo(long position) throws Exception;

    public abstract long streamLength() throws Exception;
}
