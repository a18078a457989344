/*
 * Declares the binding for the EULA layout. It exposes the agree button, progress view and web
 * view as fields and holds two bindable variables: a click listener and an EULAOberableField. A
 * subclass must implement the setters for these variables so that changes reach the views. The
 * static inflate and bind methods create a binding for R.layout.fragment_eula or attach one to an
 * existing view, using the default binding component when none is given.
 */
package com.evlatra.otg.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.data.EULAOberableField;

public abstract class FragmentEulaBinding extends ViewDataBinding {
    @NonNull
    public final Button agreeButton;
    @NonNull
    public final RelativeLayout progressView;
    @NonNull
    public final WebView webView;
    @Bindable
    protected android.view.View.OnClickListener mOnClickListener;
    @Bindable
    protected EULAOberableField mObservable;

    /**
     * _localFieldCount tells the base class how many observables the subclass may register. The
     * views must already have been found by the caller.
     */
    protected FragmentEulaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button agreeButton
        , RelativeLayout progressView
        , WebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeButton = agreeButton;
        this.progressView = progressView;
        this.webView = webView;
    }
    /**
     * The subclass stores the value and schedules a rebind; the getter below only returns what was
     * stored.
     */
    public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener);
    @Nullable
    public android.view.View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
    public abstract void setObservable(@Nullable com.evlatra.otg.data.EULAOberableField Observable);
    @Nullable
    public EULAOberableField getObservable() {
        return mObservable;
    }
    @NonNull
    public static FragmentEulaBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root; the component comes
        // from DataBindingUtil's default.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentEulaBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentEulaBinding>inflateInternal(inflater, R.layout.fragment_eula, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentEulaBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentEulaBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentEulaBinding>inflateInternal(inflater, R.layout.fragment_eula, null, false, component);
    }
    /**
     * Wraps an already inflated view, which is expected to come from the fragment_eula layout.
     */
    public static FragmentEulaBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentEulaBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentEulaBinding) bind(component, view, R.layout.fragment_eula);
    }
}
