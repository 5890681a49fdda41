package app.codec;

/** Provides encryption of strings and streams with an object's RC4 key. */
public final class Compressor {
    private byte[] key;
    private int keyLength;

    /**
     * Initializes a new instance of the {@link Compressor} class with the specified key and its length.
     *
     * @param key       The RC4 key bytes.
     * @param keyLength The number of key bytes used.
     */
    Compressor(byte[] key, int keyLength) {
        this.key = key;
        this.keyLength = keyLength;
    }

    /**
     * Encrypts the specified data.
     *
     * @param data The data to encrypt.
     * @return The encrypted data.
     * @throws Exception Thrown if an error occurs during encryption.
     */
    final byte[] encrypt(byte[] data) throws Exception {
        // The encrypted bytes are read before the finally block flushes the buffer.
        MemoryStream buffer = new MemoryStream();
        try {
            createOutput(buffer).writeBytes(data, 0, data.length);
            return buffer.toByteArray();
        } finally {
            buffer.flush();
        }
    }

    /**
     * Creates an encrypting output stream.
     *
     * @param output The output stream to write to.
     * @return The encrypting output stream.
     */
    final EncryptingOutputStream createOutput(DataStream output) {
        return new EncryptingOutputStream(output, key, keyLength);
    }
}
