/*
 * Connects the item_pdf2merge_img layout to an ImgMergeFileEntity. It exposes the check icon and
 * the page-settings text as public fields, which callers can wire up. The protected constructor
 * takes both views already cast by the subclass. The static inflate and bind methods hand the
 * fixed layout id item_pdf2merge_img to ViewDataBinding and return the concrete subclass. They use
 * DataBindingUtil's default component unless the caller passes one.
 */
package com.brarefen.basics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

/**
 * Binding of the item_pdf2merge_img layout: a picture to merge, with its page-size setting.
 */
public abstract class ItemPdf2mergeImgBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCheck;

  @NonNull
  public final android.widget.TextView tvPageSettings;

  @Bindable
  protected com.brarefen.basics.entitys.ImgMergeFileEntity mImgMergeFileEntity;

  protected ItemPdf2mergeImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCheck, android.widget.TextView tvPageSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheck = ivCheck;
    this.tvPageSettings = tvPageSettings;
  }

  /**
   * The implementation stores the entity, marks it dirty and schedules a rebind, so views update
   * later and not during this call.
   */
  public abstract void setImgMergeFileEntity(@Nullable com.brarefen.basics.entitys.ImgMergeFileEntity imgMergeFileEntity);

  @Nullable
  public com.brarefen.basics.entitys.ImgMergeFileEntity getImgMergeFileEntity() {
    return mImgMergeFileEntity;
  }

  @NonNull
  public static ItemPdf2mergeImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPdf2mergeImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemPdf2mergeImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPdf2mergeImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPdf2mergeImgBinding>inflateInternal(inflater, R.layout.item_pdf2merge_img, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemPdf2mergeImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemPdf2mergeImgBinding>inflateInternal(inflater, R.layout.item_pdf2merge_img, null, false, component);
  }

  @Deprecated
  public static ItemPdf2mergeImgBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already attached to view if present, otherwise creates one for it.
    return (ItemPdf2mergeImgBinding)bind(component, view, R.layout.item_pdf2merge_img);
  }
}
