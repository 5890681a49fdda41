/*
 * Runs DOC through ConstraintBase, a pull reader that checks each event against a DtdSubset built
 * by hand to match DOC's internal subset. With an error handler, every problem is passed to the
 * handler with the reader's line and column, and reading goes on. Without a handler, the first
 * problem ends reading with SchemaParseException.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;

/** A document with a DTD read through the validating pull reader (ConstraintBase). */
public class XmlConstraintTest {
    private static final String DOC = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE list [\n<!ELEMENT list (item*)>\n<!ELEMENT item EMPTY>\n"
            + "<!ATTLIST item code NMTOKEN #REQUIRED>\n]>\n"
            + "<list>\n"
            + "  <item code=\"a1\"/>\n"
            + "  <item size=\"2\"/>\n"
            + "  <other/>\n"
            + "  <item code=\"b\">x</item>text\n"
            + "</list>\n";

    /** The declarations of DOC's DTD: list holds elements only, item is EMPTY with a required code. */
    private static DtdSubset dtd() throws Exception {
        Notation list = new Notation(new QName(null, "list"), null, true, false, 1);
        Notation item = new Notation(new QName(null, "item"), null, true, false, 0);
        AttributeDefault code = new NmtokenScanner(new QName(null, "code"), ParseDiagnostic.getDefault(), 0, true, false);
        // The attribute is put both in the element's list and in its map keyed by QName.
        item.entries.add(code);
        item.handler.put(code.getQName(), code);
        HashMap<QName, Notation> elements = new HashMap<>();
        elements.put(list.name, list);
        elements.put(item.name, item);
        return DtdSubset.create(false, new HashMap<String, EntityDeclaration>(), null, null, null,
                new HashMap<String, NamedElement2>(), elements, true);
    }

    private static ConstraintBase reader(ErrorHandler handler) throws Exception {
        LineNormalizingLexer lexer = ReaderFactory4.createReader(BufferPool.create(), null, null, new StringReader(DOC), false);
        // The lexer and the ParseSource each get their own StringReader over DOC.
        return new ConstraintBase(ParseSource.fromReader(null, "list.xml", new StringReader(DOC)), lexer, dtd(), handler, null, true);
    }

    @Test
    public void reportsEachProblemWithItsLineAndColumn() throws Exception {
        List<String> problems = new ArrayList<>();
        // Each record is line:column followed by the problem's getName text, so both the order and
        // the position of problems are checked.
        ConstraintBase reader = reader(p -> problems.add(
                p.getHandler().getLineNumber() + ":" + p.getHandler().getColumnNumber() + " " + p.getName()));
        while (reader.next() != 8) {
        }
        assertEquals(Arrays.asList(
                "9:3 Element <item> has no attribute \"size\"",
                "9:3 Required attribute \"code\" missing from element <item>",
                "10:3 Undefined element <other> encountered",
                "11:18 Element <item> has EMPTY content specification; can not contain CHARACTERS",
                "11:26 Element <list> has non-mixed content specification; can only contain white space"), problems);
    }

    @Test
    public void withoutHandlerTheFirstErrorIsThrown() throws Exception {
        ConstraintBase reader = reader(null);
        try {
            while (reader.next() != 8) {
            }
            fail("invalid document read to its end");
        } catch (SchemaParseException e) {
            assertEquals(9, e.getLocation().getLineNumber());
        }
    }
}
