/*
 * Binds one list row to a FileInfo item and a BrowserViewModel: the title, the subtitle, the info
 * icon, the selection drawable and whether the mark shows. Each setter, and each change in the
 * observed select-mode flag, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * takes and clears those bits under the lock. It then recomputes the select-mode group for bits
 * 0x1, 0x2 or 0x8, and the item group for bits 0x4 or 0x8. The five views located by id are held
 * as references but are not written by executeBindings.
 */
package com.evlatra.otg.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class RecyclerviewListitemBindingImpl extends RecyclerviewListitemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The five views with ids take the fixed slots 5 to 9. itemMark, itemInfo, itemTitle and
     * itemSubtitle have no id and are found by tag in slots 1 to 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_manage, 5);
        sViewsWithIds.put(R.id.item_icon_layout, 6);
        sViewsWithIds.put(R.id.item_icon, 7);
        sViewsWithIds.put(R.id.listitem_manage_info_layout, 8);
        sViewsWithIds.put(R.id.item_title_layout, 9);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * mapBindings fills ten slots: slot 0 holds the root, slots 1 to 4 the tagged views, and slots
     * 5 to 9 the id views listed above.
     */
    public RecyclerviewListitemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RecyclerviewListitemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single reserved observable slot, index 0, is used for the select-mode
        // ObservableBoolean.
        super(bindingComponent, root, 1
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
        // The lookup tags of the four tagged views and of the root are reset to null after their
        // references are stored.
        this.itemInfo.setTag(null);
        this.itemMark.setTag(null);
        this.itemSubtitle.setTag(null);
        this.itemTitle.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Flag 0x8 matches both masks, so the first bind gives every bound view a value even while
        // both variables are still null.
        invalidateAll();
    }

    /**
     * Assigning instead of OR-ing is enough, because bit 0x8 alone selects both groups.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any set bit means a bind is pending. Only executeBindings zeroes the field.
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
     * Variable id 7 goes to the view model and id 6 to the row item. Other ids return false and
     * leave the state untouched.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setRecyclerViewModel((com.evlatra.otg.viewmodels.BrowserViewModel) variable);
        }
        else if (6 == variableId) {
            setRecyclerModel((com.evlatra.otg.data.FileInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 reruns only the select-mode group and re-registers slot 0 on the new view model's
     * observable.
     */
    @Override
    public void setRecyclerViewModel(@Nullable com.evlatra.otg.viewmodels.BrowserViewModel RecyclerViewModel) {
        this.mRecyclerViewModel = RecyclerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Bit 0x4 reruns only the item group, so the mark's visibility is left as it was.
     */
    @Override
    public void setRecyclerModel(@Nullable com.evlatra.otg.data.FileInfo RecyclerModel) {
        this.mRecyclerModel = RecyclerModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only registration, so any other local field id is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRecyclerViewModelIsOnSelectMode((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1 and returns true, which asks for a rebind.
     */
    private boolean onChangeRecyclerViewModelIsOnSelectMode(androidx.databinding.ObservableBoolean RecyclerViewModelIsOnSelectMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the flags and clears them under the lock, so a change made during the
     * bind is kept for the next pass. The locals start at the values a null model or view model
     * produces.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlatra.otg.viewmodels.BrowserViewModel recyclerViewModel = mRecyclerViewModel;
        int recyclerModelInfoIcon = 0;
        com.evlatra.otg.data.FileInfo recyclerModel = mRecyclerModel;
        java.lang.String recyclerModelTitle = null;
        android.graphics.drawable.Drawable recyclerModelIsSelectedItemMarkDrawable = null;
        java.lang.String recyclerModelSubtitle = null;
        boolean recyclerViewModelIsOnSelectModeGet = false;
        boolean recyclerModelIsSelected = false;
        androidx.databinding.ObservableBoolean recyclerViewModelIsOnSelectMode = null;
        boolean recyclerModelSubtitleIsNull = false;
        boolean recyclerModelSubtitleVisible = false;
        boolean recyclerModelInfoIconVisible = false;
        int itemTitleGravity = 0;

        // With no view model, slot 0 is updated with null and the mark stays hidden.
        if ((dirtyFlags & 0xbL) != 0) {



                if (recyclerViewModel != null) {
                    // read RecyclerViewModel.isOnSelectMode
                    recyclerViewModelIsOnSelectMode = recyclerViewModel.isOnSelectMode();
                }
                updateRegistration(0, recyclerViewModelIsOnSelectMode);


                if (recyclerViewModelIsOnSelectMode != null) {
                    // read RecyclerViewModel.isOnSelectMode.get()
                    recyclerViewModelIsOnSelectModeGet = recyclerViewModelIsOnSelectMode.get();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // A null model leaves the info icon at 0, the title and subtitle null, and
                // selection false.
                if (recyclerModel != null) {
                    // read RecyclerModel.infoIcon
                    recyclerModelInfoIcon = recyclerModel.getInfoIcon();
                    // read RecyclerModel.title
                    recyclerModelTitle = recyclerModel.getTitle();
                    // read RecyclerModel.isSelected()
                    recyclerModelIsSelected = recyclerModel.isSelected();
                    // read RecyclerModel.subtitle
                    recyclerModelSubtitle = recyclerModel.getSubtitle();
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(recyclerModelIsSelected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // Example: getInfoIcon returning 0 hides itemInfo, and any non-zero id shows it.
                recyclerModelInfoIconVisible = recyclerModelInfoIcon != 0;
                recyclerModelIsSelectedItemMarkDrawable = recyclerModelIsSelected ? androidx.appcompat.content.res.AppCompatResources.getDrawable(itemMark.getContext(), R.drawable.ic_page_select_selected) : androidx.appcompat.content.res.AppCompatResources.getDrawable(itemMark.getContext(), R.drawable.ic_page_select_empty);
                // Only null counts as missing. An empty subtitle string still shows itemSubtitle
                // and places the title at gravity 80.
                recyclerModelSubtitleIsNull = recyclerModelSubtitle == null;
                recyclerModelSubtitleVisible = recyclerModelSubtitle != null;
            if ((dirtyFlags & 0xcL) != 0) {
                if (recyclerModelSubtitleIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // 16 = Gravity.CENTER_VERTICAL, 80 = Gravity.BOTTOM
                if(recyclerModelSubtitleIsNull)
                {
                        itemTitleGravity = 16;
                }
                else
                {
                        itemTitleGravity = 80;
                }
        }
        // The values are written only under the mask that computed them, so defaults from a
        // skipped item group never overwrite the views. setImageResource still receives 0 when
        // there is no info icon, and the next call then hides the view.
        if ((dirtyFlags & 0xcL) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setImageResource(this.itemInfo, recyclerModelInfoIcon);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemInfo, recyclerModelInfoIconVisible);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.itemMark, recyclerModelIsSelectedItemMarkDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemSubtitle, recyclerModelSubtitle);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemSubtitle, recyclerModelSubtitleVisible);
            this.itemTitle.setGravity(itemTitleGravity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, recyclerModelTitle);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The mark's visibility depends only on select mode, while its drawable comes from the
            // item's selection state computed in the item group.
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemMark, recyclerViewModelIsOnSelectModeGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): RecyclerViewModel.isOnSelectMode
        flag 1 (0x2L): RecyclerViewModel
        flag 2 (0x4L): RecyclerModel
        flag 3 (0x8L): null
        flags 4/5 (0x10L/0x20L): RecyclerModel.isSelected() (false/true)
        flags 6/7 (0x40L/0x80L): RecyclerModel.subtitle == null (false/true)
    flag mapping end*/
}
