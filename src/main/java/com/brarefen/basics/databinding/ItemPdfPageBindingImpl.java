/*
 * Keeps one page row of the split screen in step with a PdfPageInfoEntity. The number label shows
 * the page index plus one, PdfPageBindings.setPdfPage draws the thumbnail, and the check image
 * follows the entity's checked and showSvgManage fields. Setting the entity, or a change in an
 * observed field, sets a bit in mDirtyFlags and requests a rebind. executeBindings takes and
 * clears the bits under the lock and redraws only what those bits reach. The constructor ends with
 * invalidateAll, so the first pass draws every view even before an entity is set.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class ItemPdfPageBindingImpl extends ItemPdfPageBinding  {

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

    public ItemPdfPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the four views in one pass: 0 root, 1 thumbnail, 2 page number, 3
        // check image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPdfPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: id 0 watches checked and id 1 watches showSvgManage, matching
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Clearing the tags frees them from the markers mapBindings used; the root gets the
        // binding through setRootTag.
        this.ivCheck.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit 0x2 is tested by both blocks in executeBindings, so the next
                // pass redraws everything.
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
        // 21 matches the id setPdfPageInfoEntity passes to notifyPropertyChanged; other ids leave
        // the binding unchanged and return false.
        if (21 == variableId) {
            setPdfPageInfoEntity((com.brarefen.basics.entitys.PdfPageInfoEntity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPdfPageInfoEntity(@Nullable com.brarefen.basics.entitys.PdfPageInfoEntity PdfPageInfoEntity) {
        this.mPdfPageInfoEntity = PdfPageInfoEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The views change only on the scheduled executeBindings pass, not during this call.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePdfPageInfoEntityChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePdfPageInfoEntityShowSvgManage((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePdfPageInfoEntityChecked(androidx.databinding.ObservableField<java.lang.Boolean> PdfPageInfoEntityChecked, int fieldId) {
        // Field id 0 is the whole-value change an ObservableField reports on set, so each set of
        // checked marks 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePdfPageInfoEntityShowSvgManage(androidx.databinding.ObservableField<java.lang.Boolean> PdfPageInfoEntityShowSvgManage, int fieldId) {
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
            // The flags are taken and zeroed under one lock, so a change during this pass sets new
            // bits for another pass.
            mDirtyFlags = 0;
        }
        com.brarefen.basics.entitys.PdfPageInfoEntity pdfPageInfoEntity = mPdfPageInfoEntity;
        androidx.databinding.ObservableField<java.lang.Boolean> pdfPageInfoEntityChecked = null;
        androidx.databinding.ObservableField<java.lang.Boolean> pdfPageInfoEntityShowSvgManage = null;
        boolean pdfPageInfoEntityCheckedGet = false;
        boolean pdfPageInfoEntityShowSvgManageGet = false;
        // 0x7 is 0x4 | 0x2 | 0x1: checked changed, a full rebind or a new entity.
        if ((dirtyFlags & 0x7L) != 0) {
            if (pdfPageInfoEntity != null) {
                // read pdfPageInfoEntity.checked
                pdfPageInfoEntityChecked = pdfPageInfoEntity.checked;
            }
            // Moves the listener for local field 0 to the current checked field, or to none when
            // there is no entity.
            updateRegistration(0, pdfPageInfoEntityChecked);
            if (pdfPageInfoEntityChecked != null) {
                // safeUnbox reads a null Boolean as false, leaving the image unselected.
                pdfPageInfoEntityCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(pdfPageInfoEntityChecked.get());
            }
            this.ivCheck.setSelected(pdfPageInfoEntityCheckedGet);
        }
        // 0xb is 0x8 | 0x2 | 0x1: showSvgManage changed, a full rebind or a new entity.
        if ((dirtyFlags & 0xbL) != 0) {
            if (pdfPageInfoEntity != null) {
                // read pdfPageInfoEntity.showSvgManage
                pdfPageInfoEntityShowSvgManage = pdfPageInfoEntity.showSvgManage;
            }
            updateRegistration(1, pdfPageInfoEntityShowSvgManage);
            if (pdfPageInfoEntityShowSvgManage != null) {
                pdfPageInfoEntityShowSvgManageGet = androidx.databinding.ViewDataBinding.safeUnbox(pdfPageInfoEntityShowSvgManage.get());
            }
            this.ivCheck.setVisibility(pdfPageInfoEntityShowSvgManageGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: getPageIndex() 0 shows "1" and 9 shows "10"; with no entity the label gets
            // null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, pdfPageInfoEntity != null ? String.valueOf(pdfPageInfoEntity.getPageIndex() + 1) : null);
            // Receives the entity even when it is null, and runs only on a new entity or a full
            // rebind, never on a check change.
            com.brarefen.basics.adapter.PdfPageBindings.setPdfPage(this.mboundView1, pdfPageInfoEntity);
        }
    }

    /**
     * Every bit starts set, but the constructor's invalidateAll narrows it to 0x2 before the first
     * pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pdfPageInfoEntity
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): pdfPageInfoEntity.checked
        flag 3 (0x8L): pdfPageInfoEntity.showSvgManage
    flag mapping end*/
}
