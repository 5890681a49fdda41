package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnLoadCompleteListener: told the page count once the document is open (outside code).
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
