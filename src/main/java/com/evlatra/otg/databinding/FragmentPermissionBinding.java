/*
 * Static factories that inflate fragment_permission or attach to an existing view of it and return
 * the typed binding. Short overloads supply DataBindingUtil's default component, and all of them
 * reach ViewDataBinding.inflateInternal or bind with R.layout.fragment_permission. The data
 * binding mapper for that layout picks the concrete class returned.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentPermissionBinding extends ViewDataBinding {
    /**
     * Forwards the tracked observable field count to ViewDataBinding without storing anything
     * itself.
     */
    protected FragmentPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static FragmentPermissionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the component overload, which inflates with no parent and does not attach.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_permission under root and attaches it to root only when attachToRoot
        // is true.
        return ViewDataBinding.<FragmentPermissionBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_permission, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentPermissionBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_permission, null, false, component);
    }
    public static FragmentPermissionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPermissionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view coming from fragment_permission; a view inflated from a
        // different layout yields some other binding type.
        return (FragmentPermissionBinding)bind(component, view, com.evlatra.otg.R.layout.fragment_permission);
    }
}
