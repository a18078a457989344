/*
 * Holds typed references to the views of the fragment_backup layout and to the two variables the
 * layout binds against, a Constant and a BackupViewModel. The static inflate and bind methods pass
 * that layout id to ViewDataBinding, which builds or walks the view tree and returns a binding for
 * it. The protected constructor receives each view and stores it in a final field, so every view
 * reference stays fixed for the life of the binding. The two variables stay null until their
 * abstract setters, whose bodies a subclass provides, are called. Callers then reach views through
 * the public fields and read the variables back through the getters.
 */
package com.evlatra.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;
import com.evlatra.otg.backup.BackupViewModel;
import com.evlatra.otg.utilities.Constant;

/**
 * Abstract: the constructor is protected and both setters have no body, so instances come only
 * from a subclass, obtained through the static factories below.
 */
public abstract class FragmentBackupBinding extends ViewDataBinding {
    /**
     * Each public view field is final and marked non-null, and is set once from the matching
     * constructor argument. The rows below repeat one shape for Doc, Image, Music and Video under
     * both the Local and the Sd prefix: an icon, an Arrow view, a Cb view, a row layout, and Sub
     * and Title text views.
     */
    @NonNull
    public final LinearLayout autoBackupLayout;
    @NonNull
    public final RelativeLayout backupDestination;
    @NonNull
    public final LinearLayout backupDocTitleLayout;
    @NonNull
    public final LinearLayout backupImageTitleLayout;
    @NonNull
    public final ImageView backupLocalDoc;
    @NonNull
    public final ImageView backupLocalDocArrow;
    @NonNull
    public final ImageView backupLocalDocCb;
    @NonNull
    public final RelativeLayout backupLocalDocLayout;
    @NonNull
    public final TextView backupLocalDocSub;
    @NonNull
    public final TextView backupLocalDocTitle;
    @NonNull
    public final ImageView backupLocalImage;
    @NonNull
    public final ImageView backupLocalImageArrow;
    @NonNull
    public final ImageView backupLocalImageCb;
    @NonNull
    public final RelativeLayout backupLocalImageLayout;
    @NonNull
    public final TextView backupLocalImageSub;
    @NonNull
    public final TextView backupLocalImageTitle;
    /**
     * The two CardView fields are typed as CardView rather than a plain view, so callers can use
     * card-specific methods without casting.
     */
    @NonNull
    public final CardView backupLocalMediaType;
    @NonNull
    public final ImageView backupLocalMusic;
    @NonNull
    public final ImageView backupLocalMusicArrow;
    @NonNull
    public final ImageView backupLocalMusicCb;
    @NonNull
    public final RelativeLayout backupLocalMusicLayout;
    @NonNull
    public final TextView backupLocalMusicSub;
    @NonNull
    public final TextView backupLocalMusicTitle;
    @NonNull
    public final ImageView backupLocalVideo;
    @NonNull
    public final ImageView backupLocalVideoArrow;
    @NonNull
    public final ImageView backupLocalVideoCb;
    @NonNull
    public final RelativeLayout backupLocalVideoLayout;
    @NonNull
    public final TextView backupLocalVideoSub;
    @NonNull
    public final TextView backupLocalVideoTitle;
    @NonNull
    public final LinearLayout backupMusicTitleLayout;
    @NonNull
    public final ImageView backupSdDoc;
    @NonNull
    public final ImageView backupSdDocArrow;
    @NonNull
    public final ImageView backupSdDocCb;
    @NonNull
    public final RelativeLayout backupSdDocLayout;
    @NonNull
    public final TextView backupSdDocSub;
    @NonNull
    public final TextView backupSdDocTitle;
    @NonNull
    public final LinearLayout backupSdDocTitleLayout;
    @NonNull
    public final ImageView backupSdImage;
    @NonNull
    public final ImageView backupSdImageArrow;
    @NonNull
    public final ImageView backupSdImageCb;
    @NonNull
    public final RelativeLayout backupSdImageLayout;
    @NonNull
    public final TextView backupSdImageSub;
    @NonNull
    public final TextView backupSdImageTitle;
    @NonNull
    public final LinearLayout backupSdImageTitleLayout;
    @NonNull
    public final CardView backupSdMediaType;
    @NonNull
    public final ImageView backupSdMusic;
    @NonNull
    public final ImageView backupSdMusicArrow;
    @NonNull
    public final ImageView backupSdMusicCb;
    @NonNull
    public final RelativeLayout backupSdMusicLayout;
    @NonNull
    public final TextView backupSdMusicSub;
    @NonNull
    public final TextView backupSdMusicTitle;
    @NonNull
    public final LinearLayout backupSdMusicTitleLayout;
    @NonNull
    public final ImageView backupSdVideo;
    @NonNull
    public final ImageView backupSdVideoArrow;
    @NonNull
    public final ImageView backupSdVideoCb;
    @NonNull
    public final RelativeLayout backupSdVideoLayout;
    @NonNull
    public final TextView backupSdVideoSub;
    @NonNull
    public final TextView backupSdVideoTitle;
    @NonNull
    public final LinearLayout backupSdVideoTitleLayout;
    @NonNull
    public final LinearLayout backupVideoTitleLayout;
    @NonNull
    public final RelativeLayout bottomLayout;
    /**
     * This is the only Button among the fields, and nothing in this class attaches a listener to
     * it.
     */
    @NonNull
    public final Button btnBackup;
    @NonNull
    public final TextView choosefiletype;
    @Bindable
    protected Constant mConstant;
    @Bindable
    protected BackupViewModel mViewModel;
    @NonNull
    public final RelativeLayout destLayout;
    @NonNull
    public final TextView destination;
    @NonNull
    public final ImageView deviceImg;
    @NonNull
    public final LinearLayout loadingContainer;
    @NonNull
    public final RelativeLayout mainRelativelayout;
    @NonNull
    public final ImageView selectDest;
    @NonNull
    public final TextView selectdestination;
    @NonNull
    public final TextView textView;

    /**
     * The arguments must arrive in exactly this order, because the subclass passes the views by
     * position. Swapping two views of the same type would still compile but would bind the wrong
     * widget. _localFieldCount is forwarded to ViewDataBinding to size its table of observed
     * objects.
     */
    protected FragmentBackupBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    LinearLayout autoBackupLayout, RelativeLayout backupDestination, LinearLayout backupDocTitleLayout,
                                    LinearLayout backupImageTitleLayout, ImageView backupLocalDoc, ImageView backupLocalDocArrow,
                                    ImageView backupLocalDocCb, RelativeLayout backupLocalDocLayout, TextView backupLocalDocSub,
                                    TextView backupLocalDocTitle, ImageView backupLocalImage, ImageView backupLocalImageArrow,
                                    ImageView backupLocalImageCb, RelativeLayout backupLocalImageLayout,
                                    TextView backupLocalImageSub, TextView backupLocalImageTitle, CardView backupLocalMediaType,
                                    ImageView backupLocalMusic, ImageView backupLocalMusicArrow, ImageView backupLocalMusicCb,
                                    RelativeLayout backupLocalMusicLayout, TextView backupLocalMusicSub,
                                    TextView backupLocalMusicTitle, ImageView backupLocalVideo, ImageView backupLocalVideoArrow,
                                    ImageView backupLocalVideoCb, RelativeLayout backupLocalVideoLayout,
                                    TextView backupLocalVideoSub, TextView backupLocalVideoTitle,
                                    LinearLayout backupMusicTitleLayout, ImageView backupSdDoc, ImageView backupSdDocArrow,
                                    ImageView backupSdDocCb, RelativeLayout backupSdDocLayout, TextView backupSdDocSub,
                                    TextView backupSdDocTitle, LinearLayout backupSdDocTitleLayout, ImageView backupSdImage,
                                    ImageView backupSdImageArrow, ImageView backupSdImageCb, RelativeLayout backupSdImageLayout,
                                    TextView backupSdImageSub, TextView backupSdImageTitle,
                                    LinearLayout backupSdImageTitleLayout, CardView backupSdMediaType, ImageView backupSdMusic,
                                    ImageView backupSdMusicArrow, ImageView backupSdMusicCb, RelativeLayout backupSdMusicLayout,
                                    TextView backupSdMusicSub, TextView backupSdMusicTitle,
                                    LinearLayout backupSdMusicTitleLayout, ImageView backupSdVideo, ImageView backupSdVideoArrow,
                                    ImageView backupSdVideoCb, RelativeLayout backupSdVideoLayout, TextView backupSdVideoSub,
                                    TextView backupSdVideoTitle, LinearLayout backupSdVideoTitleLayout,
                                    LinearLayout backupVideoTitleLayout, RelativeLayout bottomLayout, Button btnBackup,
                                    TextView choosefiletype, RelativeLayout destLayout, TextView destination,
                                    ImageView deviceImg, LinearLayout loadingContainer, RelativeLayout mainRelativelayout,
                                    ImageView selectDest, TextView selectdestination, TextView textView) {
        // In Java the superclass call has to come first. After it, every final field must be
        // assigned exactly once before the constructor returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.autoBackupLayout = autoBackupLayout;
        this.backupDestination = backupDestination;
        this.backupDocTitleLayout = backupDocTitleLayout;
        this.backupImageTitleLayout = backupImageTitleLayout;
        this.backupLocalDoc = backupLocalDoc;
        this.backupLocalDocArrow = backupLocalDocArrow;
        this.backupLocalDocCb = backupLocalDocCb;
        this.backupLocalDocLayout = backupLocalDocLayout;
        this.backupLocalDocSub = backupLocalDocSub;
        this.backupLocalDocTitle = backupLocalDocTitle;
        this.backupLocalImage = backupLocalImage;
        this.backupLocalImageArrow = backupLocalImageArrow;
        this.backupLocalImageCb = backupLocalImageCb;
        this.backupLocalImageLayout = backupLocalImageLayout;
        this.backupLocalImageSub = backupLocalImageSub;
        this.backupLocalImageTitle = backupLocalImageTitle;
        this.backupLocalMediaType = backupLocalMediaType;
        this.backupLocalMusic = backupLocalMusic;
        this.backupLocalMusicArrow = backupLocalMusicArrow;
        this.backupLocalMusicCb = backupLocalMusicCb;
        this.backupLocalMusicLayout = backupLocalMusicLayout;
        this.backupLocalMusicSub = backupLocalMusicSub;
        this.backupLocalMusicTitle = backupLocalMusicTitle;
        this.backupLocalVideo = backupLocalVideo;
        this.backupLocalVideoArrow = backupLocalVideoArrow;
        this.backupLocalVideoCb = backupLocalVideoCb;
        this.backupLocalVideoLayout = backupLocalVideoLayout;
        this.backupLocalVideoSub = backupLocalVideoSub;
        this.backupLocalVideoTitle = backupLocalVideoTitle;
        this.backupMusicTitleLayout = backupMusicTitleLayout;
        this.backupSdDoc = backupSdDoc;
        this.backupSdDocArrow = backupSdDocArrow;
        this.backupSdDocCb = backupSdDocCb;
        this.backupSdDocLayout = backupSdDocLayout;
        this.backupSdDocSub = backupSdDocSub;
        this.backupSdDocTitle = backupSdDocTitle;
        this.backupSdDocTitleLayout = backupSdDocTitleLayout;
        this.backupSdImage = backupSdImage;
        this.backupSdImageArrow = backupSdImageArrow;
        this.backupSdImageCb = backupSdImageCb;
        this.backupSdImageLayout = backupSdImageLayout;
        this.backupSdImageSub = backupSdImageSub;
        this.backupSdImageTitle = backupSdImageTitle;
        this.backupSdImageTitleLayout = backupSdImageTitleLayout;
        this.backupSdMediaType = backupSdMediaType;
        this.backupSdMusic = backupSdMusic;
        this.backupSdMusicArrow = backupSdMusicArrow;
        this.backupSdMusicCb = backupSdMusicCb;
        this.backupSdMusicLayout = backupSdMusicLayout;
        this.backupSdMusicSub = backupSdMusicSub;
        this.backupSdMusicTitle = backupSdMusicTitle;
        this.backupSdMusicTitleLayout = backupSdMusicTitleLayout;
        this.backupSdVideo = backupSdVideo;
        this.backupSdVideoArrow = backupSdVideoArrow;
        this.backupSdVideoCb = backupSdVideoCb;
        this.backupSdVideoLayout = backupSdVideoLayout;
        this.backupSdVideoSub = backupSdVideoSub;
        this.backupSdVideoTitle = backupSdVideoTitle;
        this.backupSdVideoTitleLayout = backupSdVideoTitleLayout;
        this.backupVideoTitleLayout = backupVideoTitleLayout;
        this.bottomLayout = bottomLayout;
        this.btnBackup = btnBackup;
        this.choosefiletype = choosefiletype;
        this.destLayout = destLayout;
        this.destination = destination;
        this.deviceImg = deviceImg;
        this.loadingContainer = loadingContainer;
        this.mainRelativelayout = mainRelativelayout;
        this.selectDest = selectDest;
        this.selectdestination = selectdestination;
        this.textView = textView;
    }

    /**
     * Abstract: the subclass decides how storing a new Constant leads to rebinding. This class
     * only exposes the field through getConstant.
     */
    public abstract void setConstant(@Nullable Constant constant);

    /**
     * Returns the current reference in mConstant, without rebinding. It is null if no setter has
     * written it.
     */
    @Nullable
    public Constant getConstant() {
        return mConstant;
    }

    /**
     * Same contract as setConstant, but for the BackupViewModel that getViewModel returns.
     */
    public abstract void setViewModel(@Nullable BackupViewModel viewModel);

    @Nullable
    public BackupViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the process-wide default binding component from DataBindingUtil. With attachToRoot
     * false, root only supplies layout parameters and the caller must add the view itself. With
     * true, the inflated tree is added to root.
     */
    @NonNull
    public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This overload and the two-argument one both hand R.layout.fragment_backup to
     * inflateInternal, so changing the layout means changing only those two calls.
     */
    @NonNull
    @Deprecated
    public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBackupBinding>inflateInternal(inflater, R.layout.fragment_backup, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the root view gets no layout parameters from a container and
     * is not attached anywhere.
     */
    @NonNull
    public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentBackupBinding>inflateInternal(inflater, R.layout.fragment_backup, null, false, component);
    }

    /**
     * Use this for a view that was already inflated from fragment_backup. Like the inflate
     * overloads, it uses the default component.
     */
    public static FragmentBackupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBackupBinding bind(@NonNull View view, @Nullable Object component) {
        // The superclass bind works from the layout id and returns a plain ViewDataBinding, hence
        // the cast to this type.
        return (FragmentBackupBinding)bind(component, view, R.layout.fragment_backup);
    }
}
