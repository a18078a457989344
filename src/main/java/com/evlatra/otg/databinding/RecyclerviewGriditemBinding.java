/*
 * Base type for a grid cell bound to a FileInfo and a BrowserViewModel. It holds final references
 * to seven views and the two bindable variables, and offers static inflate and bind entry points
 * that all resolve to layout recyclerview_griditem. The setters are abstract, so the concrete
 * binding decides what assigning a variable marks for rebinding. The getters only return the
 * stored fields.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.data.FileInfo;
import com.evlatra.otg.viewmodels.BrowserViewModel;

public abstract class RecyclerviewGriditemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView itemIcon;
    @NonNull
    public final android.widget.ImageView itemIconMask;
    @NonNull
    public final android.widget.FrameLayout itemManage;
    @NonNull
    public final android.widget.ImageView itemMark;
    @NonNull
    public final android.widget.TextView itemTitle;
    @NonNull
    public final android.widget.ImageView itemTitleIcon;
    @NonNull
    public final android.widget.LinearLayout itemTitleLayout;
    @Bindable
    protected FileInfo mRecyclerModel;
    @Bindable
    protected BrowserViewModel mRecyclerViewModel;
    /**
     * The views arrive already located and are assigned in parameter order. Four of them are
     * ImageViews, so swapping two arguments of the same type would compile and silently bind the
     * wrong view.
     */
    protected RecyclerviewGriditemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView itemIcon
        , android.widget.ImageView itemIconMask
        , android.widget.FrameLayout itemManage
        , android.widget.ImageView itemMark
        , android.widget.TextView itemTitle
        , android.widget.ImageView itemTitleIcon
        , android.widget.LinearLayout itemTitleLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemIcon = itemIcon;
        this.itemIconMask = itemIconMask;
        this.itemManage = itemManage;
        this.itemMark = itemMark;
        this.itemTitle = itemTitle;
        this.itemTitleIcon = itemTitleIcon;
        this.itemTitleLayout = itemTitleLayout;
    }
    /**
     * The concrete binding implements this; null is accepted.
     */
    public abstract void setRecyclerModel(@Nullable FileInfo RecyclerModel);
    @Nullable
    public FileInfo getRecyclerModel() {
        return mRecyclerModel;
    }
    public abstract void setRecyclerViewModel(@Nullable BrowserViewModel RecyclerViewModel);
    @Nullable
    public BrowserViewModel getRecyclerViewModel() {
        // Returns the stored view model as it is, null included.
        return mRecyclerViewModel;
    }
    @NonNull
    public static RecyclerviewGriditemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default component and inflates with no parent and attachToRoot false, so the
        // caller must attach the cell to its parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RecyclerviewGriditemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RecyclerviewGriditemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent supplies layout parameters, and attachToRoot decides whether the new cell is
        // added to it.
        return ViewDataBinding.<RecyclerviewGriditemBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.recyclerview_griditem, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static RecyclerviewGriditemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<RecyclerviewGriditemBinding>inflateInternal(inflater, com.evlatra.otg.R.layout.recyclerview_griditem, null, false, component);
    }
    public static RecyclerviewGriditemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RecyclerviewGriditemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a cell view that is already inflated. The cast fails if the binding found for the
        // layout is not this type.
        return (RecyclerviewGriditemBinding)bind(component, view, com.evlatra.otg.R.layout.recyclerview_griditem);
    }
}
