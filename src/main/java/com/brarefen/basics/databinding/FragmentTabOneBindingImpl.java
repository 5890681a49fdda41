/*
 * Binds one scrolling screen, holding nineteen copies of the same included layout plus an app-name
 * text view, to two values: an app name string and one shared click listener. The constructor maps
 * the inflated view tree into a 28-slot array, passes the slots to the superclass and registers
 * every include as a contained child. Setters store a value, set a bit in mDirtyFlags and request
 * a rebind. executeBindings later snapshots and clears those bits, pushes only the changed values
 * into the text view and the includes, then flushes each include. All flag reads and writes happen
 * inside synchronized(this), while the bound values themselves are read outside the lock.
 */
package com.brarefen.basics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.hainan.pddfb.R;

public class FragmentTabOneBindingImpl extends FragmentTabOneBinding  {

    /**
     * Describes which binding slots hold included layouts; it is built once in the static block
     * and shared by every instance.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the view ids of views found by id, rather than by binding tag, to their slots 22
     * through 27 in the binding array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 28 is the total slot count and must equal the size passed to mapBindings in the public
        // constructor; every slot index used in this class, 0 through 27, must fit inside it.
        sIncludes = new ViewDataBinding.IncludedLayouts(28);
        // All nineteen includes are children of slot 1, the ConstraintLayout, and take slots 3 to
        // 21 in order. The three parallel arrays must each keep nineteen entries, so that the nth
        // tag, the nth slot and the nth layout describe the same include.
        sIncludes.setIncludes(1, 
            new String[] {"include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text", "include_convert_text"},
            new int[] {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21},
            new int[] {R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text, R.layout.include_convert_text});
        // The private constructor's casts show the types of these slots: 26 is the FrameLayout, 23
        // the image view, 22 the LinearLayout, and 24, 25 and 27 are text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 22);
        sViewsWithIds.put(R.id.iv_banner, 23);
        sViewsWithIds.put(R.id.tv_pdf2other, 24);
        sViewsWithIds.put(R.id.tv_other2pdf, 25);
        sViewsWithIds.put(R.id.container5, 26);
        sViewsWithIds.put(R.id.tv_wordEdit, 27);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;
    /**
     * Slot 1 is the parent that sIncludes names for all nineteen includes; it is kept here only so
     * its tag can be cleared, and no value is bound to it.
     */
    @NonNull
    private final ConstraintLayout mboundView1;
    
    /**
     * Fills a 28-slot array from the inflated tree using sIncludes and sViewsWithIds, then
     * delegates to the private constructor. root must be the top-level inflated view, which lands
     * in slot 0.
     */
    public FragmentTabOneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slot array. Every slot is cast to a fixed type, so a layout whose views
     * do not match these types fails here with a ClassCastException.
     */
    private FragmentTabOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of observed local fields, one per include, matching the localFieldId
        // cases 0 to 18 in onFieldChange. The slots are passed in the superclass constructor's
        // parameter order, not in slot order, so swapping two include slots would give one include
        // the click id meant for another.
        super(bindingComponent, root, 19
            , (FrameLayout) bindings[26]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[10]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[12]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[4]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[7]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[6]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[5]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[8]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[3]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[11]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[9]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[21]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[20]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[16]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[17]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[13]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[18]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[19]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[15]
            , (com.brarefen.basics.databinding.IncludeConvertTextBinding) bindings[14]
            , (AppCompatImageView) bindings[23]
            , (LinearLayout) bindings[22]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[25]
            , (AppCompatTextView) bindings[24]
            , (AppCompatTextView) bindings[27]
            );
        // Each include is registered as contained in this binding, so a rebind that an include
        // requests is routed through this binding's pass instead of running on its own. This
        // happens before invalidateAll at the end, so the first pass covers the includes too.
        setContainedBinding(this.includeExcel2pdf);
        setContainedBinding(this.includeJpg2pdf);
        setContainedBinding(this.includePdf2excel);
        setContainedBinding(this.includePdf2html);
        setContainedBinding(this.includePdf2jpg);
        setContainedBinding(this.includePdf2ppt);
        setContainedBinding(this.includePdf2text);
        setContainedBinding(this.includePdf2word);
        setContainedBinding(this.includePpt2pdf);
        setContainedBinding(this.includeWord2pdf);
        setContainedBinding(this.includeWordDecode);
        setContainedBinding(this.includeWordEncrypt);
        setContainedBinding(this.includeWordExtract);
        setContainedBinding(this.includeWordOcrScan);
        setContainedBinding(this.includeWordRead);
        setContainedBinding(this.includeWordRranslate);
        setContainedBinding(this.includeWordSigle);
        setContainedBinding(this.includeWordSplit);
        setContainedBinding(this.includeWordmerge);
        // The tags that mapBindings used to find slots 0, 1 and 2 are set to null once those views
        // are held in fields.
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvAppName.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Forces the first full pass. It overwrites the all-ones initial value of mDirtyFlags with
        // the invalidate-all bit alone.
        invalidateAll();
    }

    /**
     * Requests a complete rebind of this binding and of all nineteen includes.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending bits are discarded. That is
                // enough because 0x200000 alone passes all three masks in executeBindings
                // (0x280000, 0x300000 and 0x200000), so every block runs.
                mDirtyFlags = 0x200000L;
        }
        // Each include is invalidated as well, so its own state is fully marked before the single
        // requestRebind below schedules one pass.
        includeExcel2pdf.invalidateAll();
        includeJpg2pdf.invalidateAll();
        includePdf2excel.invalidateAll();
        includePdf2html.invalidateAll();
        includePdf2jpg.invalidateAll();
        includePdf2ppt.invalidateAll();
        includePdf2text.invalidateAll();
        includePdf2word.invalidateAll();
        includePpt2pdf.invalidateAll();
        includeWord2pdf.invalidateAll();
        includeWordDecode.invalidateAll();
        includeWordEncrypt.invalidateAll();
        includeWordExtract.invalidateAll();
        includeWordOcrScan.invalidateAll();
        includeWordRead.invalidateAll();
        includeWordRranslate.invalidateAll();
        includeWordSigle.invalidateAll();
        includeWordSplit.invalidateAll();
        includeWordmerge.invalidateAll();
        // Schedules one pass for this binding. The contained includes are flushed from inside its
        // executeBindings.
        requestRebind();
    }
    /**
     * Reports whether rebind work is outstanding here or in any include. It returns on the first
     * hit, so later includes are not queried once one is found.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the per-include bits 0 to 18 that the onChange
            // handlers set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released; each include answers from its own state.
        if (includeExcel2pdf.hasPendingBindings()) {
            return true;
        }
        if (includeJpg2pdf.hasPendingBindings()) {
            return true;
        }
        if (includePdf2excel.hasPendingBindings()) {
            return true;
        }
        if (includePdf2html.hasPendingBindings()) {
            return true;
        }
        if (includePdf2jpg.hasPendingBindings()) {
            return true;
        }
        if (includePdf2ppt.hasPendingBindings()) {
            return true;
        }
        if (includePdf2text.hasPendingBindings()) {
            return true;
        }
        if (includePdf2word.hasPendingBindings()) {
            return true;
        }
        if (includePpt2pdf.hasPendingBindings()) {
            return true;
        }
        if (includeWord2pdf.hasPendingBindings()) {
            return true;
        }
        if (includeWordDecode.hasPendingBindings()) {
            return true;
        }
        if (includeWordEncrypt.hasPendingBindings()) {
            return true;
        }
        if (includeWordExtract.hasPendingBindings()) {
            return true;
        }
        if (includeWordOcrScan.hasPendingBindings()) {
            return true;
        }
        if (includeWordRead.hasPendingBindings()) {
            return true;
        }
        if (includeWordRranslate.hasPendingBindings()) {
            return true;
        }
        if (includeWordSigle.hasPendingBindings()) {
            return true;
        }
        if (includeWordSplit.hasPendingBindings()) {
            return true;
        }
        if (includeWordmerge.hasPendingBindings()) {
            return true;
        }
        // Reached only when this binding's flags are zero and none of the nineteen includes
        // reports pending work.
        return false;
    }

    /**
     * Generic setter keyed by variable id. Ids 3 and 16 match the ids that the two typed setters
     * pass to notifyPropertyChanged. A value of the wrong type throws ClassCastException at the
     * cast, while null passes both casts.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setAppName((String) variable);
        }
        else if (16 == variableId) {
            setOnClickItemListener((View.OnClickListener) variable);
        }
        else {
            // An unknown id leaves every field and flag untouched, and the method returns false so
            // the caller can see that the variable does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the name, sets bit 19, notifies observers of id 3 and schedules a rebind. The text
     * view itself changes only when executeBindings runs.
     */
    @Override
    public void setAppName(@Nullable String AppName) {
        // The field is written before the flag is set, so the pass that the flag triggers reads
        // the new value.
        this.mAppName = AppName;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        // Observers hear of the change at once, but the view update is deferred to the scheduled
        // pass, so several setter calls in a row are handled in one pass.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Follows the same sequence as setAppName, using bit 20 and id 16. The listener is later
     * handed to all nineteen includes at once, and a null value is passed on to each of them
     * unchanged.
     */
    @Override
    public void setOnClickItemListener(@Nullable View.OnClickListener OnClickItemListener) {
        this.mOnClickItemListener = OnClickItemListener;
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Passes the owner to the base binding and then to every include, so all nineteen includes
     * share one lifecycle owner with this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeExcel2pdf.setLifecycleOwner(lifecycleOwner);
        includeJpg2pdf.setLifecycleOwner(lifecycleOwner);
        includePdf2excel.setLifecycleOwner(lifecycleOwner);
        includePdf2html.setLifecycleOwner(lifecycleOwner);
        includePdf2jpg.setLifecycleOwner(lifecycleOwner);
        includePdf2ppt.setLifecycleOwner(lifecycleOwner);
        includePdf2text.setLifecycleOwner(lifecycleOwner);
        includePdf2word.setLifecycleOwner(lifecycleOwner);
        includePpt2pdf.setLifecycleOwner(lifecycleOwner);
        includeWord2pdf.setLifecycleOwner(lifecycleOwner);
        includeWordDecode.setLifecycleOwner(lifecycleOwner);
        includeWordEncrypt.setLifecycleOwner(lifecycleOwner);
        includeWordExtract.setLifecycleOwner(lifecycleOwner);
        includeWordOcrScan.setLifecycleOwner(lifecycleOwner);
        includeWordRead.setLifecycleOwner(lifecycleOwner);
        includeWordRranslate.setLifecycleOwner(lifecycleOwner);
        includeWordSigle.setLifecycleOwner(lifecycleOwner);
        includeWordSplit.setLifecycleOwner(lifecycleOwner);
        includeWordmerge.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches a change reported for an observed field. localFieldId indexes the includes 0 to
     * 18 in the order of the flag mapping at the end of the class, and any other id returns false
     * and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeWordRranslate((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 1 :
                return onChangeIncludePdf2jpg((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 2 :
                return onChangeIncludeExcel2pdf((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 3 :
                return onChangeIncludePdf2word((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 4 :
                return onChangeIncludePdf2text((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 5 :
                return onChangeIncludePpt2pdf((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 6 :
                return onChangeIncludePdf2html((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 7 :
                return onChangeIncludeWordmerge((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 8 :
                return onChangeIncludeWordSigle((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 9 :
                return onChangeIncludeWordExtract((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 10 :
                return onChangeIncludeWordDecode((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 11 :
                return onChangeIncludeWordRead((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 12 :
                return onChangeIncludePdf2ppt((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 13 :
                return onChangeIncludeWordOcrScan((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 14 :
                return onChangeIncludePdf2excel((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 15 :
                return onChangeIncludeWordSplit((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 16 :
                return onChangeIncludeWord2pdf((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 17 :
                return onChangeIncludeWordEncrypt((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
            case 18 :
                return onChangeIncludeJpg2pdf((com.brarefen.basics.databinding.IncludeConvertTextBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange handler reacts only to fieldId 0, which reports a change to the include object
     * as a whole, and sets that include's own bit. Any other field id returns false, so nothing is
     * marked.
     */
    private boolean onChangeIncludeWordRranslate(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeWordRranslate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludePdf2jpg(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludePdf2jpg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeExcel2pdf(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeExcel2pdf, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludePdf2word(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludePdf2word, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludePdf2text(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludePdf2text, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludePpt2pdf(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludePpt2pdf, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludePdf2html(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludePdf2html, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeWordmerge(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeWordmerge, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeWordSigle(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeWordSigle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeWordExtract(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeWordExtract, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeWordDecode(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeWordDecode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeWordRead(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeWordRead, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludePdf2ppt(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludePdf2ppt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeWordOcrScan(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeWordOcrScan, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludePdf2excel(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludePdf2excel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeWordSplit(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeWordSplit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeWord2pdf(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeWord2pdf, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 18 here and bit 17 in the next handler follow the localFieldId numbering in
     * onFieldChange (18 for this include, 17 for the next), not the order in which the handlers
     * appear.
     */
    private boolean onChangeIncludeJpg2pdf(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeJpg2pdf, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeWordEncrypt(com.brarefen.basics.databinding.IncludeConvertTextBinding IncludeWordEncrypt, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in three steps: snapshot the flags, run the masked blocks for the
     * text and the includes, then flush every include.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setter called during this pass sets
        // a fresh bit that the next pass will see instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values are read after the snapshot, so a value that a setter stores just afterwards
        // is still applied now, and its bit causes one more pass.
        java.lang.String appName = mAppName;
        android.view.View.OnClickListener onClickItemListener = mOnClickItemListener;
        // 0x280000 is bit 19 (appName) plus bit 21 (invalidate all). For example, after setAppName
        // alone the snapshot is 0x80000: 0x80000 & 0x280000 = 0x80000, so the text is set, while
        // 0x80000 & 0x300000 = 0, so the listener block is skipped.
        if ((dirtyFlags & 0x280000L) != 0) {
            TextViewBindingAdapter.setText(this.tvAppName, appName);
        }
        // 0x300000 is bit 20 (onClickItemListener) plus bit 21. The same listener object goes to
        // every include, and the includes differ only in the click id set in the next block.
        if ((dirtyFlags & 0x300000L) != 0) {
            this.includeExcel2pdf.setOnClickListener(onClickItemListener);
            this.includeJpg2pdf.setOnClickListener(onClickItemListener);
            this.includePdf2excel.setOnClickListener(onClickItemListener);
            this.includePdf2html.setOnClickListener(onClickItemListener);
            this.includePdf2jpg.setOnClickListener(onClickItemListener);
            this.includePdf2ppt.setOnClickListener(onClickItemListener);
            this.includePdf2text.setOnClickListener(onClickItemListener);
            this.includePdf2word.setOnClickListener(onClickItemListener);
            this.includePpt2pdf.setOnClickListener(onClickItemListener);
            this.includeWord2pdf.setOnClickListener(onClickItemListener);
            this.includeWordDecode.setOnClickListener(onClickItemListener);
            this.includeWordEncrypt.setOnClickListener(onClickItemListener);
            this.includeWordExtract.setOnClickListener(onClickItemListener);
            this.includeWordOcrScan.setOnClickListener(onClickItemListener);
            this.includeWordRead.setOnClickListener(onClickItemListener);
            this.includeWordRranslate.setOnClickListener(onClickItemListener);
            this.includeWordSigle.setOnClickListener(onClickItemListener);
            this.includeWordSplit.setOnClickListener(onClickItemListener);
            this.includeWordmerge.setOnClickListener(onClickItemListener);
        }
        // The click ids are constants, so they are written only on a full invalidate. Each include
        // gets a distinct id from 1 to 19, and any code that branches on these ids must be kept in
        // step with this table.
        if ((dirtyFlags & 0x200000L) != 0) {
            this.includeExcel2pdf.setClickId(8);
            this.includeJpg2pdf.setClickId(10);
            this.includePdf2excel.setClickId(2);
            this.includePdf2html.setClickId(5);
            this.includePdf2jpg.setClickId(4);
            this.includePdf2ppt.setClickId(3);
            this.includePdf2text.setClickId(6);
            this.includePdf2word.setClickId(1);
            this.includePpt2pdf.setClickId(9);
            this.includeWord2pdf.setClickId(7);
            this.includeWordDecode.setClickId(19);
            this.includeWordEncrypt.setClickId(18);
            this.includeWordExtract.setClickId(14);
            this.includeWordOcrScan.setClickId(15);
            this.includeWordRead.setClickId(11);
            this.includeWordRranslate.setClickId(16);
            this.includeWordSigle.setClickId(17);
            this.includeWordSplit.setClickId(13);
            this.includeWordmerge.setClickId(12);
        }
        // Runs each include's own pending bindings now, after its listener and click id were set
        // above, so those values reach the include's views in this same pass.
        executeBindingsOn(includeExcel2pdf);
        executeBindingsOn(includeJpg2pdf);
        executeBindingsOn(includePdf2excel);
        executeBindingsOn(includePdf2html);
        executeBindingsOn(includePdf2jpg);
        executeBindingsOn(includePdf2ppt);
        executeBindingsOn(includePdf2text);
        executeBindingsOn(includePdf2word);
        executeBindingsOn(includePpt2pdf);
        executeBindingsOn(includeWord2pdf);
        executeBindingsOn(includeWordDecode);
        executeBindingsOn(includeWordEncrypt);
        executeBindingsOn(includeWordExtract);
        executeBindingsOn(includeWordOcrScan);
        executeBindingsOn(includeWordRead);
        executeBindingsOn(includeWordRranslate);
        executeBindingsOn(includeWordSigle);
        executeBindingsOn(includeWordSplit);
        executeBindingsOn(includeWordmerge);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeWordRranslate
        flag 1 (0x2L): includePdf2jpg
        flag 2 (0x4L): includeExcel2pdf
        flag 3 (0x8L): includePdf2word
        flag 4 (0x10L): includePdf2text
        flag 5 (0x20L): includePpt2pdf
        flag 6 (0x40L): includePdf2html
        flag 7 (0x80L): includeWordmerge
        flag 8 (0x100L): includeWordSigle
        flag 9 (0x200L): includeWordExtract
        flag 10 (0x400L): includeWordDecode
        flag 11 (0x800L): includeWordRead
        flag 12 (0x1000L): includePdf2ppt
        flag 13 (0x2000L): includeWordOcrScan
        flag 14 (0x4000L): includePdf2excel
        flag 15 (0x8000L): includeWordSplit
        flag 16 (0x10000L): includeWord2pdf
        flag 17 (0x20000L): includeWordEncrypt
        flag 18 (0x40000L): includeJpg2pdf
        flag 19 (0x80000L): appName
        flag 20 (0x100000L): onClickItemListener
        flag 21 (0x200000L): invalidate all
    flag mapping end*/
}
