/*
 * Declares the typed view holder for the activity_pdf2_split layout. Its public fields give direct
 * access to the title bar include, the list, the message and start texts and the divider. Two
 * bindable properties, a clickable flag and a click listener, are stored here, but only a concrete
 * subclass implements their setters and pushes the values to the views. Instances are obtained
 * through the static inflate and bind factories, and every one of them resolves to the same layout
 * resource.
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
import androidx.recyclerview.widget.RecyclerView;

import com.hainan.pddfb.R;

public abstract class ActivityPdf2SplitBinding extends ViewDataBinding {
  @NonNull
  public final IncludeTitlebarBinding includeTitleBar;

  @NonNull
  public final RecyclerView rvPdf2split;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvStartSplit;

  @NonNull
  public final View viewSplitLine;

  /**
   * Boxed so it can be null before any value is set; the getter returns whatever the subclass
   * setter last stored.
   */
  @Bindable
  protected Boolean mClickable;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Receives views already located by the subclass and stores each one; _localFieldCount tells the
   * base class how many observable fields it must track.
   */
  protected ActivityPdf2SplitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeTitlebarBinding includeTitleBar, RecyclerView rvPdf2split,
      AppCompatTextView tvMessage, AppCompatTextView tvStartSplit, View viewSplitLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTitleBar = includeTitleBar;
    this.rvPdf2split = rvPdf2split;
    this.tvMessage = tvMessage;
    this.tvStartSplit = tvStartSplit;
    this.viewSplitLine = viewSplitLine;
  }

  /**
   * The subclass implementation stores the value, marks it dirty and schedules a rebind; writing
   * mClickable directly would leave the views unchanged.
   */
  public abstract void setClickable(@Nullable Boolean clickable);

  @Nullable
  public Boolean getClickable() {
    return mClickable;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityPdf2SplitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default component, so callers need not pass one; root and attachToRoot
    // are handed to the inflation unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdf2SplitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdf2SplitBinding>inflateInternal(inflater, R.layout.activity_pdf2_split, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPdf2SplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdf2SplitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<ActivityPdf2SplitBinding>inflateInternal(inflater, R.layout.activity_pdf2_split, null, false, component);
  }

  public static ActivityPdf2SplitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated. Use {@link #bind(View)} which doesn't
   * require component.
   */
  @Deprecated
  public static ActivityPdf2SplitBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding is created, so the view must come from
    // activity_pdf2_split for this cast to hold.
    return (ActivityPdf2SplitBinding)bind(component, view, R.layout.activity_pdf2_split);
  }
}
