/*
 * Describes a document's input and turns it into a Reader for parsing; fromReader and fromStream
 * each set exactly one of reader and stream. openReader returns a given Reader unchanged. For
 * bytes, it peeks at the first bytes through a pool buffer, picks the charset from a byte order
 * mark or an XML declaration, and passes the peeked bytes on with the stream.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Where a document comes from: a character Reader, or a byte stream whose encoding is found
 * from its byte order mark or XML declaration before a Reader is made for it. The position
 * methods tell where the Reader starts (nothing is consumed ahead: line 1, column 0, offset 0).
 */
public final class ParseSource {
    /**
     * At most this many bytes are read ahead, so an XML declaration must end within them for its
     * encoding to be seen.
     */
    private static final int PEEK_LENGTH = 256;

    private final String publicId;
    private final String systemId;
    private final Reader reader;
    private final InputStream stream;

    private ParseSource(String publicId, String systemId, Reader reader, InputStream stream) {
        this.publicId = publicId;
        this.systemId = systemId;
        this.reader = reader;
        this.stream = stream;
    }

    public static ParseSource fromReader(String publicId, String systemId, Reader reader) {
        return new ParseSource(publicId, systemId, reader, null);
    }

    public static ParseSource fromStream(String publicId, String systemId, InputStream stream) {
        return new ParseSource(publicId, systemId, null, stream);
    }

    public String getPublicId() {
        return publicId;
    }

    public String getSystemId() {
        return systemId;
    }

    /** A byte source hands its read-ahead buffer to the Reader, so the pool's copy can be reset. */
    public boolean isResettable() {
        return stream != null;
    }

    public int getLine() {
        return 1;
    }

    public int getColumn() {
        return 0;
    }

    public int getOffset() {
        return 0;
    }

    /**
     * The Reader over the document. For a byte stream the first bytes are read ahead to find the
     * encoding (UTF-8 when neither a byte order mark nor an encoding declaration names one).
     */
    public Reader openReader(BufferPool pool, boolean mainDocument, int xmlVersion) throws IOException {
        if (reader != null) {
            return reader;
        }
        // The peek buffer comes from the pool and is handed on, together with the stream, to the
        // reader built below.
        byte[] bytes = pool.allocBytes(PEEK_LENGTH);
        int length = 0;
        // Stops when the buffer is full or read returns 0 or less, so a short stream leaves length
        // below 256, possibly 0.
        for (int n; length < PEEK_LENGTH && (n = stream.read(bytes, length, PEEK_LENGTH - length)) > 0; ) {
            length += n;
        }
        int start = 0;
        String encoding = null;
        // The three-byte UTF-8 mark is checked first; start is set past each mark so the mark is
        // not passed on as text.
        if (length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            start = 3;
            encoding = "UTF-8";
        } else if (length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            start = 2;
            encoding = "UTF-16BE";
        } else if (length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            start = 2;
            encoding = "UTF-16LE";
        } else {
            // Without a byte order mark, the peek is decoded as ISO-8859-1 so that each byte
            // becomes one char and the ASCII declaration can be searched as text.
            encoding = declaredEncoding(new String(bytes, 0, length, StandardCharsets.ISO_8859_1));
        }
        if (encoding == null) {
            encoding = "UTF-8";
        }
        // An unknown or malformed name from the declaration makes Charset.forName throw.
        Charset charset = Charset.forName(encoding);
        // Latin-1 and ASCII input goes to ControlCharReader instead of InputStreamReader.
        if (charset.equals(StandardCharsets.ISO_8859_1) || charset.equals(StandardCharsets.US_ASCII)) {
            return new ControlCharReader(pool, stream, bytes, start, length, false);
        }
        return new InputStreamReader(new PooledInputStream(pool, stream, bytes, start, length), charset);
    }

    /** The encoding pseudo-attribute of an XML declaration at the start of text, or null. */
    private static String declaredEncoding(String text) {
        if (!text.startsWith("<?xml")) {
            return null;
        }
        int end = text.indexOf("?>");
        String declaration = end < 0 ? text : text.substring(0, end);
        int at = declaration.indexOf("encoding");
        if (at < 0) {
            return null;
        }
        int eq = declaration.indexOf('=', at);
        if (eq < 0) {
            return null;
        }
        // Only plain spaces after = are skipped. The next character, normally a quote, is taken as
        // the delimiter, and the value runs to its next occurrence: encoding = 'ISO-8859-1' gives
        // ISO-8859-1.
        int q = eq + 1;
        while (q < declaration.length() && declaration.charAt(q) == ' ') {
            q++;
        }
        if (q >= declaration.length()) {
            return null;
        }
        char quote = declaration.charAt(q);
        int close = declaration.indexOf(quote, q + 1);
        return close < 0 ? null : declaration.substring(q + 1, close);
    }
}
