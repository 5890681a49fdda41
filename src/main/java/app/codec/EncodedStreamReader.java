/*
 * Reads and decodes the whole remaining stream once, in the constructor. Then it answers peek,
 * readLine, readRest and close from the decoded string through a StringLineReader, so the stream
 * is never touched again.
 */
package app.codec;

/**
 * Reads the text of a byte stream, from its current position to the end, decoded with a text
 * encoding.
 */
public final class EncodedStreamReader extends TextReader {
    private final StringLineReader text;

    public EncodedStreamReader(DataStream stream, HashProvider encoding) throws Exception {
        // PaddingUtil.readAll consumes the stream to its end here, so the stream is spent once the
        // constructor returns.
        String decoded = encoding.getString(PaddingUtil.readAll(stream));
        // A byte order mark decodes to U+FEFF and is not part of the text.
        if (decoded.length() > 0 && decoded.charAt(0) == '\uFEFF') {
            decoded = decoded.substring(1);
        }
        // Only one leading mark is dropped, and an empty result skips the check.
        text = new StringLineReader(decoded);
    }

    @Override
    public int peek() throws Exception {
        return text.peek();
    }

    @Override
    public String readLine() throws Exception {
        return text.readLine();
    }

    @Override
    public String readRest() throws Exception {
        return text.readRest();
    }

    @Override
    protected void close() throws Exception {
        text.close();
    }
}
