/*
 * Drives the XML writer made by DocumentWriter and compares its output character for character.
 * Factory properties change how it writes: namespace repairing with a prefix base, no automatic
 * empty elements, CDATA as text, a custom text escaper, and a problem reporter. One test reads the
 * escaped output back with StreamReader, and others cover ASCII output, the standalone declaration
 * and structure errors. Each test builds its own factory or writer, so properties set in one test
 * never reach another.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XmlWriterTest {
    /**
     * forWriter returns a more general type, and the tests need the Type42Writer methods.
     */
    private static Type42Writer writer(DocumentWriter factory, StringWriter out) throws ParseException2 {
        return (Type42Writer) factory.forWriter(out);
    }

    @Test
    public void writesEscapedDocumentThatReadsBack() throws Exception {
        StringWriter out = new StringWriter();
        Type42Writer w = writer(new DocumentWriter(), out);
        w.startDocument();
        w.startElementNs("urn:d", "doc", "");
        w.writeDefaultNamespace("urn:d");
        w.writeNamespace("p", "urn:p");
        w.writeQualifiedAttribute("p", "urn:p", "id", "7");
        // Attribute values escape '<', '&', '"' and the newline, which becomes &#10;, so a reader
        // gets the newline back instead of a space.
        w.writeAttribute("note", "a<b & \"c\"\n");
        w.writeText("x < y & z > w");
        // A start tag closed by writeEndElement with nothing in between comes out as <item/>.
        w.startTag("item");
        w.writeEndElement();
        w.writeComment("c");
        w.writeCdata("<raw>");
        w.writeProcessingInstruction("pi", "data");
        w.endDocument();
        String xml = out.toString();
        // Writing to a Writer gives a declaration with no encoding, and the namespace declarations
        // come before the other attributes.
        assertEquals("<?xml version=\"1.0\"?><doc xmlns=\"urn:d\" xmlns:p=\"urn:p\" p:id=\"7\""
                + " note=\"a&lt;b &amp; &quot;c&quot;&#10;\">x &lt; y &amp; z &gt; w<item/><!--c-->"
                + "<![CDATA[<raw>]]><?pi data?></doc>", xml);

        // Reading back proves the escaping: the attribute and text values return to the exact
        // strings given to the writer.
        StreamReader r = new StreamReader(new StringReader(xml), true);
        assertEquals(1, r.next());
        assertEquals("urn:d", r.getNamespaceURI());
        assertEquals("7", r.getAttributeValue("urn:p", "id"));
        assertEquals("a<b & \"c\"\n", r.getAttributeValue("", "note"));
        assertEquals(4, r.next());
        assertEquals("x < y & z > w", r.getText());
        assertEquals(1, r.next());
        assertEquals("urn:d", r.getNamespaceURI());
    }

    @Test
    public void repairingWriterDeclaresNamespacesItNeeds() throws Exception {
        DocumentWriter factory = new DocumentWriter();
        // With repairing on, an attribute in a namespace that has no prefix gets one built from
        // PREFIX_BASE "g" plus a counter, here g1, and both namespaces are declared on the root.
        factory.setProperty(WriterOptions.REPAIRING_NAMESPACES, Boolean.TRUE);
        factory.setProperty(WriterOptions.PREFIX_BASE, "g");
        StringWriter out = new StringWriter();
        Type42Writer w = writer(factory, out);
        w.startElementNs("urn:a", "root", "a");
        w.writeQualifiedAttribute(null, "urn:b", "x", "1");
        w.writeEndElement();
        w.endDocument();
        assertEquals("<a:root xmlns:a=\"urn:a\" xmlns:g1=\"urn:b\" g1:x=\"1\"/>", out.toString());
    }

    @Test
    public void optionsShapeTheOutput() throws Exception {
        DocumentWriter factory = new DocumentWriter();
        factory.setProperty(WriterOptions.AUTOMATIC_EMPTY_ELEMENTS, Boolean.FALSE);
        factory.setProperty(WriterOptions.CDATA_AS_TEXT, Boolean.TRUE);
        // The custom escaper is built with true; the expected output shows quotes in text written
        // as &quot;.
        factory.setProperty(WriterOptions.TEXT_ESCAPER, (WriterWrapper) target -> new EscapingWriter(target, true));
        StringWriter out = new StringWriter();
        Type42Writer w = writer(factory, out);
        w.startTag("a");
        w.writeCdata("\"<\"");
        w.startTag("b");
        w.writeEndElement();
        w.endDocument();
        // CDATA is written as escaped text rather than a CDATA section, and <b> is written as a
        // start and end tag instead of collapsing.
        assertEquals("<a>&quot;&lt;&quot;<b></b></a>", out.toString());

        factory.reset();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Type42Writer u = (Type42Writer) factory.forStream(bytes);
        u.startTag("t");
        // Through forStream the non-ASCII characters must arrive as UTF-8 bytes, not character
        // references.
        u.writeText("\u00e9\u4e2d");
        u.endDocument();
        assertEquals("<t>\u00e9\u4e2d</t>", new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /**
     * Runs one step on a fresh default writer and expects a ParseException2 whose message contains
     * the text. fail() throws an AssertionError, which this catch does not take, so a step that
     * does not fail still fails the test.
     */
    private static void assertFails(String expected, Step step) throws ParseException2 {
        Type42Writer w = writer(new DocumentWriter(), new StringWriter());
        try {
            step.run(w);
            fail("no error; expected " + expected);
        } catch (ParseException2 e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
        }
    }

    @Test
    public void asciiOutputWritesACharacterBeyondTheBmpAsOneReference() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        AsciiTextWriter w = new AsciiTextWriter(bytes, WriterOptions.createDefault(), false);
        // The surrogate pair is combined into the single code point U+1F600, giving one reference
        // rather than one per half.
        w.writeEscaped("a\uD83D\uDE00");
        w.flush();
        assertEquals("a&#x1F600;", bytes.toString("US-ASCII"));
    }

    @Test
    public void declarationSaysStandaloneNo() throws Exception {
        MemoryStream stream = new MemoryStream();
        XmlStreamWriter2 w = XmlUtils.newWriter(stream, null);
        w.writeStandalone(false);
        // Nothing reaches the stream until flushWriter is called. The output starts with a
        // byte-order mark and names utf-8.
        w.flushWriter();
        assertEquals("\uFEFF<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>",
                new String(stream.toByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void problemGoesToTheConfiguredReporter() throws Exception {
        List<PdfTypedEntry> problems = new ArrayList<>();
        DocumentWriter factory = new DocumentWriter();
        factory.setProperty(WriterOptions.PROBLEM_REPORTER, (ErrorHandler) problems::add);
        // The handler receives the same instance that was reported, so list equality with
        // List.of(problem) holds.
        PdfTypedEntry problem = new PdfTypedEntry(null, "invalid content");
        ((BaseNode2) writer(factory, new StringWriter())).reportError(problem);
        assertEquals(List.of(problem), problems);
    }

    /**
     * A custom interface lets the lambdas throw the checked ParseException2, which a standard
     * functional interface would not allow.
     */
    private interface Step {
        void run(Type42Writer w) throws ParseException2;
    }

    @Test
    public void structureErrorsAreReported() throws Exception {
        // Each case needs a start tag before the faulty call, since the writer only checks these
        // structure rules once an element is open.
        assertFails("second root element", w -> {
            w.startTag("a");
            w.writeEndElement();
            w.startTag("b");
        });
        assertFails("Duplicate attribute", w -> {
            w.startTag("a");
            w.writeAttribute("x", "1");
            w.writeAttribute("x", "2");
        });
        assertFails("comment contains embedded '--'", w -> {
            w.startTag("a");
            w.writeComment("a--b");
        });
        // Binding the reserved prefix xml to any other URI must be rejected.
        assertFails("prefix 'xml'", w -> {
            w.startTag("a");
            w.writeNamespace("xml", "urn:other");
        });
    }
}
