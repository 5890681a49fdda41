/*
 * Passes OutputStream writes and flush through to a DataStream, so DataStream failures reach
 * callers only as IOException.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * java.io output stream over a {@link DataStream}: writes and flushes go to the DataStream.
 */
public final class OutputStreamAdapter extends OutputStream {
    private final DataStream target;

    public OutputStreamAdapter(DataStream target) {
        this.target = target;
    }

    @Override
    public void write(int b) throws IOException {
        try {
            // The cast keeps the low 8 bits, as OutputStream.write(int) requires: 0x1FF writes
            // 0xFF.
            target.writeByte((byte) b);
        } catch (IOException e) {
            // An IOException passes through unchanged, and any other exception is wrapped in one
            // so that the write stays within OutputStream's contract.
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            target.writeBytes(b, off, len);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public void flush() throws IOException {
        target.flush();
    }
}
