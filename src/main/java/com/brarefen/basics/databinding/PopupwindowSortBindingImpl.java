/*
 * Implements the sort popup binding with two dirty bits: 0x1 for the click listener and 0x2 for a
 * full refresh. The constructor maps a four-slot view array, clears the layout tags and queues a
 * full pass. setOnClickListener, or setVariable with id 17, stores the listener and sets 0x1.
 * executeBindings applies the stored listener to the three option views whenever either bit is
 * set.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PopupwindowSortBindingImpl extends PopupwindowSortBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Both are null because the layout has no includes and no id-only views, so all four views are
    // found through their binding tags.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

  public PopupwindowSortBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PopupwindowSortBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from argument order: date is slot 1, size is slot 2 and name is slot 3,
    // with the root LinearLayoutCompat at slot 0.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
    this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    this.mboundView0.setTag(null);
    this.tvSortBydate.setTag(null);
    this.tvSortByname.setTag(null);
    this.tvSortBysize.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * 0x2 marks a full pass, and executeBindings' mask 0x3 includes it. The listener is therefore
   * reapplied even if setOnClickListener was never called, in which case the views receive null.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  /**
   * Only id 17 is accepted; any other id returns false and leaves the state unchanged, and a value
   * of the wrong type fails the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (17 == variableId) {
      setOnClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
    this.mOnClickListener = OnClickListener;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  /**
   * Takes a snapshot of the bits and clears them under the lock, so a listener set during this
   * pass triggers another pass instead of being dropped.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.view.View.OnClickListener onClickListener = mOnClickListener;

    if ((dirtyFlags & 0x3L) != 0) {
            this.tvSortBydate.setOnClickListener(onClickListener);
            this.tvSortByname.setOnClickListener(onClickListener);
            this.tvSortBysize.setOnClickListener(onClickListener);
    }
  }

  /**
   * Nothing observable is registered, so field changes never trigger a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): onClickListener
      flag 1 (0x2L): null
    flag mapping end*/
}
