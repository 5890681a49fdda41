package app.codec;

import java.util.Iterator;

/**
 * PostScript output on top of {@link PdfWriter}: matrix concatenation, clip
 * paths, string literals and ASCII85-encoded stream definitions.
 */
final class PostScriptWriter extends PdfWriter {
    private PostScriptWriter2 pathWriter;

    PostScriptWriter(DataStream sink) {
        super(sink);
    }

    /**
     * Writes a character code: codes up to 255 as one byte, with
     * {@code (}, {@code )} and {@code \} escaped by a backslash; larger codes
     * through {@code writeUnsignedShort}.
     */
    private void writeChar(int c) throws Exception {
        // 40, 41 and 92 are '(', ')' and '\', which would otherwise end or break the string
        // literal. For example, '(' is written as \(.
        if (c <= 255) {
            if (c == 40 || c == 41 || c == 92) {
                writeRawByte((byte) 92);
            }
            writeRawByte((byte) c);
            return;
        }
        // Codes above 255 are written as two bytes without escaping.
        writeUnsignedShort(c);
    }

    /**
     * Writes {@code name} followed by a bracketed, space-separated array.
     */
    private void writeFilterArray(String name, String[] fields) throws Exception {
        writeString(name);
        writeSpace();
        writeString("[");
        // Fields are separated by single spaces, with no space before the closing bracket.
        for (int i = 0; i < fields.length; i++) {
            writeString(fields[i]);
            if (i < fields.length - 1) {
                writeSpace();
            }
        }
        writeString("]");
    }

    /**
     * The path writer is created on first use and reused after that.
     */
    private PostScriptWriter2 getWriter() {
        if (pathWriter == null) {
            pathWriter = new PostScriptWriter2(this);
        }
        return pathWriter;
    }

    /**
     * Writes the matrix in brackets followed by {@code concat}.
     */
    final void writeConcat(AffineMatrix value) throws Exception {
        writeString("[");
        writeMatrix(value);
        writeKey("]");
        writeLineText("concat");
    }

    /**
     * Writes the path followed by {@code clip}.
     */
    final void writeClip(ClipNode clip) throws Exception {
        getWriter().writePath(clip);
        writeLineText("clip");
    }

    /**
     * Writes the text as a parenthesized string literal, one or two
     * characters per code point.
     */
    final void writeCharCodes(String value) throws Exception {
        writeString("(");
        Iterator it = new CodePointIterator(value).iterator();
        while (it.hasNext()) {
            // A code point above U+FFFF becomes two chars, and each is written through writeChar.
            String val = CodePoints.codePointToString((Integer) it.next());
            writeChar(val.charAt(0));
            if (val.length() > 1) {
                writeChar(val.charAt(1));
            }
        }
        writeString(")");
    }

    /**
     * Writes the path only, without an operator after it.
     */
    final void writeArg(ClipNode clip) throws Exception {
        getWriter().writePath(clip);
    }

    /**
     * Defines {@code name} as a reusable stream that decodes the
     * ASCII85-encoded data, with an optional further filter and its
     * decode parameters.
     */
    final void writeASCII85Stream(byte[] data, PdfStreamFilter filter, String name) throws Exception {
        String[] decodeParms = null;
        String[] filterNames;
        // ASCII85Decode is listed first because the data is ASCII85-encoded on top of any other
        // filter. Filters run in array order.
        if (filter == null) {
            filterNames = new String[]{"/ASCII85Decode"};
        } else {
            filterNames = new String[]{"/ASCII85Decode", filter.getFilterName()};
            String parms = filter.getDecodeParms();
            if (PdfUtils.hasText(parms)) {
                // The "null" entry is the empty parameter slot for ASCII85Decode, keeping the
                // parameters aligned with the second filter.
                decodeParms = new String[]{"null", parms};
            }
        }
        writeLine("/{0}", name);
        writeLineText("currentfile");
        writeDictStart();
        writeFilterArray("/Filter", filterNames);
        // /DecodeParms is written only when the second filter has non-empty parameters.
        if (decodeParms != null) {
            writeFilterArray("/DecodeParms", decodeParms);
        }
        writeDictEnd();
        writeKey("/ReusableStreamDecode");
        writeLineText("filter");
        writeLineText(Ascii85Encoder.encode(data));
        writeLineText("def");
    }

    /** Writes an operator (or any text) and ends the line. */
    final void writeOperator(String op) throws Exception {
        writeLineText(op);
    }

    /** Writes an operator (or any text) and ends the line: {@link #writeOperator}. */
    final void writeOp(String op) throws Exception {
        writeLineText(op);
    }

    /** Writes a line of text: {@link #writeOperator}. */
    final void write(String text) throws Exception {
        writeLineText(text);
    }

    /** Writes a line of text: {@link #writeOperator}. */
    final void writeText(String text) throws Exception {
        writeLineText(text);
    }

    /** Writes a line of text: {@link #writeOperator}. */
    final void writeLine(String text) throws Exception {
        writeLineText(text);
    }

    /** Writes an operand followed by a space. */
    final void writeToken(String token) throws Exception {
        writeKey(token);
    }

    /** Writes the format with one argument as a line. */
    final void formatWidth(String format, String arg) throws Exception {
        writeLine(format, arg);
    }

    /** Writes the format with two arguments as a line. */
    final void writeFormattedPair(String format, String arg0, String arg1) throws Exception {
        writeFormattedLine(format, arg0, arg1);
    }

    /** Writes the format with a name and a number as a line. */
    final void writeFormat(String format, String arg0, int arg1) throws Exception {
        writeFormattedLine(format, arg0, FloatFormatter.toIntString(arg1));
    }

    /** Writes the format with four arguments as a line. */
    final void writeFormattedLine(String format, String arg0, String arg1, String arg2, String arg3) throws Exception {
        writeLineText(StringUtils4.format(format, arg0, arg1, arg2, arg3));
    }

    /** Writes a bracketed array of numbers. */
    final void writeFloats(float[] values) throws Exception {
        writeFloatArray(values);
    }

    /** Defines a named ASCII85 data stream: {@link #writeASCII85Stream}. */
    final void writeImageData(byte[] data, PdfStreamFilter filter, String name) throws Exception {
        writeASCII85Stream(data, filter, name);
    }

    /** Defines a named ASCII85 data stream: {@link #writeASCII85Stream}. */
    final void writeStream(byte[] data, PdfStreamFilter filter, String name) throws Exception {
        writeASCII85Stream(data, filter, name);
    }

    /** Flushes what was written; the stream stays open for its owner. */
    final void close() throws Exception {
        closeStream();
    }
}
