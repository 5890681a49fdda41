/*
 * Holds the underlying stream and the byte limit for a stream that reads one encoded value;
 * subclasses read through in and call onFinished once the value ends.
 */
package app.codec;

import java.io.InputStream;

/**
 * Base of the streams that read one encoded value out of an underlying stream, up to a known
 * limit of bytes.
 */
abstract class BaseInputStream extends InputStream {
    protected final InputStream in;
    private final int limit;

    BaseInputStream(InputStream in, int limit) {
        this.in = in;
        this.limit = limit;
    }

    /** The most bytes this stream may still give. */
    int getAvailable() {
        // The limit is set at construction, and nothing in this base lowers it.
        return limit;
    }

    /**
     * Called once the value's end has been reached: an enclosing indefinite-length stream may
     * then watch for its own end-of-contents octets again.
     */
    protected void onFinished() {
        // Only a ZeroPrefixInputStream is switched back on; any other underlying stream is left as
        // it is.
        if (in instanceof ZeroPrefixInputStream) {
            ((ZeroPrefixInputStream) in).setEnabled(true);
        }
    }
}
