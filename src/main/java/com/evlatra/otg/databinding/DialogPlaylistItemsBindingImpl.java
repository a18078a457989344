/*
 * Binds a FileInfo model onto a playlist dialog row showing a title and an optional subtitle.
 * setRecyclerModel stores the model, sets dirty bit 0x1 under the object lock and schedules a
 * rebind. executeBindings takes and clears the flags, reads the title and subtitle once and
 * updates both text views together. The constructor maps the inflated views, clears their binding
 * tags and forces a first bind, so a row with no model hides the subtitle and centers the title
 * vertically.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.R;

public class DialogPlaylistItemsBindingImpl extends DialogPlaylistItemsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no bindings are fetched by id into slots 3 to 8. The two bound text views
        // take slots 1 and 2 from their binding tags, and the root takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_manage, 3);
        sViewsWithIds.put(R.id.item_icon_layout, 4);
        sViewsWithIds.put(R.id.item_icon, 5);
        sViewsWithIds.put(R.id.listitem_manage_duration_layout, 6);
        sViewsWithIds.put(R.id.item_duration, 7);
        sViewsWithIds.put(R.id.item_title_layout, 8);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bit 0x1 records a new model and bit 0x2 a full invalidation. Having all bits set at the
     * start keeps hasPendingBindings true until the first bind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogPlaylistItemsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The nine slots, 0 through 8, must cover every index in sViewsWithIds and in the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogPlaylistItemsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so slot 7 (the duration text) comes
        // first. Giving a slot the wrong type throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[6]
            );
        this.itemSubtitle.setTag(null);
        this.itemTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since 0x1 and 0x2 lead to the same full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only binding variable id 6 is handled. Other ids return false.
        if (6 == variableId) {
            setRecyclerModel((com.evlatra.otg.data.FileInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecyclerModel(@Nullable com.evlatra.otg.data.FileInfo RecyclerModel) {
        this.mRecyclerModel = RecyclerModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock keeps a model set during this pass from
            // being dropped, because its bit survives into the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String recyclerModelTitle = null;
        boolean recyclerModelSubtitleJavaLangObjectNull = false;
        int recyclerModelSubtitleJavaLangObjectNull1Gravity8013080 = 0;
        com.evlatra.otg.data.FileInfo recyclerModel = mRecyclerModel;
        java.lang.String recyclerModelSubtitle = null;
        boolean recyclerModelSubtitleJavaLangObjectNull1 = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves both the title and the subtitle null.
                if (recyclerModel != null) {
                    // read recyclerModel.title
                    recyclerModelTitle = recyclerModel.getTitle();
                    // read recyclerModel.subtitle
                    recyclerModelSubtitle = recyclerModel.getSubtitle();
                }


                // read recyclerModel.subtitle == null
                recyclerModelSubtitleJavaLangObjectNull = (recyclerModelSubtitle) == (null);
                // read (recyclerModel.subtitle) != (null)
                recyclerModelSubtitleJavaLangObjectNull1 = !((recyclerModelSubtitle) == (null));
            // A null subtitle picks gravity 16 (Gravity.CENTER_VERTICAL) and anything else 80
            // (Gravity.BOTTOM). An empty string still counts as present, so the subtitle stays
            // visible and the title sits at the bottom.
            if((dirtyFlags & 0x3L) != 0) {
                if(recyclerModelSubtitleJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                    recyclerModelSubtitleJavaLangObjectNull1Gravity8013080 = 16;
                }
                else {
                        dirtyFlags |= 0x4L;
                    recyclerModelSubtitleJavaLangObjectNull1Gravity8013080 = 80;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemSubtitle, recyclerModelSubtitle);
            com.evlatra.otg.adapter.BindingAdapter.setVisible(this.itemSubtitle, recyclerModelSubtitleJavaLangObjectNull1);
            // Title gravity and subtitle visibility derive from one null test, so they always
            // change together.
            this.itemTitle.setGravity(recyclerModelSubtitleJavaLangObjectNull1Gravity8013080);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, recyclerModelTitle);
        }
    }
}
