/*
 * OutputStream that repeats each close, flush and write call on two wrapped streams, first and
 * then second.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes everything to two streams at once.
 */
public final class TeeOutputStream extends OutputStream {
    private OutputStream first;
    private OutputStream second;

    public TeeOutputStream(OutputStream first, OutputStream second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void close() throws IOException {
        // If the first close throws, the second stream is never closed.
        first.close();
        second.close();
    }

    @Override
    public final void flush() throws IOException {
        first.flush();
        second.flush();
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        // An exception from the first stream stops the write before the second stream sees it, so
        // the two outputs can diverge.
        first.write(buffer);
        second.write(buffer);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        first.write(buffer, offset, length);
        second.write(buffer, offset, length);
    }

    @Override
    public final void write(int value) throws IOException {
        first.write(value);
        second.write(value);
    }
}
