/*
 * Creates and holds the data binding for the activity_file_info layout together with the
 * InfoViewModel shown in it. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or the static bind call with R.layout.activity_file_info. The
 * concrete subclass built there hands the located views to the protected constructor, which stores
 * them in the public final fields. The model lives in mViewModel and is written only through the
 * abstract setViewModel, which the subclass implements to mark the binding dirty and schedule a
 * rebind.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evlatra.otg.R;
import com.evlatra.otg.information.InfoViewModel;

/**
 * Abstract so callers work with the view fields and model accessors, while a subclass supplies
 * setViewModel and the code that pushes model values into the views.
 */
@SuppressWarnings("unused")
public abstract class ActivityFileInfoBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView infomationRecyclerView;

  @NonNull
  public final RelativeLayout informationPage;

  @NonNull
  public final ProgressBar mainProgressBar;

  @NonNull
  public final RelativeLayout mainProgressView;

  @NonNull
  public final TextView midTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarDropdownLayout;

  @Bindable
  protected InfoViewModel mViewModel;

  /**
   * Stores views the subclass has already located; _localFieldCount tells the base class how many
   * observable slots the subclass will register for change tracking.
   */
  protected ActivityFileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, RecyclerView infomationRecyclerView, RelativeLayout informationPage,
      ProgressBar mainProgressBar, RelativeLayout mainProgressView, TextView midTitle,
      Toolbar toolbar, RelativeLayout toolbarDropdownLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.infomationRecyclerView = infomationRecyclerView;
    this.informationPage = informationPage;
    this.mainProgressBar = mainProgressBar;
    this.mainProgressView = mainProgressView;
    this.midTitle = midTitle;
    this.toolbar = toolbar;
    this.toolbarDropdownLayout = toolbarDropdownLayout;
  }

  public abstract void setViewModel(@Nullable InfoViewModel viewModel);

  /**
   * Returns only the stored field, so it reads null both before any model is set and after null is
   * set explicitly.
   */
  @Nullable
  public InfoViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Passes the global default binding component, which may be null when the app never set one.
   */
  @NonNull
  public static ActivityFileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null root with attachToRoot false leaves the inflated view unattached, so the caller must
   * add binding.getRoot() to a parent itself.
   */
  @NonNull
  @Deprecated
  public static ActivityFileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFileInfoBinding>inflateInternal(inflater, R.layout.activity_file_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so layout parameters that a parent would supply are not applied to
   * the root view.
   */
  @NonNull
  @Deprecated
  public static ActivityFileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFileInfoBinding>inflateInternal(inflater, R.layout.activity_file_info, null, false, component);
  }

  /**
   * Wraps a view already inflated elsewhere; the cast in the overload below assumes that view came
   * from activity_file_info.
   */
  public static ActivityFileInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFileInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFileInfoBinding)bind(component, view, R.layout.activity_file_info);
  }
}
