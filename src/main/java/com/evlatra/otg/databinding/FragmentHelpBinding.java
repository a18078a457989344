/*
 * Typed entry points for binding the fragment_help layout. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_help, and the short forms fill in
 * DataBindingUtil's default component. Which concrete subclass comes back is decided by the data
 * binding mapper registered for that layout.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentHelpBinding extends ViewDataBinding {
    /**
     * _localFieldCount is the number of observable fields the subclass tracks; this class passes
     * it through unchanged.
     */
    protected FragmentHelpBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static FragmentHelpBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Delegates with no parent and attachToRoot false, so the inflated view comes back
        // detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_help, adding it to root only when attachToRoot is true, and returns
        // the binding created for that layout.
        return ViewDataBinding.<FragmentHelpBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_help, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentHelpBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_help, null, false, component);
    }
    public static FragmentHelpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentHelpBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that view was inflated from fragment_help; a view from another layout
        // gives a different binding type.
        return (FragmentHelpBinding)bind(component, view, com.evlatra.otg.R.layout.fragment_help);
    }
}
