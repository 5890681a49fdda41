/*
 * Builds page trees of shapes, text and pictures, renders them through PostScriptWriter3, and
 * checks the PostScript lines that come out. The write helper applies each page to one writer,
 * finishes the document, and splits the bytes into trimmed lines. The find helper then places
 * later checks after earlier ones, so the tests fix the order of the output as well as its
 * content. Both tests check the document's overall structure and also how the graphics state is
 * saved and restored.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * PostScript output: a page tree walked by {@link PostScriptWriter3}, paths through
 * {@link PostScriptWriter2}, text in a Type 42 font composed with a CMap, pictures as forms
 * (decoded through Android's bitmaps, hence Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostScriptOutputTest {

    /**
     * Packs a point into the single long that the node constructors and fromLongArray take.
     */
    private static long pt(float x, float y) {
        return PointPacking.packFloats(x, y);
    }

    /**
     * Each page adds itself to the writer through apply, and only writeDocument produces the
     * complete output, so it must run after every page has been applied.
     */
    private static List<String> write(PageDimension... pages) throws Exception {
        MemoryStream out = new MemoryStream();
        PostScriptWriter3 writer = new PostScriptWriter3(out, new NodeProperties(), new ThresholdOption(null));
        for (PageDimension page : pages) {
            page.apply(writer);
        }
        writer.writeDocument();
        List<String> lines = new ArrayList<>();
        // ISO-8859-1 maps each byte to exactly one char, so embedded binary font or image data
        // cannot make decoding fail. The split accepts both CRLF and LF line ends.
        for (String line : new String(out.toByteArray(), StandardCharsets.ISO_8859_1).split("\r?\n")) {
            lines.add(line.trim());
        }
        return lines;
    }

    /** Index of the first line at or after from that equals line. */
    private static int find(List<String> lines, String line, int from) {
        // Searching from a given index lets a check require that a line comes after an earlier
        // match, not just somewhere in the file.
        for (int i = from; i < lines.size(); i++) {
            if (lines.get(i).equals(line)) {
                return i;
            }
        }
        // The message carries the whole listing, so a failing test shows what was actually
        // written.
        throw new AssertionError(line + " after line " + from + " in " + lines);
    }

    @Test
    public void pagesWithShapesAndTextBecomeAPostScriptDocument() throws Exception {
        PageDimension page = new PageDimension(200f, 100f);
        // The asserts below expect closepath, so this flag combination gives a closed path.
        ClipNode triangle = ClipNode.fromLongArray(new long[] {pt(10, 20), pt(60, 20), pt(35, 70)}, false, true);
        triangle.setPaint(new ColorSource(RgbColor.RED));
        page.append(triangle);
        page.append(new TextNode(SvgPageWriterTest.liberationSans(12f), new ColorSource(RgbColor.BLACK), pt(15, 90), "Hi"));
        // A 4 x 2 pixel picture placed at (100, 10) in a 40 x 20 box. This gives the scale and
        // translate values checked below.
        page.append(new ResourceNode(pt(100, 10), pt(40, 20), SvgPageWriterTest.png(4, 2)));

        // The second page is empty, but it must still get its own page header and showpage.
        List<String> ps = write(page, new PageDimension(100f, 50f));

        assertEquals("%!PS-Adobe-3.0", ps.get(0));
        assertTrue(ps.contains("%%Pages: 2"));
        assertEquals("%%EOF", ps.get(ps.size() - 1));
        // the font program and its CMap come before the first page
        int font = find(ps, "/FontType 42", 0);
        // There is no bound on this scan, so if the composefont line is missing the test fails
        // with an index error rather than an assertion.
        int compose = 0;
        while (!ps.get(compose).endsWith("composefont pop")) {
            compose++;
        }
        int first = find(ps, "%%Page: 1 1", 0);
        assertTrue(font < compose && compose < first);
        // the path, closed and filled in red
        int path = find(ps, "newpath", first);
        // The four lines right after newpath are the triangle's vertices in order, followed by
        // closepath.
        assertEquals(Arrays.asList("10 20 moveto", "60 20 lineto", "35 70 lineto", "closepath"), ps.subList(path + 1, path + 5));
        int red = find(ps, "1 0 0 setrgbcolor", path);
        assertEquals("fill", ps.get(red + 1));
        // the text is shown in the composed font
        int text = find(ps, "(Hi)show", red);
        // the picture: its data and a form drawing it in RGB, the form scaled to the 40 x 20 box
        int form = find(ps, "/ImageForm0", text);
        find(ps, "/DeviceRGB setcolorspace", form);
        int exec = find(ps, "ImageForm0 execform", form);
        // The scale comes from box size over pixel size: 40 / 4 = 10 and 20 / 2 = 10. The
        // translate to the box origin comes just before it.
        assertEquals("10 10 scale", ps.get(exec - 1));
        assertEquals("100 10 translate", ps.get(exec - 2));
        int showpage = find(ps, "showpage", exec);
        find(ps, "%%Page: 2 2", showpage);
        // One showpage per page, and none for fonts or forms.
        assertEquals(2, ps.stream().filter("showpage"::equals).count());
    }

    @Test
    public void groupsStrokesAndOutlinesKeepTheGraphicsStateBalanced() throws Exception {
        StrokeStyle stroke = new StrokeStyle(RgbColor.BLUE, 2f);
        stroke.setLinePosition(2);   // round cap
        stroke.setDashStyle(1);
        ClipNode line = ClipNode.fromLongArray(new long[] {pt(0, 0), pt(50, 0)}, false, false);
        line.setStroke(stroke);
        StyledNode group = new StyledNode();
        group.setTransform(new AffineMatrix(1f, 0f, 0f, 1f, 5f, 5f));
        ClipNode clip = ClipNode.fromRect(new Bounds(0f, 0f, 30f, 30f));
        clip.setFlags(1);   // the readers' fill-mode code; writers only clip with non-zero codes
        group.setClip(clip);
        group.append(line);
        PageDimension page = new PageDimension(200f, 100f);
        page.append(group);
        // outlined text: its outline stroked at 4% of the size, then the text shown
        page.append(new TextNode(SvgPageWriterTest.liberationSans(12f), RgbColor.BLACK, RgbColor.RED, pt(15, 90), "Hi", 0f));

        List<String> ps = write(page);
        // charpath with false adds the glyph outlines to the path so that they can be stroked.
        // This happens inside a gsave, which the grestore two lines below balances.
        int outline = find(ps, "(Hi)false charpath", 0);
        String[] outlineStroke = ps.get(outline + 1).split(" ", 2);
        // A 12-point font at 4% gives 12 × 0.04 = 0.48. The value is compared as a number, so the
        // exact decimal formatting does not matter.
        assertEquals(0.48, Double.parseDouble(outlineStroke[0]), 1e-6);
        assertEquals("setlinewidth 2 setmiterlimit stroke", outlineStroke[1]);
        assertEquals("grestore", ps.get(outline + 2));
        find(ps, "(Hi)show", outline);

        // The group's transform is written after a gsave, so it stays in force only until the
        // matching grestore.
        int concat = find(ps, "[1 0 0 1 5 5] concat", 0);
        assertEquals("gsave", ps.get(concat - 1));
        find(ps, "clip", concat);
        // The stroke width is 2 and the round cap from setLinePosition(2) comes out as 1
        // setlinecap.
        int width = find(ps, "2 setlinewidth", concat);
        assertEquals("1 setlinecap", ps.get(width + 1));
        int stroked = find(ps, "stroke", width);
        // The dash style set on the stroke is emitted just before the stroke operator.
        assertTrue(ps.get(stroked - 1).endsWith("setdash"));
        // Groups, clips and outlined text each save and restore the state, so the counts must
        // match for the page to end in the state it started in.
        long saves = ps.stream().filter("gsave"::equals).count();
        assertEquals(saves, ps.stream().filter("grestore"::equals).count());
    }
}
