/*
 * Shows a completion notice as soon as an instance is constructed: the init block builds and
 * displays an alert titled with the action label, with an icon chosen by matching that label, and
 * then vibrates for 500 ms. The message goes into the reused message layout after the dialog is
 * shown. This object is the positive button's click listener, and a click just dismisses the
 * dialog.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.evlatra.otg.R
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper

abstract class ActionDoneDialog(private val mContext: Context, private val action: String, private val message: String) : View.OnClickListener {
    private var mDialog: AlertDialog? = null
    private var mDlgBtnPos: Button? = null

    init {
        initDialog()
        vibrate()
    }

    private fun initDialog() {
        // The app logo stays when the action matches none of the five labels below. Matching is
        // exact equality with the current locale's strings.
        var resId = R.drawable.icon_elite_logo
        if (action == mContext.getString(R.string.backup)) {
            resId = R.drawable.ic_drawer_backup_grey
        } else if (action == mContext.getString(R.string.copy)) {
            resId = R.drawable.ic_tab_copy_grey
        } else if (action == mContext.getString(R.string.move)) {
            resId = R.drawable.ic_tab_move_grey
        } else if (action == mContext.getString(R.string.encrypt)) {
            resId = R.drawable.ic_encrypt_gray
        } else if (action == mContext.getString(R.string.decrypt)) {
            resId = R.drawable.ic_decrypt_gray
        }
        val icon = ContextCompat.getDrawable(MainApplication.instance!!, resId)
        // SRC_IN keeps each icon's shape from its alpha but paints it in the gray-white color, so
        // all icons share one tint.
        icon!!.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(MainApplication.instance!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN))
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle(action)
        builder.setIcon(icon)

        // Reuses the single-message layout of the exit dialog
        builder.setView(R.layout.dialog_ask_exit)
        builder.setPositiveButton(R.string.confirm, null)
        builder.setCancelable(true)
        // show() creates and displays the dialog, which is why the message view and the buttons
        // are looked up afterwards and not on the builder.
        mDialog = builder.show()
        val view = mDialog!!.findViewById<TextView>(R.id.message)
        view?.text = message


        mDlgBtnPos = mDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
        // The builder gets a null listener and this one is attached directly, so a click runs
        // onClick, and onClick dismisses explicitly.
        mDlgBtnPos!!.setOnClickListener(this)
        mDlgBtnPos?.textSize = 18f
        if (null != mDialog) mDialog!!.getButton(DialogInterface.BUTTON_NEGATIVE)?.textSize = 18f
        UiHelper.setDialogBtnColor(mDlgBtnPos)
        UiHelper.setDialogBtnColor(if (null != mDialog) mDialog!!.getButton(DialogInterface.BUTTON_NEGATIVE) else null)
    }

    override fun onClick(v: View) {
        if (v === mDlgBtnPos) {
            mDialog?.dismiss()
        }
    }


    private fun vibrate() {
        val vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both branches buzz for 500 ms. API 26 and up uses a one-shot effect at default
            // amplitude, and older releases use the plain duration overload.
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else vibrator.vibrate(500)
    }
}
