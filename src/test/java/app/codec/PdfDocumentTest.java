/*
 * Drives PdfPageWriter2 and PdfDocument end to end. The helpers build a one-page node tree whose
 * fonts all resolve to PDFBox's bundled LiberationSans and write it to a MemoryStream. Each test
 * then reloads the bytes with PDFBox to inspect the objects or render the page. Rendering at the
 * default scale gives one pixel per point with the origin at the top left, so pixel checks use the
 * nodes' own coordinates. Other helpers reuse these functions.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.color.PDOutputIntent;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDAbstractPattern;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDShadingPattern;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * The PDF writer as a program drives it: a page node tree walked by PdfPageWriter2 into a
 * PdfDocument, the written file opened with PDFBox.
 */
public class PdfDocumentTest {

    /** LiberationSans, PDFBox's copy on the test class path, read by the font part. */
    static FontDescriptor liberationSans() throws Exception {
        // Resource path inside the PDFBox jar. readFontBytes receives the whole file and a null
        // second argument.
        try (InputStream in = PdfDocumentTest.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            return new TrueTypeSubsetter2().readFontBytes(in.readAllBytes(), null);
        }
    }

    /** The font source the options hand to the writer: every name gives LiberationSans. */
    static PictOptions fonts() throws Exception {
        final FontDescriptor font = liberationSans();
        // Every lookup returns the one LiberationSans descriptor, whatever the name or index, and
        // createLabel wraps it at the requested size and style. All text in these tests therefore
        // uses that font.
        return new PictOptions() {
            @Override
            public Font createLabel(String text, float size, int style) {
                return new Font(size, style, font);
            }

            @Override
            public FontFallback getCatalog() {
                return null;
            }

            @Override
            public FontDescriptor openResource(String name, int index) {
                return font;
            }

            @Override
            public FontDescriptor findResource(String name, int index) {
                return font;
            }
        };
    }

    static PdfWriterOptions options() throws Exception {
        return new PdfWriterOptions(fonts());
    }

    /** One 200 x 100 point page holding the nodes, written and closed. */
    static byte[] write(PdfWriterOptions options, ShapeNode... nodes) throws Exception {
        // Appends the nodes to a 200 x 100 point page, lets apply walk them into the writer, then
        // calls finish before the bytes are copied out.
        MemoryStream out = new MemoryStream();
        PdfPageWriter2 writer = new PdfPageWriter2(out, options);
        PageDimension page = new PageDimension(200f, 100f);
        page.appendAll(nodes);
        page.apply(writer);
        writer.finish();
        return out.toArray();
    }

    static ClipNode rect(float x, float y, float w, float h, Brush paint) {
        // A rectangle path from Bounds (x, y, width, height), filled with paint.
        ClipNode node = ClipNode.fromRect(new Bounds(x, y, w, h));
        node.setPaint(paint);
        return node;
    }

    private static BufferedImage render(PDDocument doc) throws Exception {
        // Renders page 0 at PDFBox's default 72 dpi, so one pixel equals one point.
        return new PDFRenderer(doc).renderImage(0);
    }

    @Test
    public void filledAndStrokedPathsAreWrittenIntoThePageContent() throws Exception {
        // Square at x 120..180, y 20..80, stroked 4 points wide in blue with no paint set.
        ClipNode stroked = ClipNode.fromRectWithStroke(new Bounds(120f, 20f, 60f, 60f), new StrokeStyle(RgbColor.BLUE, 4f));
        // a "D" of two Bezier curves: out to x 110 at its widest, back along x 80.
        LongRangeList curves = LongRangeList.ofValues(new long[] {
                PointPacking.packFloats(80f, 50f), PointPacking.packFloats(120f, 50f), PointPacking.packFloats(120f, 90f),
                PointPacking.packFloats(80f, 90f), PointPacking.packFloats(80f, 90f), PointPacking.packFloats(80f, 50f),
                PointPacking.packFloats(80f, 50f)});
        curves.setClosed(true);
        ClipNode curved = new ClipNode();
        curved.append(curves);
        curved.setPaint(new ColorSource(RgbColor.LIME));
        byte[] pdf = write(options(), rect(20f, 10f, 50f, 30f, new ColorSource(RgbColor.RED)), stroked, curved);

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(1, doc.getNumberOfPages());
            PDPage page = doc.getPage(0);
            assertEquals(200f, page.getMediaBox().getWidth(), 0f);
            assertEquals(100f, page.getMediaBox().getHeight(), 0f);
            BufferedImage image = render(doc);
            // the origin is the top left: the red box spans x 20..70, y 10..40 from the top.
            assertEquals(0xFFFF0000, image.getRGB(45, 25));
            // Row 70 is below the box's bottom edge at 40.
            assertEquals(0xFFFFFFFF, image.getRGB(45, 70));
            // the blue square is stroked, not filled.
            assertEquals(0xFF0000FF, image.getRGB(120, 50));
            assertEquals(0xFFFFFFFF, image.getRGB(150, 50));
            // Row 70 is where the first curve is widest: at t = 0.5, x = (80 + 3·120 + 3·120 +
            // 80)/8 = 110 and y = (50 + 150 + 270 + 90)/8 = 70. So x 100 is inside the green D and
            // x 113 is outside it.
            assertEquals(0xFF00FF00, image.getRGB(100, 70));
            assertEquals(0xFFFFFFFF, image.getRGB(113, 70));
        }
    }

    @Test
    public void aDashedStrokeLeavesGaps() throws Exception {
        // Both lines share width and colour and only setDashStyle(1) differs, so the solid line at
        // y 80 serves as the control.
        StrokeStyle dashed = new StrokeStyle(RgbColor.BLACK, 4f);
        dashed.setDashStyle(1);
        ClipNode line = ClipNode.fromLongs(PointPacking.packFloats(10f, 50f), PointPacking.packFloats(190f, 50f));
        line.setStroke(dashed);
        StrokeStyle solid = new StrokeStyle(RgbColor.BLACK, 4f);
        ClipNode other = ClipNode.fromLongs(PointPacking.packFloats(10f, 80f), PointPacking.packFloats(190f, 80f));
        other.setStroke(solid);

        try (PDDocument doc = Loader.loadPDF(write(options(), line, other))) {
            BufferedImage image = render(doc);
            int dark = 0;
            int solidDark = 0;
            // x 12..187 is 176 columns, inset 2 points from each end. A pixel counts as dark when
            // its blue byte is under 128.
            for (int x = 12; x < 188; x++) {
                dark += (image.getRGB(x, 50) & 0xFF) < 128 ? 1 : 0;
                solidDark += (image.getRGB(x, 80) & 0xFF) < 128 ? 1 : 0;
            }
            assertEquals(176, solidDark);
            assertTrue(String.valueOf(dark), dark > 40 && dark < 150);
        }
    }

    @Test
    public void aGroupClipsWhatItHoldsAndNothingAfterIt() throws Exception {
        StyledNode group = new StyledNode();
        // Clip to x 0..100, y 0..50. The red child covers the whole page, so red may show only
        // inside the clip.
        group.setClip(ClipNode.fromRect(new Bounds(0f, 0f, 100f, 50f)));
        group.append(rect(0f, 0f, 200f, 100f, new ColorSource(RgbColor.RED)));
        byte[] pdf = write(options(), group, rect(150f, 60f, 40f, 30f, new ColorSource(RgbColor.BLUE)));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            BufferedImage image = render(doc);
            assertEquals(0xFFFF0000, image.getRGB(50, 25));
            assertEquals(0xFFFFFFFF, image.getRGB(50, 75));
            // x 150 is right of the clip, though still under the red child.
            assertEquals(0xFFFFFFFF, image.getRGB(150, 25));
            // the clip ends with the group.
            assertEquals(0xFF0000FF, image.getRGB(170, 75));
        }
    }

    @Test
    public void translucentFillUsesAnExtGStateExceptInPdfA() throws Exception {
        ColorSource half = new ColorSource(RgbColor.argb(128, 0, 0, 255));
        try (PDDocument doc = Loader.loadPDF(write(options(), rect(20f, 10f, 50f, 30f, half)))) {
            PDResources resources = doc.getPage(0).getResources();
            PDExtendedGraphicsState state = resources.getExtGState(resources.getExtGStateNames().iterator().next());
            // The non-stroking alpha constant equals 128/255 ≈ 0.502.
            assertEquals(128 / 255f, state.getNonStrokingAlphaConstant(), 0.01f);
            int pixel = render(doc).getRGB(45, 25);
            // half blue over the white page.
            assertEquals(0xFF, pixel & 0xFF);
            // The red byte of blue over white is 255 × (1 − 0.502) ≈ 127 = 0x7F, allowed within 2.
            assertEquals(0x7F, (pixel >> 16) & 0xFF, 2);
        }
        PdfWriterOptions archive = options();
        archive.setPdfA(true);
        try (PDDocument doc = Loader.loadPDF(write(archive, rect(20f, 10f, 50f, 30f, half)))) {
            // PDF/A has no transparency: the colour is blended over white and painted opaque.
            assertTrue(!doc.getPage(0).getResources().getExtGStateNames().iterator().hasNext());
            int pixel = render(doc).getRGB(45, 25);
            // Blending ahead of time gives the same 0x7F red byte without any graphics state.
            assertEquals(0x7F, (pixel >> 16) & 0xFF, 2);
        }
    }

    @Test
    public void textIsWrittenWithAnEmbeddedFontAndReadsBack() throws Exception {
        Font font = new Font(12f, 0, liberationSans());
        TextNode text = new TextNode(font, new ColorSource(RgbColor.RED), PointPacking.packFloats(10f, 30f), "Hello PDF");
        // characters WinAnsi lacks take a composite (Type0) font.
        TextNode greek = new TextNode(font, new ColorSource(RgbColor.BLACK), PointPacking.packFloats(10f, 70f), "\u03b1\u03b2\u03b3");
        byte[] pdf = write(options(), text, greek);

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals("Hello PDF\n\u03b1\u03b2\u03b3", new PDFTextStripper().getText(doc).trim());
            PDResources resources = doc.getPage(0).getResources();
            PDFont written = null;
            for (COSName name : resources.getFontNames()) {
                PDFont each = resources.getFont(name);
                if (each instanceof PDType0Font) {
                    // the widths are the glyphs' own, keyed by the codes the text is shown with.
                    byte[] code = each.encode("\u03b2");
                    // PDF widths are in thousandths of the em, so a width at size 12 scales by
                    // 1000/12. The two code bytes are joined big-endian into the code the width is
                    // looked up by.
                    assertEquals(font.getCharWidth(0x3b2) * 1000f / 12f, each.getWidth((code[0] & 0xFF) << 8 | code[1] & 0xFF), 1f);
                } else {
                    // written ends up as the last non-Type0 font in the resources, the one checked
                    // below.
                    written = each;
                }
            }
            assertTrue(written.isEmbedded());
            // red glyphs standing on the baseline at y 30 (from the top), upright.
            BufferedImage image = new PDFRenderer(doc).renderImageWithDPI(0, 288);
            int above = 0;
            int below = 0;
            for (int x = 40; x < 280; x++) {
                for (int y = 80; y < 160; y++) {
                    int pixel = image.getRGB(x, y);
                    boolean red = ((pixel >> 16) & 0xFF) > 200 && ((pixel >> 8) & 0xFF) < 80 && (pixel & 0xFF) < 80;
                    above += red && y < 120 ? 1 : 0;
                    // Rows 120 and 121 are skipped so edge pixels at the baseline are not counted.
                    // "Hello PDF" has no descenders, so any red below means flipped or misplaced
                    // glyphs.
                    below += red && y >= 122 ? 1 : 0;
                }
            }
            assertTrue(above + " " + below, above > 500 && below == 0);
            assertTrue(written.getName(), written.getName().endsWith("Liberation Sans"));
            // an upright face: the caret slope (rise 1, run 0) gives no italic angle.
            assertEquals(0f, written.getFontDescriptor().getItalicAngle(), 0f);
            // the font's OS/2 typo ascender 1491, descender -431 and sCapHeight 1409, in 2048 to the em
            assertEquals(728f, written.getFontDescriptor().getAscent(), 0f);
            // Scaled to 1000 units, 1491 × 1000/2048 ≈ 728.03, −431 × 1000/2048 ≈ −210.45 and 1409
            // × 1000/2048 ≈ 687.99, so the written metrics are rounded to whole units.
            assertEquals(-210f, written.getFontDescriptor().getDescent(), 0f);
            assertEquals(688f, written.getFontDescriptor().getCapHeight(), 0f);
        }
    }

    @Test
    public void linearGradientBecomesAnAxialShadingPattern() throws Exception {
        StitchingFunction gradient = new StitchingFunction(new Bounds(0f, 0f, 200f, 100f), RgbColor.RED, RgbColor.BLUE);
        byte[] pdf = write(options(), rect(0f, 0f, 200f, 100f, gradient));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDResources resources = doc.getPage(0).getResources();
            PDAbstractPattern pattern = resources.getPattern(resources.getPatternNames().iterator().next());
            assertTrue(pattern instanceof PDShadingPattern);
            // Shading type 2 is an axial shading.
            assertEquals(2, ((PDShadingPattern) pattern).getShading().getShadingType());
            BufferedImage page = render(doc);
            // x 2 and x 197 sit just inside the two ends of the 200-point axis.
            int left = page.getRGB(2, 50);
            int right = page.getRGB(197, 50);
            // red on the left fading to blue on the right.
            assertTrue(Integer.toHexString(left), ((left >> 16) & 0xFF) > 200 && (left & 0xFF) < 60);
            assertTrue(Integer.toHexString(right), ((right >> 16) & 0xFF) < 60 && (right & 0xFF) > 200);
        }
    }

    @Test
    public void pdfAWritesAClassicXrefTableAnOutputIntentAndXmp() throws Exception {
        PdfWriterOptions options = options();
        options.setPdfA(true);
        // level 1: PDF/A-1b
        options.setPdfALevel(1);
        byte[] pdf = write(options, rect(20f, 10f, 50f, 30f, new ColorSource(RgbColor.RED)));
        String text = new String(pdf, StandardCharsets.ISO_8859_1);

        // PDF/A-1 is based on PDF 1.4, so the header stays at 1.4 and the classic table replaces
        // an xref stream.
        assertTrue(text.startsWith("%PDF-1.4"));
        // startxref gives the byte offset of the table, which must begin with the keyword xref.
        int xref = Integer.parseInt(match(text, "startxref\\s+(\\d+)\\s+%%EOF"));
        assertTrue(text.startsWith("xref", xref));
        // In-use entries are a 10-digit offset, generation 00000 and n. The free entry for object
        // 0 ends in f and is not matched, so numbering starts at 1.
        Matcher entries = Pattern.compile("(\\d{10}) 00000 n").matcher(text.substring(xref));
        int number = 1;
        while (entries.find()) {
            int offset = Integer.parseInt(entries.group(1));
            // Each offset must land exactly on its own object header, in object-number order.
            assertTrue("object " + number, text.startsWith(number + " 0 obj", offset));
            number++;
        }
        // After the loop, number is one past the last object, which equals /Size because /Size
        // also counts object 0.
        assertEquals(Integer.parseInt(match(text, "/Size (\\d+)")), number);
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(1, doc.getNumberOfPages());
            assertTrue(!doc.getDocument().isXRefStream());
            PDOutputIntent intent = doc.getDocumentCatalog().getOutputIntents().get(0);
            // The output intent's embedded profile is parsed with Java's ICC_Profile and must
            // describe an RGB space.
            ICC_Profile profile = ICC_Profile.getInstance(intent.getDestOutputIntent().createInputStream());
            assertEquals(java.awt.color.ColorSpace.TYPE_RGB, profile.getColorSpaceType());
            String xmp = new String(doc.getDocumentCatalog().getMetadata().toByteArray(), StandardCharsets.UTF_8);
            assertTrue(xmp, xmp.contains("<pdfaid:part>1</pdfaid:part>"));
        }
    }

    @Test
    public void xrefStreamTrailerCarriesInfoAndFileId() throws Exception {
        MemoryStream out = new MemoryStream();
        PdfWriterOptions options = options();
        options.setUnicodeStrings(true);
        PdfPageWriter2 writer = new PdfPageWriter2(out, options);
        NodeProperties info = new NodeProperties();
        info.setDocumentTitle("Report \u00fcber \u03a9");
        info.setAuthor("Ann Author");
        info.setSubject("Quarterly");
        // Info is set on the writer's context before the page is applied.
        writer.getContext().setInfo(info);
        PageDimension page = new PageDimension(200f, 100f);
        page.apply(writer);
        writer.finish();
        byte[] pdf = out.toArray();

        // Cross-reference streams need PDF 1.5, which this header declares.
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF-1.5"));
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertTrue(doc.getDocument().isXRefStream());
            assertEquals("Report \u00fcber \u03a9", doc.getDocumentInformation().getTitle());
            // with Unicode strings the viewer shows the title, not the file name.
            assertTrue(doc.getDocumentCatalog().getViewerPreferences().displayDocTitle());
            assertEquals("Ann Author", doc.getDocumentInformation().getAuthor());
            assertEquals("Quarterly", doc.getDocumentInformation().getSubject());
            // The trailer /ID holds a pair of file identifiers.
            COSArray id = doc.getDocument().getTrailer().getCOSArray(COSName.ID);
            assertNotNull(id);
            assertEquals(2, id.size());
        }
    }

    @Test
    public void aPageMustEndBeforeTheNextBegins() throws Exception {
        MemoryStream out = new MemoryStream();
        PdfDocument document = new PdfDocument(out, options());
        try {
            // Only one page may be open at a time. endPage with none open and a second beginPage
            // both throw IllegalStateException, and the document stays usable afterwards.
            document.endPage();
            fail("no page begun");
        } catch (IllegalStateException expected) {
        }
        document.beginPage(PackedPoints.packFloats(200f, 100f));
        try {
            document.beginPage(PackedPoints.packFloats(200f, 100f));
            fail("page still open");
        } catch (IllegalStateException expected) {
        }
        document.endPage();
        // Each page takes its own size, so the second is 300 points wide.
        document.beginPage(PackedPoints.packFloats(300f, 100f));
        document.endPage();
        document.close();
        try (PDDocument doc = Loader.loadPDF(out.toArray())) {
            assertEquals(2, doc.getNumberOfPages());
            assertEquals(300f, doc.getPage(1).getMediaBox().getWidth(), 0f);
        }
    }

    /**
     * Returns group 1 of the first match, failing the test with the regex as the message when
     * nothing matches.
     */
    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex, m.find());
        return m.group(1);
    }
}
