/*
 * Declares the page row's check image and bindable entity, and the ways to make a binding for the
 * row. Every inflate and bind overload ends at the item_pdf_page layout, and the short ones pass
 * DataBindingUtil's default component. The subclass does the view updates.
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
 * Binding of the item_pdf_page layout: a page of the PDF being split, with its number.
 */
public abstract class ItemPdfPageBinding extends ViewDataBinding {
  /**
   * The one view the subclass reaches by name; its selection and visibility come from the entity's
   * observable fields.
   */
  @NonNull
  public final android.widget.ImageView ivCheck;

  /**
   * Written only through setPdfPageInfoEntity, so a dirty bit and a change notice go with each new
   * value.
   */
  @Bindable
  protected com.brarefen.basics.entitys.PdfPageInfoEntity mPdfPageInfoEntity;

  protected ItemPdfPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheck = ivCheck;
  }

  public abstract void setPdfPageInfoEntity(@Nullable com.brarefen.basics.entitys.PdfPageInfoEntity pdfPageInfoEntity);

  @Nullable
  public com.brarefen.basics.entitys.PdfPageInfoEntity getPdfPageInfoEntity() {
    return mPdfPageInfoEntity;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the row stays unattached.
   */
  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For a view already inflated from item_pdf_page; the cast assumes that layout.
   */
  public static ItemPdfPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPdfPageBinding>inflateInternal(inflater, R.layout.item_pdf_page, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemPdfPageBinding>inflateInternal(inflater, R.layout.item_pdf_page, null, false, component);
  }

  @Deprecated
  public static ItemPdfPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPdfPageBinding)bind(component, view, R.layout.item_pdf_page);
  }
}
