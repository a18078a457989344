/*
 * Base type for the footer row layout recyclerview_footitem. It exposes no view fields, only
 * static inflate and bind entry points that all resolve to that layout. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerviewFootitemBinding extends ViewDataBinding {
    protected RecyclerviewFootitemBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static RecyclerviewFootitemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must place the returned
        // root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecyclerviewFootitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerviewFootitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent supplies layout parameters, and attachToRoot decides whether the new view is
        // added to it.
        return ViewDataBinding.<RecyclerviewFootitemBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.recyclerview_footitem, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static RecyclerviewFootitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<RecyclerviewFootitemBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.recyclerview_footitem, null, false, component);
    }
    public static RecyclerviewFootitemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RecyclerviewFootitemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a footer view that is already inflated. The cast fails if the binding found for
        // the layout is not this type.
        return (RecyclerviewFootitemBinding)bind(component, view, com.evlatra.otg.R.layout.recyclerview_footitem);
    }
}
