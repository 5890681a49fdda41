/*
 * Declares the typed views of the privacy policy and agreement page and the ways to obtain its
 * binding. Either R.layout.activity_user_pravicy_or_agreement is inflated afresh or an existing
 * tree is bound. The short overloads supply DataBindingUtil's default component and call the
 * deprecated forms, which ask ViewDataBinding for the binding of this layout.
 */
package com.brarefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarefen.common.R;

/**
 * Binding of the activity_user_pravicy_or_agreement layout: the page of the privacy policy or user agreement in a web view, under pull to refresh.
 */
public abstract class ActivityUserPravicyOrAgreementBinding extends ViewDataBinding {
  /**
   * Pull-to-refresh container around the page content.
   */
  @NonNull
  public final com.brarefen.common.widget.view.VTBRefreshLayout swipeFresh;

  @NonNull
  public final android.webkit.WebView tvContent;

  /**
   * Only the concrete binding calls this, with the views found in the layout.
   */
  protected ActivityUserPravicyOrAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.brarefen.common.widget.view.VTBRefreshLayout swipeFresh,
      android.webkit.WebView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swipeFresh = swipeFresh;
    this.tvContent = tvContent;
  }

  /**
   * attachToRoot true adds the inflated tree to root, and root may be null otherwise.
   */
  @NonNull
  public static ActivityUserPravicyOrAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUserPravicyOrAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of this layout, already inflated.
   */
  public static ActivityUserPravicyOrAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserPravicyOrAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserPravicyOrAgreementBinding>inflateInternal(inflater, R.layout.activity_user_pravicy_or_agreement, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityUserPravicyOrAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the result suits setContentView.
    return ViewDataBinding.<ActivityUserPravicyOrAgreementBinding>inflateInternal(inflater, R.layout.activity_user_pravicy_or_agreement, null, false, component);
  }

  @Deprecated
  public static ActivityUserPravicyOrAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserPravicyOrAgreementBinding)bind(component, view, R.layout.activity_user_pravicy_or_agreement);
  }
}
