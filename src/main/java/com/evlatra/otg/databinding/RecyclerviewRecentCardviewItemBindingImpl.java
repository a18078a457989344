/*
 * Fills a card in the recent-files grid from a RecentFileInfo. The inflated tree is mapped into
 * eight slots; seven views go to the base class and the root SquareRelativeLayout is kept here.
 * setRecyclerModel stores the model and requests a rebind, and invalidateAll does the same without
 * a new model. executeBindings takes the flags under the lock. When either bit is set, it writes
 * the title text and the icon's resource and visibility through the app's BindingAdapter. A null
 * model binds a null title and resource id 0, which hides the icon.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

/**
 * Binds the card's title and its small media icon. 0x1 means the model was replaced, and 0x2
 * means a full invalidation. The adapter itself sets the thumbnail, the mask and the "+N" text.
 */
public class RecyclerviewRecentCardviewItemBindingImpl extends RecyclerviewRecentCardviewItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 7 are found by id. Slots 0 to 2 are the root, the title icon and the title.
        sViewsWithIds.put(R.id.item_manage, 3);
        sViewsWithIds.put(R.id.item_icon, 4);
        sViewsWithIds.put(R.id.item_title_layout, 5);
        sViewsWithIds.put(R.id.item_icon_mask, 6);
        sViewsWithIds.put(R.id.item_more, 7);
    }
    @NonNull
    private final com.evlatra.otg.utilities.SquareRelativeLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public RecyclerviewRecentCardviewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array length, for slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RecyclerviewRecentCardviewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the base constructor by slot in its parameter order, so a slot change in the
        // static block must be matched here.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[5]
        );
        // Clears the mapping tags of the two bound views and of the root once they are located.
        this.itemTitle.setTag(null);
        this.itemTitleIcon.setTag(null);
        this.mboundView0 = (com.evlatra.otg.utilities.SquareRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Narrows the all-ones start value to 0x2, so the first pass reads whatever model is set
        // by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 6 is the only variable id this binding accepts; any other leaves it unchanged and
        // returns false.
        if (6 == variableId) {
            setRecyclerModel((com.evlatra.otg.data.RecentFileInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRecyclerModel(@Nullable com.evlatra.otg.data.RecentFileInfo RecyclerModel) {
        // Stored before the flag is set, so the pass that the flag triggers reads the new model.
        this.mRecyclerModel = RecyclerModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of property id 6 before the rebind is scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlatra.otg.data.RecentFileInfo recyclerModel = mRecyclerModel;
        java.lang.String recyclerModelTitle = null;
        int recyclerModelSmallMediaIconResId = 0;
        boolean itemTitleIconVisible = false;

        // 0x3 covers both bits. Example: after setRecyclerModel on a card that is already bound,
        // the flags are 0x1, and 0x1 & 0x3 is 1, so title and icon are rebound; with flags 0
        // nothing is read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (recyclerModel != null) {
                    // read recyclerModel.title
                    recyclerModelTitle = recyclerModel.getTitle();
                    // read recyclerModel.smallMediaIconResId
                    recyclerModelSmallMediaIconResId = recyclerModel.getSmallMediaIconResId();
                }


                // read recyclerModel.smallMediaIconResId != 0 && recyclerModel.smallMediaIconResId != 1
                // (1 only marks an image, which shows its own thumbnail)
                itemTitleIconVisible = recyclerModelSmallMediaIconResId != 0 && recyclerModelSmallMediaIconResId != 1;
        }
        // Same mask as the read above, so views are written only when the values were computed;
        // otherwise the null, 0 and false defaults would blank them.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, recyclerModelTitle);
            com.evlatra.otg.adapter.BindingAdapter.setImageResource(this.itemTitleIcon, recyclerModelSmallMediaIconResId);
            // Example: resource id 0 or 1 leaves itemTitleIconVisible false, so the icon is hidden
            // after its resource is set; any other id shows it.
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemTitleIcon, itemTitleIconVisible);
        }
    }
    /* flag mapping
        flag 0 (0x1L): recyclerModel
        flag 1 (0x2L): null
    flag mapping end*/
}
