/*
 * Binds a browser fragment layout to a BrowserViewModel: an image view is shown while the model's
 * isEmpty flag is true, and a progress view while its isLoading flag is true. setViewModel and the
 * two ObservableBoolean listeners set bits in mDirtyFlags and request a rebind. executeBindings
 * then takes those bits under the object lock and refreshes only the views whose bits are set.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class FragmentBrowserBindingImpl extends FragmentBrowserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expressions get fixed slots in the mapped bindings
        // array: the swipe-refresh layout at 3 and the recycler view at 4, which match the casts
        // in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swiperefresh, 3);
        sViewsWithIds.put(R.id.recyclerview_fragment, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

        // property name for viewModel
        private static final int VIEW_MODEL  = 9;


    /**
     * Bits follow the flag mapping at the end of the class. The field starts at -1 so every bit
     * reads as dirty until invalidateAll in the constructor narrows it to 0x8.
     */
    private long mDirtyFlags = -1;

    public FragmentBrowserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentBrowserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots this binding watches: slot 0 holds isLoading and
        // slot 1 holds isEmpty, as used by onFieldChange and updateRegistration.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.evlatra.otg.scroller.FastScrollRecyclerView) bindings[4]
            , (com.evlatra.otg.browser.PagerSwipeRefreshLayout) bindings[3]
        );
        this.imageView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressView.setTag(null);
        setRootTag(root);
        // Forces a first full bind so both visibilities are set even if no view model is ever
        // supplied; with a null model both values read false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs: bit 3 alone falls inside both the 0xe and 0xd masks in
            // executeBindings, so every view is refreshed.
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
        if (VIEW_MODEL == variableId) {
            setViewModel((com.evlatra.otg.viewmodels.BrowserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.evlatra.otg.viewmodels.BrowserViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 also falls inside both masks, so any new model, null included, makes both
            // observables be read again and both views be updated.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        // Only a whole-object notification marks the bit; any other field id returns false and
        // schedules no rebind.
        if (fieldId == com.evlatra.otg.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEmpty(androidx.databinding.ObservableBoolean ViewModelIsEmpty, int fieldId) {
        if (fieldId == com.evlatra.otg.BR._all) {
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
            // Reading and zeroing the flags in one locked step means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsLoadingGet = false;
        com.evlatra.otg.viewmodels.BrowserViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelIsEmpty = null;
        boolean viewModelIsEmptyGet = false;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;

        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isEmpty
                            viewModelIsEmpty = viewModel.isEmpty();
                        }
                        // This runs even when viewModelIsEmpty is null, so slot 1 stops watching
                        // an old model's observable and follows only the current one.
                        updateRegistration(1, viewModelIsEmpty);

                        if (viewModelIsEmpty != null) {
                            // read viewModel.isEmpty.get()
                            viewModelIsEmptyGet = viewModelIsEmpty.get();
                        }
                }
        }
        // Example: if only isLoading changed, the flags are 0x1. Since 0x1 & 0xe is 0, isEmpty is
        // not read, while 0x1 & 0xd is nonzero, so only the progress view is updated below.
        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading();
                }
                updateRegistration(0, viewModelIsLoading);


                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.get()
                    viewModelIsLoadingGet = viewModelIsLoading.get();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.imageView, viewModelIsEmptyGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.progressView, viewModelIsLoadingGet);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.isEmpty
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
