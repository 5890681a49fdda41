package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnPageErrorListener: told which page could not be drawn and why (outside code).
 */
public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
