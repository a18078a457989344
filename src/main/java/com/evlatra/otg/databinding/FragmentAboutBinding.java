/*
 * Declares view handles and an AboutViewModel slot for the fragment_about layout, with factories
 * that inflate the layout or wrap an existing view and return the binding. Subclasses implement
 * setViewModel and copy model values into the views during their bind pass.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.viewmodels.AboutViewModel;

public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout aboutFrame;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final TextView aboutVersion;

  /**
   * The last model passed to setViewModel. It is null until one is set, and the bind pass reads
   * it.
   */
  @Bindable
  protected AboutViewModel mViewModel;

  /**
   * Sets up the base with the root and the observable-field count, then stores the three views
   * handed in.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout aboutFrame, LinearLayout aboutLayout, TextView aboutVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutFrame = aboutFrame;
    this.aboutLayout = aboutLayout;
    this.aboutVersion = aboutVersion;
  }

  /**
   * An implementation must record the model and request a rebind before the version text can
   * change.
   */
  public abstract void setViewModel(@Nullable AboutViewModel viewModel);

  @Nullable
  public AboutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object bindingComponent) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, leaving placement of the root view to the caller.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, bindingComponent);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds an already inflated fragment_about view rather than inflating a new one.
    return (FragmentAboutBinding)bind(bindingComponent, view, R.layout.fragment_about);
  }
}
