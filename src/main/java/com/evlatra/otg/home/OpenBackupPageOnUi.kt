package com.evlatra.otg.home

import com.evlatra.otg.MainActivity

/**
 * Dismisses the waiting dialog and opens the backup page.
 */
internal class OpenBackupPageOnUi internal constructor(private val parent: HomeBackupCheck) : Runnable {

    /**
     * Runs on the UI thread when BackupDataUtils.isValidToBackup is false.
     */
    override fun run() {
        (parent.fragment.activity as MainActivity).viewModel.dismissWaitingDialog()
        (parent.fragment.activity as MainActivity).goToBackup()
    }
}
