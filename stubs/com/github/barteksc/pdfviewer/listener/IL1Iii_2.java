package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

/**
 * Stand-in for the PDF viewer's OnDrawListener: draws on top of a page (outside code, under the obfuscated name the app uses).
 */
public interface IL1Iii_2 {
    void IL1Iii(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
