/*
 * Gives typed access to the views of the home_backup card and holds the HomeViewModel it displays.
 * Besides the titles and three LinearLayout rows, it exposes the last backup, item and destination
 * texts, an action text and a Switch. setViewModel is abstract so the concrete class can record
 * the change and schedule a rebind, while getViewModel returns the stored reference. The static
 * inflate and bind overloads create a binding for R.layout.home_backup, either by inflating it or
 * by wrapping an already inflated view. The overloads without a component use the library's
 * default one.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public abstract class HomeBackupBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardviewBackup;

  @NonNull
  public final TextView cardviewBackupAction;

  @NonNull
  public final TextView cardviewBackupDestination;

  @NonNull
  public final TextView cardviewBackupDestinationTitle;

  @NonNull
  public final TextView cardviewBackupItems;

  @NonNull
  public final TextView cardviewBackupItemsTitle;

  @NonNull
  public final TextView cardviewBackupLast;

  @NonNull
  public final TextView cardviewBackupLastTitle;

  @NonNull
  public final TextView cardviewBackupTitle;

  @NonNull
  public final Switch cardviewBackupUseLastSetting;

  @NonNull
  public final LinearLayout destLayout;

  @NonNull
  public final LinearLayout itemsLayout;

  @NonNull
  public final LinearLayout lastTimeLayout;

  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * Subclasses pass the views already found in the inflated tree; _localFieldCount is the number
   * of observable fields the subclass will watch.
   */
  protected HomeBackupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardviewBackup, TextView cardviewBackupAction, TextView cardviewBackupDestination,
      TextView cardviewBackupDestinationTitle, TextView cardviewBackupItems,
      TextView cardviewBackupItemsTitle, TextView cardviewBackupLast, TextView cardviewBackupLastTitle,
      TextView cardviewBackupTitle, Switch cardviewBackupUseLastSetting, LinearLayout destLayout,
      LinearLayout itemsLayout, LinearLayout lastTimeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardviewBackup = cardviewBackup;
    this.cardviewBackupAction = cardviewBackupAction;
    this.cardviewBackupDestination = cardviewBackupDestination;
    this.cardviewBackupDestinationTitle = cardviewBackupDestinationTitle;
    this.cardviewBackupItems = cardviewBackupItems;
    this.cardviewBackupItemsTitle = cardviewBackupItemsTitle;
    this.cardviewBackupLast = cardviewBackupLast;
    this.cardviewBackupLastTitle = cardviewBackupLastTitle;
    this.cardviewBackupTitle = cardviewBackupTitle;
    this.cardviewBackupUseLastSetting = cardviewBackupUseLastSetting;
    this.destLayout = destLayout;
    this.itemsLayout = itemsLayout;
    this.lastTimeLayout = lastTimeLayout;
  }

  /**
   * Implementations must store the model in mViewModel, since getViewModel and the binding pass
   * read it from there.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HomeBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; see the four-argument overload for how root and attachToRoot
    // behave.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates home_backup under root, attaching it only when attachToRoot is true, and returns
    // the binding for the top CardView.
    return ViewDataBinding.<HomeBackupBinding>inflateInternal(inflater, R.layout.home_backup, root, attachToRoot, component);
  }

  @NonNull
  public static HomeBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned tree is detached and the caller must add
    // binding.getRoot() to a container itself.
    return ViewDataBinding.<HomeBackupBinding>inflateInternal(inflater, R.layout.home_backup, null, false, component);
  }

  @NonNull
  public static HomeBackupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeBackupBinding bind(@NonNull View view, @Nullable Object component) {
    // view has to be the top view of an inflated home_backup layout; the result is cast to this
    // class.
    return (HomeBackupBinding)bind(component, view, R.layout.home_backup);
  }
}
