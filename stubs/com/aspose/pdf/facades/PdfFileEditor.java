package com.aspose.pdf.facades;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for com.aspose.pdf.facades.PdfFileEditor (outside code no registry serves): page
 * operations on PDF files, handed on to PDFBox.
 */
public class PdfFileEditor {

    /**
     * Writes the given pages (numbered from 1, in the given order) of {@code inputFile} to a new
     * PDF {@code outputFile}. Returns true; a read or write failure is thrown as
     * {@link UncheckedIOException}, a page number out of range as IndexOutOfBoundsException.
     */
    public boolean extract(String inputFile, int[] pageNumbers, String outputFile) {
        try (PDDocument source = Loader.loadPDF(new File(inputFile));
             PDDocument target = new PDDocument()) {
            for (int number : pageNumbers) {
                target.importPage(source.getPage(number - 1));
            }
            target.save(new File(outputFile));
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
