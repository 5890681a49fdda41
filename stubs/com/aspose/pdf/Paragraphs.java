package com.aspose.pdf;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for com.aspose.pdf.Paragraphs (outside code no registry serves): what is placed on a
 * {@link Page}. An added image is drawn at once, as large as the page allows at its own aspect
 * ratio, centred.
 */
public class Paragraphs {
    private final Document document;
    private final PDPage page;

    Paragraphs(Document document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    public void add(Image image) {
        try {
            PDImageXObject picture = PDImageXObject.createFromByteArray(document.pdf(), image.data(), "image");
            PDRectangle box = page.getMediaBox();
            // This scale also enlarges small images and takes no page margins into account,
            // whereas Aspose lays out paragraphs within the page margins when the document is
            // saved.
            float scale = Math.min(box.getWidth() / picture.getWidth(), box.getHeight() / picture.getHeight());
            float width = picture.getWidth() * scale;
            float height = picture.getHeight() * scale;
            try (PDPageContentStream content = new PDPageContentStream(document.pdf(), page,
                    PDPageContentStream.AppendMode.APPEND, true, true)) {
                content.drawImage(picture, box.getLowerLeftX() + (box.getWidth() - width) / 2,
                        box.getLowerLeftY() + (box.getHeight() - height) / 2, width, height);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
