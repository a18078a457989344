/*
 * Manages a delete progress dialog the user cannot dismiss, starting with a loading label and a
 * spinning bar and later switching to a counted bar with a per-item message. Construction only
 * creates the dialog. Callers must call show() before updateMessage has any views to find, and
 * must end it with dismiss(), since the single button only reports onCancel.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.evlatra.otg.R
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper

@Suppress("SameParameterValue")
abstract class DeleteProgressDialog(private val mContext: Context) {
    private var mDialog: AlertDialog? = null

    private fun initDialog() {
        val drawable = ContextCompat.getDrawable(MainApplication.instance!!, R.drawable.ic_delete_gray)
        drawable!!.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(MainApplication.instance!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN)

        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(R.string.delete)
        builder.setIcon(drawable)
        builder.setView(R.layout.dialog_action_progress)
        builder.setPositiveButton(R.string.cancel, null)
        // Back presses and taps outside cannot close it, so only dismiss() does.
        builder.setCancelable(false)

        val mProgressBar = mDialog?.findViewById<ProgressBar>(R.id.progressBar)

        mProgressBar?.isIndeterminate = true
        mDialog = builder.create()
    }

    init {
        initDialog()
    }

    fun show() {
        mDialog?.show()

        mDialog?.findViewById<TextView>(R.id.countText)?.text = mContext.getString(R.string.loading) + "..."

        val buttonPos = mDialog?.getButton(AlertDialog.BUTTON_POSITIVE)
        buttonPos?.textSize = 18f
        UiHelper.setDialogBtnColor(buttonPos)

        // The button is labelled cancel but does not dismiss. The subclass decides what onCancel
        // does and when to close.
        buttonPos?.setOnClickListener {
            onCancel()
        }
    }

    fun updateMessage(message: String, progressValue: Int, max: Int) {
        // Looked up on each call rather than cached. Switching to a fixed range replaces the
        // spinner with a bar, so progressValue 3 with max 10 fills three tenths.
        val mProgressBar = mDialog?.findViewById<ProgressBar>(R.id.progressBar)
        mProgressBar?.isIndeterminate = false
        mProgressBar?.progress = progressValue
        mProgressBar?.max = max

        // Hides the loading label set in show(), so only the detail message remains.
        mDialog?.findViewById<TextView>(R.id.countText)?.visibility = View.GONE

        mDialog?.findViewById<TextView>(R.id.detail)?.text = message
    }

    fun dismiss() {
        mDialog?.dismiss()
    }

    abstract fun onCancel()
}
