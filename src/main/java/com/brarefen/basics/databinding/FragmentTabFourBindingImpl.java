/*
 * Binds one fragment layout to two variables, a cache-size string and a click listener, and keeps
 * a bit mask of which of them changed. The constructor pulls views out of a slot array built from
 * the root view, clears their tags and schedules a first full bind. The setters store a value, set
 * its dirty bit and request a rebind. Later, executeBindings takes and clears the mask under the
 * object's lock, then pushes only the changed values onto the views. All reads and writes of
 * mDirtyFlags happen inside synchronized(this).
 */
package com.brarefen.basics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hainan.pddfb.R;

public class FragmentTabFourBindingImpl extends FragmentTabFourBinding {

    /**
     * Null because the layout declares no included layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the resource ids of views without binding expressions to their fixed slots, 14 to 19,
     * in the array of 20 that mapBindings fills.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_head, 14);
        sViewsWithIds.put(R.id.tv_name_user, 15);
        sViewsWithIds.put(R.id.textView6, 16);
        sViewsWithIds.put(R.id.guideline_0_2, 17);
        sViewsWithIds.put(R.id.ll_gxh, 18);
        sViewsWithIds.put(R.id.st_gxh, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Views kept only in this class, each read from its slot in the constructor and used only by
     * executeBindings.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView11;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView13;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView9;

    /**
     * mapBindings walks the view tree under root once and returns an array of 20 slots, which the
     * private constructor then unpacks.
     */
    public FragmentTabFourBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentTabFourBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, so no field listeners are registered and
        // onFieldChange never has work to do.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.Switch) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Each view is cleared of the tag that mapBindings used to find it.
        this.clLogin.setTag(null);
        this.layout1.setTag(null);
        this.layout2.setTag(null);
        this.layout3.setTag(null);
        this.layout4.setTag(null);
        this.layout5.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (androidx.appcompat.widget.AppCompatTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.vip.setTag(null);
        // Linking the root to this binding comes before invalidateAll, so the first pass sees a
        // fully built object.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the mask to only the static bit, 0x4, replacing any earlier value; because both other
     * masks in executeBindings include 0x4, this still reapplies the listener and the text.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit remains, that is, from a setter or invalidateAll until
     * executeBindings clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by id to its typed setter, casting the object; returns false for any other
     * id so the caller knows it was not accepted, and a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24: totalCacheSize, 17: onClickListener
        if (24 == variableId) {
            setTotalCacheSize((java.lang.String) variable);
        }
        else if (17 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the bit is set, so a pass that sees the bit also reads the new
     * value.
     */
    @Override
    public void setTotalCacheSize(@Nullable java.lang.String TotalCacheSize) {
        this.mTotalCacheSize = TotalCacheSize;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * The mask is copied and zeroed under the lock, then fields are read; a setter running after
     * the copy sets its bit again and causes another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String totalCacheSize = mTotalCacheSize;
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        // Mask 0x6 is the listener bit or the static bit: with only the cache size changed (0x1),
        // 0x1 & 0x6 is 0 and the listeners are left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            this.clLogin.setOnClickListener(onClickListener);
            this.layout1.setOnClickListener(onClickListener);
            this.layout2.setOnClickListener(onClickListener);
            this.layout3.setOnClickListener(onClickListener);
            this.layout4.setOnClickListener(onClickListener);
            this.layout5.setOnClickListener(onClickListener);
            this.vip.setOnClickListener(onClickListener);
        }
        // Runs only after invalidateAll, since no setter sets 0x4; it gives the left drawable of
        // five text views the values 35 and 35.
        if ((dirtyFlags & 0x4L) != 0) {
            com.brarefen.basics.adapter.TextDrawableBindings.setDrawableLeftSize(this.mboundView11, 35, 35);
            com.brarefen.basics.adapter.TextDrawableBindings.setDrawableLeftSize(this.mboundView13, 35, 35);
            com.brarefen.basics.adapter.TextDrawableBindings.setDrawableLeftSize(this.mboundView4, 35, 35);
            com.brarefen.basics.adapter.TextDrawableBindings.setDrawableLeftSize(this.mboundView7, 35, 35);
            com.brarefen.basics.adapter.TextDrawableBindings.setDrawableLeftSize(this.mboundView9, 35, 35);
        }
        // Mask 0x5 is the cache-size bit or the static bit: after setTotalCacheSize alone the mask
        // is 0x1, which matches, so only this text is set.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, totalCacheSize);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): totalCacheSize
        flag 1 (0x2L): onClickListener
        flag 2 (0x4L): static bindings
    flag mapping end*/
}
