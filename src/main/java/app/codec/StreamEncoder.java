package app.codec;

import java.io.OutputStream;
import java.util.Objects;

public final class StreamEncoder extends MemoryStream {

    private final OutputStream stream;
	private long savedPosition;

	public StreamEncoder(OutputStream target) {
		Objects.requireNonNull(target, "OutputStream cannot be null");

		stream = target;
	}

    @Override
    public final void writeOut() throws Exception {
        // Copies only the bytes written since the last call, then records the new position.
        super.writeOut();
		try {
			long savePosition = getPosition();
			seekTo(savedPosition);
			StreamCopier.copyTo(this, stream);
			stream.flush();
			savedPosition = savePosition;
		} catch(Exception e) {
			// Errors are rethrown. savedPosition stays unchanged, so the next call copies from the
			// same place.
			throw e;
		}
	}
}
