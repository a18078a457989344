/*
 * Shows a non-cancelable message dialog reporting a successful disk lock as soon as it is
 * constructed. When the user presses confirm, it calls the subclass's onConfirm and then dismisses
 * the dialog.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.evlatra.otg.R
import com.evlatra.otg.utilities.UiHelper

/**
 * to create a success dialog
 */
abstract class DiskLockSuccessDialog(private val mContext: Context?) : View.OnClickListener {
    private var mDialog: AlertDialog? = null
    private var mDlgBtnPos: Button? = null

    init {
        initDialog()
    }

    /**
     * to create a dialog
     */
    private fun initDialog() {
        // With a null context no dialog is built, so onClick never matches a button and onConfirm
        // never runs.
        if (mContext == null)
            return

        val message = mContext.resources.getString(R.string.disklock_success)

        // dialog builder
        val builder = AlertDialog.Builder(mContext)
        // title
        builder.setTitle(mContext.resources.getString(R.string.security))
        // view
        builder.setView(R.layout.dialog_ask_exit)
        // positive button
        builder.setPositiveButton(R.string.confirm, null)
        // cancel
        builder.setCancelable(false)

        // dialog
        mDialog = builder.show()

        // message
        mDialog?.findViewById<TextView>(R.id.message)!!.text = message

        // positive button click listener
        mDlgBtnPos = mDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
        // This listener replaces the default button handler, so the dialog is not dismissed until
        // onClick(View) does it.
        mDlgBtnPos?.setOnClickListener(this)

        // layout
        mDlgBtnPos?.textSize = 18f

        if (mDialog != null) {
            val btnNeg = mDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
            btnNeg?.textSize = 18f
        }


        UiHelper.setDialogBtnColor(mDlgBtnPos)
        UiHelper.setDialogBtnColor(if (mDialog != null) mDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE) else null)
    }

    /**
     * dialog button onClick event
     */
    override fun onClick(v: View) {
        if (v === mDlgBtnPos) {
            // The subclass's onConfirm runs before the dialog is dismissed.
            onConfirm()
            mDialog!!.dismiss()
        }
    }

    /**
     * interface of on dialog confirm event
     */
    abstract fun onConfirm()

}
