/*
 * Holds the typed view references and bindable variables for the activity_convert_succeed layout,
 * and creates them by inflating that layout or by binding a view already built from it. Callers
 * supply a ConvertSucceedViewModel and a click listener through the abstract setters, and a
 * subclass turns those calls into dirty-flag updates and view refreshes.
 */
package com.brarefen.basics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;
import com.brarefen.basics.ui.document.ConvertSucceedViewModel;

/**
 * The view fields are final and assigned once in the constructor; only the two bindable variables
 * change afterwards.
 */
public abstract class ActivityConvertSucceedBinding extends ViewDataBinding {
  @NonNull
  public final IncludeTitlebarBinding includeTitleBar;

  @NonNull
  public final AppCompatImageView ivSucceed;

  @NonNull
  public final AppCompatTextView tvFilePath;

  @NonNull
  public final AppCompatTextView tvPreview;

  @NonNull
  public final AppCompatTextView tvShare;

  @NonNull
  public final View vDivider;

  /**
   * The getters return the last value stored by the matching setter, or null before any setter has
   * been called.
   */
  @Bindable
  protected ConvertSucceedViewModel mConvertSucceedViewModel;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * _localFieldCount must match the number of observable slots the subclass registers.
   */
  protected ActivityConvertSucceedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IncludeTitlebarBinding includeTitleBar, AppCompatImageView ivSucceed,
      AppCompatTextView tvFilePath, AppCompatTextView tvPreview, AppCompatTextView tvShare,
      View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTitleBar = includeTitleBar;
    this.ivSucceed = ivSucceed;
    this.tvFilePath = tvFilePath;
    this.tvPreview = tvPreview;
    this.tvShare = tvShare;
    this.vDivider = vDivider;
  }

  /**
   * Left abstract so the subclass can mark the dependent views dirty and request a rebind after
   * storing the value.
   */
  public abstract void setConvertSucceedViewModel(
      @Nullable ConvertSucceedViewModel convertSucceedViewModel);

  @Nullable
  public ConvertSucceedViewModel getConvertSucceedViewModel() {
    return mConvertSucceedViewModel;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * The public inflate overloads use DataBindingUtil's default component and delegate to the
   * deprecated overloads, which inflate activity_convert_succeed.
   */
  @NonNull
  public static ActivityConvertSucceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConvertSucceedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConvertSucceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityConvertSucceedBinding>inflateInternal(inflater, R.layout.activity_convert_succeed, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityConvertSucceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the inflated view is not attached, and the
    // caller must add it to a parent or set it as content.
    return ViewDataBinding.<ActivityConvertSucceedBinding>inflateInternal(inflater, R.layout.activity_convert_succeed, null, false, component);
  }

  /**
   * Expects a view already inflated from activity_convert_succeed; the cast assumes the binding
   * found for that view is of this type.
   */
  public static ActivityConvertSucceedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConvertSucceedBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityConvertSucceedBinding)bind(component, view, R.layout.activity_convert_succeed);
  }
}
