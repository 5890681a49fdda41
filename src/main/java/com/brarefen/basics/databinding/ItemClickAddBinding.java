/*
 * Connects the item_click_add layout to one AddMergeEntity variable. Every static inflate and bind
 * method ends in ViewDataBinding with the layout id fixed to item_click_add. The shorter overloads
 * fill in DataBindingUtil's default binding component. The object returned is always the concrete
 * subclass that holds the layout's views. The entity lives in a protected field that subclasses
 * write in setAddMergeEntity and read when they rebind.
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
 * Binding of the item_click_add layout: the "add" tile of the merge list.
 */
public abstract class ItemClickAddBinding extends ViewDataBinding {
  @Bindable
  protected com.brarefen.basics.entitys.AddMergeEntity mAddMergeEntity;

  protected ItemClickAddBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the entity, marks it dirty and schedules a rebind, so the views
   * change later rather than during this call.
   */
  public abstract void setAddMergeEntity(@Nullable com.brarefen.basics.entitys.AddMergeEntity addMergeEntity);

  @Nullable
  public com.brarefen.basics.entitys.AddMergeEntity getAddMergeEntity() {
    return mAddMergeEntity;
  }

  @NonNull
  public static ItemClickAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemClickAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemClickAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemClickAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_click_add under root and returns the binding attached to the
    // new view; the other inflate overloads all end here.
    return ViewDataBinding.<ItemClickAddBinding>inflateInternal(inflater, R.layout.item_click_add, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemClickAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemClickAddBinding>inflateInternal(inflater, R.layout.item_click_add, null, false, component);
  }

  @Deprecated
  public static ItemClickAddBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemClickAddBinding)bind(component, view, R.layout.item_click_add);
  }
}
