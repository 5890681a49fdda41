/*
 * Gives typed access to the profile tab's views: the login area, head image, user name text, VIP
 * row, five row layouts, the llGxh row with its stGxh switch, a guideline and textView6. Two
 * bindable values are declared, a click listener and a cache-size string, each with a getter here
 * and an abstract setter that a concrete subclass must implement. All static inflate and bind
 * methods go through ViewDataBinding with the fragment_tab_four layout. Only the listener and the
 * cache size are bindable, so the head image, name text and switch state are set by callers
 * directly through the view fields.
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
 * Binding of the fragment_tab_four layout: the account, VIP, cache, feedback, privacy, about and agreement rows.
 */
public abstract class FragmentTabFourBinding extends ViewDataBinding {
  /**
   * The login area as located at inflation; final, so it always refers to the same view for this
   * binding.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clLogin;

  /**
   * A Guideline is a layout-only helper in ConstraintLayout and draws nothing, so it is exposed
   * for positioning only.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideline02;

  @NonNull
  public final android.widget.ImageView ivHead;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layout1;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layout2;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layout3;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layout4;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layout5;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout llGxh;

  /**
   * The switch's checked state is not a bindable value here; callers read it and listen for
   * changes on the view itself.
   */
  @NonNull
  public final android.widget.Switch stGxh;

  @NonNull
  public final android.widget.TextView textView6;

  /**
   * Not tied to a bindable value, so the shown name comes from whoever sets its text.
   */
  @NonNull
  public final android.widget.TextView tvNameUser;

  @NonNull
  public final android.widget.LinearLayout vip;

  /**
   * The last listener passed to setOnClickListener, or null until then.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnClickListener;

  /**
   * Holds the text last passed to setTotalCacheSize, or null; since it is a String, any size
   * formatting is done before the call.
   */
  @Bindable
  protected java.lang.String mTotalCacheSize;

  /**
   * The thirteen views arrive in alphabetical field order, already located, and are stored
   * unchanged; _localFieldCount goes straight to ViewDataBinding.
   */
  protected FragmentTabFourBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clLogin,
      androidx.constraintlayout.widget.Guideline guideline02,
      android.widget.ImageView ivHead,
      androidx.constraintlayout.widget.ConstraintLayout layout1,
      androidx.constraintlayout.widget.ConstraintLayout layout2,
      androidx.constraintlayout.widget.ConstraintLayout layout3,
      androidx.constraintlayout.widget.ConstraintLayout layout4,
      androidx.constraintlayout.widget.ConstraintLayout layout5,
      androidx.constraintlayout.widget.ConstraintLayout llGxh,
      android.widget.Switch stGxh,
      android.widget.TextView textView6,
      android.widget.TextView tvNameUser,
      android.widget.LinearLayout vip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLogin = clLogin;
    this.guideline02 = guideline02;
    this.ivHead = ivHead;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.llGxh = llGxh;
    this.stGxh = stGxh;
    this.textView6 = textView6;
    this.tvNameUser = tvNameUser;
    this.vip = vip;
  }

  /**
   * Abstract, so how and when the listener reaches the rows depends on the concrete subclass.
   */
  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public android.view.View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Abstract like the listener setter; the getter below returns the field the implementation is
   * expected to store.
   */
  public abstract void setTotalCacheSize(@Nullable java.lang.String totalCacheSize);

  @Nullable
  public java.lang.String getTotalCacheSize() {
    return mTotalCacheSize;
  }

  @NonNull
  public static FragmentTabFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; root supplies layout params and receives
    // the view only if attachToRoot is true, as a fragment's onCreateView would normally pass
    // false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTabFourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated fragment_tab_four layout.
   */
  public static FragmentTabFourBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTabFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTabFourBinding>inflateInternal(inflater, R.layout.fragment_tab_four, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentTabFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so layout params from a container are not
    // applied.
    return ViewDataBinding.<FragmentTabFourBinding>inflateInternal(inflater, R.layout.fragment_tab_four, null, false, component);
  }

  @Deprecated
  public static FragmentTabFourBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from fragment_tab_four.
    return (FragmentTabFourBinding)bind(component, view, R.layout.fragment_tab_four);
  }
}
