/*
 * Gives typed access to the single WebView of the fragment_statement layout. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id, and both bind overloads
 * end in the library's bind(component, view, layoutId). The overloads without a component argument
 * fill in DataBindingUtil.getDefaultComponent(). The object returned is the concrete subclass,
 * whose constructor hands the located view to this class.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentStatementBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the view the layout mapping found, and marked non-null for
     * callers.
     */
    @NonNull
    public final android.webkit.WebView webView;
    protected FragmentStatementBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.webkit.WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
    @NonNull
    public static FragmentStatementBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStatementBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentStatementBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The new view is added to root only when attachToRoot is true; otherwise root only
        // supplies layout params.
        return ViewDataBinding.<FragmentStatementBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_statement, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentStatementBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the inflated root gets no layout params from a container.
        return ViewDataBinding.<FragmentStatementBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.fragment_statement, null, false, component);
    }
    public static FragmentStatementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentStatementBinding bind(@NonNull View view, @Nullable Object component) {
        // The library returns the base binding type, so the result is cast for the
        // fragment_statement layout.
        return (FragmentStatementBinding)bind(component, view, com.evlatra.otg.R.layout.fragment_statement);
    }
}
