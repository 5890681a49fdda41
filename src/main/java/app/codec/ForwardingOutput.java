/*
 * A DataStream view that only appends to the wrapped stream: canRead reports false, hasMore
 * reports true, and flush and finish do nothing, so the wrapped stream is never flushed or
 * finished through this view.
 */
package app.codec;

/**
 * Write-only pass-through. writeBytes, streamLength and position are forwarded to the delegate,
 * while byte writes, length changes, reads and seeks throw IllegalStateException.
 */
public class ForwardingOutput extends DataStream {

    private DataStream delegate;

    /**
     * Keeps a reference to the stream, so each forwarded call acts on the caller's own object.
     */
    ForwardingOutput(DataStream stream) {
        delegate = stream;
    }

    @Override
    public void writeBytes(byte[] buffer, int start, int end) throws Exception {
        delegate.writeBytes(buffer, start, end);
    }

    @Override
    public final boolean canRead() {
        return false;
    }

    @Override
    public final long streamLength() throws Exception {
        return delegate.streamLength();
    }

    @Override
    public final long seekFrom(long offset, int origin) {
        throw new IllegalStateException();
    }

    @Override
    public final int readByte() {
        throw new IllegalStateException();
    }

    /**
     * Single-byte writes are rejected even though array writes are forwarded, so callers must use
     * writeBytes.
     */
    @Override
    public void writeByte(byte b) throws Exception {
        throw new IllegalStateException();
    }

    @Override
    public final void flush() {
    }

    @Override
    public final long getPosition() throws Exception {
        // Reports the delegate's own position rather than a count kept here.
        return delegate.position();
    }

    @Override
    public final void setStreamLength(long value) {
        throw new IllegalStateException();
    }

    public final DataStream getDelegate() {
        return delegate;
    }

    @Override
    public final boolean hasMore() {
        return true;
    }

    @Override
    public final int readBytes(byte[] buf, int start, int max) {
        throw new IllegalStateException();
    }

    @Override
    public final void seekTo(long value) {
        throw new IllegalStateException();
    }

    @Override
    public final void finish() {
    }
}
