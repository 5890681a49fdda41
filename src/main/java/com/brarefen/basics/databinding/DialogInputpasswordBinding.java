/*
 * Gives typed access to the password dialog's password field, title, cancel and confirm views,
 * plus one bindable click listener. The static inflate and bind methods all reach ViewDataBinding
 * with the dialog_inputpassword layout, and the concrete subclass fills in the view fields. The
 * password text is not bound, so callers read etPassword directly. The subclass attaches the
 * stored listener to the cancel and confirm views each time it rebinds.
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
 * Binding of the dialog_inputpassword layout: the password prompt of a protected PDF.
 */
public abstract class DialogInputpasswordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etPassword;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvConfirm;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * The last listener passed to setOnClickListener, or null; getOnClickListener returns it
   * unchanged.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * Each view is supplied after the subclass has located it; the fields are final, so they cannot
   * be swapped once the binding is built.
   */
  protected DialogInputpasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etPassword,
      android.widget.TextView tvCancel,
      android.widget.TextView tvConfirm,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass records the listener and schedules a rebind; the views get it on the next binding
   * pass.
   */
  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static DialogInputpasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil; root only supplies layout params
    // unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogInputpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DialogInputpasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInputpasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogInputpasswordBinding>inflateInternal(inflater, R.layout.dialog_inputpassword, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogInputpasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving it to the caller to place the root view.
    return ViewDataBinding.<DialogInputpasswordBinding>inflateInternal(inflater, R.layout.dialog_inputpassword, null, false, component);
  }

  @Deprecated
  public static DialogInputpasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view was inflated from dialog_inputpassword.
    return (DialogInputpasswordBinding)bind(component, view, R.layout.dialog_inputpassword);
  }
}
