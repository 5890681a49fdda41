/*
 * Declares the typed handle for the popupwindow_pdf_watermark layout. Its public final fields
 * expose the layout's views, and seven @Bindable protected fields hold the values and listeners
 * that the layout's expressions read. The static inflate and bind methods create an instance or
 * attach one to an existing view. Callers create the binding first and then push values through
 * the abstract setters; the subclass stores each value and applies it to the views on its next
 * binding pass. The getters here only return the stored fields.
 */
package com.brarefen.basics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;
import com.brarefen.basics.ui.view.WaterMarkView;

/**
 * Every view reference is final and set once in the constructor, so the fields always point at the
 * views of the layout this binding was built from.
 */
public abstract class PopupwindowPdfWatermarkBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etText;

  @NonNull
  public final LinearLayout layoutConfig;

  @NonNull
  public final ConstraintLayout layoutSelectColor;

  @NonNull
  public final SeekBar seekBarDegress;

  @NonNull
  public final SeekBar seekBarOpacity;

  @NonNull
  public final SeekBar seekBarTextSize;

  @NonNull
  public final Spinner spinnerTextType;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvCommit;

  @NonNull
  public final AppCompatTextView tvDegress;

  @NonNull
  public final AppCompatTextView tvOpacity;

  @NonNull
  public final AppCompatTextView tvSelectColor;

  @NonNull
  public final AppCompatTextView tvSize;

  @NonNull
  public final AppCompatTextView tvTextStyle;

  /**
   * view1 to view15 are fifteen plain views with no typed widget class; the subclass gives each
   * one a hex string tag and attaches the same click listener to all of them.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view10;

  @NonNull
  public final View view11;

  @NonNull
  public final View view12;

  @NonNull
  public final View view13;

  @NonNull
  public final View view14;

  @NonNull
  public final View view15;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  @NonNull
  public final View view8;

  @NonNull
  public final View view9;

  /**
   * Preview view whose starting text, angle, size and alpha are applied by the subclass's full
   * binding pass rather than by the caller.
   */
  @NonNull
  public final WaterMarkView waterMartView;

  /**
   * Each bindable field starts null, and the subclass writes each one only in its matching setter,
   * so that the change is also marked dirty and scheduled.
   */
  @Bindable
  protected Integer mFontSize;

  @Bindable
  protected String mAlphaStr;

  @Bindable
  protected SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;

  /**
   * Held as an Integer that may be null; the subclass turns it into the angle label text.
   */
  @Bindable
  protected Integer mDegress;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  @Bindable
  protected AdapterView.OnItemSelectedListener mOnItemSelectedListener;

  @Bindable
  protected View.OnClickListener mOnClickColorListener;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the subclass passes 0 because it
   * observes no fields. The view arguments must arrive in exactly this parameter order, which the
   * subclass follows when it casts its mapped view array.
   */
  protected PopupwindowPdfWatermarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etText, LinearLayout layoutConfig, ConstraintLayout layoutSelectColor,
      SeekBar seekBarDegress, SeekBar seekBarOpacity, SeekBar seekBarTextSize, Spinner spinnerTextType,
      AppCompatTextView tvCancel, AppCompatTextView tvCommit, AppCompatTextView tvDegress,
      AppCompatTextView tvOpacity, AppCompatTextView tvSelectColor, AppCompatTextView tvSize,
      AppCompatTextView tvTextStyle, View view1, View view10, View view11, View view12, View view13,
      View view14, View view15, View view2, View view3, View view4, View view5, View view6, View view7,
      View view8, View view9, WaterMarkView waterMartView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etText = etText;
    this.layoutConfig = layoutConfig;
    this.layoutSelectColor = layoutSelectColor;
    this.seekBarDegress = seekBarDegress;
    this.seekBarOpacity = seekBarOpacity;
    this.seekBarTextSize = seekBarTextSize;
    this.spinnerTextType = spinnerTextType;
    this.tvCancel = tvCancel;
    this.tvCommit = tvCommit;
    this.tvDegress = tvDegress;
    this.tvOpacity = tvOpacity;
    this.tvSelectColor = tvSelectColor;
    this.tvSize = tvSize;
    this.tvTextStyle = tvTextStyle;
    this.view1 = view1;
    this.view10 = view10;
    this.view11 = view11;
    this.view12 = view12;
    this.view13 = view13;
    this.view14 = view14;
    this.view15 = view15;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
    this.view8 = view8;
    this.view9 = view9;
    this.waterMartView = waterMartView;
  }

  /**
   * Each setter is abstract; the subclass implements it by storing the value, flagging it dirty
   * and requesting a rebind. A getter called right after its setter therefore sees the new value
   * even before the views have been updated.
   */
  public abstract void setFontSize(@Nullable Integer fontSize);

  public abstract void setAlphaStr(@Nullable String alphaStr);

  public abstract void setOnSeekBarChangeListener(
      @Nullable SeekBar.OnSeekBarChangeListener onSeekBarChangeListener);

  public abstract void setDegress(@Nullable Integer degress);

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  public abstract void setOnItemSelectedListener(
      @Nullable AdapterView.OnItemSelectedListener onItemSelectedListener);

  public abstract void setOnClickColorListener(@Nullable View.OnClickListener onClickColorListener);

  @Nullable
  public Integer getFontSize() {
    return mFontSize;
  }

  @Nullable
  public String getAlphaStr() {
    return mAlphaStr;
  }

  @Nullable
  public SeekBar.OnSeekBarChangeListener getOnSeekBarChangeListener() {
    return mOnSeekBarChangeListener;
  }

  @Nullable
  public Integer getDegress() {
    return mDegress;
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @Nullable
  public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
    return mOnItemSelectedListener;
  }

  @Nullable
  public View.OnClickListener getOnClickColorListener() {
    return mOnClickColorListener;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot true the inflated view is added to
   * root, as with LayoutInflater.
   */
  @NonNull
  public static PopupwindowPdfWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PopupwindowPdfWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupwindowPdfWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.popupwindow_pdf_watermark and returns the binding built
    // for it, typed through the generic argument.
    return ViewDataBinding.<PopupwindowPdfWatermarkBinding>inflateInternal(inflater, R.layout.popupwindow_pdf_watermark, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PopupwindowPdfWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view stays detached and no parent layout params are
    // applied.
    return ViewDataBinding.<PopupwindowPdfWatermarkBinding>inflateInternal(inflater, R.layout.popupwindow_pdf_watermark, null, false, component);
  }

  /**
   * Attaches a binding to a view that is already inflated instead of inflating a new one.
   */
  public static PopupwindowPdfWatermarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupwindowPdfWatermarkBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id given here decides which binding is built, so the view must be the root of
    // popupwindow_pdf_watermark for the cast to hold.
    return (PopupwindowPdfWatermarkBinding)bind(component, view, R.layout.popupwindow_pdf_watermark);
  }
}
