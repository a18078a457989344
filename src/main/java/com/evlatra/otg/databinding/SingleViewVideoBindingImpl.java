/*
 * Binds a VideoViewModel to a video player screen by filling its views from twelve observable
 * properties of the model: time and duration text, title, seek text, seekbar progress, visibility
 * flags and the play/pause icon. A change to any watched observable sets one bit in mDirtyFlags
 * through onFieldChange and requests a rebind. executeBindings then copies and clears those bits
 * under the lock, re-reads only the matching properties and updates only the views that depend on
 * them. Clicks on five playback buttons go through OnClickListener wrappers that carry ids 1 to 5;
 * those wrappers call _internalCallbackOnClick, which forwards to the matching model method.
 * Nothing model-driven is shown until setViewModel (or setVariable with id 9) supplies a model;
 * before that, reads fall back to null, false or 0.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

/**
 * Implements the click-listener callback interface so that one method, _internalCallbackOnClick,
 * can serve every button wrapper and tell them apart by source id.
 */
public class SingleViewVideoBindingImpl extends SingleViewVideoBinding implements com.evlatra.otg.generated.callback.OnClickListener.Listener {

    /**
     * No included sub-layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that are looked up by id rather than
     * tagged. Slots 0 to 16 are filled by tag and slots 17 to 20 come from this table, which is
     * why the array size is 21.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a fixed slot (video_layout 17, image_layout 18, video_control_layout 19,
        // loading_progress 20), and the constructor below reads those exact indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_layout, 17);
        sViewsWithIds.put(R.id.image_layout, 18);
        sViewsWithIds.put(R.id.video_control_layout, 19);
        sViewsWithIds.put(R.id.loading_progress, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Inner layout whose visibility follows isFastForwardOrRewindOngoing; it is held here because
     * the base class has no field for it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView15;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Each callback field is built once in the constructor and attached to its button when flag 13
     * is dirty. The number in a field's name differs from the source id it carries; for example,
     * mCallback2 carries id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Walks the root view tree once and collects the 21 bound views into an array indexed by slot,
     * then hands that array to the private constructor.
     */
    public SingleViewVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Slot indices in the bindings array must line up with the parameter order of the base class
     * constructor. Swapping two casts would bind the wrong view or throw ClassCastException.
     */
    private SingleViewVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 passed here is the number of observable slots this binding can register, matching
        // localFieldId 0 to 11 handled in onFieldChange.
        super(bindingComponent, root, 12
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (org.videolan.libvlc.util.VLCVideoLayout) bindings[17]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.SeekBar) bindings[13]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are reset to null once mapBindings has placed each view in its slot, so the views
        // no longer carry the layout's marker tags.
        this.controlLayout.setTag(null);
        this.fastScrollText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView15 = (android.widget.RelativeLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.videoCurrentTime.setTag(null);
        this.videoDuration.setTag(null);
        this.videoImage.setTag(null);
        this.videoNext.setTag(null);
        this.videoNext15.setTag(null);
        this.videoPlay.setTag(null);
        this.videoPrevious.setTag(null);
        this.videoPrevious15.setTag(null);
        this.videoProgressView.setTag(null);
        this.videoSeekbar.setTag(null);
        this.videoSeekbarLayout.setTag(null);
        this.videoToolbar.setTag(null);
        this.videoToolbarTitle.setTag(null);
        // Links the root view to this binding so the binding can be found again from the inflated
        // root.
        setRootTag(root);
        // listeners
        mCallback6 = new com.evlatra.otg.generated.callback.OnClickListener(this, 5);
        // Each wrapper keeps a back reference to this binding and a source id. The ids are 5 for
        // mCallback6, 1 for mCallback2, 4 for mCallback5, 3 for mCallback4 and 2 for mCallback3,
        // and _internalCallbackOnClick switches on these numbers.
        mCallback2 = new com.evlatra.otg.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.evlatra.otg.generated.callback.OnClickListener(this, 4);
        mCallback4 = new com.evlatra.otg.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.evlatra.otg.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones start value of mDirtyFlags with flag 13 alone, which is enough to
        // refresh every view and attach the click listeners on the first pass.
        invalidateAll();
    }

    /**
     * Marks everything for refresh. Every property mask in executeBindings includes bit 0x2000
     * (for example 0x3001), so this one bit causes all twelve properties to be re-read.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x2000 already covers every pending bit, so
                // dropping the others loses no update.
                mDirtyFlags = 0x2000L;
        }
        // Schedules executeBindings rather than running it now, so several changes made in a row
        // collapse into one pass.
        requestRebind();
    }

    /**
     * Reports true while any bit is set, including flag 13 right after construction and before the
     * first executeBindings pass clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Variable id 9 is the only one this binding accepts; any other id leaves the state alone and
     * returns false. Passing an object that is not a VideoViewModel for id 9 fails with
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((com.evlatra.otg.singleview.video.VideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.evlatra.otg.singleview.video.VideoViewModel ViewModel) {
        // The model reference is stored before the flag is set, so a pass triggered by
        // requestRebind already sees the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1000 is part of every property mask, so a new model (or null) makes
            // executeBindings re-read all twelve observables and move each registration to the new
            // model's objects.
            mDirtyFlags |= 0x1000L;
        }
        // Notifies listeners of this binding itself, under the same id 9 used in setVariable, that
        // the viewModel variable changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to updateRegistration for
        // that observable. Slot N always maps to dirty bit 1 << N; for example, slot 10
        // (progressValue) sets 0x400. Unknown slots return false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelDurationText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelFastForwardOrRewindText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelSystemLayoutVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelIsPlaying((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelIsFastForwardOrRewindOngoing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelIsFirstVideo((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelIsLastVideo((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelCurrentTimeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelProgressValue((androidx.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeViewModelPreviewVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is what ObservableBoolean, ObservableField and ObservableInt report when their
     * value is set. Any other field id is ignored and returns false, so the binding does not
     * schedule a rebind for it. This pattern repeats for every handler below.
     */
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bits are only ORed in under the lock, so a change that arrives while
                    // executeBindings runs survives for the next pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDurationText(androidx.databinding.ObservableField<java.lang.String> ViewModelDurationText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFastForwardOrRewindText(androidx.databinding.ObservableField<java.lang.String> ViewModelFastForwardOrRewindText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSystemLayoutVisible(androidx.databinding.ObservableBoolean ViewModelSystemLayoutVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPlaying(androidx.databinding.ObservableBoolean ViewModelIsPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFastForwardOrRewindOngoing(androidx.databinding.ObservableBoolean ViewModelIsFastForwardOrRewindOngoing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFirstVideo(androidx.databinding.ObservableBoolean ViewModelIsFirstVideo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLastVideo(androidx.databinding.ObservableBoolean ViewModelIsLastVideo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentTimeText(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentTimeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 10: a set on the ObservableInt adds 0x400, which only the 0x3400 block
     * of executeBindings reacts to.
     */
    private boolean onChangeViewModelProgressValue(androidx.databinding.ObservableInt ViewModelProgressValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPreviewVisible(androidx.databinding.ObservableBoolean ViewModelPreviewVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: it first reads the model values needed by the dirty bits, then pushes
     * them into the views. Both phases test the same mask for each property, so a view is never
     * written with a default from a read that was skipped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a copy and zeroing the field together under the lock means changes arriving after
        // this point start a fresh set of bits and another rebind instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null text, false, 0) are what views receive when there is no model or
        // when the model returns a null observable.
        java.lang.String viewModelDurationText = null;
        boolean viewModelSystemLayoutVisible = false;
        boolean viewModelIsFastForwardOrRewindOngoing = false;
        java.lang.String viewModelFastForwardOrRewindText = null;
        java.lang.String viewModelTitle = null;
        boolean viewModelIsLoading1 = false;
        boolean viewModelIsPlaying = false;
        int viewModelIsPlayingVideoPlayAndroidDrawableIcPlayVideoPlayAndroidDrawableIcPause = 0;
        android.graphics.drawable.Drawable viewModelIsPlayingVideoPlayAndroidDrawableIcPlayViewModelIsPlayingGetDrawableVideoPlayContextAndroidDrawableIcPauseJavaLangObjectVideoPlayAndroidDrawableIcPlay = null;
        boolean viewModelIsFirstVideo = false;
        boolean viewModelIsLastVideo = false;
        java.lang.String viewModelCurrentTimeText = null;
        int viewModelProgressValue = 0;
        boolean viewModelPreviewVisible = false;
        com.evlatra.otg.singleview.video.VideoViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        androidx.databinding.ObservableBoolean viewModelIsLastVideo1 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDurationText1 = null;
        androidx.databinding.ObservableBoolean viewModelSystemLayoutVisible1 = null;
        androidx.databinding.ObservableBoolean viewModelIsFirstVideo1 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle1 = null;
        androidx.databinding.ObservableBoolean viewModelIsFastForwardOrRewindOngoing1 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFastForwardOrRewindText1 = null;
        androidx.databinding.ObservableInt viewModelProgressValue1 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentTimeText1 = null;
        androidx.databinding.ObservableBoolean viewModelPreviewVisible1 = null;
        androidx.databinding.ObservableBoolean viewModelIsPlaying1 = null;

        // 0x3fff covers bits 0 to 13, every flag this binding sets outside this method, so a pass
        // with no bits set does no reads.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Each mask combines the property's own bit with 0x1000 (new model) and 0x2000
            // (invalidate all). For example, 0x3001 runs for an isLoading change, setViewModel or
            // invalidateAll, but not for a title change (0x10).
            if ((dirtyFlags & 0x3001L) != 0) {
                    // read viewModel.isLoading
                    viewModelIsLoading = null;
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                }
                // Moves listener slot 0 to whatever observable the model now returns, so a later
                // set on it reaches onFieldChange with localFieldId 0. A null model passes null
                // here.
                updateRegistration(0, viewModelIsLoading);


                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.get()
                    viewModelIsLoading1 = viewModelIsLoading.get();
                }
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                    // read viewModel.durationText
                    viewModelDurationText1 = null;
                if (viewModel != null) {
                    viewModelDurationText1 = viewModel.getDurationText();
                }
                // Slot numbers given to updateRegistration here and below must match the cases in
                // onFieldChange and the bit each handler sets.
                updateRegistration(1, viewModelDurationText1);


                if (viewModelDurationText1 != null) {
                    // read viewModel.durationText.get()
                    viewModelDurationText = viewModelDurationText1.get();
                }
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                    // read viewModel.fastForwardOrRewindText
                    viewModelFastForwardOrRewindText1 = null;
                if (viewModel != null) {
                    viewModelFastForwardOrRewindText1 = viewModel.getFastForwardOrRewindText();
                }
                updateRegistration(2, viewModelFastForwardOrRewindText1);


                if (viewModelFastForwardOrRewindText1 != null) {
                    // read viewModel.fastForwardOrRewindText.get()
                    viewModelFastForwardOrRewindText = viewModelFastForwardOrRewindText1.get();
                }
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                    // read viewModel.systemLayoutVisible
                    viewModelSystemLayoutVisible1 = null;
                if (viewModel != null) {
                    viewModelSystemLayoutVisible1 = viewModel.getSystemLayoutVisible();
                }
                updateRegistration(3, viewModelSystemLayoutVisible1);


                if (viewModelSystemLayoutVisible1 != null) {
                    // read viewModel.systemLayoutVisible.get()
                    viewModelSystemLayoutVisible = viewModelSystemLayoutVisible1.get();
                }
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                    // read viewModel.title
                    viewModelTitle1 = null;
                if (viewModel != null) {
                    viewModelTitle1 = viewModel.getTitle();
                }
                updateRegistration(4, viewModelTitle1);


                if (viewModelTitle1 != null) {
                    // read viewModel.title.get()
                    viewModelTitle = viewModelTitle1.get();
                }
            }
            // Besides reading isPlaying, this block picks the icon for videoPlay: ic_pause while
            // playing and ic_play otherwise. It loads the drawable through AppCompatResources with
            // videoPlay's context, so a null model shows ic_play.
            if ((dirtyFlags & 0x3020L) != 0) {
                    // read viewModel.isPlaying
                    viewModelIsPlaying1 = null;
                if (viewModel != null) {
                    viewModelIsPlaying1 = viewModel.isPlaying();
                }
                updateRegistration(5, viewModelIsPlaying1);


                if (viewModelIsPlaying1 != null) {
                    // read viewModel.isPlaying.get()
                    viewModelIsPlaying = viewModelIsPlaying1.get();
                }
                if((dirtyFlags & 0x3020L) != 0) {
                    if(viewModelIsPlaying) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read viewModelIsPlaying ? @drawable/ic_pause : @drawable/ic_play
                    viewModelIsPlayingVideoPlayAndroidDrawableIcPlayVideoPlayAndroidDrawableIcPause = ((viewModelIsPlaying) ? (R.drawable.ic_pause) : (R.drawable.ic_play));
                    // read androidx.appcompat.content.res.AppCompatResources.getDrawable(videoPlay.getContext(), viewModelIsPlaying ? @drawable/ic_pause : @drawable/ic_play)
                    viewModelIsPlayingVideoPlayAndroidDrawableIcPlayViewModelIsPlayingGetDrawableVideoPlayContextAndroidDrawableIcPauseJavaLangObjectVideoPlayAndroidDrawableIcPlay = androidx.appcompat.content.res.AppCompatResources.getDrawable(videoPlay.getContext(), viewModelIsPlayingVideoPlayAndroidDrawableIcPlayVideoPlayAndroidDrawableIcPause);
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                    // read viewModel.isFastForwardOrRewindOngoing
                    viewModelIsFastForwardOrRewindOngoing1 = null;
                if (viewModel != null) {
                    viewModelIsFastForwardOrRewindOngoing1 = viewModel.isFastForwardOrRewindOngoing();
                }
                updateRegistration(6, viewModelIsFastForwardOrRewindOngoing1);


                if (viewModelIsFastForwardOrRewindOngoing1 != null) {
                    // read viewModel.isFastForwardOrRewindOngoing.get()
                    viewModelIsFastForwardOrRewindOngoing = viewModelIsFastForwardOrRewindOngoing1.get();
                }
            }
            // The value is inverted after reading, so videoPrevious is visible only when the
            // current video is not the first. With no model the read stays false and the button
            // ends up visible.
            if ((dirtyFlags & 0x3080L) != 0) {
                    // read viewModel.isFirstVideo
                    viewModelIsFirstVideo1 = null;
                if (viewModel != null) {
                    viewModelIsFirstVideo1 = viewModel.isFirstVideo();
                }
                updateRegistration(7, viewModelIsFirstVideo1);


                if (viewModelIsFirstVideo1 != null) {
                    // read viewModel.isFirstVideo.get()
                    viewModelIsFirstVideo = viewModelIsFirstVideo1.get();
                }


                    // read !viewModel.isFirstVideo
                    viewModelIsFirstVideo = !viewModelIsFirstVideo;
            }
            // Inverted the same way, so videoNext is hidden when isLastVideo is true and shown
            // otherwise.
            if ((dirtyFlags & 0x3100L) != 0) {
                    // read viewModel.isLastVideo
                    viewModelIsLastVideo1 = null;
                if (viewModel != null) {
                    viewModelIsLastVideo1 = viewModel.isLastVideo();
                }
                updateRegistration(8, viewModelIsLastVideo1);


                if (viewModelIsLastVideo1 != null) {
                    // read viewModel.isLastVideo.get()
                    viewModelIsLastVideo = viewModelIsLastVideo1.get();
                }


                    // read !viewModel.isLastVideo
                    viewModelIsLastVideo = !viewModelIsLastVideo;
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                    // read viewModel.currentTimeText
                    viewModelCurrentTimeText1 = null;
                if (viewModel != null) {
                    viewModelCurrentTimeText1 = viewModel.getCurrentTimeText();
                }
                updateRegistration(9, viewModelCurrentTimeText1);


                if (viewModelCurrentTimeText1 != null) {
                    // read viewModel.currentTimeText.get()
                    viewModelCurrentTimeText = viewModelCurrentTimeText1.get();
                }
            }
            // Progress defaults to 0 when the model or its ObservableInt is null, which moves the
            // seekbar to its start.
            if ((dirtyFlags & 0x3400L) != 0) {
                    // read viewModel.progressValue
                    viewModelProgressValue1 = null;
                if (viewModel != null) {
                    viewModelProgressValue1 = viewModel.getProgressValue();
                }
                updateRegistration(10, viewModelProgressValue1);


                if (viewModelProgressValue1 != null) {
                    // read viewModel.progressValue.get()
                    viewModelProgressValue = viewModelProgressValue1.get();
                }
            }
            // previewVisible controls only videoImage.
            if ((dirtyFlags & 0x3800L) != 0) {
                    // read viewModel.previewVisible
                    viewModelPreviewVisible1 = null;
                if (viewModel != null) {
                    viewModelPreviewVisible1 = viewModel.getPreviewVisible();
                }
                updateRegistration(11, viewModelPreviewVisible1);


                if (viewModelPreviewVisible1 != null) {
                    // read viewModel.previewVisible.get()
                    viewModelPreviewVisible = viewModelPreviewVisible1.get();
                }
            }
        }
        // From here on, views are written only under the same masks used for reading, so each view
        // changes only when its source bit, 0x1000 or 0x2000 is dirty.
        if ((dirtyFlags & 0x3020L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.videoPlay, viewModelIsPlayingVideoPlayAndroidDrawableIcPlayViewModelIsPlayingGetDrawableVideoPlayContextAndroidDrawableIcPauseJavaLangObjectVideoPlayAndroidDrawableIcPlay);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fastScrollText, viewModelFastForwardOrRewindText);
        }
        // One flag drives three views: the control bar, the seekbar row and the toolbar are shown
        // or hidden together.
        if ((dirtyFlags & 0x3008L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.controlLayout, viewModelSystemLayoutVisible);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.videoSeekbarLayout, viewModelSystemLayoutVisible);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.videoToolbar, viewModelSystemLayoutVisible);
        }
        // Shows the inner layout holding fastScrollText only while a fast-forward or rewind is in
        // progress; the text itself comes from the 0x3004 block.
        if ((dirtyFlags & 0x3040L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.mboundView15, viewModelIsFastForwardOrRewindOngoing);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoCurrentTime, viewModelCurrentTimeText);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoDuration, viewModelDurationText);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.videoImage, viewModelPreviewVisible);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.videoNext, viewModelIsLastVideo);
        }
        // Listeners are attached only on an invalidate-all pass, not on setViewModel. Because each
        // callback reads mViewModel at click time, a later model swap needs no re-attachment.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.videoNext.setOnClickListener(mCallback6);
            // videoNext15 gets id 1 (onNext15Click), videoPlay id 3 (onPlayClick), videoPrevious
            // id 4 (onPrevClick) and videoPrevious15 id 2 (onPrev15Click), while videoNext got id
            // 5 (onNextClick) above.
            this.videoNext15.setOnClickListener(mCallback2);
            this.videoPlay.setOnClickListener(mCallback4);
            this.videoPrevious.setOnClickListener(mCallback5);
            this.videoPrevious15.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.videoPrevious, viewModelIsFirstVideo);
        }
        // The loading indicator follows isLoading directly, with no inversion.
        if ((dirtyFlags & 0x3001L) != 0) {

            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.videoProgressView, viewModelIsLoading1);
        }
        // Goes through SeekBarBindingAdapter with the value read from progressValue, which is 0
        // when there is no model.
        if ((dirtyFlags & 0x3400L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.videoSeekbar, viewModelProgressValue);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoToolbarTitle, viewModelTitle);
        }
    }
    /**
     * Entry point for every click wrapper. The model is read once into a local so that the null
     * check and the call use the same object. A click with no model set does nothing, and a source
     * id outside 1 to 5 falls through the switch with no effect.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.evlatra.otg.singleview.video.VideoViewModel viewModel = mViewModel;



        switch(sourceId) {
            // Id 1 comes from mCallback2, attached to videoNext15.
            case 1: {
                // viewModel.onNext15Click()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onNext15Click();
                }
                break;
            }
            // Id 2 comes from mCallback3, attached to videoPrevious15.
            case 2: {
                // viewModel.onPrev15Click()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onPrev15Click();
                }
                break;
            }
            // Id 3 comes from mCallback4, attached to videoPlay. The icon swap after a click
            // happens only when the model updates isPlaying and that change triggers a rebind.
            case 3: {
                // viewModel.onPlayClick()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onPlayClick();
                }
                break;
            }
            // Id 4 comes from mCallback5, attached to videoPrevious, which is hidden while
            // isFirstVideo is true.
            case 4: {
                // viewModel.onPrevClick()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onPrevClick();
                }
                break;
            }
            // Id 5 comes from mCallback6, attached to videoNext, which is hidden while isLastVideo
            // is true.
            case 5: {
                // viewModel.onNextClick()
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onNextClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.durationText
        flag 2 (0x4L): viewModel.fastForwardOrRewindText
        flag 3 (0x8L): viewModel.systemLayoutVisible
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): viewModel.isPlaying
        flag 6 (0x40L): viewModel.isFastForwardOrRewindOngoing
        flag 7 (0x80L): viewModel.isFirstVideo
        flag 8 (0x100L): viewModel.isLastVideo
        flag 9 (0x200L): viewModel.currentTimeText
        flag 10 (0x400L): viewModel.progressValue
        flag 11 (0x800L): viewModel.previewVisible
        flag 12 (0x1000L): viewModel
        flag 13 (0x2000L): null
        flag 14 (0x4000L): viewModel.isPlaying ? @drawable/ic_pause : @drawable/ic_play
        flag 15 (0x8000L): viewModel.isPlaying ? @drawable/ic_pause : @drawable/ic_play
    flag mapping end*/
}
