package com.evlatra.otg.action.loader

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile

import com.evlatra.otg.R
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.notification.ProgressDetail
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils
import com.github.mjdev.libaums.fs.UsbFile
import com.github.mjdev.libaums.fs.UsbFileInputStream

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Open so subclasses can override `setupProgressDetail`, the `DocumentFile` progress watcher,
 * `updateProgress` and `updateResult`; the recursive copy methods are protected and shared with
 * them.
 */
open class CopyLoader(val activity: AppCompatActivity, srcs: List<String>, dest: String) : NotificationAbstractLoader(activity, srcs, dest) {

    init {
        TAG = CopyLoader::class.java.simpleName

        itemCount = 0
        // `itemTotal` starts as the number of top-level sources, not the number of files inside
        // them; `itemCount` is raised per copied file.
        itemTotal = mSrcs.size
        mNotificationID = NotificationUtils.getNotificationID()

        // `LOCAL_ROOT` is tested first; any path that is neither local nor under a known `SD_ROOT`
        // is treated as OTG. For example, when `SD_ROOT` is null, every non-local destination
        // becomes `Root.OTG`.
        when {
            dest.startsWith(Constant.LOCAL_ROOT) -> {
                destRoot = Root.Local
            }
            Constant.SD_ROOT != null -> {
                if (dest.startsWith(Constant.SD_ROOT!!)) {
                    destRoot = Root.SD
                } else {
                    destRoot = Root.OTG
                }
            }
            else -> {
                destRoot = Root.OTG
            }
        }

        // Only the first source decides `srcRoot`, so every entry in `srcs` is handled as if it
        // lives on that same root; with an empty list `srcRoot` keeps the value the base class
        // gives it.
        if (!srcs.isEmpty()) {
            when {
                srcs[0].startsWith(Constant.LOCAL_ROOT) -> {
                    srcRoot = Root.Local
                }
                Constant.SD_ROOT != null -> {
                    if (srcs[0].startsWith(Constant.SD_ROOT!!)) {
                        srcRoot = Root.SD
                    } else {
                        srcRoot = Root.OTG
                    }
                }
                else -> {
                    srcRoot = Root.OTG
                }
            }
        }

        // Must run after both roots are assigned, because `recordToFirebase` inside it reads
        // `srcRoot` and `destRoot`.
        setupProgressDetail()
    }

    /**
     * On cancel the partly written file is removed before the watcher is closed and a copy/cancel
     * result is posted.
     */
    override fun onCanceled(data: Boolean?) {
        super.onCanceled(data)
        deleteFailedFile()
        closeProgressWatcher()
        updateResult(context.getString(R.string.copy), context.getString(R.string.cancel))
    }

    /**
     * Reuses the `ProgressDetail` already stored under this notification ID, or creates one. It
     * stamps the loader ID and action label, stores the detail back, and only then shows the
     * notification, so the shown progress carries the copy label.
     */
    open fun setupProgressDetail() {
        recordToFirebase()

        // add to NotificationUtils
        var detail = NotificationUtils.get(mNotificationID)
        if (detail == null) detail = ProgressDetail()
        detail.loaderID = LoaderID.FILE_COPY
        detail.action = activity.getString(R.string.copy)
        NotificationUtils.add(mNotificationID, detail)

        NotificationUtils.showProgressById(activity, mNotificationID)
    }

    private fun recordToFirebase() {
        // Exhaustive nested `when` over both roots gives one of nine direction events, for example
        // an SD source with a Local destination gives `SD_TO_LOCAL`; no `else` is needed because
        // `Root` has exactly these three cases here.
        val value = when (srcRoot) {
            Root.Local -> {
                when (destRoot) {
                    Root.Local -> FirebaseAnalyticsFactory.Event.LOCAL_TO_LOCAL
                    Root.SD -> FirebaseAnalyticsFactory.Event.LOCAL_TO_SD
                    Root.OTG -> FirebaseAnalyticsFactory.Event.LOCAL_TO_OTG
                }
            }
            Root.SD -> {
                when (destRoot) {
                    Root.Local -> FirebaseAnalyticsFactory.Event.SD_TO_LOCAL
                    Root.SD -> FirebaseAnalyticsFactory.Event.SD_TO_SD
                    Root.OTG -> FirebaseAnalyticsFactory.Event.SD_TO_OTG
                }
            }
            Root.OTG -> {
                when (destRoot) {
                    Root.Local -> FirebaseAnalyticsFactory.Event.OTG_TO_LOCAL
                    Root.SD -> FirebaseAnalyticsFactory.Event.OTG_TO_SD
                    Root.OTG -> FirebaseAnalyticsFactory.Event.OTG_TO_OTG
                }
            }
        }
        FirebaseAnalyticsFactory().instance.sendEvent(FirebaseAnalyticsFactory.Action.COPY, value, null)
    }

    /**
     * Returns `copy()`'s result on success. `IOException`, `NullPointerException` and
     * `IllegalArgumentException` are turned into an error result and `false`; any other exception
     * type is not caught here.
     */
    override fun loadInBackground(): Boolean? {
        try {
            checkTotalFileCount(context.getString(R.string.copy))
            return copy()
        }
        catch (e: IOException){
            e.printStackTrace()
            // The exception text is searched for `ENOSPC`, the POSIX out-of-space error, to choose
            // a storage-full message instead of the generic one.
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
        return false
    }

    /**
     * Keeps a message already placed in `mError`, such as the storage-full text, and falls back to
     * the generic error string only when none was set.
     */
    private fun errorHandling() {
        deleteFailedFile()
        closeProgressWatcher()
        if (mError == null) {
            mError = mActivity.getString(R.string.error)
        }
        updateResult(mError?:mActivity.getString(R.string.error))
    }

    /**
     * Convenience overloads that fill in the copy label for the base-class progress and result
     * helpers.
     */
    fun startProgressWatcher(file: File, total: Long) {
        startProgressWatcher(file, total, context.getString(R.string.copy))
    }

    open fun startProgressWatcher(file: DocumentFile, total: Long) {
        startProgressWatcher(file, total, context.getString(R.string.copy))
    }

    open fun updateProgress(name: String, count: Long, total: Long) {
        updateProgress(context.getString(R.string.copy), name, count, total)
    }

    /**
     * Closes the watcher before posting, so a finished or failed copy leaves no watcher running
     * behind the result.
     */
    open fun updateResult(message: String) {
        closeProgressWatcher()
        updateResult(context.getString(R.string.copy), message)
    }

    /**
     * Returns `false` only when cancellation is seen between top-level sources; a successful pass
     * ends in the done message and `true`.
     */
    private fun copy(): Boolean {
        itemCount = 0
        when (srcRoot) {
            Root.Local -> {
                // local to local
                // local to otg
                // local to sd
                val destDFile = if (destRoot == Root.SD) SdcardUtils.findDocumentFile(mDest) else TsUsbUtils.findDocumentFile(mDest)
                for (s in mSrcs) {
                    if (isLoadInBackgroundCanceled) {
                        return false
                    } // if
                    // A source equal to the destination directory is skipped, since copying it
                    // would be copying a folder into itself.
                    if (s == mDest) { // can not among the same directory
                        continue
                    } // if
                    val srcFile = File(s)

                    if (srcFile.isDirectory){
                        copyDirectory(srcFile, destDFile, mDest)
                    } else {
                        copyFile(srcFile, destDFile, mDest)
                    }
                } // for
            }
            Root.SD -> {
                // sd to local
                // sd to otg
                val destDFile = if (destRoot == Root.SD) SdcardUtils.findDocumentFile(mDest) else TsUsbUtils.findDocumentFile(mDest)
                for (s in mSrcs) {
                    if (isLoadInBackgroundCanceled) {
                        return false
                    } // if
                    // SD sources are looked up in the repository; a path with no stored info is
                    // skipped without any error.
                    val fileInfo = repository.getFileInfo(s) ?: continue
                    if (fileInfo.fileType == Constant.TYPE_DIR) {
                        // Directories are found by path through `SdcardUtils`, while single files
                        // are opened from the URI stored in the repository entry; missing or
                        // non-existent entries are silently skipped.
                        val srcDFile = SdcardUtils.findDocumentFile(s)
                        if (srcDFile!=null && srcDFile.exists())
                            copyDirectory(srcDFile, destDFile, mDest)
                    } else {
                        val srcDFile = DocumentFile.fromSingleUri(MainApplication.getInstance()!!, Uri.parse(fileInfo.uri))
                        if (srcDFile!=null && srcDFile.exists())
                            copyFile(srcDFile, destDFile, mDest)
                    }
                }//for
            }
            Root.OTG -> {
                // otg to local
                // otg to sd
                val destDFile = if (destRoot == Root.SD) SdcardUtils.findDocumentFile(mDest) else TsUsbUtils.findDocumentFile(mDest)
                for (s in mSrcs) {
                    if (isLoadInBackgroundCanceled) {
                        return false
                    } // if
                    // In Libaums mode the source is opened as a `UsbFile` and the
                    // repository/`DocumentFile` lookup below is bypassed; a null `usbFile(s)`
                    // simply skips that entry.
                    if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                        usbFile(s)?.let { if (it.isDirectory) copyDirectory(it, destDFile, mDest) else copyFile(it, destDFile, mDest) }
                        continue
                    }
                    val fileInfo = repository.getFileInfo(s) ?: continue
                    if (fileInfo.fileType == Constant.TYPE_DIR) {
                        val srcDFile = TsUsbUtils.findDocumentFile(s)
                        if (srcDFile!=null && srcDFile.exists())
                            copyDirectory(srcDFile, destDFile, mDest)
                    } else {
                        val srcDFile = DocumentFile.fromSingleUri(MainApplication.getInstance()!!, Uri.parse(fileInfo.uri))
                        if (srcDFile!=null && srcDFile.exists())
                            copyFile(srcDFile, destDFile, mDest)
                    }
                }//for
            }
        } // when

        // Waits 900 ms before posting the done result.
        Thread.sleep(900)
        updateResult(context.getString(R.string.done))

        return true
    }

    // local to otg
    // local to sd
    protected fun copyDirectory(source: File, destDFile: DocumentFile?, destination: String) {
        // `destName` comes from `createUniqueName` for this source within `destination`, and is
        // used for the new directory.
        val destName = createUniqueName(source, destination)
        // `destDir` is the path handed to children. `destDoc` is their `DocumentFile` parent; it
        // stays null for Local and Libaums OTG, whose branches do not use the parent
        // `DocumentFile`.
        var destDir: String? // for recursion
        var destDoc: DocumentFile? = null // for recursion

        // make directory
        when (destRoot) {
            Root.Local -> {
                val newDir = File(destination, destName)
                newDir.mkdirs()
                destDir = newDir.path

                // add to database/cache
                insertFile(newDir)
                // add to MediaStore
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newDir)))
            }
            Root.SD -> {
                // If the parent `DocumentFile` is null or directory creation fails, the whole
                // subtree is skipped without an error.
                destDoc = destDFile?.createDirectory(destName) ?: return
                destDir = SdcardUtils.getAbsolutePath(destDoc.uri)
                insertFile(destDoc, true)
            }
            // Libaums creates the folder through `UsbFile`; a null result leaves `destDir` null
            // and the check below returns.
            Root.OTG -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                destDir = usbFile(destination)?.createDirectory(destName)?.absolutePath
            } else {
                destDoc = destDFile?.createDirectory(destName) ?: return
                destDir = TsUsbUtils.getAbsolutePath(destDoc.uri)
                insertFile(destDoc, false)
            }
        }
        if (destDir == null) {
            return
        }

        // iterate
        for (f in source.listFiles()!!) {
            // canceled
            if (isLoadInBackgroundCanceled) {
                return
            }
            // hidden file skip
            if (f.isHidden) {
                continue
            }
            // directory
            if (f.isDirectory) {
                copyDirectory(f, destDoc, destDir)
            } else {
                copyFile(f, destDoc, destDir)
            }
        } //for
    } // method

    // local to otg
    // local to sd
    protected fun copyFile(source: File, destDFile: DocumentFile?, destination: String) {
        val destName = createUniqueName(source, destination)
        val filesize = source.length()
        var outputStream: OutputStream? = null
        when (destRoot) {
            Root.Local -> {
                val destFile = File(destination, destName)
                // The target path is recorded before any bytes are written, so cleanup during
                // cancel or error can refer to the file now in progress.
                current_file_path = destFile.path
                // progress
                startProgressWatcher(destFile, filesize)
                // write
                copyFile(source, destFile)
                // add to database/cache
                insertFile(destFile)
                // add to MediaStore
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)))
                // notification
                updateProgress(destFile.name, filesize, filesize)
            }
            Root.SD -> {
                // The MIME type comes from `SdcardUtils.getFileType`; if the file cannot be
                // created, the method returns before the watcher starts and `itemCount` is not
                // raised.
                val destDoc = destDFile?.createFile(SdcardUtils.getFileType(source), destName) ?: return
                current_file_path = SdcardUtils.getAbsolutePath(destDoc.uri)
                // progress
                startProgressWatcher(destDoc, filesize)
                // write
                outputStream = context.contentResolver.openOutputStream(destDoc.uri)
                copyFile(source, outputStream)
                // write done
                outputStream?.flush()
                outputStream?.close()
                // add to database/cache
                insertFile(destDoc, true)
                // notification
                updateProgress(destName, filesize, filesize)
            }
            Root.OTG -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                // Libaums writes through the private `UsbFile` overload: no watcher is started and
                // progress is reported once, at full size, after the write.
                copyFile(usbFile(destination)?.createFile(destName) ?: return, FileInputStream(source), filesize)
            } else {
                val destDoc = destDFile?.createFile(TsUsbUtils.getFileType(source), destName) ?: return
                current_file_path = TsUsbUtils.getAbsolutePath(destDoc.uri)
                // progress
                startProgressWatcher(destDoc, filesize)
                // write
                outputStream = context.contentResolver.openOutputStream(destDoc.uri)
                copyFile(source, outputStream)
                // write done
                outputStream?.flush()
                outputStream?.close()
                // add to database/cache
                insertFile(destDoc, false)
                // notification
                updateProgress(destName, filesize, filesize)
                // Runs after the stream is closed and the entry registered, on OTG `DocumentFile`
                // targets only.
                fixDFileSizeIsZero(destDoc)
            }
        }
        // `itemCount` counts files only; directories never increment it.
        closeProgressWatcher()
        itemCount++
    }

    // otg to local
    // otg to sd
    protected fun copyDirectory(source: DocumentFile, destDFile: DocumentFile?, destination: String) {
        val destName = createUniqueName(source, destination)
        var destDir: String? // for recursion
        var destDoc: DocumentFile? = null // for recursion

        when (destRoot) {
            Root.Local -> {
                val newDir = File(destination, destName)
                newDir.mkdirs()
                destDir = newDir.path
                // add to database/cache
                insertFile(newDir)
                // add to MediaStore
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newDir)))
            }
            Root.SD -> {
                // Unlike the `File` version, a failed `createDirectory` here leaves `destDir` null
                // and the check below returns, so the subtree is skipped the same way.
                var newDir = destDFile?.createDirectory(destName)
                destDir = null
                if (newDir != null) {
                    // add to database/cache
                    insertFile(newDir, true)
                    destDoc = newDir
                    destDir = SdcardUtils.getAbsolutePath(destDoc.uri)
                }
            }
            Root.OTG -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                destDir = usbFile(destination)?.createDirectory(destName)?.absolutePath
            } else {
                var newDir = destDFile?.createDirectory(destName)
                destDir = null
                if (newDir != null) {
                    // add to database/cache
                    insertFile(newDir, false)
                    destDoc = newDir
                    destDir = TsUsbUtils.getAbsolutePath(destDoc.uri)
                }
            }
        }

        if (destDir == null) {
            return
        } // if

        // iterate
        for (f in source.listFiles()) {
            // canceled
            if (isLoadInBackgroundCanceled) {
                return
            }

            // directory
            if (f.isDirectory) {
                copyDirectory(f, destDoc, destDir)
            } else {
                copyFile(f, destDoc, destDir)
            }
        } //for
    } // method

    // otg to local
    // otg to sd
    protected fun copyFile(source: DocumentFile, destDFile: DocumentFile?, destination: String) {
        val destName = createUniqueName(source, destination)
        val filesize = source.length()
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var resolver: ContentResolver? = null
        when (destRoot) {
            Root.Local -> {
                val destFile = File(destination, destName)
                current_file_path = destFile.path
                // progress
                startProgressWatcher(destFile, filesize)
                // write
                resolver = context.contentResolver
                inputStream = resolver.openInputStream(source.uri)
                copyFile(inputStream, destFile)
                inputStream?.close()
                // add to database/cache
                insertFile(destFile)
                // add to MediaStore
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)))
                // notification
                updateProgress(destFile.name, filesize, filesize)
            }
            Root.SD -> {
                // A `DocumentFile` with no MIME type is created with an empty type string.
                val newFile = destDFile?.createFile(source.type?:"", destName)
                if (newFile != null) {
                    destDFile.let { current_file_path = SdcardUtils.getAbsolutePath(newFile.uri) }
                    // progress
                    startProgressWatcher(newFile, filesize)
                    // write
                    resolver = context.contentResolver
                    inputStream = resolver.openInputStream(source.uri)
                    outputStream = resolver.openOutputStream(newFile.uri)
                    copyFile(inputStream, outputStream)
                    inputStream?.close()
                    // write done
                    outputStream?.flush()
                    outputStream?.close()
                    // add to database/cache
                    insertFile(newFile, true)
                    // notification
                    updateProgress(destName, filesize, filesize)
                }
            }
            Root.OTG -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                // Libaums OTG target: the source is read through the content resolver and written
                // into a newly created `UsbFile`; if creation fails, the method returns before
                // `itemCount` is raised.
                copyFile(usbFile(destination)?.createFile(destName) ?: return, context.contentResolver.openInputStream(source.uri), filesize)
            } else {
                val newFile = destDFile?.createFile(source.type?:"", destName)
                if (newFile != null) {
                    current_file_path = TsUsbUtils.getAbsolutePath(newFile.uri)
                    // progress
                    startProgressWatcher(newFile, filesize)
                    // write
                    resolver = context.contentResolver
                    inputStream = resolver.openInputStream(source.uri)
                    outputStream = resolver.openOutputStream(newFile.uri)
                    copyFile(inputStream, outputStream)
                    inputStream?.close()
                    // write done
                    outputStream?.flush()
                    outputStream?.close()
                    // add to database/cache
                    insertFile(newFile, false)
                    // notification
                    updateProgress(destName, filesize, filesize)
                    // Applied only to OTG `DocumentFile` targets, after the write and registration
                    // are complete.
                    fixDFileSizeIsZero(newFile)
                }
            }
        }
        closeProgressWatcher()
        itemCount++
    }

    // otg to local
    // otg to sd
    // in libaums mode
    protected fun copyDirectory(source: UsbFile, destDFile: DocumentFile?, destination: String) {
        val destName = createUniqueName(source, destination)
        var destDoc: DocumentFile? = null // for recursion
        // Each branch yields the new directory's path or null, and any null ends the method. This
        // overload is reached only in Libaums mode, so its OTG branch always goes through
        // `usbFile`.
        val destDir = when (destRoot) {
            Root.Local -> File(destination, destName).also { it.mkdirs(); insertFile(it) }.path
            // `destDoc` is set inside `also` so that children copied to SD get the newly created
            // directory as their `DocumentFile` parent.
            Root.SD -> destDFile?.createDirectory(destName)?.also { destDoc = it; insertFile(it, true) }?.let { SdcardUtils.getAbsolutePath(it.uri) }
            Root.OTG -> usbFile(destination)?.createDirectory(destName)?.absolutePath
        } ?: return

        for (f in source.listFiles()) {
            if (isLoadInBackgroundCanceled) return
            if (f.isDirectory) copyDirectory(f, destDoc, destDir) else copyFile(f, destDoc, destDir)
        }
    }

    protected fun copyFile(source: UsbFile, destDFile: DocumentFile?, destination: String) {
        val destName = createUniqueName(source, destination)
        // `UsbFile.length` is the size reported by the USB file system, used as the progress
        // total.
        val filesize = source.length
        when (destRoot) {
            Root.Local -> {
                val destFile = File(destination, destName)
                current_file_path = destFile.path
                startProgressWatcher(destFile, filesize)
                copyFile(UsbFileInputStream(source), destFile)
                insertFile(destFile)
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)))
                updateProgress(destName, filesize, filesize)
            }
            Root.SD -> {
                val destDoc = destDFile?.createFile(SdcardUtils.getFileType(source), destName) ?: return
                current_file_path = SdcardUtils.getAbsolutePath(destDoc.uri)
                startProgressWatcher(destDoc, filesize)
                copyFile(UsbFileInputStream(source), context.contentResolver.openOutputStream(destDoc.uri))
                insertFile(destDoc, true)
                updateProgress(destName, filesize, filesize)
            }
            // OTG-to-OTG in Libaums mode streams the source `UsbFile` straight into a new
            // `UsbFile` without a watcher.
            Root.OTG -> copyFile(usbFile(destination)?.createFile(destName) ?: return, UsbFileInputStream(source), filesize)
        }
        closeProgressWatcher()
        itemCount++
    }

    // to otg in libaums mode
    private fun copyFile(destUFile: UsbFile, input: InputStream?, filesize: Long) {
        copyFile(input, destUFile)
        updateProgress(destUFile.name, filesize, filesize)
    }
}
