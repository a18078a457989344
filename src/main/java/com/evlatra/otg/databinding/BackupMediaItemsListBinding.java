/*
 * Provides the typed handles to nine views of a backup media list row, a bindable FileInfo, and
 * static factories that inflate backup_media_items_list or bind an existing view. setRecyclerModel
 * is abstract, so how the model reaches the views is decided by a concrete subclass. Callers
 * obtain an instance through inflate or bind and then set the model.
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

public abstract class BackupMediaItemsListBinding extends ViewDataBinding {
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
   * Holds the last model passed to setRecyclerModel; it stays null until one is set.
   */
  @Bindable
  protected FileInfo mRecyclerModel;

  /**
   * The nine views are passed in already found in the row's layout, and _localFieldCount tells the
   * base class how many observables the subclass may register.
   */
  protected BackupMediaItemsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemIcon, FrameLayout itemIconLayout, ImageView itemInfo, RelativeLayout itemManage,
      ImageView itemMark, TextView itemSubtitle, TextView itemTitle,
      LinearLayout itemTitleLayout, FrameLayout listitemManageInfoLayout) {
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

  public abstract void setRecyclerModel(@Nullable FileInfo recyclerModel);

  @Nullable
  public FileInfo getRecyclerModel() {
    return mRecyclerModel;
  }

  @NonNull
  public static BackupMediaItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupMediaItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params and the row is not added to
    // it.
    return ViewDataBinding.<BackupMediaItemsListBinding>inflateInternal(inflater, R.layout.backup_media_items_list, root, attachToRoot, component);
  }

  @NonNull
  public static BackupMediaItemsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BackupMediaItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes get no layout params from a parent, so the
    // caller must set them when adding the row.
    return ViewDataBinding.<BackupMediaItemsListBinding>inflateInternal(inflater, R.layout.backup_media_items_list, null, false, component);
  }

  public static BackupMediaItemsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BackupMediaItemsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the framework which layout the view came from, and the result is cast to
    // this type.
    return (BackupMediaItemsListBinding)bind(component, view, R.layout.backup_media_items_list);
  }
}
