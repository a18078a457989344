/*
 * Keeps the home_backup card in step with a HomeViewModel through four observable fields. The
 * backup_last, backup_dest and backup_item strings are shown in text views, and backup_switch sets
 * the checked state of the Switch. Each source owns a bit in mDirtyFlags: 0x1 to 0x8 for the four
 * fields, 0x10 for a new model and 0x20 for a full refresh. setViewModel and onFieldChange only
 * set bits and request a rebind. executeBindings later takes and clears the bits under the
 * object's lock, re-reads only the fields whose own bit, model bit or refresh bit is set,
 * re-registers listeners on them and writes the new values to the views.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class HomeBackupBindingImpl extends HomeBackupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no bound value sit in slots 5 to 12. Slots 1 to 4 hold the views
        // whose values are bound, and slot 0 holds the top card.
        sViewsWithIds.put(R.id.cardview_backup_title, 5);
        sViewsWithIds.put(R.id.last_time_layout, 6);
        sViewsWithIds.put(R.id.cardview_backup_last_title, 7);
        sViewsWithIds.put(R.id.items_layout, 8);
        sViewsWithIds.put(R.id.cardview_backup_items_title, 9);
        sViewsWithIds.put(R.id.dest_layout, 10);
        sViewsWithIds.put(R.id.cardview_backup_destination_title, 11);
        sViewsWithIds.put(R.id.cardview_backup_action, 12);
    }

    public HomeBackupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, one for each index from 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HomeBackupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one per observed view model field, matching slots 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Switch) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Clears the tags mapBindings used to find the card and the four bound views; setRootTag
        // then records this binding on the root card.
        this.cardviewBackup.setTag(null);
        this.cardviewBackupDestination.setTag(null);
        this.cardviewBackupItems.setTag(null);
        this.cardviewBackupLast.setTag(null);
        this.cardviewBackupUseLastSetting.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 forces every branch in executeBindings, since each mask tested there
                // includes it; it replaces the all-ones value the field starts with.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 9 is the viewModel variable, and any other id is refused by returning false. A value
        // of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        // 9: viewModel variable id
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
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only marks the model bit. Listeners on the old model's fields stay in place until
            // executeBindings calls updateRegistration with the new model's fields.
            mDirtyFlags |= 0x10L;
        }
        // Tells property listeners on this binding that the viewModel variable changed, then
        // schedules a binding pass.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is backup_last, 1 backup_dest, 2
        // backup_switch and 3 backup_item. Returning true makes the parent schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBackupLast((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelBackupDest((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelBackupSwitch((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelBackupItem((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBackupLast(androidx.databinding.ObservableField<java.lang.String> ViewModelBackupLast, int fieldId) {
        // fieldId 0 is the all-properties id an observable field sends when its value is set, so
        // only a whole-value change marks bit 0x1; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackupDest(androidx.databinding.ObservableField<java.lang.String> ViewModelBackupDest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackupSwitch(androidx.databinding.ObservableBoolean ViewModelBackupSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBackupItem(androidx.databinding.ObservableField<java.lang.String> ViewModelBackupItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBackupDest = null;
        java.lang.String viewModelBackupLast = null;
        boolean viewModelBackupSwitch = false;
        com.evlatra.otg.home.HomeViewModel viewModel = mViewModel;
        java.lang.String viewModelBackupItem = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBackupDest1 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBackupLast1 = null;
        androidx.databinding.ObservableBoolean viewModelBackupSwitch1 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBackupItem1 = null;

        // 0x3f covers all six bits, so any set bit means at least one value must be read from the
        // model.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 combines the refresh bit 0x20, the new-model bit 0x10 and the backup_last bit
            // 0x1. For example, if only backup_dest changed, the flags are 0x2, so 0x2 & 0x31 is 0
            // and this block is skipped while the 0x32 block runs.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.backup_last
                        viewModelBackupLast1 = viewModel.getBackup_last();
                    }
                    // Moves the slot 0 listener to the current field. With a null model the field
                    // stays null, so the listener is dropped and the text is later set to null.
                    updateRegistration(0, viewModelBackupLast1);


                    if (viewModelBackupLast1 != null) {
                        // read ViewModel.backup_last.get()
                        viewModelBackupLast = viewModelBackupLast1.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.backup_dest
                        viewModelBackupDest1 = viewModel.getBackup_dest();
                    }
                    updateRegistration(1, viewModelBackupDest1);


                    if (viewModelBackupDest1 != null) {
                        // read ViewModel.backup_dest.get()
                        viewModelBackupDest = viewModelBackupDest1.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.backup_switch
                        viewModelBackupSwitch1 = viewModel.getBackup_switch();
                    }
                    updateRegistration(2, viewModelBackupSwitch1);


                    // A null model or field leaves the value false, so the Switch is shown
                    // unchecked.
                    if (viewModelBackupSwitch1 != null) {
                        // read ViewModel.backup_switch.get()
                        viewModelBackupSwitch = viewModelBackupSwitch1.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.backup_item
                        viewModelBackupItem1 = viewModel.getBackup_item();
                    }
                    updateRegistration(3, viewModelBackupItem1);


                    if (viewModelBackupItem1 != null) {
                        // read ViewModel.backup_item.get()
                        viewModelBackupItem = viewModelBackupItem1.get();
                    }
            }
        }
        // Views are written with the same masks used for reading, so a view is only touched when
        // its value has just been re-read.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardviewBackupDestination, viewModelBackupDest);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardviewBackupItems, viewModelBackupItem);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardviewBackupLast, viewModelBackupLast);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cardviewBackupUseLastSetting, viewModelBackupSwitch);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.backup_last
        flag 1 (0x2L): viewModel.backup_dest
        flag 2 (0x4L): viewModel.backup_switch
        flag 3 (0x8L): viewModel.backup_item
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
