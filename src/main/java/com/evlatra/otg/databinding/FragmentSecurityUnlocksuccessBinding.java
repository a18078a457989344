/*
 * Typed handle for the unlock-success layout, with btnUsbbrowser as its single button field.
 * Static inflate overloads build fragment_security_unlocksuccess, and bind overloads attach to an
 * existing tree. The overloads without a component take DataBindingUtil's default component and
 * forward to the deprecated ones, which call the ViewDataBinding helpers.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSecurityUnlocksuccessBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnUsbbrowser;
    /**
     * Set once by the implementation with the button it located; _localFieldCount is the number of
     * observable slots the subclass tracks.
     */
    protected FragmentSecurityUnlocksuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnUsbbrowser
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnUsbbrowser = btnUsbbrowser;
    }
    @NonNull
    public static FragmentSecurityUnlocksuccessBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSecurityUnlocksuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSecurityUnlocksuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSecurityUnlocksuccessBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_security_unlocksuccess, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentSecurityUnlocksuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentSecurityUnlocksuccessBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_security_unlocksuccess, null, false, component);
    }
    /**
     * The view must be the root of a fragment_security_unlocksuccess hierarchy; the result is cast
     * to this type.
     */
    public static FragmentSecurityUnlocksuccessBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSecurityUnlocksuccessBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSecurityUnlocksuccessBinding)bind(component, view, com.evlatra.otg.R.layout.fragment_security_unlocksuccess);
    }
}
