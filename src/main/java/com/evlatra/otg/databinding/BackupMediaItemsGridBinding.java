/*
 * Declares the typed view handles and the FileInfo variable for one grid cell of backup media,
 * plus static factories that inflate backup_media_items_grid or bind an existing view. How the
 * model reaches the views is left to the subclass through the abstract setRecyclerModel. A caller
 * gets an instance from inflate or bind, sets the model, and the binding framework writes it to
 * the views.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.data.FileInfo;

public abstract class BackupMediaItemsGridBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final ImageView itemIconMask;

  @NonNull
  public final FrameLayout itemManage;

  @NonNull
  public final ImageView itemMark;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final RelativeLayout itemTitleLayout;

  @NonNull
  public final ImageView titleIcon;

  /**
   * Holds the last model passed to setRecyclerModel. getRecyclerModel returns it as is, and it is
   * null until one is set.
   */
  @Bindable
  protected FileInfo mRecyclerModel;

  /**
   * _localFieldCount is how many observables the subclass can listen to. The views arrive already
   * found in the layout and are kept as final fields.
   */
  protected BackupMediaItemsGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemIcon, ImageView itemIconMask, FrameLayout itemManage, ImageView itemMark,
      TextView itemTitle, RelativeLayout itemTitleLayout, ImageView titleIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemIcon = itemIcon;
    this.itemIconMask = itemIconMask;
    this.itemManage = itemManage;
    this.itemMark = itemMark;
    this.itemTitle = itemTitle;
    this.itemTitleLayout = itemTitleLayout;
    this.titleIcon = titleIcon;
  }

  public abstract void setRecyclerModel(@Nullable FileInfo recyclerModel);

  @Nullable
  public FileInfo getRecyclerModel() {
    return mRecyclerModel;
  }

  @NonNull
  public static BackupMediaItemsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupMediaItemsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent and attachToRoot false, LayoutInflater uses the parent to build the root's
    // layout params but does not add the view to it.
    return ViewDataBinding.<BackupMediaItemsGridBinding>inflateInternal(inflater, R.layout.backup_media_items_grid, root, attachToRoot, component);
  }

  @NonNull
  public static BackupMediaItemsGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupMediaItemsGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout_ attributes get no layout params from a parent, so
    // the caller must supply them when adding the view.
    return ViewDataBinding.<BackupMediaItemsGridBinding>inflateInternal(inflater, R.layout.backup_media_items_grid, null, false, component);
  }

  public static BackupMediaItemsGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BackupMediaItemsGridBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the framework which layout the view came from, and the result is cast to
    // this type.
    return (BackupMediaItemsGridBinding)bind(component, view, R.layout.backup_media_items_grid);
  }
}
