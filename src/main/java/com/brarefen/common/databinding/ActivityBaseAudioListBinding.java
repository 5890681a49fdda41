/*
 * Abstract data-binding class for the activity_base_audio_list layout. It exposes the included
 * toolbar binding as include5, the RecyclerView and the warning TextView as final fields, and
 * offers static inflate and bind factories. The overloads without a component use
 * DataBindingUtil's default component. The overloads with a component pass the layout id to
 * inflateInternal or bind, which create the concrete binding. Unlike a plain view field, include5
 * is a nested binding with its own views and variables.
 */
package com.brarefen.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.common.R;

public abstract class ActivityBaseAudioListBinding extends ViewDataBinding {
  @NonNull
  public final ViewToolbarBinding include5;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvWarn;

  /**
   * Receives the nested toolbar binding and the views already found by the subclass.
   */
  protected ActivityBaseAudioListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewToolbarBinding include5, RecyclerView recycler, TextView tvWarn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include5 = include5;
    this.recycler = recycler;
    this.tvWarn = tvWarn;
  }

  @NonNull
  public static ActivityBaseAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true and root is not null, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBaseAudioListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view stays unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBaseAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chooses the layout and the binding class to create.
    return ViewDataBinding.<ActivityBaseAudioListBinding>inflateInternal(inflater, R.layout.activity_base_audio_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityBaseAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false give an unattached view.
    return ViewDataBinding.<ActivityBaseAudioListBinding>inflateInternal(inflater, R.layout.activity_base_audio_list, null, false, component);
  }

  public static ActivityBaseAudioListBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from activity_base_audio_list.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBaseAudioListBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to the type that the library builds for this layout id.
    return (ActivityBaseAudioListBinding)bind(component, view, R.layout.activity_base_audio_list);
  }
}
