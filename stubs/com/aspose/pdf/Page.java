package com.aspose.pdf;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Stand-in for com.aspose.pdf.Page (outside code no registry serves): one page of a
 * {@link Document}, handed on to PDFBox.
 */
public class Page {
    private final Document document;
    private final PDPage page;
    private Paragraphs paragraphs;

    Page(Document document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    /** Sets the page's media box, in points. */
    public void setPageSize(double width, double height) {
        page.setMediaBox(new PDRectangle((float) width, (float) height));
    }

    public Paragraphs getParagraphs() {
        if (paragraphs == null) {
            paragraphs = new Paragraphs(document, page);
        }
        return paragraphs;
    }
}
