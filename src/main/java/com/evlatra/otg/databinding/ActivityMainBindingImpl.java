/*
 * Keeps the main screen's views in step with a MainActivityViewModel. The constructor maps the
 * layout's views, setViewModel stores the model, and changes to the model's observables set bits
 * in one shared dirty mask guarded by this object's monitor. executeBindings then reads only the
 * properties whose bits are set and pushes them onto the views. Bits 0x1 to 0x80 track the eight
 * observables by local id 0 to 7, 0x100 marks a new view model, and 0x200 means everything is
 * stale. Each change calls requestRebind, so the views update on a later binding pass rather than
 * inside the setter.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views that have ids but no binding expression get slots 5 to 8 of the bindings array.
        // Slots 0 to 4 hold the views that carry expressions, in the order the private constructor
        // casts them.
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.toolbar_dropdown_layout, 7);
        sViewsWithIds.put(R.id.navigation_view, 8);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 9-slot array, one slot per view this class
        // knows about, before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observables this binding may register, matching localFieldId 0 to
        // 7 in onFieldChange. The casts must follow the superclass constructor's parameter order,
        // and each bindings index must match the slot that view was mapped to.
        super(bindingComponent, root, 8
                , (com.google.android.material.appbar.AppBarLayout) bindings[5]
                , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
                , (android.widget.ImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (com.google.android.material.navigation.NavigationView) bindings[8]
                , (android.widget.RelativeLayout) bindings[4]
                , (androidx.appcompat.widget.Toolbar) bindings[6]
                , (android.widget.RelativeLayout) bindings[7]
        );
        // Resets the tags these views carried in the layout, so code that reads their tags later
        // sees null.
        this.drawerLayout.setTag(null);
        this.dropdownArrow.setTag(null);
        this.mainDropdown.setTag(null);
        this.midTitle.setTag(null);
        this.progressView.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view even before a view
        // model is set. With no model, every read falls back to null, 0 or false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is not any single field's bit, but every mask tested in executeBindings
            // includes it (0x3ff, 0x301 ... 0x380). This one bit therefore forces every block to
            // run.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while a recorded change has not yet been applied by executeBindings.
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
        // 9 is the viewModel variable id, the same id passed to notifyPropertyChanged in
        // setViewModel. Any other id returns false so the caller knows the value was not taken. A
        // value of the wrong type fails at the cast with ClassCastException.
        if (9 == variableId) {
            setViewModel((com.evlatra.otg.viewmodels.MainActivityViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.evlatra.otg.viewmodels.MainActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x100 is part of every block mask, so a new model rereads every property and
            // re-registers every listener. This includes mDropdownAdapter, which is tested with
            // 0x300 only and has no observable of its own.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, and each case
        // sets that slot's own bit. Returning true asks the framework for a rebind; an unknown id
        // returns false and nothing changes.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelMDropdownList((androidx.databinding.ObservableField<java.util.List<java.lang.String>>) object, fieldId);
            case 1:
                return onChangeViewModelMidTitlePaddingRight((androidx.databinding.ObservableInt) object, fieldId);
            case 2:
                return onChangeViewModelDropdownArrowVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 3:
                return onChangeViewModelProgressVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4:
                return onChangeViewModelMidTitleVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 5:
                return onChangeViewModelDropdownVisibility((androidx.databinding.ObservableInt) object, fieldId);
            case 6:
                return onChangeViewModelMidTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7:
                return onChangeViewModelMidTitlePaddingLeft((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelMDropdownList(androidx.databinding.ObservableField<java.util.List<java.lang.String>> ViewModelMDropdownList, int fieldId) {
        // fieldId 0 is the all-properties id an observable reports when its value is set;
        // notifications for any other property id are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works like the list handler above, but sets bit 0x2. The handlers below differ only in their
     * bit: 0x4, 0x8, 0x10, 0x20, 0x40 and 0x80.
     */
    private boolean onChangeViewModelMidTitlePaddingRight(androidx.databinding.ObservableInt ViewModelMidTitlePaddingRight, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDropdownArrowVisibility(androidx.databinding.ObservableInt ViewModelDropdownArrowVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelProgressVisible(androidx.databinding.ObservableBoolean ViewModelProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMidTitleVisibility(androidx.databinding.ObservableInt ViewModelMidTitleVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDropdownVisibility(androidx.databinding.ObservableInt ViewModelDropdownVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMidTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelMidTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelMidTitlePaddingLeft(androidx.databinding.ObservableInt ViewModelMidTitlePaddingLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock. A change that arrives while the views are
        // being written sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> viewModelMDropdownListGet = null;
        java.lang.String viewModelMidTitleGet = null;
        int viewModelMidTitlePaddingRightGet = 0;
        boolean dropdownArrowVisible = false;
        int viewModelMidTitleVisibilityGet = 0;
        int viewModelMidTitlePaddingLeftGet = 0;
        int viewModelDropdownArrowVisibilityGet = 0;
        com.evlatra.otg.browser.DropDownAdapter viewModelMDropdownAdapter = null;
        int viewModelDropdownVisibilityGet = 0;
        boolean viewModelProgressVisibleGet = false;
        // The model is read into a local once, so one pass uses a single model even if
        // setViewModel runs meanwhile.
        com.evlatra.otg.viewmodels.MainActivityViewModel viewModel = mViewModel;

        // 0x3ff covers all ten bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x301 combines the list's own bit 0x1 with 0x100 and 0x200. Example: after
            // setViewModel the mask is 0x100, and 0x100 & 0x301 is non-zero, so the list is
            // reread.
            if ((dirtyFlags & 0x301L) != 0) {

                    // read ViewModel.mDropdownList
                    androidx.databinding.ObservableField<java.util.List<java.lang.String>> viewModelMDropdownList = (viewModel != null) ? viewModel.getMDropdownList() : null;

                    // Moves the slot-0 listener onto the current observable, or drops it when the
                    // observable is null. Later set() calls on that observable then reach
                    // onFieldChange with localFieldId 0.
                    updateRegistration(0, viewModelMDropdownList);


                    // read ViewModel.mDropdownList.get()
                    viewModelMDropdownListGet = (viewModelMDropdownList != null) ? viewModelMDropdownList.get() : null;
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    // read ViewModel.midTitlePaddingRight
                    androidx.databinding.ObservableInt viewModelMidTitlePaddingRight = (viewModel != null) ? viewModel.getMidTitlePaddingRight() : null;

                    updateRegistration(1, viewModelMidTitlePaddingRight);


                    // read ViewModel.midTitlePaddingRight.get()
                    viewModelMidTitlePaddingRightGet = (viewModelMidTitlePaddingRight != null) ? viewModelMidTitlePaddingRight.get() : 0;
            }
            // One observable drives both the arrow's visibility and the spinner's enabled state. 0
            // is View.VISIBLE, so GONE or INVISIBLE disables the spinner. A null model reads as 0,
            // which gives a visible arrow and an enabled spinner.
            if ((dirtyFlags & 0x304L) != 0) {

                    // read ViewModel.dropdownArrowVisibility
                    androidx.databinding.ObservableInt viewModelDropdownArrowVisibility = (viewModel != null) ? viewModel.getDropdownArrowVisibility() : null;

                    updateRegistration(2, viewModelDropdownArrowVisibility);


                    // read ViewModel.dropdownArrowVisibility.get()
                    viewModelDropdownArrowVisibilityGet = (viewModelDropdownArrowVisibility != null) ? viewModelDropdownArrowVisibility.get() : 0;


                // the spinner is enabled only while the arrow is visible
                dropdownArrowVisible = viewModelDropdownArrowVisibilityGet == 0;
            }
            // The adapter comes from a plain getter with no observable, so it is reread only for a
            // new model or a full invalidate. Swapping the adapter inside the model does not reach
            // the spinner until one of those happens.
            if ((dirtyFlags & 0x300L) != 0) {

                    // read ViewModel.mDropdownAdapter
                    viewModelMDropdownAdapter = (viewModel != null) ? viewModel.getMDropdownAdapter() : null;
            }
            // A null model or null observable reads as false, so the progress view is set hidden.
            if ((dirtyFlags & 0x308L) != 0) {

                    // read ViewModel.progressVisible
                    androidx.databinding.ObservableBoolean viewModelProgressVisible = (viewModel != null) ? viewModel.getProgressVisible() : null;

                    updateRegistration(3, viewModelProgressVisible);


                    // read ViewModel.progressVisible.get()
                    viewModelProgressVisibleGet = (viewModelProgressVisible != null) ? viewModelProgressVisible.get() : false;
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    // read ViewModel.midTitleVisibility
                    androidx.databinding.ObservableInt viewModelMidTitleVisibility = (viewModel != null) ? viewModel.getMidTitleVisibility() : null;

                    updateRegistration(4, viewModelMidTitleVisibility);


                    // read ViewModel.midTitleVisibility.get()
                    viewModelMidTitleVisibilityGet = (viewModelMidTitleVisibility != null) ? viewModelMidTitleVisibility.get() : 0;
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    // read ViewModel.dropdownVisibility
                    androidx.databinding.ObservableInt viewModelDropdownVisibility = (viewModel != null) ? viewModel.getDropdownVisibility() : null;

                    updateRegistration(5, viewModelDropdownVisibility);


                    // read ViewModel.dropdownVisibility.get()
                    viewModelDropdownVisibilityGet = (viewModelDropdownVisibility != null) ? viewModelDropdownVisibility.get() : 0;
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    // read ViewModel.midTitle
                    androidx.databinding.ObservableField<java.lang.String> viewModelMidTitle = (viewModel != null) ? viewModel.getMidTitle() : null;

                    updateRegistration(6, viewModelMidTitle);


                    // read ViewModel.midTitle.get()
                    viewModelMidTitleGet = (viewModelMidTitle != null) ? viewModelMidTitle.get() : null;
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    // read ViewModel.midTitlePaddingLeft
                    androidx.databinding.ObservableInt viewModelMidTitlePaddingLeft = (viewModel != null) ? viewModel.getMidTitlePaddingLeft() : null;

                    updateRegistration(7, viewModelMidTitlePaddingLeft);


                    // read ViewModel.midTitlePaddingLeft.get()
                    viewModelMidTitlePaddingLeftGet = (viewModelMidTitlePaddingLeft != null) ? viewModelMidTitlePaddingLeft.get() : 0;
            }
        }
        // In the write phase, each view is touched only when its own mask matches, using the
        // values gathered above.
        if ((dirtyFlags & 0x304L) != 0) {

            this.dropdownArrow.setVisibility(viewModelDropdownArrowVisibilityGet);
            com.evlatra.otg.adapter.BindingAdapter.setSpinnerEnabled(this.mainDropdown, dropdownArrowVisible);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            this.mainDropdown.setVisibility(viewModelDropdownVisibilityGet);
        }
        // This runs before setDropdownList below, so when both are dirty the spinner already holds
        // the new adapter when the list is passed in.
        if ((dirtyFlags & 0x300L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setDropdownAdapter(this.mainDropdown, viewModelMDropdownAdapter);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setDropdownList(this.mainDropdown, viewModelMDropdownListGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // Left and right padding map to start and end. These match only in left-to-right
            // layouts; in right-to-left layouts they swap sides.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.midTitle, viewModelMidTitlePaddingLeftGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.midTitle, viewModelMidTitlePaddingRightGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.midTitle, viewModelMidTitleGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.midTitle.setVisibility(viewModelMidTitleVisibilityGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // setVisible takes a boolean rather than a View visibility constant, unlike the
            // setVisibility calls above.
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.progressView, viewModelProgressVisibleGet);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
