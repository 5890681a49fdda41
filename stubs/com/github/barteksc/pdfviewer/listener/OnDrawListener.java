package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

/**
 * Stand-in for the PDF viewer's OnDrawListener: draws on top of a page (outside code).
 */
public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
