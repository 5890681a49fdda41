/*
 * Holds a static helper that detaches a view from its ViewGroup parent; a null view, or one
 * without such a parent, is left alone.
 */
package com.brarefen.basecore.config;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the splash-ad code.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Takes the view out of its parent, if it has one.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
