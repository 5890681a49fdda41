package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnPageChangeListener: told the page shown and the page count (outside code, under the obfuscated name the app uses).
 */
public interface Iu4e28L_2 {
    void IL1Iii(int page, int pageCount);
}
