/*
 * Connects the item_file layout to a java.io.File variable and exposes six of its views as public
 * final fields. Callers can use these fields to attach listeners to the share and swipe icons, the
 * rename and delete labels, and the two containers. The protected constructor receives those views
 * already cast from the subclass's bindings array. Inflating and binding always go through
 * ViewDataBinding with the layout id fixed to item_file. They use the default binding component
 * unless the caller passes one.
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
 * Binding of the item_file layout: a file row (icon, name, date and size, share and menu buttons) with its rename/delete swipe menu.
 */
public abstract class ItemFileBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivShare;

  @NonNull
  public final android.widget.ImageView ivSwipe;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutConstraint;

  /**
   * The layout's root; the subclass fills it from slot 0 of its bindings array.
   */
  @NonNull
  public final com.killua.ui.widget.SwipeMenuLayout layoutSwipe;

  @NonNull
  public final android.widget.TextView tvDelete;

  @NonNull
  public final android.widget.TextView tvRename;

  @Bindable
  protected java.io.File mFile;

  protected ItemFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivShare,
      android.widget.ImageView ivSwipe,
      androidx.constraintlayout.widget.ConstraintLayout layoutConstraint,
      com.killua.ui.widget.SwipeMenuLayout layoutSwipe,
      android.widget.TextView tvDelete,
      android.widget.TextView tvRename) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivShare = ivShare;
    this.ivSwipe = ivSwipe;
    this.layoutConstraint = layoutConstraint;
    this.layoutSwipe = layoutSwipe;
    this.tvDelete = tvDelete;
    this.tvRename = tvRename;
  }

  public abstract void setFile(@Nullable java.io.File file);

  @Nullable
  public java.io.File getFile() {
    return mFile;
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component; with attachToRoot false, root only supplies layout
    // parameters and the row is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFileBinding>inflateInternal(inflater, R.layout.item_file, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemFileBinding>inflateInternal(inflater, R.layout.item_file, null, false, component);
  }

  @Deprecated
  public static ItemFileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFileBinding)bind(component, view, R.layout.item_file);
  }
}
