/*
 * Declares the view handles for the single-track music player layout, R.layout.single_view_music,
 * together with two bindable variables: a MusicViewModel and a MusicManager. Each variable has a
 * protected field read by a public getter and an abstract setter that a concrete subclass
 * implements. The inflate and bind factories mirror the image binding: the default-component
 * overloads forward to the deprecated ones, which call ViewDataBinding.inflateInternal or bind
 * with this layout id and cast the result to this type.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evlatra.otg.singleview.music.MusicManager;
import com.evlatra.otg.singleview.music.MusicViewModel;

public abstract class SingleViewMusicBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout AllMusicControl;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final TextView musicAlbum;

  @NonNull
  public final TextView musicArtist;

  @NonNull
  public final RelativeLayout musicButtonLayout;

  @NonNull
  public final RelativeLayout musicControlLayout;

  @NonNull
  public final TextView musicCurrentTime;

  @NonNull
  public final TextView musicDuration;

  @NonNull
  public final ImageView musicImage;

  @NonNull
  public final LinearLayout musicInfoLayout;

  @NonNull
  public final ImageView musicNext;

  @NonNull
  public final RelativeLayout musicOther;

  @NonNull
  public final ImageView musicPlay;

  @NonNull
  public final ImageView musicPrevious;

  @NonNull
  public final RelativeLayout musicProgressView;

  @NonNull
  public final ImageView musicRepeat;

  @NonNull
  public final SeekBar musicSeekbar;

  @NonNull
  public final RelativeLayout musicSeekbarLayout;

  @NonNull
  public final ImageView musicShuffle;

  @NonNull
  public final RelativeLayout musicTimeLayout;

  @NonNull
  public final Toolbar musicToolbar;

  @NonNull
  public final TextView musicToolbarTitle;

  /**
   * Set through setViewModel and returned by getViewModel. It stays null until set.
   */
  @Bindable
  protected MusicViewModel mViewModel;

  /**
   * A second variable, independent of mViewModel. Either one may be set without the other, and
   * each reads back as null until its own setter runs.
   */
  @Bindable
  protected MusicManager mMusicManager;

  /**
   * All handles are assigned once and stay final. _localFieldCount goes to the base class as the
   * number of observable slots that subclasses can register listeners in.
   */
  protected SingleViewMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout AllMusicControl, RelativeLayout imageLayout, TextView musicAlbum,
      TextView musicArtist, RelativeLayout musicButtonLayout, RelativeLayout musicControlLayout,
      TextView musicCurrentTime, TextView musicDuration, ImageView musicImage,
      LinearLayout musicInfoLayout, ImageView musicNext, RelativeLayout musicOther,
      ImageView musicPlay, ImageView musicPrevious, RelativeLayout musicProgressView,
      ImageView musicRepeat, SeekBar musicSeekbar, RelativeLayout musicSeekbarLayout,
      ImageView musicShuffle, RelativeLayout musicTimeLayout, Toolbar musicToolbar,
      TextView musicToolbarTitle) {
    // The base class must be constructed before the handles are assigned, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.AllMusicControl = AllMusicControl;
    this.imageLayout = imageLayout;
    this.musicAlbum = musicAlbum;
    this.musicArtist = musicArtist;
    this.musicButtonLayout = musicButtonLayout;
    this.musicControlLayout = musicControlLayout;
    this.musicCurrentTime = musicCurrentTime;
    this.musicDuration = musicDuration;
    this.musicImage = musicImage;
    this.musicInfoLayout = musicInfoLayout;
    this.musicNext = musicNext;
    this.musicOther = musicOther;
    this.musicPlay = musicPlay;
    this.musicPrevious = musicPrevious;
    this.musicProgressView = musicProgressView;
    this.musicRepeat = musicRepeat;
    this.musicSeekbar = musicSeekbar;
    this.musicSeekbarLayout = musicSeekbarLayout;
    this.musicShuffle = musicShuffle;
    this.musicTimeLayout = musicTimeLayout;
    this.musicToolbar = musicToolbar;
    this.musicToolbarTitle = musicToolbarTitle;
  }

  /**
   * Implementations are expected to store the model in mViewModel, which getViewModel then
   * returns.
   */
  public abstract void setViewModel(@Nullable MusicViewModel viewModel);

  @Nullable
  public MusicViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations are expected to store the manager in mMusicManager, which getMusicManager then
   * returns.
   */
  public abstract void setMusicManager(@Nullable MusicManager musicManager);

  @Nullable
  public MusicManager getMusicManager() {
    return mMusicManager;
  }

  @NonNull
  public static SingleViewMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SingleViewMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the music layout under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<SingleViewMusicBinding>inflateInternal(inflater, R.layout.single_view_music, root, attachToRoot, component);
  }

  @NonNull
  public static SingleViewMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the call ends in inflateInternal with a null root and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SingleViewMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SingleViewMusicBinding>inflateInternal(inflater, R.layout.single_view_music, null, false, component);
  }

  @NonNull
  public static SingleViewMusicBinding bind(@NonNull View view) {
    // For an already inflated single_view_music view, this wraps it instead of inflating a second
    // copy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SingleViewMusicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout maps to this binding type.
    return (SingleViewMusicBinding)bind(component, view, R.layout.single_view_music);
  }
}
