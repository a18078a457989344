/*
 * Creates and holds the data binding for the activity_file_locate layout together with its
 * ActionLocateViewModel. Each inflate and bind overload hands R.layout.activity_file_locate to
 * ViewDataBinding.inflateInternal or the static bind. The concrete subclass created there passes
 * ten located views to the protected constructor, which keeps them in public final fields for
 * callers to use directly. The model is kept in mViewModel. Only the subclass's setViewModel
 * writes it, and getViewModel reads it back.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.evlatra.otg.R;
import com.evlatra.otg.viewmodels.ActionLocateViewModel;

/**
 * Abstract so that the binding logic for the confirm button, dropdown and progress views lives in
 * a subclass, while callers see only these fields and the model accessors.
 */
@SuppressWarnings("unused")
public abstract class ActivityFileLocateBinding extends ViewDataBinding {
  @NonNull
  public final Button actionConfirm;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final ImageView dropdownArrow;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout locateProgressView;

  @NonNull
  public final AppCompatSpinner mainDropdown;

  @NonNull
  public final ImageView toggle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarDropdownLayout;

  @Bindable
  protected ActionLocateViewModel mViewModel;

  /**
   * Keeps each view exactly as passed; the order of the parameters must match the order of the
   * casts in the subclass constructor, or views land in the wrong fields.
   */
  protected ActivityFileLocateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionConfirm, AppBarLayout appbar, RelativeLayout buttonLayout,
      ImageView dropdownArrow, FrameLayout fragmentContainer, RelativeLayout locateProgressView,
      AppCompatSpinner mainDropdown, ImageView toggle, Toolbar toolbar,
      LinearLayout toolbarDropdownLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionConfirm = actionConfirm;
    this.appbar = appbar;
    this.buttonLayout = buttonLayout;
    this.dropdownArrow = dropdownArrow;
    this.fragmentContainer = fragmentContainer;
    this.locateProgressView = locateProgressView;
    this.mainDropdown = mainDropdown;
    this.toggle = toggle;
    this.toolbar = toolbar;
    this.toolbarDropdownLayout = toolbarDropdownLayout;
  }

  /**
   * Implementations are expected to store the model and mark the binding dirty; this class itself
   * only declares the method.
   */
  public abstract void setViewModel(@Nullable ActionLocateViewModel viewModel);

  /**
   * Returns the stored field unchanged, so null means no model has been set or null was set.
   */
  @Nullable
  public ActionLocateViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the global default binding component, which may be null.
   */
  @NonNull
  public static ActivityFileLocateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false the inflated view is returned unattached, and the caller places
   * binding.getRoot() in the view hierarchy.
   */
  @NonNull
  @Deprecated
  public static ActivityFileLocateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFileLocateBinding>inflateInternal(inflater, R.layout.activity_file_locate, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFileLocateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so parent layout parameters are not applied to the root.
   */
  @NonNull
  @Deprecated
  public static ActivityFileLocateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFileLocateBinding>inflateInternal(inflater, R.layout.activity_file_locate, null, false, component);
  }

  /**
   * For a view already inflated from activity_file_locate; the cast below assumes that layout.
   */
  public static ActivityFileLocateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFileLocateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFileLocateBinding)bind(component, view, R.layout.activity_file_locate);
  }
}
