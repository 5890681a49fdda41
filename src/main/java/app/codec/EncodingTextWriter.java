/*
 * Writes XML markup, text and attributes straight to a Writer, keeping a running count of
 * characters written and the current line so positions can be reported. Markup goes through put or
 * verbatim, which count what they write. verbatim is also where characters above the encoding's
 * highest character become hexadecimal references. Text and attribute values are first escaped
 * into a builder and then passed through verbatim, unless a primary or secondary wrapper from the
 * options takes them. Start tags stay open after the name so attributes can follow, and closeTag
 * or flushBuffer ends them.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Text writer over a Writer: writes markup as it is, escapes text (&amp;, &lt;, &gt;) and attribute
 * values (also quotes and line breaks, so they read back unchanged), and writes characters the
 * encoding can't hold as character references. Text and attribute escaping hand over to the
 * options' wrappers where these are set.
 */
public class EncodingTextWriter extends AbstractTextWriter {
    private Writer out;
    private final OutputStream stream;
    /** Highest character the encoding holds; above it characters become references. */
    private final int highestChar;
    /**
     * Characters written so far through put and verbatim; getPosition reports it, and count uses
     * it to place line starts.
     */
    private int written;

    /**
     * bitSize is the width of the encoding's characters (7 ASCII, 8 Latin-1); 16 and anything
     * not in 1..15 means every character can be written.
     */
    public EncodingTextWriter(Writer out, WriterOptions options, String encoding, boolean closeOutput,
            OutputStream stream, int bitSize) throws IOException {
        super(options, encoding, closeOutput);
        this.out = out;
        this.stream = stream;
        // bitSize 7 gives 127 and 8 gives 255. Otherwise the limit is 0x10FFFF, above every char
        // value, so no character is ever turned into a reference.
        this.highestChar = bitSize > 0 && bitSize < 16 ? (1 << bitSize) - 1 : 0x10FFFF;
    }

    @Override
    protected int getPosition() {
        return written;
    }

    private void put(String s) throws IOException {
        out.write(s);
        count(s, 0, s.length());
    }

    /**
     * Advances lineNumber and sets lineStartOffset to the position just past each newline. e.g.
     * with 10 already written, writing a, b, newline, c, d moves the line start to 13 and written
     * to 15.
     */
    private void count(CharSequence s, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            if (s.charAt(i) == '\n') {
                lineNumber++;
                lineStartOffset = written + (i - offset) + 1;
            }
        }
        written += length;
    }

    private void reference(int c) throws IOException {
        // e.g. U+00E9 with a 7-bit encoding becomes &#xE9;.
        put("&#x" + Integer.toHexString(c).toUpperCase() + ";");
    }

    /** Writes text as it is, except characters the encoding can't hold. */
    private void verbatim(CharSequence s, int offset, int length) throws IOException {
        // Holdable characters are written in runs rather than one by one. A pending run is flushed
        // before each reference, so the output keeps the input's order.
        int start = offset;
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            char c = s.charAt(i);
            if (c > highestChar) {
                if (i > start) {
                    String part = s.subSequence(start, i).toString();
                    out.write(part);
                    count(part, 0, part.length());
                }
                // A surrogate pair becomes one reference to its code point, e.g. U+1F600 as
                // &#x1F600;, and ++i skips the low half; a lone surrogate gets a reference of its
                // own.
                if (Character.isHighSurrogate(c) && i + 1 < end && Character.isLowSurrogate(s.charAt(i + 1))) {
                    reference(Character.toCodePoint(c, s.charAt(++i)));
                } else {
                    reference(c);
                }
                // The next run starts after the referenced character, or after both halves of a
                // pair.
                start = i + 1;
            }
        }
        if (end > start) {
            String part = s.subSequence(start, end).toString();
            out.write(part);
            count(part, 0, part.length());
        }
    }

    /** Escapes text content, or attribute values when inAttribute. */
    private void escaped(CharSequence s, int offset, int length, boolean inAttribute) throws IOException {
        // The whole escaped result is built first and then goes through verbatim, so characters
        // the encoding can't hold are still referenced. The references that escaping adds are
        // ASCII and pass through unchanged.
        StringBuilder sb = new StringBuilder(length + 16);
        for (int i = offset; i < offset + length; i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    // A double quote needs escaping only inside the double-quoted attribute value.
                    sb.append(inAttribute ? "&quot;" : "\"");
                    break;
                case '\n':
                case '\t':
                    // In attributes, newline and tab become &#10; and &#9;, because XML
                    // attribute-value normalization turns literal ones into spaces; in text they
                    // stay as they are.
                    if (inAttribute) {
                        sb.append("&#").append((int) c).append(';');
                    } else {
                        sb.append(c);
                    }
                    break;
                case '\r':
                    // Carriage return is referenced even in text, because XML line-end handling on
                    // reading would turn a literal one into a newline.
                    sb.append("&#13;");
                    break;
                default:
                    // Other control characters below 0x20 become decimal references, e.g. U+0001
                    // as &#1;.
                    if (c < 0x20) {
                        sb.append("&#").append((int) c).append(';');
                    } else {
                        sb.append(c);
                    }
            }
        }
        verbatim(sb, 0, sb.length());
    }

    private void text(CharSequence s, int offset, int length) throws IOException {
        // A primary wrapper gets the raw text and does its own escaping; the built-in escaping is
        // bypassed.
        if (primaryWriter != null) {
            primaryWriter.write(s.subSequence(offset, offset + length).toString());
        } else {
            escaped(s, offset, length, false);
        }
    }

    private void attribute(String prefix, String name, CharSequence value, int length) throws IOException, ParseException2 {
        // Names are checked before anything is written, so if validate throws, no part of the
        // attribute has been output.
        if (isAbstract) {
            if (prefix != null && prefix.length() > 0) {
                validate(prefix, true);
            }
            validate(name, true);
        }
        put(" ");
        if (prefix != null && prefix.length() > 0) {
            verbatim(prefix, 0, prefix.length());
            put(":");
        }
        verbatim(name, 0, name.length());
        put("=\"");
        // The secondary wrapper takes the raw value, as the primary one does for text.
        if (secondaryWriter != null) {
            secondaryWriter.write(value.subSequence(0, length).toString());
        } else {
            escaped(value, 0, length, true);
        }
        put("\"");
    }

    private void startTag(String prefix, String localName) throws IOException, ParseException2 {
        if (isAbstract) {
            if (prefix != null && prefix.length() > 0) {
                validate(prefix, true);
            }
            validate(localName, true);
        }
        // Writes only the opening bracket and the name; the tag stays open for attributes until
        // closeTag or flushBuffer ends it.
        put("<");
        if (prefix != null && prefix.length() > 0) {
            verbatim(prefix, 0, prefix.length());
            put(":");
        }
        verbatim(localName, 0, localName.length());
    }

    /** Starts a start tag with a prefixed name. */
    @Override
    public void writeAttribute(String prefix, String localName) throws IOException, ParseException2 {
        startTag(prefix, localName);
    }

    /** Starts a start tag with an unprefixed name. */
    @Override
    public void writeStringValue(String localName) throws IOException, ParseException2 {
        startTag(null, localName);
    }

    @Override
    public void writeTagName(String name) throws ParseException2, IOException {
        startTag(null, name);
    }

    /** Ends a start tag. */
    @Override
    public void closeTag() throws IOException {
        put(">");
    }

    /** Ends a start tag as an empty element. */
    @Override
    public void flushBuffer() throws IOException {
        put("/>");
    }

    /** Writes an end tag. */
    @Override
    public void writeKeyValue(String prefix, String localName) throws IOException {
        put("</");
        if (prefix != null && prefix.length() > 0) {
            verbatim(prefix, 0, prefix.length());
            put(":");
        }
        verbatim(localName, 0, localName.length());
        put(">");
    }

    @Override
    public void writeName(String localName) throws ParseException2, IOException {
        writeKeyValue(null, localName);
    }

    @Override
    public void writeAttributeNamed(String name, String value) throws IOException, ParseException2 {
        attribute(null, name, value, value.length());
    }

    @Override
    public void writeAttributeChars(String name, char[] chars, int length) throws IOException, ParseException2 {
        attribute(null, name, new String(chars, 0, length), length);
    }

    @Override
    public void writeNamespaceDecl(String prefix, String localName, String value) throws IOException, ParseException2 {
        attribute(prefix, localName, value, value.length());
    }

    @Override
    public void writeNamedChars(String prefix, String localName, char[] chars, int length) throws IOException, ParseException2 {
        attribute(prefix, localName, new String(chars, 0, length), length);
    }

    @Override
    public void writeQualifiedAttribute(String prefix, String namespaceUri, String localName, String value)
            throws IOException, ParseException2 {
        attribute(prefix, localName, value, value.length());
    }

    @Override
    public void writeLiteral(String text) throws IOException {
        text(text, 0, text.length());
    }

    @Override
    public void writeEscaped(String text) throws IOException {
        text(text, 0, text.length());
    }

    @Override
    public void writeChars(char[] data, int offset, int count) throws IOException {
        // Only count characters from offset are copied, so the text is indexed from 0.
        text(new String(data, offset, count), 0, count);
    }

    @Override
    public void writeString(String text, int offset, int length) throws IOException {
        // Written without escaping, except that characters the encoding can't hold still become
        // references.
        verbatim(text, offset, length);
    }

    @Override
    public void writeCharacters(char[] data, int offset, int count) throws IOException {
        verbatim(new String(data, offset, count), 0, count);
    }

    @Override
    public void writeRawChars(char[] data, int offset, int count) throws IOException {
        writeCharacters(data, offset, count);
    }

    @Override
    public void writeEntity(String name) throws IOException {
        put("&");
        verbatim(name, 0, name.length());
        put(";");
    }

    /** Writes a CDATA section; returns the index of an embedded "]]>" (nothing written), or -1. */
    @Override
    public int findCharIndex(String text) throws IOException, ParseException2 {
        // The check runs before any output, so a rejected section leaves nothing partial; e.g.
        // a]]>b gives 1.
        int ix = text.indexOf("]]>");
        if (ix >= 0) {
            return ix;
        }
        put("<![CDATA[");
        verbatim(text, 0, text.length());
        put("]]>");
        return -1;
    }

    /** Writes a comment; returns the index of an embedded "--" (nothing written), or -1. */
    @Override
    public int findEntityCode(String text) throws IOException, ParseException2 {
        // Checked before any output; e.g. a--b gives 1 and writes nothing.
        int ix = text.indexOf("--");
        if (ix >= 0) {
            return ix;
        }
        put("<!--");
        verbatim(text, 0, text.length());
        put("-->");
        return -1;
    }

    /** Writes a processing instruction; returns the index of an embedded "?>" in data, or -1. */
    @Override
    public int compareNames(String target, String data) throws IOException, ParseException2 {
        // data is checked before the target is written. A null or empty data writes just the
        // target.
        if (data != null) {
            int ix = data.indexOf("?>");
            if (ix >= 0) {
                return ix;
            }
        }
        put("<?");
        verbatim(target, 0, target.length());
        if (data != null && data.length() > 0) {
            put(" ");
            verbatim(data, 0, data.length());
        }
        put("?>");
        return -1;
    }

    @Override
    public void writeDoctype(String rootName, String systemId, String publicId, String internalSubset) throws IOException {
        StringBuilder sb = new StringBuilder("<!DOCTYPE ").append(rootName);
        // With a public id, a system id is always written too, as empty quotes when it is null.
        // e.g. root html, public p, system s gives <!DOCTYPE html PUBLIC "p" "s">. Ids and the
        // subset are inserted as given, without escaping.
        if (publicId != null) {
            sb.append(" PUBLIC \"").append(publicId).append("\" \"").append(systemId == null ? "" : systemId).append('"');
        } else if (systemId != null) {
            sb.append(" SYSTEM \"").append(systemId).append('"');
        }
        if (internalSubset != null) {
            sb.append(" [").append(internalSubset).append(']');
        }
        sb.append('>');
        verbatim(sb, 0, sb.length());
    }

    @Override
    public void writeRawDoctype(String dtd) throws IOException {
        verbatim(dtd, 0, dtd.length());
    }

    @Override
    public void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    /** Flushes, and closes the output when the writer was made to close it. */
    @Override
    public void finish() throws IOException {
        // After a closing finish, out is null, so flush and later finish calls do nothing.
        if (out == null) {
            return;
        }
        out.flush();
        // When strictMode is set, the Writer is closed and dropped, so the same Writer is never
        // closed twice by this object.
        if (strictMode) {
            out.close();
            out = null;
        }
    }

    @Override
    protected OutputStream createOutputStream() {
        return stream;
    }

    @Override
    protected Writer createWriter() {
        // Null once finish has closed the output.
        return out;
    }
}
