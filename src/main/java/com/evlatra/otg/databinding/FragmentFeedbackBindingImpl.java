/*
 * Connects a FeedbackViewModel to the feedback form by recording each change as a bit in
 * mDirtyFlags and applying only the changed values to views in executeBindings. Observable fields
 * and LiveData in the model occupy observer slots 0 to 10; onFieldChange maps each slot to its
 * bit, while setViewModel and invalidateAll set the model bit and the full-refresh bit and then
 * request a rebind. Data also flows back: four reusable AfterTextChanged stubs forward edits to
 * the model's per-field handlers, and the send button's clicks pass through mCallback1 to
 * onSendClick.
 */
package com.evlatra.otg.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evlatra.otg.BR;
import com.evlatra.otg.R;

public class FragmentFeedbackBindingImpl extends FragmentFeedbackBinding implements com.evlatra.otg.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists the views that have ids but no binding expression, with their slots in the
        // bindings array: sn_info in 11 and bottom_layout in 12. This is why the constructor reads
        // them from bindings[11] and bindings[12].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sn_info, 11);
        sViewsWithIds.put(R.id.bottom_layout, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Created on first use in executeBindings and then kept; each new model is attached through
     * setValue rather than by creating a new stub. The other three watcher fields work the same
     * way.
     */
    @Nullable
    private AfterTextChangedImpl nameWatcher;
    @Nullable
    private AfterTextChangedImpl1 messageWatcher;
    @Nullable
    private AfterTextChangedImpl2 snWatcher;
    @Nullable
    private AfterTextChangedImpl3 emailWatcher;

    public FragmentFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 13 slots, 0 to 12, which are exactly the indices the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of observer slots, one for each localFieldId from 0 to 10 that
        // onFieldChange handles and executeBindings registers.
        super(bindingComponent, root, 11
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.Button) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Each view's tag is reset to null once its reference has been taken from bindings.
        // bottomLayout and snInfo are left alone because they were found by id.
        this.btnSend.setTag(null);
        this.feedbackProgressBar.setTag(null);
        this.inputEmail.setTag(null);
        this.inputMessage.setTag(null);
        this.inputName.setTag(null);
        this.inputSn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textEmail.setTag(null);
        this.textMessage.setTag(null);
        this.textName.setTag(null);
        this.textSnNumber.setTag(null);
        // Stores this binding on the root view, so a later lookup or bind on that view can return
        // the same binding.
        setRootTag(root);
        // listeners
        mCallback1 = new com.evlatra.otg.generated.callback.OnClickListener(this, 1);
        // Starts with a full refresh, so the first executeBindings writes every view and registers
        // every observer.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is flag 12. Every mask in executeBindings includes it, for example 0x1801
                // and 0x1c00, so this one bit forces all reads, registrations and view writes,
                // including the click listener, which is set only when this bit is present. Plain
                // assignment replaces any pending bits, which is harmless because this bit already
                // covers them.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending work; there are no child bindings to ask.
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
        // 9 is the variable id that setViewModel reports through notifyPropertyChanged. Any other
        // id leaves the binding unchanged and returns false.
        if (9 == variableId) {
            // An object of another type makes this cast throw ClassCastException.
            setViewModel((com.evlatra.otg.viewmodels.FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.evlatra.otg.viewmodels.FeedbackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x800 is flag 11. Every read block's mask includes it, so a new model causes every
            // property to be re-read and every slot to be re-registered against the new model's
            // objects. The watcher block (0x1800) also runs again, but the click listener, which
            // needs 0x1000, is not set again.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration or
        // updateLiveDataRegistration in executeBindings. Each case casts to the type registered in
        // that slot and sets bit 1 shifted left by the slot, so slot 4 sets 0x10. Slot numbers
        // without a case return false, and no bit is set.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHint((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelSnText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelSendEnable((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelEmailText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelMessageEditText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelSn((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelEmail((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelSend((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHint(androidx.lifecycle.LiveData<java.lang.String> ViewModelHint, int fieldId) {
        // Only a fieldId equal to BR._all sets the bit and returns true; any other fieldId returns
        // false and is ignored. Every other onChange helper in this class follows the same rule.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.databinding.ObservableInt ViewModelProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.lifecycle.LiveData<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSnText(androidx.databinding.ObservableField<java.lang.String> ViewModelSnText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives only btnSend.setEnabled, so a change in sendEnable touches nothing else.
     */
    private boolean onChangeViewModelSendEnable(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelSendEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmailText(androidx.databinding.ObservableField<java.lang.String> ViewModelEmailText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageEditText(androidx.databinding.ObservableField<java.lang.String> ViewModelMessageEditText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSn(androidx.lifecycle.LiveData<java.lang.String> ViewModelSn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.LiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.lifecycle.LiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSend(androidx.lifecycle.LiveData<java.lang.String> ViewModelSend, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets a fresh bit and causes another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHintGet = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelHint = null;
        int viewModelProgressGet = 0;
        AfterTextChangedImpl nameWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel = null;
        AfterTextChangedImpl1 messageWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel = null;
        AfterTextChangedImpl2 snWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel = null;
        androidx.databinding.ObservableInt viewModelProgress = null;
        java.lang.String viewModelMessageGet = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMessage = null;
        java.lang.String viewModelSnTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSnText = null;
        boolean viewModelSendEnableGet = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelSendEnable = null;
        java.lang.String viewModelEmailTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelEmailText = null;
        java.lang.String viewModelMessageEditTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMessageEditText = null;
        AfterTextChangedImpl3 emailWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel = null;
        // The model is read into a local once, so a setViewModel call during the pass cannot mix
        // values from two models.
        com.evlatra.otg.viewmodels.FeedbackViewModel viewModel = mViewModel;
        java.lang.String viewModelSnGet = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSn = null;
        java.lang.String viewModelSendGet = null;
        java.lang.String viewModelEmailGet = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelEmail = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelName = null;
        java.lang.String viewModelNameGet = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSend = null;

        // 0x1fff covers bits 0 through 12, so any pending bit starts the read phase.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Each read block's mask is its own bit plus 0x800 and 0x1000; here that is bit 0 for
            // hint. For example, if only the hint LiveData emits, mDirtyFlags is 0x1, so only this
            // block and the hint writes run.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hint
                        viewModelHint = viewModel.getHint();
                    }
                    // Registration runs even when viewModelHint is null. Slot 0 then stops
                    // watching the previous model's LiveData when the model becomes null or has no
                    // hint.
                    updateLiveDataRegistration(0, viewModelHint);


                    // With no model or no hint LiveData, the hint stays null and the three
                    // EditTexts receive a null hint.
                    if (viewModelHint != null) {
                        // read viewModel.hint.getValue()
                        viewModelHintGet = viewModelHint.getValue();
                    }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
                    updateRegistration(1, viewModelProgress);


                    // If the model or its progress field is null, the value stays 0, which equals
                    // View.VISIBLE, so feedbackProgressBar is shown when no model is bound.
                    if (viewModelProgress != null) {
                        // read viewModel.progress.get()
                        viewModelProgressGet = viewModelProgress.get();
                    }
            }
            // This block has no bit of its own because the watchers depend only on which model is
            // bound. With a null model the block is skipped, the four locals stay null, and the
            // setTextWatcher calls below pass null as the afterTextChanged handler.
            if ((dirtyFlags & 0x1800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::afterNameChanged
                        nameWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel = (((nameWatcher == null) ? (nameWatcher = new AfterTextChangedImpl()) : nameWatcher).setValue(viewModel));
                        // read viewModel::afterMessageChanged
                        messageWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel = (((messageWatcher == null) ? (messageWatcher = new AfterTextChangedImpl1()) : messageWatcher).setValue(viewModel));
                        // read viewModel::afterSNChanged
                        snWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel = (((snWatcher == null) ? (snWatcher = new AfterTextChangedImpl2()) : snWatcher).setValue(viewModel));
                    // read viewModel::afterEmailChanged
                    emailWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel = (((emailWatcher == null) ? (emailWatcher = new AfterTextChangedImpl3()) : emailWatcher).setValue(viewModel));
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.getMessage();
                    }
                    updateLiveDataRegistration(2, viewModelMessage);


                    if (viewModelMessage != null) {
                        // read viewModel.message.getValue()
                        viewModelMessageGet = viewModelMessage.getValue();
                    }
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.snText
                        viewModelSnText = viewModel.getSnText();
                    }
                    updateRegistration(3, viewModelSnText);


                    if (viewModelSnText != null) {
                        // read viewModel.snText.get()
                        viewModelSnTextGet = viewModelSnText.get();
                    }
            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.sendEnable
                        viewModelSendEnable = viewModel.getSendEnable();
                    }
                    updateRegistration(4, viewModelSendEnable);


                    // safeUnbox maps a null Boolean to false, so btnSend is disabled while
                    // sendEnable holds null.
                    if (viewModelSendEnable != null) {
                        // read viewModel.sendEnable.get()
                        viewModelSendEnableGet = ViewDataBinding.safeUnbox(viewModelSendEnable.get());
                    }
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emailText
                        viewModelEmailText = viewModel.getEmailText();
                    }
                    updateRegistration(5, viewModelEmailText);


                    if (viewModelEmailText != null) {
                        // read viewModel.emailText.get()
                        viewModelEmailTextGet = viewModelEmailText.get();
                    }
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.messageEditText
                        viewModelMessageEditText = viewModel.getMessageEditText();
                    }
                    updateRegistration(6, viewModelMessageEditText);


                    if (viewModelMessageEditText != null) {
                        // read viewModel.messageEditText.get()
                        viewModelMessageEditTextGet = viewModelMessageEditText.get();
                    }
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.sn
                        viewModelSn = viewModel.getSn();
                    }
                    updateLiveDataRegistration(7, viewModelSn);


                    if (viewModelSn != null) {
                        // read viewModel.sn.getValue()
                        viewModelSnGet = viewModelSn.getValue();
                    }
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmail();
                    }
                    updateLiveDataRegistration(8, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read viewModel.email.getValue()
                        viewModelEmailGet = viewModelEmail.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                    updateLiveDataRegistration(9, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.getValue()
                        viewModelNameGet = viewModelName.getValue();
                    }
            }
            if ((dirtyFlags & 0x1c00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.send
                        viewModelSend = viewModel.getSend();
                    }
                    updateLiveDataRegistration(10, viewModelSend);


                    if (viewModelSend != null) {
                        // read viewModel.send.getValue()
                        viewModelSendGet = viewModelSend.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1810L) != 0) {

            // The default false also disables the button when the model or its sendEnable field is
            // null.
            this.btnSend.setEnabled(viewModelSendEnableGet);
        }
        if ((dirtyFlags & 0x1000L) != 0) {

            // Set only on a full refresh. mCallback1 calls _internalCallbackOnClick, which reads
            // mViewModel at click time, so the listener does not need replacing when the model
            // changes.
            this.btnSend.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            // A null send value, which occurs when there is no model or no LiveData, is passed on
            // as the button's text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSend, viewModelSendGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            // The int is used directly as a visibility value, so the model's progress must hold
            // View.VISIBLE, View.INVISIBLE or View.GONE.
            this.feedbackProgressBar.setVisibility(viewModelProgressGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            // The same hint string goes to the email, message and name inputs; inputSn gets no
            // hint from this binding.
            this.inputEmail.setHint(viewModelHintGet);
            this.inputMessage.setHint(viewModelHintGet);
            this.inputName.setHint(viewModelHintGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            // Only emailValid receives emailText. Unlike inputSn, inputEmail's text is not set
            // from the model here.
            com.evlatra.otg.adapter.BindingAdapter.emailValid(this.inputEmail, viewModelEmailTextGet);
        }
        if ((dirtyFlags & 0x1800L) != 0) {

            // Only the afterTextChanged slot is wired; the before, on-change and inverse-binding
            // slots are null. Each call replaces the watcher that this adapter attached to the
            // same view earlier.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, emailWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputMessage, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, messageWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, nameWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputSn, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, snWatcherInViewModelComTranscendOtgViewmodelsFeedbackViewModel, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // text. A model value that echoes the user's typing therefore does not rewrite the
            // field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputMessage, viewModelMessageEditTextGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            // The text is written first and then the same string is passed to snValid.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputSn, viewModelSnTextGet);
            com.evlatra.otg.adapter.BindingAdapter.snValid(this.inputSn, viewModelSnTextGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            // The email, message, name and serial labels each show their LiveData's current value
            // and are redrawn only on their own bit, the model bit or the full-refresh bit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEmail, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMessage, viewModelMessageGet);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textName, viewModelNameGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSnNumber, viewModelSnGet);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.evlatra.otg.viewmodels.FeedbackViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // If no model is bound when the button is tapped, the click is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onSendClick();
        }
    }
    // Listener Stub Implementations
    public static class AfterTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged {
        private com.evlatra.otg.viewmodels.FeedbackViewModel value;
        public AfterTextChangedImpl setValue(com.evlatra.otg.viewmodels.FeedbackViewModel value) {
            this.value = value;
            // Returns null for a null model, so executeBindings hands a null watcher to the
            // adapter instead of a stub with nothing to forward to.
            return (value == null) ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Forwards to whichever model was last given to setValue. The stub is shared across
            // models, so it always follows the most recent one.
            this.value.afterNameChanged(arg0);
        }
    }
    public static class AfterTextChangedImpl1 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged {
        private com.evlatra.otg.viewmodels.FeedbackViewModel value;
        public AfterTextChangedImpl1 setValue(com.evlatra.otg.viewmodels.FeedbackViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Edits in the message field go to afterMessageChanged on the most recent model.
            this.value.afterMessageChanged(arg0);
        }
    }
    public static class AfterTextChangedImpl2 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged {
        private com.evlatra.otg.viewmodels.FeedbackViewModel value;
        public AfterTextChangedImpl2 setValue(com.evlatra.otg.viewmodels.FeedbackViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Edits in the serial field go to afterSNChanged on the most recent model.
            this.value.afterSNChanged(arg0);
        }
    }
    public static class AfterTextChangedImpl3 implements androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged {
        private com.evlatra.otg.viewmodels.FeedbackViewModel value;
        public AfterTextChangedImpl3 setValue(com.evlatra.otg.viewmodels.FeedbackViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            // Edits in the email field go to afterEmailChanged on the most recent model.
            this.value.afterEmailChanged(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.hint
        flag 1 (0x2L): viewModel.progress
        flag 2 (0x4L): viewModel.message
        flag 3 (0x8L): viewModel.snText
        flag 4 (0x10L): viewModel.sendEnable
        flag 5 (0x20L): viewModel.emailText
        flag 6 (0x40L): viewModel.messageEditText
        flag 7 (0x80L): viewModel.sn
        flag 8 (0x100L): viewModel.email
        flag 9 (0x200L): viewModel.name
        flag 10 (0x400L): viewModel.send
        flag 11 (0x800L): viewModel
        flag 12 (0x1000L): null
    flag mapping end*/
}
