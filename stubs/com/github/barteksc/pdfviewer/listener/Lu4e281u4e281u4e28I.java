package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

/**
 * Stand-in for the PDF viewer's OnTapListener: told of a single tap; true when it was handled (outside code, under the obfuscated name the app uses).
 */
public interface Lu4e281u4e281u4e28I {
    boolean IL1Iii(MotionEvent event);
}
