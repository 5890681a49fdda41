/*
 * Watches every touch before it is dispatched: the down position is kept, and on release onLoad
 * fires once if the finger travelled upward by more than the touch slop, the content cannot scroll
 * further down, and no refresh is running. The event is always passed on unchanged, so
 * pull-to-refresh still works as before.
 */
package com.brarefen.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh, and load more: an upward drag while the content is scrolled to its end calls
 * the load listener.
 */
public class VTBRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float downY;
    private OnLoadListener onLoadListener;

    public interface OnLoadListener {
        void onLoad();
    }

    public VTBRefreshLayout(Context context) {
        this(context, null);
    }

    public VTBRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // downY minus the release Y is positive for an upward swipe; for example, down at
                // 800, up at 760 and a slop of 24 give 40, so onLoad fires.
                if (downY - event.getY() > touchSlop && atEnd() && !isRefreshing() && onLoadListener != null) {
                    onLoadListener.onLoad();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean atEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skips the refresh spinner, found by class name, and checks the first visible,
            // enabled child as the scrolling content.
            if (child.getVisibility() == VISIBLE && child.isEnabled() && child.getClass().getName().indexOf("CircleImageView") < 0) {
                return !child.canScrollVertically(1);
            }
        }
        // With no such child, the content counts as already at its end.
        return true;
    }
}
