/*
 * Copies a list of shared content URIs into one destination folder on local storage, an SD card or
 * a USB device, as a background loader that reports progress through a notification. The
 * constructor picks the destination root from the path prefix and registers a progress record.
 * loadInBackground runs copy, which looks up the destination folder and passes each resolvable
 * source to copyFile. copyFile gets a non-clashing name from createUniqueName, streams the bytes,
 * updates progress and increments itemCount. An IOException, NullPointerException or
 * IllegalArgumentException goes to errorHandling, which cleans up and posts a failure result
 * instead of done.
 */
package com.evlatra.otg.action.loader

import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import com.github.mjdev.libaums.fs.UsbFile
import com.evlatra.otg.R
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.notification.ProgressDetail
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils
import java.io.File
import java.io.IOException
import org.apache.commons.io.FilenameUtils

/**
 * srcs holds content URI strings, one per item, and dest is a plain folder path whose prefix
 * decides which storage branch every item takes.
 */
class OuterShareLoader(
        val activity: AppCompatActivity,
        val srcs: List<String>,
        val dest: String
) : NotificationAbstractLoader(activity, srcs, dest) {

    override var TAG: String = javaClass.simpleName

    init {
        mNotificationID = NotificationUtils.getNotificationID()
        itemTotal = srcs.size
        // Local is tested before SD, and the SD test is skipped when SD_ROOT is null, so any path
        // matching neither prefix is treated as a USB destination.
        destRoot = when {
            dest.startsWith(Constant.LOCAL_ROOT) -> {
                Root.Local
            }
            Constant.SD_ROOT != null && dest.startsWith(Constant.SD_ROOT!!) -> {
                Root.SD
            }
            else -> Root.OTG
        }

        // An existing ProgressDetail for this notification ID is reused if one is registered;
        // either way it is tagged with this loader's ID and the copy action before the
        // notification is shown.
        var detail = NotificationUtils.get(mNotificationID)
        if (detail == null) detail = ProgressDetail()
        detail.loaderID = LoaderID.OUTER_SHARE
        detail.action = activity.getString(R.string.copy)
        NotificationUtils.add(mNotificationID, detail)
        NotificationUtils.showProgressById(activity, mNotificationID)
    }

    override fun loadInBackground(): Boolean? {
        try {
            return copy()
        } catch (e: IOException) {
            e.printStackTrace()
            // Only a message containing ENOSPC gets the storage-full text; any other failure
            // leaves mError unset, so errorHandling falls back to the generic error string.
            if (e.toString().contains("ENOSPC")) {
                mError = context.getString(R.string.not_enough_storage)
            }
            errorHandling()
        } catch (e: NullPointerException) {
            e.printStackTrace()
            errorHandling()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            errorHandling()
        }
        // Reached only after a caught exception; true is returned only when copy runs through
        // every source.
        return false
    }

    @Throws(IOException::class)
    private fun copy(): Boolean {
        itemCount = 0
        // The Local branch of copyFile writes through java.io.File and never reads this
        // DocumentFile.
        val destFile = if (destRoot == Root.SD) SdcardUtils.findDocumentFile(dest) else TsUsbUtils.findDocumentFile(dest)

        for (uri in srcs) {
            // Cancellation is checked only between items, so a file already being copied is
            // finished first.
            if (isLoadInBackgroundCanceled) return false
            // A URI that fromSingleUri cannot resolve is skipped without an error and without
            // counting toward itemCount.
            val documentFile = DocumentFile.fromSingleUri(MainApplication.instance!!, Uri.parse(uri))
            documentFile?.let {
                copyFile(it, destFile, dest)
            }
        }
        Thread.sleep(900)
        val action = context.getString(R.string.copy)
        val result = context.getString(R.string.done)
        updateResult(action, result)
        return true
    }

    @Throws(IOException::class)
    protected fun copyFile(source: DocumentFile, destDFile: DocumentFile?, destination: String) {
        // Only the last path component of the source's display name is used; a source with no name
        // returns early and is not counted.
        val name = source.name?.let { FilenameUtils.getName(it) } ?: return
        if (name.isEmpty() || name == "." || name == "..") return
        val destination_target: File?
        val dfile_target: DocumentFile?
        val uniqueName = createUniqueName(name, destination)
        // total is the source length; passing it as both done and total at the end marks the item
        // as complete.
        val total = source.length()
        val action = activity.getString(R.string.copy)

        when (destRoot) {
            Root.Local -> {
                destination_target = File(destination, uniqueName)
                current_file_path = destination_target.path

                startProgressWatcher(destination_target, total, action)
                val inputStream = context.contentResolver.openInputStream(source.uri)
                copyFile(inputStream, destination_target)
                inputStream?.close()
                insertFile(destination_target)
                // Asks the media scanner to index the new local file so it appears in media
                // queries.
                activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destination_target)))
                val copy = activity.getString(R.string.copy)
                updateProgress(copy, destination_target.name, total, total)
            }
            Root.SD -> {
                // An unknown source MIME type is passed as an empty string; if createFile returns
                // null the item is skipped, yet the watcher is still closed and itemCount still
                // incremented below.
                dfile_target = destDFile?.createFile(source.type ?: "", uniqueName)
                if (dfile_target != null) {
                    current_file_path = SdcardUtils.getAbsolutePath(dfile_target.uri)
                    startProgressWatcher(dfile_target, total, action)
                    val inputStream = context.contentResolver.openInputStream(source.uri)
                    val outputStream = context.contentResolver.openOutputStream(dfile_target.uri)
                    copyFile(inputStream, outputStream)
                    inputStream?.close()
                    outputStream?.flush()
                    outputStream?.close()
                    // The second argument is true here and false in the USB branch.
                    insertFile(dfile_target, true)
                    val copy = activity.getString(R.string.copy)
                    updateProgress(copy, uniqueName, total, total)
                }
            }
            Root.OTG -> {
                dfile_target = destDFile?.createFile(source.type ?: "", uniqueName)
                if(dfile_target != null) {
                    current_file_path = TsUsbUtils.getAbsolutePath(dfile_target.uri)
                    startProgressWatcher(dfile_target, total, action)
                    val inputStream = context.contentResolver.openInputStream(source.uri)
                    val outputStream = context.contentResolver.openOutputStream(dfile_target.uri)
                    copyFile(inputStream, outputStream)
                    inputStream?.close()
                    outputStream?.flush()
                    outputStream?.close()
                    insertFile(dfile_target, false)
                    val copy = activity.getString(R.string.copy)
                    updateProgress(copy, uniqueName, total, total)
                    // Runs only for USB targets, after the streams are closed and progress is
                    // reported.
                    fixDFileSizeIsZero(dfile_target)
                }
            }
        }

        // Runs after every branch, including when no target file could be created.
        closeProgressWatcher()
        itemCount++
    }

    /**
     * Removes the partly written target first, then stops the watcher, then posts the result.
     */
    private fun errorHandling() {
        deleteFailedFile()
        closeProgressWatcher()

        // Keeps a message set earlier, such as the storage-full text, and otherwise uses the
        // generic error string.
        mError = mError ?: activity.getString(R.string.error)
        val action = activity.getString(R.string.copy)
        val result = mError ?: activity.getString(R.string.error)
        updateResult(action, result)
    }

    @Throws(IOException::class)
    protected fun createUniqueName(origin_name: String, destination: String): String {
        // Collects names of files, not folders, already in the destination, so a folder with the
        // same name never forces a rename.
        val mNameList = ArrayList<String>()
        when (destRoot) {
            Root.Local -> {
                val destDir = File(destination)
                // listFiles returns null when the path is not a readable directory, which leaves
                // the list empty and the original name unchanged.
                val destFiles = destDir.listFiles { obj -> obj.isFile }

                if (destFiles != null) {
                    for (file in destFiles) mNameList.add(file.name)
                }
            }
            Root.SD -> {
                val fileInfo = repository.getFileInfo(destination)
                if (fileInfo != null) {
                    // The tree's root URI needs the tree document ID, while a subfolder's URI
                    // carries its own document ID; either way the children URI lists that folder's
                    // contents.
                    val id = if (fileInfo.uri.equals(SdcardUtils.rootUri.toString(), false)) {
                        DocumentsContract.getTreeDocumentId(Uri.parse(fileInfo.uri))
                    } else {
                        DocumentsContract.getDocumentId(Uri.parse(fileInfo.uri))
                    }
                    val uri = DocumentsContract.buildChildDocumentsUriUsingTree(Uri.parse(fileInfo.uri), id)
                    try {
                        val cursor = MainApplication.instance!!.contentResolver.query(uri, FileFactory.projection, null, null, null)
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // Rows with a null or empty name, or a name starting with a dot,
                                // are ignored, so hidden files never trigger a rename.
                                if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) != null) {
                                    if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).isNotEmpty() &&
                                            cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).substring(0, 1) != ".") {
                                        val name_this_level = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                                        val mime_type = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))
                                        // Entries whose MIME type maps to a directory are left
                                        // out, matching the Local branch, which lists only files.
                                        if (FileFactory.getFileType(mime_type) != Constant.TYPE_DIR) {
                                            mNameList.add(name_this_level)
                                        }
                                    }
                                }
                            }
                        }
                        cursor?.close()
                    } catch (e: java.lang.IllegalArgumentException) {
                        Log.e("Outer share", e.toString())
                    } catch (e: java.lang.NullPointerException) {
                        Log.e("Outer share", e.toString())
                    }
                }
            }
            Root.OTG -> {
                // In Libaums mode the destination path is searched from the USB root directory; a
                // failed search leaves the list empty.
                if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                    val currentFolder = LibaumsUtils.usbFileSystem?.rootDirectory?.search(destination)
                    val currentFiles = currentFolder?.listFiles()
                    if (currentFiles != null) {
                        for (item: UsbFile in currentFiles) {
                            if (!item.isDirectory) mNameList.add(item.name)
                        }
                    }
                } else if(UsbUtils.mode == UsbUtils.OTG_Mode.DocumentFile) {
                    val fileInfo = repository.getFileInfo(destination)
                    if (fileInfo != null) {
                        val id = if (fileInfo.uri.equals(TsUsbUtils.rootUri.toString(), false)) {
                            DocumentsContract.getTreeDocumentId(Uri.parse(fileInfo.uri))
                        } else {
                            DocumentsContract.getDocumentId(Uri.parse(fileInfo.uri))
                        }
                        val uri = DocumentsContract.buildChildDocumentsUriUsingTree(Uri.parse(fileInfo.uri), id)
                        try {
                            val cursor = MainApplication.instance!!.contentResolver.query(uri, FileFactory.projection, null, null, null)
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) != null) {
                                        if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).isNotEmpty() &&
                                                cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).substring(0, 1) != ".") {
                                            val name_this_level = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                                            val mime_type = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))
                                            if (FileFactory.getFileType(mime_type) != Constant.TYPE_DIR) {
                                                mNameList.add(name_this_level)
                                            }
                                        }
                                    }
                                }
                                cursor.close()
                            }
                        } catch (e: java.lang.IllegalArgumentException) {
                            Log.e("Outer share", e.toString())
                        } catch (e: java.lang.NullPointerException) {
                            Log.e("Outer share", e.toString())
                        }
                    }
                }
            }
        }

        // getExtension and getBaseName split at the last dot, so "a.tar.gz" gives base "a.tar" and
        // extension "gz".
        val ext = FilenameUtils.getExtension(origin_name)
        val name = FilenameUtils.getBaseName(origin_name)
        // A name with no extension gets no trailing dot, so "notes" becomes "notes (1)".
        val suffix = if (ext.isEmpty()) "" else String.format(".%s", ext)
        var unique_name = origin_name
        var count = 1

        // Counts up from 1 until no listed name matches, comparing case-sensitively: with "a.jpg"
        // and "a (1).jpg" present, "a.jpg" becomes "a (2).jpg".
        while (mNameList.contains(unique_name)) {
            unique_name = String.format("%s (%d)%s", name, count, suffix)
            count++
        }
        return unique_name
    }
}
