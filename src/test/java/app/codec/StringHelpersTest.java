/*
 * Runs composite formatting, object concatenation and case-aware substring search through the
 * string helper classes.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The string helpers the library calls under several names (StringBuilderUtils, ObjectsUtil, StringUtils3, MathUtil). */
public class StringHelpersTest {

    @Test
    public void compositeFormatHandsNumberPatternsToTheNumberFormatter() {
        StringBuilder sb = new StringBuilder();
        // The pattern after a colon goes to the number formatter, so 3.14159 becomes 3.14 and
        // -1234 takes the second section, giving (1,234).
        StringAppender.appendFormat(sb, "{0:0.00}|{1}|{2:#,##0;(#,##0)}", 3.14159, "x", -1234);
        assertEquals("3.14|x|(1,234)", sb.toString());
        // The null element adds nothing to the joined text.
        assertEquals("a1b", StringUtils4.concatObjects(new Object[] {"a", 1, null, "b"}));
        // The true flag makes the match ignore case.
        assertTrue(PdfUtils.contains("ABcd", "cD", true));
        assertFalse(PdfUtils.contains("ABcd", "cD", false));
    }
}
