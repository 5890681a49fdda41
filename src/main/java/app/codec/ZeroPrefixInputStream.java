/*
 * Passes on bytes from the wrapped stream while holding the next two back. When enabled and both
 * held bytes are 0, the stream finishes and calls onFinished once. From then on it returns -1, so
 * those two zero bytes are consumed but never returned.
 */
package app.codec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final class ZeroPrefixInputStream extends BaseInputStream {
    private boolean finished = false;
    private boolean enabled = true;
    private int pendingFirst;
    private int pendingSecond;

    @Override
    public final int read() throws IOException {
        if (checkFinished()) {
            return -1;
        }
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        // Returns the oldest held byte and shifts b in, keeping two bytes of lookahead.
        int prevFirst = pendingFirst;
        pendingFirst = pendingSecond;
        pendingSecond = b;
        return prevFirst;
    }
    @Override
    public final int read(byte[] buf, int off, int len) throws IOException {
        // Enabled reads and requests under 3 bytes go to the base class. The bulk path needs room
        // for the two held bytes plus at least one new byte.
        if (enabled || len < 3) {
            return super.read(buf, off, len);
        }
        if (finished) {
            return -1;
        }
        int read = in.read(buf, off + 2, len - 2);
        if (read < 0) {
            throw new EOFException();
        }
        // The held bytes go first, then the two-byte lookahead is refilled from the bytes after
        // the copied data.
        buf[off] = (byte) pendingFirst;
        buf[off + 1] = (byte) pendingSecond;
        pendingFirst = in.read();
        pendingSecond = in.read();
        if (pendingSecond < 0) {
            throw new EOFException();
        }
        return read + 2;
    }

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.checkFinished();
    }

    private boolean checkFinished() {
        if (!finished && enabled && pendingFirst == 0 && pendingSecond == 0) {
            finished = true;
            onFinished();
        }
        return finished;
    }

    ZeroPrefixInputStream(InputStream input, int bufferSize) throws IOException {
        super(input, bufferSize);
        pendingFirst = input.read();
        pendingSecond = input.read();
        if (pendingSecond < 0) {
            throw new EOFException();
        }
        checkFinished();
    }
}
