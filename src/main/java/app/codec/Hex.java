package app.codec;

import java.io.ByteArrayOutputStream;

public final class Hex {
    private static final StreamCodec encoder = new HexEncoder();

    /**
     * encode the input data producing a String as output.
     *
     * @param data the byte array to encode
     * @return a String representation of the encoded data.
     */
    public static String encodeToString(final byte[] data) {
        // A null array throws NullPointerException at data.length. The encoded bytes are turned
        // into a String as Latin-1.
        return StringUtils2.fromLatin1(encodeRaw(data, data.length));
    }

    /**
     * encode the input data producing a byte array as output.
     *
     * @param data the byte array to encode
     * @return the encoded data as bytes.
     */
    public static byte[] encode(final byte[] data) {
        return encodeRaw(data, data.length);
    }

    /**
     * decode the hex data passed back to a byte array.
     *
     * @param hex the hexadecimal string to be decoded.
     * @return the decoded bytes.
     */
    public static byte[] decode(final String hex) {
        // Failures from the codec are wrapped in WrappedStateException, while failures while
        // encoding become CauseException. Callers catching one type will not see the other.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            encoder.decode(hex, outputStream);
        } catch (Exception e) {
            throw new WrappedStateException("exception decoding Hex string: " + e.getMessage(), e);
        }
        return outputStream.toByteArray();
    }

    /**
     * length lets the caller encode only a prefix of data. Both public encoders pass the full
     * length.
     */
    private static byte[] encodeRaw(final byte[] data, final int length) {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            encoder.encode(data, length, outputStream);
        } catch (Exception e) {
            throw new CauseException("exception encoding Hex string: " + e.getMessage(), e);
        }
        return outputStream.toByteArray();
    }
}
