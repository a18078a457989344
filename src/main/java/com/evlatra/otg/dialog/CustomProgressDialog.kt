/*
 * Wraps a non-cancelable progress alert whose steps the caller drives: construction only creates
 * it, show() displays it and wires the buttons, update() pushes progress and text, and
 * setDialogFinished() turns it into a done notice. The title picks the icon and whether a Cancel
 * button exists: backup, copy and move add one, while encrypt, decrypt and any other title do not.
 * Subclasses decide what onDismiss and onCancel do, and both button clicks dismiss the dialog
 * first.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.evlatra.otg.R
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper

/**
 * mContext must be an AppCompatActivity, because show and isContextFinishing cast it and would
 * throw a ClassCastException otherwise.
 */
abstract class CustomProgressDialog(private val mContext: Context, val title: String) : View.OnClickListener {
    private var mDialog: AlertDialog? = null
    private var mDlgBtnPos: Button? = null
    private var mDlgBtnNeg: Button? = null
    private var TAG = CustomProgressDialog::class.java.simpleName


    init {
        initDialog()
    }

    private fun initDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(title)
        var resID = R.drawable.icon_elite_logo
        if (title == mContext.resources.getString(R.string.backup)) {
            resID = R.drawable.ic_drawer_backup_grey
            builder.setNegativeButton(R.string.cancel, null)
        } else if (title == mContext.resources.getString(R.string.copy)) {
            resID = R.drawable.ic_tab_copy_grey
            builder.setNegativeButton(R.string.cancel, null)
        } else if (title == mContext.resources.getString(R.string.move)) {
            resID = R.drawable.ic_tab_move_grey
            builder.setNegativeButton(R.string.cancel, null)
        } else if (title == mContext.resources.getString(R.string.decrypt)) {
            resID = R.drawable.ic_decrypt_gray
        } else if (title == mContext.resources.getString(R.string.encrypt)) {
            resID = R.drawable.ic_encrypt_gray
        }

        val icon = ContextCompat.getDrawable(MainApplication.instance!!, resID)
        icon!!.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(MainApplication.instance!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN))
        builder.setIcon(icon)

        builder.setView(R.layout.dialog_action_progress)
        builder.setPositiveButton(R.string.minimize, null)
        // With cancelable false, the back key and outside taps leave it open. It closes through
        // its buttons or dismiss().
        builder.setCancelable(false)
        // create instead of show, so nothing appears until show() is called.
        mDialog = builder.create()
    }

    fun show() {
        val isActivityFinishing = (mContext as AppCompatActivity).isFinishing
        // While the activity is finishing, the call does nothing, so the dialog stays hidden and
        // its buttons stay unwired.
        if (!isActivityFinishing) {
            if (mDialog == null) initDialog()
            mDialog?.show()
            mDlgBtnPos = mDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            mDlgBtnPos?.textSize = 18f
            UiHelper.setDialogBtnColor(mDlgBtnPos)
            mDlgBtnNeg = mDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
            mDlgBtnNeg?.textSize = 18f
            UiHelper.setDialogBtnColor(mDlgBtnNeg)

            // Listeners are set once the dialog is shown and its buttons exist
            mDlgBtnPos?.setOnClickListener(this)
            mDlgBtnNeg?.setOnClickListener(this)

        }
    }

    fun isContextFinishing(): Boolean {
        return (mContext as AppCompatActivity).isFinishing
    }

    fun isShowing(): Boolean {
        return mDialog?.isShowing ?: false
    }

    fun dismiss() {
        mDialog?.dismiss()
    }

    /**
     * Negative progress makes the bar indeterminate, so update(-1, s, t) shows a spinning bar.
     * Zero and up set determinate progress, so update(40, s, t) fills 40 of the bar's max. When
     * text equals the loading label plus "...", the detail line is cleared whatever stat was
     * passed.
     */
    fun update(progress: Int, stat: String, text: String) {
        var stat = stat
        if (text == mContext.getString(R.string.loading) + "...") {
            stat = ""
        }
        if (progress < 0) {
            if (mDialog != null)
                mDialog!!.findViewById<ProgressBar>(R.id.progressBar)?.isIndeterminate = true
        } else {
            if (mDialog != null)
                mDialog!!.findViewById<ProgressBar>(R.id.progressBar)?.isIndeterminate = false
            if (mDialog != null)
                mDialog!!.findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
        }
        if (mDialog != null)
            mDialog!!.findViewById<TextView>(R.id.countText)?.text = text
        if (mDialog != null)
            mDialog!!.findViewById<TextView>(R.id.detail)?.text = stat
    }

    override fun onClick(v: View) {
        // Identity checks against the stored buttons. The positive button reads Minimize while
        // running and Confirm after setDialogFinished, and both states call onDismiss.
        if (v === mDlgBtnPos) {
            mDialog?.dismiss()
            onDismiss()
        } else if (v === mDlgBtnNeg) {
            mDialog?.dismiss()
            onCancel()
        }
    }

    /**
     * Relabels the positive button Confirm and hides Cancel, the bar and the detail line. Only a
     * backup title replaces the count text with the finish message; other titles keep their last
     * update text.
     */
    fun setDialogFinished() {
        mDlgBtnPos?.text = mContext.getText(R.string.confirm)
        mDlgBtnNeg?.visibility = View.GONE
        if (mDialog != null)
            mDialog!!.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
        if (mDialog != null)
            mDialog!!.findViewById<TextView>(R.id.detail)?.visibility = View.GONE
        if (title == mContext.resources.getString(R.string.backup)) {
            if (mDialog != null)
                mDialog!!.findViewById<TextView>(R.id.countText)?.text = mContext.getText(R.string.backup_finish)
        }
    }

    abstract fun onDismiss()

    abstract fun onCancel()
}
