package com.evlatra.otg.dialog

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.evlatra.otg.R
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.UiHelper

/**
 * Tells why the folder picker is about to open (before Android N), as soon as it is constructed.
 * type is Constant.STORAGEMODE_OTG or STORAGEMODE_SD and is handed back to the callbacks.
 */
abstract class PreGuideDialog(activity: AppCompatActivity, private val type: Int) {
    init {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.reminder)
            .setView(R.layout.dialog_ask_exit)
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm(type) }
            .setNegativeButton(R.string.cancel) { _, _ -> onCancel(type) }
            .setCancelable(false)
            .show()
        dialog.findViewById<TextView>(R.id.message)?.setText(
            if (type == Constant.STORAGEMODE_OTG) R.string.q_otg_permission_remind else R.string.q_sd_permission_remind)
        UiHelper.setDialogBtnColor(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        UiHelper.setDialogBtnColor(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
    }

    abstract fun onConfirm(type: Int)

    abstract fun onCancel(type: Int)
}
