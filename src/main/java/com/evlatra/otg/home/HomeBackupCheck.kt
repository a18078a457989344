/*
 * Asks the fragment's view model to check the last backup folders for image, video, music and
 * document types on local and SD storage. It then blocks until the view model reports it is ready
 * and posts StartBackupOnUi or OpenBackupPageOnUi to the UI thread, depending on
 * BackupDataUtils.isValidToBackup.
 */
package com.evlatra.otg.home

import com.evlatra.otg.backup.BackupDataUtils
import com.evlatra.otg.utilities.Constant

/**
 * Checks the last backup folders on local and SD storage, waits until the view model is ready,
 * then either starts the backup or opens the backup page.
 */
internal class HomeBackupCheck internal constructor(val fragment: HomeFragment) : Runnable {

    override fun run() {
        // Each of these calls is skipped silently when mViewModel is null.
        fragment.mViewModel?.checkLastBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_IMAGE)
        fragment.mViewModel?.checkLastBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_VIDEO)
        fragment.mViewModel?.checkLastBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_MUSIC)
        fragment.mViewModel?.checkLastBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_DOC)
        fragment.mViewModel?.checkLastBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_IMAGE)
        fragment.mViewModel?.checkLastBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_VIDEO)
        fragment.mViewModel?.checkLastBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_MUSIC)
        fragment.mViewModel?.checkLastBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_DOC)
        // Polls every 500 ms on the calling thread and never returns while the view model stays
        // unready. If mViewModel turns null, the loop ends and the validity check still runs.
        while (fragment.mViewModel != null && !fragment.mViewModel!!.isReadyToBackup()) {
            Thread.sleep(500)
        }
        if (BackupDataUtils.isValidToBackup()) {
            fragment.activity?.runOnUiThread(StartBackupOnUi(this))
        } else {
            fragment.activity?.runOnUiThread(OpenBackupPageOnUi(this))
        }
    }
}
