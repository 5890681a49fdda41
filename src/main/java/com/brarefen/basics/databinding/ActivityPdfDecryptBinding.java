/*
 * Declares the typed view holder for the activity_pdf_decrypt layout. Its public fields expose the
 * password field, title bar include, PDF image, file date and name texts, start button and
 * divider. Two bindable properties hold the file to show and a click listener. A concrete subclass
 * implements the setters, which store the value and schedule a view update, while the getters here
 * only return what was last set. Instances come from the static inflate and bind factories, all
 * tied to the same layout resource.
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

public abstract class ActivityPdfDecryptBinding extends ViewDataBinding {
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
  public final AppCompatTextView tvStartDecrypt;

  @NonNull
  public final View viewSplitLine;

  /**
   * May be null; the subclass then uses 0L as the timestamp instead of calling lastModified.
   */
  @Bindable
  protected File mFile;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Stores views already located by the subclass; the parameter order must match the subclass's
   * super call.
   */
  protected ActivityPdfDecryptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etPassword, IncludeTitlebarBinding includeTitleBar,
      AppCompatImageView ivPdf, AppCompatTextView tvFileDate, AppCompatTextView tvFileName,
      AppCompatTextView tvStartDecrypt, View viewSplitLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
    this.includeTitleBar = includeTitleBar;
    this.ivPdf = ivPdf;
    this.tvFileDate = tvFileDate;
    this.tvFileName = tvFileName;
    this.tvStartDecrypt = tvStartDecrypt;
    this.viewSplitLine = viewSplitLine;
  }

  /**
   * In the subclass, setting the file refreshes only the name and date texts, not the title or the
   * listeners.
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
  public static ActivityPdfDecryptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdfDecryptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With an explicit component, the layout id still decides which binding class is produced.
    return ViewDataBinding.<ActivityPdfDecryptBinding>inflateInternal(inflater, R.layout.activity_pdf_decrypt, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPdfDecryptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdfDecryptBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The parent is null and attach is false, so the returned root still has to be added to a view
    // hierarchy.
    return ViewDataBinding.<ActivityPdfDecryptBinding>inflateInternal(inflater, R.layout.activity_pdf_decrypt, null, false, component);
  }

  public static ActivityPdfDecryptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated. Use {@link #bind(View)} which doesn't
   * require component.
   */
  @Deprecated
  public static ActivityPdfDecryptBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_pdf_decrypt for the cast to this type to hold.
    return (ActivityPdfDecryptBinding)bind(component, view, R.layout.activity_pdf_decrypt);
  }
}
