/*
 * Gives typed access to the views of the activity_delete_account layout: each view with an ID is
 * exposed as a final field, set once by the constructor. The static bind and inflate methods are
 * the entry points. The short overloads pass DataBindingUtil's default component to the deprecated
 * ones, which call ViewDataBinding's bind or inflateInternal with this layout's resource ID and
 * cast the result to this type. A concrete subclass supplies the views in the constructor's
 * parameter order.
 */
package com.lorvadex.module_user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarefen.common.widget.view.StatusBarView;
import com.lorvadex.module_user.R;
import com.lorvadex.module_user.weight.MyActionBar;

import pl.droidsonroids.gif.GifImageView;

public abstract class ActivityDeleteAccountBinding extends ViewDataBinding {
  @NonNull
  public final Button btnComplete;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etInputPassword;

  @NonNull
  public final EditText etInputPhone;

  @NonNull
  public final GifImageView iVCode;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final LinearLayout lldelete;

  @NonNull
  public final MyActionBar myActionBar;

  @NonNull
  public final StatusBarView statusbarview;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vline1;

  @NonNull
  public final View vline2;

  @NonNull
  public final View vline3;

  /**
   * Views arrive in alphabetical field order; _localFieldCount tells the base class how many
   * observable fields the binding tracks.
   */
  protected ActivityDeleteAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnComplete, EditText etCode, EditText etInputPassword, EditText etInputPhone,
      GifImageView iVCode, ImageView imageView, ImageView imageView6, LinearLayout lldelete,
      MyActionBar myActionBar, StatusBarView statusbarview, TextView tvTitle, View vline1,
      View vline2, View vline3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComplete = btnComplete;
    this.etCode = etCode;
    this.etInputPassword = etInputPassword;
    this.etInputPhone = etInputPhone;
    this.iVCode = iVCode;
    this.imageView = imageView;
    this.imageView6 = imageView6;
    this.lldelete = lldelete;
    this.myActionBar = myActionBar;
    this.statusbarview = statusbarview;
    this.tvTitle = tvTitle;
    this.vline1 = vline1;
    this.vline2 = vline2;
    this.vline3 = vline3;
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityDeleteAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeleteAccountBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID lets the base class pick the generated binding for this layout before the
    // cast.
    return (ActivityDeleteAccountBinding)bind(component, view, R.layout.activity_delete_account);
  }

  @Deprecated
  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityDeleteAccountBinding)inflateInternal(inflater, R.layout.activity_delete_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so any of the root's layout attributes that depend on a parent are not
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument inflate with no parent and no attaching, but with an explicit
    // binding component.
    return (ActivityDeleteAccountBinding)inflateInternal(inflater, R.layout.activity_delete_account, null, false, component);
  }
}
