package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnPageScrollListener: told the page and its scroll offset (outside code, under the obfuscated name the app uses).
 */
public interface iIu4e28LLL1 {
    void IL1Iii(int page, float positionOffset);
}
