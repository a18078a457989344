/*
 * Binds one FileInfo model onto a list row with a title, an optional subtitle, an info icon and a
 * selection mark. Setting the model records a dirty bit and schedules a rebind. executeBindings
 * then takes and clears the bits under the object lock, reads the model once and writes every
 * derived value to the views in one pass. mDirtyFlags is the only state shared between the setter
 * and the bind pass, and it is guarded by synchronizing on this.
 */
package com.evlatra.otg.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class BackupMediaItemsListBindingImpl extends BackupMediaItemsListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are found by resource id and stored at fixed slots 5 to
        // 9. Slots 1 to 4 come from the binding tags of the bound views, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_manage, 5);
        sViewsWithIds.put(R.id.item_icon_layout, 6);
        sViewsWithIds.put(R.id.item_icon, 7);
        sViewsWithIds.put(R.id.listitem_manage_info_layout, 8);
        sViewsWithIds.put(R.id.item_title_layout, 9);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bit 0x1 marks a new model and bit 0x2 a full invalidation. Starting with all bits set
     * reports a pending bind even before the constructor's invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BackupMediaItemsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 10 must cover every slot index used here, 0 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BackupMediaItemsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order, so each
        // cast must pick the slot holding that view type. A mismatch throws ClassCastException
        // during construction.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            );
        this.itemInfo.setTag(null);
        this.itemMark.setTag(null);
        this.itemSubtitle.setTag(null);
        this.itemTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so until a FileInfo is set the row shows the null-model
        // defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because executeBindings treats 0x1 and 0x2 alike
                // through the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6, the recycler model, is accepted. Any other id returns false.
        if (6 == variableId) {
            setRecyclerModel((com.evlatra.otg.data.FileInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecyclerModel(@Nullable com.evlatra.otg.data.FileInfo RecyclerModel) {
        this.mRecyclerModel = RecyclerModel;
        synchronized(this) {
            // Setting the bit under the lock means a concurrent executeBindings either sees it or
            // leaves it for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells this binding's property listeners that property 6 changed, before the rebind is
        // requested.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given 0 observable fields, so no field change ever needs handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing means a model set during this pass raises a fresh bit and
            // another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int recyclerModelInfoIcon = 0;
        java.lang.String recyclerModelTitle = null;
        boolean recyclerModelInfoIconNotZero = false;
        Drawable recyclerModelIsSelectedItemMarkDrawable = null;
        com.evlatra.otg.data.FileInfo recyclerModel = mRecyclerModel;
        java.lang.String recyclerModelSubtitle = null;
        boolean recyclerModelIsSelected = false;
        boolean recyclerModelSubtitleJavaLangObjectNull = false;
        boolean recyclerModelSubtitleJavaLangObjectNull1 = false;
        int recyclerModelSubtitleGravity = 0;

        // A new model and a full invalidation both lead to the same complete recomputation.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every value keeps its default: icon 0, null title and
                // subtitle, and not selected. The row then hides the info icon and subtitle, shows
                // the empty mark and centers the title vertically.
                if (recyclerModel != null) {
                    // read recyclerModel.infoIcon
                    recyclerModelInfoIcon = recyclerModel.getInfoIcon();
                    // read recyclerModel.title
                    recyclerModelTitle = recyclerModel.getTitle();
                    // read recyclerModel.isSelected
                    recyclerModelIsSelected = recyclerModel.isSelected();
                    // read recyclerModel.subtitle
                    recyclerModelSubtitle = recyclerModel.getSubtitle();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // The selection state picks ic_page_select_selected or ic_page_select_empty. That
                // drawable is resolved through AppCompatResources with the mark view's context.
                if(recyclerModelIsSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read (recyclerModel.infoIcon) != (0)
                recyclerModelInfoIconNotZero = (recyclerModelInfoIcon) != (0);
                // read recyclerModel.isSelected ? @drawable/ic_page_select_selected : @drawable/ic_page_select_empty
                recyclerModelIsSelectedItemMarkDrawable = AppCompatResources.getDrawable(itemMark.getContext(), ((recyclerModelIsSelected) ? (R.drawable.ic_page_select_selected) : (R.drawable.ic_page_select_empty)));


                // read recyclerModel.subtitle == null
                recyclerModelSubtitleJavaLangObjectNull = (recyclerModelSubtitle) == (null);
                // read (recyclerModel.subtitle) != (null)
                recyclerModelSubtitleJavaLangObjectNull1 = !((recyclerModelSubtitle) == (null));
            // 16 is Gravity.CENTER_VERTICAL and 80 is Gravity.BOTTOM. Only null counts as no
            // subtitle: an empty string gives 80 and keeps the subtitle visible.
            if((dirtyFlags & 0x3L) != 0) {
                // a title without subtitle is centered vertically, otherwise aligned to the bottom
                if(recyclerModelSubtitleJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                    recyclerModelSubtitleGravity = 16;
                }
                else {
                        dirtyFlags |= 0x10L;
                    recyclerModelSubtitleGravity = 80;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setVisible receives false exactly when the icon id is 0, so the info view shows only
            // for a nonzero resource.
            com.evlatra.otg.adapter.BindingAdapter.setImageResource(this.itemInfo, recyclerModelInfoIcon);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemInfo, recyclerModelInfoIconNotZero);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.itemMark, recyclerModelIsSelectedItemMarkDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemSubtitle, recyclerModelSubtitle);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemSubtitle, recyclerModelSubtitleJavaLangObjectNull1);
            // Gravity and subtitle visibility come from the same null test, so the title's
            // alignment always matches whether a subtitle is shown.
            this.itemTitle.setGravity(recyclerModelSubtitleGravity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, recyclerModelTitle);
        }
    }
}
