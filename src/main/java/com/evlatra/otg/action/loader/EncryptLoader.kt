/*
 * Builds one AES-256 zip of the sources with zip4j, reusing the copy loader's source and
 * destination roots, progress and result reporting. loadInBackground counts the items, picks a
 * unique name and adds each source tree entry by entry as streams through addToZip. It then either
 * records the local zip and asks for a media scan, or copies the cached zip to the SD or OTG
 * folder and deletes the cached one. Failure and cancellation both call deleteFailedFile and close
 * the progress watcher before reporting.
 */
package com.evlatra.otg.action.loader

import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile

import com.evlatra.otg.R
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.notification.ProgressDetail
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils

import java.io.File
import java.io.IOException

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.util.Zip4jConstants

/**
 * Packs srcs into one AES password zip at dest, a file path that ends with the encrypt sub file
 * name. The name is made unique in its folder. An SD or OTG zip is written in the cache first and
 * then copied there as a CopyLoader copies a file.
 */
class EncryptLoader(activity: AppCompatActivity, srcs: List<String>, dest: String, private val mPassword: String) :
    CopyLoader(activity, srcs, dest) {

    override fun setupProgressDetail() {
        // Reuses the detail already stored for this notification, if any, and only relabels its
        // loader ID and action as encrypt.
        val detail = NotificationUtils.get(mNotificationID) ?: ProgressDetail()
        detail.loaderID = LoaderID.FILE_ENCRYPT
        detail.action = activity.getString(R.string.encrypt)
        NotificationUtils.add(mNotificationID, detail)
        NotificationUtils.showProgressById(activity, mNotificationID)
    }

    override fun onCanceled(data: Boolean?) {
        deleteFailedFile()
        closeProgressWatcher()
        updateResult(context.getString(R.string.cancel))
    }

    override fun loadInBackground(): Boolean? {
        try {
            // itemCount is reset so that progress runs from zero against the counted total.
            checkTotalFileCount(context.getString(R.string.encrypt))
            itemCount = 0
            // A dest with no parent folder ends the load as false, without any result message.
            val folder = File(mDest).parent ?: return false
            // A local zip is written straight into its folder, while SD and OTG zips go to the
            // cache. The name is made unique against the destination folder in both cases: for
            // ".../docs/a.zip" the folder is ".../docs".
            val zipFile = File(if (destRoot == Root.Local) folder else context.cacheDir.path, createUniqueName(false, File(mDest).name, folder))
            // Recorded only when the zip is written straight to its final place.
            if (destRoot == Root.Local) current_file_path = zipFile.path
            val zip = ZipFile(zipFile)
            val parameters = ZipParameters().apply {
                compressionLevel = Zip4jConstants.DEFLATE_LEVEL_NORMAL
                isEncryptFiles = true
                encryptionMethod = Zip4jConstants.ENC_METHOD_AES
                aesKeyStrength = Zip4jConstants.AES_STRENGTH_256
                setPassword(mPassword)
                // zip4j's addStream needs this flag together with fileNameInZip, which addToZip
                // sets for each entry.
                isSourceExternalStream = true
            }
            for (path in mSrcs) {
                // A source that cannot be found on SD or OTG gives null, and addToZip skips it
                // without any error.
                addToZip(zip, parameters, when (srcRoot) {
                    Root.Local -> DocumentFile.fromFile(File(path))
                    Root.SD -> SdcardUtils.findDocumentFile(path)
                    Root.OTG -> TsUsbUtils.findDocumentFile(path)
                }, "")
            }
            // Cancellation is checked once after the loop; addToZip also stops adding once it is
            // set.
            if (isLoadInBackgroundCanceled) return false
            if (destRoot == Root.Local) {
                insertFile(zipFile)
                // The broadcast asks the media scanner to index the new file.
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(zipFile)))
            } else {
                copyFile(zipFile, if (destRoot == Root.SD) SdcardUtils.findDocumentFile(folder) else TsUsbUtils.findDocumentFile(folder), folder)
                // The cached zip is deleted once the copy call returns.
                zipFile.delete()
            }
            updateResult(context.getString(R.string.done))
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            // ENOSPC is the errno for "no space left on device". Only this failure gets its own
            // message.
            if (e.toString().contains("ENOSPC")) mError = context.getString(R.string.not_enough_storage)
        } catch (e: ZipException) {
            e.printStackTrace()
        }
        deleteFailedFile()
        closeProgressWatcher()
        // Any other failure falls back to the generic error text.
        if (mError == null) mError = context.getString(R.string.error)
        updateResult(mError!!)
        return false
    }

    /**
     * A folder adds its files under "name/", so the zip keeps the tree below each source.
     */
    private fun addToZip(zip: ZipFile, parameters: ZipParameters, file: DocumentFile?, parent: String) {
        if (file == null || isLoadInBackgroundCanceled) return
        // Entry names build up from the source down. With parent "" and file "docs", the child
        // "a.txt" becomes "docs/a.txt".
        val name = parent + file.name
        if (file.isDirectory) {
            for (child in file.listFiles()) addToZip(zip, parameters, child, "$name/")
            return
        }
        // Reported before the entry is added, so count is the number of files already done.
        updateProgress(name, itemCount.toLong(), itemTotal.toLong())
        parameters.fileNameInZip = name
        // A stream that will not open skips the entry, but it still counts toward itemCount.
        context.contentResolver.openInputStream(file.uri)?.use { zip.addStream(it, parameters) }
        itemCount++
    }

    override fun startProgressWatcher(file: DocumentFile, total: Long) {
        startProgressWatcher(file, total, context.getString(R.string.encrypt))
    }

    override fun updateProgress(name: String, count: Long, total: Long) {
        updateProgress(context.getString(R.string.encrypt), name, count, total)
    }

    override fun updateResult(message: String) {
        // Every result, whether done, cancelled or failed, closes the watcher before the
        // encrypt-titled message goes out.
        closeProgressWatcher()
        updateResult(context.getString(R.string.encrypt), message)
    }
}
