/*
 * Declares the view references and the single bindable variable of the
 * recyclerview_recent_cardview_item card layout, plus static methods that inflate that layout or
 * wrap a view already inflated from it. No view model is bound here. A RecentFileInfo is the only
 * input; the abstract setter of a subclass stores it, and the getter returns it as stored,
 * possibly null.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.data.RecentFileInfo;

public abstract class RecyclerviewRecentCardviewItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView itemIcon;
    @NonNull
    public final ImageView itemIconMask;
    @NonNull
    public final FrameLayout itemManage;
    @NonNull
    public final TextView itemMore;
    @NonNull
    public final TextView itemTitle;
    @NonNull
    public final ImageView itemTitleIcon;
    @NonNull
    public final LinearLayout itemTitleLayout;
    /**
     * Written by the subclass setter and read by the getter without locking. It may be null.
     */
    @Bindable
    protected RecentFileInfo mRecyclerModel;

    /**
     * The seven views arrive already resolved from the layout and are stored once in final fields.
     * _localFieldCount sets how many observable slots the base class reserves.
     */
    protected RecyclerviewRecentCardviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView itemIcon
        , ImageView itemIconMask
        , FrameLayout itemManage
        , TextView itemMore
        , TextView itemTitle
        , ImageView itemTitleIcon
        , LinearLayout itemTitleLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemIcon = itemIcon;
        this.itemIconMask = itemIconMask;
        this.itemManage = itemManage;
        this.itemMore = itemMore;
        this.itemTitle = itemTitle;
        this.itemTitleIcon = itemTitleIcon;
        this.itemTitleLayout = itemTitleLayout;
    }
    public abstract void setRecyclerModel(@Nullable RecentFileInfo RecyclerModel);
    @Nullable
    public RecentFileInfo getRecyclerModel() {
        return mRecyclerModel;
    }
        /**
         * Uses the default binding component. With attachToRoot false, the parent only supplies
         * layout params and the card is not added to it.
         */
        @NonNull
        public static RecyclerviewRecentCardviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());    }
        /**
         * inflateInternal builds the binding for R.layout.recyclerview_recent_cardview_item, and
         * the cast relies on that layout mapping to this type.
         */
        @Deprecated
        @NonNull
        public static RecyclerviewRecentCardviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
            return (RecyclerviewRecentCardviewItemBinding)ViewDataBinding.<RecyclerviewRecentCardviewItemBinding>inflateInternal(inflater, R.layout.recyclerview_recent_cardview_item, root, attachToRoot, bindingComponent);
        }
        /**
         * With a null parent, the root element's layout params from the XML are not applied, and
         * the card view is left unattached.
         */
        @NonNull
        public static RecyclerviewRecentCardviewItemBinding inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());    }
        @Deprecated
        @NonNull
        public static RecyclerviewRecentCardviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
            return (RecyclerviewRecentCardviewItemBinding)ViewDataBinding.<RecyclerviewRecentCardviewItemBinding>inflateInternal(inflater, R.layout.recyclerview_recent_cardview_item, null, false, bindingComponent);
        }
        /**
         * Wraps a view already inflated from the card layout. The layout id passed to bind selects
         * which binding class is built.
         */
        @NonNull
        public static RecyclerviewRecentCardviewItemBinding bind(@NonNull View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());    }
        @Deprecated
        @NonNull
        public static RecyclerviewRecentCardviewItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
            return (RecyclerviewRecentCardviewItemBinding)bind(bindingComponent, view, R.layout.recyclerview_recent_cardview_item);
        }
}
