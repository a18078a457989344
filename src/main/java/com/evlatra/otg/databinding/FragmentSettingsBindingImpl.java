/*
 * Binds the settings layout to a SettingsViewModel: a TextView shows viewModel.cacheValue and a
 * ProgressBar's visibility follows viewModel.cacheProgressVisible. setViewModel, onFieldChange and
 * invalidateAll each OR a bit into mDirtyFlags and request a rebind. executeBindings later takes
 * and clears the bits under the object lock, re-registers the observables it reads and updates
 * only the views whose bits are set. Bit 0x1 stands for cacheValue, 0x2 for cacheProgressVisible,
 * 0x4 for the view model and 0x8 for a full refresh, so mask 0xd drives the text and mask 0xe
 * drives the progress bar.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 8 are filled by id; slots 0 to 2 (the root, the text and the progress bar)
        // are found through their tags.
        sViewsWithIds.put(R.id.layout_about, 3);
        sViewsWithIds.put(R.id.layout_cleancache, 4);
        sViewsWithIds.put(R.id.layout_video, 5);
        sViewsWithIds.put(R.id.open_with_video, 6);
        sViewsWithIds.put(R.id.layout_music, 7);
        sViewsWithIds.put(R.id.open_with_music, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Receives the cacheValue string.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Its visibility follows cacheProgressVisible.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView2;
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, one for each view mapBindings must locate.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, 0 for cacheValue and 1 for cacheProgressVisible, matching
        // onFieldChange. The view arguments follow the base order, so layout_music (slot 7) comes
        // before layout_video (slot 5) and open_with_music (slot 8) before open_with_video (slot
        // 6).
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.Switch) bindings[8]
            , (android.widget.Switch) bindings[6]
            );
        // Clears the tags mapBindings used to locate these three views.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both 0xd and 0xe, so the first pass sets the text and the
                // progress visibility even without a model.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Only id 9 is routed to setViewModel; any other id returns false, so the caller can tell
        // the variable does not belong here.
        if (9 == variableId) {
            setViewModel((com.evlatra.otg.viewmodels.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.evlatra.otg.viewmodels.SettingsViewModel ViewModel) {
        // The field is written before the bit is set and the rebind is requested, so the next pass
        // reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in both masks, so a new model refreshes the text and the progress bar and
            // re-registers both observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings; an
        // unknown slot returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCacheValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCacheProgressVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCacheValue(androidx.databinding.ObservableField<java.lang.String> ViewModelCacheValue, int fieldId) {
        // Only fieldId 0 dirties the cacheValue bit; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCacheProgressVisible(androidx.databinding.ObservableBoolean ViewModelCacheProgressVisible, int fieldId) {
        // Only fieldId 0 dirties the cacheProgressVisible bit; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so a change arriving mid-pass sets new
            // bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCacheValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCacheValue = null;
        boolean viewModelCacheProgressVisibleGet = false;
        androidx.databinding.ObservableBoolean viewModelCacheProgressVisible = null;
        com.evlatra.otg.viewmodels.SettingsViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    // With a null model the observable stays null, slot 0 is registered to null
                    // and the text value stays null.
                    if (viewModel != null) {
                        // read viewModel.cacheValue
                        viewModelCacheValue = viewModel.getCacheValue();
                    }
                    // Re-points slot 0 at the current cacheValue observable, so its later changes
                    // arrive as slot 0.
                    updateRegistration(0, viewModelCacheValue);


                    if (viewModelCacheValue != null) {
                        // read viewModel.cacheValue.get()
                        viewModelCacheValueGet = viewModelCacheValue.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cacheProgressVisible
                        viewModelCacheProgressVisible = viewModel.getCacheProgressVisible();
                    }
                    // Re-points slot 1 at the current cacheProgressVisible observable, so its
                    // later changes arrive as slot 1.
                    updateRegistration(1, viewModelCacheProgressVisible);


                    if (viewModelCacheProgressVisible != null) {
                        // read viewModel.cacheProgressVisible.get()
                        viewModelCacheProgressVisibleGet = viewModelCacheProgressVisible.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // Example: a cacheValue change sets only 0x1. Because 0x1 & 0xd is nonzero, the text
            // is set here. Because 0x1 & 0xe is 0, the progress bar is left alone. With a null
            // model or observable, null is passed as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelCacheValueGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Example: a cacheProgressVisible change sets only 0x2, which passes 0xe but not 0xd.
            // Only this visibility is updated, and false is passed when the model or observable is
            // null.
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.mboundView2, viewModelCacheProgressVisibleGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.cacheValue
        flag 1 (0x2L): viewModel.cacheProgressVisible
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
