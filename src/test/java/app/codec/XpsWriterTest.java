package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XPS output: the FixedDocument markup written while a page tree is walked ({@link StreamHandler},
 * {@link FixedDocumentWriter}, {@link PageWriter}, {@link BrushWriter}), and a page written into an
 * XPS package ({@link ResourcePart}, {@link ZipPackage}) with its obfuscated font part.
 */
public class XpsWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Packs an x, y pair into one long, the point form that ClipNode, TextNode and the other nodes
     * take.
     */
    private static long pt(float x, float y) {
        return PointPacking.packFloats(x, y);
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getElementsByTagNameNS lookups with a "*"
        // namespace.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /**
     * Asserts that exactly one element with that local name exists in any namespace, and returns
     * it.
     */
    private static Element only(Document doc, String tag) {
        NodeList list = doc.getElementsByTagNameNS("*", tag);
        assertEquals(tag, 1, list.getLength());
        return (Element) list.item(0);
    }

    @Test
    public void pageTreeBecomesAFixedDocument() throws Exception {
        PageDimension page = new PageDimension(200f, 100f);
        StyledNode group = new StyledNode();
        // The group's translation by (5, 5) stays on its Canvas as RenderTransform; the paths keep
        // their own coordinates.
        group.setTransform(new AffineMatrix(1f, 0f, 0f, 1f, 5f, 5f));
        ClipNode triangle = ClipNode.fromLongArray(new long[] {pt(10, 20), pt(60, 20), pt(35, 70)}, false, true);
        triangle.setPaint(new ColorSource(RgbColor.RED));
        group.append(triangle);
        ClipNode line = ClipNode.fromLongArray(new long[] {pt(0, 0), pt(50, 0)}, false, false);
        line.setStroke(new StrokeStyle(RgbColor.BLUE, 2f));
        group.append(line);
        page.append(group);

        MemoryStream out = new MemoryStream();
        StreamHandler handler = new StreamHandler(out, new NamedItem(null));
        page.apply(handler);
        // The output is parsed only after apply has walked the tree and drain has run.
        handler.drain();

        Document doc = parse(out.toByteArray());
        Element root = doc.getDocumentElement();
        assertEquals("FixedDocument", root.getLocalName());
        assertEquals("http://schemas.microsoft.com/winfx/2006/xaml/presentation", root.getNamespaceURI());
        Element fixedPage = only(doc, "FixedPage");
        assertEquals("PageContent", ((Element) fixedPage.getParentNode()).getLocalName());
        // 200 x 100 pt in 1/96 inch
        assertEquals(266.667, Double.parseDouble(fixedPage.getAttribute("Width")), 0.001);
        // Points become 1/96-inch units by multiplying by 96 / 72: 200 × 96 / 72 = 266.667 and 100
        // × 96 / 72 = 133.333.
        assertEquals(133.333, Double.parseDouble(fixedPage.getAttribute("Height")), 0.001);
        NodeList canvases = doc.getElementsByTagNameNS("*", "Canvas");
        assertEquals(2, canvases.getLength());   // the page's and the group's
        Element inner = (Element) canvases.item(1);
        // The six matrix values are written in the order they were given to AffineMatrix.
        assertEquals("1,0,0,1,5,5", inner.getAttribute("RenderTransform"));
        NodeList paths = inner.getElementsByTagNameNS("*", "Path");
        assertEquals(2, paths.getLength());
        Element filled = (Element) paths.item(0);
        // The filled triangle is closed with Z, and its fill is a SolidColorBrush inside
        // Path.Fill.
        assertEquals("M10,20 L60,20 L35,70 Z", filled.getAttribute("Data").trim());
        Element brush = (Element) filled.getElementsByTagNameNS("*", "SolidColorBrush").item(0);
        assertEquals("Path.Fill", ((Element) brush.getParentNode()).getLocalName());
        // Colors are written as #AARRGGBB; upper-casing makes the check ignore case.
        assertEquals("#FFFF0000", brush.getAttribute("Color").toUpperCase());
        Element stroked = (Element) paths.item(1);
        // The stroke width 2f is written without a fraction.
        assertEquals("2", stroked.getAttribute("StrokeThickness"));
        assertEquals("#FF0000FF", ((Element) stroked.getElementsByTagNameNS("*", "SolidColorBrush").item(0)).getAttribute("Color").toUpperCase());
    }

    @Test
    public void pageAndObfuscatedFontGoIntoAnXpsPackage() throws Exception {
        ZipPackage zip = new ZipPackage();
        ResourcePart resources = new ResourcePart(zip, 95, NullLogger.INSTANCE, false);
        // The page is created before its part is fetched; the PageWriter then writes into that
        // part's source.
        resources.createPage(1);
        ContentStreamWriter2 xml = new ContentStreamWriter2(resources.getPagePart().getSource());
        PageWriter page = new PageWriter(resources, xml);
        page.writePage(1, 200f, 100f);
        ClipNode triangle = ClipNode.fromLongArray(new long[] {pt(10, 20), pt(60, 20), pt(35, 70)}, false, true);
        triangle.setPaint(new ColorSource(RgbColor.RED));
        page.writePath(triangle);
        // The pending path element is ended before the picture is written.
        page.endPendingElement();
        page.writeBrushPath(new ResourceNode(pt(100, 10), pt(40, 20), SvgPageWriterTest.png(4, 2)));
        page.writeGlyphs(new TextNode(SvgPageWriterTest.liberationSans(12f), new ColorSource(RgbColor.BLACK), pt(15, 90), "Hi"));
        Font script;
        try (InputStream in = getClass().getResourceAsStream("/fonts/DancingScript-Regular.ttf")) {
            // The second font is loaded from the test resources through TrueTypeSubsetter2, so the
            // page uses two different fonts.
            script = new Font(12f, 0, new TrueTypeSubsetter2().readFontBytes(in.readAllBytes(), null));
        }
        page.writeGlyphs(new TextNode(script, new ColorSource(RgbColor.BLACK), pt(15, 60), "Ho"));
        page.endPage();
        // Resources are written after the page ends; then the metadata parts are removed and the
        // package is written to out.
        resources.writeResources();
        zip.removeMetadataParts();
        MemoryStream out = new MemoryStream();
        zip.loadContent(out);

        // Entries are keyed by their zip names, which lack the leading slash that the markup URIs
        // carry; hence the substring(1) calls below.
        TreeMap<String, byte[]> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                entries.put(entry.getName(), in.readAllBytes());
            }
        }
        Document fpage = parse(entries.get("Documents/1/Pages/1.fpage"));
        Element root = fpage.getDocumentElement();
        assertEquals("FixedPage", root.getLocalName());
        assertEquals("http://schemas.microsoft.com/xps/2005/06", root.getNamespaceURI());
        assertEquals("M10,20 L60,20 L35,70 Z", ((Element) fpage.getElementsByTagNameNS("*", "Path").item(0)).getAttribute("Data").trim());
        // the picture fills its box through an ImageBrush over its own image part
        String imageUri = only(fpage, "ImageBrush").getAttribute("ImageSource");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(entries.get(imageUri.substring(1))));
        assertEquals(4, image.getWidth());
        NodeList glyphs = fpage.getElementsByTagNameNS("*", "Glyphs");
        assertEquals("Hi", ((Element) glyphs.item(0)).getAttribute("UnicodeString"));
        String rels = new String(entries.get("Documents/1/Pages/_rels/1.fpage.rels"), "UTF-8");
        // The page's relationships part names the image part's file name.
        assertTrue(rels, rels.contains(imageUri.substring(imageUri.lastIndexOf('/') + 1)));
        assertTrue(new String(entries.get("[Content_Types].xml"), "UTF-8").contains("application/vnd.ms-package.obfuscated-opentype"));
        String[] fontUris = new String[2];
        for (int f = 0; f < 2; f++) {
            String fontUri = ((Element) glyphs.item(f)).getAttribute("FontUri");
            assertTrue(fontUri, fontUri.matches("/Resources/[0-9a-fA-F-]{36}\\.odttf"));
            // the page names its fonts as required resources
            assertTrue(rels, rels.contains(fontUri.substring(fontUri.lastIndexOf('/') + 1)));
            // de-obfuscate as XPS readers do: the first 32 bytes XOR the GUID's bytes, last byte first
            byte[] font = entries.get(fontUri.substring(1));
            assertNotNull(font);
            // Characters 11 to 46 are the 36-character GUID after "/Resources/". Without hyphens
            // they give 32 hex digits, read in order as 16 key bytes.
            String guid = fontUri.substring(11, 47).replace("-", "");
            byte[] key = new byte[16];
            for (int i = 0; i < 16; i++) {
                key[i] = (byte) Integer.parseInt(guid.substring(i * 2, i * 2 + 2), 16);
            }
            // For example, byte 0 is XORed with key[15], byte 15 with key[0], and byte 16 with
            // key[15] again.
            for (int i = 0; i < 32; i++) {
                font[i] ^= key[15 - i % 16];
            }
            TrueTypeFont ttf = new TTFParser().parse(new RandomAccessReadBuffer(font));
            // A parse that finds a glyph for 'H' shows the first 32 bytes were restored.
            assertTrue(ttf.getUnicodeCmapLookup().getGlyphId('H') > 0);
            fontUris[f] = fontUri;
        }
        // each font has its own part (and key)
        assertTrue(fontUris[0] + " " + fontUris[1], !fontUris[0].equals(fontUris[1]));
    }

    @Test
    public void fixedDocumentFontsGoToTheResourceFolderAndNeedOne() throws Exception {
        PageDimension page = new PageDimension(200f, 100f);
        page.append(new TextNode(SvgPageWriterTest.liberationSans(12f), new ColorSource(RgbColor.BLACK), pt(15, 90), "Hi"));
        NamedItem options = new NamedItem(null);
        // Without a resource folder, applying the page still succeeds, but drain throws with a
        // message naming ResourceFolder.
        StreamHandler noFolder = new StreamHandler(new MemoryStream(), options);
        page.apply(noFolder);
        try {
            noFolder.drain();
            fail("no resource folder");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("ResourceFolder"));
        }

        File folder = tmp.newFolder("res");
        // The same options object, now with a folder, is used with a fresh handler over the same
        // page.
        options.setResourceFolder(folder.getPath());
        MemoryStream out = new MemoryStream();
        StreamHandler handler = new StreamHandler(out, options);
        page.apply(handler);
        handler.drain();

        Element glyphs = only(parse(out.toByteArray()), "Glyphs");
        assertEquals("Hi", glyphs.getAttribute("UnicodeString"));
        assertTrue(glyphs.getAttribute("FontUri"), glyphs.getAttribute("FontUri").matches("[0-9a-f-]{36}\\.ttf"));
        // the font file, saved under that name, is the font (not obfuscated here)
        TrueTypeFont ttf = new TTFParser().parse(new RandomAccessReadBuffer(
                Files.readAllBytes(new File(folder, glyphs.getAttribute("FontUri")).toPath())));
        int h = ttf.getUnicodeCmapLookup().getGlyphId('H');
        assertTrue(h > 0);
        // each character's glyph index and advance in hundredths of the em, as the source font has them
        TrueTypeFont source;
        try (InputStream in = getClass().getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            source = new TTFParser().parse(new RandomAccessReadBuffer(in));
        }
        int sourceH = source.getUnicodeCmapLookup().getGlyphId('H');
        String first = glyphs.getAttribute("Indices").split(";")[0];
        assertEquals(String.valueOf(sourceH), first.split(",")[0]);
        // Advances are written as source units × 100 / 2048, so an advance of 1024 units would be
        // written as 50.
        assertEquals(source.getAdvanceWidth(sourceH) * 100.0 / 2048, Double.parseDouble(first.split(",")[1]), 0.001);
    }

    @Test
    public void linksPointAtTheirBookmarks() throws Exception {
        PageDimension page = new PageDimension(200f, 100f);
        // A NamedObject at (0, 10) marks the place. The first group links to it with "#" and its
        // name; the second links to an outside address.
        page.append(new NamedObject(pt(0, 10), "Chapter one"));
        StyledNode internal = new StyledNode();
        internal.setLink(new PdfNameEntry(new Bounds(0f, 0f, 50f, 50f), "#Chapter one", null));
        internal.append(ClipNode.fromRect(new Bounds(0f, 0f, 50f, 50f)));
        page.append(internal);
        StyledNode external = new StyledNode();
        external.setLink(new PdfNameEntry(new Bounds(0f, 0f, 50f, 50f), "http://example.com/", null));
        page.append(external);

        MemoryStream out = new MemoryStream();
        StreamHandler handler = new StreamHandler(out, new NamedItem(null));
        page.apply(handler);
        handler.drain();

        Document doc = parse(out.toByteArray());
        NodeList canvases = doc.getElementsByTagNameNS("*", "Canvas");
        // Canvas 0 is the page's own, so the two link groups are canvases 1 and 2, in the order
        // they were appended.
        String link = ((Element) canvases.item(1)).getAttribute("FixedPage.NavigateUri");
        assertTrue(link, link.startsWith("#"));
        // the bookmark is a named, empty path the link names
        Element target = (Element) doc.getElementsByTagNameNS("*", "Path").item(0);
        // The link's target is whatever Name the path was given; only the match after "#" is
        // checked, not the form of the name.
        assertEquals(link.substring(1), target.getAttribute("Name"));
        assertEquals("M 0,10", target.getAttribute("Data"));
        // An outside address is passed through unchanged.
        assertEquals("http://example.com/", ((Element) canvases.item(2)).getAttribute("FixedPage.NavigateUri"));
    }
}
