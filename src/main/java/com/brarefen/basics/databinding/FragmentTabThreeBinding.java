/*
 * Holds typed references to the six named views of the fragment_tab_three layout and one bindable
 * click listener, and offers static factories that inflate that layout or attach to a view already
 * inflated from it. The concrete subclass fills the final view fields through the protected
 * constructor and implements setOnClickListener; this class only stores the listener and returns
 * it. The non-deprecated inflate and bind overloads pass the default binding component to the
 * deprecated overloads. Only those deprecated overloads name R.layout.fragment_tab_three, so every
 * factory path ends in one of them.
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
 * Binding of the fragment_tab_three layout: search, filter and sort bar over the pull-to-refresh file list.
 */
public abstract class FragmentTabThreeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatEditText etSearch;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvFiles;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvFilter;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvSord;

  @NonNull
  public final android.widget.TextView tvWarn;

  /**
   * Written only by the subclass's setOnClickListener, returned unchanged by getOnClickListener,
   * and applied to views when bindings run.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * Receives views the subclass has already located. The local field count goes straight to
   * ViewDataBinding, and the subclass passes 0 because it tracks no observable fields.
   */
  protected FragmentTabThreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatEditText etSearch,
      androidx.recyclerview.widget.RecyclerView rvFiles,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout,
      androidx.appcompat.widget.AppCompatTextView tvFilter,
      androidx.appcompat.widget.AppCompatTextView tvSord,
      android.widget.TextView tvWarn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.rvFiles = rvFiles;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvFilter = tvFilter;
    this.tvSord = tvSord;
    this.tvWarn = tvWarn;
  }

  /**
   * Implementations store the listener, mark it dirty and schedule a rebind; they do not touch the
   * views directly.
   */
  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * With attachToRoot false the new root is not added to root, and root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentTabThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTabThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view that was inflated from fragment_tab_three.
   */
  public static FragmentTabThreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTabThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end either here or in the overload below, so these two are the only
    // places the layout resource is chosen.
    return ViewDataBinding.<FragmentTabThreeBinding>inflateInternal(inflater, R.layout.fragment_tab_three, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentTabThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentTabThreeBinding>inflateInternal(inflater, R.layout.fragment_tab_three, null, false, component);
  }

  @Deprecated
  public static FragmentTabThreeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTabThreeBinding)bind(component, view, R.layout.fragment_tab_three);
  }
}
