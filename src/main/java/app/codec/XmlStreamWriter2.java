/*
 * Writes XML to a DataStream in a chosen text encoding. The private constructor writes the
 * encoding's preamble bytes, then builds an indenting DocumentWriter over an encoding
 * OutputStreamWriter. Public methods forward to that writer and turn each ParseException2 into
 * IllegalStateException. setState(1) wraps the writer in an IndentingWriter, whose indent unit
 * follows the indent char and size settings.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.CharsetEncoder;

public final class XmlStreamWriter2 extends XmlWriterBase {
    /**
     * Created on the first switch to state 1, around the writer current at that time, and reused
     * for later switches.
     */
    private IndentingWriter bufferWriter;

    private DataStream stream;

    private int writeState;

    private char indentChar;

    private int indentSize;

    private String newLine;

    private OutputStream outputStream;

    private HashProvider encoding;

    private Type42Writer writer;

    public XmlStreamWriter2(DataStream stream, HashProvider textEncoding) throws Exception {
        // The private constructor runs first, so the preamble is already written and the writer
        // already built before the fields below get their values.
        this(new OutputStreamAdapter(stream), textEncoding);

        writeState = 0;
        indentChar = ' ';
        indentSize = 2;
        newLine = "\r\n";
        this.stream = stream;
    }

    private void writeXmlDeclaration(String string) {
        StringBuilder builder = new StringBuilder();
        // With standalone true the text is <?xml version="1.0" encoding="…" standalone="yes"?>,
        // with the encoding's body name as the encoding value. A null argument omits the
        // standalone part.
        builder.append("<?xml version=\"1.0\" encoding=\"");
        builder.append(encoding.getBodyName());
        builder.append("\"");
        if (string != null) {
            builder.append(" standalone=");
            builder.append(string);
        }
        builder.append("?>");
        try {
            // In state 1 writer is the IndentingWriter, so the text goes through its writeRaw.
            // Otherwise the same call as writeRaw in this class is used.
            if (writeState == 1) {
                ((IndentingWriter) writer).writeRaw(builder.toString());
            } else {
                writer.writeNamedTable(builder.toString());
            }
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    private void setBuffering(boolean value) {
        if (writer instanceof IndentingWriter) {
            ((IndentingWriter) writer).setEnabled(value);
        }
    }

    /**
     * Acts only while writer is an IndentingWriter. Before the first switch to state 1, indent
     * changes only update the fields.
     */
    private void updateIndent() {
        if (writer instanceof IndentingWriter) {
            ((IndentingWriter) writer).setIndentUnit(StringUtils4.repeat(indentChar, indentSize));
        }
    }

    /**
     * Always throws, keeping the original message text and the exception as cause, so callers need
     * no return after calling it.
     */
    private static void rethrowAsIllegalState(ParseException2 ex) {
        throw new IllegalStateException("XMLStreamException: " + ex.getMessage(), ex);
    }

    public final char getIndentChar() {
        return indentChar;
    }

    public final int getIndentSize() {
        return indentSize;
    }

    public final void endDocument() {
        try {
            writer.endDocument();
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final void flushWriter() {
        try {
            // When the encoding reports Windows code page 65000, a CRLF is written before
            // flushing.
            if (65000 == encoding.getWindowsCodePage()) {
                writeRaw("\r\n");
            }
            writer.flush();
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    /**
     * Starts an element with the given name.
     */
    public final void writeStartElement(String string) {
        try {
            writer.startTag(string);
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final void writeText(String string) {
        // Null or empty text is dropped without reaching the writer.
        if (string == null || string.length() == 0) {
            return;
        }
        try {
            writer.writeText(string);
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final void writeStandalone(boolean standalone) {
        writeXmlDeclaration(standalone ? "\"yes\"" : "\"no\"");
    }

    /**
     * Switching to 0 only disables buffering; writer keeps pointing at the IndentingWriter. Values
     * other than 0 and 1 are stored without changing the writer.
     */
    public final void setState(int value) {
        if (value == writeState) {
            return;
        }
        if (1 == value) {
            if (bufferWriter == null) {
                bufferWriter = new IndentingWriter();
                bufferWriter.setWriter(writer);
            }
            writer = bufferWriter;
            setBuffering(true);
        } else if (value == 0) {
            setBuffering(false);
        }

        writeState = value;
    }

    public final void writeEndElement() {
        try {
            writer.writeEndElement();
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final DataStream getStream() {
        return stream;
    }

    public final void writeStartElement(String name, String prefix, String namespace) {
        // Only the name is checked here. The writer receives prefix first, then name, then
        // namespace.
        if (name == null || name.length() <= 0) {
            throw new IllegalArgumentException("The argument cannot be null or empty string.\r\nParameter name: name");
        }
        try {
            writer.writeStartElement(prefix, name, namespace);
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final void writeComment(String text) {
        try {
            writer.writeComment(text);
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final void writeRaw(String string) {
        try {
            writer.writeNamedTable(string);
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final void setIndentSizeToOne() {
        if (1 == indentSize) {
            return;
        }
        indentSize = 1;
        updateIndent();
    }

    public final void writeAttribute(String string1, String string2) {
        try {
            writer.writeAttribute(string1, string2);
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final void writeStartDocument() {
        writeXmlDeclaration(null);
    }

    public final int getState() {
        return writeState;
    }

    public final void writeFullEndElement() {
        try {
            writer.writeFullEndElement();
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final void writeDocType(String string) {
        try {
            writer.writeDocType(string);
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final void writeElementPrefix(String string1, String string2) {
        try {
            // A null second argument is passed on as an empty string.
            if (string2 == null) {
                string2 = "";
            }
            writer.writeElementPrefix(string1, string2);
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }

    public final void useTabIndent() {
        if ('\t' == indentChar) {
            return;
        }
        indentChar = '\t';
        updateIndent();
    }

    private XmlStreamWriter2(OutputStream stream, HashProvider textEncoding) {
        outputStream = stream;
        // A null encoding falls back to HashProvider.getUtf8().
        encoding = textEncoding != null ? textEncoding : HashProvider.getUtf8();
        byte[] preamble = encoding.getPreamble();
        // The preamble bytes go straight to the stream, before any XML text. An IOException here
        // becomes IllegalStateException.
        if (preamble.length > 0) {
            try {
                outputStream.write(preamble);
            } catch (IOException ex2) {
                throw new IllegalStateException(ex2);
            }
        }
        DocumentWriter writer2 = new DocumentWriter();
        writer2.reset();
        writer2.getFactory().enableIndent();
        writer2.getFactory().enableNewLines();
        writer2.getFactory().enableDeclaration();
        writer2.getFactory().setOmitDeclaration(false);
        writer2.getFactory().setIndenting(true);
        writer2.getFactory().setNewLine(WriterConstants.getNewLine());
        writer2.getFactory().setIndentString(WriterConstants.getIndentString());
        // Fragments are written too (an SVG page's markup has several top-level elements).
        writer2.getFactory().setOption(WriterOptions.VALIDATE_STRUCTURE, Boolean.FALSE);
        try {
            CharsetEncoder encoder = encoding.getEncoder().getCharsetEncoder();
            // The OutputStreamWriter encodes with the encoding's own CharsetEncoder, so the
            // written bytes match the encoding named in the declaration.
            writer = (Type42Writer) writer2.forWriter(new OutputStreamWriter(outputStream, encoder));
        } catch (ParseException2 ex) {
            rethrowAsIllegalState(ex);
        }
    }
}
