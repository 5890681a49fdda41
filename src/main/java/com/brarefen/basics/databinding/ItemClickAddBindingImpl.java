/*
 * Holds the two bound views of item_click_add and a set of pending-change bits, and applies the
 * changes marked by those bits when rebinding runs. Setting the entity sets bit 0x1, and
 * invalidating sets bit 0x2; each then asks for a rebind. executeBindings takes the bits and
 * clears them under the lock. The invalidate bit is the only one that changes a view: it gives the
 * image its fixed mipmap resource aa_sy_btn_hb.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class ItemClickAddBindingImpl extends ItemClickAddBinding  {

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

    public ItemClickAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout and fills a two-slot array; with no id map, both views are
        // found only by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemClickAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind finds both view fields already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so the all-ones start value of mDirtyFlags becomes
                // exactly 0x2 and the first pass is a full rebind.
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
        if (1 == variableId) {
            setAddMergeEntity((com.brarefen.basics.entitys.AddMergeEntity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAddMergeEntity(@Nullable com.brarefen.basics.entitys.AddMergeEntity AddMergeEntity) {
        this.mAddMergeEntity = AddMergeEntity;
        synchronized(this) {
            // 0x1 marks a new entity; notifyPropertyChanged then tells this binding's observers,
            // using the same id that setVariable accepts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Reading and clearing in one locked step means a change made during this pass sets
            // fresh bits and triggers another pass rather than being lost.
            mDirtyFlags = 0;
        }
        com.brarefen.basics.entitys.AddMergeEntity addMergeEntity = mAddMergeEntity;
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setImageResource(com.hainan.pddfb.R.mipmap.aa_sy_btn_hb);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addMergeEntity
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
