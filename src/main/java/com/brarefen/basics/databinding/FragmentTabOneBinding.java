/*
 * Declares the typed view holder for the fragment_tab_one layout: one final field per bound view
 * or included convert-text binding, plus two bindable variables, an app name and an item click
 * listener. The variable setters are abstract, so a concrete subclass decides how a new value
 * reaches the views, while the getters here just return the stored fields. The static inflate and
 * bind methods create or attach an instance; the shorter overloads pass the default binding
 * component to the deprecated ones, which name the layout resource.
 */
package com.brarefen.basics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public abstract class FragmentTabOneBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container5;

  /**
   * Each include field is the child binding of an included layout, typed as
   * IncludeConvertTextBinding, so its views are reached through that object rather than from here.
   */
  @NonNull
  public final IncludeConvertTextBinding includeExcel2pdf;

  @NonNull
  public final IncludeConvertTextBinding includeJpg2pdf;

  @NonNull
  public final IncludeConvertTextBinding includePdf2excel;

  @NonNull
  public final IncludeConvertTextBinding includePdf2html;

  @NonNull
  public final IncludeConvertTextBinding includePdf2jpg;

  @NonNull
  public final IncludeConvertTextBinding includePdf2ppt;

  @NonNull
  public final IncludeConvertTextBinding includePdf2text;

  @NonNull
  public final IncludeConvertTextBinding includePdf2word;

  @NonNull
  public final IncludeConvertTextBinding includePpt2pdf;

  @NonNull
  public final IncludeConvertTextBinding includeWord2pdf;

  @NonNull
  public final IncludeConvertTextBinding includeWordDecode;

  @NonNull
  public final IncludeConvertTextBinding includeWordEncrypt;

  @NonNull
  public final IncludeConvertTextBinding includeWordExtract;

  @NonNull
  public final IncludeConvertTextBinding includeWordOcrScan;

  @NonNull
  public final IncludeConvertTextBinding includeWordRead;

  @NonNull
  public final IncludeConvertTextBinding includeWordRranslate;

  @NonNull
  public final IncludeConvertTextBinding includeWordSigle;

  @NonNull
  public final IncludeConvertTextBinding includeWordSplit;

  @NonNull
  public final IncludeConvertTextBinding includeWordmerge;

  @NonNull
  public final AppCompatImageView ivBanner;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final AppCompatTextView tvAppName;

  @NonNull
  public final AppCompatTextView tvOther2pdf;

  @NonNull
  public final AppCompatTextView tvPdf2other;

  @NonNull
  public final AppCompatTextView tvWordEdit;

  /**
   * Written only by the subclass's setter; getAppName returns it as is, so it is null until a
   * value is set.
   */
  @Bindable
  protected String mAppName;

  /**
   * Same pattern as mAppName: null until setOnClickItemListener is called, and returned unchanged
   * by the getter.
   */
  @Bindable
  protected View.OnClickListener mOnClickItemListener;

  /**
   * Only stores the views it is handed; the local field count goes straight to ViewDataBinding,
   * and no argument is checked for null.
   */
  protected FragmentTabOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container5, IncludeConvertTextBinding includeExcel2pdf,
      IncludeConvertTextBinding includeJpg2pdf, IncludeConvertTextBinding includePdf2excel,
      IncludeConvertTextBinding includePdf2html, IncludeConvertTextBinding includePdf2jpg,
      IncludeConvertTextBinding includePdf2ppt, IncludeConvertTextBinding includePdf2text,
      IncludeConvertTextBinding includePdf2word, IncludeConvertTextBinding includePpt2pdf,
      IncludeConvertTextBinding includeWord2pdf, IncludeConvertTextBinding includeWordDecode,
      IncludeConvertTextBinding includeWordEncrypt, IncludeConvertTextBinding includeWordExtract,
      IncludeConvertTextBinding includeWordOcrScan, IncludeConvertTextBinding includeWordRead,
      IncludeConvertTextBinding includeWordRranslate, IncludeConvertTextBinding includeWordSigle,
      IncludeConvertTextBinding includeWordSplit, IncludeConvertTextBinding includeWordmerge,
      AppCompatImageView ivBanner, LinearLayout layoutTitle, AppCompatTextView tvAppName,
      AppCompatTextView tvOther2pdf, AppCompatTextView tvPdf2other, AppCompatTextView tvWordEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container5 = container5;
    this.includeExcel2pdf = includeExcel2pdf;
    this.includeJpg2pdf = includeJpg2pdf;
    this.includePdf2excel = includePdf2excel;
    this.includePdf2html = includePdf2html;
    this.includePdf2jpg = includePdf2jpg;
    this.includePdf2ppt = includePdf2ppt;
    this.includePdf2text = includePdf2text;
    this.includePdf2word = includePdf2word;
    this.includePpt2pdf = includePpt2pdf;
    this.includeWord2pdf = includeWord2pdf;
    this.includeWordDecode = includeWordDecode;
    this.includeWordEncrypt = includeWordEncrypt;
    this.includeWordExtract = includeWordExtract;
    this.includeWordOcrScan = includeWordOcrScan;
    this.includeWordRead = includeWordRead;
    this.includeWordRranslate = includeWordRranslate;
    this.includeWordSigle = includeWordSigle;
    this.includeWordSplit = includeWordSplit;
    this.includeWordmerge = includeWordmerge;
    this.ivBanner = ivBanner;
    this.layoutTitle = layoutTitle;
    this.tvAppName = tvAppName;
    this.tvOther2pdf = tvOther2pdf;
    this.tvPdf2other = tvPdf2other;
    this.tvWordEdit = tvWordEdit;
  }

  /**
   * Abstract so the subclass can mark the value dirty and schedule a rebind, not only store it.
   */
  public abstract void setAppName(@Nullable String appName);

  @Nullable
  public String getAppName() {
    return mAppName;
  }

  public abstract void setOnClickItemListener(@Nullable View.OnClickListener onClickItemListener);

  @Nullable
  public View.OnClickListener getOnClickItemListener() {
    return mOnClickItemListener;
  }

  /**
   * Uses the default binding component, which DataBindingUtil returns; with attachToRoot true the
   * inflated layout is added to root.
   */
  @NonNull
  public static FragmentTabOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, through the overload that takes a component.
   */
  @NonNull
  public static FragmentTabOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches a binding to a view already inflated from this layout, again with the default
   * component.
   */
  public static FragmentTabOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTabOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_tab_one and returns its binding, cast to this
    // type through the type argument.
    return ViewDataBinding.<FragmentTabOneBinding>inflateInternal(inflater, R.layout.fragment_tab_one, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentTabOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached view tree; the caller must add the
    // root to a container itself.
    return ViewDataBinding.<FragmentTabOneBinding>inflateInternal(inflater, R.layout.fragment_tab_one, null, false, component);
  }

  @Deprecated
  public static FragmentTabOneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout produces this binding type.
    return (FragmentTabOneBinding)bind(component, view, R.layout.fragment_tab_one);
  }
}
