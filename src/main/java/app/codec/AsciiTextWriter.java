/*
 * Wraps the byte stream in a US-ASCII OutputStreamWriter and hands that writer, the encoding name,
 * the raw stream, the close flag and options to EncodingTextWriter, which does the writing.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Text writer to a byte stream in US-ASCII; characters above U+007F become references.
 */
public final class AsciiTextWriter extends EncodingTextWriter {
    public AsciiTextWriter(OutputStream stream, WriterOptions options, boolean closeOutput) throws IOException {
        super(new OutputStreamWriter(stream, StandardCharsets.US_ASCII), options, "US-ASCII", closeOutput, stream, 7);
    }
}
