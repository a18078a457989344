package com.evlatra.otg.dialog

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.evlatra.otg.R
import com.evlatra.otg.adapter.OTGGuideAdapter
import com.evlatra.otg.sdcard.ViewerPagerAdapterSD
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.UiHelper

/**
 * Pages through pictures of how to pick the drive (or SD card) in the system's folder picker, as
 * soon as it is constructed. onConfirm(true) means the user chose to go on to the picker.
 */
abstract class ExternalPermissionGuideDialog(activity: AppCompatActivity, type: Int) {
    init {
        val isOTG = type == Constant.STORAGEMODE_OTG
        val dialog = AlertDialog.Builder(activity)
            .setTitle(if (isOTG) R.string.nav_otg else R.string.nav_sd)
            .setView(R.layout.dialog_connect_external)
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm(true) }
            .setNegativeButton(R.string.cancel) { _, _ -> onConfirm(false) }
            .setCancelable(false)
            .show()
        dialog.findViewById<ViewPager>(R.id.viewer_pager)?.adapter = if (isOTG) OTGGuideAdapter(activity) else ViewerPagerAdapterSD(activity)
        UiHelper.setDialogBtnColor(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        UiHelper.setDialogBtnColor(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
    }

    abstract fun onConfirm(isClick: Boolean)
}
