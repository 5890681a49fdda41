package app.codec;

/**
 * Holds a copy of a byte array together with the {@link Marker} it came with.
 */
public final class EncodedStream implements Marker {

    /** The copied byte payload. */
    private byte[] bytes;

    /** Source marker. */
    private Marker source;

    /**
     * Copies {@code input} into a fresh array and records {@code marker}.
     *
     * @param marker  the marker to keep with the bytes.
     * @param input   the source byte array.
     */
    public EncodedStream(Marker marker, byte[] input) {
        // Throws NullPointerException when input is null.
        this(marker, input, input.length);
    }

    /** @return the copied bytes. */
    public final byte[] getBytes() {
        return bytes;
    }

    /** @return the source marker. */
    public final Marker getSource() {
        return source;
    }

    private EncodedStream(Marker marker, byte[] input, int length) {
        // The bytes are copied, so later changes to input do not reach this stream.
        bytes = new byte[length];
        source = marker;
        System.arraycopy(input, 0, bytes, 0, length);
    }
}
