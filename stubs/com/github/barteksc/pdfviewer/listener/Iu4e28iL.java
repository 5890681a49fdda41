package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnRenderListener: told the page count and page size once the first pages are drawn (outside code, under the obfuscated name the app uses).
 */
public interface Iu4e28iL {
    void IL1Iii(int nbPages, float pageWidth, float pageHeight);
}
