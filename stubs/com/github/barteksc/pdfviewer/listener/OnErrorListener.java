package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnErrorListener: told why the document could not be opened (outside code).
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
