/*
 * Binds the shared encoding text writer to ISO-8859-1 output over a byte stream.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Text writer to a byte stream in ISO-8859-1; characters above U+00FF become references.
 */
public final class Latin1TextWriter extends EncodingTextWriter {
    public Latin1TextWriter(OutputStream stream, WriterOptions options, boolean closeOutput) throws IOException {
        // Hands the base class both the charset writer and the raw stream, along with the
        // encoding's name.
        super(new OutputStreamWriter(stream, StandardCharsets.ISO_8859_1), options, "ISO-8859-1", closeOutput, stream, 8);
    }
}
