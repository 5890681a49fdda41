package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnRenderListener: told the page count and page size once the first pages are drawn (outside code; the library's 2.x form, which the app calls).
 */
public interface OnRenderListener {
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
