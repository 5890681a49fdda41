/*
 * Connects the item_pdf2merge_pdf layout to a PdfMergeFileEntity and exposes the check icon as its
 * one public view. The static inflate and bind methods pass the fixed layout id item_pdf2merge_pdf
 * to ViewDataBinding and return the concrete subclass for that layout. They use DataBindingUtil's
 * default component unless the caller gives one.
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
 * Binding of the item_pdf2merge_pdf layout: a PDF to merge.
 */
public abstract class ItemPdf2mergePdfBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCheck;

  @Bindable
  protected com.brarefen.basics.entitys.PdfMergeFileEntity mPdfMergeFileEntity;

  protected ItemPdf2mergePdfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheck = ivCheck;
  }

  public abstract void setPdfMergeFileEntity(@Nullable com.brarefen.basics.entitys.PdfMergeFileEntity pdfMergeFileEntity);

  @Nullable
  public com.brarefen.basics.entitys.PdfMergeFileEntity getPdfMergeFileEntity() {
    return mPdfMergeFileEntity;
  }

  @NonNull
  public static ItemPdf2mergePdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component; with attachToRoot true, the row is added to root
    // straight away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPdf2mergePdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemPdf2mergePdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPdf2mergePdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPdf2mergePdfBinding>inflateInternal(inflater, R.layout.item_pdf2merge_pdf, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemPdf2mergePdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the root view itself.
    return ViewDataBinding.<ItemPdf2mergePdfBinding>inflateInternal(inflater, R.layout.item_pdf2merge_pdf, null, false, component);
  }

  @Deprecated
  public static ItemPdf2mergePdfBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPdf2mergePdfBinding)bind(component, view, R.layout.item_pdf2merge_pdf);
  }
}
