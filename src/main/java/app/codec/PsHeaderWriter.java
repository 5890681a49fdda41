/*
 * Turns each string into one line ended by CR LF, encoded as ISO-8859-1, and writes it to the
 * stream. Buffering is left to the stream until endSection flushes it.
 */
package app.codec;

import java.nio.charset.StandardCharsets;

/**
 * Writes the comment lines that open and close a PostScript document (%!PS-Adobe, %%Pages,
 * %%EOF) straight to the output, one line each, ended by CR LF.
 */
final class PsHeaderWriter {
    private DataStream output;

    PsHeaderWriter(DataStream output) {
        this.output = output;
    }

    /**
     * Writes the text as one line.
     */
    final void writeLine(String text) throws Exception {
        // ISO-8859-1 gives one byte per char up to 0xFF; String.getBytes puts the charset's
        // replacement byte in place of any other char.
        byte[] bytes = (text + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
        output.writeBytes(bytes, 0, bytes.length);
    }

    /**
     * Writes the format with its arguments put in ({0}, {1}, ...) as one line.
     */
    final void writeFormatted(String format, Object... args) throws Exception {
        writeLine(StringUtils4.format(format, args));
    }

    /**
     * Ends a run of lines: flushes them to the output.
     */
    final void endSection() throws Exception {
        output.flush();
    }
}
