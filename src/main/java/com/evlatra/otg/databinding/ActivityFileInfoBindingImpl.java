/*
 * Keeps the mid-title text of activity_file_info in step with an InfoViewModel. Setting a model or
 * calling invalidateAll sets bits in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the lock, and if either bit is set it copies getMidTitle into
 * the title view. No observable fields are registered, so the title changes only when a model is
 * set again or invalidateAll runs.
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

public class ActivityFileInfoBindingImpl extends ActivityFileInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each layout id to its slot in the array that mapBindings fills; slots 0 and 1, the root
    // and the title, are absent because they are located through binding tags rather than ids.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.toolbar_dropdown_layout, 4);
    sViewsWithIds.put(R.id.information_page, 5);
    sViewsWithIds.put(R.id.infomation_recycler_view, 6);
    sViewsWithIds.put(R.id.main_progress_view, 7);
    sViewsWithIds.put(R.id.main_progress_bar, 8);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  public ActivityFileInfoBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots cover indices 0 through 8, the ones read by the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityFileInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.ProgressBar) bindings[8]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (androidx.appcompat.widget.Toolbar) bindings[3]
        , (android.widget.RelativeLayout) bindings[4]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears the binding tags on the root and the title once they have been mapped to their slots.
    this.mboundView0.setTag(null);
    this.midTitle.setTag(null);
    setRootTag(root);
    // Forces a first bind that sets the title even when no model has been given yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of OR-ing because 0x2 alone already passes the 0x3 test in
        // executeBindings and so covers every binding.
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
    // Only variable id 9, the same id passed to notifyPropertyChanged, is accepted; any other id
    // returns false and changes nothing.
    if (9 == variableId) {
      setViewModel((com.evlatra.otg.information.InfoViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.evlatra.otg.information.InfoViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Sets flag 0x1 so the next executeBindings rereads the title from the new model.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is registered here, so no field change can ever mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing under the lock lets bits set while the bind runs survive for the next
      // pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelMidTitle = null;
    com.evlatra.otg.information.InfoViewModel viewModel = mViewModel;

    // Example: after setViewModel the flags are 0x1, and 0x1 & 0x3 is nonzero, so the title is
    // read and applied; when the flags are 0, both blocks are skipped.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null model viewModelMidTitle stays null, so the title view is given null text.
        if (viewModel != null) {
          // read viewModel.midTitle
          viewModelMidTitle = viewModel.getMidTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.midTitle, viewModelMidTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
