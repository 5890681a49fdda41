/*
 * Binds the title bar: the listener goes on the back and right-hand views, titleStr goes on the
 * title TextView, and titleStrRight goes on the right-hand TextView. Each of the three setters
 * sets its own bit in mDirtyFlags under the lock, notifies its property id and requests a rebind.
 * executeBindings takes and clears all flags at once and updates only the groups whose bit or the
 * invalidate-all bit 0x8 is set, so changing the title does not reattach the listeners.
 * Construction invalidates everything, so the first pass applies all three values, nulls included.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class IncludeTitlebarBindingImpl extends IncludeTitlebarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public IncludeTitlebarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the RelativeLayout root at 0, the back view at 1, the title view at 2 and
        // the right-hand view at 3. None of them is looked up through an id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncludeTitlebarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The title view stays private; only setTitleStr changes it.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Clears the binding tags from all four bound views once mapping has used them.
        this.ivLeftBack.setTag(null);
        this.tvTitleRight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches masks 0x9, 0xa and 0xc, so one invalidation refreshes every
                // view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 17, 22 and 23 are the ids the three setters announce; any other id returns false and
        // changes nothing.
        if (17 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (22 == variableId) {
            setTitleStr((java.lang.String) variable);
        }
        else if (23 == variableId) {
            setTitleStrRight((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setTitleStr(@Nullable java.lang.String TitleStr) {
        // The text is stored before the flag is set, so the pass reads the new value.
        this.mTitleStr = TitleStr;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setTitleStrRight(@Nullable java.lang.String TitleStrRight) {
        this.mTitleStrRight = TitleStrRight;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values are read after the flags are taken, so a pass always uses the latest field
        // values.
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        java.lang.String titleStr = mTitleStr;
        java.lang.String titleStrRight = mTitleStrRight;
        // Mask 0x9 is the listener bit 0x1 plus invalidate-all 0x8. After only setTitleStr the
        // flags are 0x2, and 0x2 & 0x9 = 0, so the listeners are not reattached.
        if ((dirtyFlags & 0x9L) != 0) {
            this.ivLeftBack.setOnClickListener(onClickListener);
            // Both views share one listener, which receives the clicked view and must tell the two
            // apart from it.
            this.tvTitleRight.setOnClickListener(onClickListener);
        }
        // Mask 0xa is the titleStr bit 0x2 plus 0x8; a null title is passed to the adapter as it
        // is.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, titleStr);
        }
        // Mask 0xc is the titleStrRight bit 0x4 plus 0x8. This view's text and its listener come
        // from separate flags, so either can change without the other.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleRight, titleStrRight);
        }
    }

    /**
     * Every bit is set at first; the constructor's invalidateAll narrows this to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): titleStr
        flag 2 (0x4L): titleStrRight
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
