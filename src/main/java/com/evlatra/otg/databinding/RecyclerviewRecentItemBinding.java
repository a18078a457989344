/*
 * Holds typed references to four views of recyclerview_recent_item and the RecentFileInfo bound to
 * the row. The fields are final and set once by the protected constructor, which the concrete
 * subclass calls with views from its mapped array. setRecyclerModel is abstract, so the subclass
 * stores the model and schedules a rebind, while getRecyclerModel only returns what was stored.
 * Inflate overloads without a component use DataBindingUtil.getDefaultComponent() and end in
 * ViewDataBinding.inflateInternal for this layout; bind does the same through the library's bind.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.data.RecentFileInfo;

/**
 * View holder binding for recyclerview_recent_item. The title is bound from the RecentFileInfo;
 * the adapter fills the icons and the access time itself.
 */
public abstract class RecyclerviewRecentItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView recentIcon;
    @NonNull
    public final TextView recentLastAccess;
    @NonNull
    public final ImageView recentMenu;
    @NonNull
    public final ImageView recentTitleIcon;
    @Bindable
    protected RecentFileInfo mRecyclerModel;

    protected RecyclerviewRecentItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView recentIcon
        , TextView recentLastAccess
        , ImageView recentMenu
        , ImageView recentTitleIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recentIcon = recentIcon;
        this.recentLastAccess = recentLastAccess;
        this.recentMenu = recentMenu;
        this.recentTitleIcon = recentTitleIcon;
    }
    /**
     * Implementations store the model and mark the title for rebinding, so the view changes on the
     * next binding pass rather than inside this call.
     */
    public abstract void setRecyclerModel(@Nullable RecentFileInfo RecyclerModel);
    @Nullable
    public RecentFileInfo getRecyclerModel() {
        return mRecyclerModel;
    }
        @NonNull
        public static RecyclerviewRecentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());    }
        @Deprecated
        @NonNull
        public static RecyclerviewRecentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
            // root supplies layout params; the row is added to it only when attachToRoot is true.
            return (RecyclerviewRecentItemBinding)ViewDataBinding.<RecyclerviewRecentItemBinding>inflateInternal(inflater, R.layout.recyclerview_recent_item, root, attachToRoot, bindingComponent);
        }
        @NonNull
        public static RecyclerviewRecentItemBinding inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, DataBindingUtil.getDefaultComponent());    }
        @Deprecated
        @NonNull
        public static RecyclerviewRecentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
            // With no parent, the row gets no container layout params.
            return (RecyclerviewRecentItemBinding)ViewDataBinding.<RecyclerviewRecentItemBinding>inflateInternal(inflater, R.layout.recyclerview_recent_item, null, false, bindingComponent);
        }
        @NonNull
        public static RecyclerviewRecentItemBinding bind(@NonNull View view) {
            return bind(view, DataBindingUtil.getDefaultComponent());    }
        @Deprecated
        @NonNull
        public static RecyclerviewRecentItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
            // Casts the library's binding for this layout.
            return (RecyclerviewRecentItemBinding)bind(bindingComponent, view, R.layout.recyclerview_recent_item);
        }
}
