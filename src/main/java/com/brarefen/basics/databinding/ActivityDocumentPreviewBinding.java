/*
 * Typed handle onto the activity_document_preview layout: an included file-name title bar, a
 * PDFView from the imported pdfviewer library, a parent FrameLayout and a divider. It carries two
 * bindable values, a file name and a click listener. Each is exposed through a getter and an
 * abstract setter that a concrete subclass implements. The static inflate and bind factories
 * create the binding by inflating the layout or by wrapping an existing view tree.
 */
package com.brarefen.basics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.hainan.pddfb.R;

public abstract class ActivityDocumentPreviewBinding extends ViewDataBinding {
  @NonNull
  public final IncludeTitlebarFilenameBinding includeTitleBarFilename;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final FrameLayout rootViewParent;

  @NonNull
  public final View vDivider;

  /**
   * Both bindable fields are null until a setter stores a value.
   */
  @Bindable
  protected String mFileName;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Stores the views the subclass has located, in the order it passes them.
   */
  protected ActivityDocumentPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IncludeTitlebarFilenameBinding includeTitleBarFilename, PDFView pdfView,
      FrameLayout rootViewParent, View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTitleBarFilename = includeTitleBarFilename;
    this.pdfView = pdfView;
    this.rootViewParent = rootViewParent;
    this.vDivider = vDivider;
  }

  @Nullable
  public String getFileName() {
    return mFileName;
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Abstract, so the concrete binding decides how a new name or listener reaches the views.
   */
  public abstract void setFileName(@Nullable String fileName);

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @NonNull
  public static ActivityDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDocumentPreviewBinding>inflateInternal(inflater, R.layout.activity_document_preview, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment; the caller must add the returned root to its own
    // hierarchy.
    return ViewDataBinding.<ActivityDocumentPreviewBinding>inflateInternal(inflater, R.layout.activity_document_preview, null, false, component);
  }

  public static ActivityDocumentPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDocumentPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a tree whose root came from activity_document_preview; the cast narrows the base
    // binding type the library returns.
    return (ActivityDocumentPreviewBinding)bind(component, view, R.layout.activity_document_preview);
  }
}
