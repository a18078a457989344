/*
 * Shows a non-cancellable dialog with the given message as soon as it is constructed. Back presses
 * and outside touches cannot close it, so the caller must call dismiss.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.evlatra.otg.R

class WaitingDialog(private val mContext: Context, private val mMessage: String) {
    private var mDialog: AlertDialog? = null

    init {
        initDialog()
    }

    private fun initDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setView(R.layout.dialog_waiting)
        builder.setCancelable(false)
        mDialog = builder.show()
        val message: TextView? = mDialog?.findViewById(R.id.message)
        message?.text = mMessage
    }

    fun dismiss() {
        mDialog?.dismiss()
    }
}
