package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnPageChangeListener: told the page shown and the page count (outside code).
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
