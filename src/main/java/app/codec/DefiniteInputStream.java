/*
 * Limits reading from an underlying stream to one value of known length, counting remaining down
 * as bytes are consumed. When the count reaches zero, onFinished is called: at construction for an
 * empty value, or on the read that takes the last byte. After that, reads return -1 without
 * touching the underlying stream. An underlying end of stream before the count is used up is an
 * error.
 */
package app.codec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The contents of one definite-length value: exactly the given number of bytes of the underlying
 * stream.
 */
final class DefiniteInputStream extends BaseInputStream {
    private int remaining;

    DefiniteInputStream(InputStream in, int length) {
        // The length check follows super because that call must come first; a zero length finishes
        // at once, since no read would ever reach the countdown.
        super(in, length);
        if (length < 0) {
            throw new IllegalArgumentException("negative lengths not allowed");
        }
        this.remaining = length;
        if (length == 0) {
            onFinished();
        }
    }

    @Override
    int getAvailable() {
        return remaining;
    }

    @Override
    public int read() throws IOException {
        if (remaining == 0) {
            return -1;
        }
        // The underlying stream ending early leaves the value short, which is reported as an error
        // instead of being passed on as a normal -1.
        int b = in.read();
        if (b < 0) {
            throw new EOFException("DEF length " + getAvailable() + " object truncated by " + remaining);
        }
        if (--remaining == 0) {
            onFinished();
        }
        return b;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (remaining == 0) {
            return -1;
        }
        // The request is capped at remaining, so a read never takes bytes beyond this value from
        // the underlying stream: asking for 100 with 10 left reads at most 10.
        int n = in.read(buf, off, Math.min(len, remaining));
        if (n < 0) {
            throw new EOFException("DEF length object truncated by " + remaining);
        }
        if ((remaining -= n) == 0) {
            onFinished();
        }
        return n;
    }

    /** All remaining bytes. */
    byte[] toByteArray() throws IOException {
        // Sized from what is left, not the full length, so bytes already read are not included.
        // read may return fewer bytes than asked, hence the loop, and the value is finished
        // afterwards.
        byte[] bytes = new byte[remaining];
        int off = 0;
        while (off < bytes.length) {
            int n = read(bytes, off, bytes.length - off);
            if (n < 0) {
                throw new EOFException("DEF length object truncated by " + remaining);
            }
            off += n;
        }
        return bytes;
    }
}
