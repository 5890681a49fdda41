/*
 * Exposes the back and rename ImageViews of the include_titlebar_filename layout and two bindable
 * inputs: the file name text and one click listener. The concrete subclass implements both setters
 * and applies them on its binding pass, while this class stores the values and returns them from
 * the getters. The static inflate and bind overloads add the default binding component and forward
 * to the deprecated overloads, which name R.layout.include_titlebar_filename.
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
 * Binding of the include_titlebar_filename layout: back button, file name and rename button of the preview screen.
 */
public abstract class IncludeTitlebarFilenameBinding extends ViewDataBinding {
  /**
   * Receives the shared click listener when bindings run.
   */
  @NonNull
  public final android.widget.ImageView ivLeftBack;

  /**
   * Shares the same listener as the back view.
   */
  @NonNull
  public final android.widget.ImageView ivRename;

  /**
   * Shown in a text view that has no public field, so setFileName is the only way to change it.
   */
  @Bindable
  protected java.lang.String mFileName;

  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * Only the two ImageViews that have ids are passed in; the text view stays in the subclass.
   */
  protected IncludeTitlebarFilenameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivLeftBack,
      android.widget.ImageView ivRename) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeftBack = ivLeftBack;
    this.ivRename = ivRename;
  }

  /**
   * Implementations flag the value and schedule a rebind; the text changes on the next pass.
   */
  public abstract void setFileName(@Nullable java.lang.String fileName);

  @Nullable
  public java.lang.String getFileName() {
    return mFileName;
  }

  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static IncludeTitlebarFilenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the new root is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeTitlebarFilenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches to a view that was already inflated from include_titlebar_filename.
   */
  public static IncludeTitlebarFilenameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeTitlebarFilenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeTitlebarFilenameBinding>inflateInternal(inflater, R.layout.include_titlebar_filename, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static IncludeTitlebarFilenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<IncludeTitlebarFilenameBinding>inflateInternal(inflater, R.layout.include_titlebar_filename, null, false, component);
  }

  @Deprecated
  public static IncludeTitlebarFilenameBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncludeTitlebarFilenameBinding)bind(component, view, R.layout.include_titlebar_filename);
  }
}
