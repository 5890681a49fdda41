/*
 * Encodes each string to UTF-8 and passes the bytes straight to the DataStream, and finish flushes
 * that stream. Nothing is buffered or escaped here, so text is written exactly as given.
 */
package app.codec;

import java.nio.charset.StandardCharsets;

/**
 * Writes XML text into a byte stream as UTF-8.
 */
public final class XmlTextSink {
    private final DataStream stream;

    public XmlTextSink(DataStream stream) {
        this.stream = stream;
    }

    public void writeText(String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        stream.writeBytes(bytes, 0, bytes.length);
    }

    /**
     * Pushes what was written through to the stream.
     */
    public void finish() throws Exception {
        stream.flush();
    }
}
