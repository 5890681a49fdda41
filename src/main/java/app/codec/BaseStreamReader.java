/*
 * Base for byte-to-char readers. Subclasses decode buffer[position..limit) and call fillBuffer
 * when the window runs out. The buffer may arrive already holding read-ahead bytes, which is why
 * position and limit are passed in. close drops the stream, gives the buffer back to config when
 * recycle is set, and then closes the stream. The static helpers build the exceptions that
 * decoders throw.
 */
package app.codec;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reader that decodes bytes of an InputStream through a byte buffer, which may start with bytes
 * read ahead; a buffer taken from the pool goes back to it when the stream ends or is closed.
 */
public abstract class BaseStreamReader extends Reader {
    protected final BufferPool config;
    protected InputStream in;
    protected byte[] buffer;
    protected int position;
    protected int limit;
    private final boolean recycle;

    protected BaseStreamReader(BufferPool config, InputStream in, byte[] buffer, int position, int limit, boolean recycle) {
        this.config = config;
        this.in = in;
        this.buffer = buffer;
        this.position = position;
        this.limit = limit;
        this.recycle = recycle;
    }

    /**
     * Called when a document declares XML 1.1, whose C1 control characters are remapped or
     * rejected.
     */
    public abstract void onStreamEnd();

    /** Refills the buffer from the stream; returns the count read, or -1 at the end. */
    protected final int fillBuffer() throws IOException {
        position = 0;
        // After close, in is null, so a refill reports end of stream with an empty window instead
        // of failing.
        if (in == null) {
            limit = 0;
            return -1;
        }
        int count = in.read(buffer, 0, buffer.length);
        // A read at end returns -1, and max turns that into limit 0, so the window [0..0) is empty
        // rather than negative.
        limit = Math.max(count, 0);
        return count;
    }

    /** Gives the buffer back to the pool (when it came from there) and drops it. */
    public final void releaseStream() {
        byte[] released = buffer;
        if (released != null) {
            // buffer is cleared before release, so a second call finds null and the same array
            // never goes to the pool twice.
            buffer = null;
            if (recycle && config != null) {
                config.release(released);
            }
        }
    }

    @Override
    public void close() throws IOException {
        InputStream stream = in;
        if (stream != null) {
            in = null;
            releaseStream();
            stream.close();
        }
    }

    protected static void checkBounds(char[] target, int start, int length) throws IOException {
        throw new ArrayIndexOutOfBoundsException("read(buf," + start + "," + length + "), cbuf[" + target.length + "]");
    }

    protected static void throwNoProgress() throws IOException {
        throw new IOException("Underlying InputStream returned 0 bytes, even when asked to read more");
    }

    protected static void reportControlChar(char c, int charPosition, int bytePosition) throws IOException {
        throw new CharConversionException("Invalid character 0x" + Integer.toHexString(c) + ", can only be included in xml 1.1 using character entities (at char #" + charPosition + ", byte #" + bytePosition + ")");
    }
}
