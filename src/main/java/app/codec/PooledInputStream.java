/*
 * Serves bytes first from a pooled buffer slice running from position up to limit, then from the
 * wrapped stream. Once the slice is used up, skipped past or closed, the buffer goes back to the
 * pool a single time and every call then delegates to source. Mark and reset are ignored until
 * then, and markSupported reports false meanwhile.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;

public final class PooledInputStream extends InputStream {
    final BufferPool pool;
    final InputStream source;
    byte[] buffer;
    final int limit;
    int position;

    public PooledInputStream(BufferPool bufferPool, InputStream stream, byte[] buffer, int position, int limit) {
        pool = bufferPool;
        source = stream;
        this.buffer = buffer;
        this.position = position;
        this.limit = limit;
    }

    // Hands the buffer back to the pool once it has been consumed
    private void releaseBuffer() {
        // Clearing the field before the pool call turns later calls, such as close after the slice
        // ran out, into no-ops instead of a second release.
        if(buffer != null) {
            byte[] released = buffer;
            buffer = null;
            if(pool != null)
                pool.release(released);
        }
    }

    @Override
    public final int available() throws IOException {
        if(buffer != null)
            return limit - position;
        else
            return source.available();
    }

    @Override
    public final void close() throws IOException {
        releaseBuffer();
        source.close();
    }

    @Override
    public final void mark(int readLimit) {
        if(buffer == null)
            source.mark(readLimit);
    }

    @Override
    public final boolean markSupported() {
        if(buffer == null)
            return source.markSupported();
        else
            return false;
    }

    @Override
    public final int read() throws IOException {
        if(buffer != null) {
            // The constructor needs position below limit; after that, reaching limit always
            // releases the buffer, so a non-null buffer still has a byte at position.
            int value = buffer[position++] & 0xff;
            if(position >= limit)
                releaseBuffer();
            return value;
        } else {
            return source.read();
        }
    }

    @Override
    public final void reset() throws IOException {
        if(buffer == null)
            source.reset();
    }

    @Override
    public final long skip(long count) throws IOException {
        long skipped = 0L;
        long result;
        if(buffer != null) {
            // With position 4 and limit 10, a count of 3 moves position to 7 and returns 3; a
            // count of 8 releases the buffer, counts 6 as skipped and asks source for the
            // remaining 2.
            if((long)(limit - position) > count) {
                position += (int)count;
                return count;
            }
            releaseBuffer();
            skipped = (long)(limit - position);
            count -= skipped;
        }
        if(count > 0L)
            result = skipped + source.skip(count);
        else
            result = skipped;
        return result;
    }

    @Override
    public final int read(byte[] target) throws IOException {
        return read(target, 0, target.length);
    }

    @Override
    public final int read(byte[] target, int offset, int length) throws IOException {
        if(buffer != null) {
            int remaining = limit - position;
            // A single read never spans buffer and source: with 5 bytes left and length 20, this
            // call returns 5 and the next call reads from source.
            if(length > remaining)
                length = remaining;
            System.arraycopy(buffer, position, target, offset, length);
            if((position += length) >= limit)
                releaseBuffer();
            return length;
        } else {
            return source.read(target, offset, length);
        }
    }
}
