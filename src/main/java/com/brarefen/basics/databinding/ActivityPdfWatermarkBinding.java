/*
 * Declares the binding for the watermark screen layout: an included title bar binding, three text
 * views and two bindable values, a File and a click listener. The getters read the protected
 * fields directly, while the setters are abstract so the subclass can record dirty bits and
 * schedule a rebind. The static factories inflate or bind R.layout.activity_pdf_watermark, and the
 * short overloads supply DataBindingUtil.getDefaultComponent().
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
 * Binding of the activity_pdf_watermark layout: the file to stamp and the add-watermark and cancel buttons.
 */
public abstract class ActivityPdfWatermarkBinding extends ViewDataBinding {
  @NonNull
  public final com.brarefen.basics.databinding.IncludeTitlebarBinding includeTitleBar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvAddWaterMark;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvCancel;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvFileName;

  /**
   * It is null until setFile is called, and the subclass passes it to FileUtils.getFileName to
   * fill the name text.
   */
  @Bindable
  protected java.io.File mFile;

  /**
   * The title bar and the add and cancel buttons share this listener, so the handler must tell
   * them apart by the clicked view.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * The parameter order is title bar, add, cancel, name, and the subclass maps its slots 1, 3, 4
   * and 2 onto it.
   */
  protected ActivityPdfWatermarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.brarefen.basics.databinding.IncludeTitlebarBinding includeTitleBar,
      androidx.appcompat.widget.AppCompatTextView tvAddWaterMark,
      androidx.appcompat.widget.AppCompatTextView tvCancel,
      androidx.appcompat.widget.AppCompatTextView tvFileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTitleBar = includeTitleBar;
    this.tvAddWaterMark = tvAddWaterMark;
    this.tvCancel = tvCancel;
    this.tvFileName = tvFileName;
  }

  /**
   * Stores the file and marks it dirty; the name view changes on the next binding pass, not during
   * the call.
   */
  public abstract void setFile(@Nullable java.io.File file);

  @Nullable
  public java.io.File getFile() {
    return mFile;
  }

  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityPdfWatermarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the root is inflated with the parent's layout parameters but is not
    // added to the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPdfWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPdfWatermarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdfWatermarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdfWatermarkBinding>inflateInternal(inflater, R.layout.activity_pdf_watermark, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityPdfWatermarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdfWatermarkBinding>inflateInternal(inflater, R.layout.activity_pdf_watermark, null, false, component);
  }

  @Deprecated
  public static ActivityPdfWatermarkBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPdfWatermarkBinding)bind(component, view, R.layout.activity_pdf_watermark);
  }
}
