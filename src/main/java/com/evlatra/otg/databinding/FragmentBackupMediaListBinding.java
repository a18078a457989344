/*
 * Typed holder for the four views of the fragment_backup_media_list layout plus one bindable
 * BackupMediaChooserViewModel. The static inflate and bind overloads all pass that layout id to
 * ViewDataBinding. The binding's constructor stores the views in final fields, and the view model
 * stays null until setViewModel, implemented in FragmentBackupMediaListBindingImpl, stores it.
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

import com.evlatra.otg.R;
import com.evlatra.otg.backup.BackupMediaChooserViewModel;
import com.evlatra.otg.browser.PagerSwipeRefreshLayout;

public abstract class FragmentBackupMediaListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    /**
     * The subclass's setViewModel writes this field and then flags the binding dirty, so both
     * visibility bindings are recomputed.
     */
    @Bindable
    protected BackupMediaChooserViewModel mViewModel;
    @NonNull
    public final RelativeLayout progressView;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Typed as the app's PagerSwipeRefreshLayout, so callers can use its methods without casting.
     */
    @NonNull
    public final PagerSwipeRefreshLayout swiperefresh;

    /**
     * The subclass passes 2 as _localFieldCount, one slot for each observed ObservableBoolean.
     */
    protected FragmentBackupMediaListBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView imageView, RelativeLayout progressView,
            RecyclerView recyclerView, PagerSwipeRefreshLayout swiperefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.progressView = progressView;
        this.recyclerView = recyclerView;
        this.swiperefresh = swiperefresh;
    }

    public abstract void setViewModel(@Nullable BackupMediaChooserViewModel viewModel);

    @Nullable
    public BackupMediaChooserViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Default-component overload. attachToRoot behaves as in LayoutInflater: the tree is added to
     * root only when it is true.
     */
    @NonNull
    public static FragmentBackupMediaListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBackupMediaListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBackupMediaListBinding>inflateInternal(inflater, R.layout.fragment_backup_media_list, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentBackupMediaListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBackupMediaListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates detached, with no parent from which to take layout parameters.
        return ViewDataBinding.<FragmentBackupMediaListBinding>inflateInternal(inflater, R.layout.fragment_backup_media_list, null, false, component);
    }

    public static FragmentBackupMediaListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBackupMediaListBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the ViewDataBinding that the superclass finds for the existing view and this
        // layout id.
        return (FragmentBackupMediaListBinding)bind(component, view, R.layout.fragment_backup_media_list);
    }
}
