/*
 * Typed handle for the remind-unlock layout that holds its one button and offers static factories
 * to inflate that layout or bind an existing view tree to it. The inflate and bind overloads
 * without a component fill in DataBindingUtil's default component and forward to the deprecated
 * overloads. Those pass the fixed layout id to the ViewDataBinding helpers.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentRemindUnlockBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button fabESD;
    /**
     * Called by the implementation with the button it located; _localFieldCount is the number of
     * observable slots the subclass tracks.
     */
    protected FragmentRemindUnlockBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button fabESD
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fabESD = fabESD;
    }
    @NonNull
    public static FragmentRemindUnlockBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRemindUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentRemindUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentRemindUnlockBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_remind_unlock, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentRemindUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentRemindUnlockBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_remind_unlock, null, false, component);
    }
    /**
     * The view must be the root of a fragment_remind_unlock hierarchy; the result is cast to this
     * type.
     */
    public static FragmentRemindUnlockBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentRemindUnlockBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentRemindUnlockBinding)bind(component, view, com.evlatra.otg.R.layout.fragment_remind_unlock);
    }
}
