package com.evlatra.otg.action.loader

import android.content.Context

import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils

import java.io.File

/**
 * Deletes each path, a folder with everything in it, from local, SD or OTG storage together with
 * its rows in the file table. NotificationUtils' delete detail carries the progress for the delete
 * progress dialog. Returns false when a path could not be deleted or the loader was cancelled.
 */
class DeleteLoader(context: Context, private val mPaths: List<String>) : ActionAbstractLoader(context) {

    override fun loadInBackground(): Boolean {
        val detail = NotificationUtils.getDeleteDetail()
        detail.max = mPaths.size
        var result = true
        mPaths.forEachIndexed { index, path ->
            if (isLoadInBackgroundCanceled) return false
            detail.detailText = File(path).name
            detail.progress.postValue(index)
            val isDeleted = when {
                path.startsWith(Constant.LOCAL_ROOT) -> File(path).deleteRecursively()
                Constant.SD_ROOT != null && path.startsWith(Constant.SD_ROOT!!) -> SdcardUtils.findDocumentFile(path)?.delete()
                UsbUtils.mode == UsbUtils.OTG_Mode.Libaums -> LibaumsUtils.usbFileSystem?.rootDirectory?.search(path)?.let { it.delete(); true }
                else -> TsUsbUtils.findDocumentFile(path)?.delete()
            } == true
            if (isDeleted) {
                repository.delete(path)
                repository.deleteAllFilesUnderFolderPath(path)
            } else {
                result = false
            }
        }
        detail.progress.postValue(mPaths.size)
        return result
    }
}
