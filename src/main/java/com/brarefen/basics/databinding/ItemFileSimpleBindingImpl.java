/*
 * Fills a plain file row from one File: an icon picked by DocumentUtils, the file name, and a line
 * with the modification time and the size. Every view, the root included, is found by binding tag
 * alone and held privately. setFile and invalidateAll each set one dirty bit and request a rebind.
 * executeBindings takes and clears the bits under the lock. If either bit is set, it rewrites the
 * icon and both texts from the same file.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class ItemFileSimpleBindingImpl extends ItemFileSimpleBinding  {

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
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemFileSimpleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three bound views; with no id map, every slot is filled from a
        // binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemFileSimpleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 0x2, so hasPendingBindings stays true
                // until the first pass clears it.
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
        // Any other id leaves the binding untouched and returns false, which tells the caller that
        // this layout has no such variable.
        if (9 == variableId) {
            setFile((java.io.File) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFile(@Nullable java.io.File File) {
        this.mFile = File;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
            // Reading and clearing in one locked step lets a setFile made during the pass set new
            // bits and cause another pass, rather than being wiped out.
            mDirtyFlags = 0;
        }
        java.io.File file = mFile;
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setImageResource(com.brarefen.basics.utils.DocumentUtils.getFileDrawableResource(file));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, com.blankj.utilcode.util.FileUtils.getFileName(file));
            // With a null file, lastModified is never called and 0 ms is formatted in its place.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, com.blankj.utilcode.util.TimeUtils.millis2String(file != null ? file.lastModified() : 0L, "yyyy-MM-dd HH:mm") + " " + com.blankj.utilcode.util.FileUtils.getSize(file));
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): file
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
