/*
 * Data binding adapters that size or replace a TextView's compound drawables from dp values given
 * as layout attributes. Each adapter converts dp to pixels with ConvertUtils.dp2px, sets the
 * drawable's bounds from the origin, and reapplies all four drawables with setCompoundDrawables.
 * That setter draws with the bounds set here, not the intrinsic size. The array from
 * getCompoundDrawables is ordered left, top, right, bottom, which is how each size adapter picks
 * its drawable.
 */
package com.brarefen.basics.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ResourceUtils;

public class TextDrawableBindings {
    /**
     * The layout must set both attributes for this adapter to apply, because BindingAdapter
     * requires all listed attributes by default.
     */
    @BindingAdapter(value = {"drawableT_w", "drawableT_h"})
    public static void setDrawableTopSize(TextView v, int dpw, int dph) {
        // For example, 24 dp on a screen with density 2.0 becomes 48 px.
        int w = ConvertUtils.dp2px(dpw);
        int h = ConvertUtils.dp2px(dph);
        Drawable[] compoundDrawables = v.getCompoundDrawables();
        // Index 1 is the top drawable, which the TextView must already have for setBounds to work
        // on it.
        compoundDrawables[1].setBounds(0, 0, w, h);
        v.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);

    }

    @BindingAdapter(value = {"drawableL_w", "drawableL_h"})
    public static void setDrawableLeftSize(TextView v, int dpw, int dph) {
        int w = ConvertUtils.dp2px(dpw);
        int h = ConvertUtils.dp2px(dph);
        Drawable[] compoundDrawables = v.getCompoundDrawables();
        // Index 0 is the left drawable.
        compoundDrawables[0].setBounds(0, 0, w, h);
        v.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);

    }

    @BindingAdapter(value = {"drawableR_w", "drawableR_h"})
    public static void setDrawableRightSize(TextView v, int dpw, int dph) {
        int w = ConvertUtils.dp2px(dpw);
        int h = ConvertUtils.dp2px(dph);
        Drawable[] compoundDrawables = v.getCompoundDrawables();
        // Index 2 is the right drawable.
        compoundDrawables[2].setBounds(0, 0, w, h);
        v.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);

    }


    /**
     * Loads the drawable from its resource id, sizes it, and makes it the new top drawable while
     * keeping the other three as they were.
     */
    @BindingAdapter(value = {"drawableTop", "drawableT_w", "drawableT_h"})
    public static void setDrawableTop(TextView v, int drawable, int dpw, int dph) {
        int w = ConvertUtils.dp2px(dpw);
        int h = ConvertUtils.dp2px(dph);
        Drawable icon = ResourceUtils.getDrawable(drawable);
        Drawable[] compoundDrawables = v.getCompoundDrawables();
        icon.setBounds(0, 0, w, h);
        v.setCompoundDrawables(compoundDrawables[0], icon, compoundDrawables[2], compoundDrawables[3]);

    }
}
