package com.killua.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the swipe-menu row layout (the library is not served; its methods are named by what
 * they do): the first child is the row, the second the menu at its right edge, shown while open.
 * isOpen tells whether the menu is open, open opens it and close closes it.
 */
public class SwipeMenuLayout extends FrameLayout {

    private boolean open;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the menu is open.
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * Opens the menu: the row slides left by the menu's width.
     */
    public void open(boolean animate) {
        open = true;
        slide(animate);
    }

    /**
     * Closes the menu.
     */
    public void close(boolean animate) {
        open = false;
        slide(animate);
    }

    private void slide(boolean animate) {
        if (getChildCount() < 2) {
            return;
        }
        View row = getChildAt(0);
        getChildAt(1).setVisibility(open ? VISIBLE : INVISIBLE);
        float to = open ? -getChildAt(1).getWidth() : 0f;
        if (animate) {
            row.animate().translationX(to).setDuration(200).start();
        } else {
            row.setTranslationX(to);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            getChildAt(1).setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() >= 2) {
            View menu = getChildAt(1);
            int width = menu.getMeasuredWidth();
            menu.layout(right - left - width, 0, right - left, menu.getMeasuredHeight());
            getChildAt(0).setTranslationX(open ? -width : 0f);
        }
    }
}
