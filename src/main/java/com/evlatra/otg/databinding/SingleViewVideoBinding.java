/*
 * Declares the binding type for the single_view_video layout: nineteen view references fixed at
 * construction, one bindable VideoViewModel, and static factories that inflate or bind that
 * layout. The factories hand the layout id R.layout.single_view_video to ViewDataBinding, which
 * builds the concrete subclass that fills these fields. The view model is stored only through the
 * abstract setViewModel and read back by getViewModel.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.singleview.video.VideoViewModel;

import org.videolan.libvlc.util.VLCVideoLayout;

public abstract class SingleViewVideoBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RelativeLayout controlLayout;

  @NonNull
  public final TextView fastScrollText;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout videoControlLayout;

  @NonNull
  public final TextView videoCurrentTime;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final VLCVideoLayout videoLayout;

  @NonNull
  public final ImageView videoNext;

  @NonNull
  public final ImageView videoNext15;

  @NonNull
  public final ImageView videoPlay;

  @NonNull
  public final ImageView videoPrevious;

  @NonNull
  public final ImageView videoPrevious15;

  @NonNull
  public final RelativeLayout videoProgressView;

  @NonNull
  public final SeekBar videoSeekbar;

  @NonNull
  public final RelativeLayout videoSeekbarLayout;

  @NonNull
  public final Toolbar videoToolbar;

  @NonNull
  public final TextView videoToolbarTitle;

  /**
   * Protected so the subclass's setViewModel can store it. It has no initializer, so getViewModel
   * returns null until a view model is set.
   */
  @Bindable
  protected VideoViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable slots the subclass will
   * register. Each view argument is stored once in its final field and never reassigned.
   */
  protected SingleViewVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout controlLayout, TextView fastScrollText, RelativeLayout imageLayout,
      ProgressBar loadingProgress, RelativeLayout videoControlLayout, TextView videoCurrentTime,
      TextView videoDuration, ImageView videoImage, VLCVideoLayout videoLayout,
      ImageView videoNext, ImageView videoNext15, ImageView videoPlay, ImageView videoPrevious,
      ImageView videoPrevious15, RelativeLayout videoProgressView, SeekBar videoSeekbar,
      RelativeLayout videoSeekbarLayout, Toolbar videoToolbar, TextView videoToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlLayout = controlLayout;
    this.fastScrollText = fastScrollText;
    this.imageLayout = imageLayout;
    this.loadingProgress = loadingProgress;
    this.videoControlLayout = videoControlLayout;
    this.videoCurrentTime = videoCurrentTime;
    this.videoDuration = videoDuration;
    this.videoImage = videoImage;
    this.videoLayout = videoLayout;
    this.videoNext = videoNext;
    this.videoNext15 = videoNext15;
    this.videoPlay = videoPlay;
    this.videoPrevious = videoPrevious;
    this.videoPrevious15 = videoPrevious15;
    this.videoProgressView = videoProgressView;
    this.videoSeekbar = videoSeekbar;
    this.videoSeekbarLayout = videoSeekbarLayout;
    this.videoToolbar = videoToolbar;
    this.videoToolbarTitle = videoToolbarTitle;
  }

  public abstract void setViewModel(@Nullable VideoViewModel viewModel);

  @Nullable
  public VideoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SingleViewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component. With attachToRoot
    // true, the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SingleViewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates single_view_video into root and returns the binding for that
    // layout, cast to this type.
    return ViewDataBinding.<SingleViewVideoBinding>inflateInternal(inflater, R.layout.single_view_video, root, attachToRoot, component);
  }

  @NonNull
  public static SingleViewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // For a detached layout: uses the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SingleViewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the layout is inflated without being added
    // to any view group.
    return ViewDataBinding.<SingleViewVideoBinding>inflateInternal(inflater, R.layout.single_view_video, null, false, component);
  }

  public static SingleViewVideoBinding bind(@NonNull View view) {
    // Binds a view that already holds an inflated single_view_video layout, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SingleViewVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds the view against this layout id and casts the result. A binding of another type would
    // make the cast throw ClassCastException.
    return (SingleViewVideoBinding)bind(component, view, R.layout.single_view_video);
  }
}
