/*
 * Writes a two-page document through PdfDocument into a MemoryStream, then loads the bytes with
 * PDFBox and checks page sizes, the content-stream filter, the opening transform and whether the
 * first page carries a Group entry. The helper write keeps the order the writer needs: beginPage,
 * work on getCurrentPage, endPage for each page, and close before the bytes are taken. Each test
 * changes only one option before calling write.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;

/** Pages written through PdfDocument and PdfPageWriter, read back with PDFBox. */
public class PdfPageWriterTest {

    /**
     * Every PictOptions callback returns null, so these options supply no font or font resource.
     */
    private static PdfWriterOptions options() {
        return new PdfWriterOptions(new PictOptions() {
            public Font createLabel(String text, float size, int style) {
                return null;
            }

            public FontFallback getCatalog() {
                return null;
            }

            public FontDescriptor openResource(String name, int index) {
                return null;
            }

            public FontDescriptor findResource(String name, int index) {
                return null;
            }
        });
    }

    private static PDDocument write(PdfWriterOptions options) throws Exception {
        MemoryStream out = new MemoryStream();
        PdfDocument document = new PdfDocument(out, options);
        // packFloats packs the page width and height into one value; the 842 height is checked
        // again through the MediaBox and the flip matrix.
        document.beginPage(PointPacking.packFloats(595f, 842f));
        // Calls applyPageFlip twenty times on the same page; the test checks only that the content
        // begins with the flip transform.
        for (int i = 0; i < 20; i++) {
            document.getCurrentPage().applyPageFlip();
        }
        document.endPage();
        // The second page has its own size, so the test can tell that each MediaBox comes from its
        // own beginPage call.
        document.beginPage(PointPacking.packFloats(300f, 200f));
        document.endPage();
        document.close();
        return Loader.loadPDF(out.toByteArray());
    }

    @Test
    public void lzwCompressedPagesDecode() throws Exception {
        PdfWriterOptions options = options();
        // The test expects /LZWDecode on the first content stream, so the value 2 selects LZW
        // here.
        options.setTextCompression(2);
        try (PDDocument pdf = write(options)) {
            assertEquals(2, pdf.getNumberOfPages());
            PDPage first = pdf.getPage(0);
            assertEquals(842f, first.getMediaBox().getHeight(), 0f);
            assertEquals(COSName.LZW_DECODE, first.getContentStreams().next().getCOSObject().getItem(COSName.FILTER));
            // PDFBox removes the LZW filter in getContents, so the string holds the plain page
            // operators.
            String content = new String(first.getContents().readAllBytes(), StandardCharsets.ISO_8859_1);
            // The matrix 1 0 0 -1 0 842 mirrors the y axis and moves the origin up by the page
            // height, so drawing coordinates run down from the top-left corner.
            assertTrue(content, content.startsWith("1 0 0 -1 0 842 cm"));
            assertEquals(200f, pdf.getPage(1).getMediaBox().getHeight(), 0f);
            assertTrue(first.getCOSObject().containsKey(COSName.GROUP));
        }
    }

    @Test
    public void pdfAPagesHaveNoTransparencyGroup() throws Exception {
        PdfWriterOptions options = options();
        // PDF/A-1 does not allow transparency, and the test expects the page dictionary to have no
        // /Group entry.
        options.setPdfALevel(1);
        try (PDDocument pdf = write(options)) {
            assertFalse(pdf.getPage(0).getCOSObject().containsKey(COSName.GROUP));
        }
    }
}
