/*
 * Holds the typed view references and bindable variables for the activity_convert layout, and
 * creates them either by inflating that layout or by binding a view already built from it. Callers
 * get an instance from inflate or bind, then supply a ConvertViewModel, a file icon resource id
 * and a click listener through the abstract setters. A subclass implements those setters so that
 * each one records the change and schedules a refresh of the bound views.
 */
package com.brarefen.basics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;
import com.brarefen.basics.ui.document.ConvertViewModel;

/**
 * The view fields are final and set once in the constructor, so they keep pointing at the same
 * views for the life of the binding; only the three bindable variables change afterwards.
 */
public abstract class ActivityConvertBinding extends ViewDataBinding {
  @NonNull
  public final IncludeTitlebarBinding includeTitleBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvCanll;

  @NonNull
  public final AppCompatTextView tvConvertState;

  @NonNull
  public final AppCompatTextView tvConvertStatePro;

  @NonNull
  public final AppCompatTextView tvFileName;

  @NonNull
  public final AppCompatTextView tvFileSize;

  @NonNull
  public final View vDivider;

  /**
   * The getters below return whatever was last stored here by the matching setter, or null if no
   * setter has been called yet.
   */
  @Bindable
  protected ConvertViewModel mConvertViewModel;

  @Bindable
  protected Integer mFileIconRes;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * _localFieldCount is the number of observable slots the subclass registers, and it must match
   * the registration indices the subclass uses.
   */
  protected ActivityConvertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeTitlebarBinding includeTitleBar, ProgressBar progressBar, AppCompatTextView tvCanll,
      AppCompatTextView tvConvertState, AppCompatTextView tvConvertStatePro,
      AppCompatTextView tvFileName, AppCompatTextView tvFileSize, View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTitleBar = includeTitleBar;
    this.progressBar = progressBar;
    this.tvCanll = tvCanll;
    this.tvConvertState = tvConvertState;
    this.tvConvertStatePro = tvConvertStatePro;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.vDivider = vDivider;
  }

  /**
   * Left abstract so that the subclass can mark the affected bindings dirty and request a rebind
   * after storing the value.
   */
  public abstract void setConvertViewModel(@Nullable ConvertViewModel convertViewModel);

  @Nullable
  public ConvertViewModel getConvertViewModel() {
    return mConvertViewModel;
  }

  public abstract void setFileIconRes(@Nullable Integer fileIconRes);

  @Nullable
  public Integer getFileIconRes() {
    return mFileIconRes;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Both public inflate overloads pass DataBindingUtil's default component to the deprecated
   * overloads, which do the actual inflation.
   */
  @NonNull
  public static ActivityConvertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConvertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here ties this binding to activity_convert, so inflating any other
    // layout through it would not match the expected view structure.
    return ViewDataBinding.<ActivityConvertBinding>inflateInternal(inflater, R.layout.activity_convert, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityConvertBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root is passed as null and attachToRoot as false, so the inflated view is not attached
    // to anything and the caller must add it.
    return ViewDataBinding.<ActivityConvertBinding>inflateInternal(inflater, R.layout.activity_convert, null, false, component);
  }

  /**
   * Meant for a view that was already inflated from activity_convert; the cast in the component
   * overload assumes that the binding found for the view is of this type.
   */
  public static ActivityConvertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConvertBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityConvertBinding)bind(component, view, R.layout.activity_convert);
  }
}
