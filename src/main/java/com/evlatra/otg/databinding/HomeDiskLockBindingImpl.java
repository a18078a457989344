/*
 * Keeps a disk-lock card's views in step with seven observable fields of a HomeViewModel. Changes
 * arrive two ways. setViewModel replaces the whole model, and onFieldChange receives callbacks
 * from the observables registered in executeBindings. Both only set bits in mDirtyFlags and ask
 * for a rebind. executeBindings later snapshots and clears those bits, then re-reads and
 * re-registers just the fields whose bit, the model bit or the invalidate-all bit is set, and
 * pushes their values into the matching views. After construction, every read and write of
 * mDirtyFlags happens under the instance lock.
 */
package com.evlatra.otg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class HomeDiskLockBindingImpl extends HomeDiskLockBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The title view has no binding expression, so it is located by its resource id and stored at
     * index 7 of the bindings array. Indexes 0 to 6 hold the views that carry bound values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardview_disk_lock_title, 7);
    }

    public HomeDiskLockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates an eight-slot bindings array, one slot for each view index 0 to 7, before
        // delegating to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HomeDiskLockBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of seven gives one slot to each observable that executeBindings
        // registers with ids 0 to 6. Each cast must match the actual view type at that index, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 7
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Switch) bindings[6]
            );
        // Clears the tags of the seven views that receive values. The title's tag is not touched
        // because that view was found by id instead.
        this.cardviewDiskLock.setTag(null);
        this.cardviewDiskLockAction.setTag(null);
        this.cardviewDiskLockModel.setTag(null);
        this.cardviewDiskLockModelTitle.setTag(null);
        this.cardviewDiskLockStatus.setTag(null);
        this.cardviewDiskLockStatusTitle.setTag(null);
        this.diskLockSwitch.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every view. The all-ones
        // initial value of mDirtyFlags is overwritten here with the single invalidate-all bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 is part of every mask tested in executeBindings, so on its own it
                // forces all seven fields to be re-read and every bound view to be set.
                mDirtyFlags = 0x100L;
        }
        // Only schedules the pass; the views change when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is still owed, whether it came from invalidateAll,
        // setViewModel or a field change.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((com.evlatra.otg.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.evlatra.otg.home.HomeViewModel ViewModel) {
        // Bit 0x80 is part of every field's mask, so a new model, null included, makes the next
        // pass re-read and re-register all seven observables. Id 9 is then notified so listeners
        // on this binding see the change, and a rebind is scheduled.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLockAction((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLockModel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLockSwitchChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelLockSwitchVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelLockShowInfo((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelLockState((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelLockSwitch((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, sets its one bit and returns true. Any other property
     * id leaves the flags alone and returns false. For example, a lock_state change arrives as
     * case 5 and sets 0x20.
     */
    private boolean onChangeViewModelLockAction(androidx.databinding.ObservableField<java.lang.String> ViewModelLockAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLockModel(androidx.databinding.ObservableField<java.lang.String> ViewModelLockModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLockSwitchChecked(androidx.databinding.ObservableBoolean ViewModelLockSwitchChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLockSwitchVisible(androidx.databinding.ObservableBoolean ViewModelLockSwitchVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLockShowInfo(androidx.databinding.ObservableBoolean ViewModelLockShowInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLockState(androidx.databinding.ObservableField<java.lang.String> ViewModelLockState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLockSwitch(androidx.databinding.ObservableField<java.lang.String> ViewModelLockSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock. A change that arrives while the views are being
        // updated sets fresh bits and is handled by the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Values applied when the model or an observable is null: null text, and false for the
        // three boolean states.
        java.lang.String ViewModelLockActionGet = null;
        java.lang.String ViewModelLockModelGet = null;
        boolean ViewModelLockShowInfoGet = false;
        java.lang.String ViewModelLockStateGet = null;
        java.lang.String ViewModelLockSwitchGet = null;
        boolean ViewModelLockSwitchVisibleGet = false;
        boolean ViewModelLockSwitchCheckedGet = false;
        androidx.databinding.ObservableField<java.lang.String> ViewModelLockAction = null;
        // The model is read once, so every branch in this pass works against the same instance
        // even if setViewModel runs meanwhile.
        com.evlatra.otg.home.HomeViewModel ViewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> ViewModelLockModel = null;
        androidx.databinding.ObservableBoolean ViewModelLockSwitchChecked = null;
        androidx.databinding.ObservableBoolean ViewModelLockSwitchVisible = null;
        androidx.databinding.ObservableBoolean ViewModelLockShowInfo = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelLockState = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelLockSwitch = null;

        // 0x1ff covers all nine bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask combines the invalidate-all bit 0x100, the model bit 0x80 and one field
            // bit. Example: with only lock_state changed, dirtyFlags is 0x20. Since 0x20 & 0x181
            // is 0, this branch is skipped, and only the 0x1a0 branch and the status text update
            // below run.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.lock_action
                        ViewModelLockAction = ViewModel.getLock_action();
                    }
                    // Ties local id 0 to whichever observable was just read, possibly null, so
                    // later lock_action changes reach onFieldChange case 0.
                    updateRegistration(0, ViewModelLockAction);


                    if (ViewModelLockAction != null) {
                        // read ViewModel.lock_action.get()
                        ViewModelLockActionGet = ViewModelLockAction.get();
                    }
            }
            // The remaining branches repeat the same read, register and get sequence with local
            // ids 1 to 6, matching the cases in onFieldChange.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.lock_model
                        ViewModelLockModel = ViewModel.getLock_model();
                    }
                    updateRegistration(1, ViewModelLockModel);


                    if (ViewModelLockModel != null) {
                        // read ViewModel.lock_model.get()
                        ViewModelLockModelGet = ViewModelLockModel.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.lock_switch_checked
                        ViewModelLockSwitchChecked = ViewModel.getLock_switch_checked();
                    }
                    updateRegistration(2, ViewModelLockSwitchChecked);


                    if (ViewModelLockSwitchChecked != null) {
                        // read ViewModel.lock_switch_checked.get()
                        ViewModelLockSwitchCheckedGet = ViewModelLockSwitchChecked.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.lock_switch_visible
                        ViewModelLockSwitchVisible = ViewModel.getLock_switch_visible();
                    }
                    updateRegistration(3, ViewModelLockSwitchVisible);


                    if (ViewModelLockSwitchVisible != null) {
                        // read ViewModel.lock_switch_visible.get()
                        ViewModelLockSwitchVisibleGet = ViewModelLockSwitchVisible.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.lock_show_info
                        ViewModelLockShowInfo = ViewModel.getLock_show_info();
                    }
                    updateRegistration(4, ViewModelLockShowInfo);


                    if (ViewModelLockShowInfo != null) {
                        // read ViewModel.lock_show_info.get()
                        ViewModelLockShowInfoGet = ViewModelLockShowInfo.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.lock_state
                        ViewModelLockState = ViewModel.getLock_state();
                    }
                    updateRegistration(5, ViewModelLockState);


                    if (ViewModelLockState != null) {
                        // read ViewModel.lock_state.get()
                        ViewModelLockStateGet = ViewModelLockState.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (ViewModel != null) {
                        // read ViewModel.lock_switch
                        ViewModelLockSwitch = ViewModel.getLock_switch();
                    }
                    updateRegistration(6, ViewModelLockSwitch);


                    if (ViewModelLockSwitch != null) {
                        // read ViewModel.lock_switch.get()
                        ViewModelLockSwitchGet = ViewModelLockSwitch.get();
                    }
            }
        }
        // Views are written only for bits set in this pass; every other view keeps the value it
        // already had.
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardviewDiskLockAction, ViewModelLockActionGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardviewDiskLockModel, ViewModelLockModelGet);
        }
        // lock_show_info drives four views at once: the model text and its title, and the status
        // text and its title.
        if ((dirtyFlags & 0x190L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.cardviewDiskLockModel, ViewModelLockShowInfoGet);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.cardviewDiskLockModelTitle, ViewModelLockShowInfoGet);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.cardviewDiskLockStatus, ViewModelLockShowInfoGet);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.cardviewDiskLockStatusTitle, ViewModelLockShowInfoGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardviewDiskLockStatus, ViewModelLockStateGet);
        }
        // The switch takes three inputs with separate masks, so its checked state, label and
        // visibility update independently of one another.
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.diskLockSwitch, ViewModelLockSwitchCheckedGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.diskLockSwitch, ViewModelLockSwitchGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.diskLockSwitch, ViewModelLockSwitchVisibleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel.lock_action
        flag 1 (0x2L): ViewModel.lock_model
        flag 2 (0x4L): ViewModel.lock_switch_checked
        flag 3 (0x8L): ViewModel.lock_switch_visible
        flag 4 (0x10L): ViewModel.lock_show_info
        flag 5 (0x20L): ViewModel.lock_state
        flag 6 (0x40L): ViewModel.lock_switch
        flag 7 (0x80L): ViewModel
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
