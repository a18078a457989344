/*
 * Wires the image-viewer layout to an ImageViewModel through one dirty-bit word, mDirtyFlags,
 * which is guarded by synchronized(this). Setting the model raises flag 3, observable changes to
 * isLoading, systemLayoutVisible and title raise flags 0 to 2 through onFieldChange, and
 * invalidateAll raises flag 4. executeBindings takes the flags and clears them, re-reads only the
 * affected properties, re-registers listeners on the current observables, and pushes the values to
 * the progress overlay, footer, toolbar and title.
 */
package com.evlatra.otg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class SingleViewImageBindingImpl extends SingleViewImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the 12-entry bindings array. Slots 0 to 4 are not listed
     * here and are instead the views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.photo_view_pager, 5);
        sViewsWithIds.put(R.id.viewer_footer_bar, 6);
        sViewsWithIds.put(R.id.footer_layout, 7);
        sViewsWithIds.put(R.id.action_share, 8);
        sViewsWithIds.put(R.id.action_copy, 9);
        sViewsWithIds.put(R.id.action_delete, 10);
        sViewsWithIds.put(R.id.loading_progress, 11);
    }
    /**
     * The layout root in slot 0. It has no public field in the base class, so it is kept here.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public SingleViewImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 12-slot array, placing each view
        // at its slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SingleViewImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable listener slots, local ids 0 to 2, used by
        // updateRegistration. Casts follow the order of the super parameters and not the slot
        // order. For example, actionCopy comes first but reads slot 9.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[11]
            , (com.evlatra.otg.singleview.image.ViewPagerZoomFixed) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            );
        // The tags that located these views while mapping are cleared, so the views no longer
        // carry them.
        this.footerAction.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        this.toolbarTitle.setTag(null);
        this.viewerProgressView.setTag(null);
        // Links the root view to this binding, so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Schedules the first binding pass, so the views show the model's state before any change
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 (0x10) is part of every mask in executeBindings (0x19, 0x1a, 0x1c), so
                // one invalidation refreshes all three properties.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings clears the word, including right after
            // construction, because invalidateAll has set flag 4.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 is the viewModel variable, the same id notified in setViewModel. Other ids return
        // false to report that this layout has no such variable.
        if (9 == variableId) {
            setViewModel((com.evlatra.otg.singleview.image.ImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.evlatra.otg.singleview.image.ImageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 (0x8) is in all three property masks, so swapping the model re-reads
            // isLoading, systemLayoutVisible and title.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot passed to updateRegistration: 0 for isLoading, 1 for
        // systemLayoutVisible, 2 for title. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelSystemLayoutVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        // Only fieldId 0 marks the value dirty. Other ids return false, so no rebind is triggered
        // for them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSystemLayoutVisible(androidx.databinding.ObservableBoolean ViewModelSystemLayoutVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared inside the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the model or one of its observables is null, these defaults are passed on: false
        // for both flags and a null title.
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelSystemLayoutVisibleGet = false;
        java.lang.String viewModelTitleGet = null;
        com.evlatra.otg.singleview.image.ImageViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        androidx.databinding.ObservableBoolean viewModelSystemLayoutVisible = null;

        if ((dirtyFlags & 0x1fL) != 0) {


                // 0x19 is flags 0, 3 and 4. Example: after only isLoading changes, the flags are
                // 0x1 and 0x1 & 0x19 is nonzero, so this block runs, while 0x1 & 0x1a and 0x1 &
                // 0x1c are zero and those blocks are skipped.
                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isLoading
                            viewModelIsLoading = viewModel.isLoading();
                        }
                        // Moves listener slot 0 onto the current observable, or empties it when
                        // that is null, so an observable from an earlier model stops triggering
                        // rebinds.
                        updateRegistration(0, viewModelIsLoading);
                        if (viewModelIsLoading != null) {
                            // read viewModel.isLoading.get()
                            androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet = viewModelIsLoading.get();
                        }
                }
                // 0x1a is flags 1, 3 and 4: systemLayoutVisible changed, a new model arrived, or
                // everything was invalidated.
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.systemLayoutVisible
                            viewModelSystemLayoutVisible = viewModel.getSystemLayoutVisible();
                        }
                        updateRegistration(1, viewModelSystemLayoutVisible);
                        if (viewModelSystemLayoutVisible != null) {
                            // read viewModel.systemLayoutVisible.get()
                            androidxDatabindingViewDataBindingSafeUnboxViewModelSystemLayoutVisibleGet = viewModelSystemLayoutVisible.get();
                        }
                }
                // 0x1c is flags 2, 3 and 4, the same pattern for the title.
                if ((dirtyFlags & 0x1cL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                        updateRegistration(2, viewModelTitle);
                        if (viewModelTitle != null) {
                            // read viewModel.title.get()
                            viewModelTitleGet = viewModelTitle.get();
                        }
                }
        }
        // A single systemLayoutVisible value drives both footerAction and toolbar, so the two
        // always receive the same visibility input.
        if ((dirtyFlags & 0x1aL) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.footerAction, androidxDatabindingViewDataBindingSafeUnboxViewModelSystemLayoutVisibleGet);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.toolbar, androidxDatabindingViewDataBindingSafeUnboxViewModelSystemLayoutVisibleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, viewModelTitleGet);
        }
        // The progress overlay follows isLoading and does not depend on systemLayoutVisible.
        if ((dirtyFlags & 0x19L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.viewerProgressView, androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.systemLayoutVisible
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
