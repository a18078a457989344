/*
 * Gives typed access to the views of the home_disk_lock card and holds the HomeViewModel it
 * displays. The views are a model text and a status text with their titles, a card title, an
 * action text and a Switch. The concrete subclass supplies the views through the protected
 * constructor and implements setViewModel, while getViewModel returns the stored reference. Static
 * inflate overloads create the card from R.layout.home_disk_lock, with or without a parent, and
 * bind overloads wrap a view already inflated from that layout. The overloads without a component
 * use DataBindingUtil's default.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.home.HomeViewModel;

public abstract class HomeDiskLockBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardviewDiskLock;

  @NonNull
  public final TextView cardviewDiskLockAction;

  @NonNull
  public final TextView cardviewDiskLockModel;

  @NonNull
  public final TextView cardviewDiskLockModelTitle;

  @NonNull
  public final TextView cardviewDiskLockStatus;

  @NonNull
  public final TextView cardviewDiskLockStatusTitle;

  @NonNull
  public final TextView cardviewDiskLockTitle;

  @NonNull
  public final Switch diskLockSwitch;

  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * _localFieldCount sizes the parent's table of observed fields for the subclass; the views
   * arrive already found in the inflated tree and are stored once.
   */
  protected HomeDiskLockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardviewDiskLock, TextView cardviewDiskLockAction, TextView cardviewDiskLockModel,
      TextView cardviewDiskLockModelTitle, TextView cardviewDiskLockStatus,
      TextView cardviewDiskLockStatusTitle, TextView cardviewDiskLockTitle, Switch diskLockSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardviewDiskLock = cardviewDiskLock;
    this.cardviewDiskLockAction = cardviewDiskLockAction;
    this.cardviewDiskLockModel = cardviewDiskLockModel;
    this.cardviewDiskLockModelTitle = cardviewDiskLockModelTitle;
    this.cardviewDiskLockStatus = cardviewDiskLockStatus;
    this.cardviewDiskLockStatusTitle = cardviewDiskLockStatusTitle;
    this.cardviewDiskLockTitle = cardviewDiskLockTitle;
    this.diskLockSwitch = diskLockSwitch;
  }

  /**
   * Implementations keep the model in mViewModel so that getViewModel returns whatever was last
   * set.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HomeDiskLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component, which is null unless the app has installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeDiskLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the card is returned
    // unattached; with true, the card is added to root.
    return ViewDataBinding.<HomeDiskLockBinding>inflateInternal(inflater, R.layout.home_disk_lock, root, attachToRoot, component);
  }

  @NonNull
  public static HomeDiskLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeDiskLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the card's layout parameters are not resolved against one, and the
    // caller must add binding.getRoot() to a container.
    return ViewDataBinding.<HomeDiskLockBinding>inflateInternal(inflater, R.layout.home_disk_lock, null, false, component);
  }

  @NonNull
  public static HomeDiskLockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeDiskLockBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the top view of an inflated home_disk_lock layout.
    return (HomeDiskLockBinding)bind(component, view, R.layout.home_disk_lock);
  }
}
