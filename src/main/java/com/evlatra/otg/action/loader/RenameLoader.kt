/*
 * Renames one file or folder in the background and keeps the repository's record in step with the
 * new name. loadInBackground picks the storage root from the path prefix. It then renames through
 * java.io.File for local storage, or through a DocumentFile for SD and OTG storage, and returns
 * whether the rename succeeded.
 */
package com.evlatra.otg.action.loader

import android.content.Context

import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils

import java.io.File

/**
 * 1. get src path
 * 2. get src file
 * 3. src file rename
 * 4. insert modify to db
 */
internal class RenameLoader(context: Context, private val mPath: String, private val mName: String) : ActionAbstractLoader(context) {

    override fun loadInBackground(): Boolean {
        // Local is tested first, and SD only when SD_ROOT is set; every other path counts as OTG.
        srcRoot = when {
            mPath.startsWith(Constant.LOCAL_ROOT) -> Root.Local
            Constant.SD_ROOT != null && mPath.startsWith(Constant.SD_ROOT!!) -> Root.SD
            else -> Root.OTG
        }

        var renamed = false
        when (srcRoot) {
            Root.Local -> renamed = renameLocal()
            Root.SD -> renamed = renameDocumentFile(true)
            Root.OTG -> renamed = renameDocumentFile(false)
        }

        // The rename result is returned to the caller.
        return renamed
    }


    private fun renameLocal(): Boolean {

        val file = File(mPath)
        // The new name is resolved in the same parent folder. The repository is updated only after
        // renameTo succeeds, so a failed rename leaves the stored record unchanged.
        val newFile = File(file.parentFile, mName)
        if (file.exists() && file.renameTo(newFile)) {
            repository.updateFileName(mPath, mName)
            return true
        }
        return false
    }

    private fun renameDocumentFile(isSD: Boolean): Boolean {
        // Needs a repository record with a URI for the path. The DocumentFile is then looked up
        // from the stored path through the SD or USB helper.
        val info = repository.getFileInfo(mPath)
        if (info != null && info.uri != null) {
            //SD OTG 遠端刪除裝置 不會刪除db(uri還在,但是C位子file不存在)
            val file = if (isSD) SdcardUtils.findDocumentFile(info.path) else TsUsbUtils.findDocumentFile(info.path)
            if (file?.exists() == true) {
                // A sibling already named mName makes the rename fail without changing anything.
                if (file.parentFile?.findFile(mName) != null) {
                    return false
                } else {
                    // The old path's record is deleted first, and the renamed file is then
                    // inserted through insertFile, so the stored entry is replaced rather than
                    // edited.
                    repository.delete(mPath)
                    file.renameTo(mName)
                    insertFile(file, isSD)
                    return true
                }
            }
        }
        return false
    }
}
