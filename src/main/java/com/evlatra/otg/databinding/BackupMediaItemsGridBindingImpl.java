/*
 * Fills one grid cell from a FileInfo: the title text, a selection mark drawable, and a mask shown
 * only when the item is selected. setRecyclerModel stores the model and sets dirty bit 0x1, and
 * invalidateAll sets 0x2. executeBindings clears the mask under the lock and, if either bit was
 * set, rereads the title and isSelected and writes all three views. No observable is registered,
 * so changes made inside a FileInfo after binding appear only after setRecyclerModel or
 * invalidateAll is called again.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class BackupMediaItemsGridBindingImpl extends BackupMediaItemsGridBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views with ids but no expression take slots 4 to 7; slots 1 to 3 are the bound views and
        // slot 0 is the root.
        sViewsWithIds.put(R.id.item_manage, 4);
        sViewsWithIds.put(R.id.item_icon, 5);
        sViewsWithIds.put(R.id.item_title_layout, 6);
        sViewsWithIds.put(R.id.title_icon, 7);
    }
    @NonNull
    private final com.evlatra.otg.utilities.SquareRelativeLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public BackupMediaItemsGridBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BackupMediaItemsGridBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing here is observed, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.ImageView) bindings[7]
        );
        this.itemIconMask.setTag(null);
        this.itemMark.setTag(null);
        this.itemTitle.setTag(null);
        // The root is a SquareRelativeLayout; in this class its handle is used only to clear its
        // tag.
        this.mboundView0 = (com.evlatra.otg.utilities.SquareRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // 6 is the recyclerModel variable id, also passed to notifyPropertyChanged in
        // setRecyclerModel; any other id returns false.
        if (6 == variableId) {
            setRecyclerModel((com.evlatra.otg.data.FileInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRecyclerModel(@Nullable com.evlatra.otg.data.FileInfo RecyclerModel) {
        this.mRecyclerModel = RecyclerModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
        com.evlatra.otg.data.FileInfo recyclerModel = mRecyclerModel;
        java.lang.String recyclerModelTitle = null;
        boolean recyclerModelIsSelected = false;
        android.graphics.drawable.Drawable itemMarkDrawable = null;

        // 0x3 is the model bit plus the full-invalidate bit. The mark drawable is loaded through
        // AppCompatResources with the mark view's own context, which also resolves vector
        // drawables on older platform versions.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the title null and selected false, so the cell shows no
                // title, no mask and the empty mark.
                if (recyclerModel != null) {
                    // read recyclerModel.title
                    recyclerModelTitle = recyclerModel.getTitle();
                    // read recyclerModel.isSelected()
                    recyclerModelIsSelected = recyclerModel.isSelected();
                }

            if((dirtyFlags & 0x3L) != 0) {
                if(recyclerModelIsSelected) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }


                // read recyclerModel.isSelected() ? @drawable/ic_page_select_selected : @drawable/ic_page_select_empty
                itemMarkDrawable = AppCompatResources.getDrawable(itemMark.getContext(), recyclerModelIsSelected ? R.drawable.ic_page_select_selected : R.drawable.ic_page_select_empty);
        }
        // All three views are written together whenever either bit is set. Example: a new model
        // sets 0x1, and 0x1 & 0x3 is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {

            // The mask is visible exactly when the item is selected, in step with the selected
            // mark drawable.
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemIconMask, recyclerModelIsSelected);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.itemMark, itemMarkDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, recyclerModelTitle);
        }
    }
}
