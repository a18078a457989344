/*
 * Reports taps on a FileInfo item and, separately, on its check mark.
 */
package com.evlatra.otg.backup

import com.evlatra.otg.data.FileInfo

interface BackupMediaItemClickCallback {

    fun onClick(fileInfo: FileInfo)

    fun onCheckMarkClick(fileInfo: FileInfo)
}
