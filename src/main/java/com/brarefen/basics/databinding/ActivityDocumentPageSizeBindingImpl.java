/*
 * Concrete binding for activity_document_page_size that wires one click listener to the title bar
 * and the five size containers, and tags each container with a distinct Integer. Its state is a
 * dirty-bit mask: 0x1 for title-bar changes, 0x2 for a new listener, 0x4 for a full invalidation.
 * Setters and invalidateAll set bits and request a rebind. executeBindings takes and clears the
 * mask, sets the title and tags only on full invalidation, reapplies the listener on either of the
 * other two, then runs the title bar's own bindings.
 */
package com.brarefen.basics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class ActivityDocumentPageSizeBindingImpl extends ActivityDocumentPageSizeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
    // Sixteen slots: 0 is the root, 1 to 5 the containers, 6 the included title bar, and 7 to 15
    // the views with ids below. Slots 0 to 5 have no id entry, and the constructor clears the tags
    // of the root and containers after mapping.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"include_titlebar"},
            new int[] {6},
            new int[] {R.layout.include_titlebar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_split_line, 7);
        sViewsWithIds.put(R.id.tv_z4_top, 8);
        sViewsWithIds.put(R.id.tv_z4_bottom, 9);
        sViewsWithIds.put(R.id.tv_h4_top, 10);
        sViewsWithIds.put(R.id.tv_h4_bottom, 11);
        sViewsWithIds.put(R.id.tv_z3_top, 12);
        sViewsWithIds.put(R.id.tv_z3_bottom, 13);
        sViewsWithIds.put(R.id.tv_h3_top, 14);
        sViewsWithIds.put(R.id.tv_h3_bottom, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDocumentPageSizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityDocumentPageSizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow slot numbers, not field order: layoutYuantu is slot 1, layoutZA4 2,
        // layoutHA4 3, layoutZA3 4 and layoutHA3 5.
        super(bindingComponent, root, 1
            , (com.brarefen.basics.databinding.IncludeTitlebarBinding) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.view.View) bindings[7]
            );
        setContainedBinding(this.includeTitleBar);
        this.layoutHA3.setTag(null);
        this.layoutHA4.setTag(null);
        this.layoutYuantu.setTag(null);
        this.layoutZA3.setTag(null);
        this.layoutZA4.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        includeTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 is the variable id this binding routes to setOnClickListener; every other id is
        // rejected with false.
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
            // Only bit 0x2 is set, so the next pass reapplies the listener without redoing the
            // title and tags.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of property 17 before scheduling the rebind that pushes the listener
        // onto the views.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeTitleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeTitleBar((com.brarefen.basics.databinding.IncludeTitlebarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeTitleBar(com.brarefen.basics.databinding.IncludeTitlebarBinding IncludeTitleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read outside the lock, so this pass uses whatever listener is stored when it runs, even
        // one set after the mask was taken.
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        if ((dirtyFlags & 0x4L) != 0) {
            this.includeTitleBar.setTitleStr("PDF页面尺寸");
            // Container tags: Yuantu 1, ZA4 2, HA4 3, ZA3 4, HA3 5. The shared listener receives
            // the clicked view and can read this number from it.
            this.layoutHA3.setTag(Integer.valueOf(5));
            this.layoutHA4.setTag(Integer.valueOf(3));
            this.layoutYuantu.setTag(Integer.valueOf(1));
            this.layoutZA3.setTag(Integer.valueOf(4));
            this.layoutZA4.setTag(Integer.valueOf(2));
        }
        // 0x6 covers bits 0x2 and 0x4. A mask of 0x2 after setOnClickListener gives 0x2 & 0x6 =
        // 0x2 and enters, while a title-bar-only mask of 0x1 gives 0 and skips.
        if ((dirtyFlags & 0x6L) != 0) {
            this.includeTitleBar.setOnClickListener(onClickListener);
            this.layoutHA3.setOnClickListener(onClickListener);
            this.layoutHA4.setOnClickListener(onClickListener);
            this.layoutYuantu.setOnClickListener(onClickListener);
            this.layoutZA3.setOnClickListener(onClickListener);
            this.layoutZA4.setOnClickListener(onClickListener);
        }
        // Lets the included title bar apply its own pending bindings, including the title and
        // listener set above.
        executeBindingsOn(includeTitleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
