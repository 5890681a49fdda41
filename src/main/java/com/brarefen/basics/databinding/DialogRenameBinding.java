/*
 * Gives typed access to the rename dialog's name field, cancel and confirm views, plus one
 * bindable click listener. The static inflate and bind methods all reach ViewDataBinding with the
 * dialog_rename layout, and the concrete subclass fills the view fields. The name text is not
 * bound, so callers set and read etName directly. The subclass puts the stored listener on cancel
 * and confirm when it rebinds.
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
 * Binding of the dialog_rename layout: the new name of a file.
 */
public abstract class DialogRenameBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etName;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvConfirm;

  /**
   * The last listener given to setOnClickListener, or null; the getter returns it as is.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * Receives the views already located; the fields are final, so each stays bound to the same
   * view.
   */
  protected DialogRenameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etName,
      android.widget.TextView tvCancel,
      android.widget.TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  /**
   * The subclass saves the listener, marks it dirty and schedules a rebind.
   */
  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root gives layout params and receives the view
    // only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static DialogRenameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRenameBinding>inflateInternal(inflater, R.layout.dialog_rename, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, without a parent, for the caller to place.
    return ViewDataBinding.<DialogRenameBinding>inflateInternal(inflater, R.layout.dialog_rename, null, false, component);
  }

  @Deprecated
  public static DialogRenameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view came from dialog_rename.
    return (DialogRenameBinding)bind(component, view, R.layout.dialog_rename);
  }
}
