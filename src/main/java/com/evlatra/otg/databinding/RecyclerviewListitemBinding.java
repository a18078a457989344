/*
 * Declares the view references and the two bindable variables of the recyclerview_listitem row
 * layout, plus static methods that inflate that layout or wrap a view already inflated from it.
 * The nine views are fixed once at construction. The browser view model and the FileInfo row item
 * are changed through abstract setters, which a subclass implements to record dirty state and
 * schedule a rebind. The getters return the last stored value, which may be null.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.data.FileInfo;
import com.evlatra.otg.viewmodels.BrowserViewModel;

public abstract class RecyclerviewListitemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView itemIcon;
    @NonNull
    public final FrameLayout itemIconLayout;
    @NonNull
    public final ImageView itemInfo;
    @NonNull
    public final RelativeLayout itemManage;
    @NonNull
    public final ImageView itemMark;
    @NonNull
    public final TextView itemSubtitle;
    @NonNull
    public final TextView itemTitle;
    @NonNull
    public final LinearLayout itemTitleLayout;
    @NonNull
    public final FrameLayout listitemManageInfoLayout;
    /**
     * Written by the subclass setters before they flag a rebind. The getters read them without
     * taking the lock.
     */
    @Bindable
    protected BrowserViewModel mRecyclerViewModel;
    @Bindable
    protected FileInfo mRecyclerModel;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve. The views arrive
     * already resolved from the layout, in the order the subclass maps them.
     */
    protected RecyclerviewListitemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView itemIcon
        , FrameLayout itemIconLayout
        , ImageView itemInfo
        , RelativeLayout itemManage
        , ImageView itemMark
        , TextView itemSubtitle
        , TextView itemTitle
        , LinearLayout itemTitleLayout
        , FrameLayout listitemManageInfoLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemIcon = itemIcon;
        this.itemIconLayout = itemIconLayout;
        this.itemInfo = itemInfo;
        this.itemManage = itemManage;
        this.itemMark = itemMark;
        this.itemSubtitle = itemSubtitle;
        this.itemTitle = itemTitle;
        this.itemTitleLayout = itemTitleLayout;
        this.listitemManageInfoLayout = listitemManageInfoLayout;
    }
    public abstract void setRecyclerViewModel(@Nullable BrowserViewModel RecyclerViewModel);
    @Nullable
    public BrowserViewModel getRecyclerViewModel() {
        return mRecyclerViewModel;
    }
    public abstract void setRecyclerModel(@Nullable FileInfo RecyclerModel);
    @Nullable
    public FileInfo getRecyclerModel() {
        return mRecyclerModel;
    }
        /**
         * Uses the app-wide default binding component. Passing a parent with attachToRoot false
         * applies that parent's layout params to the row without adding the row to it.
         */
        @NonNull
        public static RecyclerviewListitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());    }
        /**
         * inflateInternal resolves the binding for R.layout.recyclerview_listitem, and the cast
         * relies on that layout mapping to this type.
         */
        @Deprecated
        @NonNull
        public static RecyclerviewListitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
            return (RecyclerviewListitemBinding)ViewDataBinding.<RecyclerviewListitemBinding>inflateInternal(inflater, R.layout.recyclerview_listitem, root, attachToRoot, bindingComponent);
        }
        /**
         * With no parent, the root element's layout params from the XML are not applied, and the
         * view is left unattached.
         */
        @NonNull
        public static RecyclerviewListitemBinding inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());    }
        @Deprecated
        @NonNull
        public static RecyclerviewListitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
            return (RecyclerviewListitemBinding)ViewDataBinding.<RecyclerviewListitemBinding>inflateInternal(inflater, R.layout.recyclerview_listitem, null, false, bindingComponent);
        }
        /**
         * Wraps a view already inflated from recyclerview_listitem. The layout id passed to bind
         * selects which binding class is built.
         */
        @NonNull
        public static RecyclerviewListitemBinding bind(@NonNull View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());    }
        @Deprecated
        @NonNull
        public static RecyclerviewListitemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
            return (RecyclerviewListitemBinding)bind(bindingComponent, view, R.layout.recyclerview_listitem);
        }
}
