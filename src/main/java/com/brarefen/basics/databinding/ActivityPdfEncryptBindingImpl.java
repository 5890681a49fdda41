/*
 * Concrete binding for the PDF encrypt screen: it maps eight slots, registers the included title
 * bar as a contained binding, and fills a file name, a date-and-size line and the click targets
 * from two variables, a File and a listener. Each setter stores its value, sets one dirty bit and
 * requests a rebind. executeBindings snapshots and clears the mask under the lock, computes texts
 * only for the bits it needs, writes them to the views and then runs the title bar's pending
 * bindings. The view fields and the two stored values come from the parent class.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hainan.pddfb.R;

import java.io.File;

/**
 * Dirty bits: 0x1 means the title bar binding changed, 0x2 file, 0x4 click listener, and 0x8 a
 * full invalidation. The masks 0xa and 0xc add 0x8 so that a full rebind refreshes everything.
 */
public class ActivityPdfEncryptBindingImpl extends ActivityPdfEncryptBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Eight binding slots: 0 is the root, 1 file name, 2 file date, 3 start button, 4 the included
    // title bar, and 5 to 7 the views found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, 
            new String[] {"include_titlebar"},
            new int[] {4},
            new int[] {R.layout.include_titlebar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_split_line, 5);
    sViewsWithIds.put(R.id.iv_pdf, 6);
    sViewsWithIds.put(R.id.et_password, 7);
  }
  /**
   * The root ConstraintLayout from slot 0 is kept only so its tag can be cleared.
   */
  @NonNull
  private final ConstraintLayout rootLayout;
  // every binding starts out dirty
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityPdfEncryptBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root view and fills the eight-slot array from the include table, the
    // id table and the layout tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityPdfEncryptBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the field order, so slot 7 comes first. These indices must stay in step
    // with sIncludes and sViewsWithIds.
    super(bindingComponent, root, 1
        , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
        , (IncludeTitlebarBinding) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (android.view.View) bindings[5]
        );
    // Registers this binding as the title bar's container, so the title bar's rebind requests go
    // through this binding.
    setContainedBinding(this.includeTitleBar);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // mapBindings has already used these layout tags to find the views, so they are cleared here.
    this.tvFileDate.setTag(null);
    this.tvFileName.setTag(null);
    this.tvStartEncrypt.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only the full-invalidation bit is left set. This is the only bit that writes the title.
        mDirtyFlags = 0x8L;
    }
    // The title bar is fully invalidated as well, so its own views are refreshed by
    // executeBindingsOn at the end of the next pass.
    includeTitleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the title bar counts too, even when this binding's own mask is clear.
    if (includeTitleBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids must match the ones each setter passes to notifyPropertyChanged. Any other id returns
    // false.
    if (9 == variableId) {
      setFile((File) variable);
    }
    else if (17 == variableId) {
      setOnClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFile(@Nullable File File) {
    // Bit 0x2 matches mask 0xa, so the name and date texts are recomputed on the next pass.
    this.mFile = File;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  @Override
  public void setOnClickListener(@Nullable View.OnClickListener OnClickListener) {
    // Bit 0x4 matches mask 0xc, so the same listener is handed again to the title bar and the
    // start button.
    this.mOnClickListener = OnClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so that the title bar works under the same lifecycle owner as this binding.
    includeTitleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the included title bar, matching the count of 1 given to the parent
    // constructor.
    switch (localFieldId) {
      case 0 :
        return onChangeIncludeTitleBar((IncludeTitlebarBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeIncludeTitleBar(IncludeTitlebarBinding IncludeTitleBar, int fieldId) {
    switch (fieldId) {
      // Field id 0 from the title bar sets bit 0x1 and reports the change as handled by returning
      // true.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are read and cleared under the lock. A setter that runs after this point sets its
      // bit again and requests another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These texts stay null unless mask 0xa matches, and they are written to the views only when
    // it does.
    java.lang.String fileInfoText = null;
    java.lang.String fileNameText = null;
    // Each value is read once into a local, so every use below in this pass sees the same value.
    java.io.File file = mFile;
    android.view.View.OnClickListener onClickListener = mOnClickListener;
    android.view.View.OnClickListener includeTitleBarOnClickListener = null;

    // The date text is the modification time in the "yyyy-MM-dd HH:mm" pattern (16 characters),
    // then one space, then the size text. A null file has its time replaced by 0L.
    if ((dirtyFlags & 0xaL) != 0) {



          // read TimeUtils.millis2String(file?.lastModified() ?: 0L,"yyyy-MM-dd HH:mm") + " " + FileUtils.getSize(file)
          fileInfoText = (TimeUtils.millis2String((((file) != (null)) ? (file.lastModified()) : (0L)),"yyyy-MM-dd HH:mm") + " " + FileUtils.getSize(file));
          // read FileUtils.getFileName(file)
          fileNameText = com.blankj.utilcode.util.FileUtils.getFileName(file);
    }
    if ((dirtyFlags & 0xcL) != 0) {



          // read onClickListener
          includeTitleBarOnClickListener = onClickListener;
    }
    // The title is set only on a full invalidation, which happens once from the constructor and
    // again on each invalidateAll. Changing the file or the listener never rewrites it.
    if ((dirtyFlags & 0x8L) != 0) {

      this.includeTitleBar.setTitleStr("\u6587\u4ef6\u52a0\u5bc6");
    }
    if ((dirtyFlags & 0xcL) != 0) {

      // One listener serves the title bar and the decrypt button, so the handler has to tell them
      // apart by view.
      this.includeTitleBar.setOnClickListener(includeTitleBarOnClickListener);
      this.tvStartEncrypt.setOnClickListener(onClickListener);
    }
    if ((dirtyFlags & 0xaL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileDate, fileInfoText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileName, fileNameText);
    }
    // Pending changes in the included binding run after this layout's own views are updated.
    executeBindingsOn(includeTitleBar);
  }
}
