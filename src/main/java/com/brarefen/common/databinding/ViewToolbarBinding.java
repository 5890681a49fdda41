/*
 * Declares the toolbar's four views and the ways to obtain its binding: inflate
 * R.layout.view_toolbar or bind an existing tree. Screen bindings that include it keep it as their
 * contained binding and pass invalidation and the lifecycle owner to it. The short overloads
 * supply DataBindingUtil's default component to the deprecated forms, which ask ViewDataBinding
 * for the concrete binding.
 */
package com.brarefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarefen.common.R;

/**
 * Binding of the view_toolbar layout: the title bar of the common screens (back, title, right text and right image).
 */
public abstract class ViewToolbarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivTitleBack;

  @NonNull
  public final android.widget.ImageView ivTitleRight;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvTitleRight;

  /**
   * Called only by the concrete binding, with the views found in the layout.
   */
  protected ViewToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivTitleBack,
      android.widget.ImageView ivTitleRight,
      android.widget.TextView tvTitle,
      android.widget.TextView tvTitleRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTitleBack = ivTitleBack;
    this.ivTitleRight = ivTitleRight;
    this.tvTitle = tvTitle;
    this.tvTitleRight = tvTitleRight;
  }

  /**
   * attachToRoot true adds the toolbar to root, and root may be null otherwise.
   */
  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated view_toolbar layout.
   */
  public static ViewToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewToolbarBinding>inflateInternal(inflater, R.layout.view_toolbar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates the toolbar with no parent attached.
    return ViewDataBinding.<ViewToolbarBinding>inflateInternal(inflater, R.layout.view_toolbar, null, false, component);
  }

  @Deprecated
  public static ViewToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewToolbarBinding)bind(component, view, R.layout.view_toolbar);
  }
}
