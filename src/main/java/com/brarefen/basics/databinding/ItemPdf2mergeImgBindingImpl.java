/*
 * Keeps the picture row in step with an ImgMergeFileEntity. The image and the file name come from
 * the entity's file path. The check icon follows two ObservableField<Boolean> values on the
 * entity. Each pass of executeBindings re-registers listeners on the current entity's fields.
 * Changes to those fields then arrive through onFieldChange and set only their own dirty bit. Each
 * view is updated only when a bit it depends on is set, so toggling a field never reloads the
 * image.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class ItemPdf2mergeImgBindingImpl extends ItemPdf2mergeImgBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the page-settings text is found by id, in slot 3; the other four views come from
        // binding tags.
        sViewsWithIds.put(R.id.tv_page_settings, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemPdf2mergeImgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemPdf2mergeImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 watches the entity's checked field and slot 1 its showSvgManage
        // field, matching the ids used with updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.ivCheck.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (13 == variableId) {
            setImgMergeFileEntity((com.brarefen.basics.entitys.ImgMergeFileEntity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setImgMergeFileEntity(@Nullable com.brarefen.basics.entitys.ImgMergeFileEntity ImgMergeFileEntity) {
        this.mImgMergeFileEntity = ImgMergeFileEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Chooses the handler by the slot the listener was registered in; returning true makes the
        // binding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeImgMergeFileEntityChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeImgMergeFileEntityShowSvgManage((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImgMergeFileEntityChecked(androidx.databinding.ObservableField<java.lang.Boolean> ImgMergeFileEntityChecked, int fieldId) {
        // ObservableField.set reports fieldId 0 for a whole-value change; any other id is ignored
        // and returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImgMergeFileEntityShowSvgManage(androidx.databinding.ObservableField<java.lang.Boolean> ImgMergeFileEntityShowSvgManage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        com.brarefen.basics.entitys.ImgMergeFileEntity imgMergeFileEntity = mImgMergeFileEntity;
        androidx.databinding.ObservableField<java.lang.Boolean> imgMergeFileEntityChecked = null;
        androidx.databinding.ObservableField<java.lang.Boolean> imgMergeFileEntityShowSvgManage = null;
        boolean imgMergeFileEntityCheckedGet = false;
        boolean imgMergeFileEntityShowSvgManageGet = false;
        // 0x7 is 0x4 | 0x2 | 0x1: checked changed, a full rebind or a new entity.
        if ((dirtyFlags & 0x7L) != 0) {
            if (imgMergeFileEntity != null) {
                // read imgMergeFileEntity.checked
                imgMergeFileEntityChecked = imgMergeFileEntity.checked;
            }
            // Moves the slot-0 listener to the current checked field, or drops it when that field
            // is null, so the field of a replaced entity no longer triggers rebinds.
            updateRegistration(0, imgMergeFileEntityChecked);
            if (imgMergeFileEntityChecked != null) {
                imgMergeFileEntityCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(imgMergeFileEntityChecked.get());
            }
            // safeUnbox turns a null Boolean into false, so a missing entity or an empty field
            // leaves the icon unselected. Example: checked.set(true) on the bound entity sets 0x4.
            // That matches 0x7 but not 0xb or 0x3, so only this block runs.
            this.ivCheck.setSelected(imgMergeFileEntityCheckedGet);
        }
        // 0xb is 0x8 | 0x2 | 0x1: showSvgManage changed, a full rebind or a new entity.
        if ((dirtyFlags & 0xbL) != 0) {
            if (imgMergeFileEntity != null) {
                // read imgMergeFileEntity.showSvgManage
                imgMergeFileEntityShowSvgManage = imgMergeFileEntity.showSvgManage;
            }
            updateRegistration(1, imgMergeFileEntityShowSvgManage);
            if (imgMergeFileEntityShowSvgManage != null) {
                imgMergeFileEntityShowSvgManageGet = androidx.databinding.ViewDataBinding.safeUnbox(imgMergeFileEntityShowSvgManage.get());
            }
            // Hidden with GONE, taking no space, when showSvgManage is false or null or there is
            // no entity.
            this.ivCheck.setVisibility(imgMergeFileEntityShowSvgManageGet ? View.VISIBLE : View.GONE);
        }
        // 0x3 means only a new entity or a full rebind reloads the image and name; changes to
        // checked or showSvgManage never reach this block.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null entity clears the image; otherwise getFilePath must be non-null, because new
            // File(null) throws NullPointerException.
            this.mboundView1.setImageURI(imgMergeFileEntity != null ? android.net.Uri.fromFile(new java.io.File(imgMergeFileEntity.getFilePath())) : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, imgMergeFileEntity != null ? com.blankj.utilcode.util.FileUtils.getFileName(imgMergeFileEntity.getFilePath()) : null);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imgMergeFileEntity
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): imgMergeFileEntity.checked
        flag 3 (0x8L): imgMergeFileEntity.showSvgManage
    flag mapping end*/
}
