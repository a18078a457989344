/*
 * Typed holder for the views of the fragment_browser layout and a bindable BrowserViewModel. The
 * static factories pass that layout id to ViewDataBinding. The protected constructor stores the
 * four views in final fields, and a subclass supplies setViewModel, which writes the mViewModel
 * field that getViewModel returns.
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

import com.evlatra.otg.R;
import com.evlatra.otg.browser.PagerSwipeRefreshLayout;
import com.evlatra.otg.scroller.FastScrollRecyclerView;
import com.evlatra.otg.viewmodels.BrowserViewModel;

public abstract class FragmentBrowserBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    /**
     * Null until a subclass setter writes it. getViewModel hands back this same reference.
     */
    @Bindable
    protected BrowserViewModel mViewModel;
    @NonNull
    public final RelativeLayout progressView;
    /**
     * Unlike in the media list binding, recyclerView here is typed as FastScrollRecyclerView, so
     * callers can reach its own methods without casting.
     */
    @NonNull
    public final FastScrollRecyclerView recyclerView;
    @NonNull
    public final PagerSwipeRefreshLayout swiperefresh;

    /**
     * Views arrive by position in the same order as the fields. _localFieldCount sizes
     * ViewDataBinding's table of observed objects.
     */
    protected FragmentBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ImageView imageView, RelativeLayout progressView,
                                     FastScrollRecyclerView recyclerView,
                                     PagerSwipeRefreshLayout swiperefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.progressView = progressView;
        this.recyclerView = recyclerView;
        this.swiperefresh = swiperefresh;
    }

    public abstract void setViewModel(@Nullable BrowserViewModel viewModel);

    @Nullable
    public BrowserViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. With attachToRoot true, the inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBrowserBinding>inflateInternal(inflater, R.layout.fragment_browser, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view is left detached.
        return ViewDataBinding.<FragmentBrowserBinding>inflateInternal(inflater, R.layout.fragment_browser, null, false, component);
    }

    public static FragmentBrowserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBrowserBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for the existing view by the fragment_browser layout id and casts
        // it to this type.
        return (FragmentBrowserBinding)bind(component, view, R.layout.fragment_browser);
    }
}
