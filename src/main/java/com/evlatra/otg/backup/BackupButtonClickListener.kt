/*
 * Handles one button that either cancels a running backup or starts one, chosen by its current
 * label. Cancelling destroys the BACKUP loader, re-enables the fragment's controls, shows a cancel
 * dialog, clears Constant.isBackuping and asks the view model to recheck. Starting a backup goes
 * one of two ways. For OTG destinations it checks or requests USB and OTG permission first. For SD
 * card destinations it checks SD permission and free space before calling fragment.doBackup.
 */
package com.evlatra.otg.backup

import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager

import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.dialog.ActionDoneDialog
import com.evlatra.otg.dialog.MessageDialog
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.UsbUtils

class BackupButtonClickListener(private val fragment: BackupFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val button = view as Button
        // The mode comes from comparing the label with string resources, so the label must match
        // R.string.cancel or R.string.backup exactly or the click does nothing.
        if (button.text == fragment.getString(R.string.cancel)) {
            val loaderManager = LoaderManager.getInstance(fragment.context as AppCompatActivity)
            loaderManager.destroyLoader(LoaderID.BACKUP)
            fragment.setAllEnable(true)
            // The dialog is created as an anonymous subclass and not kept. It is built only for
            // what its constructor does.
            object : ActionDoneDialog(fragment.activity as MainActivity,
                    fragment.getString(R.string.backup),
                    fragment.getString(R.string.backup) + " - " + fragment.getString(R.string.cancel)) {}
            Constant.isBackuping = false
            fragment.viewModel?.isValidToBackup()
        } else if (button.text == fragment.getString(R.string.backup)) {
            // nextAction is recorded before any permission check, so it is already set whichever
            // branch follows.
            fragment.nextAction = BackupFragment.Action.startBackup
            // Destinations outside the SD card go to the OTG device
            if (Constant.SD_ROOT == null || !fragment.destinationAbsolutePath.startsWith(Constant.SD_ROOT!!)) {
                // Without USB permission this click only sends the request; doBackup is not called
                // here.
                if (!UsbUtils.hasUSBPermission()) {
                    UsbUtils.doUSBRequestPermission(fragment.context!!)
                } else if (UsbUtils.checkOTGPermission(fragment.activity as MainActivity)) {
                    fragment.doBackup()
                }
            } else if (SdcardUtils.checkSDPermission(fragment.activity as MainActivity)) {
                val sdRoot = Constant.SD_ROOT!!
                val used = FileFactory.getUsedStorageSize(sdRoot)
                val total = FileFactory.getStorageAllSizeLong(sdRoot)
                // Free space is total minus used. For example, total 64000 and used 60000 leaves
                // 4000, so a selection of 5000 shows the not-enough-storage dialog and returns.
                val currentSize = total - used
                // A null view model counts as size 0, which always passes the check.
                if ((fragment.viewModel?.totalBackupSize ?: 0L) > currentSize) {
                    object : MessageDialog(fragment.activity as MainActivity,
                            fragment.getString(R.string.not_enough_storage)) {}
                    return
                }
                fragment.doBackup()
                fragment.setAllEnable(false)
            }
        }
    }


}
