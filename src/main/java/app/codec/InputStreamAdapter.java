/*
 * Exposes a DataStream as an InputStream. Reads, skips and the available count come from the
 * stream's position and length. Any failure is rethrown as an IOException that carries only the
 * message. Mark and reset save and restore a position, and ignore errors silently.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * @exclude
 * Input stream adapter over a {@link DataStream}.
 */
public final class InputStreamAdapter extends InputStream {
	/**
	 * A value of -1 means no mark is set, so reset does nothing until mark succeeds. The readLimit
	 * argument is ignored.
	 */
	private long markPosition = -1L;

	/** Data to be read */
	DataStream source;

	public InputStreamAdapter(final DataStream source) {
		this.source = source;
	}

	@Override
	public final int available() throws IOException {
		try {
			return (int) (source.streamLength() - source.getPosition());
		} catch (final Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	@Override
	public final void close() throws IOException {
		try {
			// Closing only flushes the underlying stream.
			source.flush();
		} catch (final Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	@Override
	public final synchronized void mark(final int readLimit) {
		try {
			markPosition = source.getPosition();
		} catch (final Exception e) {
			// keep quiet...
		}
	}

	@Override
	public final boolean markSupported() {
		return true;
	}

	@Override
	public final int read() throws IOException {
		try {
			return source.readByte();
		} catch (final Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	@Override
	public final int read(final byte[] b, final int off, final int len) throws IOException {
		// Returns 0 for a zero-length request, so the zero-to-end-of-stream mapping below applies
		// only to real reads.
		if (len == 0) {
			return 0;
		}
		try {
			final int read = source.readBytes(b, off, len);
			// A zero count from readBytes is taken as end of stream and reported as -1.
			return read == 0 ? -1 : read;
		} catch (final Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	@Override
	public final synchronized void reset() throws IOException {
		if (markPosition > -1L) {
			try {
				source.seekTo(markPosition);
			} catch (final Exception e) {
				// Keep quiet...
			}
		}
	}

	@Override
	public final long skip(final long len) throws IOException {
		try {
			final long newPosition = source.getPosition();
			// Returns the distance actually moved, which is the new position from seekFrom minus
			// the old one. For example, at position 10, skipping 5 to position 15 returns 5.
			return source.seekFrom(len, 1) - newPosition;
		} catch (final Exception e) {
			throw new IOException(e.getMessage());
		}
	}

}
