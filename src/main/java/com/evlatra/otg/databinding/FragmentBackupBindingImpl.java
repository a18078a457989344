/*
 * Binds a backup-settings screen to a BackupViewModel: each of 29 observable values on the view
 * model drives one image, text, visibility flag or button state on views that mapBindings finds
 * once at construction. Data flows one way, from model to views. An observable fires,
 * onFieldChange routes it by local slot to a handler, and the handler sets one bit in mDirtyFlags.
 * The base class then schedules executeBindings, which snapshots and clears the flags under the
 * instance lock, re-reads and re-registers only the observables whose bit is set, and pushes those
 * values into their views. setViewModel and invalidateAll set the two high bits, which force every
 * block to run.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.evlatra.otg.R;
import com.evlatra.otg.adapter.BindingAdapter;
import com.evlatra.otg.backup.BackupViewModel;
import com.evlatra.otg.utilities.Constant;

/**
 * Declares no view fields of its own. Every view referenced below, such as btnBackup and
 * destination, is inherited from FragmentBackupBinding and filled through the superclass
 * constructor call.
 */
public class FragmentBackupBindingImpl extends FragmentBackupBinding  {

    /**
     * Null tells mapBindings that this layout has no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each layout id without a binding expression to a fixed slot in the bindings array.
     * Slots 23 to 70 come from this table. Slots 0 to 22 are the root and the views whose tags the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put pairs a view id with a slot number, and that number must agree with the cast at
        // the same slot in the private constructor. For example, slot 66 (backup_destination) is
        // cast to RelativeLayout there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.auto_backup_layout, 23);
        sViewsWithIds.put(R.id.choosefiletype, 24);
        sViewsWithIds.put(R.id.backup_local_media_type, 25);
        sViewsWithIds.put(R.id.backup_local_image_layout, 26);
        sViewsWithIds.put(R.id.backup_local_image_arrow, 27);
        sViewsWithIds.put(R.id.backup_local_image, 28);
        sViewsWithIds.put(R.id.backup_image_title_layout, 29);
        sViewsWithIds.put(R.id.backup_local_image_title, 30);
        sViewsWithIds.put(R.id.backup_local_video_layout, 31);
        sViewsWithIds.put(R.id.backup_local_video_arrow, 32);
        sViewsWithIds.put(R.id.backup_local_video, 33);
        sViewsWithIds.put(R.id.backup_video_title_layout, 34);
        sViewsWithIds.put(R.id.backup_local_video_title, 35);
        sViewsWithIds.put(R.id.backup_local_music_layout, 36);
        sViewsWithIds.put(R.id.backup_local_music_arrow, 37);
        sViewsWithIds.put(R.id.backup_local_music, 38);
        sViewsWithIds.put(R.id.backup_music_title_layout, 39);
        sViewsWithIds.put(R.id.backup_local_music_title, 40);
        sViewsWithIds.put(R.id.backup_local_doc_layout, 41);
        sViewsWithIds.put(R.id.backup_local_doc_arrow, 42);
        sViewsWithIds.put(R.id.backup_local_doc, 43);
        sViewsWithIds.put(R.id.backup_doc_title_layout, 44);
        sViewsWithIds.put(R.id.backup_local_doc_title, 45);
        sViewsWithIds.put(R.id.backup_sd_image_layout, 46);
        sViewsWithIds.put(R.id.backup_sd_image_arrow, 47);
        sViewsWithIds.put(R.id.backup_sd_image, 48);
        sViewsWithIds.put(R.id.backup_sd_image_title_layout, 49);
        sViewsWithIds.put(R.id.backup_sd_image_title, 50);
        sViewsWithIds.put(R.id.backup_sd_video_layout, 51);
        sViewsWithIds.put(R.id.backup_sd_video_arrow, 52);
        sViewsWithIds.put(R.id.backup_sd_video, 53);
        sViewsWithIds.put(R.id.backup_sd_video_title_layout, 54);
        sViewsWithIds.put(R.id.backup_sd_video_title, 55);
        sViewsWithIds.put(R.id.backup_sd_music_layout, 56);
        sViewsWithIds.put(R.id.backup_sd_music_arrow, 57);
        sViewsWithIds.put(R.id.backup_sd_music, 58);
        sViewsWithIds.put(R.id.backup_sd_music_title_layout, 59);
        sViewsWithIds.put(R.id.backup_sd_music_title, 60);
        sViewsWithIds.put(R.id.backup_sd_doc_layout, 61);
        sViewsWithIds.put(R.id.backup_sd_doc_arrow, 62);
        sViewsWithIds.put(R.id.backup_sd_doc, 63);
        sViewsWithIds.put(R.id.backup_sd_doc_title_layout, 64);
        sViewsWithIds.put(R.id.backup_sd_doc_title, 65);
        // Slots 66 to 70 are handed to the superclass like the others. executeBindings never
        // writes to any of these views.
        sViewsWithIds.put(R.id.backup_destination, 66);
        sViewsWithIds.put(R.id.selectdestination, 67);
        sViewsWithIds.put(R.id.select_dest, 68);
        sViewsWithIds.put(R.id.bottom_layout, 69);
        sViewsWithIds.put(R.id.loading_container, 70);
    }

    /**
     * mapBindings walks the inflated tree once and returns a 71-entry array covering slots 0 to
     * 70. The private constructor then casts those entries into the superclass fields.
     */
    public FragmentBackupBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 71, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast in the super call must match the real class of the view at that slot, or a
     * ClassCastException is thrown while the screen is being bound.
     */
    private FragmentBackupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 29 is the number of local observable slots (0 to 28) this binding tracks. It must agree
        // with the cases in onFieldChange and the ids passed to updateRegistration.
        super(bindingComponent, root, 29
            , (LinearLayout) bindings[23]
            , (RelativeLayout) bindings[66]
            , (LinearLayout) bindings[44]
            , (LinearLayout) bindings[29]
            , (ImageView) bindings[43]
            , (ImageView) bindings[42]
            , (ImageView) bindings[7]
            , (RelativeLayout) bindings[41]
            , (TextView) bindings[8]
            , (TextView) bindings[45]
            , (ImageView) bindings[28]
            , (ImageView) bindings[27]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[26]
            , (TextView) bindings[2]
            , (TextView) bindings[30]
            , (CardView) bindings[25]
            , (ImageView) bindings[38]
            , (ImageView) bindings[37]
            , (ImageView) bindings[5]
            , (RelativeLayout) bindings[36]
            , (TextView) bindings[6]
            , (TextView) bindings[40]
            , (ImageView) bindings[33]
            , (ImageView) bindings[32]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[31]
            , (TextView) bindings[4]
            , (TextView) bindings[35]
            , (LinearLayout) bindings[39]
            , (ImageView) bindings[63]
            , (ImageView) bindings[62]
            , (ImageView) bindings[16]
            , (RelativeLayout) bindings[61]
            , (TextView) bindings[17]
            , (TextView) bindings[65]
            , (LinearLayout) bindings[64]
            , (ImageView) bindings[48]
            , (ImageView) bindings[47]
            , (ImageView) bindings[10]
            , (RelativeLayout) bindings[46]
            , (TextView) bindings[11]
            , (TextView) bindings[50]
            , (LinearLayout) bindings[49]
            , (CardView) bindings[9]
            , (ImageView) bindings[58]
            , (ImageView) bindings[57]
            , (ImageView) bindings[14]
            , (RelativeLayout) bindings[56]
            , (TextView) bindings[15]
            , (TextView) bindings[60]
            , (LinearLayout) bindings[59]
            , (ImageView) bindings[53]
            , (ImageView) bindings[52]
            , (ImageView) bindings[12]
            , (RelativeLayout) bindings[51]
            , (TextView) bindings[13]
            , (TextView) bindings[55]
            , (LinearLayout) bindings[54]
            , (LinearLayout) bindings[34]
            , (RelativeLayout) bindings[69]
            , (Button) bindings[22]
            , (TextView) bindings[24]
            , (RelativeLayout) bindings[19]
            , (TextView) bindings[21]
            , (ImageView) bindings[20]
            , (LinearLayout) bindings[70]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[68]
            , (TextView) bindings[67]
            , (TextView) bindings[18]
            );
        // Clears the tags that marked these views for mapBindings, so their tag slots no longer
        // hold binding markers once the views are located.
        this.backupLocalDocCb.setTag(null);
        this.backupLocalDocSub.setTag(null);
        this.backupLocalImageCb.setTag(null);
        this.backupLocalImageSub.setTag(null);
        this.backupLocalMusicCb.setTag(null);
        this.backupLocalMusicSub.setTag(null);
        this.backupLocalVideoCb.setTag(null);
        this.backupLocalVideoSub.setTag(null);
        this.backupSdDocCb.setTag(null);
        this.backupSdDocSub.setTag(null);
        this.backupSdImageCb.setTag(null);
        this.backupSdImageSub.setTag(null);
        this.backupSdMediaType.setTag(null);
        this.backupSdMusicCb.setTag(null);
        this.backupSdMusicSub.setTag(null);
        this.backupSdVideoCb.setTag(null);
        this.backupSdVideoSub.setTag(null);
        this.btnBackup.setTag(null);
        this.destLayout.setTag(null);
        this.destination.setTag(null);
        this.deviceImg.setTag(null);
        this.mainRelativelayout.setTag(null);
        this.textView.setTag(null);
        // Attaches this binding to the root view so the binding can later be found from that view.
        setRootTag(root);
        // Runs last, after every field has been assigned, so the pass it requests sees complete
        // view references.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with bit 31 alone. Every block in executeBindings tests
        // 0xc0000000 plus its own bit, so this single bit reruns all 29 reads and every view
        // update.
        synchronized(this) {
                mDirtyFlags = 0x80000000L;
        }
        // Requested after the lock is released. The flag written above is what the next
        // executeBindings pass consumes.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first pass clears the flags, and again whenever
        // a handler, setViewModel or invalidateAll sets a bit. Reading under the lock keeps this
        // check in step with those writers.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 is routed to setConstant and id 9 to setViewModel. Any other id returns false, so
        // the caller can tell the variable is not part of this layout. Passing the wrong object
        // type for 1 or 9 fails with ClassCastException.
        if (1 == variableId) {
            setConstant((Constant) variable);
        }
        else if (9 == variableId) {
            setViewModel((BackupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConstant(Constant Constant) {
        // Stores the reference only. No dirty bit is set and no rebind is requested, so calling
        // this alone starts no binding pass.
        this.mConstant = Constant;
    }

    @Override
    public void setViewModel(BackupViewModel ViewModel) {
        // The field is assigned before the bit is set so that the pass requested below reads the
        // new model. Bit 0x40000000 makes every observable block re-read from that model and
        // re-register against it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40000000L;
        }
        // Uses the same id 9 that setVariable routes here, so listeners on this binding learn that
        // its viewModel property changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class calls this when a registered observable fires. localFieldId is the slot
        // given to updateRegistration, so slot 3 is always the localDocSizeValue observable.
        // Returning true means a bit was set and a rebind is needed; an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLocalImageSelectImg((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelSdImageSubtitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelSdImageSizeValue((ObservableLong) object, fieldId);
            case 3 :
                return onChangeViewModelLocalDocSizeValue((ObservableLong) object, fieldId);
            case 4 :
                return onChangeViewModelSdMusicSelectImg((ObservableInt) object, fieldId);
            case 5 :
                return onChangeViewModelLocalImageSubtitle((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeViewModelLocalVideoSizeValue((ObservableLong) object, fieldId);
            case 7 :
                return onChangeViewModelHasSD((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelDestinationIcon((ObservableInt) object, fieldId);
            case 9 :
                return onChangeViewModelLocalDocSelectImg((ObservableInt) object, fieldId);
            case 10 :
                return onChangeViewModelSdMusicSizeValue((ObservableLong) object, fieldId);
            case 11 :
                return onChangeViewModelBackupButtonText((ObservableField<String>) object, fieldId);
            case 12 :
                return onChangeViewModelSdMusicSubtitle((ObservableField<String>) object, fieldId);
            case 13 :
                return onChangeViewModelSdVideoSizeValue((ObservableLong) object, fieldId);
            case 14 :
                return onChangeViewModelLocalVideoSubtitle((ObservableField<String>) object, fieldId);
            case 15 :
                return onChangeViewModelDestinationText((ObservableField<String>) object, fieldId);
            case 16 :
                return onChangeViewModelSdDocSelectImg((ObservableInt) object, fieldId);
            case 17 :
                return onChangeViewModelSdDocSubtitle((ObservableField<String>) object, fieldId);
            case 18 :
                return onChangeViewModelSdDocSizeValue((ObservableLong) object, fieldId);
            case 19 :
                return onChangeViewModelLocalDocSubtitle((ObservableField<String>) object, fieldId);
            case 20 :
                return onChangeViewModelLocalMusicSubtitle((ObservableField<String>) object, fieldId);
            case 21 :
                return onChangeViewModelLocalMusicSizeValue((ObservableLong) object, fieldId);
            case 22 :
                return onChangeViewModelSdVideoSelectImg((ObservableInt) object, fieldId);
            case 23 :
                return onChangeViewModelSdImageSelectImg((ObservableInt) object, fieldId);
            case 24 :
                return onChangeViewModelLocalImageSizeValue((ObservableLong) object, fieldId);
            case 25 :
                return onChangeViewModelSdVideoSubtitle((ObservableField<String>) object, fieldId);
            case 26 :
                return onChangeViewModelBackupButtonEnabled((ObservableBoolean) object, fieldId);
            case 27 :
                return onChangeViewModelLocalVideoSelectImg((ObservableInt) object, fieldId);
            case 28 :
                return onChangeViewModelLocalMusicSelectImg((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Observable wrappers report a whole-value change with field id 0. Only that id sets the bit;
     * any other id returns false and leaves the flags untouched. Bit 0x1 reruns the
     * localImageSelectImg read and the backupLocalImageCb image update.
     */
    private boolean onChangeViewModelLocalImageSelectImg(ObservableInt ViewModelLocalImageSelectImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 reruns only the backupSdImageSub text, not its visibility.
     */
    private boolean onChangeViewModelSdImageSubtitle(ObservableField<String> ViewModelSdImageSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 recomputes the -1 size check that sets backupSdImageSub visibility.
     */
    private boolean onChangeViewModelSdImageSizeValue(ObservableLong ViewModelSdImageSizeValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 recomputes the -1 size check that sets backupLocalDocSub visibility.
     */
    private boolean onChangeViewModelLocalDocSizeValue(ObservableLong ViewModelLocalDocSizeValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 refreshes the image id on backupSdMusicCb.
     */
    private boolean onChangeViewModelSdMusicSelectImg(ObservableInt ViewModelSdMusicSelectImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 refreshes the backupLocalImageSub text.
     */
    private boolean onChangeViewModelLocalImageSubtitle(ObservableField<String> ViewModelLocalImageSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 recomputes the size check that sets backupLocalVideoSub visibility.
     */
    private boolean onChangeViewModelLocalVideoSizeValue(ObservableLong ViewModelLocalVideoSizeValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 re-reads hasSD, which feeds only the backupSdMediaType visibility call.
     */
    private boolean onChangeViewModelHasSD(ObservableBoolean ViewModelHasSD, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 reruns three updates together: destLayout visibility, the deviceImg image and
     * textView visibility.
     */
    private boolean onChangeViewModelDestinationIcon(ObservableInt ViewModelDestinationIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 refreshes the image id on backupLocalDocCb.
     */
    private boolean onChangeViewModelLocalDocSelectImg(ObservableInt ViewModelLocalDocSelectImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 recomputes the size check that sets backupSdMusicSub visibility.
     */
    private boolean onChangeViewModelSdMusicSizeValue(ObservableLong ViewModelSdMusicSizeValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 touches only the btnBackup label. It leaves the button's color and enabled state
     * alone.
     */
    private boolean onChangeViewModelBackupButtonText(ObservableField<String> ViewModelBackupButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 refreshes the backupSdMusicSub text.
     */
    private boolean onChangeViewModelSdMusicSubtitle(ObservableField<String> ViewModelSdMusicSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 recomputes the size check that sets backupSdVideoSub visibility.
     */
    private boolean onChangeViewModelSdVideoSizeValue(ObservableLong ViewModelSdVideoSizeValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 refreshes the backupLocalVideoSub text.
     */
    private boolean onChangeViewModelLocalVideoSubtitle(ObservableField<String> ViewModelLocalVideoSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 refreshes the destination text only.
     */
    private boolean onChangeViewModelDestinationText(ObservableField<String> ViewModelDestinationText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 refreshes the image id on backupSdDocCb.
     */
    private boolean onChangeViewModelSdDocSelectImg(ObservableInt ViewModelSdDocSelectImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 refreshes the backupSdDocSub text.
     */
    private boolean onChangeViewModelSdDocSubtitle(ObservableField<String> ViewModelSdDocSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 recomputes the size check that sets backupSdDocSub visibility.
     */
    private boolean onChangeViewModelSdDocSizeValue(ObservableLong ViewModelSdDocSizeValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80000 refreshes the backupLocalDocSub text.
     */
    private boolean onChangeViewModelLocalDocSubtitle(ObservableField<String> ViewModelLocalDocSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100000 refreshes the backupLocalMusicSub text.
     */
    private boolean onChangeViewModelLocalMusicSubtitle(ObservableField<String> ViewModelLocalMusicSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200000 recomputes the size check that sets backupLocalMusicSub visibility.
     */
    private boolean onChangeViewModelLocalMusicSizeValue(ObservableLong ViewModelLocalMusicSizeValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400000 refreshes the image id on backupSdVideoCb.
     */
    private boolean onChangeViewModelSdVideoSelectImg(ObservableInt ViewModelSdVideoSelectImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800000 refreshes the image id on backupSdImageCb.
     */
    private boolean onChangeViewModelSdImageSelectImg(ObservableInt ViewModelSdImageSelectImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000000 recomputes the size check that sets backupLocalImageSub visibility.
     */
    private boolean onChangeViewModelLocalImageSizeValue(ObservableLong ViewModelLocalImageSizeValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000000 refreshes the backupSdVideoSub text.
     */
    private boolean onChangeViewModelSdVideoSubtitle(ObservableField<String> ViewModelSdVideoSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000000 re-derives both the btnBackup background color and its enabled state.
     */
    private boolean onChangeViewModelBackupButtonEnabled(ObservableBoolean ViewModelBackupButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000000 refreshes the image id on backupLocalVideoCb.
     */
    private boolean onChangeViewModelLocalVideoSelectImg(ObservableInt ViewModelLocalVideoSelectImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000000, the highest observable bit, refreshes the image id on backupLocalMusicCb.
     */
    private boolean onChangeViewModelLocalMusicSelectImg(ObservableInt ViewModelLocalMusicSelectImg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Consumes the pending bits in one snapshot, then updates only the views whose inputs were
     * recomputed in this pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen together under the lock. A change that arrives during
        // the pass therefore sets a bit in the now-cleared field and triggers another pass instead
        // of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so every block in this pass uses the same model. When it is
        // null, every getter is skipped and each value keeps the default declared below.
        BackupViewModel viewModel = mViewModel;
        // These defaults stand whenever the model or an observable is null: 0 for image ids and
        // the icon, null for texts and false for booleans. The size checks are the exception; they
        // come out true, as their blocks show.
        int viewModelLocalImageSelectImgGet = 0;
        String viewModelSdImageSubtitleGet = null;
        boolean viewModelSdImageSizeValueGetLong1 = false;
        boolean viewModelLocalDocSizeValueGetLong1 = false;
        int viewModelSdMusicSelectImgGet = 0;
        String viewModelLocalImageSubtitleGet = null;
        boolean viewModelLocalVideoSizeValueGetLong1 = false;
        boolean viewModelHasSDGet = false;
        int viewModelDestinationIconGet = 0;
        boolean viewModelDestinationIconGetNotZero = false;
        boolean viewModelDestinationIconGetIsZero = false;
        int viewModelLocalDocSelectImgGet = 0;
        boolean viewModelSdMusicSizeValueGetLong1 = false;
        String viewModelBackupButtonTextGet = null;
        String viewModelSdMusicSubtitleGet = null;
        boolean viewModelSdVideoSizeValueGetLong1 = false;
        String viewModelLocalVideoSubtitleGet = null;
        String viewModelDestinationTextGet = null;
        int viewModelSdDocSelectImgGet = 0;
        String viewModelSdDocSubtitleGet = null;
        boolean viewModelSdDocSizeValueGetLong1 = false;
        String viewModelLocalDocSubtitleGet = null;
        String viewModelLocalMusicSubtitleGet = null;
        boolean viewModelLocalMusicSizeValueGetLong1 = false;
        int viewModelSdVideoSelectImgGet = 0;
        int viewModelSdImageSelectImgGet = 0;
        boolean viewModelLocalImageSizeValueGetLong1 = false;
        String viewModelSdVideoSubtitleGet = null;
        boolean viewModelBackupButtonEnabledGet = false;
        int viewModelBackupButtonEnabledColor = 0;
        int viewModelLocalVideoSelectImgGet = 0;
        int viewModelLocalMusicSelectImgGet = 0;

        // Skips every read when no bit among 0 to 28, 30 or 31 is pending.
        if (((dirtyFlags & 0xdfffffffL) != 0)) {


            // Each block's mask is its own bit plus 0xc0000000, the view-model and invalidate-all
            // bits. For example, a dirty value of 0x1 or of 0x40000000 both pass 0xc0000001, while
            // 0x2 alone does not.
            if (((dirtyFlags & 0xc0000001L) != 0)) {
                    ObservableInt viewModelLocalImageSelectImg = null;

                    if (viewModel != null) {
                        // read viewModel.localImageSelectImg
                        viewModelLocalImageSelectImg = viewModel.getLocalImageSelectImg();
                    }
                    // Runs even when the observable is null, tying slot 0 to whatever the current
                    // model returns. A listener left on an observable from a previous model is
                    // dropped, so its later changes no longer mark this binding dirty.
                    updateRegistration(0, viewModelLocalImageSelectImg);


                    // Checked separately from the model because a model can return a null
                    // observable. In that case the image id stays 0.
                    if (viewModelLocalImageSelectImg != null) {
                        // read viewModel.localImageSelectImg.get()
                        viewModelLocalImageSelectImgGet = viewModelLocalImageSelectImg.get();
                    }
            }
            // With no model or observable, the text stays null and is passed to setText as null.
            if (((dirtyFlags & 0xc0000002L) != 0)) {
                    ObservableField<String> viewModelSdImageSubtitle = null;

                    if (viewModel != null) {
                        // read viewModel.sdImageSubtitle
                        viewModelSdImageSubtitle = viewModel.getSdImageSubtitle();
                    }
                    updateRegistration(1, viewModelSdImageSubtitle);


                    if (viewModelSdImageSubtitle != null) {
                        // read viewModel.sdImageSubtitle.get()
                        viewModelSdImageSubtitleGet = viewModelSdImageSubtitle.get();
                    }
            }
            if (((dirtyFlags & 0xc0000004L) != 0)) {
                    ObservableLong viewModelSdImageSizeValue = null;
                    // Starts at 0L, so with no model or observable the != -1L test yields true.
                    // Only an explicit -1 makes the flag false. For example, -1 gives false, while
                    // 0 or 2048 give true.
                    long viewModelSdImageSizeValueGet = 0L;

                    if (viewModel != null) {
                        // read viewModel.sdImageSizeValue
                        viewModelSdImageSizeValue = viewModel.getSdImageSizeValue();
                    }
                    updateRegistration(2, viewModelSdImageSizeValue);


                    if (viewModelSdImageSizeValue != null) {
                        // read viewModel.sdImageSizeValue.get()
                        viewModelSdImageSizeValueGet = viewModelSdImageSizeValue.get();
                    }


                    // read (viewModel.sdImageSizeValue.get()) != (-1L)
                    viewModelSdImageSizeValueGetLong1 = (viewModelSdImageSizeValueGet) != (-1L);
            }
            if (((dirtyFlags & 0xc0000008L) != 0)) {
                    ObservableLong viewModelLocalDocSizeValue = null;
                    // Same sentinel rule for local documents: the flag sent to backupLocalDocSub
                    // is false only when the stored size is exactly -1.
                    long viewModelLocalDocSizeValueGet = 0L;

                    if (viewModel != null) {
                        // read viewModel.localDocSizeValue
                        viewModelLocalDocSizeValue = viewModel.getLocalDocSizeValue();
                    }
                    updateRegistration(3, viewModelLocalDocSizeValue);


                    if (viewModelLocalDocSizeValue != null) {
                        // read viewModel.localDocSizeValue.get()
                        viewModelLocalDocSizeValueGet = viewModelLocalDocSizeValue.get();
                    }


                    // read (viewModel.localDocSizeValue.get()) != (-1L)
                    viewModelLocalDocSizeValueGetLong1 = (viewModelLocalDocSizeValueGet) != (-1L);
            }
            if (((dirtyFlags & 0xc0000010L) != 0)) {
                    ObservableInt viewModelSdMusicSelectImg = null;

                    if (viewModel != null) {
                        // read viewModel.sdMusicSelectImg
                        viewModelSdMusicSelectImg = viewModel.getSdMusicSelectImg();
                    }
                    updateRegistration(4, viewModelSdMusicSelectImg);


                    if (viewModelSdMusicSelectImg != null) {
                        // read viewModel.sdMusicSelectImg.get()
                        viewModelSdMusicSelectImgGet = viewModelSdMusicSelectImg.get();
                    }
            }
            if (((dirtyFlags & 0xc0000020L) != 0)) {
                    ObservableField<String> viewModelLocalImageSubtitle = null;

                    if (viewModel != null) {
                        // read viewModel.localImageSubtitle
                        viewModelLocalImageSubtitle = viewModel.getLocalImageSubtitle();
                    }
                    updateRegistration(5, viewModelLocalImageSubtitle);


                    if (viewModelLocalImageSubtitle != null) {
                        // read viewModel.localImageSubtitle.get()
                        viewModelLocalImageSubtitleGet = viewModelLocalImageSubtitle.get();
                    }
            }
            if (((dirtyFlags & 0xc0000040L) != 0)) {
                    ObservableLong viewModelLocalVideoSizeValue = null;
                    long viewModelLocalVideoSizeValueGet = 0L;

                    if (viewModel != null) {
                        // read viewModel.localVideoSizeValue
                        viewModelLocalVideoSizeValue = viewModel.getLocalVideoSizeValue();
                    }
                    updateRegistration(6, viewModelLocalVideoSizeValue);


                    if (viewModelLocalVideoSizeValue != null) {
                        // read viewModel.localVideoSizeValue.get()
                        viewModelLocalVideoSizeValueGet = viewModelLocalVideoSizeValue.get();
                    }


                    // read (viewModel.localVideoSizeValue.get()) != (-1L)
                    viewModelLocalVideoSizeValueGetLong1 = (viewModelLocalVideoSizeValueGet) != (-1L);
            }
            if (((dirtyFlags & 0xc0000080L) != 0)) {
                    // hasSD defaults to false, so with no model, backupSdMediaType receives false.
                    ObservableBoolean viewModelHasSD = null;

                    if (viewModel != null) {
                        // read viewModel.hasSD
                        viewModelHasSD = viewModel.getHasSD();
                    }
                    updateRegistration(7, viewModelHasSD);


                    if (viewModelHasSD != null) {
                        // read viewModel.hasSD.get()
                        viewModelHasSDGet = viewModelHasSD.get();
                    }
            }
            if (((dirtyFlags & 0xc0000100L) != 0)) {
                    // One int drives three views. The icon id itself goes to deviceImg, and two
                    // opposite booleans go to destLayout (non-zero) and textView (zero). For
                    // example, 0 gives destLayout false and textView true; any non-zero id flips
                    // both.
                    ObservableInt viewModelDestinationIcon = null;

                    if (viewModel != null) {
                        // read viewModel.destinationIcon
                        viewModelDestinationIcon = viewModel.getDestinationIcon();
                    }
                    updateRegistration(8, viewModelDestinationIcon);


                    if (viewModelDestinationIcon != null) {
                        // read viewModel.destinationIcon.get()
                        viewModelDestinationIconGet = viewModelDestinationIcon.get();
                    }


                    // read (viewModel.destinationIcon.get()) != (0)
                    viewModelDestinationIconGetNotZero = (viewModelDestinationIconGet) != (0);
                    // read (viewModel.destinationIcon.get()) == (0)
                    viewModelDestinationIconGetIsZero = (viewModelDestinationIconGet) == (0);
            }
            if (((dirtyFlags & 0xc0000200L) != 0)) {
                    ObservableInt viewModelLocalDocSelectImg = null;

                    if (viewModel != null) {
                        // read viewModel.localDocSelectImg
                        viewModelLocalDocSelectImg = viewModel.getLocalDocSelectImg();
                    }
                    updateRegistration(9, viewModelLocalDocSelectImg);


                    if (viewModelLocalDocSelectImg != null) {
                        // read viewModel.localDocSelectImg.get()
                        viewModelLocalDocSelectImgGet = viewModelLocalDocSelectImg.get();
                    }
            }
            if (((dirtyFlags & 0xc0000400L) != 0)) {
                    ObservableLong viewModelSdMusicSizeValue = null;
                    long viewModelSdMusicSizeValueGet = 0L;

                    if (viewModel != null) {
                        // read viewModel.sdMusicSizeValue
                        viewModelSdMusicSizeValue = viewModel.getSdMusicSizeValue();
                    }
                    updateRegistration(10, viewModelSdMusicSizeValue);


                    if (viewModelSdMusicSizeValue != null) {
                        // read viewModel.sdMusicSizeValue.get()
                        viewModelSdMusicSizeValueGet = viewModelSdMusicSizeValue.get();
                    }


                    // read (viewModel.sdMusicSizeValue.get()) != (-1L)
                    viewModelSdMusicSizeValueGetLong1 = (viewModelSdMusicSizeValueGet) != (-1L);
            }
            if (((dirtyFlags & 0xc0000800L) != 0)) {
                    // The label text comes only from here. The button's enabled state and color
                    // come from the separate observable at slot 26.
                    ObservableField<String> viewModelBackupButtonText = null;

                    if (viewModel != null) {
                        // read viewModel.backupButtonText
                        viewModelBackupButtonText = viewModel.getBackupButtonText();
                    }
                    updateRegistration(11, viewModelBackupButtonText);


                    if (viewModelBackupButtonText != null) {
                        // read viewModel.backupButtonText.get()
                        viewModelBackupButtonTextGet = viewModelBackupButtonText.get();
                    }
            }
            if (((dirtyFlags & 0xc0001000L) != 0)) {
                    ObservableField<String> viewModelSdMusicSubtitle = null;

                    if (viewModel != null) {
                        // read viewModel.sdMusicSubtitle
                        viewModelSdMusicSubtitle = viewModel.getSdMusicSubtitle();
                    }
                    updateRegistration(12, viewModelSdMusicSubtitle);


                    if (viewModelSdMusicSubtitle != null) {
                        // read viewModel.sdMusicSubtitle.get()
                        viewModelSdMusicSubtitleGet = viewModelSdMusicSubtitle.get();
                    }
            }
            if (((dirtyFlags & 0xc0002000L) != 0)) {
                    ObservableLong viewModelSdVideoSizeValue = null;
                    long viewModelSdVideoSizeValueGet = 0L;

                    if (viewModel != null) {
                        // read viewModel.sdVideoSizeValue
                        viewModelSdVideoSizeValue = viewModel.getSdVideoSizeValue();
                    }
                    updateRegistration(13, viewModelSdVideoSizeValue);


                    if (viewModelSdVideoSizeValue != null) {
                        // read viewModel.sdVideoSizeValue.get()
                        viewModelSdVideoSizeValueGet = viewModelSdVideoSizeValue.get();
                    }


                    // read (viewModel.sdVideoSizeValue.get()) != (-1L)
                    viewModelSdVideoSizeValueGetLong1 = (viewModelSdVideoSizeValueGet) != (-1L);
            }
            if (((dirtyFlags & 0xc0004000L) != 0)) {
                    ObservableField<String> viewModelLocalVideoSubtitle = null;

                    if (viewModel != null) {
                        // read viewModel.localVideoSubtitle
                        viewModelLocalVideoSubtitle = viewModel.getLocalVideoSubtitle();
                    }
                    updateRegistration(14, viewModelLocalVideoSubtitle);


                    if (viewModelLocalVideoSubtitle != null) {
                        // read viewModel.localVideoSubtitle.get()
                        viewModelLocalVideoSubtitleGet = viewModelLocalVideoSubtitle.get();
                    }
            }
            if (((dirtyFlags & 0xc0008000L) != 0)) {
                    // Feeds only the destination TextView. Which destination views are shown is
                    // decided by the icon block above.
                    ObservableField<String> viewModelDestinationText = null;

                    if (viewModel != null) {
                        // read viewModel.destinationText
                        viewModelDestinationText = viewModel.getDestinationText();
                    }
                    updateRegistration(15, viewModelDestinationText);


                    if (viewModelDestinationText != null) {
                        // read viewModel.destinationText.get()
                        viewModelDestinationTextGet = viewModelDestinationText.get();
                    }
            }
            if (((dirtyFlags & 0xc0010000L) != 0)) {
                    ObservableInt viewModelSdDocSelectImg = null;

                    if (viewModel != null) {
                        // read viewModel.sdDocSelectImg
                        viewModelSdDocSelectImg = viewModel.getSdDocSelectImg();
                    }
                    updateRegistration(16, viewModelSdDocSelectImg);


                    if (viewModelSdDocSelectImg != null) {
                        // read viewModel.sdDocSelectImg.get()
                        viewModelSdDocSelectImgGet = viewModelSdDocSelectImg.get();
                    }
            }
            if (((dirtyFlags & 0xc0020000L) != 0)) {
                    ObservableField<String> viewModelSdDocSubtitle = null;

                    if (viewModel != null) {
                        // read viewModel.sdDocSubtitle
                        viewModelSdDocSubtitle = viewModel.getSdDocSubtitle();
                    }
                    updateRegistration(17, viewModelSdDocSubtitle);


                    if (viewModelSdDocSubtitle != null) {
                        // read viewModel.sdDocSubtitle.get()
                        viewModelSdDocSubtitleGet = viewModelSdDocSubtitle.get();
                    }
            }
            if (((dirtyFlags & 0xc0040000L) != 0)) {
                    ObservableLong viewModelSdDocSizeValue = null;
                    long viewModelSdDocSizeValueGet = 0L;

                    if (viewModel != null) {
                        // read viewModel.sdDocSizeValue
                        viewModelSdDocSizeValue = viewModel.getSdDocSizeValue();
                    }
                    updateRegistration(18, viewModelSdDocSizeValue);


                    if (viewModelSdDocSizeValue != null) {
                        // read viewModel.sdDocSizeValue.get()
                        viewModelSdDocSizeValueGet = viewModelSdDocSizeValue.get();
                    }


                    // read (viewModel.sdDocSizeValue.get()) != (-1L)
                    viewModelSdDocSizeValueGetLong1 = (viewModelSdDocSizeValueGet) != (-1L);
            }
            if (((dirtyFlags & 0xc0080000L) != 0)) {
                    ObservableField<String> viewModelLocalDocSubtitle = null;

                    if (viewModel != null) {
                        // read viewModel.localDocSubtitle
                        viewModelLocalDocSubtitle = viewModel.getLocalDocSubtitle();
                    }
                    updateRegistration(19, viewModelLocalDocSubtitle);


                    if (viewModelLocalDocSubtitle != null) {
                        // read viewModel.localDocSubtitle.get()
                        viewModelLocalDocSubtitleGet = viewModelLocalDocSubtitle.get();
                    }
            }
            if (((dirtyFlags & 0xc0100000L) != 0)) {
                    ObservableField<String> viewModelLocalMusicSubtitle = null;

                    if (viewModel != null) {
                        // read viewModel.localMusicSubtitle
                        viewModelLocalMusicSubtitle = viewModel.getLocalMusicSubtitle();
                    }
                    updateRegistration(20, viewModelLocalMusicSubtitle);


                    if (viewModelLocalMusicSubtitle != null) {
                        // read viewModel.localMusicSubtitle.get()
                        viewModelLocalMusicSubtitleGet = viewModelLocalMusicSubtitle.get();
                    }
            }
            if (((dirtyFlags & 0xc0200000L) != 0)) {
                    ObservableLong viewModelLocalMusicSizeValue = null;
                    long viewModelLocalMusicSizeValueGet = 0L;

                    if (viewModel != null) {
                        // read viewModel.localMusicSizeValue
                        viewModelLocalMusicSizeValue = viewModel.getLocalMusicSizeValue();
                    }
                    updateRegistration(21, viewModelLocalMusicSizeValue);


                    if (viewModelLocalMusicSizeValue != null) {
                        // read viewModel.localMusicSizeValue.get()
                        viewModelLocalMusicSizeValueGet = viewModelLocalMusicSizeValue.get();
                    }


                    // read (viewModel.localMusicSizeValue.get()) != (-1L)
                    viewModelLocalMusicSizeValueGetLong1 = (viewModelLocalMusicSizeValueGet) != (-1L);
            }
            if (((dirtyFlags & 0xc0400000L) != 0)) {
                    ObservableInt viewModelSdVideoSelectImg = null;

                    if (viewModel != null) {
                        // read viewModel.sdVideoSelectImg
                        viewModelSdVideoSelectImg = viewModel.getSdVideoSelectImg();
                    }
                    updateRegistration(22, viewModelSdVideoSelectImg);


                    if (viewModelSdVideoSelectImg != null) {
                        // read viewModel.sdVideoSelectImg.get()
                        viewModelSdVideoSelectImgGet = viewModelSdVideoSelectImg.get();
                    }
            }
            if (((dirtyFlags & 0xc0800000L) != 0)) {
                    ObservableInt viewModelSdImageSelectImg = null;

                    if (viewModel != null) {
                        // read viewModel.sdImageSelectImg
                        viewModelSdImageSelectImg = viewModel.getSdImageSelectImg();
                    }
                    updateRegistration(23, viewModelSdImageSelectImg);


                    if (viewModelSdImageSelectImg != null) {
                        // read viewModel.sdImageSelectImg.get()
                        viewModelSdImageSelectImgGet = viewModelSdImageSelectImg.get();
                    }
            }
            if (((dirtyFlags & 0xc1000000L) != 0)) {
                    ObservableLong viewModelLocalImageSizeValue = null;
                    long viewModelLocalImageSizeValueGet = 0L;

                    if (viewModel != null) {
                        // read viewModel.localImageSizeValue
                        viewModelLocalImageSizeValue = viewModel.getLocalImageSizeValue();
                    }
                    updateRegistration(24, viewModelLocalImageSizeValue);


                    if (viewModelLocalImageSizeValue != null) {
                        // read viewModel.localImageSizeValue.get()
                        viewModelLocalImageSizeValueGet = viewModelLocalImageSizeValue.get();
                    }


                    // read (viewModel.localImageSizeValue.get()) != (-1L)
                    viewModelLocalImageSizeValueGetLong1 = (viewModelLocalImageSizeValueGet) != (-1L);
            }
            if (((dirtyFlags & 0xc2000000L) != 0)) {
                    ObservableField<String> viewModelSdVideoSubtitle = null;

                    if (viewModel != null) {
                        // read viewModel.sdVideoSubtitle
                        viewModelSdVideoSubtitle = viewModel.getSdVideoSubtitle();
                    }
                    updateRegistration(25, viewModelSdVideoSubtitle);


                    if (viewModelSdVideoSubtitle != null) {
                        // read viewModel.sdVideoSubtitle.get()
                        viewModelSdVideoSubtitleGet = viewModelSdVideoSubtitle.get();
                    }
            }
            if (((dirtyFlags & 0xc4000000L) != 0)) {
                    // One boolean drives both the background color and the enabled state, so the
                    // two always change in the same pass.
                    ObservableBoolean viewModelBackupButtonEnabled = null;

                    if (viewModel != null) {
                        // read viewModel.backupButtonEnabled
                        viewModelBackupButtonEnabled = viewModel.getBackupButtonEnabled();
                    }
                    updateRegistration(26, viewModelBackupButtonEnabled);


                    if (viewModelBackupButtonEnabled != null) {
                        // read viewModel.backupButtonEnabled.get()
                        viewModelBackupButtonEnabledGet = viewModelBackupButtonEnabled.get();
                    }
                if((dirtyFlags & 0xc4000000L) != 0) {
                    // Records the chosen branch in the local flag copy, then picks the red color
                    // resource when the button is enabled and colorLightGray otherwise, resolved
                    // through btnBackup. With no model the value is false, so the button gets
                    // light gray.
                    if(viewModelBackupButtonEnabledGet) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }
                    // read viewModel.backupButtonEnabled.get() ? @color/transcend_red : @color/colorLightGray
                    viewModelBackupButtonEnabledColor = getColorFromResource(btnBackup, viewModelBackupButtonEnabledGet ? R.color.transcend_red : R.color.colorLightGray);
            }
            if (((dirtyFlags & 0xc8000000L) != 0)) {
                    ObservableInt viewModelLocalVideoSelectImg = null;

                    if (viewModel != null) {
                        // read viewModel.localVideoSelectImg
                        viewModelLocalVideoSelectImg = viewModel.getLocalVideoSelectImg();
                    }
                    updateRegistration(27, viewModelLocalVideoSelectImg);


                    if (viewModelLocalVideoSelectImg != null) {
                        // read viewModel.localVideoSelectImg.get()
                        viewModelLocalVideoSelectImgGet = viewModelLocalVideoSelectImg.get();
                    }
            }
            // Mask 0xd0000000 is bit 0x10000000 (slot 28) plus 0xc0000000.
            if (((dirtyFlags & 0xd0000000L) != 0)) {
                    ObservableInt viewModelLocalMusicSelectImg = null;

                    if (viewModel != null) {
                        // read viewModel.localMusicSelectImg
                        viewModelLocalMusicSelectImg = viewModel.getLocalMusicSelectImg();
                    }
                    updateRegistration(28, viewModelLocalMusicSelectImg);


                    if (viewModelLocalMusicSelectImg != null) {
                        // read viewModel.localMusicSelectImg.get()
                        viewModelLocalMusicSelectImgGet = viewModelLocalMusicSelectImg.get();
                    }
            }
        }
        // Each view update reuses the exact mask of the block that computed its value, so a view
        // is written only when that value was recomputed in this pass. Otherwise the untouched
        // default from the declarations would overwrite the view.
        if ((dirtyFlags & 0xc0000200L) != 0) {

            // setImageResource receives the raw int from the model, including 0 when no observable
            // was read.
            BindingAdapter.setImageResource(this.backupLocalDocCb, viewModelLocalDocSelectImgGet);
        }
        if ((dirtyFlags & 0xc0080000L) != 0) {

            TextViewBindingAdapter.setText(this.backupLocalDocSub, viewModelLocalDocSubtitleGet);
        }
        if ((dirtyFlags & 0xc0000008L) != 0) {

            // backupLocalDocSub visibility follows localDocSizeValue, while its text follows
            // localDocSubtitle. The two arrive through separate bits, 0x8 and 0x80000, and can
            // update independently.
            BindingAdapter.setVisible(this.backupLocalDocSub, viewModelLocalDocSizeValueGetLong1);
        }
        if ((dirtyFlags & 0xc0000001L) != 0) {

            BindingAdapter.setImageResource(this.backupLocalImageCb, viewModelLocalImageSelectImgGet);
        }
        if ((dirtyFlags & 0xc0000020L) != 0) {

            TextViewBindingAdapter.setText(this.backupLocalImageSub, viewModelLocalImageSubtitleGet);
        }
        if ((dirtyFlags & 0xc1000000L) != 0) {

            // Bit 0x1000000 (slot 24) controls backupLocalImageSub visibility, while its text
            // above uses bit 0x20 (slot 5).
            BindingAdapter.setVisible(this.backupLocalImageSub, viewModelLocalImageSizeValueGetLong1);
        }
        if ((dirtyFlags & 0xd0000000L) != 0) {

            // Uses the same 0xd0000000 mask as the slot 28 read block.
            BindingAdapter.setImageResource(this.backupLocalMusicCb, viewModelLocalMusicSelectImgGet);
        }
        if ((dirtyFlags & 0xc0100000L) != 0) {

            TextViewBindingAdapter.setText(this.backupLocalMusicSub, viewModelLocalMusicSubtitleGet);
        }
        if ((dirtyFlags & 0xc0200000L) != 0) {

            BindingAdapter.setVisible(this.backupLocalMusicSub, viewModelLocalMusicSizeValueGetLong1);
        }
        if ((dirtyFlags & 0xc8000000L) != 0) {

            BindingAdapter.setImageResource(this.backupLocalVideoCb, viewModelLocalVideoSelectImgGet);
        }
        if ((dirtyFlags & 0xc0004000L) != 0) {

            TextViewBindingAdapter.setText(this.backupLocalVideoSub, viewModelLocalVideoSubtitleGet);
        }
        if ((dirtyFlags & 0xc0000040L) != 0) {

            BindingAdapter.setVisible(this.backupLocalVideoSub, viewModelLocalVideoSizeValueGetLong1);
        }
        if ((dirtyFlags & 0xc0010000L) != 0) {

            BindingAdapter.setImageResource(this.backupSdDocCb, viewModelSdDocSelectImgGet);
        }
        if ((dirtyFlags & 0xc0020000L) != 0) {

            TextViewBindingAdapter.setText(this.backupSdDocSub, viewModelSdDocSubtitleGet);
        }
        if ((dirtyFlags & 0xc0040000L) != 0) {

            BindingAdapter.setVisible(this.backupSdDocSub, viewModelSdDocSizeValueGetLong1);
        }
        if ((dirtyFlags & 0xc0800000L) != 0) {

            BindingAdapter.setImageResource(this.backupSdImageCb, viewModelSdImageSelectImgGet);
        }
        if ((dirtyFlags & 0xc0000002L) != 0) {

            TextViewBindingAdapter.setText(this.backupSdImageSub, viewModelSdImageSubtitleGet);
        }
        if ((dirtyFlags & 0xc0000004L) != 0) {

            BindingAdapter.setVisible(this.backupSdImageSub, viewModelSdImageSizeValueGetLong1);
        }
        if ((dirtyFlags & 0xc0000080L) != 0) {

            // backupSdMediaType has no other bound input, so its visibility follows this single
            // boolean.
            BindingAdapter.setVisible(this.backupSdMediaType, viewModelHasSDGet);
        }
        if ((dirtyFlags & 0xc0000010L) != 0) {

            BindingAdapter.setImageResource(this.backupSdMusicCb, viewModelSdMusicSelectImgGet);
        }
        if ((dirtyFlags & 0xc0001000L) != 0) {

            TextViewBindingAdapter.setText(this.backupSdMusicSub, viewModelSdMusicSubtitleGet);
        }
        if ((dirtyFlags & 0xc0000400L) != 0) {

            BindingAdapter.setVisible(this.backupSdMusicSub, viewModelSdMusicSizeValueGetLong1);
        }
        if ((dirtyFlags & 0xc0400000L) != 0) {

            BindingAdapter.setImageResource(this.backupSdVideoCb, viewModelSdVideoSelectImgGet);
        }
        if ((dirtyFlags & 0xc2000000L) != 0) {

            TextViewBindingAdapter.setText(this.backupSdVideoSub, viewModelSdVideoSubtitleGet);
        }
        if ((dirtyFlags & 0xc0002000L) != 0) {

            BindingAdapter.setVisible(this.backupSdVideoSub, viewModelSdVideoSizeValueGetLong1);
        }
        if ((dirtyFlags & 0xc4000000L) != 0) {

            // Converters turns the color int into a drawable for the background, and setEnabled
            // applies the same boolean, so appearance and clickability change together.
            ViewBindingAdapter.setBackground(this.btnBackup, Converters.convertColorToDrawable(viewModelBackupButtonEnabledColor));
            this.btnBackup.setEnabled(viewModelBackupButtonEnabledGet);
        }
        if ((dirtyFlags & 0xc0000800L) != 0) {

            // The label uses bit 0x800, separate from the enabled bit 0x4000000, so changing the
            // text never re-applies the background.
            TextViewBindingAdapter.setText(this.btnBackup, viewModelBackupButtonTextGet);
        }
        if ((dirtyFlags & 0xc0000100L) != 0) {

            // All three updates share bit 0x100. destLayout and textView receive opposite
            // booleans, so for any icon value exactly one of them gets true.
            BindingAdapter.setVisible(this.destLayout, viewModelDestinationIconGetNotZero);
            BindingAdapter.setImageResource(this.deviceImg, viewModelDestinationIconGet);
            BindingAdapter.setVisible(this.textView, viewModelDestinationIconGetIsZero);
        }
        if ((dirtyFlags & 0xc0008000L) != 0) {

            // destination receives null text when the model or its observable is absent.
            TextViewBindingAdapter.setText(this.destination, viewModelDestinationTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.localImageSelectImg
        flag 1 (0x2L): viewModel.sdImageSubtitle
        flag 2 (0x4L): viewModel.sdImageSizeValue
        flag 3 (0x8L): viewModel.localDocSizeValue
        flag 4 (0x10L): viewModel.sdMusicSelectImg
        flag 5 (0x20L): viewModel.localImageSubtitle
        flag 6 (0x40L): viewModel.localVideoSizeValue
        flag 7 (0x80L): viewModel.hasSD
        flag 8 (0x100L): viewModel.destinationIcon
        flag 9 (0x200L): viewModel.localDocSelectImg
        flag 10 (0x400L): viewModel.sdMusicSizeValue
        flag 11 (0x800L): viewModel.backupButtonText
        flag 12 (0x1000L): viewModel.sdMusicSubtitle
        flag 13 (0x2000L): viewModel.sdVideoSizeValue
        flag 14 (0x4000L): viewModel.localVideoSubtitle
        flag 15 (0x8000L): viewModel.destinationText
        flag 16 (0x10000L): viewModel.sdDocSelectImg
        flag 17 (0x20000L): viewModel.sdDocSubtitle
        flag 18 (0x40000L): viewModel.sdDocSizeValue
        flag 19 (0x80000L): viewModel.localDocSubtitle
        flag 20 (0x100000L): viewModel.localMusicSubtitle
        flag 21 (0x200000L): viewModel.localMusicSizeValue
        flag 22 (0x400000L): viewModel.sdVideoSelectImg
        flag 23 (0x800000L): viewModel.sdImageSelectImg
        flag 24 (0x1000000L): viewModel.localImageSizeValue
        flag 25 (0x2000000L): viewModel.sdVideoSubtitle
        flag 26 (0x4000000L): viewModel.backupButtonEnabled
        flag 27 (0x8000000L): viewModel.localVideoSelectImg
        flag 28 (0x10000000L): viewModel.localMusicSelectImg
        flag 30 (0x40000000L): viewModel
        flag 31 (0x80000000L): invalidate all
        flag 32 (0x100000000L): viewModel.backupButtonEnabled.get() is false
        flag 33 (0x200000000L): viewModel.backupButtonEnabled.get() is true
    flag mapping end*/
}
