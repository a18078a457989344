package com.evlatra.otg.home

import com.evlatra.otg.MainActivity

/**
 * Dismisses the waiting dialog and starts the backup to the configured destination.
 */
internal class StartBackupOnUi internal constructor(private val parent: HomeBackupCheck) : Runnable {

    override fun run() {
        (parent.fragment.activity as MainActivity).viewModel.dismissWaitingDialog()

        // Starts the backup with an empty list; an empty destination string is passed when the
        // view model or backupAbsDest is null.
        if (parent.fragment.mFileActionManager != null) {
            parent.fragment.mFileActionManager!!.backup(ArrayList(), parent.fragment.mViewModel?.backupAbsDest?:"")
        }
    }
}
