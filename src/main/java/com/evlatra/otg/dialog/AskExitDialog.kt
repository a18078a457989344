/*
 * Builds and shows an exit confirmation at construction, titled with the app name and using the
 * single-message layout. A positive click runs the subclass's onConfirm and then dismisses. The
 * negative button keeps a null listener, so it closes the dialog without calling onConfirm.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.evlatra.otg.R
import com.evlatra.otg.utilities.UiHelper

abstract class AskExitDialog(private val mContext: Context) : View.OnClickListener {
    private var mDialog: AlertDialog? = null
    private var mDlgBtnPos: Button? = null

    init {
        initDialog()
    }

    private fun initDialog() {
        val message = mContext.resources.getString(R.string.ask_exit)

        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(mContext.resources.getString(R.string.app_name))
        builder.setView(R.layout.dialog_ask_exit)
        builder.setNegativeButton(R.string.cancel, null)
        builder.setPositiveButton(R.string.confirm, null)
        builder.setCancelable(true)
        mDialog = builder.show()
        // The !! throws if the layout lacks a view with the message id.
        mDialog?.findViewById<TextView>(R.id.message)!!.text = message
        mDlgBtnPos = mDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        mDlgBtnPos?.setOnClickListener(this)
        mDlgBtnPos?.textSize = 18f
        UiHelper.setDialogBtnColor(mDlgBtnPos)
        if (null != mDialog) mDialog!!.getButton(DialogInterface.BUTTON_NEGATIVE)?.textSize = 18f
        UiHelper.setDialogBtnColor(if (null != mDialog) mDialog!!.getButton(DialogInterface.BUTTON_NEGATIVE) else null)
    }

    override fun onClick(v: View) {
        if (v == mDlgBtnPos) {
            // onConfirm runs before dismiss, so the dialog is still showing while the subclass
            // reacts.
            onConfirm()
            mDialog!!.dismiss()
        }
    }

    abstract fun onConfirm()
}
