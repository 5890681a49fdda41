/*
 * Checks the bidirectional layout code against java.text.Bidi on strings that mix left-to-right
 * and right-to-left text. BidiParagraph splits a paragraph into runs, and each character's
 * embedding level, plus the base level, must equal the JDK's. BidiReorder returns runs whose
 * display order, rebuilt by visual, must match the string that jdkVisual gets from the JDK's
 * reorderVisually. Embedding and override controls, and digits between right-to-left words, have
 * tests of their own.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.text.Bidi;
import org.junit.Test;

/** Mixed left-to-right and right-to-left text: embedding levels and visual order against java.text.Bidi. */
public class BidiTest {
    /**
     * Every string mixes both directions. Index 2 puts digits between two right-to-left words, and
     * index 4 puts a right-to-left word inside parentheses; both are picked by index below.
     */
    private static final String[] TEXTS = {"abc \u05d0\u05d1\u05d2 def", "\u05d0\u05d1\u05d2 abc \u05d3\u05d4",
        "abc \u05d0\u05d1 123 \u05d2\u05d3 xyz", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629 2024 (test)",
        "hello (\u05d0\u05d1) world"};

    @Test
    public void paragraphLevelsMatchTheJdk() {
        for (String text : TEXTS) {
            // The -1 direction is checked against the JDK's default-left-to-right flag, under
            // which the first strong character picks the paragraph direction, so the two must also
            // agree on the base level.
            BidiParagraph paragraph = new BidiParagraph(text, -1, null);
            Bidi jdk = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
            // i walks the original string across all runs, so each run character is checked
            // against the JDK level at its own index.
            int i = 0;
            for (Object run : paragraph.getRuns()) {
                NodeInfo node = (NodeInfo) run;
                for (int k = 0; k < node.getText().length(); k++, i++) {
                    assertEquals(text + " at " + i, jdk.getLevelAt(i), node.getLevel());
                }
            }
            // The count must equal the text length, which shows the runs cover every character
            // once with no gaps.
            assertEquals(text.length(), i);
            assertEquals(jdk.getBaseLevel(), paragraph.getLevel());
        }
    }

    /** The runs in display order, each written left to right; runs of a right-to-left paragraph come from the right. */
    private static String visual(String text, boolean rtl) {
        NodeInfo[] runs = BidiReorder.reorder(new InputRun[] {new InputRun(text, new IntArrayHolder())}, rtl, false);
        StringBuilder line = new StringBuilder();
        for (NodeInfo run : runs) {
            // A run at an odd level reads right to left, so it is reversed to show the order on
            // screen; "abc" at level 1 shows as "cba".
            String part = run.getLevel() % 2 == 1 ? new StringBuilder(run.getText()).reverse().toString() : run.getText();
            // For a right-to-left paragraph each later run is inserted at the front, so the first
            // run ends up rightmost.
            if (rtl) {
                line.insert(0, part);
            } else {
                line.append(part);
            }
        }
        return line.toString();
    }

    private static String jdkVisual(String text, int direction) {
        Bidi bidi = new Bidi(text, direction);
        int count = bidi.getRunCount();
        byte[] levels = new byte[count];
        Object[] parts = new Object[count];
        for (int i = 0; i < count; i++) {
            levels[i] = (byte) bidi.getRunLevel(i);
            StringBuilder part = new StringBuilder(text.substring(bidi.getRunStart(i), bidi.getRunLimit(i)));
            parts[i] = levels[i] % 2 == 1 ? part.reverse().toString() : part.toString();
        }
        // reorderVisually permutes the parts by their levels, and BidiReorder must do the same;
        // both strings reverse odd-level parts first, so they compare as drawn.
        Bidi.reorderVisually(levels, 0, parts, 0, count);
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(part);
        }
        return line.toString();
    }

    @Test
    public void nestedEmbeddingsAndOverridesEndAtTheirPops() {
        // RLO, then LRE, PDF back into the override, PDF out of it: "ij" is plain left-to-right again.
        String text = "ab\u202eCD\u202aef\u202cgh\u202cij";
        // RLO raises "CD" to the next odd level, 1, and LRE raises "ef" to the next even level, 2.
        // Each PDF pops one level, giving 1 for "gh" and 0 for "ij", which is the asserted
        // "0011221100".
        BidiParagraph paragraph = new BidiParagraph(text, 0, null);
        Bidi jdk = new Bidi(text, Bidi.DIRECTION_LEFT_TO_RIGHT);
        // The runs leave the embedding characters out.
        StringBuilder levels = new StringBuilder();
        StringBuilder expected = new StringBuilder();
        for (Object run : paragraph.getRuns()) {
            NodeInfo node = (NodeInfo) run;
            for (int k = 0; k < node.getText().length(); k++) {
                levels.append(node.getLevel());
            }
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '\u202a') {
                expected.append(jdk.getLevelAt(i));
            }
        }
        assertEquals("0011221100", expected.toString());
        assertEquals(expected.toString(), levels.toString());
    }

    @Test
    public void reordersRunsAsTheJdkDoes() {
        for (String text : new String[] {TEXTS[0], TEXTS[1], TEXTS[4]}) {
            assertEquals(jdkVisual(text, Bidi.DIRECTION_LEFT_TO_RIGHT), visual(text, false));
            assertEquals(jdkVisual(text, Bidi.DIRECTION_RIGHT_TO_LEFT), visual(text, true));
        }
    }

    @Test
    public void numbersBetweenRightToLeftWordsStayInTheirRun() {
        NodeInfo[] runs = BidiReorder.reorder(new InputRun[] {new InputRun(TEXTS[2], new IntArrayHolder())}, false, false);
        // Expected runs: "abc ", then the right-to-left middle holding the digits and the spaces
        // around them, then " xyz"; the digits must not split off into a run of their own.
        assertEquals(3, runs.length);
        assertEquals("\u05d0\u05d1 123 \u05d2\u05d3", runs[1].getText());
        assertEquals(1, runs[1].getLevel());
    }
}
