/*
 * Receives clicks from the home cards; the Boolean arguments carry the card toggle's checked state
 * at click time.
 */
package com.evlatra.otg.home

import com.evlatra.otg.data.FileInfo

interface HomeClickCallback {
    fun onBackupCardViewClick()
    fun onBackupActionClick(isSwitchOn: Boolean)

    fun onRecentCardViewClick()
    fun onRecentClearClick()
    fun onRecentItemClick(fileInfo: FileInfo?)

    fun onDiskLockCardViewClick()
    fun onDiskLockActionClick(isSwitchOn: Boolean)
}
