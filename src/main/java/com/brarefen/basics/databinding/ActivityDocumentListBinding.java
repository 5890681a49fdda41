/*
 * Typed handle onto the views of the activity_document_list layout: a search field, a
 * swipe-to-refresh list, a warning text, a container frame, a divider and an included title-bar
 * binding. The static inflate and bind factories produce an instance either by inflating the
 * layout or by wrapping a view tree that is already inflated. Callers then reach each view through
 * the public final fields. The constructor is protected, so instances come only from a concrete
 * subclass reached through those factories.
 */
package com.brarefen.basics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hainan.pddfb.R;

public abstract class ActivityDocumentListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final IncludeTitlebarBinding includeTitleBar;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvWarn;

  @NonNull
  public final View vDivider;

  /**
   * Receives views the subclass has already located and stores each one; _localFieldCount goes to
   * ViewDataBinding, which sizes its observed-field slots from it.
   */
  protected ActivityDocumentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, AppCompatEditText etSearch, IncludeTitlebarBinding includeTitleBar,
      RecyclerView rvFiles, SwipeRefreshLayout swipeRefreshLayout, TextView tvWarn, View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.etSearch = etSearch;
    this.includeTitleBar = includeTitleBar;
    this.rvFiles = rvFiles;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvWarn = tvWarn;
    this.vDivider = vDivider;
  }

  @NonNull
  public static ActivityDocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDocumentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDocumentListBinding>inflateInternal(inflater, R.layout.activity_document_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDocumentListBinding>inflateInternal(inflater, R.layout.activity_document_list, null, false, component);
  }

  public static ActivityDocumentListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDocumentListBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a tree whose root came from activity_document_list; the cast narrows the base binding
    // type the library returns.
    return (ActivityDocumentListBinding)bind(component, view, R.layout.activity_document_list);
  }
}
