/*
 * Drives the pull reader built on StreamReader through whole documents and checks the numeric
 * event codes that next returns. For each event it checks names, namespaces, attributes, entity
 * expansion, DTD defaults and error locations. It also covers the parser factories, byte order
 * marks and declared encodings, the ID symbol table, and opening entity content as an InputSource.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XmlReaderTest {
    private static NamedNode2 open(String xml) throws ParseException2 {
        return DepthTrackingReader.wrap(new XmlReaderDelegate(new StreamReader(new StringReader(xml), true)));
    }

    @Test
    public void readsEventsAttributesNamespacesEntitiesAndDtd() throws Exception {
        // The entity who holds a character reference and greet holds markup, so expanding them
        // yields "World" and a b element. The ATTLIST gives item a default kind, and the tab in
        // note is normalized to a space.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE doc [\n"
                + "  <!ENTITY who \"W&#x6F;rld\">\n"
                + "  <!ENTITY greet \"<b>hi &who;</b>\">\n"
                + "  <!ATTLIST item kind CDATA \"plain\">\n"
                + "]>\n"
                + "<doc xmlns=\"urn:d\" xmlns:p=\"urn:p\" p:id=\"7\" note=\"a&amp;b\tc\">"
                + "Hello &who;!<item/>&greet;<!--c--><?pi data?><![CDATA[<x>]]></doc>";
        NamedNode2 r = open(xml);
        // Before the first next, the reader already sits on the document start and exposes the XML
        // declaration.
        assertEquals(7, r.getEventType());
        assertEquals("1.0", r.getVersion());
        assertEquals("UTF-8", r.getEncoding());
        assertEquals(11, r.next());
        assertTrue(r.getText().contains("<!ENTITY who"));

        assertEquals(1, r.next());
        assertEquals("doc", r.getLocalName());
        assertEquals("urn:d", r.getNamespaceURI());
        assertEquals(2, r.getNamespaceCount());
        assertEquals("p", r.getNamespacePrefix(1));
        assertEquals("urn:p", r.getNamespaceURIAt(1));
        // Namespace declarations are not counted as attributes, which leaves p:id and note.
        assertEquals(2, r.getAttributeCount());
        assertEquals("id", r.getAttributeLocalName(0));
        assertEquals("urn:p", r.getAttributeNamespace(0));
        assertEquals("p", r.getAttributePrefix(0));
        assertEquals("7", r.getAttributeValue("urn:p", "id"));
        assertEquals("a&b c", r.getAttributeValue(1));
        // An unprefixed attribute gets no namespace, even under a default namespace.
        assertEquals("", r.getAttributeNamespace(1));

        assertEquals(4, r.next());
        assertEquals("Hello World!", r.getText());
        assertEquals(1, r.next());
        assertEquals("item", r.getLocalName());
        assertTrue(r.isEmptyElement());
        // kind was not written on item, so this value comes from the DTD default; depth counts doc
        // as 1.
        assertEquals("plain", r.getAttributeValue(null, "kind"));
        assertEquals(2, r.getDepth());
        assertEquals(2, r.next());
        assertEquals("item", r.getLocalName());
        assertEquals(1, r.next());
        assertEquals("b", r.getName());
        assertEquals("urn:d", r.getNamespaceURI());
        // getElementText reads to the end of b, so the next event is the comment that follows it.
        assertEquals("hi World", r.getElementText());
        assertEquals(5, r.next());
        assertEquals("c", r.getText());
        assertEquals(3, r.next());
        assertEquals("pi", r.getName());
        assertEquals("data", r.getPiData());
        assertEquals(12, r.next());
        assertEquals("<x>", r.getText());
        assertEquals(2, r.next());
        assertEquals("doc", r.getName());
        assertEquals(8, r.next());
        assertFalse(r.hasNext());
    }

    @Test
    public void externalEntityIsReportedUnexpanded() throws Exception {
        // A SYSTEM entity is not loaded: after the text "x", the reference is reported as its own
        // event carrying the entity's name.
        NamedNode2 r = open("<!DOCTYPE a [<!ENTITY ext SYSTEM \"ext.xml\">]><a>x&ext;</a>");
        assertEquals(11, r.next());
        assertEquals(1, r.next());
        assertEquals(4, r.next());
        assertEquals(9, r.next());
        assertEquals("ext", r.getLocalName());
        assertEquals(2, r.next());

        // An entity declared only in an external DTD, which is not read, gives the same kind of
        // event with null text instead of an undeclared-entity error.
        NamedNode2 s = open("<!DOCTYPE a SYSTEM \"a.dtd\"><a>&fromDtd;</a>");
        assertEquals(11, s.next());
        assertEquals(1, s.next());
        assertEquals(9, s.next());
        assertEquals("fromDtd", s.getLocalName());
        assertEquals(null, s.getText());
    }

    @Test
    public void namespaceScopeEndsWithItsElement() throws Exception {
        NamedNode2 r = open("<a><b xmlns:q=\"urn:q\"><q:c/></b><c/></a>");
        r.next();
        r.next();
        assertEquals(1, r.next());
        assertEquals("urn:q", r.getNamespaceURI());
        assertEquals("q", r.getPrefix());
        r.next();
        r.next();
        assertEquals(1, r.next());
        // q was bound on b, so after b ends the second c sees no binding for it.
        assertEquals(null, r.getNamespaceURI("q"));

        StreamReader preset = new StreamReader(new StringReader("<q:a xmlns:r=\"urn:r\"/>"), true);
        preset.getNamespaceContext().bind("q", "urn:preset");
        assertEquals(1, preset.next());
        assertEquals("urn:preset", preset.getNamespaceURI());
    }

    /**
     * Reads to the end and requires a ParseException2 whose location and message prefix give the
     * same line and column.
     */
    private static void assertFailsAt(String xml, int line, int column, String message) {
        try {
            NamedNode2 r = open(xml);
            while (r.hasNext()) {
                r.next();
            }
            fail("no error for " + xml);
        } catch (ParseException2 e) {
            assertEquals(line, e.getLocation().getLineNumber());
            assertEquals(column, e.getLocation().getColumnNumber());
            assertTrue(e.getMessage(), e.getMessage().startsWith("ParseError at [row,col]:[" + line + "," + column + "]"));
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void malformedDocumentsFailWithLineAndColumn() {
        assertFailsAt("<a>\n  <b></c>\n</a>", 2, 10, "expected </b>");
        assertFailsAt("<a x=\"1\" x=\"2\"/>", 1, 15, "Duplicate attribute");
        assertFailsAt("<a>\n&nope;</a>", 2, 1, "Undeclared general entity 'nope'");
        assertFailsAt("<p:a/>", 1, 7, "Undeclared namespace prefix 'p'");
        assertFailsAt("<a>text", 1, 8, "Unexpected EOF");
        assertFailsAt("<a/><b/>", 1, 5, "Second root element");
        // The self-referencing entity is caught when it is expanded: "&e;" in the content spans
        // columns 36 to 38, so 39 is reported.
        assertFailsAt("<!DOCTYPE a [<!ENTITY e \"&e;\">]><a>&e;</a>", 1, 39, "Recursive entity 'e'");
    }

    @Test
    public void parserFactoryReadsReadersAndEncodedStreams() throws Exception {
        // With forNamespaces(false) the default namespace is still resolved, and the CR LF pair
        // reaches the text as a single line feed.
        NamedNode2 r = XmlFactoryHolder.forNamespaces(false).parseReader(new StringReader("<a xmlns=\"urn:a\">x\r\ny</a>"));
        assertEquals(1, r.next());
        assertEquals("urn:a", r.getNamespaceURI());
        assertEquals(4, r.next());
        assertEquals("x\ny", r.getText());

        byte[] latin1 = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><p:t xmlns:p=\"u\">\u00e9</p:t>".getBytes(StandardCharsets.ISO_8859_1);
        // With forNamespaces(true), the prefixed name comes back whole as the local name, and the
        // declared ISO-8859-1 encoding is used to decode the bytes.
        NamedNode2 raw = XmlFactoryHolder.forNamespaces(true).parse(new ByteArrayInputStream(latin1));
        assertEquals("ISO-8859-1", raw.getEncoding());
        assertEquals(1, raw.next());
        assertEquals("p:t", raw.getLocalName());
        assertEquals(4, raw.next());
        assertEquals("\u00e9", raw.getText());

        byte[] utf8 = "\uFEFF<t>\u4e2d</t>".getBytes(StandardCharsets.UTF_8);
        NamedNode2 bom = new CachingParser().parse(new ByteArrayInputStream(utf8));
        assertEquals(1, bom.next());
        assertEquals(4, bom.next());
        assertEquals("\u4e2d", bom.getText());
    }

    @Test
    public void idMapTracksReferencesUntilDeclared() {
        SymbolTable2 ids = new SymbolTable2();
        char[] b = "b".toCharArray();
        // Looking up an undeclared ID creates a pending entry that heads the list from
        // getFirstEntry. Interning the same name returns that same object, marks it, and leaves
        // the list empty.
        XmlElementId ref = ids.lookup(b, 0, 1, 'b', null, null, null);
        assertEquals("b", ids.getFirstEntry().getName());
        assertFalse(ref.isRequired());
        XmlElementId def = ids.intern(b, 0, 1, 'b', null, null, null);
        assertTrue(def == ref);
        assertTrue(def.isRequired());
        assertEquals(null, ids.getFirstEntry());
    }

    private static String readAll(InputSource input) throws Exception {
        StringBuilder sb = new StringBuilder();
        TokenRules buffer = new TokenRules() {
        };
        // Each read fills the buffer's chars between index and mark; reading stops once read
        // returns 0 or less.
        while (input.read(buffer) > 0) {
            sb.append(buffer.chars, buffer.index, buffer.mark - buffer.index);
        }
        return sb.toString();
    }

    @Test
    public void entityDeclarationsOpenTheirContent() throws Exception {
        BufferPool pool = BufferPool.create();
        EntityDeclaration internal = CharArrayRef.ofChars("e", "a&b".toCharArray());
        // An internal entity's replacement text is kept raw, so "a&b" is neither parsed nor
        // escaped.
        assertEquals("a&b", internal.getReplacementText());
        assertEquals("a&b", readAll(internal.open(null, null, pool, 0)));

        File file = File.createTempFile("entity", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><x>\u00e9</x>".getBytes("ISO-8859-1"));
        // The system ID is resolved against the folder's URL. Only the tail is compared, so the
        // check holds whether or not the XML declaration is part of what is read; the é shows the
        // declared encoding was applied.
        EntityDeclaration external = new StreamFilter(null, "ext", file.getParentFile().toURI().toURL(), file.getName(), null);
        assertTrue(external.isExternal());
        assertEquals(null, external.getReplacementText());
        assertTrue(readAll(external.open(null, null, pool, 0)).endsWith("<x>\u00e9</x>"));
    }
}
