/*
 * Holds the eleven views of activity_login as final fields and provides the inflate and bind entry
 * points. The short forms pass DataBindingUtil's default component to the deprecated long forms.
 * inflate goes through ViewDataBinding.inflateInternal with R.layout.activity_login. bind resolves
 * the view through the registered data binder mappers, so in this module it reaches
 * DataBinderMapperImpl, which builds ActivityLoginBindingImpl only when the root is tagged
 * "layout/activity_login_0".
 */
package com.lorvadex.module_user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorvadex.module_user.R;

/**
 * Binding of the activity_login layout: phone, password, image captcha, login, register and forgotten-password links, and the agreement check.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnLogin;

  @NonNull
  public final android.widget.ImageView checkView;

  @NonNull
  public final android.widget.EditText etCode;

  @NonNull
  public final android.widget.EditText etInputPassword;

  @NonNull
  public final android.widget.EditText etInputPhone;

  @NonNull
  public final android.widget.ImageView iVCode;

  @NonNull
  public final android.widget.ImageView ivChangePwdStatus;

  @NonNull
  public final com.lorvadex.module_user.weight.MyActionBar myActionBar;

  @NonNull
  public final android.widget.TextView tvForgetPassword;

  @NonNull
  public final android.widget.TextView tvPrivacy;

  @NonNull
  public final android.widget.TextView tvRegister;

  /**
   * Receives views that the subclass has already found; _localFieldCount is the number of observed
   * fields the base tracks, and the subclass passes 0.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnLogin,
      android.widget.ImageView checkView,
      android.widget.EditText etCode,
      android.widget.EditText etInputPassword,
      android.widget.EditText etInputPhone,
      android.widget.ImageView iVCode,
      android.widget.ImageView ivChangePwdStatus,
      com.lorvadex.module_user.weight.MyActionBar myActionBar,
      android.widget.TextView tvForgetPassword,
      android.widget.TextView tvPrivacy,
      android.widget.TextView tvRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.checkView = checkView;
    this.etCode = etCode;
    this.etInputPassword = etInputPassword;
    this.etInputPhone = etInputPhone;
    this.iVCode = iVCode;
    this.ivChangePwdStatus = ivChangePwdStatus;
    this.myActionBar = myActionBar;
    this.tvForgetPassword = tvForgetPassword;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated root to root directly; false only uses root for layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's XML layout params are not resolved
    // against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be this layout's root with its tag still present; an untagged root makes the
   * mapper throw.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because, for this layout id, the mapper returns either an
    // ActivityLoginBindingImpl or null.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
