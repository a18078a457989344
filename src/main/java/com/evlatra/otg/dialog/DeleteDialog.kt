/*
 * Shows a delete confirmation as soon as an instance is built, telling the user how many files
 * will go, and calls the subclass's onConfirm only when the positive button is pressed. initDialog
 * builds and shows the dialog, then routes both buttons to this object's onClick, which decides
 * when to run onConfirm and when to close.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.evlatra.otg.R
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper

@Suppress("SameParameterValue")
abstract class DeleteDialog(private val mContext: Context, private val size: Int) : View.OnClickListener {
    /**
     * Declared above the init block, so these null initializers run first and do not wipe out what
     * initDialog assigns.
     */
    private var mDialog: AlertDialog? = null
    private var mDlgBtnPos: Button? = null
    private var mDlgNegPos: Button? = null

    private fun initDialog() {
        val drawable = ContextCompat.getDrawable(MainApplication.instance!!, R.drawable.ic_delete_gray)
        drawable!!.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(MainApplication.instance!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN)

        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(mContext.resources.getString(R.string.delete))
        builder.setIcon(drawable)
        builder.setView(R.layout.dialog_ask_exit)
        builder.setPositiveButton(R.string.confirm, null)
        builder.setNegativeButton(R.string.cancel, null)
        builder.setCancelable(true)
        mDialog = builder.show()

        val customMessage = mDialog!!.findViewById<TextView>(R.id.message)

        var msgStr = mContext.resources.getString(R.string.msg_file_deleted)
        // Counts above one pick the plural string, while 1 and 0 keep the singular. For example,
        // size 3 formats the plural message with 3.
        if (size > 1) {
            msgStr = mContext.resources.getString(R.string.msg_files_deleted)
        }

        customMessage?.text = String.format(msgStr, size)

        // Buttons are fetched only after show(), because getButton returns null before that.
        // Replacing the builder's null listeners here stops a click from closing the dialog on its
        // own, so onClick controls dismissal.
        mDlgBtnPos = mDialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
        mDlgBtnPos!!.setOnClickListener(this)
        mDlgNegPos = mDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
        mDlgNegPos!!.setOnClickListener(this)

        mDlgBtnPos?.textSize = 18f
        mDlgNegPos?.textSize = 18f
        UiHelper.setDialogBtnColor(mDlgBtnPos)
        UiHelper.setDialogBtnColor(mDlgNegPos)
    }

    init {
        initDialog()
    }

    override fun onClick(v: View) {
        // Confirm runs the subclass action before dismissing, and clicks on any other view are
        // ignored.
        if (v == mDlgBtnPos) {
            onConfirm()
            mDialog?.dismiss()
        } else {
            if (v == mDlgNegPos) {
                mDialog?.dismiss()
            }
        }
    }

    abstract fun onConfirm()
}
