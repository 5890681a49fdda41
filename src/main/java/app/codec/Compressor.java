package app.codec;

/** Provides compression of streams for encryption. */
public final class Compressor {
    private byte[] data;
    private int level;

    /**
     * Initializes a new instance of the {@link Compressor} class with the specified data and level.
     *
     * @param data  The data to initialize with.
     * @param level The level to initialize with.
     */
    Compressor(byte[] data, int level) {
        this.data = data;
        this.level = level;
    }

    /**
     * Compresses the specified data.
     *
     * @param data The data to compress.
     * @return The compressed data.
     * @throws Exception Thrown if an error occurs during compression.
     */
    final byte[] compress(byte[] data) throws Exception {
        // The compressed bytes are read before the finally block flushes the buffer.
        MemoryStream buffer = new MemoryStream();
        try {
            // The parameter data, not the field, is what gets written.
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
        return new EncryptingOutputStream(output, data, level);
    }
}
