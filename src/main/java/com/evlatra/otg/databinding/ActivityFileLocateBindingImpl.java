/*
 * Keeps activity_file_locate in step with an ActionLocateViewModel that exposes five observable
 * values and one plain adapter. Each value owns one bit of mDirtyFlags, while bit 0x20 stands for
 * a model swap and bit 0x40 for invalidateAll. An observable change sets only its own bit.
 * executeBindings then reads and applies just the views whose mask shares a set bit, and it
 * registers listeners on the current observables so that their later changes reach onFieldChange.
 * A model swap or invalidateAll sets a bit that is in every mask, which rebinds everything.
 */
package com.evlatra.otg.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.BR;
import com.evlatra.otg.R;

public class ActivityFileLocateBindingImpl extends ActivityFileLocateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 0 to 4 are absent here because the root, dropdown, arrow, confirm button and progress
    // view carry binding expressions and are found by their binding tags instead of ids.
    sViewsWithIds.put(R.id.appbar, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.toolbar_dropdown_layout, 7);
    sViewsWithIds.put(R.id.toggle, 8);
    sViewsWithIds.put(R.id.fragment_container, 9);
    sViewsWithIds.put(R.id.button_layout, 10);
  }

  @NonNull
  private final CoordinatorLayout mboundView0;

  public ActivityFileLocateBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eleven slots cover indices 0 through 10 used by the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ActivityFileLocateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 5 is the number of observable slots, 0 to 4, that updateRegistration and onFieldChange
    // use below.
    super(bindingComponent, root, 5
        , (android.widget.Button) bindings[3]
        , (com.google.android.material.appbar.AppBarLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[10]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.FrameLayout) bindings[9]
        , (android.widget.RelativeLayout) bindings[4]
        , (androidx.appcompat.widget.AppCompatSpinner) bindings[1]
        , (android.widget.ImageView) bindings[8]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        );
    // Clears the binding tags on the tag-located views once mapping is done.
    this.actionConfirm.setTag(null);
    this.dropdownArrow.setTag(null);
    this.locateProgressView.setTag(null);
    this.mainDropdown.setTag(null);
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts with flag 0x40, which is part of every mask, so the first bind sets all views even
    // with no model.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True while any bit is set, including a bit set by an observable change that has not been
    // bound yet.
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
    // Accepts only variable id 9, the id also announced by notifyPropertyChanged; other ids return
    // false.
    if (9 == variableId) {
      setViewModel((com.evlatra.otg.viewmodels.ActionLocateViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.evlatra.otg.viewmodels.ActionLocateViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Flag 0x20 appears in every mask in executeBindings, so a new model rereads all values and
      // re-registers every observable.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The localFieldId is the slot number given to updateRegistration, so each case casts to the
    // type registered in that slot; an unknown slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelConfirmBtnVisibility((androidx.databinding.ObservableInt) object, fieldId);
      case 1 :
        return onChangeViewModelMDropdownList((androidx.databinding.ObservableField<java.util.List<java.lang.String>>) object, fieldId);
      case 2 :
        return onChangeViewModelDropdownArrowVisibility((androidx.databinding.ObservableInt) object, fieldId);
      case 3 :
        return onChangeViewModelProgressVisible((androidx.databinding.ObservableBoolean) object, fieldId);
      case 4 :
        return onChangeViewModelDropdownVisibility((androidx.databinding.ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelConfirmBtnVisibility(androidx.databinding.ObservableInt ViewModelConfirmBtnVisibility, int fieldId) {
    // BR._all is the id that ObservableInt.set reports, so a set marks only flag 0x1 and returning
    // true requests a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMDropdownList(androidx.databinding.ObservableField<java.util.List<java.lang.String>> ViewModelMDropdownList, int fieldId) {
    // Marks flag 0x2 so only the dropdown list is reapplied.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelDropdownArrowVisibility(androidx.databinding.ObservableInt ViewModelDropdownArrowVisibility, int fieldId) {
    // Marks flag 0x4, which drives both the arrow visibility and whether the spinner is enabled.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelProgressVisible(androidx.databinding.ObservableBoolean ViewModelProgressVisible, int fieldId) {
    // Marks flag 0x8 so only the progress view is updated.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelDropdownVisibility(androidx.databinding.ObservableInt ViewModelDropdownVisibility, int fieldId) {
    // Marks flag 0x10 so only the dropdown visibility is updated.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock keeps bits that are set while this bind runs for the next pass.
      mDirtyFlags = 0;
    }
    androidx.databinding.ObservableInt viewModelConfirmBtnVisibility = null;
    int viewModelConfirmBtnVisibilityGet = 0;
    androidx.databinding.ObservableInt viewModelDropdownArrowVisibility = null;
    boolean viewModelDropdownArrowVisibilityEqualsViewVISIBLE = false;
    int viewModelDropdownArrowVisibilityGet = 0;
    com.evlatra.otg.browser.DropDownAdapter viewModelMDropdownAdapter = null;
    androidx.databinding.ObservableField<java.util.List<java.lang.String>> viewModelMDropdownList = null;
    androidx.databinding.ObservableBoolean viewModelProgressVisible = null;
    boolean viewModelProgressVisibleGet = false;
    androidx.databinding.ObservableInt viewModelDropdownVisibility = null;
    int viewModelDropdownVisibilityGet = 0;
    com.evlatra.otg.viewmodels.ActionLocateViewModel viewModel = mViewModel;
    java.util.List<java.lang.String> viewModelMDropdownListGet = null;

    // 0x7f covers all seven flags, so this skips every read when nothing is dirty.
    if ((dirtyFlags & 0x7fL) != 0) {


        // 0x61 is confirmBtnVisibility (0x1), the model (0x20) or invalidateAll (0x40). Example:
        // after confirmBtnVisibility.set, the flags are 0x1, so only this block and its
        // setVisibility run.
        if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.confirmBtnVisibility
                    viewModelConfirmBtnVisibility = viewModel.getConfirmBtnVisibility();
                }
                // Moves the listener in slot 0 onto the current observable, or removes it when the
                // model gives null, so later sets trigger onFieldChange.
                updateRegistration(0, viewModelConfirmBtnVisibility);


                // With no observable, the value stays 0, which equals View.VISIBLE, so the confirm
                // button is shown.
                if (viewModelConfirmBtnVisibility != null) {
                    // read viewModel.confirmBtnVisibility.get()
                    viewModelConfirmBtnVisibilityGet = viewModelConfirmBtnVisibility.get();
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.mDropdownList
                    viewModelMDropdownList = viewModel.getMDropdownList();
                }
                updateRegistration(1, viewModelMDropdownList);


                if (viewModelMDropdownList != null) {
                    // read viewModel.mDropdownList.get()
                    viewModelMDropdownListGet = viewModelMDropdownList.get();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.dropdownArrowVisibility
                    viewModelDropdownArrowVisibility = viewModel.getDropdownArrowVisibility();
                }
                updateRegistration(2, viewModelDropdownArrowVisibility);


                if (viewModelDropdownArrowVisibility != null) {
                    // read viewModel.dropdownArrowVisibility.get()
                    viewModelDropdownArrowVisibilityGet = viewModelDropdownArrowVisibility.get();
                }


                // read viewModel.dropdownArrowVisibility.get() == View.VISIBLE
                viewModelDropdownArrowVisibilityEqualsViewVISIBLE = (viewModelDropdownArrowVisibilityGet) == (android.view.View.VISIBLE);
        }
        // 0x60 means only a model swap or invalidateAll; the adapter is not observable, so changes
        // made to it inside the model are not picked up until one of those happens.
        if ((dirtyFlags & 0x60L) != 0) {

                if (viewModel != null) {
                    // read viewModel.mDropdownAdapter
                    viewModelMDropdownAdapter = viewModel.getMDropdownAdapter();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progressVisible
                    viewModelProgressVisible = viewModel.getProgressVisible();
                }
                updateRegistration(3, viewModelProgressVisible);


                if (viewModelProgressVisible != null) {
                    // read viewModel.progressVisible.get()
                    viewModelProgressVisibleGet = viewModelProgressVisible.get();
                }
        }
        if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.dropdownVisibility
                    viewModelDropdownVisibility = viewModel.getDropdownVisibility();
                }
                updateRegistration(4, viewModelDropdownVisibility);


                if (viewModelDropdownVisibility != null) {
                    // read viewModel.dropdownVisibility.get()
                    viewModelDropdownVisibilityGet = viewModelDropdownVisibility.get();
                }
        }
    }
    // Setters run only for views whose mask matches, so views unaffected by a change keep their
    // current state.
    if ((dirtyFlags & 0x61L) != 0) {

        this.actionConfirm.setVisibility(viewModelConfirmBtnVisibilityGet);
    }
    if ((dirtyFlags & 0x64L) != 0) {

        this.dropdownArrow.setVisibility(viewModelDropdownArrowVisibilityGet);
        // Ties the spinner's enabled state to whether the arrow is VISIBLE; GONE or INVISIBLE pass
        // false.
        com.evlatra.otg.adapter.BindingAdapter.setSpinnerEnabled(this.mainDropdown, viewModelDropdownArrowVisibilityEqualsViewVISIBLE);
    }
    if ((dirtyFlags & 0x68L) != 0) {

        com.evlatra.otg.adapter.BindingAdapter.setVisible(this.locateProgressView, viewModelProgressVisibleGet);
    }
    if ((dirtyFlags & 0x70L) != 0) {

        this.mainDropdown.setVisibility(viewModelDropdownVisibilityGet);
    }
    // On a model swap or invalidateAll both this block and the list block below run, and the
    // adapter is applied to the spinner before the list.
    if ((dirtyFlags & 0x60L) != 0) {

        com.evlatra.otg.adapter.BindingAdapter.setDropdownAdapter(this.mainDropdown, viewModelMDropdownAdapter);
    }
    if ((dirtyFlags & 0x62L) != 0) {

        // A null observable or a null value passes null for the list.
        com.evlatra.otg.adapter.BindingAdapter.setDropdownList(this.mainDropdown, viewModelMDropdownListGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.confirmBtnVisibility
      flag 1 (0x2L): viewModel.mDropdownList
      flag 2 (0x4L): viewModel.dropdownArrowVisibility
      flag 3 (0x8L): viewModel.progressVisible
      flag 4 (0x10L): viewModel.dropdownVisibility
      flag 5 (0x20L): viewModel
      flag 6 (0x40L): null
    flag mapping end*/
}
