/*
 * Positions and moves bytes on a DataStream. pad aligns the current position, either by writing
 * zero bytes at the end or by seeking forward inside the data. copy moves the rest of one stream
 * into another in 8 KB chunks, and readAll, readUpTo and readPadded build byte arrays on top of
 * it. readUpTo and readPadded put the position back afterwards, while copy and readAll leave the
 * source at its end. The other public methods only forward to canRead, copy or readPadded.
 */
package app.codec;

import java.util.Arrays;

/**
 * Stream helpers: aligning a stream's position, copying one stream into another, and reading a
 * stream's bytes.
 */
public final class PaddingUtil {

    private PaddingUtil() {
    }

    /**
     * Moves the position to the next multiple of alignment. At the end of the stream the gap is
     * written as zero bytes; inside it the bytes are skipped.
     */
    public static void pad(DataStream stream, int alignment) throws Exception {
        long position = stream.getPosition();
        // The gap is the distance from the position to the next multiple. Position 13 with
        // alignment 4 gives (4 - 1) % 4 = 3, so 16; position 16 gives (4 - 0) % 4 = 0, so there is
        // no move. An alignment of 0 throws ArithmeticException.
        long gap = (alignment - position % alignment) % alignment;
        // At or past the end there is nothing to skip over, so the gap is filled by writing, and
        // each write advances the position.
        if (position >= stream.streamLength()) {
            for (long i = 0; i < gap; i++) {
                stream.writeByte((byte) 0);
            }
        } else {
            stream.seekTo(position + gap);
        }
    }

    public static void padTo(DataStream stream, int alignment) throws Exception {
        pad(stream, alignment);
    }

    /**
     * Whether at least count bytes remain after the reader's position.
     */
    public static boolean canRead(BufferedInput input, long count) throws Exception {
        DataStream stream = input.getStream();
        // Example: length 100 and position 96 give true for count 4 and false for count 5; a count
        // of 0 is true whenever the position is not past the end.
        return stream.streamLength() - stream.getPosition() >= count;
    }

    public static boolean hasAtLeast(BufferedInput input, long count) throws Exception {
        return canRead(input, count);
    }

    public static boolean hasBytes(BufferedInput input, long count) throws Exception {
        return canRead(input, count);
    }

    /**
     * Copies source from its position to its end into target at target's position.
     */
    public static void copy(DataStream source, DataStream target) throws Exception {
        byte[] buffer = new byte[8192];
        int count;
        // Reads until readBytes returns 0 or less; each chunk is written with only its filled
        // count, so a short last read carries no stale bytes from the chunk before.
        while ((count = source.readBytes(buffer, 0, buffer.length)) > 0) {
            target.writeBytes(buffer, 0, count);
        }
    }

    /**
     * Copies exactly as copy does; no alignment takes place.
     */
    public static void pad(DataStream source, DataStream target) throws Exception {
        copy(source, target);
    }

    public static void copyTo(DataStream source, DataStream target) throws Exception {
        copy(source, target);
    }

    public static void copyInto(DataStream source, DataStream target) throws Exception {
        copy(source, target);
    }

    public static void copyStream(DataStream source, DataStream target) throws Exception {
        copy(source, target);
    }

    /**
     * The bytes from the position to the end.
     */
    public static byte[] readAll(DataStream stream) throws Exception {
        MemoryStream rest = new MemoryStream();
        // Leaves stream at its end.
        copy(stream, rest);
        return rest.toByteArray();
    }

    /**
     * Up to count bytes from the position; the position is left where it was.
     */
    public static byte[] readUpTo(DataStream stream, int count) throws Exception {
        long position = stream.getPosition();
        // count must not be negative, or the allocation throws.
        byte[] buffer = new byte[count];
        int total = 0;
        int n;
        // A read may return fewer bytes than asked, so it loops until count is reached or the
        // stream returns 0 or less.
        while (total < count && (n = stream.readBytes(buffer, total, count - total)) > 0) {
            total += n;
        }
        stream.seekTo(position);
        // Example: count 10 with 6 bytes left returns a 6-byte copy; the buffer itself is returned
        // only when it is full.
        return total == count ? buffer : Arrays.copyOf(buffer, total);
    }

    /**
     * All the stream's bytes, whatever its position, which is left where it was.
     */
    public static byte[] readPadded(DataStream stream) throws Exception {
        // A MemoryStream hands over its contents directly, without touching its position.
        if (stream instanceof MemoryStream) {
            return ((MemoryStream) stream).toByteArray();
        }
        long position = stream.getPosition();
        // Reading from 0 makes the result independent of the current position, which is restored
        // afterwards.
        stream.seekTo(0);
        byte[] all = readAll(stream);
        stream.seekTo(position);
        return all;
    }

    public static byte[] toByteArray(DataStream stream) throws Exception {
        return readPadded(stream);
    }

    public static byte[] toBytes(DataStream stream) throws Exception {
        return readPadded(stream);
    }

    public static byte[] extract(DataStream stream) throws Exception {
        return readPadded(stream);
    }
}
