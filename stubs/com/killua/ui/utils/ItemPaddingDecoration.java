package com.killua.ui.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the killua UI library's ItemPaddingDecoration: the same space around every row
 * (top, bottom, left, right, in pixels).
 */
public class ItemPaddingDecoration extends RecyclerView.ItemDecoration {

    private final int top;

    private final int bottom;

    private final int left;

    private final int right;

    public ItemPaddingDecoration(int top, int bottom, int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
