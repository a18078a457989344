/*
 * Declares the typed view handles and the view-model slot for the single-image viewer layout, on
 * top of the androidx data binding base class. The static inflate and bind factories all lead to
 * ViewDataBinding.inflateInternal or bind with R.layout.single_view_image, and the library picks
 * the concrete subclass that fills these fields. The subclass stores the view model through
 * setViewModel, and getViewModel reads that same field back.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.singleview.image.ImageViewModel;
import com.evlatra.otg.singleview.image.ViewPagerZoomFixed;

public abstract class SingleViewImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionCopy;

  @NonNull
  public final ImageView actionDelete;

  @NonNull
  public final ImageView actionShare;

  @NonNull
  public final RelativeLayout footerAction;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ViewPagerZoomFixed photoViewPager;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final LinearLayout viewerFooterBar;

  @NonNull
  public final RelativeLayout viewerProgressView;

  /**
   * Holds the model that setViewModel stores. Until that setter is called it is null, and so is
   * getViewModel.
   */
  @Bindable
  protected ImageViewModel mViewModel;

  /**
   * Each view handle is assigned exactly once here and is final afterward. _localFieldCount goes
   * to the base class as the number of observable slots the subclass may register listeners in.
   */
  protected SingleViewImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionCopy, ImageView actionDelete, ImageView actionShare,
      RelativeLayout footerAction, LinearLayout footerLayout, ProgressBar loadingProgress,
      ViewPagerZoomFixed photoViewPager, Toolbar toolbar, TextView toolbarTitle,
      LinearLayout viewerFooterBar, RelativeLayout viewerProgressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionCopy = actionCopy;
    this.actionDelete = actionDelete;
    this.actionShare = actionShare;
    this.footerAction = footerAction;
    this.footerLayout = footerLayout;
    this.loadingProgress = loadingProgress;
    this.photoViewPager = photoViewPager;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewerFooterBar = viewerFooterBar;
    this.viewerProgressView = viewerProgressView;
  }

  /**
   * Implementations store the model in mViewModel and schedule a rebind, so the views update on
   * the next binding pass rather than at once.
   */
  public abstract void setViewModel(@Nullable ImageViewModel viewModel);

  @Nullable
  public ImageViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component, so callers don't need to pass one.
   */
  @NonNull
  public static SingleViewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SingleViewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the image layout into root, attaching it only when attachToRoot is
    // true, and returns the binding created for it.
    return ViewDataBinding.<SingleViewImageBinding>inflateInternal(inflater, R.layout.single_view_image, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, which means layout params from a parent are not applied, and the root
   * is left unattached.
   */
  @NonNull
  public static SingleViewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SingleViewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SingleViewImageBinding>inflateInternal(inflater, R.layout.single_view_image, null, false, component);
  }

  /**
   * For a view that was already inflated from single_view_image, as in bind(view), this wraps it
   * instead of inflating again.
   */
  @NonNull
  public static SingleViewImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SingleViewImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to this binding type. A view from another layout
    // would not produce a SingleViewImageBinding.
    return (SingleViewImageBinding)bind(component, view, R.layout.single_view_image);
  }
}
