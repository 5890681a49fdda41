/*
 * Wraps an output stream in a UTF-8 OutputStreamWriter and forwards writes and flushes to it.
 * close flushes the encoder, then closes the underlying stream only when closeStream was set, and
 * otherwise leaves it open for the caller.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes characters to a byte stream as UTF-8; closing closes the stream only when asked to.
 */
public final class Utf8StreamWriter extends Writer {
    private final OutputStream stream;
    /**
     * Every character goes through this encoder, which buffers, so bytes reach the stream only on
     * flush or close.
     */
    private final Writer encoder;
    private final boolean closeStream;

    public Utf8StreamWriter(WriterOptions options, OutputStream stream, boolean closeStream) {
        this.stream = stream;
        this.encoder = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
        this.closeStream = closeStream;
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
        encoder.write(chars, offset, length);
    }

    @Override
    public void write(String text, int offset, int length) throws IOException {
        encoder.write(text, offset, length);
    }

    @Override
    public void flush() throws IOException {
        encoder.flush();
    }

    @Override
    public void close() throws IOException {
        // Flushing first makes buffered characters reach the stream before any close. The encoder
        // itself is never closed, so with closeStream false the stream stays usable.
        encoder.flush();
        if (closeStream) {
            stream.close();
        }
    }
}
