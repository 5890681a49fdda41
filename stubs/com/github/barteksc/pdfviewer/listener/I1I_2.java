package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnLoadCompleteListener: told the page count once the document is open (outside code, under the obfuscated name the app uses).
 */
public interface I1I_2 {
    void IL1Iii(int nbPages);
}
