package com.brarefen.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout that also reports "load more": when the user drags up while the content
 * cannot scroll further down, the load listener is told once per gesture.
 */
public class VTBRefreshLayout extends SwipeRefreshLayout {

    private OnLoadListener onLoadListener;

    private float downY;

    private boolean loadReported;

    public VTBRefreshLayout(Context context) {
        this(context, null);
    }

    public VTBRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                loadReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!loadReported && onLoadListener != null && downY - event.getY() > 0 && atBottom()) {
                    loadReported = true;
                    onLoadListener.onLoad();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean atBottom() {
        View content = getChildCount() > 1 ? getChildAt(1) : getChildAt(0);
        return content != null && !content.canScrollVertically(1);
    }

    /**
     * Told when the user asks for more content at the end of the list.
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
