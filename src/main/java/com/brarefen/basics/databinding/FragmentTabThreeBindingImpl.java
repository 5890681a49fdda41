/*
 * Connects the fragment_tab_three views to the abstract binding and applies the click listener to
 * the filter and sort text views. Setting the listener sets a dirty bit in mDirtyFlags under the
 * object's lock and requests a rebind. executeBindings later takes and clears all bits at once,
 * and reapplies the listener only when its bit or the invalidate-all bit is set.
 * hasPendingBindings reports whether any bit is still waiting. The constructor clears binding
 * tags, registers itself on the root and invalidates everything, so the first pass applies the
 * current listener even when it is null.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;

public class FragmentTabThreeBindingImpl extends FragmentTabThreeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions are located by id, and each value is that view's
        // slot in the bindings array. Slots 1 and 2 are absent here; they hold the filter and sort
        // views, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 4);
        sViewsWithIds.put(R.id.rv_files, 5);
        sViewsWithIds.put(R.id.tv_warn, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentTabThreeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the filter and sort views at 1 and 2, and the four id-mapped
        // views at 3 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentTabThreeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // Slot 0 is the LinearLayout root, kept only so that its tag can be cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that marked these views for binding, which leaves each view's tag free
        // for other use.
        this.mboundView0.setTag(null);
        this.tvFilter.setTag(null);
        this.tvSord.setTag(null);
        // Stores this binding on the root so that later bind calls on the same view can find it.
        setRootTag(root);
        // Schedules the first binding pass. The flags become 0x2, which the 0x3 mask in
        // executeBindings matches.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. The invalidate-all bit alone satisfies every mask in
                // executeBindings, so dropping a pending listener bit loses nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings clears the flags, and
            // again after each setter call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 is the id that setOnClickListener announces through notifyPropertyChanged. Any other
        // id returns false and leaves the binding unchanged, and a value of the wrong type fails
        // the cast with ClassCastException.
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
        // The field is written before the flag is set, so the pass that follows sees the new
        // listener.
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding itself that property 17 changed; this is separate from
        // updating the views.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock. A setter that runs during this pass
            // therefore sets a fresh bit and triggers another pass, and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // Mask 0x3 covers the listener bit 0x1 and the invalidate-all bit 0x2. Flags are 0x1 after
        // setOnClickListener and 0x2 after invalidateAll, and both give a nonzero result.
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views share one listener, which receives the clicked view and can tell the two
            // apart from that argument.
            this.tvFilter.setOnClickListener(onClickListener);
            this.tvSord.setOnClickListener(onClickListener);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2 before any
     * pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
