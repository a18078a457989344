/*
 * Declares typed view handles and a FileInfo model slot for the dialog_playlist_items layout, plus
 * factories that inflate that layout or wrap an existing view and return the binding. Subclasses
 * supply setRecyclerModel and the bind pass. This base only stores the views handed to its
 * constructor and exposes the current model.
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

public abstract class DialogPlaylistItemsBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemDuration;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final FrameLayout itemIconLayout;

  @NonNull
  public final RelativeLayout itemManage;

  @NonNull
  public final TextView itemSubtitle;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout itemTitleLayout;

  @NonNull
  public final FrameLayout listitemManageDurationLayout;

  /**
   * Holds the last model given to setRecyclerModel. It is null until one is set, and the subclass
   * reads it during its bind pass.
   */
  @Bindable
  protected FileInfo mRecyclerModel;

  /**
   * The views arrive already resolved from the inflated hierarchy. _localFieldCount tells the base
   * how many observable fields to track.
   */
  protected DialogPlaylistItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemDuration, ImageView itemIcon, FrameLayout itemIconLayout,
      RelativeLayout itemManage, TextView itemSubtitle, TextView itemTitle,
      LinearLayout itemTitleLayout, FrameLayout listitemManageDurationLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDuration = itemDuration;
    this.itemIcon = itemIcon;
    this.itemIconLayout = itemIconLayout;
    this.itemManage = itemManage;
    this.itemSubtitle = itemSubtitle;
    this.itemTitle = itemTitle;
    this.itemTitleLayout = itemTitleLayout;
    this.listitemManageDurationLayout = listitemManageDurationLayout;
  }

  /**
   * Implementations must store the model, mark it dirty and request a rebind. The views change
   * only when the bind pass runs.
   */
  public abstract void setRecyclerModel(@Nullable FileInfo recyclerModel);

  @Nullable
  public FileInfo getRecyclerModel() {
    return mRecyclerModel;
  }

  @NonNull
  public static DialogPlaylistItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil. root and attachToRoot act as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPlaylistItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object bindingComponent) {
    return ViewDataBinding.<DialogPlaylistItemsBinding>inflateInternal(inflater, R.layout.dialog_playlist_items, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogPlaylistItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPlaylistItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent and no attachment, the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<DialogPlaylistItemsBinding>inflateInternal(inflater, R.layout.dialog_playlist_items, null, false, bindingComponent);
  }

  public static DialogPlaylistItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPlaylistItemsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (DialogPlaylistItemsBinding)bind(bindingComponent, view, R.layout.dialog_playlist_items);
  }
}
