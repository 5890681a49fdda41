package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

/**
 * Stand-in for the PDF viewer's OnTapListener: told of a single tap; true when it was handled (outside code).
 */
public interface OnTapListener {
    boolean onTap(MotionEvent event);
}
