/*
 * Declares the typed view holder for the activity_pdf_encrypt layout. Its public fields expose the
 * password field, title bar include, PDF image, file date and name texts, start button and
 * divider. Two bindable properties hold the file being shown and a click listener. Their setters
 * are abstract, so a concrete subclass must store the value and schedule the view update, while
 * the getters here only return the stored field. Instances come from the static inflate and bind
 * factories, each resolving to the activity_pdf_encrypt layout resource.
 */
package com.brarefen.basics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

import java.io.File;

public abstract class ActivityPdfEncryptBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final IncludeTitlebarBinding includeTitleBar;

  @NonNull
  public final AppCompatImageView ivPdf;

  @NonNull
  public final AppCompatTextView tvFileDate;

  @NonNull
  public final AppCompatTextView tvFileName;

  @NonNull
  public final AppCompatTextView tvStartEncrypt;

  @NonNull
  public final View viewSplitLine;

  /**
   * May be null until a file is set; the getter returns it unchanged.
   */
  @Bindable
  protected File mFile;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Stores views already located by the subclass; the argument order must match that subclass's
   * super call, or views would land in the wrong fields.
   */
  protected ActivityPdfEncryptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etPassword, IncludeTitlebarBinding includeTitleBar,
      AppCompatImageView ivPdf, AppCompatTextView tvFileDate, AppCompatTextView tvFileName,
      AppCompatTextView tvStartEncrypt, View viewSplitLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
    this.includeTitleBar = includeTitleBar;
    this.ivPdf = ivPdf;
    this.tvFileDate = tvFileDate;
    this.tvFileName = tvFileName;
    this.tvStartEncrypt = tvStartEncrypt;
    this.viewSplitLine = viewSplitLine;
  }

  /**
   * Must be implemented to mark the file dirty and request a rebind; assigning mFile alone does
   * not update the views.
   */
  public abstract void setFile(@Nullable File file);

  @Nullable
  public File getFile() {
    return mFile;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityPdfEncryptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdfEncryptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With an explicit component, the layout id still decides which binding class is produced.
    return ViewDataBinding.<ActivityPdfEncryptBinding>inflateInternal(inflater, R.layout.activity_pdf_encrypt, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPdfEncryptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdfEncryptBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is null and attach is false, so the caller must add the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityPdfEncryptBinding>inflateInternal(inflater, R.layout.activity_pdf_encrypt, null, false, component);
  }

  public static ActivityPdfEncryptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated. Use {@link #bind(View)} which doesn't
   * require component.
   */
  @Deprecated
  public static ActivityPdfEncryptBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_pdf_encrypt for the cast to this type to hold.
    return (ActivityPdfEncryptBinding)bind(component, view, R.layout.activity_pdf_encrypt);
  }
}
