/*
 * The text goes into the message view of the dialog_ask_exit layout under the reminder title. The
 * lone positive button has no listener, so a tap simply closes the dialog.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evlatra.otg.R
import com.evlatra.otg.utilities.UiHelper

/**
 * Shows a message with an OK button as soon as it is constructed.
 */
abstract class MessageDialog(mContext: Context, message: String) {
    init {
        val dialog = AlertDialog.Builder(mContext)
            .setTitle(R.string.reminder)
            .setView(R.layout.dialog_ask_exit)
            .setPositiveButton(R.string.ok, null)
            .show()
        dialog.findViewById<TextView>(R.id.message)?.text = message
        // A single float sets the size in scaled pixels.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.textSize = 18f
        UiHelper.setDialogBtnColor(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }
}
