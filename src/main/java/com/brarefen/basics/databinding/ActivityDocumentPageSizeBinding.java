/*
 * Typed handle onto the activity_document_page_size layout: a title bar, five tappable
 * ConstraintLayout containers with top and bottom texts, and a split line. Besides the view fields
 * it holds one bindable click listener. Subclasses must accept that listener through
 * setOnClickListener, while the getter only returns the stored value. Instances come from the
 * static inflate and bind factories, which inflate the layout or wrap an existing tree and return
 * the concrete subclass.
 */
package com.brarefen.basics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public abstract class ActivityDocumentPageSizeBinding extends ViewDataBinding {
  @NonNull
  public final IncludeTitlebarBinding includeTitleBar;

  /**
   * The five layout fields are the containers that the concrete binding gives the shared click
   * listener and distinct Integer tags.
   */
  @NonNull
  public final ConstraintLayout layoutHA3;

  @NonNull
  public final ConstraintLayout layoutHA4;

  @NonNull
  public final ConstraintLayout layoutYuantu;

  @NonNull
  public final ConstraintLayout layoutZA3;

  @NonNull
  public final ConstraintLayout layoutZA4;

  @NonNull
  public final AppCompatTextView tvH3Bottom;

  @NonNull
  public final AppCompatTextView tvH3Top;

  @NonNull
  public final AppCompatTextView tvH4Bottom;

  @NonNull
  public final AppCompatTextView tvH4Top;

  @NonNull
  public final AppCompatTextView tvZ3Bottom;

  @NonNull
  public final AppCompatTextView tvZ3Top;

  @NonNull
  public final AppCompatTextView tvZ4Bottom;

  @NonNull
  public final AppCompatTextView tvZ4Top;

  @NonNull
  public final View viewSplitLine;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Stores views already located by the subclass; all fifteen are positional, so the subclass must
   * pass them in exactly this order.
   */
  protected ActivityDocumentPageSizeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IncludeTitlebarBinding includeTitleBar, ConstraintLayout layoutHA3,
      ConstraintLayout layoutHA4, ConstraintLayout layoutYuantu, ConstraintLayout layoutZA3,
      ConstraintLayout layoutZA4, AppCompatTextView tvH3Bottom, AppCompatTextView tvH3Top,
      AppCompatTextView tvH4Bottom, AppCompatTextView tvH4Top, AppCompatTextView tvZ3Bottom,
      AppCompatTextView tvZ3Top, AppCompatTextView tvZ4Bottom, AppCompatTextView tvZ4Top,
      View viewSplitLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTitleBar = includeTitleBar;
    this.layoutHA3 = layoutHA3;
    this.layoutHA4 = layoutHA4;
    this.layoutYuantu = layoutYuantu;
    this.layoutZA3 = layoutZA3;
    this.layoutZA4 = layoutZA4;
    this.tvH3Bottom = tvH3Bottom;
    this.tvH3Top = tvH3Top;
    this.tvH4Bottom = tvH4Bottom;
    this.tvH4Top = tvH4Top;
    this.tvZ3Bottom = tvZ3Bottom;
    this.tvZ3Top = tvZ3Top;
    this.tvZ4Bottom = tvZ4Bottom;
    this.tvZ4Top = tvZ4Top;
    this.viewSplitLine = viewSplitLine;
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Abstract so the concrete binding can also mark the listener dirty and schedule a rebind when
   * storing it.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @NonNull
  public static ActivityDocumentPageSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDocumentPageSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentPageSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_document_page_size and returns the binding the library creates for that
    // layout.
    return ViewDataBinding.<ActivityDocumentPageSizeBinding>inflateInternal(inflater, R.layout.activity_document_page_size, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentPageSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDocumentPageSizeBinding>inflateInternal(inflater, R.layout.activity_document_page_size, null, false, component);
  }

  public static ActivityDocumentPageSizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDocumentPageSizeBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a tree whose root came from activity_document_page_size; the cast narrows the base
    // binding type the library returns.
    return (ActivityDocumentPageSizeBinding)bind(component, view, R.layout.activity_document_page_size);
  }
}
