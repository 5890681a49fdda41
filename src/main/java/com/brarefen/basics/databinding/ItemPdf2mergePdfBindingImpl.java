/*
 * Keeps one row of the merge file list in step with a PdfMergeFileEntity. The row shows the file's
 * name and a fixed icon, plus a check image: its selected state follows the entity's checked field
 * and its visibility follows showSvgManage. Setting the entity, or a change in either observable
 * field, sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * the bits under the lock and updates only the views those bits reach. The constructor ends with
 * invalidateAll, so the first pass also sets the icon, which no other bit sets.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class ItemPdf2mergePdfBindingImpl extends ItemPdf2mergePdfBinding  {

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

    /**
     * mapBindings finds the four views of the layout in one pass and fills an array indexed as the
     * private constructor reads it: 0 root, 1 icon, 2 name, 3 check image.
     */
    public ItemPdf2mergePdfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPdf2mergePdfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one per observed ObservableField: id 0 is checked and id 1 is
        // showSvgManage, the same ids that updateRegistration and onFieldChange use.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag drops the marker the layout left for mapBindings, so each view's tag is
        // free again; the root instead gets the binding through setRootTag.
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
                // Replaces any pending bits with the full-rebind bit 0x2, which every block in
                // executeBindings tests, so the next pass redoes every view.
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
        // 20 is the same id that setPdfMergeFileEntity reports through notifyPropertyChanged; any
        // other id changes nothing and returns false.
        if (20 == variableId) {
            setPdfMergeFileEntity((com.brarefen.basics.entitys.PdfMergeFileEntity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPdfMergeFileEntity(@Nullable com.brarefen.basics.entitys.PdfMergeFileEntity PdfMergeFileEntity) {
        this.mPdfMergeFileEntity = PdfMergeFileEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on the bindable property hear of the new entity at once, but the views follow
        // only when the scheduled executeBindings runs.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePdfMergeFileEntityChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePdfMergeFileEntityShowSvgManage((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePdfMergeFileEntityChecked(androidx.databinding.ObservableField<java.lang.Boolean> PdfMergeFileEntityChecked, int fieldId) {
        // Field id 0 is the whole-value change that an ObservableField reports when it is set, so
        // any set of checked marks 0x4 and returns true to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePdfMergeFileEntityShowSvgManage(androidx.databinding.ObservableField<java.lang.Boolean> PdfMergeFileEntityShowSvgManage, int fieldId) {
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
        // Example: a new entity with checked true and showSvgManage false sets only 0x1, which
        // lies in 0x7, 0xb and 0x3, so the check image is selected and hidden and the name is
        // shown; a later checked.set(false) sets 0x4 and reruns only the first block.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags in one locked step means a change that arrives during
            // this pass sets fresh bits and gets its own pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.brarefen.basics.entitys.PdfMergeFileEntity pdfMergeFileEntity = mPdfMergeFileEntity;
        androidx.databinding.ObservableField<java.lang.Boolean> pdfMergeFileEntityChecked = null;
        androidx.databinding.ObservableField<java.lang.Boolean> pdfMergeFileEntityShowSvgManage = null;
        boolean pdfMergeFileEntityCheckedGet = false;
        boolean pdfMergeFileEntityShowSvgManageGet = false;
        // 0x7 is 0x4 | 0x2 | 0x1: checked changed, a full rebind or a new entity.
        if ((dirtyFlags & 0x7L) != 0) {
            if (pdfMergeFileEntity != null) {
                // read pdfMergeFileEntity.checked
                pdfMergeFileEntityChecked = pdfMergeFileEntity.checked;
            }
            // Moves the listener for local field 0 onto the current checked field; with no entity
            // the field is null and nothing is observed.
            updateRegistration(0, pdfMergeFileEntityChecked);
            if (pdfMergeFileEntityChecked != null) {
                // safeUnbox turns a null Boolean into false, so an empty field leaves the check
                // image unselected.
                pdfMergeFileEntityCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(pdfMergeFileEntityChecked.get());
            }
            this.ivCheck.setSelected(pdfMergeFileEntityCheckedGet);
        }
        // 0xb is 0x8 | 0x2 | 0x1: showSvgManage changed, a full rebind or a new entity.
        if ((dirtyFlags & 0xbL) != 0) {
            if (pdfMergeFileEntity != null) {
                // read pdfMergeFileEntity.showSvgManage
                pdfMergeFileEntityShowSvgManage = pdfMergeFileEntity.showSvgManage;
            }
            updateRegistration(1, pdfMergeFileEntityShowSvgManage);
            if (pdfMergeFileEntityShowSvgManage != null) {
                pdfMergeFileEntityShowSvgManageGet = androidx.databinding.ViewDataBinding.safeUnbox(pdfMergeFileEntityShowSvgManage.get());
            }
            // GONE also gives up the image's space in the row, unlike INVISIBLE.
            this.ivCheck.setVisibility(pdfMergeFileEntityShowSvgManageGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Only a new entity or a full rebind renames the row, not a check change; with no
            // entity the text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, pdfMergeFileEntity != null ? com.blankj.utilcode.util.FileUtils.getFileName(pdfMergeFileEntity.getFilePath()) : null);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The icon never depends on the entity, so only the full-rebind bit sets it.
            this.mboundView1.setImageResource(com.hainan.pddfb.R.mipmap.aa_sy_btn_pdf2word);
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll cuts it to 0x2 before the
     * first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pdfMergeFileEntity
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): pdfMergeFileEntity.checked
        flag 3 (0x8L): pdfMergeFileEntity.showSvgManage
    flag mapping end*/
}
