package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's OnPageScrollListener: told the page and its scroll offset (outside code).
 */
public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
