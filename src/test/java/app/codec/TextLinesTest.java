/*
 * Lays a text run out with SequenceBuilder and checks where its words land: wrapping, spacing
 * along a line, breaking inside a word, dropping lines below the box, underlines and alignment.
 * Each test builds a TextRun and a SessionHolder from the layout box and builds the shape tree.
 * Drawn then walks that tree, keeping a stack of transforms so it can turn each text node's packed
 * position into page coordinates, and it records stroked paths under a clip. Expected positions
 * come from the font's ascent, line spacing and text widths rather than fixed numbers, and x
 * distances include the default tracking of 1.03.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A text run laid out into lines of glyph runs inside its layout rectangle. */
@RunWith(RobolectricTestRunner.class)
public class TextLinesTest {

    private static final Font FONT = font();
    /**
     * With the 20-unit font this is about 3.33 units, so a 40-unit box leaves about 33.33 units
     * for text between the margins.
     */
    private static final float INDENT = 20f / 6;          // the default 1/6 em margin each side

    private static Font font() {
        return new Font(20f, 0, FontFinder.getInstance().findResource("DejaVu Sans", 0));
    }

    /** The words the tree draws with their page positions, and the stroked lines beside them. */
    static final class Drawn extends ElementVisitor {
        /**
         * Non-blank text in visit order; the entry of at with the same index holds that word's x
         * and y on the page.
         */
        final List<String> words = new ArrayList<>();
        final List<float[]> at = new ArrayList<>();
        /**
         * Each entry is {x1, y1, x2, y2, width}: the path's first and last points in page
         * coordinates and the stroke width of the clip in force.
         */
        final List<float[]> strokes = new ArrayList<>();
        /**
         * The top is the transform for the node being visited; the constructor seeds it with a
         * default matrix so peek never meets an empty stack.
         */
        private final Deque<AffineMatrix> stack = new ArrayDeque<>();
        /**
         * The most recently visited clip node; it is never cleared, so it applies to every later
         * path.
         */
        private ClipNode clip;

        Drawn(ShapeNode root) throws Exception {
            stack.push(new AffineMatrix());
            // The whole walk runs inside the constructor, so the lists are complete once it
            // returns.
            root.apply(this);
        }

        private float[] place(long point) {
            // The transformed point comes back packed in a long: the low 32 bits hold x's float
            // bits and PointPacking.highFloat reads y from the high half.
            long p = stack.peek().transformPoint(point);
            return new float[] {Float.intBitsToFloat((int) p), PointPacking.highFloat(p)};
        }

        /**
         * endVisit pushes and beginVisit pops, so every styled node's push must be matched by a
         * pop or later positions use the wrong transform.
         */
        @Override
        public void endVisit(StyledNode node) {
            // Working on a copy leaves the matrix below on the stack unchanged for the node's
            // siblings.
            AffineMatrix top = stack.peek().copy();
            if (node.getTransform() != null) {
                AffineMatrix local = node.getTransform().copy();
                // The node's own transform is combined with the enclosing one, and the combined
                // matrix becomes the new top.
                local.multiply(top, 1);
                top = local;
            }
            stack.push(top);
        }

        @Override
        public void beginVisit(StyledNode node) {
            stack.pop();
        }

        @Override
        public void endVisit(ClipNode node) {
            clip = node;
        }

        @Override
        public void endVisit(PathShape node) {
            // Only paths under a stroked clip are recorded; paths with no clip before them, or
            // under a clip without a stroke, are skipped.
            if (clip != null && clip.getStroke() != null) {
                float[] from = place(node.getPoints().get(0));
                float[] to = place(node.getPoints().get(node.getPoints().size() - 1));
                strokes.add(new float[] {from[0], from[1], to[0], to[1], clip.getStroke().getWidth()});
            }
        }

        @Override
        public void endVisit(TextNode node) {
            // Whitespace-only nodes, such as the spaces between words, are skipped, so words holds
            // only the words.
            if (!node.getText().trim().isEmpty()) {
                words.add(node.getText());
                at.add(place(node.getPosition()));
            }
        }
    }

    private static Drawn layOut(String text, Bounds box, boolean underline) throws Exception {
        // The default FontHeader gives default alignment and the 1/6 em margins that INDENT stands
        // for.
        return layOut(text, box, underline, new FontHeader());
    }

    private static Drawn layOut(String text, Bounds box, boolean underline, FontHeader format) throws Exception {
        TextRun run = new TextRun(text, format, new ColorSource(RgbColor.BLACK), FONT, underline);
        SequenceBuilder builder = new SequenceBuilder();
        // The session gets the box's width and height packed into one long as its size, and the
        // box itself for its position.
        builder.initialize(run, new SessionHolder(PointPacking.packFloats(box.getWidth(), box.getHeight()),
                box, format, FontFinder.getInstance()));
        return new Drawn(builder.build());
    }

    /** An EMF+ string format object: alignment, line alignment and margins in ems, the rest default. */
    private static FontHeader format(int align, int lineAlign, float leading, float trailing) throws Exception {
        // Fifteen 4-byte fields make 60 bytes; alignment is the fourth int and line alignment the
        // fifth, the margins follow as floats, then tracking 1.03.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(60).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.putInt(0xDBC01002).putInt(0).putInt(0).putInt(align).putInt(lineAlign).putInt(0).putInt(0);
        b.putFloat(0f).putInt(0).putFloat(leading).putFloat(trailing).putFloat(1.03f).putInt(1).putInt(0).putInt(0);
        return FontHeader.readHeader(new PenReader(new MemoryStream(b.array())));
    }

    @Test
    public void wordsWrapOntoLinesOneLineSpacingApart() throws Exception {
        // Each word fits the 40-unit width less its margins, two words with their space do not.
        Drawn d = layOut("ab cd ef", new Bounds(300f, 10f, 40f, 200f), false);

        assertEquals(Arrays.asList("ab", "cd", "ef"), d.words);
        for (int i = 0; i < 3; i++) {
            // Every line starts at the box's left edge plus one margin; its baseline is the top
            // plus the ascent plus one line spacing for each line above, so the third word sits at
            // 10 + ascent + 2 × spacing.
            assertEquals(300f + INDENT, d.at.get(i)[0], 0.01f);
            assertEquals(10f + FONT.getAscent() + i * FONT.getLineSpacing(), d.at.get(i)[1], 0.01f);
        }
    }

    @Test
    public void wordsOnALineFollowOneAnotherByTheirAdvanceWidths() throws Exception {
        java.awt.Font awt = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT,
                new java.io.File(FONT.getFont().getPath())).deriveFont(20f);
        // The width of "ab " includes the trailing space, measured at 20 units with fractional
        // metrics; the second word should start that far right of the first.
        double advance = awt.getStringBounds("ab ", new java.awt.font.FontRenderContext(null, false, true)).getWidth();

        Drawn d = layOut("ab cd", new Bounds(300f, 10f, 200f, 100f), false);

        // the default tracking of 1.03 widens every advance
        assertEquals(advance * 1.03, d.at.get(1)[0] - d.at.get(0)[0], 0.01);
        // Both words share one baseline, so they were not wrapped.
        assertEquals(d.at.get(0)[1], d.at.get(1)[1], 0.01f);
    }

    @Test
    public void aWordWiderThanTheLineBreaksBetweenCharacters() throws Exception {
        Drawn d = layOut("abcdefghijkl", new Bounds(300f, 10f, 40f, 200f), false);

        // More than two pieces proves a break inside the word; joining the pieces shows no
        // character was lost or repeated.
        assertTrue(d.words.toString(), d.words.size() > 2);
        assertEquals("abcdefghijkl", String.join("", d.words));
        for (String piece : d.words) {
            // Each piece has to fit the width left between the margins, about 33.33 units.
            assertTrue(piece, FONT.getTextWidth(piece) <= 40f - 2 * INDENT);
        }
    }

    @Test
    public void linesBelowTheRectangleAreLeftOut() throws Exception {
        // Two lines take 30.3 + 26.6 units of the 60; a third would not fit.
        Drawn d = layOut("ab cd ef", new Bounds(300f, 10f, 40f, 60f), false);

        assertEquals(Arrays.asList("ab", "cd"), d.words);
    }

    @Test
    public void underlinedWordsGetALineUnderEach() throws Exception {
        Drawn d = layOut("ab cd", new Bounds(300f, 10f, 200f, 100f), true);

        assertEquals(Arrays.asList("ab", "cd"), d.words);
        assertEquals(0f, d.at.get(0)[1] - d.at.get(1)[1], 0.01f);       // one line
        for (int i = 0; i < 2; i++) {
            float[] line = null;
            for (float[] s : d.strokes) {
                // A stroke is matched to a word by its starting x; if several match, the last one
                // is kept.
                if (Math.abs(s[0] - d.at.get(i)[0]) < 0.01f) {
                    line = s;
                }
            }
            assertTrue("no line under " + d.words.get(i), line != null);
            // The underline lies 0.108 em below the baseline, 2.16 units for this 20-unit font.
            assertEquals(d.at.get(i)[1] + 20f * 0.108f, line[1], 0.01f);
            // The same y at both ends makes the stroke horizontal.
            assertEquals(line[1], line[3], 0.01f);
            // as long as the word's advance with the default tracking of 1.03
            assertEquals(FONT.getTextWidth(d.words.get(i)) * 1.03f, line[2] - line[0], 0.01f);
            // The stroke is 0.067 em thick, 1.34 units.
            assertEquals(20f * 0.067f, line[4], 0.001f);
        }
    }

    @Test
    public void aLineIsPlacedInTheRectangleAsItsFormatAligns() throws Exception {
        Bounds box = new Bounds(300f, 10f, 200f, 100f);
        // The advance of "ab" with tracking, used to find the word's right edge and its midpoint.
        float width = FONT.getTextWidth("ab") * 1.03f;

        // Margins of 0.5 em and 0.25 em at 20 units come to 10 and 5 units.
        float near = layOut("ab", box, false, format(0, 0, 0.5f, 0.25f)).at.get(0)[0];
        float centre = layOut("ab", box, false, format(1, 0, 0.5f, 0.25f)).at.get(0)[0];
        float far = layOut("ab", box, false, format(2, 0, 0.5f, 0.25f)).at.get(0)[0];
        float[] middle = layOut("ab", box, false, format(0, 1, 0f, 0f)).at.get(0);
        float[] bottom = layOut("ab", box, false, format(0, 2, 0f, 0f)).at.get(0);

        // the leading margin (10) on the left, the trailing margin (5) on the right
        assertEquals(310f, near, 0.01f);
        // Centred text has its midpoint halfway between 310 and 495, at 402.5.
        assertEquals((310f + 495f) / 2, centre + width / 2, 0.01f);
        // Far alignment puts the word's right edge at 500 - 5 = 495.
        assertEquals(495f, far + width, 0.01f);
        assertEquals(300f, middle[0], 0.01f);
        // A line one line spacing tall is centred in the 100-unit height; the baseline sits the
        // ascent below the line's top.
        assertEquals(10f + FONT.getAscent() + (100f - FONT.getLineSpacing()) / 2, middle[1], 0.01f);
        // Bottom alignment puts the line's bottom at the box bottom, 110, so the baseline is 110 -
        // spacing + ascent.
        assertEquals(110f - FONT.getLineSpacing() + FONT.getAscent(), bottom[1], 0.01f);
    }
}
