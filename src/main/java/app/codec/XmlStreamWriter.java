/*
 * Writes XML through an XmlStreamWriter2, adding depth tracking, optional indentation and
 * character filtering. writeStartElement and endElement keep depth and indentLevel in step, so
 * endDocument can close whatever is still open. Text and attribute values pass through
 * encodeChars, which drops code points that isXmlChar rejects. Subclasses observe elements through
 * three hook methods.
 */
package app.codec;

import java.util.Iterator;

public class XmlStreamWriter implements XmlValueWriter {
    /**
     * Set only by the line-splitting writeText in pretty format; writeIndent then emits one CRLF
     * and the indent before the next tag and clears it.
     */
    private boolean needsNewline;
    /**
     * indentLevel changes only in pretty format; depth counts open elements in every mode and
     * never goes below 0.
     */
    private int indentLevel;
    private int depth;
    private XmlStreamWriter2 output;
    private StringBuilder escapeBuffer;

    public XmlStreamWriter(DataStream outputStream, HashProvider encoding, boolean autoIndent) throws Exception {
        byte[] utf7Bytes = new byte[]{43, 47, 118, 56, 45};
        // For code page 65000 with an empty preamble, the five utf7Bytes are written straight to
        // the stream before the writer wraps it.
        if (encoding.getWindowsCodePage() == 65000) {
            encoding.getWebName();
            if (encoding.getPreamble().length == 0) {
                outputStream.writeBytes(utf7Bytes, 0, 5);
            }
        }

        this.output = XmlUtils.newWriter(outputStream, encoding);
        this.escapeBuffer = new StringBuilder(2048);
        // autoIndent switches the output to state 1, which getPrettyFormat reads as pretty,
        // indenting by one tab per level.
        if (autoIndent) {
            this.output.setState(1);
            this.output.setIndentSizeToOne();
            this.output.useTabIndent();
        }
    }

    /**
     * Returns true only when hasText accepts str and every code point passes isNameChar, the first
     * one under the start rule: "a1" gives true, "1a" gives false.
     */
    private static boolean needsEncoding(String str) {
        if (!PdfUtils.hasText(str)) {
            return false;
        }
        boolean first = true;
        Iterator iterator = new CodePointIterator(str).iterator();
        while (iterator.hasNext()) {
            if (!isNameChar((Integer) iterator.next(), first)) return false;
            first = false;
        }
        return true;
    }

    /**
     * True as soon as one code point fails isXmlChar; text that hasText rejects counts as having
     * none.
     */
    public static boolean hasInvalidChars(String str) {
        if (!PdfUtils.hasText(str)) {
            return false;
        }
        Iterator iterator = new CodePointIterator(str).iterator();
        while (iterator.hasNext()) {
            if (!isXmlChar((Integer) iterator.next())) return true;
        }
        return false;
    }

    /**
     * Empty hooks: writeStartElement calls onStartElement before the tag and onText, with the
     * element name, after it; endElement calls onEndElement before the end tag.
     */
    protected void onStartElement(String name) {
    }

    protected void onText(String text) {
    }

    protected void onEndElement() {
    }

    /**
     * fullEndTag selects writeFullEndElement over writeEndElement; the short form is used by
     * writeEndElement, closeElement, writeElement and endDocument.
     */
    private void endElement(boolean fullEndTag) {
        depth = Math.max(depth - 1, 0);
        onEndElement();
        if (getPrettyFormat()) {
            indentLevel = Math.max(indentLevel - 1, 0);
        }
        writeIndent();
        if (fullEndTag) {
            output.writeFullEndElement();
        } else {
            output.writeEndElement();
        }
    }

    private void writeIndent() {
        if (needsNewline) {
            output.writeRaw("\r\n");
            String indent = StringUtils4.repeat(output.getIndentChar(), output.getIndentSize() * indentLevel);
            output.writeRaw(indent);
            needsNewline = false;
        }
    }

    /**
     * Closes every element still counted in depth with the short end form, then ends and flushes
     * the document.
     */
    public void endDocument() {
        while (depth > 0) endElement(false);
        output.endDocument();
        output.flushWriter();
    }

    public final void flush() {
        output.flushWriter();
    }

    public final boolean getPrettyFormat() {
        return output.getState() == 1;
    }

    public final void setPrettyFormat(boolean pretty) {
        output.setState(pretty ? 1 : 0);
    }

    public final void writeComment(String text) {
        output.writeComment(text);
    }

    public final void startDocument() {
        output.writeStartDocument();
    }

    @Override
    public final void writeString(String text) {
        output.writeText(encodeChars(text));
    }

    public final String encodeChars(String str) {
        if (!hasInvalidChars(str)) return str;
        escapeBuffer.setLength(0);
        Iterator iterator = new CodePointIterator(str).iterator();
        while (iterator.hasNext()) {
            int ch = (Integer) iterator.next();
            if (isXmlChar(ch)) {
                StringAppender.appendIfNotNull(escapeBuffer, CodePoints.codePointToString(ch));
            }
        }
        return escapeBuffer.toString();
    }

    /**
     * Writes a processing instruction, such as {@code <?mso-application progid="Word.Document"?>}.
     */
    public final void processingInstruction(String target, String data) {
        writeIndent();
        output.writeRaw("<?" + target + " " + data + "?>");
    }

    public final void writeDocType(String docType) {
        output.writeDocType(docType);
    }

    public final void writeStandalone(boolean standalone) {
        output.writeStandalone(standalone);
    }

    public final void writeRawText(String textPath) throws Exception {
        writeText(textPath, false);
    }

    /**
     * Pending indentation is written first, then the tag; depth and indentLevel rise only after
     * the tag, so a later endElement pairs with it.
     */
    @Override
    public final void writeStartElement(String name) {
        writeIndent();
        onStartElement(name);
        output.writeStartElement(name);
        onText(name);
        depth++;
        if (getPrettyFormat()) {
            indentLevel++;
        }
    }

    public void writeEmptyElementStart(String name) {
        output.writeStandalone(true);
        writeStartElement(name);
    }

    public final void closeTextElement() {
        endElement(true);
    }

    public final void closeCDataElement() {
        endElement(true);
    }

    public final void closeElement() {
        endElement(false);
    }

    @Override
    public final void writeEndElement() {
        endElement(false);
    }

    public final DataStream getOutputStream() {
        return output.getStream();
    }

    public final void writeEmptyElement(String name) {
        writeElement(name, (String) null);
    }

    @Override
    public final void writeAttribute(String name, String value) {
        output.writeAttribute(name, encodeChars(value));
    }

    /**
     * Unlike writeAttribute, the value is not passed through encodeChars.
     */
    public final void writeRawAttribute(String name, String value) {
        output.writeAttribute(name, value);
    }

    /**
     * With detectEncoding the string is split into lines and re-indented by the TextReader
     * overload; otherwise it is written raw, not opened as a path.
     */
    public final void writeText(String filePath, boolean detectEncoding) throws Exception {
        if (detectEncoding) {
            writeText(new StringLineReader(filePath), true);
        } else {
            output.writeRaw(filePath);
        }
    }

    public final void writeText(DataStream inputStream, boolean detectEncoding) throws Exception {
        writeText(new EncodedStreamReader(inputStream, HashProvider.getUtf8()), detectEncoding);
    }

    @Override
    public final void writeElement(String name, String text) {
        writeStartElement(name);
        writeString(text);
        endElement(false);
    }

    /**
     * Normalises line ends before writing: CRLF becomes LF, a lone CR becomes _x000D_, then each
     * LF becomes CRLF, so "x\ry\r\nz" is written as "x_x000D_y\r\nz".
     */
    public final void writeEntryTextIfNeeded(String text) {
        writeString(text.replace("\r\n", "\n").replace("\r", "_x000D_").replace("\n", "\r\n"));
    }

    @Override
    public final void writeElementIfPresent(String name, String value) {
        if (PdfUtils.hasText(value)) {
            writeElement(name, value);
        }
    }

    @Override
    public final void writeElement(String name, DateTimeValue dateTime) {
        // Dates with a year of 1 or less write nothing.
        if (dateTime.getYear() > 1) {
            writeElement(name, FloatFormatter.formatDateTimeZone(dateTime));
        }
    }

    @Override
    public final void writeElement(String name, int value) {
        writeElement(name, FloatFormatter.formatIntString(value));
    }

    public final void writeAttributeIfChanged(String name, String value, String defaultValue) {
        if (StringUtils4.equalsNullSafe(value, defaultValue)) return;
        writeAttribute(name, value);
    }

    public XmlStreamWriter(DataStream s, boolean b) throws Exception {
        this(s, HashProvider.getUtf8(), b);
    }

    /**
     * Goes straight to output without writeIndent, hooks, depth or indentLevel, so endDocument
     * does not count this element.
     */
    public final void writeStartElement(String prefix, String localName, String namespace) {
        output.writeStartElement(prefix, localName, namespace);
    }

    /**
     * Each chunk is filtered by writeString and followed by a raw CRLF, including the last one.
     */
    public final void writeBase64(byte[] data, int lineWidth) {
        Base64Chunker chunker = new Base64Chunker(data, lineWidth);
        while (!chunker.isExhausted()) {
            String line = chunker.nextChunk();
            writeString(line);
            output.writeRaw("\r\n");
        }
    }

    public final void writeElementFrom(DataStream inputStream) throws Exception {
        // When ClassCache.getAnnotation yields a MemoryStream, its buffer is used directly;
        // otherwise the bytes come from PaddingUtil.readPadded. In both cases the stream length is
        // passed as the chunk width.
        MemoryStream memoryStream = ClassCache.getAnnotation(inputStream, MemoryStream.class);
        if (memoryStream != null) {
            writeBase64(memoryStream.getBuffer(), (int) inputStream.streamLength());
            return;
        }
        writeBase64(PaddingUtil.readPadded(inputStream), (int) inputStream.streamLength());
    }

    /**
     * Maps each name that needsEncoding rejects to an encoded form unique among the input names
     * and earlier results, and returns null when needsEncoding accepts every name. For {"a b",
     * "a_b"}, "a b" encodes to "a_b", which is taken, so it maps to "a_b_1".
     */
    public static StringDictionary2 buildUniqueNames(ObjectCollection names) {
        StringBuilder tempBuilder = new StringBuilder(1024);
        Iterator iterator = names.iterator();
        StringDictionary2 result = null;

        while (iterator.hasNext()) {
            String original = (String) iterator.next();
            if (needsEncoding(original)) continue;

            if (result == null) {
                result = new StringDictionary2(false);
            }

            encodeName(original, tempBuilder);
            String base = tempBuilder.toString();
            String candidate = base;

            // After 999 taken candidates the name is left out of the result.
            for (int i = 1; i < 1000; i++) {
                if (names.contains(candidate) || result.containsKey(candidate)) {
                    candidate = StringUtils4.format("{0}_{1}", base, i);
                } else {
                    result.add(original, candidate);
                    break;
                }
            }
        }

        return result;
    }

    private void writeText(TextReader source, boolean handleNewlines) throws Exception {
        int firstChar = source.peek();
        // Nothing is written when peek() reports -1.
        if (firstChar == -1) {
            return;
        }

        // In line mode every line after the first starts with CRLF and the current indent, and the
        // first line does so only in pretty format; lines "a" and "b" without pretty format give
        // "a", CRLF, indent, "b".
        if (handleNewlines) {
            String indent = StringUtils4.repeat(output.getIndentChar(), output.getIndentSize() * indentLevel);
            String line = source.readLine();
            boolean first = false;

            while (line != null) {
                if (first != false || getPrettyFormat()) {
                    output.writeRaw("\r\n");
                    output.writeRaw(indent);
                }
                output.writeRaw(line);
                line = source.readLine();
                first = true;
            }

            needsNewline = getPrettyFormat();
        } else {
            String text = source.readRest();
            output.writeRaw(text);
        }
    }

    /**
     * Clears output, then copies each code point, replacing any that fails isNameChar with one
     * underscore: "a b" gives "a_b", and "1x" gives "_x".
     */
    private static void encodeName(String name, StringBuilder output) {
        output.setLength(0);
        if (!PdfUtils.hasText(name)) return;

        boolean first = true;
        String replacement = StringUtils4.repeat('_', 1);

        Iterator iterator = new CodePointIterator(name).iterator();
        while (iterator.hasNext()) {
            int i = (Integer) iterator.next();
            String toAppend = isNameChar(i, first) ? CodePoints.codePointToString(i) : replacement;
            StringAppender.appendIfNotNull(output, toAppend);
            first = false;
        }
    }

    /**
     * After the first position, hyphen (45), period (46), digits 48 to 57 and the extra listed
     * ranges also pass, so '5' fails as a first character but passes later.
     */
    private static boolean isNameChar(int ch, boolean first) {
        if (first) return isNameStartChar(ch);
        return isNameStartChar(ch)
                || ch == 45 || ch == 46 || (ch >= 48 && ch <= 57)
                || ch == 183
                || (ch >= 768 && ch <= 879)
                || (ch >= 8255 && ch <= 8256);
    }

    private static boolean isNameStartChar(int ch) {
        return (ch >= 65 && ch <= 90)
                || ch == 95
                || (ch >= 97 && ch <= 122)
                || (ch >= 192 && ch <= 214)
                || (ch >= 216 && ch <= 246)
                || (ch >= 248 && ch <= 767)
                || (ch >= 880 && ch <= 893)
                || (ch >= 895 && ch <= 8191)
                || (ch >= 8204 && ch <= 8205)
                || (ch >= 8304 && ch <= 8591)
                || (ch >= 11264 && ch <= 12271)
                || (ch >= 12289 && ch <= 55295)
                || (ch >= 63744 && ch <= 64975)
                || (ch >= 65008 && ch <= 65533)
                || (ch >= 65536 && ch <= 983039);
    }

    /**
     * Accepts tab, LF and CR plus the listed ranges; other code points below 32, code points 55296
     * to 57343, and 65534 and 65535 are rejected.
     */
    private static boolean isXmlChar(int codePoint) {
        return codePoint == 9
                || codePoint == 10
                || codePoint == 13
                || (codePoint >= 32 && codePoint <= 55295)
                || (codePoint >= 57344 && codePoint <= 65533)
                || (codePoint >= 65536 && codePoint <= 1114111);
    }
}
