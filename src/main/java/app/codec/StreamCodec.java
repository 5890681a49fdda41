package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A text encoding of binary data (hex, base64) that writes its output to a stream; each method
 * returns the number of bytes written.
 */
public interface StreamCodec {
    /**
     * Encodes the first length bytes of data.
     */
    int encode(byte[] data, int length, OutputStream out) throws IOException;

    /**
     * Decodes encoded text given as a string.
     */
    int decode(String data, OutputStream out) throws IOException;

    /**
     * Decodes the first length bytes of encoded text.
     */
    int decodeBytes(byte[] data, int length, OutputStream out) throws IOException;
}
