/*
 * Binds one function tile. From clickId it sets the root's tag, and it asks DocumentUtils for the
 * image resource and the name shown in the ImageView and TextView; it also attaches the click
 * listener to the root. Each setter records its own bit in mDirtyFlags under the lock, notifies
 * its property id and requests a rebind. executeBindings takes and clears the flags, then updates
 * only the groups whose bit or the invalidate-all bit is set. Because the tag holds the clickId
 * text, a listener shared by several tiles can read which tile was clicked from the view's tag.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class IncludeConvertTextBindingImpl extends IncludeConvertTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public IncludeConvertTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the LinearLayout root, the ImageView and the TextView. All three are found
        // through their binding tags, since no ids are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludeConvertTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tags once mapping is done; binding later sets the root's tag again,
        // to the clickId text.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is invalidate-all. It matches both masks 0x5 and 0x6, so the first pass
                // applies clickId and the listener even if neither setter was called.
                mDirtyFlags = 0x4L;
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
        // Ids 4 and 17 are the ids the two setters announce; any other id returns false without
        // changing state.
        if (4 == variableId) {
            setClickId((java.lang.Integer) variable);
        }
        else if (17 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickId(@Nullable java.lang.Integer ClickId) {
        this.mClickId = ClickId;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding about the change; the views are updated later, in
        // executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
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
        // The fields are read after the flags are taken, so a pass uses the latest values even if
        // their bits were set after the rebind was requested.
        java.lang.Integer clickId = mClickId;
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // Mask 0x5 is the clickId bit 0x1 plus invalidate-all 0x4. After setClickId alone the
        // flags are 0x1, and 0x1 & 0x5 = 0x1, so the tile is redrawn while the listener is left
        // alone.
        if ((dirtyFlags & 0x5L) != 0) {
            // This is String.valueOf on a boxed Integer: clickId 7 gives the tag "7", and null
            // gives "null".
            this.mboundView0.setTag(String.valueOf(clickId));
            // safeUnbox turns a null clickId into 0, so DocumentUtils receives 0 instead of the
            // unboxing throwing NullPointerException.
            this.mboundView1.setImageResource(com.brarefen.basics.utils.DocumentUtils.getFunctionImg(ViewDataBinding.safeUnbox(clickId)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, com.brarefen.basics.utils.DocumentUtils.getFunctionName(ViewDataBinding.safeUnbox(clickId)));
        }
        // Mask 0x6 is the listener bit 0x2 plus invalidate-all 0x4. A null listener is set on the
        // root as null.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView0.setOnClickListener(onClickListener);
        }
    }

    /**
     * All bits are set at first; the constructor's invalidateAll replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickId
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
