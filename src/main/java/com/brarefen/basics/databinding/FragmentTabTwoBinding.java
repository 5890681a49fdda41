/*
 * Gives typed access to the fragment_tab_two layout, which exposes no named views and no bindable
 * variables, so the class holds only the root that ViewDataBinding manages. Its static inflate and
 * bind overloads pass the default binding component on to the deprecated overloads. Those
 * overloads name R.layout.fragment_tab_two and obtain the concrete binding through
 * ViewDataBinding.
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
 * Binding of the fragment_tab_two layout (a tab no screen shows).
 */
public abstract class FragmentTabTwoBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the layout declares none, and the subclass passes a local
   * field count of 0.
   */
  protected FragmentTabTwoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentTabTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the new root is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTabTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root carries no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches a binding to a view that was already inflated from fragment_tab_two.
   */
  public static FragmentTabTwoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTabTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTabTwoBinding>inflateInternal(inflater, R.layout.fragment_tab_two, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentTabTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Always uses a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentTabTwoBinding>inflateInternal(inflater, R.layout.fragment_tab_two, null, false, component);
  }

  @Deprecated
  public static FragmentTabTwoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTabTwoBinding)bind(component, view, R.layout.fragment_tab_two);
  }
}
