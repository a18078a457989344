/*
 * Receives row taps and popup-menu action ids from RecentAdapter rows.
 */
package com.evlatra.otg.recent

import com.evlatra.otg.data.RecentFileInfo

interface RecentClickCallback {
    fun onClick(fileInfo: RecentFileInfo)
    fun onActionClick(fileInfo: RecentFileInfo, actionId: Int)
}
