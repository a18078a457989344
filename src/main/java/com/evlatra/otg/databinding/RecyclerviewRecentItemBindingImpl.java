/*
 * Binds the row's title from a RecentFileInfo and hands the icon, menu and access-time views to
 * the base class. mapBindings fills six slots from the inflated tree; slot 1 is kept as the title
 * TextView and slot 0 as the root. setRecyclerModel stores the model, sets a dirty bit and
 * schedules a rebind. executeBindings then reads the title when that bit is set and writes it with
 * TextViewBindingAdapter.setText.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

/**
 * 0x1 means the model was replaced, and 0x2 means a full invalidation; either rebinds the title.
 */
public class RecyclerviewRecentItemBindingImpl extends RecyclerviewRecentItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 5 are found by id. Slot 0 is the root and slot 1 the bound title.
        sViewsWithIds.put(R.id.recent_icon, 2);
        sViewsWithIds.put(R.id.recent_menu, 3);
        sViewsWithIds.put(R.id.recent_title_icon, 4);
        sViewsWithIds.put(R.id.recent_last_access, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public RecyclerviewRecentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array length, for slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RecyclerviewRecentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order must match the base constructor: icon, last access, menu, title icon.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Clears the mapping tags once the root and the title are found.
        this.mboundView1.setTag(null);
        setRootTag(root);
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
        // Only id 6 is recognised; for any other id the binding stays as it was and false is
        // returned.
        if (6 == variableId) {
            setRecyclerModel((com.evlatra.otg.data.RecentFileInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRecyclerModel(@Nullable com.evlatra.otg.data.RecentFileInfo RecyclerModel) {
        this.mRecyclerModel = RecyclerModel;
        synchronized (this) {
            // ORed in so that a pending full invalidation is kept.
            mDirtyFlags |= 0x1L;
        }
        // Id 6 is the same id that setVariable maps to this model.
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
        // Read once into a local, so the whole pass uses a single model.
        com.evlatra.otg.data.RecentFileInfo recyclerModel = mRecyclerModel;
        java.lang.String recyclerModelTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the title null, and the setter below then writes that null
                // to the view.
                if (recyclerModel != null) {
                    // read recyclerModel.title
                    recyclerModelTitle = recyclerModel.getTitle();
                }
        }
        // Example: the flags 0x2 from invalidateAll give 0x2 & 0x3 = 2, so the title is written
        // even if the model never changed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, recyclerModelTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): recyclerModel
        flag 1 (0x2L): null
    flag mapping end*/
}
