/*
 * Creates and holds the data binding for the activity_main layout together with a
 * MainActivityViewModel. Its static inflate and bind overloads pass R.layout.activity_main to
 * ViewDataBinding.inflateInternal or the static bind. The concrete subclass created there gives
 * the protected constructor nine views, which are kept in public final fields. The model is stored
 * in mViewModel by a subclass through the abstract setViewModel and read back through
 * getViewModel.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.evlatra.otg.R;
import com.evlatra.otg.viewmodels.MainActivityViewModel;

/**
 * Abstract so that a subclass carries the binding logic, while callers reach the drawer,
 * navigation view, spinner and title through these fields.
 */
@SuppressWarnings("unused")
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView dropdownArrow;

  @NonNull
  public final AppCompatSpinner mainDropdown;

  @NonNull
  public final TextView midTitle;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final RelativeLayout progressView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarDropdownLayout;

  @Bindable
  protected MainActivityViewModel mViewModel;

  /**
   * Stores the views as given; the order of the parameters must match the order in which a
   * subclass passes its located views, or fields receive the wrong views.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, DrawerLayout drawerLayout, ImageView dropdownArrow,
      AppCompatSpinner mainDropdown, TextView midTitle, NavigationView navigationView,
      RelativeLayout progressView, Toolbar toolbar, RelativeLayout toolbarDropdownLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.drawerLayout = drawerLayout;
    this.dropdownArrow = dropdownArrow;
    this.mainDropdown = mainDropdown;
    this.midTitle = midTitle;
    this.navigationView = navigationView;
    this.progressView = progressView;
    this.toolbar = toolbar;
    this.toolbarDropdownLayout = toolbarDropdownLayout;
  }

  /**
   * Only declared here; storing the model and scheduling the rebind is left to the subclass.
   */
  public abstract void setViewModel(@Nullable MainActivityViewModel viewModel);

  /**
   * Returns the stored field, null before any model is set.
   */
  @Nullable
  public MainActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Passes the global default binding component, which may be null.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false the view comes back unattached, and the caller must add
   * binding.getRoot() to a parent.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so parent layout parameters are not applied to the root view.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * For a view already inflated from activity_main; the cast in the overload below assumes that
   * layout.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
