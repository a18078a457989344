/*
 * Creates a folder at a given path on local storage, the SD card or a USB OTG device and reports
 * success as a Boolean. loadInBackground sorts the path into srcRoot by prefix, then calls the one
 * matching create method. Local and document-file creations are passed to insertFile; the Libaums
 * branch is not.
 */
package com.evlatra.otg.action.loader

import android.content.Context

import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils

import java.io.File

class FolderCreateLoader(context: Context, private val mPath: String) :
    ActionAbstractLoader(context) {
    override fun loadInBackground(): Boolean {
        // Pick the storage the new folder belongs to from its path prefix
        srcRoot = if (mPath.startsWith(Constant.LOCAL_ROOT)) {
            Root.Local
        } else if (Constant.SD_ROOT != null && mPath.startsWith(Constant.SD_ROOT!!)) {
            Root.SD
        } else {
            Root.OTG
        }

        return when (srcRoot) {
            Root.Local -> {
                createLocalFolder()
            }
            Root.OTG -> {
                createOTGFolder()
            }
            Root.SD -> {
                createSDFolder()
            }
        }
    }

    private fun createLocalFolder(): Boolean {
        val file = File(mPath)
        // An existing path returns true without calling insertFile. mkdirs also creates any
        // missing parent folders.
        if (!file.exists()) {
            val result = file.mkdirs()
            if (result) {
                insertFile(file)
            }
            return result
        }
        return true
    }

    private fun createSDFolder(): Boolean {
        // For example, "/a/b/new" splits into parent "/a/b" and name "new".
        val parentPath = File(mPath).parent
        val targetFolder = File(mPath).name

        // Only the last segment is created, so the parent must already resolve to a document file.
        val parentDoc = SdcardUtils.findDocumentFile(parentPath!!)

        if ((parentDoc != null) && parentDoc.exists()) {
            val newFolder = parentDoc.createDirectory(targetFolder)
            insertFile(newFolder, true)
            if (newFolder != null) {
                return true
            }
        }
        return false
    }

    private fun createOTGFolder(): Boolean {
        if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
            val file = File(mPath)
            val targetFolder = file.name
            // A path with no parent is looked up under "/".
            val parentPath = file.parentFile?.absolutePath ?: "/"

            val fs = LibaumsUtils.usbFileSystem
            val rootDirectory = fs?.rootDirectory
            val parentFile = if (fs != null && rootDirectory != null) {
                rootDirectory.search(parentPath)
            } else {
                null
            }
            if (parentFile != null) {
                val newFolder = parentFile.createDirectory(targetFolder)
                return newFolder != null
            }
        } else if (UsbUtils.mode == UsbUtils.OTG_Mode.DocumentFile) {
            val parentPath = File(mPath).parent
            val targetFolder = File(mPath).name

            val parentDoc = TsUsbUtils.findDocumentFile(parentPath!!)

            if ((parentDoc != null) && parentDoc.exists()) {
                val newFolder = parentDoc.createDirectory(targetFolder)
                if (newFolder != null) {
                    insertFile(newFolder, false)
                }
                return newFolder != null
            }
        }

        // This is reached when the parent lookup fails or when the mode is neither Libaums nor
        // DocumentFile.
        return false
    }
}
