/*
 * Implements the watermark popup binding on top of a single dirty-bit word. The constructor maps
 * the inflated layout into a 31-slot view array, hands the typed views to the superclass, replaces
 * their layout tags and queues a full first pass. Each setter stores its value, sets one bit in
 * mDirtyFlags and schedules a rebind, and setVariable routes numeric variable ids to those same
 * setters. executeBindings takes a snapshot of the bits, clears them and updates only the views
 * whose bits are set. Bit 0x80 means refresh everything and is the only bit that also seeds the
 * preview view's starting values.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class PopupwindowPdfWatermarkBindingImpl extends PopupwindowPdfWatermarkBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Views that have an id but no binding expression are found through this id map and placed in
    // slots 26 to 30. The other views fill slots 0 to 25 through their binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_config, 26);
    sViewsWithIds.put(R.id.et_text, 27);
    sViewsWithIds.put(R.id.tv_select_color, 28);
    sViewsWithIds.put(R.id.layout_select_color, 29);
    sViewsWithIds.put(R.id.tv_text_style, 30);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public PopupwindowPdfWatermarkBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 31 is the size of the array that mapBindings fills: slots 0 to 30, one for each mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }

  private PopupwindowPdfWatermarkBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts each slot to its widget class in the superclass's parameter order, which sorts the
    // views by name rather than by slot. For example, view1 is slot 8, view2 to view9 are slots 9
    // to 16, and view10 to view15 are slots 17 to 22. The 0 means no observable fields are
    // tracked.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatEditText) bindings[27]
        , (android.widget.LinearLayout) bindings[26]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
        , (android.widget.SeekBar) bindings[3]
        , (android.widget.SeekBar) bindings[7]
        , (android.widget.SeekBar) bindings[5]
        , (android.widget.Spinner) bindings[23]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[17]
        , (android.view.View) bindings[18]
        , (android.view.View) bindings[19]
        , (android.view.View) bindings[20]
        , (android.view.View) bindings[21]
        , (android.view.View) bindings[22]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[10]
        , (android.view.View) bindings[11]
        , (android.view.View) bindings[12]
        , (android.view.View) bindings[13]
        , (android.view.View) bindings[14]
        , (android.view.View) bindings[15]
        , (android.view.View) bindings[16]
        , (com.brarefen.basics.ui.view.WaterMarkView) bindings[1]
        );
    // Slot 0 is the root ConstraintLayout; it is kept only here and is not exposed by the
    // superclass.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clearing the tags removes the binding markers the layout used to locate these views, so
    // later getTag calls on them return null.
    this.mboundView0.setTag(null);
    this.seekBarDegress.setTag(null);
    this.seekBarOpacity.setTag(null);
    this.seekBarTextSize.setTag(null);
    this.spinnerTextType.setTag(null);
    this.tvCancel.setTag(null);
    this.tvCommit.setTag(null);
    this.tvDegress.setTag(null);
    this.tvOpacity.setTag(null);
    this.tvSize.setTag(null);
    // The swatch views get a six-digit hex string as their tag instead of null. All fifteen
    // receive the same click listener in executeBindings, so the tag is what lets that listener
    // tell them apart.
    this.view1.setTag("#000000");
    this.view10.setTag("#4CB050");
    this.view11.setTag("#FF9700");
    this.view12.setTag("#FFC000");
    this.view13.setTag("#D2E41D");
    this.view14.setTag("#FE5722");
    this.view15.setTag("#795547");
    this.view2.setTag("#F44236");
    this.view3.setTag("#EA1E63");
    this.view4.setTag("#9A28B1");
    this.view5.setTag("#683AB7");
    this.view6.setTag("#2295F0");
    this.view7.setTag("#04A8F5");
    this.view8.setTag("#00BDD2");
    this.view9.setTag("#009788");
    this.waterMartView.setTag(null);
    // Associates the root view with this binding; invalidateAll then queues the first pass, which
    // must come after every view field has been assigned.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True while any bit is set, including bits that a setter set after the last pass had already
    // taken its snapshot.
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (12 == variableId) {
      setFontSize((Integer) variable);
    }
    else if (2 == variableId) {
      setAlphaStr((String) variable);
    }
    else if (19 == variableId) {
      setOnSeekBarChangeListener((android.widget.SeekBar.OnSeekBarChangeListener) variable);
    }
    else if (8 == variableId) {
      setDegress((Integer) variable);
    }
    else if (17 == variableId) {
      setOnClickListener((android.view.View.OnClickListener) variable);
    }
    else if (18 == variableId) {
      setOnItemSelectedListener((android.widget.AdapterView.OnItemSelectedListener) variable);
    }
    else if (15 == variableId) {
      setOnClickColorListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * All seven setters follow the same steps: store the field, set this variable's bit under the
   * lock, then notify and request a rebind. For example, setDegress sets 0x8, so in the next pass
   * only the 0x88 checks fire and only tvDegress changes.
   */
  @Override
  public void setFontSize(@Nullable Integer FontSize) {
    this.mFontSize = FontSize;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // The number notified here is the same id that setVariable uses for this setter, so observers
    // of that property id learn of the change.
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  @Override
  public void setAlphaStr(@Nullable String AlphaStr) {
    this.mAlphaStr = AlphaStr;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setOnSeekBarChangeListener(@Nullable android.widget.SeekBar.OnSeekBarChangeListener OnSeekBarChangeListener) {
    this.mOnSeekBarChangeListener = OnSeekBarChangeListener;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  @Override
  public void setDegress(@Nullable Integer Degress) {
    this.mDegress = Degress;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
  @Override
  public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
    this.mOnClickListener = OnClickListener;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }
  @Override
  public void setOnItemSelectedListener(@Nullable android.widget.AdapterView.OnItemSelectedListener OnItemSelectedListener) {
    this.mOnItemSelectedListener = OnItemSelectedListener;
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }
  @Override
  public void setOnClickColorListener(@Nullable android.view.View.OnClickListener OnClickColorListener) {
    this.mOnClickColorListener = OnClickColorListener;
    synchronized(this) {
        mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  /**
   * Copies and zeroes mDirtyFlags inside the lock, so a setter that runs during this pass sets its
   * bit for the next pass instead of having it lost. The fields are read once into locals, so
   * every view in one pass uses the same values.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.Integer fontSize = mFontSize;
    java.lang.String tvSizeJavaLangStringTvSizeSizeFontSize = null;
    java.lang.String alphaStr = mAlphaStr;
    android.widget.SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = mOnSeekBarChangeListener;
    java.lang.String degressJavaLangStringTdegressDegressDegress = null;
    java.lang.Integer degress = mDegress;
    android.view.View.OnClickListener onClickListener = mOnClickListener;
    android.widget.AdapterView.OnItemSelectedListener onItemSelectedListener = mOnItemSelectedListener;
    android.view.View.OnClickListener onClickColorListener = mOnClickColorListener;
    java.lang.String tvDegressJavaLangStringTvDegressDegressDegress = null;
    java.lang.String tvOpacityJavaLangStringTvOpacityOpacityOpacity = null;

    // Each label string is built only when its own bit or 0x80 is set; otherwise it stays null,
    // and the matching setText below is skipped by the same mask. For example, a fontSize of 20
    // gives "文字大小:20", and a null fontSize concatenates as the text "null".
    if ((dirtyFlags & 0x81L) != 0) {
            // read "文字大小:" + (fontSize)
            tvSizeJavaLangStringTvSizeSizeFontSize = "文字大小:" + fontSize;
    }
    if ((dirtyFlags & 0x82L) != 0) {
            // read "文字透明度:" + (alphaStr)
            tvOpacityJavaLangStringTvOpacityOpacityOpacity = "文字透明度:" + alphaStr;
    }
    // The angle label is built in two steps: a degress of 45 gives "文字角度:45" and then "文字角度:45°".
    if ((dirtyFlags & 0x88L) != 0) {
            // read "文字角度:" + (degress)
            degressJavaLangStringTdegressDegressDegress = "文字角度:" + degress;
            // read "文字角度:" + (degress) + "°"
            tvDegressJavaLangStringTvDegressDegressDegress = degressJavaLangStringTdegressDegressDegress + "°";
    }
        // Runs only on a full pass, that is after the constructor or invalidateAll, because no
        // setter sets 0x80. It seeds the preview with fixed text, angle 10, size 20 and alpha 50.
        if ((dirtyFlags & 0x80L) != 0) {
            this.waterMartView.setText("手机PDF转换器");
            this.waterMartView.setDegress(10);
            this.waterMartView.setFontSize(20);
            this.waterMartView.setTextAlpha(50);
        }
        // One listener serves all three seek bars, so it receives events from each of them and can
        // tell them apart by the SeekBar argument it is given.
        if ((dirtyFlags & 0x84L) != 0) {
            this.seekBarDegress.setOnSeekBarChangeListener(onSeekBarChangeListener);
            this.seekBarOpacity.setOnSeekBarChangeListener(onSeekBarChangeListener);
            this.seekBarTextSize.setOnSeekBarChangeListener(onSeekBarChangeListener);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.spinnerTextType.setOnItemSelectedListener(onItemSelectedListener);
        }
        // Cancel and commit share one listener, which receives clicks from both views.
        if ((dirtyFlags & 0x90L) != 0) {
            this.tvCancel.setOnClickListener(onClickListener);
            this.tvCommit.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDegress, tvDegressJavaLangStringTvDegressDegressDegress);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOpacity, tvOpacityJavaLangStringTvOpacityOpacityOpacity);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSize, tvSizeJavaLangStringTvSizeSizeFontSize);
        }
        // Runs on bit 0x40 or 0x80: all fifteen swatches get the same listener, so a single change
        // of color listener rewires every swatch.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.view1.setOnClickListener(onClickColorListener);
            this.view10.setOnClickListener(onClickColorListener);
            this.view11.setOnClickListener(onClickColorListener);
            this.view12.setOnClickListener(onClickColorListener);
            this.view13.setOnClickListener(onClickColorListener);
            this.view14.setOnClickListener(onClickColorListener);
            this.view15.setOnClickListener(onClickColorListener);
            this.view2.setOnClickListener(onClickColorListener);
            this.view3.setOnClickListener(onClickColorListener);
            this.view4.setOnClickListener(onClickColorListener);
            this.view5.setOnClickListener(onClickColorListener);
            this.view6.setOnClickListener(onClickColorListener);
            this.view7.setOnClickListener(onClickColorListener);
            this.view8.setOnClickListener(onClickColorListener);
            this.view9.setOnClickListener(onClickColorListener);
        }
    }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * No observable fields are registered, so there is never a field change to react to and this
   * always returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
