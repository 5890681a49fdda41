/*
 * Shows a mixed list for merge screens, where each BaseRecycleEntity picks its own row layout
 * through getViewType. onCreateViewHolder maps the type values 1 to 4 to add, image, PDF and
 * PDF-page rows, and any other value throws IndexOutOfBoundsException. onBindViewHolder runs the
 * base class binding, then casts the item to the entity class that matches the holder and passes
 * it to data binding. An item's getViewType therefore has to agree with its concrete entity class,
 * or the cast fails. Only image rows get an extra page-settings button, which is routed to an
 * optional listener.
 */
package com.brarefen.basics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.killua.ui.adapter.BaseRecyclerAdapter;
import com.killua.ui.adapter.BaseViewHolder;
import com.killua.ui.entitiys.BaseRecycleEntity;
import com.brarefen.basics.databinding.ItemClickAddBinding;
import com.brarefen.basics.databinding.ItemPdf2mergeImgBinding;
import com.brarefen.basics.databinding.ItemPdf2mergePdfBinding;
import com.brarefen.basics.databinding.ItemPdfPageBinding;
import com.brarefen.basics.entitys.AddMergeEntity;
import com.brarefen.basics.entitys.ImgMergeFileEntity;
import com.brarefen.basics.entitys.PdfMergeFileEntity;
import com.brarefen.basics.entitys.PdfPageInfoEntity;

public class MergeRecycleAdapter extends BaseRecyclerAdapter<BaseRecycleEntity> {


    public MergeRecycleAdapter(Context context) {
        super(context);

    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item reports its own type, so one list can hold rows of all four layouts.
        return getItem(position).getViewType();
    }

    /**
     * Each holder wraps the binding of one row layout, and onCreateViewHolder fixes which type
     * value creates which holder.
     */
    class AddViewHolder extends BaseViewHolder<ItemClickAddBinding> {

        public AddViewHolder(ItemClickAddBinding binding) {
            super(binding);
        }
    }


    class PdfMergeImgViewHolder extends BaseViewHolder<ItemPdf2mergeImgBinding> {

        public PdfMergeImgViewHolder(ItemPdf2mergeImgBinding binding) {
            super(binding);
        }
    }

    class PdfMergePdfViewHolder extends BaseViewHolder<ItemPdf2mergePdfBinding> {

        public PdfMergePdfViewHolder(ItemPdf2mergePdfBinding binding) {
            super(binding);
        }
    }

    class PdfPageViewHolder extends BaseViewHolder<ItemPdfPageBinding> {

        public PdfPageViewHolder(ItemPdfPageBinding binding) {
            super(binding);
        }
    }


    /**
     * Optional; when it is null, taps on an image row's page-settings text do nothing.
     */
    private PageSizeSettingsClickListener onItemPageSizeSettingsClickListener;

    public PageSizeSettingsClickListener getOnItemPageSizeSettingsClickListener() {
        return onItemPageSizeSettingsClickListener;
    }

    public void setOnItemPageSizeSettingsClickListener(PageSizeSettingsClickListener onItemPageSizeSettingsClickListener) {
        this.onItemPageSizeSettingsClickListener = onItemPageSizeSettingsClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The base class binding runs first, and the type-specific binding below then sets the
        // row's entity.
        super.onBindViewHolder(holder, position);

        if (holder instanceof PdfMergeImgViewHolder) {
            PdfMergeImgViewHolder merHolder = (PdfMergeImgViewHolder) holder;
            merHolder.getViewDataBinding().tvPageSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemPageSizeSettingsClickListener != null) {
                        // The position is read when the tap happens rather than at bind time, and
                        // the item there is cast to ImgMergeFileEntity because only image rows
                        // carry this button.
                        onItemPageSizeSettingsClickListener.onItemPageSizeSettingsClickListener(view, holder.getBindingAdapterPosition(), (ImgMergeFileEntity) getItem(holder.getBindingAdapterPosition()));
                    }
                }
            });
            // Uses the bind-time position to set the entity that the image row renders.
            merHolder.getViewDataBinding().setImgMergeFileEntity((ImgMergeFileEntity) getItem(position));
        } else if (holder instanceof PdfMergePdfViewHolder) {
            ((PdfMergePdfViewHolder) holder).getViewDataBinding().setPdfMergeFileEntity((PdfMergeFileEntity) getItem(position));
        } else if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).getViewDataBinding().setAddMergeEntity((AddMergeEntity) getItem(position));
        } else if (holder instanceof PdfPageViewHolder) {
            ((PdfPageViewHolder) holder).getViewDataBinding().setPdfPageInfoEntity((PdfPageInfoEntity) getItem(position));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, an item whose getViewType returns 2 gets a PdfMergeImgViewHolder here, and
        // onBindViewHolder then casts that item to ImgMergeFileEntity.
        switch (viewType) {
            case 1:
                return new AddViewHolder(ItemClickAddBinding.inflate(mLayoutInflater, parent, false));
            case 2:
                return new PdfMergeImgViewHolder(ItemPdf2mergeImgBinding.inflate(mLayoutInflater, parent, false));
            case 3:
                return new PdfMergePdfViewHolder(ItemPdf2mergePdfBinding.inflate(mLayoutInflater, parent, false));
            case 4:
                return new PdfPageViewHolder(ItemPdfPageBinding.inflate(mLayoutInflater, parent, false));
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    public interface PageSizeSettingsClickListener {
        public void onItemPageSizeSettingsClickListener(View v, int position, ImgMergeFileEntity t);
    }
}
