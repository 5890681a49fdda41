/*
 * Data-binding class for the document preview layout: it maps the layout's views into the slots
 * the base binding takes and forwards the file name and click listener to the included title bar.
 * Setters mark what changed as a bit in mDirtyFlags and ask for a rebind, and executeBindings
 * takes and clears the bits under a lock, passes on only the changed values, then runs the title
 * bar's own pending bindings.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class ActivityDocumentPreviewBindingImpl extends ActivityDocumentPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root LinearLayout, 1 the included title bar, and 2 to 4 the views
        // found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"include_titlebar_filename"},
            new int[] {1},
            new int[] {R.layout.include_titlebar_filename});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_divider, 2);
        sViewsWithIds.put(R.id.root_view_parent, 3);
        sViewsWithIds.put(R.id.pdfView, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDocumentPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the slot array from the root view, and the private constructor hands
        // the slots to the base class's fields in its order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityDocumentPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.brarefen.basics.databinding.IncludeTitlebarFilenameBinding) bindings[1]
            , (com.github.barteksc.pdfviewer.PDFView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.view.View) bindings[2]
            );
        setContainedBinding(this.includeTitleBarFilename);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both the 0x5 and the 0x6 masks, so the next pass pushes the name and
                // the listener even if both are null.
                mDirtyFlags = 0x4L;
        }
        this.includeTitleBarFilename.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar counts as pending here too.
        if (this.includeTitleBarFilename.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 and 17 are the ids these setters notify with; any other id returns false, so the
        // caller can tell the variable was not taken.
        if (11 == variableId) {
            setFileName((java.lang.String) variable);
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
    public void setFileName(@Nullable java.lang.String FileName) {
        this.mFileName = FileName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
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
        this.includeTitleBarFilename.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock, so a setter that runs during
            // the pass sets a fresh bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fileName = mFileName;
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // After setFileName alone the flags are 0x1: 0x1 & 0x5 is not 0, so the name goes to the
        // title bar, and 0x1 & 0x6 is 0, so the listener is not set again.
        if ((dirtyFlags & 0x5L) != 0) {
            this.includeTitleBarFilename.setFileName(fileName);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.includeTitleBarFilename.setOnClickListener(onClickListener);
        }
        executeBindingsOn(includeTitleBarFilename);
    }

    /**
     * The all-bits start value is narrowed to 0x4 by the constructor's call to invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fileName
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
