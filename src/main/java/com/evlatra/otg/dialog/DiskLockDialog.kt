/*
 * Shows a password dialog as soon as it is constructed, in lock or unlock mode depending on the
 * action passed in. In lock mode the user enters a password, a matching confirmation and an
 * optional hint. In unlock mode only the password field is shown, plus a saved hint that can be
 * expanded. Text watchers enable the confirm button only while the validation checks pass. The
 * confirm click passes the password to the subclass's onClick(String), stores the hint in lock
 * mode, and dismisses the dialog.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout
import com.evlatra.otg.R
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.utilities.UsbUtils

/**
 * to create a disk lock dialog
 */
abstract class DiskLockDialog(private val mContext: Context, private val mAction: Int) : View.OnClickListener {
    private var mDialog: AlertDialog? = null
    private var mPasswordEditText: TextInputLayout? = null
    private var mPasswordConfirmEditText: TextInputLayout? = null
    private var mHintEditText: TextInputLayout? = null
    private var mDlgBtnPos: Button? = null
    private var mDlgBtnNeg: Button? = null
    private var mHintText: TextView? = null
    private var hintText: TextView? = null
    private var mHintLayout: RelativeLayout? = null
    private var hintArrow: ImageView? = null
    private var hint_isShowing = false

    /**
     * An action other than SECURITY_LOCK or SECURITY_UNLOCK builds no dialog and leaves every view
     * null, so onClick(View) then matches neither button.
     */
    init {
        if (mAction == Constant.SECURITY_LOCK)
            initLockDialog()
        else if (mAction == Constant.SECURITY_UNLOCK)
            initUnLockDialog()
    }

    /**
     * to create a disk lock dialog
     */
    private fun initLockDialog() {

        //--- lock icon
        val drawable = ContextCompat.getDrawable(MainApplication.getInstance()!!, R.drawable.ic_disklock_locked)!!
        // SRC_IN paints the icon's opaque pixels in the grey-white color and keeps the icon's
        // shape.
        drawable.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(MainApplication.getInstance()!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN)

        //--- dialog builder
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(mContext.resources.getString(R.string.lock))
        builder.setIcon(drawable)
        builder.setView(R.layout.dialog_enter_password)
        // The null listeners are later replaced by this class's own listener on each button, so a
        // click no longer dismisses the dialog automatically; onClick(View) dismisses it itself.
        builder.setPositiveButton(R.string.confirm, null)
        builder.setNegativeButton(R.string.cancel, null)
        builder.setCancelable(true)

        // show() must come before findViewById and getButton, because the content views and
        // buttons are looked up on the shown dialog.
        mDialog = builder.show()

        //--- password edit text
        mPasswordEditText = mDialog?.findViewById(R.id.password)
        mPasswordConfirmEditText = mDialog?.findViewById(R.id.confirm_password)
        mHintEditText = mDialog?.findViewById(R.id.password_hint)
        mHintText = mDialog?.findViewById(R.id.pw_hint2)
        mHintLayout = mDialog?.findViewById(R.id.hint_layout)
        // The hint display area is used only by the unlock dialog, so it is hidden here.
        mHintLayout?.visibility = View.GONE

        //--- password edit text changed listener
        if (mPasswordEditText?.editText != null) {
            mPasswordEditText?.editText?.addTextChangedListener(object:TextWatcher{
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // mDlgBtnPos is assigned further down in this method, but that happens before
                    // any typing can fire this watcher. The confirm field is rechecked on every
                    // password change so the button and the mismatch error stay in step. For
                    // example, with "abcd" in both fields, changing the password to "abcde"
                    // disables the button and sets the error on the confirm field.
                    mDlgBtnPos!!.isEnabled = checkPassword(s.toString()) && checkPasswordConfirm()
                    UiHelper.setDialogBtnColor(mDlgBtnPos)
                }
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })

        }

        //--- password confirm edit text changed listener
        if (mPasswordConfirmEditText?.editText != null) {
            mPasswordConfirmEditText!!.editText?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Here s is the confirmation text, which is compared against the password
                    // field; the password itself must still pass the length check.
                    mDlgBtnPos!!.isEnabled = checkPasswordConfirm(s.toString()) &&
                            checkPassword(mPasswordEditText?.editText?.text.toString())
                    UiHelper.setDialogBtnColor(mDlgBtnPos)
                }

                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })

        }

        //--- positive button click listener
        mDlgBtnPos = mDialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
        mDlgBtnPos!!.setOnClickListener(this)
        // The button starts disabled because both fields are empty, and only the text watchers
        // enable it.
        mDlgBtnPos!!.isEnabled = false

        //--- negative button click listener
        mDlgBtnNeg = mDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
        mDlgBtnNeg!!.setOnClickListener(this)

        //---layout
        UiHelper.setDialogBtnColor(mDlgBtnPos)
        UiHelper.setDialogBtnColor(mDlgBtnNeg)
        mDlgBtnPos?.textSize = 18f
        mDlgBtnNeg?.textSize = 18f
    }

    /**
     * to create a disk unlock dialog
     */
    private fun initUnLockDialog() {

        //--- unlock icon
        val drawable = ContextCompat.getDrawable(MainApplication.getInstance()!!, R.drawable.ic_disklock_unlocked)!!
        drawable.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(MainApplication.getInstance()!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN)

        //--- dialog builder
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(mContext.resources.getString(R.string.unlock))
        builder.setIcon(drawable)
        builder.setView(R.layout.dialog_enter_password)
        builder.setPositiveButton(R.string.confirm, null)
        builder.setNegativeButton(R.string.cancel, null)
        builder.setCancelable(true)

        mDialog = builder.show()

        //--- password edit text
        mPasswordEditText = mDialog?.findViewById(R.id.password)
        mPasswordConfirmEditText = mDialog?.findViewById(R.id.confirm_password)
        mHintEditText = mDialog?.findViewById(R.id.password_hint)
        mHintText = mDialog?.findViewById(R.id.pw_hint2)
        hintText = mDialog?.findViewById(R.id.hint)
        hintArrow = mDialog?.findViewById(R.id.hint_arrow)
        mHintLayout = mDialog?.findViewById(R.id.hint_layout)

        // The hint is looked up by the serial number of the current USB device. If a
        // SecurityException is thrown, the hint stays empty and the hint area is hidden.
        var hint: String? = ""
        try {
            hint = AppPref.getDiskLockHint(
                mContext,
                UsbUtils.getUsbDevice()?.serialNumber
            )
        } catch (e: SecurityException) {
        }

        if (hint != null && hint != "")
        {
            hintText?.text = hint
            mHintLayout?.visibility = View.VISIBLE

            // Tapping either the hint title or the arrow toggles the hint text through the same
            // shared flag.
            mDialog?.findViewById<TextView>(R.id.hint_title)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    hintClick()
                }
            })

            hintArrow?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    hintClick()
                }
            })

        }
        else
        {
            mHintLayout?.visibility = View.GONE
        }



        //--- password edit text changed listener
        if (mPasswordEditText?.editText != null) {
            mPasswordEditText?.editText?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Unlocking needs only a valid length, because there is no confirmation field
                    // to match.
                    mDlgBtnPos!!.isEnabled = checkPassword(s.toString())
                    UiHelper.setDialogBtnColor(mDlgBtnPos)
                }

                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        }

        //--- hide confirm-password-edit and hint edit
        mPasswordConfirmEditText?.visibility = View.GONE
        mHintEditText?.visibility = View.GONE
        mHintText?.visibility = View.GONE

        //--- positive button click listener
        mDlgBtnPos = mDialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
        mDlgBtnPos!!.setOnClickListener(this)
        mDlgBtnPos!!.isEnabled = false

        //--- negative button click listener
        mDlgBtnNeg = mDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
        mDlgBtnNeg!!.setOnClickListener(this)

        //--- layout
        UiHelper.setDialogBtnColor(mDlgBtnPos)
        UiHelper.setDialogBtnColor(mDlgBtnNeg)
        mDlgBtnPos?.textSize = 18f
        mDlgBtnNeg?.textSize = 18f
    }

    /**
     * The hint text and the arrow icon are toggled together. Because hint_isShowing starts false,
     * the first tap shows the text with the open arrow, and the next tap hides it again.
     */
    private fun hintClick()
    {
        if(hint_isShowing)
        {

            hintArrow?.setImageResource(R.drawable.ic_pwhint_close_grey)
            hintText?.visibility = View.GONE
        }
        else
        {

            hintArrow?.setImageResource(R.drawable.ic_pwhint_open_grey)


            hintText?.visibility = View.VISIBLE
        }

        hint_isShowing = !hint_isShowing
    }

    /**
     * to check if password is valid
     */
    private fun checkPassword(password: String): Boolean {
        if (password == "")
            return false
        return checkPasswordLength(password)
    }

    /**
     * to check if password length is valid
     */
    private fun checkPasswordLength(password: String): Boolean {
        // The length is checked inclusively from 4 to 16 characters. "abc" (3) fails, "abcd" (4)
        // passes, and a 17-character password fails.
        return password.length >= 4 && password.length <= 16
    }

    /**
     * to check the password confirm editText is valid
     */
    fun checkPasswordConfirm(): Boolean {
        // Returns false when the layout has no confirmation field. Otherwise it validates that
        // field's current text against the password.
        if (mPasswordConfirmEditText == null)
            return false
        return checkPasswordConfirm(mPasswordConfirmEditText!!.editText?.text.toString())
    }

    /**
     * to check if the input password and password confirm value are the same
     */
    private fun checkPasswordConfirm(passwordConfirm: String): Boolean {
        if (passwordConfirm == "")
            return false
        // A mismatch puts the incorrect_password error on the confirm field, and a match clears it
        // by setting null. With password "1234", the confirmation "123" returns false with the
        // error shown, and "1234" returns true with the error cleared.
        val error: String? = if (passwordConfirm != mPasswordEditText?.editText?.text.toString())
            mContext.getString(R.string.incorrect_password)
        else
            null
        mPasswordConfirmEditText!!.error = error
        return error == null
    }

    /**
     * dialog button onClick event
     */
    override fun onClick(v: View) {
        if (v === mDlgBtnPos) {

            // The subclass receives the password before the hint is saved and before the dialog is
            // dismissed.
            onClick(mPasswordEditText?.editText?.text.toString())

            //set disklock hint
            try {

                // The hint is saved under the current device serial, by the lock dialog only (the
                // unlock dialog has no hint field). If SecurityException is thrown, saving is
                // skipped but the dialog still closes.
                if (mAction == Constant.SECURITY_LOCK) AppPref.setDiskLockHint(
                    mContext,
                    UsbUtils.getUsbDevice()?.serialNumber,
                    mHintEditText?.editText?.text.toString()
                )

            } catch (e: SecurityException) {
            }


            // The dismissal is done manually, because the button's own click listener replaced the
            // dialog's default dismiss behavior.
            if (mDialog != null)
                mDialog!!.dismiss()
        } else if (v === mDlgBtnNeg) {
            if (mDialog != null)
                mDialog!!.dismiss()
        }
    }

    /**
     * Implemented by subclasses to act on the entered password. It is called only from the
     * positive button, which is enabled only after validation passes.
     */
    abstract fun onClick(password: String)
}
