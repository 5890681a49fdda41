/*
 * Spreads one View.OnClickListener over the seven format choices of the filter popup.
 * setOnClickListener stores the listener, sets bit 0x1 and requests a rebind. executeBindings, run
 * later, takes and clears the bits under the lock and sets the listener on every choice. There are
 * no observable fields, so only a new listener or invalidateAll can cause a pass.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class PopupwindowFilterBindingImpl extends PopupwindowFilterBinding  {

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

    public PopupwindowFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight views: the root and the seven choices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PopupwindowFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields; in the array All is 1, Word 2, PPT 3, PDF 4, Txt 5, Excel 6 and Zip
        // 7, so the arguments follow the superclass's parameter order, not index order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing each tag removes the marker mapBindings used, leaving the tags free for other
        // use.
        this.tvAllFormat.setTag(null);
        this.tvWordFormat.setTag(null);
        this.tvPPTFormat.setTag(null);
        this.tvPDFFormat.setTag(null);
        this.tvTxtFormat.setTag(null);
        this.tvExcelFormat.setTag(null);
        this.tvZipFormat.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit 0x2 is within the 0x3 mask, so the next pass sets the
                // listener on all choices.
                mDirtyFlags = 0x2L;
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
        // 17 is the id setOnClickListener passes to notifyPropertyChanged; other ids are refused
        // with false.
        if (17 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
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
        // The choices get the new listener only when the scheduled pass runs, not during this
        // call.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so there is no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags in one locked step keeps a listener set during this
            // pass from being lost.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // 0x3 means a new listener (0x1) or a full rebind (0x2); the first pass after construction
        // sets the listener held at that time, null if none was set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvAllFormat.setOnClickListener(onClickListener);
            this.tvWordFormat.setOnClickListener(onClickListener);
            this.tvPPTFormat.setOnClickListener(onClickListener);
            this.tvPDFFormat.setOnClickListener(onClickListener);
            this.tvTxtFormat.setOnClickListener(onClickListener);
            this.tvExcelFormat.setOnClickListener(onClickListener);
            this.tvZipFormat.setOnClickListener(onClickListener);
        }
    }

    /**
     * Every bit starts set, but the constructor's invalidateAll narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
