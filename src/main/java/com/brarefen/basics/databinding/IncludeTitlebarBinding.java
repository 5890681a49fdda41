/*
 * Holds references to the back ImageView and the right-hand TextView of the include_titlebar
 * layout, plus three bindable inputs: a click listener, the title text and the right-hand text.
 * The concrete subclass implements the three setters and applies the values on its binding pass.
 * This class only stores those values and returns them from its getters. The static inflate and
 * bind overloads pass the default binding component to the deprecated overloads, which name
 * R.layout.include_titlebar.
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
 * Binding of the include_titlebar layout: back button, title and right-hand action of the document screens.
 */
public abstract class IncludeTitlebarBinding extends ViewDataBinding {
  /**
   * Public so callers can reach the back view directly, in addition to the listener binding.
   */
  @NonNull
  public final android.widget.ImageView ivLeftBack;

  /**
   * Receives both the shared click listener and the right-hand text when bindings run.
   */
  @NonNull
  public final android.widget.TextView tvTitleRight;

  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * Text for the title view, which has no public field, so setTitleStr is the only way to change
   * it.
   */
  @Bindable
  protected java.lang.String mTitleStr;

  @Bindable
  protected java.lang.String mTitleStrRight;

  /**
   * The views arrive already located by the subclass, and only the two that have ids become public
   * fields.
   */
  protected IncludeTitlebarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivLeftBack,
      android.widget.TextView tvTitleRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLeftBack = ivLeftBack;
    this.tvTitleRight = tvTitleRight;
  }

  /**
   * Implementations store the value, set its flag and schedule a rebind; the views are updated on
   * the next binding pass.
   */
  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setTitleStr(@Nullable java.lang.String titleStr);

  @Nullable
  public java.lang.String getTitleStr() {
    return mTitleStr;
  }

  public abstract void setTitleStrRight(@Nullable java.lang.String titleStrRight);

  @Nullable
  public java.lang.String getTitleStrRight() {
    return mTitleStrRight;
  }

  @NonNull
  public static IncludeTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeTitlebarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeTitlebarBinding>inflateInternal(inflater, R.layout.include_titlebar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static IncludeTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<IncludeTitlebarBinding>inflateInternal(inflater, R.layout.include_titlebar, null, false, component);
  }

  @Deprecated
  public static IncludeTitlebarBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncludeTitlebarBinding)bind(component, view, R.layout.include_titlebar);
  }
}
