/*
 * Typed handle for the security-unlock layout. It gives final references to an unlock button, a
 * remove-password checkbox, a password EditText with a separate TextInputLayout, a forget-password
 * text, a hint block of title, arrow and text, and a progress container. Static inflate overloads
 * build a new hierarchy from fragment_security_unlock, and bind overloads wrap an existing one.
 * The overloads without a component pass DataBindingUtil's default component on to the deprecated
 * ones, which call the ViewDataBinding helpers with the fixed layout id.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSecurityUnlockBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnUnlock;
    @NonNull
    public final android.widget.CheckBox checkboxRemovepw;
    @NonNull
    public final android.widget.EditText etPassword;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout etPasswordLayout;
    @NonNull
    public final android.widget.TextView forgetPw;
    @NonNull
    public final android.widget.TextView hint;
    @NonNull
    public final android.widget.ImageView hintArrow;
    @NonNull
    public final android.widget.RelativeLayout hintLayout;
    @NonNull
    public final android.widget.TextView hintTitle;
    @NonNull
    public final android.widget.RelativeLayout progressView;
    /**
     * Ten view parameters arrive in alphabetical order of field name. The subclass must pass its
     * slots in exactly this order, because several parameters share a type (three TextViews, two
     * RelativeLayouts) and a mix-up would still compile.
     */
    protected FragmentSecurityUnlockBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnUnlock
        , android.widget.CheckBox checkboxRemovepw
        , android.widget.EditText etPassword
        , com.google.android.material.textfield.TextInputLayout etPasswordLayout
        , android.widget.TextView forgetPw
        , android.widget.TextView hint
        , android.widget.ImageView hintArrow
        , android.widget.RelativeLayout hintLayout
        , android.widget.TextView hintTitle
        , android.widget.RelativeLayout progressView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnUnlock = btnUnlock;
        this.checkboxRemovepw = checkboxRemovepw;
        this.etPassword = etPassword;
        this.etPasswordLayout = etPasswordLayout;
        this.forgetPw = forgetPw;
        this.hint = hint;
        this.hintArrow = hintArrow;
        this.hintLayout = hintLayout;
        this.hintTitle = hintTitle;
        this.progressView = progressView;
    }
    @NonNull
    public static FragmentSecurityUnlockBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSecurityUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters; the new hierarchy is added to it only when attachToRoot
        // is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSecurityUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSecurityUnlockBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_security_unlock, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentSecurityUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentSecurityUnlockBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_security_unlock, null, false, component);
    }
    /**
     * The view must be the root of a fragment_security_unlock hierarchy; the result is cast to
     * this type.
     */
    public static FragmentSecurityUnlockBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSecurityUnlockBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSecurityUnlockBinding)bind(component, view, com.evlatra.otg.R.layout.fragment_security_unlock);
    }
}
