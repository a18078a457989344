/*
 * Keeps the home screen's views in step with a HomeViewModel by mirroring twelve observable values
 * of the model into progress bars, texts and visibility. setViewModel, or a change in one of the
 * observables, sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes all
 * set bits at once, re-reads only the affected values and writes them to their views. Bits 0x1 to
 * 0x800 stand for observable slots 0 to 11, 0x1000 for a new view model and 0x2000 for a full
 * refresh. Every update mask includes those last two, so either one rewrites all views.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

/**
 * Concrete binding for the home layout. Its superclass holds the public view fields
 * (capacityLocal, progressOTG and so on) and the mViewModel field that this class assigns and
 * reads.
 */
public class FragmentCardViewHomeBindingImpl extends FragmentCardViewHomeBinding  {

    /**
     * Null because the layout has no included layouts to hand to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps resource ids to slots 14 to 20 of the bindings array. These views are found by id
        // rather than by tag, and executeBindings never writes a value to any of them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView2, 14);
        sViewsWithIds.put(R.id.textView4, 15);
        sViewsWithIds.put(R.id.feel_bad, 16);
        sViewsWithIds.put(R.id.feel_soso, 17);
        sViewsWithIds.put(R.id.feel_good, 18);
        sViewsWithIds.put(R.id.cardviewLocal, 19);
        sViewsWithIds.put(R.id.home_view_recyclerview, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Receives the OTG name text from slot 4. It has no field in the superclass, so it is only
     * reachable through this binding.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Shares the SD layout visibility value with cardviewSD.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * Shares the OTG layout visibility value with cardviewOTG.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll replaces the value with 0x2000.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the root view into a 21-slot array (indices 0 to 20), which the private
     * constructor unpacks by index.
     */
    public FragmentCardViewHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentCardViewHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of observable slots this binding may register, matching cases 0 to 11
        // of onFieldChange. The views that follow must be passed in the superclass's parameter
        // order, so each index and cast must match the layout.
        super(bindingComponent, root, 12
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        // Each view that was located through its tag has that tag reset to null once the view is
        // held in a field.
        this.capacityLocal.setTag(null);
        this.capacityOTG.setTag(null);
        this.capacitySD.setTag(null);
        this.cardviewOTG.setTag(null);
        this.cardviewRating.setTag(null);
        this.cardviewSD.setTag(null);
        this.localname.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.progressLocal.setTag(null);
        this.progressOTG.setTag(null);
        this.progressSD.setTag(null);
        // setRootTag attaches this binding to the root view. invalidateAll then schedules the
        // first full pass; without it the views would keep their layout defaults until some value
        // changed.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x2000 is part of every mask in executeBindings, so any other
        // bits it overwrites are not needed.
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        // The views are not written here; requestRebind schedules executeBindings to run later.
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
        boolean variableSet = true;
        // Variable id 9 is the only one this binding accepts. Any other id returns false without a
        // cast, and a value of another type under id 9 fails the cast.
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
        // Stores the model first, then marks bit 0x1000 so the next pass re-reads every observable
        // from it and re-registers each slot. notifyPropertyChanged(9) tells listeners on this
        // binding that the variable changed.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to updateRegistration. Each
        // case casts to the type registered in that slot, and an unknown slot yields false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLocalProgressThousandth((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelOtgProgressThousandth((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelLocalDeviceName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelSdLayoutVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelOtgName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelLocalCapabilityText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelOtgLayoutVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelSdCapabilityText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelOtgCapacityVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelRateLayoutVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeViewModelSdProgressThousandth((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeViewModelOtgCapabilityText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below sets only its own bit, from 0x1 for slot 0 up to 0x800 for slot 11, and
     * only when fieldId is 0, the id these observables report when their value changes. Returning
     * true tells the base class to schedule a rebind; any other fieldId is ignored.
     */
    private boolean onChangeViewModelLocalProgressThousandth(androidx.databinding.ObservableInt ViewModelLocalProgressThousandth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOtgProgressThousandth(androidx.databinding.ObservableInt ViewModelOtgProgressThousandth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocalDeviceName(androidx.databinding.ObservableField<java.lang.String> ViewModelLocalDeviceName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSdLayoutVisible(androidx.databinding.ObservableBoolean ViewModelSdLayoutVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4's bit 0x10 later drives only the text of mboundView11.
     */
    private boolean onChangeViewModelOtgName(androidx.databinding.ObservableField<java.lang.String> ViewModelOtgName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocalCapabilityText(androidx.databinding.ObservableField<java.lang.String> ViewModelLocalCapabilityText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOtgLayoutVisible(androidx.databinding.ObservableBoolean ViewModelOtgLayoutVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSdCapabilityText(androidx.databinding.ObservableField<java.lang.String> ViewModelSdCapabilityText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOtgCapacityVisible(androidx.databinding.ObservableBoolean ViewModelOtgCapacityVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9's bit 0x200 later drives only cardviewRating's visibility.
     */
    private boolean onChangeViewModelRateLayoutVisible(androidx.databinding.ObservableBoolean ViewModelRateLayoutVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSdProgressThousandth(androidx.databinding.ObservableInt ViewModelSdProgressThousandth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOtgCapabilityText(androidx.databinding.ObservableField<java.lang.String> ViewModelOtgCapabilityText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step. A change that arrives while the views
        // are being written therefore sets fresh bits and causes another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what gets written when the model or an observable is null: progress
        // 0, text null and visibility false.
        int viewModelLocalProgressThousandthGet = 0;
        int viewModelOtgProgressThousandthGet = 0;
        java.lang.String viewModelLocalDeviceNameGet = null;
        boolean viewModelSdLayoutVisibleGet = false;
        java.lang.String viewModelOtgNameGet = null;
        java.lang.String viewModelLocalCapabilityTextGet = null;
        boolean viewModelOtgLayoutVisibleGet = false;
        java.lang.String viewModelSdCapabilityTextGet = null;
        boolean viewModelOtgCapacityVisibleGet = false;
        boolean viewModelRateLayoutVisibleGet = false;
        int viewModelSdProgressThousandthGet = 0;
        java.lang.String viewModelOtgCapabilityTextGet = null;
        // Reads mViewModel once so the whole pass works with the same model, even if setViewModel
        // runs meanwhile.
        com.evlatra.otg.home.HomeViewModel viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelLocalProgressThousandth = null;
        androidx.databinding.ObservableInt viewModelOtgProgressThousandth = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelLocalDeviceName = null;
        androidx.databinding.ObservableBoolean viewModelSdLayoutVisible = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelOtgName = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelLocalCapabilityText = null;
        androidx.databinding.ObservableBoolean viewModelOtgLayoutVisible = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSdCapabilityText = null;
        androidx.databinding.ObservableBoolean viewModelOtgCapacityVisible = null;
        androidx.databinding.ObservableBoolean viewModelRateLayoutVisible = null;
        androidx.databinding.ObservableInt viewModelSdProgressThousandth = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelOtgCapabilityText = null;

        // 0x3fff is the union of all fourteen bits. With none set, nothing is read, and because
        // every write mask below is a subset of it, nothing is written either.
        if ((dirtyFlags & 0x3fffL) != 0) {

            // Example: setViewModel leaves 0x1000, which passes this mask and every sibling mask,
            // so all twelve observables are fetched, re-registered and read. A change to only the
            // local progress leaves 0x1, and only this block runs.
            if ((dirtyFlags & 0x3001L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.localProgressThousandth
                    viewModelLocalProgressThousandth = viewModel.getLocalProgressThousandth();
                }
                // Called even with null, so slot 0 drops its listener on an earlier observable
                // when the model is gone or replaced. Otherwise it listens to the current
                // observable, whose changes arrive in onFieldChange as slot 0.
                updateRegistration(0, viewModelLocalProgressThousandth);
                if (viewModelLocalProgressThousandth != null) {
                    viewModelLocalProgressThousandthGet = viewModelLocalProgressThousandth.get();
                }
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.otgProgressThousandth
                    viewModelOtgProgressThousandth = viewModel.getOtgProgressThousandth();
                }
                updateRegistration(1, viewModelOtgProgressThousandth);
                if (viewModelOtgProgressThousandth != null) {
                    viewModelOtgProgressThousandthGet = viewModelOtgProgressThousandth.get();
                }
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.localDeviceName
                    viewModelLocalDeviceName = viewModel.getLocalDeviceName();
                }
                updateRegistration(2, viewModelLocalDeviceName);
                if (viewModelLocalDeviceName != null) {
                    viewModelLocalDeviceNameGet = viewModelLocalDeviceName.get();
                }
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.sdLayoutVisible
                    viewModelSdLayoutVisible = viewModel.getSdLayoutVisible();
                }
                updateRegistration(3, viewModelSdLayoutVisible);
                if (viewModelSdLayoutVisible != null) {
                    viewModelSdLayoutVisibleGet = viewModelSdLayoutVisible.get();
                }
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.otgName
                    viewModelOtgName = viewModel.getOtgName();
                }
                updateRegistration(4, viewModelOtgName);
                if (viewModelOtgName != null) {
                    viewModelOtgNameGet = viewModelOtgName.get();
                }
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.localCapabilityText
                    viewModelLocalCapabilityText = viewModel.getLocalCapabilityText();
                }
                updateRegistration(5, viewModelLocalCapabilityText);
                if (viewModelLocalCapabilityText != null) {
                    viewModelLocalCapabilityTextGet = viewModelLocalCapabilityText.get();
                }
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.otgLayoutVisible
                    viewModelOtgLayoutVisible = viewModel.getOtgLayoutVisible();
                }
                updateRegistration(6, viewModelOtgLayoutVisible);
                if (viewModelOtgLayoutVisible != null) {
                    viewModelOtgLayoutVisibleGet = viewModelOtgLayoutVisible.get();
                }
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.sdCapabilityText
                    viewModelSdCapabilityText = viewModel.getSdCapabilityText();
                }
                updateRegistration(7, viewModelSdCapabilityText);
                if (viewModelSdCapabilityText != null) {
                    viewModelSdCapabilityTextGet = viewModelSdCapabilityText.get();
                }
            }
            // Slot 8's single value is applied to two views below: capacityOTG and progressOTG.
            if ((dirtyFlags & 0x3100L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.otgCapacityVisible
                    viewModelOtgCapacityVisible = viewModel.getOtgCapacityVisible();
                }
                updateRegistration(8, viewModelOtgCapacityVisible);
                if (viewModelOtgCapacityVisible != null) {
                    viewModelOtgCapacityVisibleGet = viewModelOtgCapacityVisible.get();
                }
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.rateLayoutVisible
                    viewModelRateLayoutVisible = viewModel.getRateLayoutVisible();
                }
                updateRegistration(9, viewModelRateLayoutVisible);
                if (viewModelRateLayoutVisible != null) {
                    viewModelRateLayoutVisibleGet = viewModelRateLayoutVisible.get();
                }
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.sdProgressThousandth
                    viewModelSdProgressThousandth = viewModel.getSdProgressThousandth();
                }
                updateRegistration(10, viewModelSdProgressThousandth);
                if (viewModelSdProgressThousandth != null) {
                    viewModelSdProgressThousandthGet = viewModelSdProgressThousandth.get();
                }
            }
            if ((dirtyFlags & 0x3800L) != 0) {
                if (viewModel != null) {
                    // read ViewModel.otgCapabilityText
                    viewModelOtgCapabilityText = viewModel.getOtgCapabilityText();
                }
                updateRegistration(11, viewModelOtgCapabilityText);
                if (viewModelOtgCapabilityText != null) {
                    viewModelOtgCapabilityTextGet = viewModelOtgCapabilityText.get();
                }
            }
        }
        // The writes use the same masks as the reads, so a view is touched only when its value was
        // just read. For example, 0x3001 sets progressLocal to the local value, or to 0 when there
        // is no model.
        if ((dirtyFlags & 0x3001L) != 0) {
            progressLocal.setProgress(viewModelLocalProgressThousandthGet);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            progressOTG.setProgress(viewModelOtgProgressThousandthGet);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.capacityLocal, viewModelLocalCapabilityTextGet);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.capacityOTG, viewModelOtgCapabilityTextGet);
        }
        // capacityOTG can be written twice in one pass: its text under 0x3800 and its visibility
        // under 0x3100. The two masks pass independently of each other.
        if ((dirtyFlags & 0x3100L) != 0) {
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.capacityOTG, viewModelOtgCapacityVisibleGet);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.progressOTG, viewModelOtgCapacityVisibleGet);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            progressSD.setProgress(viewModelSdProgressThousandthGet);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.capacitySD, viewModelSdCapabilityTextGet);
        }
        // The OTG card and mboundView9 are both set from one value, so they always follow the same
        // visibility.
        if ((dirtyFlags & 0x3040L) != 0) {
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.cardviewOTG, viewModelOtgLayoutVisibleGet);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.mboundView9, viewModelOtgLayoutVisibleGet);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.cardviewRating, viewModelRateLayoutVisibleGet);
        }
        // Likewise, cardviewSD and mboundView5 both follow the single SD layout value.
        if ((dirtyFlags & 0x3008L) != 0) {
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.cardviewSD, viewModelSdLayoutVisibleGet);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.mboundView5, viewModelSdLayoutVisibleGet);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.localname, viewModelLocalDeviceNameGet);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, viewModelOtgNameGet);
        }
    }
}
