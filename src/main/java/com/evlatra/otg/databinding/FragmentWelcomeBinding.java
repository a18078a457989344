/*
 * Binds the fragment_welcome layout, which exposes no child views and no variables, so the class
 * only carries the root through the base constructor. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and each bind overload ends in the
 * library's bind. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentWelcomeBinding extends ViewDataBinding {
    /**
     * Called by the concrete subclass with the root it found; there are no fields to set.
     */
    protected FragmentWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static FragmentWelcomeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaches the view to root only when attachToRoot is true; otherwise root just supplies
        // layout params.
        return ViewDataBinding.<FragmentWelcomeBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_welcome, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentWelcomeBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_welcome, null, false, component);
    }
    public static FragmentWelcomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The library result is cast for the fragment_welcome layout.
        return (FragmentWelcomeBinding)bind(component, view, com.evlatra.otg.R.layout.fragment_welcome);
    }
}
