/*
 * Exposes the four views of the recent-files screen as final fields and holds a RecentViewModel
 * for layout expressions. The views are handed in once through the constructor; the model is read
 * through getViewModel and set only by the subclass's setViewModel. The static inflate and bind
 * overloads route through ViewDataBinding with R.layout.fragment_recent, defaulting the component
 * to DataBindingUtil's default.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evlatra.otg.R;
import com.evlatra.otg.recent.RecentViewModel;

/**
 * Binding for R.layout.fragment_recent: the recent list in its swipe-refresh container, with the
 * empty-state image and the progress overlay.
 */
public abstract class FragmentRecentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RelativeLayout progressView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swiperefresh;
    /**
     * Assign this only through setViewModel, which marks it dirty.
     */
    @Bindable
    protected RecentViewModel mViewModel;

    /**
     * The subclass passes in the views it located in the layout; this constructor only stores
     * them, and each field is fixed from then on.
     */
    protected FragmentRecentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , RelativeLayout progressView
        , RecyclerView recyclerView
        , SwipeRefreshLayout swiperefresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.progressView = progressView;
        this.recyclerView = recyclerView;
        this.swiperefresh = swiperefresh;
    }

    public abstract void setViewModel(@Nullable RecentViewModel viewModel);

    @Nullable
    public RecentViewModel getViewModel() {
        // Returns whatever setViewModel last stored, or null before the first call.
        return mViewModel;
    }

    @NonNull
    public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_recent and attaches it to root only when attachToRoot is true.
        return ViewDataBinding.<FragmentRecentBinding>inflateInternal(inflater, R.layout.fragment_recent, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the caller adds the root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With root null and attachToRoot false, the result comes back detached.
        return ViewDataBinding.<FragmentRecentBinding>inflateInternal(inflater, R.layout.fragment_recent, null, false, component);
    }

    public static FragmentRecentBinding bind(@NonNull View view) {
        // Uses the default component with the two-argument bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRecentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if view was inflated from fragment_recent.
        return (FragmentRecentBinding)bind(component, view, R.layout.fragment_recent);
    }
}
