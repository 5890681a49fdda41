/*
 * Static helpers shared by the document tests. pdf() and png() write fixture files to a given path
 * and return that same File for inline use. await() polls a condition while running the main
 * looper. The class is final with a private constructor, so it is never instantiated.
 */
package com.brarefen.basics.ui.document;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

/**
 * Inputs the document tests make for themselves, and a wait for work delivered on the main thread.
 */
final class TestDocuments {
    private TestDocuments() {
    }

    /** A PDF with one page per width (square pages), each page carrying the text "page N". */
    static File pdf(File file, float... widths) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < widths.length; i++) {
                // Each width serves as both sides, so a width of 100 gives a 100 by 100 point
                // page. Page widths are what callers check to tell pages apart.
                PDPage page = new PDPage(new PDRectangle(widths[i], widths[i]));
                doc.addPage(page);
                // The content stream is closed before the next page is added and before save,
                // which writes the text into the page.
                try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                    text.beginText();
                    text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 10);
                    // The text starts 10 points in from the lower-left corner, in standard 14
                    // Helvetica at size 10, which needs no embedded font file.
                    text.newLineAtOffset(10, 10);
                    text.showText("page " + (i + 1));
                    text.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** A small PNG picture. */
    static File png(File file) throws IOException {
        // A 40 by 30 RGB image is written with ImageIO's png writer to the given file.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().setColor(Color.RED);
        image.getGraphics().fillRect(0, 0, 20, 15);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Runs the main looper until {@code done} answers a value (at most about 20 s). */
    static <T> T await(Supplier<T> done) throws InterruptedException {
        // Each round idles the looper, so work posted from other threads runs before the check. A
        // null from the supplier means not yet, and the 10 ms sleep gives those threads time
        // between rounds.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = done.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
