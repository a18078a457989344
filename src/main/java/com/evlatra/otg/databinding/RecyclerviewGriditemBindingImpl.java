/*
 * Binds one grid cell to a FileInfo item and a BrowserViewModel, writing the title, the icons, the
 * colours and the visibility of the views under a SquareRelativeLayout root. Each setter, and each
 * change in the observed select-mode flag, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock. It then recomputes only
 * the groups whose mask matches: bits 0x1, 0x2 and 0x8 for select mode, and bits 0x4 and 0x8 for
 * the item. Finally it writes the results to the views.
 */
package com.evlatra.otg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class RecyclerviewGriditemBindingImpl extends RecyclerviewGriditemBinding  {

    /**
     * A null value means the layout declares no included layouts, so mapBindings resolves no
     * nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only two views have ids, and they are given the fixed slots 6 and 7 in the bindings array.
     * Every other bound view is located by its tag instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_manage, 6);
        sViewsWithIds.put(R.id.item_icon, 7);
    }
    // views
    @NonNull
    private final com.evlatra.otg.utilities.SquareRelativeLayout rootLayout;

    /**
     * mapBindings walks the view tree and fills eight slots: slot 0 holds the root, slots 1 to 5
     * the tagged views, and slots 6 and 7 the id views listed above.
     */
    public RecyclerviewGriditemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RecyclerviewGriditemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 reserves one observable slot. Slot 0 is used for the select-mode
        // ObservableBoolean in executeBindings and onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        // The tags that located these views during mapBindings are reset to null once the
        // references are held.
        this.itemIconMask.setTag(null);
        this.itemMark.setTag(null);
        this.itemTitle.setTag(null);
        this.itemTitleIcon.setTag(null);
        this.itemTitleLayout.setTag(null);
        this.rootLayout = (com.evlatra.otg.utilities.SquareRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first bind with flag 0x8. That bit matches both the 0xb and the 0xc masks,
        // so every bound view gets a value even before any variable is set.
        invalidateAll();
    }

    /**
     * Assigning instead of OR-ing is enough, because 0x8 alone already selects both binding
     * groups.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, which is between a setter or change notification and the
     * next executeBindings, the method that zeroes the field.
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
     * Variable id 7 routes to the view model and id 6 to the item. Any other id changes nothing
     * and returns false. A value of the wrong type throws ClassCastException at the cast.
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
     * Bit 0x2 falls in the 0xb mask. The next bind therefore re-reads isOnSelectMode from the new
     * view model and moves the slot-0 registration to it.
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
     * Bit 0x4 falls only in the 0xc mask, so a new item recomputes every item-derived property
     * without touching the select-mode group.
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
     * Called when a registered observable fires. Local field 0 is the select-mode
     * ObservableBoolean, and returning true asks for a rebind.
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
     * Only a notification with field id 0 sets bit 0x1. Other field ids return false and cause no
     * rebind.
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
     * Takes a snapshot of the flags and clears them in one locked step, so a change arriving
     * mid-bind sets fresh bits for the next pass. The locals start at the defaults that a null
     * model or view model produces.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evlatra.otg.viewmodels.BrowserViewModel recyclerViewModel = mRecyclerViewModel;
        java.lang.String recyclerModelTitle = null;
        com.evlatra.otg.data.FileInfo recyclerModel = mRecyclerModel;
        int recyclerModelSmallMediaIconResId = 0;
        android.graphics.drawable.Drawable recyclerModelIsSelectedItemMarkDrawable = null;
        boolean recyclerViewModelIsOnSelectModeGet = false;
        boolean recyclerModelIsShowTitleLayout = false;
        boolean recyclerModelIsSelected = false;
        androidx.databinding.ObservableBoolean recyclerViewModelIsOnSelectMode = null;
        boolean recyclerModelHasSmallMediaIcon = false;
        boolean recyclerModelNoSmallMediaIcon = false;
        int itemTitleTextColor = 0;
        int itemTitleLayoutBackgroundColor = 0;
        boolean hideItemTitleIcon = true;
        boolean itemTitleIconVisible = false;
        int itemTitleGravity = 0;

        // Select-mode group. With a null view model the ObservableBoolean stays null, slot 0 is
        // updated with null, and the mark ends up hidden.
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
        // Item group. A null model leaves the title null, the icon id at 0 and all model booleans
        // false.
        if ((dirtyFlags & 0xcL) != 0) {



                if (recyclerModel != null) {
                    // read RecyclerModel.title
                    recyclerModelTitle = recyclerModel.getTitle();
                    // read RecyclerModel.smallMediaIconResId
                    recyclerModelSmallMediaIconResId = recyclerModel.getSmallMediaIconResId();
                    // read RecyclerModel.showTitleLayout
                    recyclerModelIsShowTitleLayout = recyclerModel.isShowTitleLayout();
                    // read RecyclerModel.isSelected()
                    recyclerModelIsSelected = recyclerModel.isSelected();
                }
            // These bits only record in the local copy which branch was taken. Of them, only
            // 0x4000 (icon id non-zero) is read again, in the id-equals-1 test further down.
            if((dirtyFlags & 0xcL) != 0) {
                if(recyclerModelIsSelected) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // Computed even when the model is null. isSelected is then false, so the empty
                // selection drawable is chosen.
                recyclerModelIsSelectedItemMarkDrawable = recyclerModelIsSelected ? androidx.appcompat.content.res.AppCompatResources.getDrawable(itemMark.getContext(), R.drawable.ic_page_select_selected) : androidx.appcompat.content.res.AppCompatResources.getDrawable(itemMark.getContext(), R.drawable.ic_page_select_empty);
                // The two booleans are exact complements of the same comparison with 0.
                recyclerModelHasSmallMediaIcon = recyclerModelSmallMediaIconResId != 0;
                recyclerModelNoSmallMediaIcon = recyclerModelSmallMediaIconResId == 0;
            if ((dirtyFlags & 0xcL) != 0) {
                if (recyclerModelHasSmallMediaIcon) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (recyclerModelNoSmallMediaIcon) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                // Example: icon id 0 gives colorGrayWhite text on a transparency background. Any
                // non-zero id, including 1, gives colorWhite text on a colorBlack_transparency
                // background.
                if(recyclerModelHasSmallMediaIcon)
                {
                        itemTitleTextColor = getColorFromResource(itemTitle, R.color.colorWhite);
                        itemTitleLayoutBackgroundColor = getColorFromResource(itemTitleLayout, R.color.colorBlack_transparency);
                }
                else
                {
                        itemTitleTextColor = getColorFromResource(itemTitle, R.color.colorGrayWhite);
                        itemTitleLayoutBackgroundColor = getColorFromResource(itemTitleLayout, R.color.transparency);
                }
        }
        // read RecyclerModel.smallMediaIconResId == 1, only evaluated when an icon is set
        boolean recyclerModelSmallMediaIconResIdIsOne = (dirtyFlags & 0x4000L) != 0 && recyclerModelSmallMediaIconResId == 1;
        // Worked cases: id 0 or id 1 leave the icon hidden and the title at gravity 17. An id such
        // as 5 shows the icon and sets gravity 3.
        if ((dirtyFlags & 0xcL) != 0) {
                // the title icon is hidden when there is no icon or the icon id is 1
                if (!recyclerModelNoSmallMediaIcon) {
                        hideItemTitleIcon = recyclerModelSmallMediaIconResIdIsOne;
                }
            if ((dirtyFlags & 0xcL) != 0) {
                if (hideItemTitleIcon) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
            }
                itemTitleIconVisible = !hideItemTitleIcon;
                // 17 = Gravity.CENTER, 3 = Gravity.LEFT
                itemTitleGravity = hideItemTitleIcon ? 17 : 3;
        }
        // The values are written only under the same mask that computed them, so defaults from a
        // skipped item group never overwrite the views.
        if ((dirtyFlags & 0xcL) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemIconMask, recyclerModelIsSelected);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.itemMark, recyclerModelIsSelectedItemMarkDrawable);
            this.itemTitle.setGravity(itemTitleGravity);
            this.itemTitle.setTextColor(itemTitleTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, recyclerModelTitle);
            // The image is set even for id 0. Whether it is seen is decided by the setVisible call
            // that follows.
            com.evlatra.otg.adapter.BindingAdapter.setImageResource(this.itemTitleIcon, recyclerModelSmallMediaIconResId);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemTitleIcon, itemTitleIconVisible);
            // The colour int is wrapped in a drawable because setBackground takes a Drawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemTitleLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(itemTitleLayoutBackgroundColor));
            // The title strip's visibility follows the model's showTitleLayout flag alone, not the
            // icon id.
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemTitleLayout, recyclerModelIsShowTitleLayout);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The mark shows only in select mode. Its drawable comes from the item group, so the
            // two groups together decide what the mark looks like.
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
        flags 4/5 (0x10L/0x20L): RecyclerModel.smallMediaIconResId != 0 (false/true)
        flags 6/7 (0x40L/0x80L): RecyclerModel.smallMediaIconResId != 0 (false/true)
        flags 8/9 (0x100L/0x200L): title icon hidden (false/true)
        flags 10/11 (0x400L/0x800L): RecyclerModel.isSelected() (false/true)
        flags 12/13 (0x1000L/0x2000L): title icon hidden (false/true)
        flags 14/15 (0x4000L/0x8000L): RecyclerModel.smallMediaIconResId == 0 (false/true)
    flag mapping end*/
}
