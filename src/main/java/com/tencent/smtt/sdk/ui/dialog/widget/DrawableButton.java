/*
 * A Button subclass with optional top, left and right PlaceholderDrawable slots. Its onLayout runs
 * the standard Button layout first and then checks each slot in turn: top, then left, then right.
 */
package com.tencent.smtt.sdk.ui.dialog.widget;

import android.widget.Button;

public class DrawableButton extends Button {
    private PlaceholderDrawable topDrawable;
    private PlaceholderDrawable leftDrawable;
    private PlaceholderDrawable rightDrawable;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (this.topDrawable != null) {
            throw null;
        }

        if (this.leftDrawable != null) {
            throw null;
        }

        if (this.rightDrawable != null) {
            throw null;
        }
    }

    protected DrawableButton() {
        super(null);
    }
}
