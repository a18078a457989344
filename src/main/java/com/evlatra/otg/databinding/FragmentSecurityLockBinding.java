/*
 * Typed handle for the security-lock layout that exposes its switch, set-password button, three
 * text fields and progress container as final fields. Static inflate overloads create the layout
 * from fragment_security_lock, and bind overloads attach to a tree that is already inflated. The
 * overloads without a component supply DataBindingUtil's default component and delegate to the
 * deprecated versions, which call the ViewDataBinding helpers.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSecurityLockBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Switch bioSwitch;
    @NonNull
    public final android.widget.Button btnSetPW;
    @NonNull
    public final android.widget.EditText etConfirmPassword;
    @NonNull
    public final android.widget.EditText etPassword;
    @NonNull
    public final android.widget.EditText etPasswordHint;
    @NonNull
    public final android.widget.RelativeLayout settingProgressView;
    /**
     * Parameters arrive in alphabetical order of field name, not layout order, so the subclass
     * must pass its slots in exactly this order. Swapping two of the EditText arguments would
     * still compile but would wire the wrong fields.
     */
    protected FragmentSecurityLockBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Switch bioSwitch
        , android.widget.Button btnSetPW
        , android.widget.EditText etConfirmPassword
        , android.widget.EditText etPassword
        , android.widget.EditText etPasswordHint
        , android.widget.RelativeLayout settingProgressView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bioSwitch = bioSwitch;
        this.btnSetPW = btnSetPW;
        this.etConfirmPassword = etConfirmPassword;
        this.etPassword = etPassword;
        this.etPasswordHint = etPasswordHint;
        this.settingProgressView = settingProgressView;
    }
    @NonNull
    public static FragmentSecurityLockBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSecurityLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSecurityLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSecurityLockBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_security_lock, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentSecurityLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentSecurityLockBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_security_lock, null, false, component);
    }
    /**
     * The view must be the root of a fragment_security_lock hierarchy; the result is cast to this
     * type.
     */
    public static FragmentSecurityLockBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSecurityLockBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSecurityLockBinding)bind(component, view, com.evlatra.otg.R.layout.fragment_security_lock);
    }
}
