/*
 * Wires ConvertViewModel data into the activity_convert views and keeps them current. Setters and
 * observable-field callbacks set bits in a dirty mask and request a rebind. executeBindings then
 * takes a snapshot of the mask, clears it, and redoes only the view updates whose bits are set.
 * The included title bar has its own binding: invalidation, pending checks, lifecycle owner and
 * each binding pass are forwarded to it. mDirtyFlags is shared between callers and the binding
 * pass, and it is only read or written under synchronized(this).
 */
package com.brarefen.basics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityConvertBindingImpl extends ActivityConvertBinding {

    /**
     * There are nine binding slots; slot 4 of the root (index 0) is the included title bar layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"include_titlebar"},
            new int[] {4},
            new int[] {com.hainan.pddfb.R.layout.include_titlebar});
        // Views found by id take slots 5 to 8, while tvFileName, tvFileSize and tvCanll take slots
        // 1 to 3 and are found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.hainan.pddfb.R.id.v_divider, 5);
        sViewsWithIds.put(com.hainan.pddfb.R.id.progressBar, 6);
        sViewsWithIds.put(com.hainan.pddfb.R.id.tv_convertState, 7);
        sViewsWithIds.put(com.hainan.pddfb.R.id.tv_convertState_pro, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityConvertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a nine-entry array, indexed as set up in
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityConvertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local observable slots: 0 is documentFile, 1 is the title bar
        // binding and 2 is functionType, which are the indices used by updateRegistration and
        // onFieldChange. The array is indexed as follows: 1 is tvFileName, 2 is tvFileSize, 3 is
        // tvCanll and 4 is the include.
        super(bindingComponent, root, 3
            , (com.brarefen.basics.databinding.IncludeTitlebarBinding) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[5]
            );
        // Registers the title bar binding as a child of this binding so that its changes reach
        // this binding through onFieldChange slot 1.
        setContainedBinding(this.includeTitleBar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views, now that they are held in
        // fields.
        this.mboundView0.setTag(null);
        this.tvCanll.setTag(null);
        this.tvFileName.setTag(null);
        this.tvFileSize.setTag(null);
        setRootTag(root);
        // Ensures a first full binding pass even though no variable has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs the value, because bit 0x40 is included in every mask tested in
        // executeBindings, so this one bit alone forces a full refresh.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        includeTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or the included title bar has any dirty bits.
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
        if (7 == variableId) {
            setConvertViewModel((com.brarefen.basics.ui.document.ConvertViewModel) variable);
        }
        else if (10 == variableId) {
            setFileIconRes((java.lang.Integer) variable);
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
     * Each setter stores the value, sets its own bit, notifies observers and schedules a rebind.
     * For example, this setter sets 0x8, which is part of both the 0x49 mask (file name and size)
     * and the 0x4c mask (title), so a new view model refreshes both.
     */
    public void setConvertViewModel(@Nullable com.brarefen.basics.ui.document.ConvertViewModel ConvertViewModel) {
        this.mConvertViewModel = ConvertViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setFileIconRes(@Nullable java.lang.Integer FileIconRes) {
        this.mFileIconRes = FileIconRes;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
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
                return onChangeConvertViewModelDocumentFile((androidx.databinding.ObservableField<java.io.File>) object, fieldId);
            case 1 :
                return onChangeIncludeTitleBar((com.brarefen.basics.databinding.IncludeTitlebarBinding) object, fieldId);
            case 2 :
                return onChangeConvertViewModelFunctionType((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConvertViewModelDocumentFile(androidx.databinding.ObservableField<java.io.File> ConvertViewModelDocumentFile, int fieldId) {
        // Only fieldId 0 (the whole-object change) sets the bit; notifications for any other
        // property id are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 appears in none of the masks in executeBindings, so a title bar change causes only a
     * rebind pass, which ends in executeBindingsOn(includeTitleBar).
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
    private boolean onChangeConvertViewModelFunctionType(androidx.databinding.ObservableField<java.lang.Integer> ConvertViewModelFunctionType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so any change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brarefen.basics.ui.document.ConvertViewModel convertViewModel = mConvertViewModel;
        java.lang.Integer fileIconRes = mFileIconRes;
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        int safeUnboxFileIconRes = 0;
        java.lang.String convertViewModelFunctionTypeGetFunctionNameJavaLangString = null;
        androidx.databinding.ObservableField<java.io.File> convertViewModelDocumentFile = null;
        androidx.databinding.ObservableField<java.lang.Integer> convertViewModelFunctionType = null;
        java.io.File convertViewModelDocumentFileGet = null;
        java.lang.String convertViewModelDocumentFileGetName = null;
        java.lang.String convertViewModelDocumentFileGetSize = null;
        int convertViewModelFunctionTypeGet = 0;
        java.lang.Integer convertViewModelFunctionTypeGetJavaLangInteger = null;

        // 0x4d is the union of the documentFile (0x1), functionType (0x4), view model (0x8) and
        // full-refresh (0x40) bits, so the view model fields are only read when one of those bits
        // is set.
        if ((dirtyFlags & 0x4dL) != 0) {


                // This branch runs when the 0x40, 0x8 or 0x1 bit is set. For example, replacing
                // the file inside documentFile sets only 0x1, and that is enough to refresh the
                // name and size.
                if ((dirtyFlags & 0x49L) != 0) {

                        if (convertViewModel != null) {
                            // read convertViewModel.documentFile
                            convertViewModelDocumentFile = convertViewModel.documentFile;
                        }
                        // Moves observation to the current documentFile; when the view model is
                        // null, null is passed and the previous field stops being observed.
                        updateRegistration(0, convertViewModelDocumentFile);

                        if (convertViewModelDocumentFile != null) {
                            // read convertViewModel.documentFile.get()
                            convertViewModelDocumentFileGet = convertViewModelDocumentFile.get();
                        }


                        // read FileUtils.getFileName(convertViewModel.documentFile.get())
                        convertViewModelDocumentFileGetName = com.blankj.utilcode.util.FileUtils.getFileName(convertViewModelDocumentFileGet);
                        // read FileUtils.getSize(convertViewModel.documentFile.get())
                        convertViewModelDocumentFileGetSize = com.blankj.utilcode.util.FileUtils.getSize(convertViewModelDocumentFileGet);
                }
                // When the view model or functionType is null, safeUnbox turns the null Integer
                // into 0, and that 0 is what getFunctionName receives.
                if ((dirtyFlags & 0x4cL) != 0) {

                        if (convertViewModel != null) {
                            // read convertViewModel.functionType
                            convertViewModelFunctionType = convertViewModel.functionType;
                        }
                        // Slot 2 is re-pointed on every pass through this branch, so a replaced
                        // view model is observed instead of the old one.
                        updateRegistration(2, convertViewModelFunctionType);

                        if (convertViewModelFunctionType != null) {
                            // read convertViewModel.functionType.get()
                            convertViewModelFunctionTypeGetJavaLangInteger = convertViewModelFunctionType.get();
                        }


                        // read ViewDataBinding.safeUnbox(convertViewModel.functionType.get())
                        convertViewModelFunctionTypeGet = androidx.databinding.ViewDataBinding.safeUnbox(convertViewModelFunctionTypeGetJavaLangInteger);


                        // read DocumentUtils.getFunctionName(ViewDataBinding.safeUnbox(convertViewModel.functionType.get()))
                        convertViewModelFunctionTypeGetFunctionNameJavaLangString = com.brarefen.basics.utils.DocumentUtils.getFunctionName(convertViewModelFunctionTypeGet);
                }
        }
        // A null icon id is unboxed to 0 before it is passed on.
        if ((dirtyFlags & 0x50L) != 0) {

                // read ViewDataBinding.safeUnbox(fileIconRes)
                safeUnboxFileIconRes = androidx.databinding.ViewDataBinding.safeUnbox(fileIconRes);
        }
        // The same listener goes to both the title bar and tvCanll, so a single handler must tell
        // the two apart, for example by view id.
        if ((dirtyFlags & 0x60L) != 0) {

                includeTitleBar.setOnClickListener(onClickListener);
                tvCanll.setOnClickListener(onClickListener);
        }
        // The title is recomputed only together with the functionType value, under the same mask.
        if ((dirtyFlags & 0x4cL) != 0) {

            includeTitleBar.setTitleStr(convertViewModelFunctionTypeGetFunctionNameJavaLangString);
        }
        // The name and size use the values computed above under the same mask, so they are never
        // written from stale locals.
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileName, convertViewModelDocumentFileGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileSize, convertViewModelDocumentFileGetSize);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // The two 46 values are passed to setDrawableTop exactly as given.
            com.brarefen.basics.adapter.TextDrawableBindings.setDrawableTop(this.tvFileName, safeUnboxFileIconRes, 46, 46);
        }
        // Runs the included title bar's own pending bindings after this binding has set its title
        // and listener.
        executeBindingsOn(includeTitleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): convertViewModel.documentFile
        flag 1 (0x2L): includeTitleBar
        flag 2 (0x4L): convertViewModel.functionType
        flag 3 (0x8L): convertViewModel
        flag 4 (0x10L): fileIconRes
        flag 5 (0x20L): onClickListener
        flag 6 (0x40L): null
    flag mapping end*/
}
