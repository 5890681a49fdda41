/*
 * Declares the binding for the PDF merge screen layout: six final view fields, among them a nested
 * title bar binding, plus two bindable values, a Boolean and a click listener. The getters read
 * the protected fields directly, while the setters are abstract so the subclass can mark its dirty
 * bits and request a rebind. The static factories inflate or bind R.layout.activity_pdf2_merge,
 * and the short overloads supply DataBindingUtil.getDefaultComponent().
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
 * Binding of the activity_pdf2_merge layout: the files to merge, the start button and the manage-mode buttons.
 */
public abstract class ActivityPdf2MergeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.Group groupManageBt;

  /**
   * This is the nested binding for the included title bar layout, a binding object rather than a
   * View.
   */
  @NonNull
  public final com.brarefen.basics.databinding.IncludeTitlebarBinding includeTitleBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPdf2merge;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvCanll;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvDelete;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvStartMerge;

  /**
   * It is null until set, and the subclass reads it with safeUnbox, so null counts as false.
   */
  @Bindable
  protected java.lang.Boolean mClickable;

  /**
   * One listener serves every clickable view on the screen: the subclass hands the same instance
   * to the title bar and the three buttons.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  protected ActivityPdf2MergeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.Group groupManageBt,
      com.brarefen.basics.databinding.IncludeTitlebarBinding includeTitleBar,
      androidx.recyclerview.widget.RecyclerView rvPdf2merge,
      androidx.appcompat.widget.AppCompatTextView tvCanll,
      androidx.appcompat.widget.AppCompatTextView tvDelete,
      androidx.appcompat.widget.AppCompatTextView tvStartMerge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupManageBt = groupManageBt;
    this.includeTitleBar = includeTitleBar;
    this.rvPdf2merge = rvPdf2merge;
    this.tvCanll = tvCanll;
    this.tvDelete = tvDelete;
    this.tvStartMerge = tvStartMerge;
  }

  /**
   * Setting the value only marks it dirty, and the views change on the next binding pass, not
   * during this call.
   */
  public abstract void setClickable(@Nullable java.lang.Boolean clickable);

  @Nullable
  public java.lang.Boolean getClickable() {
    return mClickable;
  }

  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityPdf2MergeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPdf2MergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPdf2MergeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdf2MergeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdf2MergeBinding>inflateInternal(inflater, R.layout.activity_pdf2_merge, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityPdf2MergeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdf2MergeBinding>inflateInternal(inflater, R.layout.activity_pdf2_merge, null, false, component);
  }

  @Deprecated
  public static ActivityPdf2MergeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_pdf2_merge, and the layout id lets the
    // library look up the matching binding class.
    return (ActivityPdf2MergeBinding)bind(component, view, R.layout.activity_pdf2_merge);
  }
}
