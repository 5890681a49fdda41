/*
 * Declares the two bindable inputs of the include_convert_text layout, an Integer clickId and a
 * click listener, along with static factories that inflate that layout or bind to it. The concrete
 * subclass implements both setters and, at rebind time, turns clickId into the tile's tag, image
 * and label; the getters here just return the stored values. The non-deprecated inflate and bind
 * overloads supply the default binding component and forward to the deprecated overloads, which
 * name R.layout.include_convert_text.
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
 * Binding of the include_convert_text layout: one function tile (icon and name of the function clickId, tagged with it).
 */
public abstract class IncludeConvertTextBinding extends ViewDataBinding {
  /**
   * Boxed so that it can be null. The subclass unboxes null as 0 when choosing the image and
   * label, while the tag becomes the string "null".
   */
  @Bindable
  protected java.lang.Integer mClickId;

  /**
   * The single listener attached to the tile's root view when bindings run.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * No view references are passed because the layout exposes none by id.
   */
  protected IncludeConvertTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations mark the value dirty and schedule a rebind; the views change only on the next
   * binding pass.
   */
  public abstract void setClickId(@Nullable java.lang.Integer clickId);

  @Nullable
  public java.lang.Integer getClickId() {
    return mClickId;
  }

  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static IncludeConvertTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeConvertTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeConvertTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeConvertTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeConvertTextBinding>inflateInternal(inflater, R.layout.include_convert_text, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static IncludeConvertTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<IncludeConvertTextBinding>inflateInternal(inflater, R.layout.include_convert_text, null, false, component);
  }

  @Deprecated
  public static IncludeConvertTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncludeConvertTextBinding)bind(component, view, R.layout.include_convert_text);
  }
}
