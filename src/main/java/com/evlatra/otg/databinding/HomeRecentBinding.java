/*
 * Base type for the recent-items card layout. It holds final references to six of the card's views
 * and offers static inflate and bind entry points that all resolve to layout home_recent.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The
 * inflateInternal or bind call then supplies the concrete binding object for that layout.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class HomeRecentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardviewRecent;
    @NonNull
    public final android.widget.TextView cardviewRecentAction;
    @NonNull
    public final android.widget.ImageView cardviewRecentClear;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView cardviewRecentRecycler;
    @NonNull
    public final android.widget.TextView cardviewRecentTitle;
    @NonNull
    public final android.widget.RelativeLayout homeRecentTitleLayout;
    /**
     * The subclass constructor locates the views and passes them in. localFieldCount is forwarded
     * to ViewDataBinding unchanged.
     */
    protected HomeRecentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardviewRecent
        , android.widget.TextView cardviewRecentAction
        , android.widget.ImageView cardviewRecentClear
        , androidx.recyclerview.widget.RecyclerView cardviewRecentRecycler
        , android.widget.TextView cardviewRecentTitle
        , android.widget.RelativeLayout homeRecentTitleLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardviewRecent = cardviewRecent;
        this.cardviewRecentAction = cardviewRecentAction;
        this.cardviewRecentClear = cardviewRecentClear;
        this.cardviewRecentRecycler = cardviewRecentRecycler;
        this.cardviewRecentTitle = cardviewRecentTitle;
        this.homeRecentTitleLayout = homeRecentTitleLayout;
    }
    @NonNull
    public static HomeRecentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Delegates to the component overload, which inflates with no parent and attachToRoot
        // false, so the caller must add the root view to a hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Following LayoutInflater rules, the parent supplies layout parameters, and attachToRoot
        // decides whether the inflated view is added to that parent.
        return ViewDataBinding.<HomeRecentBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.home_recent, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static HomeRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<HomeRecentBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.home_recent, null, false, component);
    }
    public static HomeRecentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HomeRecentBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view that is already inflated from home_recent. The cast fails if the binding
        // found for that layout is of a different type.
        return (HomeRecentBinding)bind(component, view, com.evlatra.otg.R.layout.home_recent);
    }
}
