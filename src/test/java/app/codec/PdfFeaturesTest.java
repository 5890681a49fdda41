/*
 * Writes small documents through PdfPageWriter2, or PdfDocument directly, using the options and
 * helpers of PdfDocumentTest, and reads them back with PDFBox. The checks cover form fields and
 * their widget positions, fill alpha under a translucent stroke, link actions, catalog entries and
 * XMP, and the structure tree over marked content. They also cover the info dictionary, content
 * stream filters, font embedding and multi-stop gradients. Pixel checks go through assertNear,
 * which lets each colour channel differ by up to 24.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDMarkedContentReference;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDObjectReference;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureElement;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * Jobs of the PDF writer beyond plain drawing: text field appearances, tagged structure,
 * script links and the catalog's metadata entries, each written through PdfPageWriter2 and
 * opened with PDFBox (the page helpers are PdfDocumentTest's).
 */
public class PdfFeaturesTest {

    static ClipNode box(Brush paint) {
        // Box at x 20..120, y 20..80 on the 200 x 100 page.
        ClipNode node = ClipNode.fromRect(new Bounds(20f, 20f, 100f, 60f));
        node.setPaint(paint);
        return node;
    }

    @Test
    public void textFieldAppearanceShowsItsValueAndRichFieldsKeepTheirLines() throws Exception {
        LayoutElement single = new LayoutElement("Name", new Bounds(10f, 10f, 100f, 20f), new Font(10f, 0, PdfDocumentTest.liberationSans()),
                10f, 12f, "Ann", RgbColor.BLACK, 8);
        // Its value "one\ntwo" spans two lines, and the assertions below show this node becomes a
        // multiline rich text field named Notes.
        TextNode2 notes = new TextNode2("Notes", new Bounds(10f, 50f, 150f, 40f), "", "one\ntwo", RgbColor.BLUE, 0);
        byte[] pdf = PdfDocumentTest.write(PdfDocumentTest.options(), single, notes);

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            PDTextField name = (PDTextField) form.getField("Name");
            // The single-line node keeps the multiline flag off.
            assertFalse(name.isMultiline());
            // the appearances take their font from the form's own resources.
            PDResources own = form.getDefaultResources();
            assertNotNull(own.getFont(own.getFontNames().iterator().next()));
            PDTextField text = (PDTextField) form.getField("Notes");
            assertEquals("one\ntwo", text.getValue());
            assertTrue(text.isMultiline());
            assertTrue(text.isRichText());
            // flattened, each appearance shows its value, the rich one line by line.
            form.flatten();
            // Flattening turns the appearances into page content, so the stripper reads Ann first,
            // then the two lines in order.
            assertEquals("Ann\none\ntwo", new PDFTextStripper().getText(doc).trim());
        }
    }

    @Test
    public void formWidgetsSitWhereTheirNodesAreOnThePage() throws Exception {
        Font font = new Font(10f, 0, PdfDocumentTest.liberationSans());
        LayoutElement text = new LayoutElement("Name", new Bounds(10f, 10f, 100f, 20f), font, 10f, 12f, "Ann",
                RgbColor.BLACK, 0);
        LongNode box = new LongNode(new Bounds(150f, 10f, 12f, 12f), "Agree", RgbColor.BLACK, RgbColor.WHITE, 0L);
        ContentStream combo = new ContentStream(new Bounds(10f, 60f, 80f, 14f), "Colour",
                new ArrayList<>(Arrays.asList("Red", "Green")), 1, RgbColor.BLACK, RgbColor.WHITE, font, 0L, false);

        try (PDDocument doc = Loader.loadPDF(PdfDocumentTest.write(PdfDocumentTest.options(), text, box, combo))) {
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            // nodes measure down from the top of the 100 point page, /Rect up from its bottom.
            PDRectangle name = form.getField("Name").getWidgets().get(0).getRectangle();
            // Name spans y 10..30 from the top, which is 100 − 30 = 70 to 100 − 10 = 90 from the
            // bottom. The widget reaches 1.75 points beyond both edges.
            assertEquals(70f - 1.75f, name.getLowerLeftY(), 0.01f);
            assertEquals(90f + 1.75f, name.getUpperRightY(), 0.01f);
            PDRectangle agree = form.getField("Agree").getWidgets().get(0).getRectangle();
            // Agree spans y 10..22, so its bottom is 100 − 22 = 78. x is not flipped and stays
            // 150.
            assertEquals(78f, agree.getLowerLeftY(), 0.01f);
            assertEquals(150f, agree.getLowerLeftX(), 0.01f);
            // Colour's top edge is y 60, so 100 − 60 = 40.
            assertEquals(40f, form.getField("Colour").getWidgets().get(0).getRectangle().getUpperRightY(), 0.01f);
        }
    }

    @Test
    public void aTranslucentFillKeepsItsAlphaUnderATranslucentStroke() throws Exception {
        // The stroke 0x400000FF is blue at alpha 0x40 ≈ 0.25, 10 points wide; the fill 0x80FF0000
        // is red at alpha 0x80 ≈ 0.5.
        ClipNode both = ClipNode.fromRectWithStroke(new Bounds(20f, 20f, 100f, 60f), new StrokeStyle(new RgbColor(0x400000FF), 10f));
        both.setPaint(new ColorSource(new RgbColor(0x80FF0000)));
        try (PDDocument doc = Loader.loadPDF(PdfDocumentTest.write(PdfDocumentTest.options(), both))) {
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            // half red over white inside; the quarter blue border over it at the edge.
            assertNear(0xFFFF7F7F, page.getRGB(70, 50));
            // At x 22 the stroke, centred on x 20, lies over the fill: 0.75 × (FF, 7F, 7F) + 0.25
            // × (00, 00, FF) ≈ (BF, 5F, 9F).
            assertNear(0xFFBF5F9F, page.getRGB(22, 50));
        }
    }

    @Test
    public void scriptModeLinksLaunchTheirUrlWithoutABorder() throws Exception {
        PdfWriterOptions options = PdfDocumentTest.options();
        options.setScriptMode(true);
        StyledNode link = new StyledNode();
        link.setLink(new PdfNameEntry(new Bounds(10f, 10f, 50f, 10f), "https://example.org/a", null));
        byte[] pdf = PdfDocumentTest.write(options, link);

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDAnnotationLink annotation = (PDAnnotationLink) doc.getPage(0).getAnnotations().get(0);
            PDActionJavaScript script = (PDActionJavaScript) annotation.getAction();
            assertEquals("app.launchURL(\"https://example.org/a\", true);", script.getAction());
            // A zero border width means no rectangle is drawn around the link area.
            assertEquals(0f, annotation.getBorderStyle().getWidth(), 0f);
        }
    }

    @Test
    public void catalogCarriesLanguageViewerPreferencesAndArchiveMetadata() throws Exception {
        PdfWriterOptions options = PdfDocumentTest.options();
        options.setPdfA(true);
        options.setPdfALevel(2);
        options.setUnicodeStrings(true);
        MemoryStream out = new MemoryStream();
        // PdfDocument is used directly so that setInfo and setLanguage run before the first page.
        PdfDocument document = new PdfDocument(out, options);
        NodeProperties info = new NodeProperties();
        info.setDocumentTitle("Minutes");
        document.setInfo(info);
        document.setLanguage("en-GB");
        document.beginPage(PackedPoints.packFloats(200f, 100f));
        document.endPage();
        document.close();

        try (PDDocument doc = Loader.loadPDF(out.toArray())) {
            PDDocumentCatalog catalog = doc.getDocumentCatalog();
            assertEquals("en-GB", catalog.getLanguage());
            assertTrue(catalog.getViewerPreferences().displayDocTitle());
            // page layout 1 asks for the outline panel, dropped while there are no outlines.
            assertNull(catalog.getCOSObject().getItem(COSName.PAGE_MODE));
            PDMetadata metadata = catalog.getMetadata();
            String xmp = new String(metadata.toByteArray(), StandardCharsets.UTF_8);
            // level 2 is conformance B; the title goes into Dublin Core.
            assertTrue(xmp, xmp.contains("<pdfaid:conformance>B<") && xmp.contains(">Minutes</rdf:li>"));
        }

        // Without PDF/A, version 2 output still carries an XMP metadata stream, and page mode 3 is
        // written as /FullScreen.
        PdfWriterOptions version2 = PdfDocumentTest.options();
        version2.setPdfVersion(2);
        version2.setPageMode(3);
        // No nodes are given, so this is a blank 200 x 100 page.
        try (PDDocument doc = Loader.loadPDF(PdfDocumentTest.write(version2))) {
            PDDocumentCatalog catalog = doc.getDocumentCatalog();
            assertNotNull(catalog.getMetadata());
            assertEquals("FullScreen", catalog.getCOSObject().getNameAsString(COSName.PAGE_MODE));
        }
    }
    @Test
    public void taggedDocumentWritesAStructureTreeOverMarkedContent() throws Exception {
        // The structure tree is a Part holding an H1 (IntValue), a Figure with alternate text
        // (IndexedName) and a Link (ElementNode). The numbers 1, 2 and 5 under them match the
        // numbers given to the page nodes below.
        ScopedElementWriter part = new ScopedElementWriter();
        IntValue heading = new IntValue(0);
        heading.appendChild(new ValueNode(1));
        IndexedName figure = new IndexedName(0, "A red box");
        figure.appendChild(new ValueNode(2));
        ElementNode link = new ElementNode();
        link.getChildren().add(5);
        part.appendChild(heading);
        part.appendChild(figure);
        part.appendChild(link);
        // Page-side tagged groups: the text carries language de and number 1, and the red box has
        // an empty language and number 2.
        IndexedName2 title = new IndexedName2("de", 1);
        title.appendAll(new ShapeNode[] {new TextNode(new Font(12f, 0, PdfDocumentTest.liberationSans()), new ColorSource(RgbColor.BLACK),
                PointPacking.packFloats(10f, 20f), "Title")});
        IndexedName2 picture = new IndexedName2("", 2);
        picture.appendAll(new ShapeNode[] {box(new ColorSource(RgbColor.RED))});
        StyledNode linked = new StyledNode();
        PdfNameEntry target = new PdfNameEntry(new Bounds(10f, 85f, 50f, 10f), "https://example.org", null);
        // Index 5 matches the ElementNode's child 5 in the tree.
        target.setIndex(5);
        linked.setLink(target);

        MemoryStream out = new MemoryStream();
        PdfPageWriter2 writer = new PdfPageWriter2(out, PdfDocumentTest.options());
        // The tree goes on the context before the page is applied.
        writer.getContext().setDocumentTree(part);
        PageDimension page = new PageDimension(200f, 100f);
        page.appendAll(new ShapeNode[] {title, picture, linked});
        page.apply(writer);
        writer.finish();

        try (PDDocument doc = Loader.loadPDF(out.toArray())) {
            PDDocumentCatalog catalog = doc.getDocumentCatalog();
            assertTrue(catalog.getMarkInfo().isMarked());
            PDStructureTreeRoot root = catalog.getStructureTreeRoot();
            PDStructureElement sect = (PDStructureElement) root.getKids().get(0);
            assertEquals("Part", sect.getStructureType());
            PDStructureElement h1 = (PDStructureElement) sect.getKids().get(0);
            assertEquals("H1", h1.getStructureType());
            PDMarkedContentReference mcr = (PDMarkedContentReference) h1.getKids().get(0);
            // Marked content ids follow drawing order here: the title's content is 0 and the box's
            // is 1.
            assertEquals(0, mcr.getMCID());
            assertEquals(doc.getPage(0).getCOSObject(), mcr.getPage().getCOSObject());
            PDStructureElement fig = (PDStructureElement) sect.getKids().get(1);
            assertEquals("Figure", fig.getStructureType());
            assertEquals("A red box", fig.getAlternateDescription());
            assertEquals(1, ((PDMarkedContentReference) fig.getKids().get(0)).getMCID());
            // The page's /StructParents 0 is its key in the parent tree.
            assertEquals(0, doc.getPage(0).getStructParents());
            // the parent tree maps the page's marked content ids back to their elements.
            COSArray parents = (COSArray) ((COSObjectable) root.getParentTree().getValue(0)).getCOSObject();
            assertEquals(h1.getCOSObject(), parents.getObject(0));
            assertEquals(fig.getCOSObject(), parents.getObject(1));
            // the link annotation is a Link element's object reference, found again by its /StructParent.
            PDStructureElement linkElement = (PDStructureElement) sect.getKids().get(2);
            assertEquals("Link", linkElement.getStructureType());
            PDAnnotation annotation = doc.getPage(0).getAnnotations().get(0);
            assertEquals(annotation.getCOSObject(), ((PDObjectReference) linkElement.getKids().get(0)).getReferencedObject().getCOSObject());
            // The annotation's /StructParent 1 is the next parent tree key after the page's 0, and
            // it maps directly to the Link element.
            assertEquals(1, annotation.getStructParent());
            assertEquals(linkElement.getCOSObject(), ((COSObjectable) root.getParentTree().getValue(1)).getCOSObject());
            // The decoded content is read as Latin-1 so each byte becomes one char for the regex
            // below. (?s) lets .* cross line breaks, /Lang and /MCID may come in either order, and
            // the box's list has no /Lang because its language is empty.
            String content = new String(doc.getPage(0).getContents().readAllBytes(), StandardCharsets.ISO_8859_1);
            // each tagged node's content is bracketed by BDC/EMC with its MCID, the text with its language.
            assertTrue(content, content.matches("(?s).*/P <<(/Lang \\(de\\) /MCID 0|/MCID 0 /Lang \\(de\\)) >> BDC BT .* EMC /P <</MCID 1 >> BDC .* EMC.*"));
        }
    }

    @Test
    public void infoDictionaryCarriesDatesAndCustomPropertiesInModeOne() throws Exception {
        NodeProperties info = new NodeProperties();
        info.setCreationDate(new DateTimeValue(2026, 1, 2, 3, 4, 5));
        info.setCreator("Report tool");
        info.setKeywords("alpha beta");
        info.getAttributes().put("Project", "Apollo");
        // A Title attribute does not set the info title: getTitle stays null below.
        info.getAttributes().put("Title", "not a custom name");
        PdfWriterOptions options = PdfDocumentTest.options();
        // Mode 1 copies the attribute map into the info dictionary as custom entries, while the
        // second run with default options leaves Project out.
        options.setCustomPropertiesMode(1);
        try (PDDocument doc = Loader.loadPDF(document(options, info))) {
            PDDocumentInformation written = doc.getDocumentInformation();
            assertEquals("Apollo", written.getCustomMetadataValue("Project"));
            assertNull(written.getTitle());
            assertEquals("Report tool", written.getCreator());
            assertEquals("alpha beta", written.getKeywords());
            Calendar created = written.getCreationDate();
            assertEquals(2026, created.get(Calendar.YEAR));
            // Calendar months count from 0, so the month value 1 given above reads back as
            // JANUARY.
            assertEquals(Calendar.JANUARY, created.get(Calendar.MONTH));
            assertEquals(2, created.get(Calendar.DAY_OF_MONTH));
            assertEquals(3, created.get(Calendar.HOUR_OF_DAY));
            assertEquals(5, created.get(Calendar.SECOND));
        }
        try (PDDocument doc = Loader.loadPDF(document(PdfDocumentTest.options(), info))) {
            assertNull(doc.getDocumentInformation().getCustomMetadataValue("Project"));
        }
    }

    @Test
    public void contentStreamsAreWrittenWithTheChosenCompression() throws Exception {
        // The index is the compression mode: 0 writes no filter, then 1 RunLength, 2 LZW and 3
        // Flate.
        String[] filters = {null, "RunLengthDecode", "LZWDecode", "FlateDecode"};
        for (int mode = 0; mode < 4; mode++) {
            PdfWriterOptions options = PdfDocumentTest.options();
            options.setTextCompression(mode);
            ShapeNode[] lines = new ShapeNode[8];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = new TextNode(new Font(8f, 0, PdfDocumentTest.liberationSans()), new ColorSource(RgbColor.BLACK),
                        PointPacking.packFloats(10f, 10f + 10f * i), "Line " + i + " of the page");
            }
            try (PDDocument doc = Loader.loadPDF(PdfDocumentTest.write(options, lines))) {
                COSStream contents = (COSStream) doc.getPage(0).getCOSObject().getDictionaryObject(COSName.CONTENTS);
                // With a single filter, getFilters returns one COSName rather than an array, which
                // the cast below relies on.
                COSBase filter = contents.getFilters();
                assertEquals("mode " + mode, filters[mode], filter == null ? null : ((COSName) filter).getName());
                String text = new PDFTextStripper().getText(doc);
                assertTrue(text, text.contains("Line 0 of the page") && text.contains("Line 7 of the page"));
            }
        }
    }

    @Test
    public void nonEmbeddedFontModesLeaveOutTheFontProgramOnlyWhereAsked() throws Exception {
        // mode 0 embeds every font, 1 all but Arial and Times New Roman, 2 none.
        boolean[] embedded = {true, true, false};
        for (int mode = 0; mode < 3; mode++) {
            PdfWriterOptions options = PdfDocumentTest.options();
            options.setNonEmbeddedFonts(mode);
            TextNode text = new TextNode(new Font(12f, 0, PdfDocumentTest.liberationSans()), new ColorSource(RgbColor.BLACK),
                    PointPacking.packFloats(10f, 50f), "Plain text");
            try (PDDocument doc = Loader.loadPDF(PdfDocumentTest.write(options, text))) {
                PDResources resources = doc.getPage(0).getResources();
                PDFont font = resources.getFont(resources.getFontNames().iterator().next());
                // Even when not embedded, the font stays a simple TrueType font and its text still
                // extracts.
                assertEquals("mode " + mode, "TrueType", font.getSubType());
                assertEquals("mode " + mode, embedded[mode], font.isEmbedded());
                assertEquals("Plain text", new PDFTextStripper().getText(doc).trim());
            }
        }
    }

    @Test
    public void linearGradientRunsAcrossItsBoxThroughItsColourStops() throws Exception {
        StitchingFunction gradient = new StitchingFunction(new Bounds(20f, 20f, 100f, 60f), RgbColor.RED, RgbColor.BLUE);
        // Stops at 0, 0.5 and 1 over the box's 100-point width put pure lime at x 20 + 50 = 70.
        gradient.setStops(new ColorStop[] {new ColorStop(RgbColor.RED, 0f), new ColorStop(RgbColor.LIME, 0.5f),
                new ColorStop(RgbColor.BLUE, 1f)});
        try (PDDocument doc = Loader.loadPDF(PdfDocumentTest.write(PdfDocumentTest.options(), box(gradient)))) {
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            // the colour changes from left to right only: the top and bottom of a column match.
            for (int x = 25; x < 120; x += 15) {
                assertNear(page.getRGB(x, 22), page.getRGB(x, 77));
            }
            // x 21 and x 119 are one point inside the box ends, where the stops are pure red and
            // pure blue.
            assertNear(0xFFFF0000, page.getRGB(21, 50));
            assertNear(0xFF00FF00, page.getRGB(70, 50));
            assertNear(0xFF0000FF, page.getRGB(119, 50));
        }
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8 and 16), each within 24. The alpha byte
     * is never compared.
     */
    private static void assertNear(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(message, (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 24);
        }
    }

    /** One empty page written through PdfDocument with the given document properties. */
    private static byte[] document(PdfWriterOptions options, NodeProperties info) throws Exception {
        // Uses PdfDocument directly so that setInfo comes before the only page, which is left
        // empty.
        MemoryStream out = new MemoryStream();
        PdfDocument document = new PdfDocument(out, options);
        document.setInfo(info);
        document.beginPage(PackedPoints.packFloats(200f, 100f));
        document.endPage();
        document.close();
        return out.toArray();
    }
}
