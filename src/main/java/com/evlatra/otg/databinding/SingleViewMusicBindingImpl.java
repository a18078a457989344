/*
 * Keeps the views of the single-item music screen in step with a MusicManager and a
 * MusicViewModel, and sends five button clicks back to the manager. Setting either variable, or a
 * change in any of the thirteen observables read from them, ORs a bit into mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits under the object lock. It then
 * re-reads only the observables whose bits are set, re-registers listeners on them and pushes the
 * values into the matching views. Bit 0x8000 means a full refresh and is the only bit that
 * attaches the click callbacks; those callbacks return through _internalCallbackOnClick with their
 * source id.
 */
package com.evlatra.otg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

/**
 * Implements the click Listener interface so that each of the five OnClickListener objects made in
 * the constructor can call _internalCallbackOnClick with the source id it was built with.
 */
public class SingleViewMusicBindingImpl extends SingleViewMusicBinding implements com.evlatra.otg.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that carry an id but no binding expression to slots 16 to 22 of the bindings
        // array. Slots 0 to 15 hold the root and the fifteen views whose tags the constructor
        // clears; mapBindings therefore gets 23 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.All_music_control, 16);
        sViewsWithIds.put(R.id.music_control_layout, 17);
        sViewsWithIds.put(R.id.music_info_layout, 18);
        sViewsWithIds.put(R.id.music_seekbar_layout, 19);
        sViewsWithIds.put(R.id.music_time_layout, 20);
        sViewsWithIds.put(R.id.music_button_layout, 21);
        sViewsWithIds.put(R.id.image_layout, 22);
    }
    /**
     * The layout root, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private com.evlatra.otg.generated.callback.OnClickListener mCallback5;
    /**
     * Each callback carries a fixed source id from 1 to 5 and is created once in the constructor.
     * executeBindings attaches them to their buttons only on a full refresh (bit 0x8000).
     */
    private com.evlatra.otg.generated.callback.OnClickListener mCallback3;
    private com.evlatra.otg.generated.callback.OnClickListener mCallback2;
    private com.evlatra.otg.generated.callback.OnClickListener mCallback4;
    private com.evlatra.otg.generated.callback.OnClickListener mCallback1;
    // combine all dirty flags
    private long mDirtyFlags = -1L;

    public SingleViewMusicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the size of the bindings array, indices 0 to 22, covering the root, the fifteen
        // bound views and the seven id-only views in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private SingleViewMusicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observable slots, matching localFieldId 0 to 12 in onFieldChange and
        // the slot ids passed to updateRegistration in executeBindings.
        super(bindingComponent, root, 13
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[20]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags the views carried in the inflated layout now that mapBindings has
        // located them, so the views' tags are free for other use.
        this.mboundView0.setTag(null);
        this.musicAlbum.setTag(null);
        this.musicArtist.setTag(null);
        this.musicCurrentTime.setTag(null);
        this.musicDuration.setTag(null);
        this.musicImage.setTag(null);
        this.musicNext.setTag(null);
        this.musicOther.setTag(null);
        this.musicPlay.setTag(null);
        this.musicPrevious.setTag(null);
        this.musicProgressView.setTag(null);
        this.musicRepeat.setTag(null);
        this.musicSeekbar.setTag(null);
        this.musicShuffle.setTag(null);
        this.musicToolbar.setTag(null);
        this.musicToolbarTitle.setTag(null);
        // Attaches this binding to the root view, so a binding lookup made from that view finds
        // this object.
        setRootTag(root);
        // listeners
        mCallback5 = new com.evlatra.otg.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.evlatra.otg.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.evlatra.otg.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.evlatra.otg.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.evlatra.otg.generated.callback.OnClickListener(this, 1);
        // Runs last, once the callbacks exist, so the first binding pass can attach non-null
        // listeners and fill every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8000 appears in every mask in executeBindings:
                // 0xbfdf, 0xc020, each 0xa0xx mask and 0xb000. Any smaller bits it replaces would
                // be covered anyway. For example, 0x8000 & 0xa001 is non-zero, so the current-time
                // text is re-read and set.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while any bit is pending, including bits set by observable changes
            // after the last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 routes to the manager and id 9 to the view model. A value of the wrong type throws
        // ClassCastException from the cast.
        if (3 == variableId) {
            setMusicManager((com.evlatra.otg.singleview.music.MusicManager) variable);
        }
        else if (9 == variableId) {
            setViewModel((com.evlatra.otg.singleview.music.MusicViewModel) variable);
        }
        else {
            // Any other id returns false, so the caller learns this layout has no such variable
            // and nothing is marked dirty.
            variableSet = false;
        }
            return variableSet;
    }

    public void setMusicManager(@Nullable com.evlatra.otg.singleview.music.MusicManager MusicManager) {
        this.mMusicManager = MusicManager;
        synchronized(this) {
            // 0x2000 is in 0xbfdf and in every per-observable manager mask (0xa0xx and 0xb000). A
            // new manager, or null, therefore re-reads and re-registers all twelve manager
            // observables and refreshes every view they drive. It is absent from 0xc020, so
            // toolbar visibility is not recomputed.
            mDirtyFlags |= 0x2000L;
        }
        // Uses the same id as setVariable, so listeners on this binding's own bindable property
        // hear of the new manager before the rebind runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.evlatra.otg.singleview.music.MusicViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4000 appears only in 0xc020, so a new view model re-reads systemLayoutVisible and
            // updates the toolbar alone.
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n matches the id given to updateRegistration for that observable, and its handler
        // sets bit 1 << n. For example, slot 5 (systemLayoutVisible) sets 0x20 and slot 12
        // (isPlaying) sets 0x1000. An unknown slot returns false, and no rebind is asked for.
        switch (localFieldId) {
            case 0 :
                return onChangeMusicManagerCurrentTimeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMusicManagerProgressValue((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeMusicManagerShuffleDrawable((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeMusicManagerArtistText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeMusicManagerAlbumBitmap((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
            case 5 :
                return onChangeViewModelSystemLayoutVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeMusicManagerRepeatDrawable((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeMusicManagerBottomControllerVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeMusicManagerAlbumText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeMusicManagerDurationText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeMusicManagerIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeMusicManagerTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeMusicManagerIsPlaying((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMusicManagerCurrentTimeText(androidx.databinding.ObservableField<java.lang.String> MusicManagerCurrentTimeText, int fieldId) {
        // Only a change reported with fieldId 0 marks the bit and returns true. Any other fieldId
        // leaves the flags alone, and the change is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerProgressValue(androidx.databinding.ObservableInt MusicManagerProgressValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerShuffleDrawable(androidx.databinding.ObservableInt MusicManagerShuffleDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerArtistText(androidx.databinding.ObservableField<java.lang.String> MusicManagerArtistText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerAlbumBitmap(androidx.databinding.ObservableField<android.graphics.Bitmap> MusicManagerAlbumBitmap, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSystemLayoutVisible(androidx.databinding.ObservableBoolean ViewModelSystemLayoutVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerRepeatDrawable(androidx.databinding.ObservableInt MusicManagerRepeatDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerBottomControllerVisible(androidx.databinding.ObservableBoolean MusicManagerBottomControllerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerAlbumText(androidx.databinding.ObservableField<java.lang.String> MusicManagerAlbumText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerDurationText(androidx.databinding.ObservableField<java.lang.String> MusicManagerDurationText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerIsLoading(androidx.databinding.ObservableBoolean MusicManagerIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerTitleText(androidx.databinding.ObservableField<java.lang.String> MusicManagerTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicManagerIsPlaying(androidx.databinding.ObservableBoolean MusicManagerIsPlaying, int fieldId) {
        // 0x1000 feeds the 0xb000 mask, which picks the play or pause icon as well as reading the
        // flag.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step. A change that arrives while the views
        // are being updated then sets a fresh bit for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String musicManagerCurrentTimeTextGet = null;
        androidx.databinding.ObservableInt musicManagerProgressValue = null;
        androidx.databinding.ObservableInt musicManagerShuffleDrawable = null;
        int musicManagerShuffleDrawableGet = 0;
        androidx.databinding.ObservableField<java.lang.String> musicManagerArtistText = null;
        boolean viewModelSystemLayoutVisibleGet = false;
        androidx.databinding.ObservableField<android.graphics.Bitmap> musicManagerAlbumBitmap = null;
        java.lang.String musicManagerDurationTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> musicManagerTitleText = null;
        java.lang.String musicManagerAlbumTextGet = null;
        boolean musicManagerIsPlayingGet = false;
        java.lang.String musicManagerArtistTextGet = null;
        android.graphics.drawable.Drawable musicPlayAndroidxDatabindingViewDataBindingSafeUnboxMusicManagerIsPlayingGetMusicPlayAndroidDrawableIcPauseLargeMusicPlayAndroidDrawableIcPlayLarge = null;
        // The view model and the manager are each read once into locals, so a setter running on
        // another thread cannot swap them partway through the pass.
        com.evlatra.otg.singleview.music.MusicViewModel viewModel = mViewModel;
        java.lang.String musicManagerTitleTextGet = null;
        androidx.databinding.ObservableInt musicManagerRepeatDrawable = null;
        androidx.databinding.ObservableField<java.lang.String> musicManagerCurrentTimeText = null;
        androidx.databinding.ObservableBoolean musicManagerBottomControllerVisible = null;
        androidx.databinding.ObservableField<java.lang.String> musicManagerDurationText = null;
        boolean musicManagerIsLoadingGet = false;
        androidx.databinding.ObservableBoolean musicManagerIsLoading = null;
        android.graphics.Bitmap musicManagerAlbumBitmapGet = null;
        int musicManagerProgressValueGet = 0;
        int musicManagerRepeatDrawableGet = 0;
        androidx.databinding.ObservableField<java.lang.String> musicManagerAlbumText = null;
        androidx.databinding.ObservableBoolean viewModelSystemLayoutVisible = null;
        boolean musicManagerBottomControllerVisibleGet = false;
        androidx.databinding.ObservableBoolean musicManagerIsPlaying = null;
        com.evlatra.otg.singleview.music.MusicManager musicManager = mMusicManager;

        // 0xbfdf covers every bit except 0x20 and 0x4000, the two view-model bits. A change that
        // touches only the view model therefore skips all manager reads.
        if ((dirtyFlags & 0xbfdfL) != 0) {


                // Example: if only artistText fired, dirtyFlags is 0x8. That value passes 0xbfdf,
                // fails every inner test but 0xa008, fails 0xc020, and so only musicArtist is set
                // later.
                if ((dirtyFlags & 0xa001L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.currentTimeText
                            musicManagerCurrentTimeText = musicManager.getCurrentTimeText();
                        }
                        // Called even when the observable is null because the manager is null.
                        // This drops the listener on whatever observable held slot 0 before, so an
                        // old manager's field can no longer mark this binding dirty.
                        updateRegistration(0, musicManagerCurrentTimeText);


                        // With no manager or no field, the text stays null, and so the view text
                        // is set to null. The other reads below fall back to 0 or false the same
                        // way.
                        if (musicManagerCurrentTimeText != null) {
                            // read MusicManager.currentTimeText.get()
                            musicManagerCurrentTimeTextGet = musicManagerCurrentTimeText.get();
                        }
                }
                if ((dirtyFlags & 0xa002L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.progressValue
                            musicManagerProgressValue = musicManager.getProgressValue();
                        }
                        updateRegistration(1, musicManagerProgressValue);


                        if (musicManagerProgressValue != null) {
                            // read MusicManager.progressValue.get()
                            musicManagerProgressValueGet = musicManagerProgressValue.get();
                        }
                }
                if ((dirtyFlags & 0xa004L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.shuffleDrawable
                            musicManagerShuffleDrawable = musicManager.getShuffleDrawable();
                        }
                        updateRegistration(2, musicManagerShuffleDrawable);


                        if (musicManagerShuffleDrawable != null) {
                            // read MusicManager.shuffleDrawable.get()
                            musicManagerShuffleDrawableGet = musicManagerShuffleDrawable.get();
                        }
                }
                if ((dirtyFlags & 0xa008L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.artistText
                            musicManagerArtistText = musicManager.getArtistText();
                        }
                        updateRegistration(3, musicManagerArtistText);


                        if (musicManagerArtistText != null) {
                            // read MusicManager.artistText.get()
                            musicManagerArtistTextGet = musicManagerArtistText.get();
                        }
                }
                if ((dirtyFlags & 0xa010L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.albumBitmap
                            musicManagerAlbumBitmap = musicManager.getAlbumBitmap();
                        }
                        updateRegistration(4, musicManagerAlbumBitmap);


                        if (musicManagerAlbumBitmap != null) {
                            // read MusicManager.albumBitmap.get()
                            musicManagerAlbumBitmapGet = musicManagerAlbumBitmap.get();
                        }
                }
                if ((dirtyFlags & 0xa040L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.repeatDrawable
                            musicManagerRepeatDrawable = musicManager.getRepeatDrawable();
                        }
                        updateRegistration(6, musicManagerRepeatDrawable);


                        if (musicManagerRepeatDrawable != null) {
                            // read MusicManager.repeatDrawable.get()
                            musicManagerRepeatDrawableGet = musicManagerRepeatDrawable.get();
                        }
                }
                if ((dirtyFlags & 0xa080L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.bottomControllerVisible
                            musicManagerBottomControllerVisible = musicManager.getBottomControllerVisible();
                        }
                        updateRegistration(7, musicManagerBottomControllerVisible);


                        if (musicManagerBottomControllerVisible != null) {
                            // read MusicManager.bottomControllerVisible.get()
                            musicManagerBottomControllerVisibleGet = musicManagerBottomControllerVisible.get();
                        }
                }
                if ((dirtyFlags & 0xa100L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.albumText
                            musicManagerAlbumText = musicManager.getAlbumText();
                        }
                        updateRegistration(8, musicManagerAlbumText);


                        if (musicManagerAlbumText != null) {
                            // read MusicManager.albumText.get()
                            musicManagerAlbumTextGet = musicManagerAlbumText.get();
                        }
                }
                if ((dirtyFlags & 0xa200L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.durationText
                            musicManagerDurationText = musicManager.getDurationText();
                        }
                        updateRegistration(9, musicManagerDurationText);


                        if (musicManagerDurationText != null) {
                            // read MusicManager.durationText.get()
                            musicManagerDurationTextGet = musicManagerDurationText.get();
                        }
                }
                if ((dirtyFlags & 0xa400L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.isLoading
                            musicManagerIsLoading = musicManager.isLoading();
                        }
                        updateRegistration(10, musicManagerIsLoading);


                        if (musicManagerIsLoading != null) {
                            // read MusicManager.isLoading.get()
                            musicManagerIsLoadingGet = musicManagerIsLoading.get();
                        }
                }
                if ((dirtyFlags & 0xa800L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.titleText
                            musicManagerTitleText = musicManager.getTitleText();
                        }
                        updateRegistration(11, musicManagerTitleText);


                        if (musicManagerTitleText != null) {
                            // read MusicManager.titleText.get()
                            musicManagerTitleTextGet = musicManagerTitleText.get();
                        }
                }
                // 0xb000 is the full-refresh, manager and isPlaying bits. Besides reading the
                // flag, this block loads the play button image through AppCompatResources with the
                // button's own context. The image is ic_pause_large when isPlaying is true, and
                // ic_play_large when it is false or no manager is set.
                if ((dirtyFlags & 0xb000L) != 0) {
                        if (musicManager != null) {
                            // read MusicManager.isPlaying
                            musicManagerIsPlaying = musicManager.isPlaying();
                        }
                        updateRegistration(12, musicManagerIsPlaying);


                        if (musicManagerIsPlaying != null) {
                            // read MusicManager.isPlaying.get()
                            musicManagerIsPlayingGet = musicManagerIsPlaying.get();
                        }
                    if((dirtyFlags & 0xb000L) != 0) {
                        if(musicManagerIsPlayingGet) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }


                    // read MusicManager.isPlaying.get() ? @drawable/ic_pause_large : @drawable/ic_play_large
                    musicPlayAndroidxDatabindingViewDataBindingSafeUnboxMusicManagerIsPlayingGetMusicPlayAndroidDrawableIcPauseLargeMusicPlayAndroidDrawableIcPlayLarge = ((musicManagerIsPlayingGet) ? (AppCompatResources.getDrawable(musicPlay.getContext(), R.drawable.ic_pause_large)) : (AppCompatResources.getDrawable(musicPlay.getContext(), R.drawable.ic_play_large)));
                }
        }

        // 0xc020 is the full-refresh, view-model and systemLayoutVisible bits. It does not include
        // 0x2000, so changing the manager leaves toolbar visibility as it was.
        if ((dirtyFlags & 0xc020L) != 0) {


                if ((dirtyFlags & 0xc020L) != 0) {
                        if (viewModel != null) {
                            // read ViewModel.systemLayoutVisible
                            viewModelSystemLayoutVisible = viewModel.getSystemLayoutVisible();
                        }
                        updateRegistration(5, viewModelSystemLayoutVisible);


                        // With no view model, the flag stays false, and the toolbar is set to not
                        // visible.
                        if (viewModelSystemLayoutVisible != null) {
                            // read ViewModel.systemLayoutVisible.get()
                            viewModelSystemLayoutVisibleGet = viewModelSystemLayoutVisible.get();
                        }
                }
        }
        // Each view write below is guarded by the same mask as the read that fills its local. A
        // view is therefore written only in a pass that actually recomputed its value, never with
        // a local's untouched default.
        if ((dirtyFlags & 0xa100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.musicAlbum, musicManagerAlbumTextGet);
        }
        if ((dirtyFlags & 0xa008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.musicArtist, musicManagerArtistTextGet);
        }
        if ((dirtyFlags & 0xa001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.musicCurrentTime, musicManagerCurrentTimeTextGet);
        }
        if ((dirtyFlags & 0xa200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.musicDuration, musicManagerDurationTextGet);
        }
        if ((dirtyFlags & 0xa010L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setImageBitmap(this.musicImage, musicManagerAlbumBitmapGet);
        }
        // Listeners are attached only on a full refresh, since they never change: callback 1 goes
        // to play, 2 to previous, 3 to next, 4 to repeat and 5 to shuffle.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.musicNext.setOnClickListener(mCallback3);
            this.musicPlay.setOnClickListener(mCallback1);
            this.musicPrevious.setOnClickListener(mCallback2);
            this.musicRepeat.setOnClickListener(mCallback4);
            this.musicShuffle.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0xa080L) != 0) {

            // The manager's bottomControllerVisible flag drives musicOther's visibility. isLoading
            // drives musicProgressView, and the view model drives the toolbar.
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.musicOther, musicManagerBottomControllerVisibleGet);
        }
        if ((dirtyFlags & 0xb000L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.musicPlay, musicPlayAndroidxDatabindingViewDataBindingSafeUnboxMusicManagerIsPlayingGetMusicPlayAndroidDrawableIcPauseLargeMusicPlayAndroidDrawableIcPlayLarge);
        }
        if ((dirtyFlags & 0xa400L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.musicProgressView, musicManagerIsLoadingGet);
        }
        if ((dirtyFlags & 0xa040L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setImageResource(this.musicRepeat, musicManagerRepeatDrawableGet);
        }
        if ((dirtyFlags & 0xa002L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.musicSeekbar, musicManagerProgressValueGet);
        }
        if ((dirtyFlags & 0xa004L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setImageResource(this.musicShuffle, musicManagerShuffleDrawableGet);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.musicToolbar, viewModelSystemLayoutVisibleGet);
        }
        if ((dirtyFlags & 0xa800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.musicToolbarTitle, musicManagerTitleTextGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the OnClickListener at construction, so 1 is play, 2
        // previous, 3 next, 4 repeat and 5 shuffle.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // MusicManager != null
                boolean musicManagerJavaLangObjectNull = false;
                // MusicManager
                com.evlatra.otg.singleview.music.MusicManager musicManager = mMusicManager;



                // The manager is read once into a local before the null test, so a concurrent
                // setMusicManager(null) cannot clear it between the test and the call. With no
                // manager, the click does nothing.
                musicManagerJavaLangObjectNull = (musicManager) != (null);
                if (musicManagerJavaLangObjectNull) {


                    musicManager.onPlayClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // MusicManager != null
                boolean musicManagerJavaLangObjectNull = false;
                // MusicManager
                com.evlatra.otg.singleview.music.MusicManager musicManager = mMusicManager;



                // Same pattern as the play case: with a manager set, the click goes to
                // onPrevClick, otherwise it is dropped.
                musicManagerJavaLangObjectNull = (musicManager) != (null);
                if (musicManagerJavaLangObjectNull) {


                    musicManager.onPrevClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // MusicManager != null
                boolean musicManagerJavaLangObjectNull = false;
                // MusicManager
                com.evlatra.otg.singleview.music.MusicManager musicManager = mMusicManager;



                // With a manager set, the click goes to onNextClick, otherwise it is dropped.
                musicManagerJavaLangObjectNull = (musicManager) != (null);
                if (musicManagerJavaLangObjectNull) {


                    musicManager.onNextClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // MusicManager != null
                boolean musicManagerJavaLangObjectNull = false;
                // MusicManager
                com.evlatra.otg.singleview.music.MusicManager musicManager = mMusicManager;



                // With a manager set, the click goes to onRepeatModeClick, otherwise it is
                // dropped.
                musicManagerJavaLangObjectNull = (musicManager) != (null);
                if (musicManagerJavaLangObjectNull) {


                    musicManager.onRepeatModeClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // MusicManager != null
                boolean musicManagerJavaLangObjectNull = false;
                // MusicManager
                com.evlatra.otg.singleview.music.MusicManager musicManager = mMusicManager;



                // With a manager set, the click goes to onShuffleClick, otherwise it is dropped.
                musicManagerJavaLangObjectNull = (musicManager) != (null);
                if (musicManagerJavaLangObjectNull) {


                    musicManager.onShuffleClick();
                }
                break;
            }
        }
    }
}
