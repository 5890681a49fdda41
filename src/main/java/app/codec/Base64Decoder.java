/*
 * Decodes base64 bytes through one shared codec into a new byte array, and rethrows any codec
 * failure as a WrappedStateException.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

public final class Base64Decoder {
    private static final StreamCodec codec = new Base64Codec2();

    public static byte[] decode(byte[] data) {
        // This is only a capacity hint: every 4 input bytes give up to 3, so 8 bytes reserve 6.
        int size = data.length / 4 * 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);

        try {
            codec.decodeBytes(data, data.length, out);
        } catch (Exception e) {
            throw new WrappedStateException("unable to decode base64 data: " + e.getMessage(), e);
        }
        return out.toByteArray();
    }
}
