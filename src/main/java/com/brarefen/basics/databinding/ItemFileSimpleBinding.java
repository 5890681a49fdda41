/*
 * Connects the item_file_simple layout to a single java.io.File variable. It has no public view
 * fields, so callers reach its views only through getRoot. The static inflate and bind methods
 * pass the layout id item_file_simple to ViewDataBinding and return the concrete subclass. They
 * use DataBindingUtil's default component unless the caller gives one.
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
 * Binding of the item_file_simple layout: a plain file row (icon, name, date and size).
 */
public abstract class ItemFileSimpleBinding extends ViewDataBinding {
  @Bindable
  protected java.io.File mFile;

  protected ItemFileSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the file, marks it dirty and schedules a rebind instead of updating
   * views at once.
   */
  public abstract void setFile(@Nullable java.io.File file);

  @Nullable
  public java.io.File getFile() {
    return mFile;
  }

  @NonNull
  public static ItemFileSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFileSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemFileSimpleBinding bind(@NonNull View view) {
    // Returns the binding already attached to view if there is one, otherwise creates one; view
    // must be the root of an item_file_simple layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFileSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFileSimpleBinding>inflateInternal(inflater, R.layout.item_file_simple, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFileSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemFileSimpleBinding>inflateInternal(inflater, R.layout.item_file_simple, null, false, component);
  }

  @Deprecated
  public static ItemFileSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFileSimpleBinding)bind(component, view, R.layout.item_file_simple);
  }
}
