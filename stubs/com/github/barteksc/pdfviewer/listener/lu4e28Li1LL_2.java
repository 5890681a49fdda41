package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnPageErrorListener: told which page could not be drawn and why (outside code, under the obfuscated name the app uses).
 */
public interface lu4e28Li1LL_2 {
    void IL1Iii(int page, Throwable t);
}
