/*
 * Concrete binding for activity_pdf2_split that finds its views, records changed inputs as bits in
 * mDirtyFlags and writes them to the views in executeBindings. Bit 0x1 is a title bar change, 0x2
 * the clickable flag, 0x4 the listener and 0x8 a full invalidation, which every view update also
 * accepts. Setters set their bit under the instance lock and request a rebind. executeBindings
 * then snapshots and clears the mask and touches only views whose inputs are flagged. The included
 * title bar is invalidated, given the lifecycle owner and rebound together with this binding.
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

import com.hainan.pddfb.R;

public class ActivityPdf2SplitBindingImpl extends ActivityPdf2SplitBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Six slots for mapBindings: the include_titlebar layout sits in slot 2 under the root layout
    // in slot 0.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(0, 
            new String[] {"include_titlebar"},
            new int[] {2},
            new int[] {R.layout.include_titlebar});
    // Views found by id fill slots 3 to 5; slot 1, the start button, has no entry here and is
    // located by its binding tag, which the constructor then clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_split_line, 3);
    sViewsWithIds.put(R.id.tv_message, 4);
    sViewsWithIds.put(R.id.rv_pdf2split, 5);
  }
  @NonNull
  private final ConstraintLayout rootLayout;
  // every binding starts out dirty
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityPdf2SplitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityPdf2SplitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 is the included title bar; slot 1 becomes tvStartSplit and slot 4
    // tvMessage, so each cast must match the slot numbering above.
    super(bindingComponent, root, 1
        , (IncludeTitlebarBinding) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (android.view.View) bindings[3]
        );
    // Registers the title bar as local field 0, so its changes reach onFieldChange.
    setContainedBinding(this.includeTitleBar);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tags that mapBindings used to locate these views.
    this.rootLayout.setTag(null);
    this.tvStartSplit.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting mask with 0x8, so the first pass writes every bound view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing is enough, because 0x8 is part of both masks tested in
        // executeBindings and so forces every update.
        mDirtyFlags = 0x8L;
    }
    includeTitleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending bits here, or pending work in the title bar, both count as unbound.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (includeTitleBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Generic entry used by the framework: id 5 goes to setClickable and id 17 to
    // setOnClickListener; any other id returns false, telling the caller the variable is not in
    // this layout.
    if (5 == variableId) {
      setClickable((Boolean) variable);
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
  public void setClickable(@Nullable Boolean Clickable) {
    this.mClickable = Clickable;
    synchronized(this) {
      // Sets the bit before notifying and requesting the rebind, so the scheduled pass sees 0x2.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setOnClickListener(@Nullable View.OnClickListener OnClickListener) {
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
    includeTitleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the included title bar; returning true asks the framework to schedule a
        // rebind.
        return onChangeIncludeTitleBar((IncludeTitlebarBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeIncludeTitleBar(IncludeTitlebarBinding IncludeTitleBar, int fieldId) {
    switch (fieldId) {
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
      // Reads and clears the mask under the lock, so a setter called during this pass sets fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean clickable = mClickable;
    android.view.View.OnClickListener onClickListener = mOnClickListener;
    int tvStartSplitBgRes = 0;
    boolean clickableSafe = false;
    android.view.View.OnClickListener includeTitleBarOnClickListener = null;

    // Example: after setClickable(null) the mask is 0x2. Since 0x2 & 0xa is nonzero, safeUnbox
    // turns null into false and the button gets the cant-click background. Since 0x2 & 0xc is
    // zero, the listeners are left alone.
    if ((dirtyFlags & 0xaL) != 0) {



          // read clickable
          clickableSafe = androidx.databinding.ViewDataBinding.safeUnbox(clickable);
      if((dirtyFlags & 0xaL) != 0) {
        if(clickableSafe) {
                dirtyFlags |= 0x20L;
        }
        else {
                dirtyFlags |= 0x10L;
        }
      }
          // read clickable ? @drawable/shape_longbutton_bg : @drawable/shape_longbutton_cantclick_bg
          tvStartSplitBgRes = clickableSafe ? R.drawable.shape_longbutton_bg : R.drawable.shape_longbutton_cantclick_bg;
    }
    if ((dirtyFlags & 0xcL) != 0) {



          // read onClickListener
          includeTitleBarOnClickListener = onClickListener;
    }
    if ((dirtyFlags & 0xcL) != 0) {

      // The same listener is set on both the title bar and the start button.
      this.includeTitleBar.setOnClickListener(includeTitleBarOnClickListener);
      this.tvStartSplit.setOnClickListener(onClickListener);
    }
    if ((dirtyFlags & 0xaL) != 0) {

      this.tvStartSplit.setClickable(clickableSafe);
      this.tvStartSplit.setBackgroundResource(tvStartSplitBgRes);
    }
    // Flushes the title bar's own pending bindings in the same pass.
    executeBindingsOn(includeTitleBar);
  }
}
