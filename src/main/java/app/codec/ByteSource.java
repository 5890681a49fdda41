/*
 * Captures a bounded sample of bytes for encoding detection, and through detectEncoding turns the
 * best detector's verdict into a HashProvider. The stream constructor marks, reads up to
 * SAMPLE_SIZE bytes and resets, so the stream can be read again from where it was. detectEncoding
 * does the same with a DataStream by saving and restoring its position. The buffer can be longer
 * than the data read, so consumers must respect getLength.
 */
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

    /**
     * Can be longer than the data; only the first length bytes count.
     */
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
        // The mark limit equals the sample size, so reset stays valid after the whole sample has
        // been read.
        in.mark(SAMPLE_SIZE);
        int total = 0;
        int read;
        // read can return fewer bytes than asked for, so the loop keeps filling until the buffer
        // is full or read returns 0 or -1 at the end of the stream.
        while (total < SAMPLE_SIZE && (read = in.read(buffer, total, SAMPLE_SIZE - total)) > 0) {
            total += read;
        }
        // Rewinds to the mark, so the stream's reader sees the sampled bytes again.
        in.reset();
        this.bytes = buffer;
        this.length = total;
        this.stream = in;
    }

    /**
     * The encoding of the text a stream holds, judged from its first 8000 bytes by the UTF-8,
     * UTF-16, UTF-32, UTF-7 and ISO-2022-KR detectors; the most confident wins, UTF-8 when none
     * matches. The stream is left where it was.
     */
    static HashProvider detectEncoding(DataStream source) throws Exception {
        // Saved so the source can be returned to it after sampling.
        long start = source.getPosition();
        byte[] sample = new byte[SAMPLE_SIZE];
        int total = 0;
        int read;
        while (total < SAMPLE_SIZE && (read = source.readBytes(sample, total, SAMPLE_SIZE - total)) > 0) {
            total += read;
        }
        source.seek(start);
        // Trimmed to the bytes actually read, so the array constructor's length matches the data.
        ByteSource input = new ByteSource(java.util.Arrays.copyOf(sample, total));
        Labeled[] detectors = { new Utf8Encoding(), new Utf16LeFormatDetector(), new Utf16BeDetector(),
                new Utf32LeEncoding(), new Utf32BeEncoding(), new Utf7Detector(), new Iso2022KrDetector() };
        DetectionMatch best = null;
        for (Labeled detector : detectors) {
            DetectionMatch match = detector.detect(input);
            // A later detector replaces the best only when its match compares strictly greater, so
            // a tie keeps the detector that comes earlier in the array.
            if (match != null && (best == null || match.compareTo(best) > 0)) {
                best = match;
            }
        }
        // When nothing matches, UTF-8 is assumed; a name without a case below is looked up by
        // name.
        String name = best == null ? "UTF-8" : best.getName();
        switch (name) {
            case "UTF-8":
                return HashProvider.getUtf8();
            case "UTF-16LE":
                return HashProvider.getUnicode();
            case "UTF-16BE":
                return HashProvider.getBigEndianUnicode();
            case "UTF-32LE":
                return HashProvider.getUtf32();
            case "UTF-32BE":
                return HashProvider.getUtf32BE(true);
            case "UTF-7":
                return HashProvider.getUtf7();
            default:
                return HashProvider.getEncodingByName(name);
        }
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
