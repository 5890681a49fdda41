/*
 * Builds page trees of drawing nodes, writes them through DualEngineCipher into a MemoryStream,
 * parses the result as namespace-aware XML and checks the SVG elements and attributes. Writing
 * follows a fixed call order: openDocument once, accept for each page, closeDocument once, and
 * only then is the stream's content parsed. The tests cover fills and text, strokes with caps,
 * joins and dashes, clips and embedded images across stacked pages, and the text output modes.
 * Each point is packed into one long by PointPacking before it reaches a node.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * SVG output: a page tree of the GFX nodes handed to the SVG handler ({@link DualEngineCipher})
 * the way the HTML writer hands its shapes on: openDocument, accept(page), closeDocument.
 */
public class SvgPageWriterTest {

    /**
     * Reads a TrueType font from the classpath through TrueTypeSubsetter2 and wraps it in a Font
     * of the given size. If the resource is missing, getResourceAsStream returns null and
     * readAllBytes throws.
     */
    static Font liberationSans(float size) throws Exception {
        try (InputStream in = SvgPageWriterTest.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            return new Font(size, 0, new TrueTypeSubsetter2().readFontBytes(in.readAllBytes(), null));
        }
    }

    /**
     * Only the top-left pixel is red, and the image test decodes the embedded bytes again to check
     * that pixel and the width.
     */
    static byte[] png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Packs an x, y pair into the long form that the node constructors and ClipNode.fromLongArray
     * take.
     */
    private static long pt(float x, float y) {
        return PointPacking.packFloats(x, y);
    }

    /**
     * Namespace awareness is needed so that getLocalName, getNamespaceURI and the "*" namespace
     * lookups used by the tests work on the parsed tree.
     */
    private static Document writeSvg(ParserOptions options, PageDimension... pages) throws Exception {
        MemoryStream out = new MemoryStream();
        DualEngineCipher handler = new DualEngineCipher(out, options);
        handler.openDocument();
        for (PageDimension page : pages) {
            handler.accept(page);
        }
        handler.closeDocument();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * Fails, with the tag as message, unless exactly one element of that local name exists in any
     * namespace, then returns it.
     */
    private static Element only(Document doc, String tag) {
        NodeList list = doc.getElementsByTagNameNS("*", tag);
        assertEquals(tag, 1, list.getLength());
        return (Element) list.item(0);
    }

    @Test
    public void pageWithAFilledTriangleAndTextBecomesAnSvgDocument() throws Exception {
        PageDimension page = new PageDimension(200f, 100f);
        // With the flags false and true the three points are written as a closed path, as the
        // expected d attribute ending in Z shows.
        ClipNode triangle = ClipNode.fromLongArray(new long[] {pt(10, 20), pt(60, 20), pt(35, 70)}, false, true);
        triangle.setPaint(new ColorSource(RgbColor.RED));
        page.append(triangle);
        page.append(new TextNode(liberationSans(12f), new ColorSource(RgbColor.BLUE), pt(15, 90), "Hi"));

        Document doc = writeSvg(new ParserOptions(null), page);

        Element svg = doc.getDocumentElement();
        assertEquals("svg", svg.getLocalName());
        assertEquals("http://www.w3.org/2000/svg", svg.getNamespaceURI());
        // 200 x 100 pt at 96 dpi
        assertEquals("267", svg.getAttribute("width"));
        // 100 pt × 96 / 72 = 133.33, which rounds to 133.
        assertEquals("133", svg.getAttribute("height"));
        Element path = only(doc, "path");
        // Path coordinates keep the page values and the order in which the points were given.
        assertEquals("M10,20 L60,20 L35,70 Z", path.getAttribute("d").trim());
        assertEquals("#ff0000", path.getAttribute("fill").toLowerCase());
        Element tspan = only(doc, "tspan");
        assertEquals("Hi", tspan.getTextContent());
        // The text goes into a tspan that carries the font's family name, its fill and the anchor
        // point 15, 90 taken from the packed position.
        assertEquals("Liberation Sans", tspan.getAttribute("font-family"));
        assertEquals("15", tspan.getAttribute("x"));
        assertEquals("90", tspan.getAttribute("y"));
        assertEquals("#0000ff", tspan.getAttribute("fill").toLowerCase());
    }

    @Test
    public void strokesClipsAndStackedPagesFollowTheirRules() throws Exception {
        StrokeStyle stroke = new StrokeStyle(RgbColor.BLUE, 2f);
        stroke.setLinePosition(2);   // round start cap
        stroke.setLineCapHint(1);    // bevel join
        stroke.setCustomDashes(new float[] {3f, 1f});
        ClipNode line = ClipNode.fromLongArray(new long[] {pt(0, 0), pt(50, 0)}, false, false);
        line.setStroke(stroke);
        StyledNode group = new StyledNode();
        ClipNode clip = ClipNode.fromRect(new Bounds(0f, 0f, 30f, 30f));
        clip.setFlags(1);   // the readers' fill-mode code; writers only clip with non-zero codes
        group.setClip(clip);
        group.append(line);
        PageDimension first = new PageDimension(200f, 100f);
        first.append(group);
        PageDimension second = new PageDimension(100f, 50f);
        second.append(new ResourceNode(pt(5, 5), pt(40, 20), png(4, 2)));

        Document doc = writeSvg(new ParserOptions(null), first, second);

        // The stroked line is taken as the last path element, so any path written earlier, such as
        // one inside the clip definition, does not get in the way.
        Element path = (Element) doc.getElementsByTagNameNS("*", "path").item(doc.getElementsByTagNameNS("*", "path").getLength() - 1);
        assertEquals("M0,0 L50,0", path.getAttribute("d").trim());
        assertEquals("2", path.getAttribute("stroke-width"));
        assertEquals("round", path.getAttribute("stroke-linecap"));
        assertEquals("bevel", path.getAttribute("stroke-linejoin"));
        // dash lengths are relative to the stroke width
        assertEquals("6 2", path.getAttribute("stroke-dasharray"));
        // An open stroked line gets no fill.
        assertEquals("none", path.getAttribute("fill"));
        // the group's clip is defined once in defs and referenced by id
        Element clipPath = only(doc, "clipPath");
        String clipUrl = "url(#" + clipPath.getAttribute("id") + ")";
        boolean referenced = false;
        NodeList groups = doc.getElementsByTagNameNS("*", "g");
        // Any g element may carry the reference; the test only needs one of them to.
        for (int i = 0; i < groups.getLength(); i++) {
            referenced |= clipUrl.equals(((Element) groups.item(i)).getAttribute("clip-path"));
        }
        assertTrue(referenced);
        // the picture is defined once as an embedded PNG and drawn by reference, scaled to its box
        Element image = only(doc, "image");
        Element use = only(doc, "use");
        // The use element points at the image through its id.
        assertEquals("#" + image.getAttribute("id"), use.getAttribute("xlink:href"));
        // The use width equals the x of the second packed point given to ResourceNode.
        assertEquals("40", use.getAttribute("width"));
        String href = image.getAttribute("xlink:href");
        assertTrue(href, href.startsWith("data:image/png;base64,"));
        // The prefix "data:image/png;base64," is 22 characters long, so substring(22) leaves only
        // the Base64 payload, which decodes back to the 4 × 2 picture.
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(href.substring(22))));
        assertEquals(4, decoded.getWidth());
        assertEquals(0xff0000, decoded.getRGB(0, 0) & 0xffffff);
        // pages are stacked: heights in pixels plus one 10 pt gap, the width is the widest page
        Element svg = doc.getDocumentElement();
        assertEquals("267", svg.getAttribute("width"));
        // The first page is 133 px high and the second 50 × 96 / 72 = 66.67, so 67. The 10 pt gap
        // is 13.33, so 13, giving 213 in total. The width stays 267 because the 100 pt second page
        // is narrower.
        assertEquals(String.valueOf(133 + 67 + 13), svg.getAttribute("height"));
    }

    @Test
    public void textCanBeWrittenAsSvgFontsOrGlyphOutlines() throws Exception {
        // the advance of 'H' in SVG font units (20480 to the em; the font has 2048)
        TrueTypeFont ttf;
        try (InputStream in = SvgPageWriterTest.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            ttf = new TTFParser().parse(new RandomAccessReadBuffer(in));
        }
        // The expected advance is read straight from the font file with a separate parser, so it
        // does not depend on the code under test.
        String advanceH = String.valueOf(ttf.getAdvanceWidth(ttf.getUnicodeCmapLookup().getGlyphId('H')) * 10);
        // Each document is stored at the index of its mode; slot 1 stays null because only modes 0
        // and 2 run.
        Document[] docs = new Document[3];
        for (int mode : new int[] {0, 2}) {
            PageDimension page = new PageDimension(200f, 100f);
            page.append(new TextNode(liberationSans(12f), new ColorSource(RgbColor.BLUE), pt(15, 90), "Hi"));
            ParserOptions options = new ParserOptions(null);
            // Apart from the text mode, the page and options are built the same way in both
            // passes.
            options.setTextMode(mode);
            docs[mode] = writeSvg(options, page);
        }

        // mode 0: an SVG font in defs whose glyphs carry the outlines and advances; the text stays text
        Element font = only(docs[0], "font");
        assertEquals("Liberation Sans", only(docs[0], "font-face").getAttribute("font-family"));
        assertEquals("20480", only(docs[0], "font-face").getAttribute("units-per-em"));
        NodeList glyphs = font.getElementsByTagNameNS("*", "glyph");
        // The first glyph is expected to be H, the first character of the text.
        Element h = (Element) glyphs.item(0);
        assertEquals("H", h.getAttribute("unicode"));
        assertEquals(advanceH, h.getAttribute("horiz-adv-x"));
        assertTrue(h.getAttribute("d").startsWith("M"));
        assertEquals("Hi", only(docs[0], "tspan").getTextContent());

        // mode 2: one outline path per character in defs, the text drawn by references, each at the
        // advance of those before it
        NodeList uses = docs[2].getElementsByTagNameNS("*", "use");
        assertEquals(2, uses.getLength());
        String hRef = ((Element) uses.item(0)).getAttribute("xlink:href");
        // Only the ending of the first reference is checked; the loop below then looks for a path
        // whose id matches it exactly.
        assertTrue(hRef, hRef.endsWith("c72"));
        // The second character is placed at x equal to the advance of H, the one character before
        // it.
        assertEquals(advanceH, ((Element) uses.item(1)).getAttribute("x"));
        boolean defined = false;
        NodeList paths = docs[2].getElementsByTagNameNS("*", "path");
        for (int i = 0; i < paths.getLength(); i++) {
            defined |= ("#" + ((Element) paths.item(i)).getAttribute("id")).equals(hRef);
        }
        assertTrue(defined);
        // In mode 2 no text element is written at all.
        assertEquals(0, docs[2].getElementsByTagNameNS("*", "text").getLength());
    }
}
