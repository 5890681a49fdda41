/*
 * Writes small page node trees through the PDF writer and reopens each result with PDFBox to check
 * its interactive parts. Most tests build nodes, serialize them with PdfDocumentTest.write, or
 * drive PdfPageWriter2 page by page and then call finish(). They then load the bytes and assert on
 * the catalog, page annotations, outline, encryption dictionary or signature. Options are built
 * fresh in each test from PdfDocumentTest.options(), so no test's settings affect another. The
 * option-rule test is the one that reopens nothing: it expects IllegalArgumentException before any
 * PDF is produced.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PageMode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * The PDF writer's interactive parts as a page node tree brings them in: form fields, links and
 * named destinations, outlines and the open action, encryption and the signature field.
 */
public class PdfInteractiveTest {

    /**
     * Returns a new options object on each call, so a test can change it without affecting the
     * others.
     */
    private static PdfWriterOptions options() throws Exception {
        return PdfDocumentTest.options();
    }

    /**
     * Each of the three form nodes should become a typed AcroForm field that can be found by its
     * name.
     */
    @Test
    public void checkBoxComboBoxAndTextFieldBecomeAcroFormFields() throws Exception {
        // The last argument, 0L, is also passed to the combo node; setFlag(true) below is what the
        // assertions read as the checked state.
        LongNode box = new LongNode(new Bounds(10f, 10f, 12f, 12f), "Agree", RgbColor.BLACK, RgbColor.WHITE, 0L);
        box.setFlag(true);
        ArrayList<String> choices = new ArrayList<>(Arrays.asList("Red", "Green", "Blue"));
        Font font = new Font(10f, 0, PdfDocumentTest.liberationSans());
        // Index 1 into choices is expected back as the combo value, so 1 selects "Green".
        ContentStream combo = new ContentStream(new Bounds(10f, 40f, 80f, 14f), "Colour", choices, 1,
                RgbColor.BLACK, RgbColor.WHITE, font, 0L, false);
        // a text field: its font, font size 10, line height 12, value "Ann", at most 20 characters.
        LayoutElement text = new LayoutElement("Name", new Bounds(10f, 70f, 80f, 14f), font, 10f, 12f, "Ann", RgbColor.BLACK, 20);
        // All three nodes go to a single page, which is why page 0 is expected to carry all three
        // widgets.
        byte[] pdf = PdfDocumentTest.write(options(), box, combo, text);

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            PDCheckBox agree = (PDCheckBox) form.getField("Agree");
            // a checked box shows its On appearance and resets to On.
            assertEquals("On", agree.getWidgets().get(0).getAppearanceState().getName());
            assertEquals("On", agree.getDefaultValue());
            assertEquals("On", agree.getOnValue());
            PDComboBox colour = (PDComboBox) form.getField("Colour");
            assertEquals(choices, colour.getOptions());
            // getValue() returns a list, so the single selection is compared as a one-element
            // list.
            assertEquals(Arrays.asList("Green"), colour.getValue());
            PDTextField name = (PDTextField) form.getField("Name");
            assertEquals("Ann", name.getValue());
            assertEquals(20, name.getMaxLen());
            // Font size 10 has to appear as the size operand before Tf in the field's default
            // appearance string.
            assertTrue(name.getDefaultAppearance().contains(" 10 Tf"));
            // each widget sits on the page that holds it.
            assertEquals(3, doc.getPage(0).getAnnotations().size());
        }
    }

    /**
     * A link whose target starts with '#' should resolve to a named destination, and any other
     * target should become a URI action.
     */
    @Test
    public void linksGoToTheirUriOrNamedDestination() throws Exception {
        StyledNode web = new StyledNode();
        web.setLink(new PdfNameEntry(new Bounds(10f, 10f, 50f, 10f), "https://example.org/doc", null));
        StyledNode inner = new StyledNode();
        // The text after '#' matches the name of the NamedObject below, and the second annotation
        // is expected to resolve to that object's page.
        inner.setLink(new PdfNameEntry(new Bounds(10f, 30f, 50f, 10f), "#part two", null));
        // The name target sits at y 80 on the same page, so the internal link's destination page
        // is 0.
        NamedObject target = new NamedObject(PointPacking.packFloats(0f, 80f), "part two");
        byte[] pdf = PdfDocumentTest.write(options(), web, inner, target);

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            List<PDAnnotation> annotations = doc.getPage(0).getAnnotations();
            assertEquals(2, annotations.size());
            // Annotations keep the order their nodes were written, so index 0 is the web link and
            // index 1 is the internal one.
            PDAnnotationLink uri = (PDAnnotationLink) annotations.get(0);
            assertEquals("https://example.org/doc", ((PDActionURI) uri.getAction()).getURI());
            // /Rect is in PDF space: the box 10..20 from the top of a 100 point page.
            PDRectangle rect = uri.getRectangle();
            assertEquals(10f, rect.getLowerLeftX(), 0.01f);
            // Flipping the top-down box: lower y = 100 - (10 + 10) = 80 and upper y = 100 - 10 =
            // 90, while x stays 10.
            assertEquals(80f, rect.getLowerLeftY(), 0.01f);
            assertEquals(90f, rect.getUpperRightY(), 0.01f);
            PDPageDestination dest = (PDPageDestination) ((PDAnnotationLink) annotations.get(1)).getDestination();
            assertEquals(0, dest.retrievePageNumber());
        }
    }

    /**
     * Headings on two pages should form a two-level outline, and the zoom factor should become an
     * XYZ open action on the first page.
     */
    @Test
    public void headingsBecomeNestedOutlinesAndZoomSetsTheOpenAction() throws Exception {
        PdfWriterOptions options = options();
        // With this metadata value set to 3, the assertions expect levels 0 and 1 in the outline
        // and nothing after Section 1.1.
        options.getMetadata().setTopMargin(3);
        options.setZoomFactor(1.5f);
        MemoryStream out = new MemoryStream();
        PdfPageWriter2 writer = new PdfPageWriter2(out, options);
        PageDimension first = new PageDimension(200f, 100f);
        // Levels 0, 1 and 5: "Section 1.1" nests under "Chapter 1", and the level 5 heading must
        // not follow it.
        first.appendAll(new ShapeNode[] {
                new NumericNode(PointPacking.packFloats(0f, 10f), 0, "Chapter 1"),
                new NumericNode(PointPacking.packFloats(0f, 40f), 1, "Section 1.1"),
                new NumericNode(PointPacking.packFloats(0f, 60f), 5, "Too deep")});
        PageDimension second = new PageDimension(200f, 100f);
        second.append(new NumericNode(PointPacking.packFloats(0f, 20f), 0, "Chapter 2"));
        // The pages are applied in order, so the first is page 0 and the second is page 1;
        // finish() must come last to write the catalog and close the file.
        first.apply(writer);
        second.apply(writer);
        writer.finish();
        byte[] pdf = out.toArray();

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDDocumentOutline outline = doc.getDocumentCatalog().getDocumentOutline();
            PDOutlineItem chapter = outline.getFirstChild();
            assertEquals("Chapter 1", chapter.getTitle());
            assertEquals("Section 1.1", chapter.getFirstChild().getTitle());
            // No next sibling shows that the level 5 heading was not added beside Section 1.1.
            assertEquals(null, chapter.getFirstChild().getNextSibling());
            assertEquals("Chapter 2", chapter.getNextSibling().getTitle());
            assertEquals(chapter.getNextSibling(), outline.getLastChild());
            assertEquals(0, ((PDPageDestination) chapter.getDestination()).retrievePageNumber());
            PDPageXYZDestination target = (PDPageXYZDestination) chapter.getNextSibling().getDestination();
            assertEquals(1, target.retrievePageNumber());
            // the heading 20 points below the top of a 100 point page.
            assertEquals(80, target.getTop());
            // the default page mode shows the outlines, as there are some.
            assertEquals(PageMode.USE_OUTLINES, doc.getDocumentCatalog().getPageMode());
            // The open action is a GoTo whose XYZ destination carries the zoom 1.5 set above and
            // points at page 0.
            PDPageXYZDestination open = (PDPageXYZDestination) ((PDActionGoTo) doc.getDocumentCatalog().getOpenAction()).getDestination();
            assertEquals(1.5f, open.getZoom(), 0.001f);
            assertEquals(0, open.retrievePageNumber());
        }
    }

    /**
     * Named objects become top-level bookmarks, except names that start with '_' and names mapped
     * to level 0.
     */
    @Test
    public void namedObjectsBecomeBookmarksUnlessHiddenOrLevelZero() throws Exception {
        PdfWriterOptions options = options();
        // every name at level 1, "Skipped" at level 0.
        options.getMetadata().setLeftMargin(1);
        // Mapping "Skipped" to 0 overrides the default level for that name alone, so only "Intro"
        // and "Summary" remain.
        options.getMetadata().getFontState().put("Skipped", 0);
        byte[] pdf = PdfDocumentTest.write(options,
                new NamedObject(PointPacking.packFloats(0f, 10f), "Intro"),
                new NamedObject(PointPacking.packFloats(0f, 20f), "_hidden"),
                new NamedObject(PointPacking.packFloats(0f, 30f), "Skipped"),
                new NamedObject(PointPacking.packFloats(0f, 40f), "Summary"));

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDDocumentOutline outline = doc.getDocumentCatalog().getDocumentOutline();
            assertEquals("Intro", outline.getFirstChild().getTitle());
            assertEquals("Summary", outline.getFirstChild().getNextSibling().getTitle());
            // The last child equals the second child, which shows that exactly two bookmarks
            // survive.
            assertEquals(outline.getFirstChild().getNextSibling(), outline.getLastChild());
        }
    }

    /**
     * The same checks run for both encryption modes: open with either password, key length and
     * permission bits.
     */
    @Test
    public void encryptedDocumentOpensWithItsPasswordsAndKeepsThePermissions() throws Exception {
        for (int mode = 0; mode < 2; mode++) {
            PdfWriterOptions options = options();
            // user password, owner password, permissions (print), mode (0 RC4 40 bit, 1 RC4 128 bit)
            options.setEncryption(new Token("user", "owner", 4, mode));
            Font font = new Font(12f, 0, PdfDocumentTest.liberationSans());
            MemoryStream out = new MemoryStream();
            PdfPageWriter2 writer = new PdfPageWriter2(out, options);
            NodeProperties info = new NodeProperties();
            info.setDocumentTitle("Hidden title");
            // The title is set through the writer's context, so it goes into the document info,
            // which encryption must cover too.
            writer.getContext().setInfo(info);
            PageDimension page = new PageDimension(200f, 100f);
            page.append(new TextNode(font, new ColorSource(RgbColor.BLACK), PointPacking.packFloats(10f, 50f), "Secret"));
            page.apply(writer);
            writer.finish();
            byte[] pdf = out.toArray();
            // neither the text nor the title is readable in the file.
            String raw = new String(pdf, StandardCharsets.ISO_8859_1);
            assertFalse(raw.contains("Hidden title"));

            // A non-empty user password means PDFBox must refuse to open the file with the empty
            // default password.
            try {
                Loader.loadPDF(pdf).close();
                fail("opened without a password");
            } catch (InvalidPasswordException expected) {
            }
            try (PDDocument doc = Loader.loadPDF(pdf, "user")) {
                assertTrue(doc.isEncrypted());
                // Opened with the user password, the text and title decrypt to their original
                // values.
                assertEquals(mode == 0 ? 40 : 128, doc.getEncryption().getLength());
                assertEquals("Secret", new PDFTextStripper().getText(doc).trim());
                assertEquals("Hidden title", doc.getDocumentInformation().getTitle());
                AccessPermission permission = doc.getCurrentAccessPermission();
                assertTrue(permission.canPrint());
                assertFalse(permission.canModify());
                // The user password grants only the permission value 4, so printing is allowed,
                // modifying is not, and owner rights are absent.
                assertFalse(permission.isOwnerPermission());
            }
            try (PDDocument doc = Loader.loadPDF(pdf, "owner")) {
                // The owner password opens the same file with full owner permission.
                assertTrue(doc.getCurrentAccessPermission().isOwnerPermission());
            }
        }
    }

    @Test
    public void optionRulesRejectConflictingSettings() throws Exception {
        // Identical user and owner passwords are rejected.
        PdfWriterOptions same = options();
        same.setEncryption(new Token("pw", "pw", 0, 1));
        assertRejected(same, "cannot be the same");
        PdfWriterOptions none = options();
        // An empty user password together with a null owner password counts as no password at all.
        none.setEncryption(new Token("", null, 0, 1));
        assertRejected(none, "not specified either");
        PdfWriterOptions archive = options();
        // A PDF/A level combined with encryption is rejected as a conflict.
        archive.setPdfALevel(1);
        archive.setEncryption(new Token("user", "owner", 0, 1));
        assertRejected(archive, "PDF/A compliance and PDF encryption");
        PdfWriterOptions badMode = options();
        // Mode 7 is outside the two modes used above. It is checked through a full write, and the
        // exact message is expected.
        badMode.setEncryption(new Token("user", "owner", 0, 7));
        try {
            PdfDocumentTest.write(badMode);
            fail("mode 7 accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid encryption mode.", expected.getMessage());
        }
    }

    /**
     * Constructs a PdfDocument with the given options and expects an IllegalArgumentException
     * whose message contains the given text; the actual message is shown when the check fails.
     */
    private static void assertRejected(PdfWriterOptions options, String message) throws Exception {
        try {
            new PdfDocument(new MemoryStream(), options);
            fail(message);
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains(message));
        }
    }

    @Test
    public void signingOptionsAddASignedSignatureField() throws Exception {
        // Builds an in-memory PKCS#12 store with one RSA key and a self-signed certificate, then
        // reads it back through PkcsKeyStore.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] der = CertificateTest.selfSigned(keys, BigInteger.valueOf(7));
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty key store, which must happen before any
        // entry can be set.
        store.load(null, null);
        store.setKeyEntry("signer", keys.getPrivate(), "pw".toCharArray(), new Certificate[] {
                CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(der))});
        ByteArrayOutputStream p12 = new ByteArrayOutputStream();
        store.store(p12, "pw".toCharArray());
        PdfWriterOptions options = options();
        // The ComponentRef carries the key store, the reason "Approval", the location "Office" and
        // a signing time, and the signature dictionary is expected to report the reason and
        // location.
        options.setColorProfile(new ComponentRef(PkcsKeyStore.loadFromBytes(p12.toByteArray(), "pw"), "Approval", "Office",
                new DateTimeValue(2026, 1, 2, 3, 4, 5), 1, null));
        byte[] pdf = PdfDocumentTest.write(options);

        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDSignature signature = doc.getLastSignatureDictionary();
            assertEquals("Test Signer", signature.getName());
            assertEquals("Approval", signature.getReason());
            assertEquals("Office", signature.getLocation());
            assertEquals("adbe.pkcs7.detached", signature.getSubFilter());
            // The byte range holds two spans, [range[0], range[1]) and [range[2], range[2] +
            // range[3]), and only the /Contents value lies outside them.
            int[] range = signature.getByteRange();
            // the signed bytes are the whole file but the hex string of /Contents.
            assertEquals(0, range[0]);
            assertEquals('<', pdf[range[1]]);
            assertEquals('>', pdf[range[2] - 1]);
            // The second span has to reach exactly to the end of the file.
            assertEquals(pdf.length, range[2] + range[3]);
            byte[] cms = signature.getContents(pdf);
            assertTrue(cms.length > 100);
            // A DER-encoded CMS starts with the SEQUENCE tag 0x30, and a real signature is well
            // over 100 bytes.
            assertEquals(0x30, cms[0] & 0xFF);
            assertEquals(1, doc.getDocumentCatalog().getAcroForm().getFields().size());
            // The single AcroForm field is the signature field, and the raw file must contain
            // /SigFlags 2.
            assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("/SigFlags 2"));
        }
    }
}
