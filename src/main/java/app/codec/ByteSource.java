package app.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * The sample of bytes that the encoding detectors score: a byte array, or the first bytes of a
 * stream, which is reset afterwards so its reader starts at the beginning again.
 */
public class ByteSource {

    /** At most this many bytes of a stream are sampled. */
    private static final int SAMPLE_SIZE = 8000;

    private final byte[] bytes;
    private final int length;
    private final InputStream stream;

    public ByteSource(byte[] data) {
        this.bytes = data;
        this.length = data.length;
        this.stream = null;
    }

    /**
     * Samples up to 8000 bytes of a stream that supports mark and reset.
     */
    public ByteSource(InputStream in) throws IOException {
        if (!in.markSupported()) {
            throw new IllegalArgumentException("Input stream must support mark()");
        }
        byte[] buffer = new byte[SAMPLE_SIZE];
        in.mark(SAMPLE_SIZE);
        int total = 0;
        int read;
        while (total < SAMPLE_SIZE && (read = in.read(buffer, total, SAMPLE_SIZE - total)) > 0) {
            total += read;
        }
        in.reset();
        this.bytes = buffer;
        this.length = total;
        this.stream = in;
    }

    /**
     * The sampled bytes; only the first getLength() of them are data.
     */
    public final byte[] getBytes() {
        return bytes;
    }

    public final int getLength() {
        return length;
    }

    /**
     * The stream sampled, or null when the source was made from an array.
     */
    public final InputStream getStream() {
        return stream;
    }
}
