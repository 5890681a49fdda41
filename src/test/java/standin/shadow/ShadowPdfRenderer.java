/*
 * Replaces PdfRenderer under Robolectric with PDFBox. The constructor reads the whole file
 * descriptor into memory and loads it as a PDDocument, which shares one PDFRenderer across all
 * pages. openPage checks the index and calls the real Page constructor, which Robolectric routes
 * to ShadowPdfRendererPage. That shadow reaches back through document() and renderer() to measure
 * and draw its page, and close releases the document.
 */
package standin.shadow;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric shadow of Android's {@link PdfRenderer}, whose pdfium core can't run on the host:
 * the document is read with PDFBox, and {@link ShadowPdfRendererPage} draws its pages.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Robolectric injects the PdfRenderer this shadow belongs to; openPage passes it on so the
     * page's shadow can find this one.
     */
    @RealObject
    private PdfRenderer realRenderer;
    private PDDocument document;
    private PDFRenderer renderer;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // the stream closes the descriptor, as the renderer owns it
        try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
            in.transferTo(bytes);
        }
        try {
            // Bytes that are not a PDF make loadPDF throw an IOException out of the constructor.
            document = Loader.loadPDF(bytes.toByteArray());
        } catch (InvalidPasswordException e) {
            // as Android's renderer: a protected document can't be opened
            throw new SecurityException("password required or incorrect password", e);
        }
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Valid indexes run from 0 to the page count minus one; a three-page file accepts 0, 1 and
        // 2.
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // Going through the real constructor lets Robolectric run the page shadow's
        // __constructor__ with this renderer and index.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    PDDocument document() {
        return document;
    }

    PDFRenderer renderer() {
        return renderer;
    }
}
