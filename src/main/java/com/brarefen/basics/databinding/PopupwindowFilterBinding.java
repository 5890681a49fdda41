/*
 * Declares the seven format choices of the filter popup and one click listener shared by all of
 * them. It also provides the inflate and bind overloads, which tie the class to the
 * popupwindow_filter layout. The subclass copies the listener onto each choice whenever it is set.
 * A listener can tell the choices apart by comparing the view it receives with these public
 * fields.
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
 * Binding of the popupwindow_filter layout: the file-format choices of the file library.
 */
public abstract class PopupwindowFilterBinding extends ViewDataBinding {
  /**
   * Each choice is public so code holding the binding can reach or compare it without a lookup by
   * id.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvAllFormat;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvExcelFormat;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPDFFormat;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvPPTFormat;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvTxtFormat;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvWordFormat;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvZipFormat;

  /**
   * One listener serves every choice; setting null removes click handling from all seven once
   * bindings run.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * The subclass passes 0 for _localFieldCount because nothing here is observable; the seven views
   * arrive already found by mapBindings.
   */
  protected PopupwindowFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatTextView tvAllFormat,
      androidx.appcompat.widget.AppCompatTextView tvExcelFormat,
      androidx.appcompat.widget.AppCompatTextView tvPDFFormat,
      androidx.appcompat.widget.AppCompatTextView tvPPTFormat,
      androidx.appcompat.widget.AppCompatTextView tvTxtFormat,
      androidx.appcompat.widget.AppCompatTextView tvWordFormat,
      androidx.appcompat.widget.AppCompatTextView tvZipFormat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAllFormat = tvAllFormat;
    this.tvExcelFormat = tvExcelFormat;
    this.tvPDFFormat = tvPDFFormat;
    this.tvPPTFormat = tvPPTFormat;
    this.tvTxtFormat = tvTxtFormat;
    this.tvWordFormat = tvWordFormat;
    this.tvZipFormat = tvZipFormat;
  }

  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the popup content stays
   * unattached.
   */
  @NonNull
  public static PopupwindowFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PopupwindowFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For a view already inflated from popupwindow_filter; the cast assumes that layout.
   */
  public static PopupwindowFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component lets a caller supply binding adapters other than the default; the short
   * overloads above pass the default one.
   */
  @Deprecated
  @NonNull
  public static PopupwindowFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupwindowFilterBinding>inflateInternal(inflater, R.layout.popupwindow_filter, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PopupwindowFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupwindowFilterBinding>inflateInternal(inflater, R.layout.popupwindow_filter, null, false, component);
  }

  @Deprecated
  public static PopupwindowFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupwindowFilterBinding)bind(component, view, R.layout.popupwindow_filter);
  }
}
