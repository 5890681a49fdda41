/*
 * Gives the segments of a constructed OCTET STRING, as a SegmentSource yields them, in two forms:
 * as one stream through openStream, or as a ConstructedOctetString holding all their bytes through
 * open. getObject is open with the IOException wrapped in an unchecked PdfStateException.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A constructed OCTET STRING being read: its segments joined into one stream.
 */
final class BerOctetStringSource implements InputStreamProvider {
    private final SegmentSource parser;

    BerOctetStringSource(SegmentSource parser) {
        this.parser = parser;
    }

    @Override
    public InputStream openStream() {
        return new ChainedInputStream(parser);
    }

    @Override
    public Asn1Object open() throws IOException {
        InputStream in = openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until -1 in chunks of up to 4096 bytes, so the whole string ends up held in
        // memory.
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
        }
        return new ConstructedOctetString(out.toByteArray());
    }

    @Override
    public Asn1Object getObject() {
        try {
            return open();
        } catch (IOException e) {
            throw new PdfStateException("IOException converting stream to byte array: " + e.getMessage(), e);
        }
    }
}
