package com.aspose.pdf;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.aspose.pdf.PageCollection (outside code no registry serves): the pages of a
 * {@link Document}, handed on to PDFBox's page tree.
 */
public class PageCollection {
    private final Document document;

    PageCollection(Document document) {
        this.document = document;
    }

    /** Appends an empty A4 portrait page and returns it. */
    public Page add() {
        PDPage page = new PDPage(PDRectangle.A4);
        document.pdf().addPage(page);
        return new Page(document, page);
    }

    /** Appends copies of all pages of another document, in their order. */
    public void add(PageCollection pages) {
        List<PDPage> copied = new ArrayList<>();
        pages.document.pdf().getPages().forEach(copied::add);
        try {
            for (PDPage page : copied) {
                document.pdf().importPage(page);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        document.keep(pages.document);
    }

    public int size() {
        return document.pdf().getNumberOfPages();
    }
}
