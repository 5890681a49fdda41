/*
 * Concrete binding for the merge screen. The constructor maps seven slots (root, included title
 * bar, three tagged text views and two views found by id), registers the title bar as a contained
 * binding and forces a full invalidation. Each setter stores a value, sets one dirty bit and
 * requests a rebind. executeBindings then copies and clears the mask under the lock, updates only
 * the views whose bits are set, and finishes with the title bar's own pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each forward to the title bar as well.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class ActivityPdf2MergeBindingImpl extends ActivityPdf2MergeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are seven slots: 0 is the root, 1 the title bar include, 2 to 4 the start, delete
        // and cancel text views found by tag, 5 the list and 6 the group, both found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"include_titlebar"},
            new int[] {1},
            new int[] {R.layout.include_titlebar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_pdf2merge, 5);
        sViewsWithIds.put(R.id.group_manage_bt, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPdf2MergeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPdf2MergeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, so the slots are passed as 6, 1, 5,
        // 4, 3, 2, and they must stay in step with the static tables.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (com.brarefen.basics.databinding.IncludeTitlebarBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Makes this binding the title bar's container, so rebind requests from the title bar are
        // routed through this binding.
        setContainedBinding(this.includeTitleBar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvStartMerge.setTag(null);
        this.tvDelete.setTag(null);
        this.tvCanll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The title bar is invalidated too, so its pending work is picked up by executeBindingsOn
        // at the end of the next pass.
        this.includeTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includeTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids must match the ones the setters pass to notifyPropertyChanged. An unknown id
        // changes nothing and returns false.
        if (5 == variableId) {
            setClickable((java.lang.Boolean) variable);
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
    public void setClickable(@Nullable java.lang.Boolean Clickable) {
        this.mClickable = Clickable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeTitleBar.setLifecycleOwner(lifecycleOwner);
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
        java.lang.Boolean clickable = mClickable;
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // 0x5 is the clickable bit plus full invalidation. For example,
        // setClickable(Boolean.FALSE) sets 0x1, so the start button is disabled and drawn at half
        // alpha. A null value unboxes to false and gives the same result.
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvStartMerge.setEnabled(ViewDataBinding.safeUnbox(clickable));
            this.tvStartMerge.setAlpha(ViewDataBinding.safeUnbox(clickable) ? 1f : 0.5f);
        }
        // 0x6 is the listener bit plus full invalidation, and a null listener is passed through as
        // null to all four targets.
        if ((dirtyFlags & 0x6L) != 0) {
            this.includeTitleBar.setOnClickListener(onClickListener);
            this.tvStartMerge.setOnClickListener(onClickListener);
            this.tvDelete.setOnClickListener(onClickListener);
            this.tvCanll.setOnClickListener(onClickListener);
        }
        // The title texts are written only on full invalidation, so changing clickable or the
        // listener never rewrites them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.includeTitleBar.setTitleStr("PDF\u5408\u5e76");
            this.includeTitleBar.setTitleStrRight(getRoot().getResources().getString(R.string.merge_manage));
        }
        executeBindingsOn(includeTitleBar);
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickable
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
