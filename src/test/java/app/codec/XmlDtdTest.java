/*
 * Exercises DTD attribute types and the DTD validator directly, without a parser. Values are
 * validated through an AbstractSchemaParser whose problems go to a ReportSink. A DtdSubset builds
 * a validating handler that is fed element and attribute events by hand. Problems records each
 * reported problem's name in order, so the tests check messages by index.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class XmlDtdTest {
    /** Collects the problems a validator reports. */
    private static final class Problems implements ReportSink {
        final List<String> messages = new ArrayList<>();

        @Override
        public CharSource getCharSource() {
            // The validation paths here use only pushDeclaration; the other members return null or
            // -1.
            return null;
        }

        @Override
        public String getNamespaceURI(String prefix) {
            return null;
        }

        @Override
        public void pushDeclaration(PdfTypedEntry e) {
            messages.add(e.getName());
        }

        @Override
        public int indexOfQName(String namespaceUri, String localName, String prefix, String qualifiedName) {
            return -1;
        }
    }

    private static char[] chars(String s) {
        return s.toCharArray();
    }

    @Test
    public void attributeTypesCheckAndNormalizeValues() throws Exception {
        Problems problems = new Problems();
        AbstractSchemaParser validator = new PendingScopeHandler(null, problems, true, null, null);
        ParseDiagnostic implied = ParseDiagnostic.getNotApplicable();

        AttributeDefault nmtoken = new NmtokenScanner(new QName(null, "size"), implied, 0, true, false);
        // Given the whole 6-character range, the value is trimmed to "big". The inner space makes
        // "a b" invalid, so validate returns null and reports one problem.
        assertEquals("big", nmtoken.validate(validator, chars("  big "), 0, 6, true));
        assertNull(nmtoken.validate(validator, chars("a b"), 0, 3, true));
        assertTrue(problems.messages.get(0), problems.messages.get(0).contains("not valid NMTOKEN character"));

        // The trie holds the allowed names. " green" is trimmed and matched; "blue" is not in the
        // set, so it gives the second problem.
        PackedStringTrie colors = PackedStringTrie.build(new TreeSet<>(Arrays.asList("red", "green")));
        AttributeDefault choice = new ChoiceOption(new QName(null, "color"), implied, 1, true, false, colors);
        assertEquals("green", choice.validate(validator, chars(" green"), 0, 6, true));
        assertNull(choice.validate(validator, chars("blue"), 0, 4, true));
        assertTrue(problems.messages.get(1), problems.messages.get(1).contains("has to be one of"));
    }

    @Test
    public void validatingHandlerChecksDeclarations() throws Exception {
        Problems problems = new Problems();
        Notation item = new Notation(new QName(null, "item"), null, true, false, 4);
        AttributeDefault id = new NmtokenScanner(new QName(null, "code"), ParseDiagnostic.getDefault(), 0, true, false);
        item.entries.add(id);
        item.handler.put(id.getQName(), id);
        HashMap<QName, Notation> elements = new HashMap<>();
        elements.put(item.name, item);
        DtdSubset dtd = DtdSubset.create(false, new HashMap<String, EntityDeclaration>(), null, null, null,
                new HashMap<String, NamedElement2>(), elements, true);
        // The validator reports to the same Problems sink.
        ResolverBase handler = dtd.createValidator(problems);

        handler.validateElementStart("item", "", null);
        handler.validateAttribute("size", "", null, "1");
        // Closing the attribute list reports the missing required code and returns 4, the value
        // given to item's Notation.
        assertEquals(4, handler.validateElementAndAttributes());
        // An element with no declaration is reported when it starts.
        handler.validateElementStart("other", "", null);
        assertEquals(Arrays.asList("Element <item> has no attribute \"size\"",
                "Required attribute \"code\" missing from element <item>",
                "Undefined element <other> encountered"), problems.messages);
    }
}
