/*
 * Gives typed access to the picture-selector dialog's cancel, PDF and picture text views, plus one
 * bindable click listener. The static inflate and bind methods all go through ViewDataBinding with
 * the dialog_picture_selector layout, and the concrete subclass locates the views. The single
 * stored listener is applied by the subclass to all three views when it rebinds, so whoever sets
 * it must branch on the clicked view.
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
 * Binding of the dialog_picture_selector layout: the choice between adding PDFs and pictures to a merge.
 */
public abstract class DialogPictureSelectorBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvPdf;

  @NonNull
  public final android.widget.TextView tvPicture;

  /**
   * Holds the listener last passed to setOnClickListener; it stays null until then.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * The views come in already located, and the final fields fix them for the life of the binding.
   */
  protected DialogPictureSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvCancel,
      android.widget.TextView tvPdf,
      android.widget.TextView tvPicture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvPdf = tvPdf;
    this.tvPicture = tvPicture;
  }

  /**
   * The subclass stores the listener and schedules a rebind instead of setting it on the views
   * directly.
   */
  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static DialogPictureSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component; root supplies layout params, and the view
    // is added to it only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPictureSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DialogPictureSelectorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPictureSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPictureSelectorBinding>inflateInternal(inflater, R.layout.dialog_picture_selector, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogPictureSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached and without a parent, so the caller has to add the root view.
    return ViewDataBinding.<DialogPictureSelectorBinding>inflateInternal(inflater, R.layout.dialog_picture_selector, null, false, component);
  }

  @Deprecated
  public static DialogPictureSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from dialog_picture_selector.
    return (DialogPictureSelectorBinding)bind(component, view, R.layout.dialog_picture_selector);
  }
}
