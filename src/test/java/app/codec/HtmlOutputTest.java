/*
 * Checks CssWriter's text in two modes. Multiline mode writes rules with CRLF line ends and
 * tab-indented properties, with no line end after the last rule. Single-line mode turns an affine
 * transform into a left/top offset plus a translation-free matrix() under each vendor prefix.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The HTML writer's style sheet text.
 */
public class HtmlOutputTest {

    @Test
    public void styleSheetRulesIndentInMultilineModeAndTransformsDropTheTranslation() {
        CssWriter css = new CssWriter(true);
        css.beginRule(".page");
        css.addProperty("position", "relative");
        css.endRule();
        css.beginRule(".text");
        css.setProperty("white-space", "pre");
        css.endRule();
        assertEquals(".page {\r\n\tposition:relative;\r\n}\r\n.text {\r\n\twhite-space:pre;\r\n}", css.toString());

        // single line: the translation becomes left/top, the linear part a matrix() under each prefix.
        CssWriter inline = new CssWriter();
        // The matrix has a scale of 2 and a translation of 10.5 in x and 0 in y; the expected
        // string has left:10.5pt and no top.
        inline.transform(new AffineMatrix(2f, 0f, 0f, 2f, 10.5f, 0f));
        assertEquals("left:10.5pt; -webkit-transform:matrix(2,0,0,2,0,0); -moz-transform:matrix(2,0,0,2,0,0);"
                + " -ms-transform:matrix(2,0,0,2,0,0); -o-transform:matrix(2,0,0,2,0,0); transform:matrix(2,0,0,2,0,0);",
                inline.toString());
    }
}
