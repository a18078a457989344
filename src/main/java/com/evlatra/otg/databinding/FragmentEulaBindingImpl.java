/*
 * Connects the EULA layout to its click listener and its EULAOberableField. setOnClickListener,
 * setObservable and a change of the observable's progress visibility set bits 0x2, 0x4 and 0x1 in
 * mDirtyFlags and request a rebind, while invalidateAll sets 0x8. executeBindings then clears the
 * bits and applies only the parts they cover: the listener on the agree button, the button
 * visibility and page URL from the observable, and the progress view's visibility.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentEulaBindingImpl extends FragmentEulaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because every view used here is found by tag; mapBindings fills four slots, 0 to 3.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;
    public FragmentEulaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentEulaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one observable slot is needed: the progress visibility ObservableInt, registered as
        // slot 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.webkit.WebView) bindings[2]
            );
        this.agreeButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressView.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Ids 5 and 4 select the two variables; any other id returns false without attempting a
        // cast.
        if (5 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (4 == variableId) {
            setObservable((com.evlatra.otg.data.EULAOberableField) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setObservable(@Nullable com.evlatra.otg.data.EULAOberableField Observable) {
        // Replacing the observable sets 0x4, which passes both 0xc and 0xd. Button visibility, URL
        // and progress visibility are therefore all refreshed, and slot 0 moves to the new
        // object's progress field.
        this.mObservable = Observable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObservableProgressVisibility((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObservableProgressVisibility(androidx.databinding.ObservableInt ObservableProgressVisibility, int fieldId) {
        // Only this ObservableInt is watched. Button visibility and URL are plain getters, so
        // changes to them show up only after setObservable or invalidateAll.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int observableProgressVisibilityInt0 = 0;
        java.lang.String observableUrl = null;
        int observableButtonVisibility = 0;
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        androidx.databinding.ObservableInt observableProgressVisibility = null;
        com.evlatra.otg.data.EULAOberableField observable = mObservable;

        // 0xd is 0x1 plus 0x4 plus 0x8. Progress visibility is re-read when its ObservableInt
        // fires, when the observable is replaced, or on a full refresh, but not when only the
        // listener changed.
        if ((dirtyFlags & 0xdL) != 0) {
            // read ObservableProgressVisibility
            observableProgressVisibility = (observable != null) ? observable.getProgressVisibility() : null;
            // With no observable this registers null, which drops any listener slot 0 held on an
            // earlier object.
            updateRegistration(0, observableProgressVisibility);


            // 0xc leaves out 0x1, so a progress change alone does not touch the button or reload
            // the page.
            if ((dirtyFlags & 0xcL) != 0) {
                if (observable != null) {
                    // read Observable.buttonVisibility
                    observableButtonVisibility = observable.getButtonVisibility();
                    // read Observable.url
                    observableUrl = observable.getUrl();
                }
            }
            // With a null observable the visibility stays 0, and that value is still applied
            // below.
            if (observableProgressVisibility != null) {
                // read ObservableProgressVisibility[0]
                observableProgressVisibilityInt0 = observableProgressVisibility.get();
            }
        }
        // 0xa is the listener bit 0x2 plus the full-refresh bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            this.agreeButton.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.agreeButton.setVisibility(observableButtonVisibility);
            // Runs each time 0xc passes, so every setObservable reloads the web view, even when
            // the URL is unchanged.
            this.webView.loadUrl(observableUrl);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.progressView.setVisibility(observableProgressVisibilityInt0);
        }
    }
}
