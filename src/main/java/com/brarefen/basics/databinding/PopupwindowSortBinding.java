/*
 * Declares the binding for the popupwindow_sort layout. Three final fields hold the sort-option
 * text views, one @Bindable click listener is set through an abstract setter, and the static
 * inflate and bind methods build an instance from the layout or from an existing view. Once a
 * listener is set, the subclass attaches it to all three options on its next binding pass.
 */
package com.brarefen.basics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public abstract class PopupwindowSortBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvSortBydate;

  @NonNull
  public final AppCompatTextView tvSortByname;

  @NonNull
  public final AppCompatTextView tvSortBysize;

  /**
   * Null until setOnClickListener is called; the getter returns whatever was last stored,
   * including null.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The three views arrive already cast by the subclass, in date, name, size order, and are fixed
   * for the binding's lifetime.
   */
  protected PopupwindowSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvSortBydate, AppCompatTextView tvSortByname, AppCompatTextView tvSortBysize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSortBydate = tvSortBydate;
    this.tvSortByname = tvSortByname;
    this.tvSortBysize = tvSortBysize;
  }

  /**
   * The subclass implements this by storing the listener, marking it dirty and requesting a
   * rebind.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static PopupwindowSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PopupwindowSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupwindowSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupwindowSortBinding>inflateInternal(inflater, R.layout.popupwindow_sort, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PopupwindowSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the view stays detached and takes no layout params from a
    // parent.
    return ViewDataBinding.<PopupwindowSortBinding>inflateInternal(inflater, R.layout.popupwindow_sort, null, false, component);
  }

  public static PopupwindowSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupwindowSortBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id given here decides which binding is built, so the view must be the root of
    // popupwindow_sort.
    return (PopupwindowSortBinding)bind(component, view, R.layout.popupwindow_sort);
  }
}
