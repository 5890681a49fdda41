/*
 * Runs a page tree through Rasterizer and parses its XHTML output as XML to check its structure.
 * The page holds a red rectangle, a blue triangle, text, a PNG picture, a named destination and a
 * link to it. One test embeds everything inline. The other moves CSS, SVG and fonts into files and
 * checks that a resource folder is required for that. Each run needs openDocument, accept and
 * closeDocument in that order, with the output read only after closing.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * HTML output with CSS: a page tree handed to the HTML handler ({@link Rasterizer}); simple
 * rectangles become styled divs, other shapes inline SVG, text spans, fonts @font-face rules.
 */
public class HtmlPageWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static long pt(float x, float y) {
        return PointPacking.packFloats(x, y);
    }

    private static PageDimension page() throws Exception {
        PageDimension page = new PageDimension(200f, 100f);
        // Traced from the expected img box below: Bounds takes x, y, width, height, so this
        // rectangle's top-left corner is at 10, 20.
        ClipNode rect = ClipNode.fromRect(new Bounds(10f, 20f, 30f, 40f));
        rect.setPaint(new ColorSource(RgbColor.RED));
        page.append(rect);
        // Three points; the false and true flags are passed as they stand and produce the single
        // SVG path starting at 50,20 that the first test expects.
        ClipNode triangle = ClipNode.fromLongArray(new long[] {pt(50, 20), pt(90, 20), pt(70, 60)}, false, true);
        triangle.setPaint(new ColorSource(RgbColor.BLUE));
        page.append(triangle);
        page.append(new TextNode(SvgPageWriterTest.liberationSans(14f), new ColorSource(RgbColor.BLACK), pt(15, 90), "Hello"));
        // The first point is the picture's position and the second its size, which the expected
        // img style gives as 100, 10 and 40 by 20.
        page.append(new ResourceNode(pt(100, 10), pt(40, 20), SvgPageWriterTest.png(4, 2)));
        // The named destination that the link's "#Chapter one" target refers to.
        page.append(new NamedObject(pt(0, 10), "Chapter one"));
        StyledNode link = new StyledNode();
        // The link wraps its own text, so the page ends up with two spans.
        link.setLink(new PdfNameEntry(new Bounds(0f, 0f, 50f, 50f), "#Chapter one", null));
        link.append(new TextNode(SvgPageWriterTest.liberationSans(14f), new ColorSource(RgbColor.BLACK), pt(15, 40), "Go"));
        page.append(link);
        return page;
    }

    private static String writeHtml(RenderOptions options) throws Exception {
        MemoryStream out = new MemoryStream();
        Rasterizer handler = new Rasterizer(out, options);
        handler.openDocument();
        handler.accept(page());
        handler.closeDocument();
        // The output is only complete after closeDocument, so it is read from the stream after
        // that call.
        return new String(out.toByteArray(), "UTF-8");
    }

    private static Document parse(String html) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS to find SVG elements by the SVG
        // namespace.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(html.getBytes("UTF-8")));
    }

    /**
     * Finds the first element of that tag whose style contains the given text. Spaces are removed
     * first so the writer's spacing does not matter, and the test fails if nothing matches.
     */
    private static Element byClassAndStyle(Document doc, String tag, String styleText) {
        NodeList list = doc.getElementsByTagNameNS("*", tag);
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            if (e.getAttribute("style").replace(" ", "").contains(styleText)) {
                return e;
            }
        }
        fail(tag + " with " + styleText);
        return null;
    }

    @Test
    public void pageBecomesXhtmlWithDivsInlineSvgTextAndEmbeddedFont() throws Exception {
        RenderOptions options = new RenderOptions(null);
        options.setTitle("Page");
        options.setEmbedFonts(true);   // fonts embedded as data URLs

        String html = writeHtml(options);
        // Any byte-order mark is stripped before checking that the doctype comes first.
        assertTrue(html.replace("\uFEFF", "").startsWith("<!DOCTYPE html>"));
        Document doc = parse(html);

        assertEquals("html", doc.getDocumentElement().getLocalName());
        assertEquals("Page", doc.getElementsByTagNameNS("*", "title").item(0).getTextContent());
        String css = doc.getElementsByTagNameNS("*", "style").item(0).getTextContent();
        assertTrue(css, css.contains(".awpage"));
        // the page div carries the page and div classes
        NodeList divs = doc.getElementsByTagNameNS("*", "div");
        assertEquals("awdiv awpage", ((Element) divs.item(0)).getAttribute("class"));
        // the filled rectangle is a div with a background
        byClassAndStyle(doc, "div", "background-color:#ff0000");
        // the triangle is drawn by an inline SVG path
        NodeList paths = doc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "path");
        assertEquals(1, paths.getLength());
        assertTrue(((Element) paths.item(0)).getAttribute("d").startsWith("M50,20"));
        // the picture is an img at its box, its PNG embedded
        Element img = byClassAndStyle(doc, "img", "left:100pt;top:10pt;width:40pt;height:20pt");
        assertEquals("awimg", img.getAttribute("class"));
        assertTrue(img.getAttribute("src").startsWith("data:image/png;base64,"));
        // a link to a bookmark names the bookmark's anchor
        NodeList anchors = doc.getElementsByTagNameNS("*", "a");
        assertEquals(2, anchors.getLength());
        // The first anchor is the named destination and the second the link, whose href is "#"
        // plus that name.
        assertEquals("#" + ((Element) anchors.item(0)).getAttribute("name"), ((Element) anchors.item(1)).getAttribute("href"));
        // the text is a span in its font's class; the font is an embedded WOFF
        Element span = byClassAndStyle(doc, "span", "font-size:14pt");
        assertEquals("Hello", span.getTextContent());
        assertTrue(css.contains("font-family:'Liberation Sans'"));
        Matcher woff = Pattern.compile("data:application/x-font-woff;base64,([A-Za-z0-9+/=]+)").matcher(css);
        assertTrue(css, woff.find());
        // A WOFF file starts with the signature "wOFF", so the decoded data URL holds a WOFF font.
        assertEquals("wOFF", new String(Base64.getDecoder().decode(woff.group(1)), 0, 4, "ISO-8859-1"));
    }

    @Test
    public void resourcesGoToTheResourceFolderAndNeedOne() throws Exception {
        RenderOptions options = new RenderOptions(null);
        options.setTitle("Page");
        options.setInlineCss(false);  // style sheets as files
        options.setInlineSvg(false);    // SVG as files, referenced by <object>
        // Writing CSS and SVG as files with no folder set must fail with an IllegalStateException
        // naming ResourceFolder.
        try {
            writeHtml(options);
            fail("no resource folder");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("ResourceFolder"));
        }

        File folder = tmp.newFolder("res");
        // The same options are reused, so the only change from the failing run is the folder.
        options.setResourceFolder(folder.getPath());
        Document doc = parse(writeHtml(options));
        NodeList links = doc.getElementsByTagNameNS("*", "link");
        assertEquals(2, links.getLength());   // fontFaces.css and styles.css
        assertTrue(new String(Files.readAllBytes(new File(folder, "styles.css").toPath()), "UTF-8").contains(".awpage"));
        String[] fonts = folder.list((dir, name) -> name.endsWith(".woff"));
        assertEquals(1, fonts.length);
        Element object = (Element) doc.getElementsByTagNameNS("*", "object").item(0);
        assertEquals("image/svg+xml", object.getAttribute("type"));
        // The object's data attribute is resolved by file name inside the folder.
        Document svg = parse(new String(Files.readAllBytes(new File(folder, new File(object.getAttribute("data")).getName()).toPath()), "UTF-8"));
        assertEquals("svg", svg.getDocumentElement().getLocalName());
    }
}
