/*
 * Keeps the activity_convert_succeed views in step with a ConvertSucceedViewModel and a click
 * listener. Setters and the LiveData or title bar callbacks set bits in mDirtyFlags under a lock
 * and request a rebind. executeBindings then applies only the updates whose bits are set: the
 * converted file path, the listeners on three views, and a fixed title on a full refresh.
 * Invalidation, pending checks, the lifecycle owner and each binding pass are all forwarded to the
 * included title bar binding.
 */
package com.brarefen.basics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityConvertSucceedBindingImpl extends ActivityConvertSucceedBinding {

    /**
     * There are seven slots: 0 is the root, 1 to 3 are tagged text views, 4 is the included title
     * bar, and 5 and 6 are found by id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"include_titlebar"},
            new int[] {4},
            new int[] {com.hainan.pddfb.R.layout.include_titlebar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.hainan.pddfb.R.id.v_divider, 5);
        sViewsWithIds.put(com.hainan.pddfb.R.id.iv_succeed, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityConvertSucceedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityConvertSucceedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 covers registration slot 0 (the convertFile LiveData) and slot 1 (the title bar
        // binding). The array indices map to tvFilePath (1), tvPreview (2), tvShare (3) and the
        // include (4).
        super(bindingComponent, root, 2
            , (com.brarefen.basics.databinding.IncludeTitlebarBinding) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[5]
            );
        // Makes this binding the container of the title bar binding, so its changes arrive through
        // onFieldChange slot 1.
        setContainedBinding(this.includeTitleBar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the lookup tags once the views are held in fields.
        this.mboundView0.setTag(null);
        this.tvFilePath.setTag(null);
        this.tvPreview.setTag(null);
        this.tvShare.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x10, which every mask in executeBindings includes, so the next pass refreshes
     * everything, including the constant title.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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

    /**
     * Only ids 6 and 17 are accepted; for any other id nothing is stored and false is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setConvertSucceedViewModel((com.brarefen.basics.ui.document.ConvertSucceedViewModel) variable);
        }
        else if (17 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x4, which the 0x15 mask tests, so a new view model makes the file path be read again
     * and re-registers the LiveData.
     */
    public void setConvertSucceedViewModel(@Nullable com.brarefen.basics.ui.document.ConvertSucceedViewModel ConvertSucceedViewModel) {
        this.mConvertSucceedViewModel = ConvertSucceedViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeTitleBar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * An unknown slot returns false and marks nothing dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeConvertSucceedViewModelConvertFile((androidx.lifecycle.MutableLiveData<java.io.File>) object, fieldId);
            case 1 :
                return onChangeIncludeTitleBar((com.brarefen.basics.databinding.IncludeTitlebarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the path as dirty; other ids return false.
     */
    private boolean onChangeConvertSucceedViewModelConvertFile(androidx.lifecycle.MutableLiveData<java.io.File> ConvertSucceedViewModelConvertFile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * No mask in executeBindings tests bit 0x2, so this change only causes a rebind pass, which
     * ends by running the title bar's own bindings.
     */
    private boolean onChangeIncludeTitleBar(com.brarefen.basics.databinding.IncludeTitlebarBinding includeTitleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so changes made during the pass are kept
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brarefen.basics.ui.document.ConvertSucceedViewModel convertSucceedViewModel = mConvertSucceedViewModel;
        java.lang.String convertSucceedViewModelConvertFileGetPath = null;
        androidx.lifecycle.MutableLiveData<java.io.File> convertSucceedViewModelConvertFile = null;
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        java.io.File convertSucceedViewModelConvertFileGetValue = null;

        // 0x15 combines the file (0x1), view model (0x4) and full-refresh (0x10) bits.
        if ((dirtyFlags & 0x15L) != 0) {


                if (convertSucceedViewModel != null) {
                    // read convertSucceedViewModel.convertFile
                    convertSucceedViewModelConvertFile = convertSucceedViewModel.convertFile;
                }
                // LiveData observation depends on the lifecycle owner set through
                // setLifecycleOwner. When the view model is null, null is registered here, which
                // drops the previous observation.
                updateLiveDataRegistration(0, convertSucceedViewModelConvertFile);


                if (convertSucceedViewModelConvertFile != null) {
                    // read convertSucceedViewModel.convertFile.getValue()
                    convertSucceedViewModelConvertFileGetValue = convertSucceedViewModelConvertFile.getValue();
                }


                // If the LiveData holds no file, the path stays null and that null is passed to
                // setText.
                if (convertSucceedViewModelConvertFileGetValue != null) {
                    // read convertSucceedViewModel.convertFile.getValue().getPath()
                    convertSucceedViewModelConvertFileGetPath = convertSucceedViewModelConvertFileGetValue.getPath();
                }
        }
        // 0x18 covers a listener change (0x8) or a full refresh (0x10). All three views get the
        // same listener, so the handler must distinguish them.
        if ((dirtyFlags & 0x18L) != 0) {

                includeTitleBar.setOnClickListener(onClickListener);
                tvPreview.setOnClickListener(onClickListener);
                tvShare.setOnClickListener(onClickListener);
        }
        // The title is written only on a full refresh, because it is a constant and depends on no
        // variable.
        if ((dirtyFlags & 0x10L) != 0) {

            includeTitleBar.setTitleStr("转换完成");
        }
        // Uses the same mask as the path computation above, so the value written is never a stale
        // local.
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFilePath, convertSucceedViewModelConvertFileGetPath);
        }
        // Flushes the title bar's own pending bindings after its title and listener have been set
        // here.
        executeBindingsOn(includeTitleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): convertSucceedViewModel.convertFile
        flag 1 (0x2L): includeTitleBar
        flag 2 (0x4L): convertSucceedViewModel
        flag 3 (0x8L): onClickListener
        flag 4 (0x10L): null
    flag mapping end*/
}
