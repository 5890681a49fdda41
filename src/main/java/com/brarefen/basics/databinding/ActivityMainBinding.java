/*
 * Holds the activity_main layout's ViewPager and tab bar as final public fields, and offers the
 * static factories that inflate that layout or attach to a view already inflated from it. The
 * short overloads pass DataBindingUtil.getDefaultComponent() to the deprecated ones. Those call
 * inflateInternal or the inherited bind with R.layout.activity_main, so the library picks the
 * concrete subclass.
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
 * Binding of the activity_main layout: the tab pages and the tab bar.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final com.jpeng.jptabbar.JPTabBar jpTabBar;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPage;

  /**
   * The parameter order is tab bar, then pager, and the subclass must pass its slots in this
   * order, which differs from their slot numbers.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.jpeng.jptabbar.JPTabBar jpTabBar,
      androidx.viewpager.widget.ViewPager viewPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.jpTabBar = jpTabBar;
    this.viewPage = viewPage;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and attachToRoot is false, so the caller adds the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view that is already inflated from activity_main, without inflating anything new.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
