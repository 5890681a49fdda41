package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnErrorListener: told why the document could not be opened (outside code, under the obfuscated name the app uses).
 */
public interface ILil_2 {
    void onError(Throwable t);
}
