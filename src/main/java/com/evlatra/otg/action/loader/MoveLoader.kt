/*
 * Moves a list of files and folders to a destination folder as a background loader, and reports
 * progress through a notification. The constructor classifies the source and the destination as
 * local storage, SD card or OTG drive by path prefix, logs that pair to analytics and registers
 * the progress notification. loadInBackground calls move(), which picks an overloaded
 * moveDirectory/moveFile set by source kind: java.io.File, DocumentFile, or libaums UsbFile. Each
 * of those branches on the destination root. A move is done by copying, deleting the source, and
 * recording both with insertFile and deleteFile; folders are recreated under a unique name, filled
 * recursively, then deleted.
 */
package com.evlatra.otg.action.loader

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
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
import java.io.IOException
import java.io.InputStream

/**
 * Only the first source path decides srcRoot, so all sources are handled as if they sit on that
 * same root.
 */
class MoveLoader(val activity: AppCompatActivity, srcs: List<String>, dest: String) : NotificationAbstractLoader(activity, srcs, dest) {

    init {
        TAG = MoveLoader::class.java.simpleName
        itemCount = 0
        itemTotal = mSrcs.size
        mNotificationID = NotificationUtils.getNotificationID()
        // LOCAL_ROOT is tested first, so a path under it counts as Local even if it also starts
        // with SD_ROOT. Any path matching neither prefix becomes OTG, and when SD_ROOT is null
        // nothing can be SD.
        destRoot = when {
            dest.startsWith(Constant.LOCAL_ROOT) -> Root.Local
            Constant.SD_ROOT != null && dest.startsWith(Constant.SD_ROOT!!) -> Root.SD
            else -> Root.OTG
        }

        // With no sources, srcRoot keeps the value the base class gave it, and recordToFirebase
        // still reads it.
        if (srcs.isNotEmpty()) {
            srcRoot = when {
                srcs[0].startsWith(Constant.LOCAL_ROOT) -> Root.Local
                Constant.SD_ROOT != null && srcs[0].startsWith(Constant.SD_ROOT!!) -> Root.SD
                else -> Root.OTG
            }
        }

        // This must run after both srcRoot and destRoot are assigned, because the analytics event
        // is chosen from the pair.
        recordToFirebase()

        // A ProgressDetail already stored under this notification ID is reused; otherwise a new
        // one is made. Either way it is tagged as a move and re-added before the notification is
        // shown.
        var detail = NotificationUtils.get(mNotificationID)
        if (detail == null) {
            detail = ProgressDetail()
        }
        detail.loaderID = LoaderID.FILE_MOVE
        detail.action = activity.getString(R.string.move)
        NotificationUtils.add(mNotificationID, detail)
        NotificationUtils.showProgressById(activity, mNotificationID)
    }

    /**
     * On cancel, leftovers are removed through deleteFailedFile and the watcher is stopped before
     * the cancel result is posted.
     */
    override fun onCanceled(data: Boolean?) {
        super.onCanceled(data)
        deleteFailedFile()
        closeProgressWatcher()
        updateResult(context.getString(R.string.move), context.getString(R.string.cancel))
    }

    /**
     * The total file count is checked before any data moves. Only IOException,
     * NullPointerException and IllegalArgumentException are caught and turned into an error
     * result; any other exception propagates. false means either a caught error or a cancel inside
     * move().
     */
    override fun loadInBackground(): Boolean {
        try {
            checkTotalFileCount(context.getString(R.string.move))
            return move()
        } catch (e: IOException) {
            e.printStackTrace()
            // The no-space case is recognised by text, so an IOException whose message contains
            // ENOSPC shows not_enough_storage instead of the generic error.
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
     * Picks one of nine events from the source/destination pair, for example SD source with Local
     * destination gives SD_TO_LOCAL, and sends it under the MOVE action.
     */
    private fun recordToFirebase() {
        val event = when (srcRoot) {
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

        FirebaseAnalyticsFactory().instance.sendEvent(FirebaseAnalyticsFactory.Action.MOVE, event, null)
    }

    /**
     * A message already set, such as the ENOSPC one, is kept; the generic error string is used
     * only when mError is still null.
     */
    private fun errorHandling() {
        deleteFailedFile()
        closeProgressWatcher()
        mError = if (mError == null) mActivity.getString(R.string.error) else mError
        updateResult(context.getString(R.string.move), mError ?: mActivity.getString(R.string.error))
    }

    /**
     * Returns false as soon as a cancel is seen between top-level items, without posting the done
     * result. Nested calls poll the same flag and simply return.
     */
    private fun move(): Boolean {
        itemCount = 0

        when (srcRoot) {
            Root.Local -> {
                for (src in mSrcs) {
                    if (isLoadInBackgroundCanceled) return false

                    val srcFile = File(src)

                    // A local source whose parent already equals the destination is skipped and is
                    // not counted in itemCount. The SD and OTG branches have no such check.
                    if (mDest == srcFile.parent) continue

                    if (srcFile.isDirectory) {
                        moveDirectory(srcFile, mDest)
                    } else {
                        moveFile(srcFile, mDest)
                    }
                }
            }
            Root.SD -> {
                // The destination DocumentFile is looked up once for all sources. Destination
                // branches for Local ignore it and build paths from mDest instead.
                val destDFile: DocumentFile? = if (destRoot == Root.SD)  SdcardUtils.findDocumentFile(mDest) else TsUsbUtils.findDocumentFile(mDest)

                for (src in mSrcs) {
                    if (isLoadInBackgroundCanceled) return false

                    // Sources that the repository has no FileInfo for are skipped silently.
                    val srcFileInfo : FileInfo? = repository.getFileInfo(src)
                    if (srcFileInfo != null) {
                        if (srcFileInfo.fileType == Constant.TYPE_DIR) {
                            val srcDFile = SdcardUtils.findDocumentFile(src)

                            if (srcDFile != null && srcDFile.exists()) {
                                moveDirectory(srcDFile, destDFile, mDest)
                            }
                        } else {
                            // Files are opened from the URI stored in their FileInfo, while
                            // folders are looked up by path with findDocumentFile so that their
                            // children can be listed.
                            val srcDFile = DocumentFile.fromSingleUri(MainApplication.instance!!, Uri.parse(srcFileInfo.uri))
                            if (srcDFile != null && srcDFile.exists()) {
                                moveFile(srcDFile, destDFile, mDest)
                            }
                        }
                    }
                }
            }
            Root.OTG -> {
                val destDFile: DocumentFile? = if (destRoot == Root.SD)  SdcardUtils.findDocumentFile(mDest) else TsUsbUtils.findDocumentFile(mDest)

                for (src in mSrcs) {
                    if (isLoadInBackgroundCanceled) return false
                    // In libaums mode the repository is bypassed and the path is opened directly
                    // as a UsbFile. A path that yields no UsbFile is skipped.
                    if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                        usbFile(src)?.let { if (it.isDirectory) moveDirectory(it, destDFile, mDest) else moveFile(it, destDFile, mDest) }
                        continue
                    }

                    val srcFileInfo : FileInfo? = repository.getFileInfo(src)
                    if (srcFileInfo != null) {
                        if (srcFileInfo.fileType == Constant.TYPE_DIR) {
                            val srcDFile = TsUsbUtils.findDocumentFile(src)

                            if (srcDFile != null && srcDFile.exists()) {
                                moveDirectory(srcDFile, destDFile, mDest)
                            }
                        } else {
                            val srcDFile = DocumentFile.fromSingleUri(MainApplication.instance!!, Uri.parse(srcFileInfo.uri))
                            if (srcDFile != null && srcDFile.exists()) {
                                moveFile(srcDFile, destDFile, mDest)
                            }
                        }
                    }
                }
            }
        }
        // Waits 900 ms after all items before posting the done result.
        Thread.sleep(900)
        updateResult(context.getString(R.string.move), context.getString(R.string.done))
        return true
    }

    /**
     * Creates the new folder on the destination root first, moves every child into it, and only
     * then deletes the source folder.
     */
    private fun moveDirectory(srcDir: File, destDir : String) {
        val newDirName = createUniqueName(srcDir, destDir)

        var newDestPath: String? = null
        when (destRoot) {
            Root.Local -> {
                val newDir = File(destDir, newDirName)
                newDir.mkdirs()
                newDestPath = newDir.path

                insertFile(newDir)
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.fromFile(newDir)))
            }
            Root.SD -> {
                // If the SD parent cannot be found or the folder cannot be created, the method
                // returns before any child is touched.
                val dDir = SdcardUtils.findDocumentFile(destDir)?.createDirectory(newDirName) ?: return
                newDestPath = SdcardUtils.getAbsolutePath(dDir.uri)
                insertFile(dDir, true)
            }
            Root.OTG -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                newDestPath = usbFile(destDir)?.createDirectory(newDirName)?.absolutePath
            } else {
                val dDir = TsUsbUtils.findDocumentFile(destDir)?.createDirectory(newDirName) ?: return
                newDestPath = TsUsbUtils.getAbsolutePath(dDir.uri)
                insertFile(dDir, false)
            }
        }

        // When no destination folder could be made, the source tree is left completely in place.
        if (newDestPath == null) return

        // A null listing throws NullPointerException here, which loadInBackground turns into an
        // error result.
        val filelist = srcDir.listFiles()!!
        for (srcFile in filelist) {
            if (isLoadInBackgroundCanceled) return
            // Hidden entries are not moved and stay inside the source folder.
            if (!srcFile.isHidden) {
                if (srcFile.isDirectory) {
                    moveDirectory(srcFile, newDestPath)
                } else {
                    moveFile(srcFile, newDestPath)
                }
            }
        }

        // File.delete removes only an empty directory, so this succeeds only once every child has
        // left it. deleteFile is called either way.
        srcDir.delete()
        deleteFile(srcDir)
    }

    /**
     * A move is a copy to a uniquely named target followed by deleting the source; nothing is
     * renamed in place.
     */
    private fun moveFile(srcFile: File, destDir: String) {
        val newFileName = createUniqueName(srcFile, destDir)
        val newFilePath: String?
        val srcSize = srcFile.length()

        when (destRoot) {
            Root.Local -> {
                val newFile = File(destDir, newFileName)
                // Records the target path while it is being written. The watcher compares the
                // growing file with srcSize to drive progress.
                current_file_path = newFile.path
                startProgressWatcher(newFile, srcSize, context.getString(R.string.move))

                copyFile(srcFile, newFile)

                srcFile.delete()
                deleteFile(srcFile)

                insertFile(newFile)
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.fromFile(newFile)))
                // Posting srcSize of srcSize marks this file as complete, whatever the watcher
                // last reported.
                updateProgress(context.getString(R.string.move), newFile.name, srcSize, srcSize)
            }
            Root.SD -> {
                // The target is created with a MIME type taken from the source. If creation fails,
                // nothing is copied and the source is kept.
                val dFile: DocumentFile? = SdcardUtils.findDocumentFile(destDir)?.createFile(SdcardUtils.getFileType(srcFile), newFileName)
                if (dFile != null) {
                    newFilePath = SdcardUtils.getAbsolutePath(dFile.uri)
                    current_file_path = newFilePath
                    val out = context.contentResolver.openOutputStream(dFile.uri)
                    copyFile(srcFile, out)
                    out?.flush()
                    out?.close()

                    insertFile(dFile, true)
                    srcFile.delete()
                    deleteFile(srcFile)
                    updateProgress(context.getString(R.string.move), newFileName, srcSize, srcSize)
                }
            }
            Root.OTG -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                // The helper at the end of the class copies into the new UsbFile and posts full
                // progress. The source is deleted only if the drive file was created.
                usbFile(destDir)?.createFile(newFileName)?.let { copyFile(it, srcFile.inputStream(), srcSize); srcFile.delete(); deleteFile(srcFile) }
            } else {
                val dFile = TsUsbUtils.findDocumentFile(destDir)?.createFile(TsUsbUtils.getFileType(srcFile), newFileName)
                if (dFile != null) {
                    newFilePath = TsUsbUtils.getAbsolutePath(dFile.uri)
                    current_file_path = newFilePath
                    val out = context.contentResolver.openOutputStream(dFile.uri)
                    copyFile(srcFile, out)
                    out?.flush()
                    out?.close()

                    insertFile(dFile, false)
                    srcFile.delete()
                    deleteFile(srcFile)
                    updateProgress(context.getString(R.string.move), newFileName, srcSize, srcSize)

                    // Runs only on the document-based OTG path, after the stream has been closed.
                    fixDFileSizeIsZero(dFile)
                }
            }
        }

        // Called after every file, including branches that never started a watcher.
        closeProgressWatcher()

        // Incremented once per call, even when no target could be created.
        itemCount++
    }

    /**
     * destDir is the DocumentFile of destDirPath. nDestDir is handed to children so they are
     * created inside the new folder. It stays null for Local and libaums destinations, where
     * children use newDestPath instead.
     */
    private fun moveDirectory(srcDir: DocumentFile, destDir: DocumentFile?, destDirPath: String) {
        val newDirName = createUniqueName(srcDir, destDirPath)

        var newDestPath: String? = null
        var nDestDir: DocumentFile? = null
        when (destRoot) {
            Root.Local -> {
                val newDir = File(destDirPath, newDirName)
                newDir.mkdirs()
                newDestPath = newDir.path

                insertFile(newDir)
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.fromFile(newDir)))
            }
            Root.SD -> {
                nDestDir = destDir?.createDirectory(newDirName)
                if (nDestDir != null) {
                    insertFile(nDestDir, true)
                    newDestPath = SdcardUtils.getAbsolutePath(nDestDir.uri)
                }
            }
            Root.OTG -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                newDestPath = usbFile(destDirPath)?.createDirectory(newDirName)?.absolutePath
            } else {
                nDestDir = destDir?.createDirectory(newDirName)
                if (nDestDir != null) {
                    insertFile(nDestDir, false)
                    newDestPath = TsUsbUtils.getAbsolutePath(nDestDir.uri)
                }
            }
        }

        if (newDestPath == null) return

        // Unlike the File overload, hidden children are not filtered out here.
        val list = srcDir.listFiles()
        for (srcFile in list) {
            if (isLoadInBackgroundCanceled) return
            if (srcFile.isDirectory) {
                moveDirectory(srcFile, nDestDir, newDestPath)
            } else {
                moveFile(srcFile, nDestDir, newDestPath)
            }
        }

        srcDir.delete()
        deleteFile(srcDir)
    }

    private fun moveFile(srcFile: DocumentFile, destDir: DocumentFile?, destDirPath: String) {
        val newFileName = createUniqueName(srcFile, destDirPath)
        val newFilePath: String?
        val srcSize = srcFile.length()

        when (destRoot) {
            Root.Local -> {
                val newFile = File(destDirPath, newFileName)
                current_file_path = newFile.path
                startProgressWatcher(newFile, srcSize, context.getString(R.string.move))

                // The input stream is opened only around the copy and closed before the source is
                // deleted.
                val input = context.contentResolver.openInputStream(srcFile.uri)
                copyFile(input, newFile)
                input?.close()

                srcFile.delete()
                deleteFile(srcFile)

                insertFile(newFile)
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.fromFile(newFile)))
                updateProgress(context.getString(R.string.move), newFile.name, srcSize, srcSize)
            }
            Root.SD -> {
                // DocumentFile.type may be null, and the !! then throws a NullPointerException
                // that loadInBackground catches.
                val dFile = destDir?.createFile(srcFile.type!!, newFileName)
                if (dFile != null) {
                    newFilePath = SdcardUtils.getAbsolutePath(dFile.uri)
                    current_file_path = newFilePath
                    val resolver = context.contentResolver
                    val input = resolver.openInputStream(srcFile.uri)
                    val out = resolver.openOutputStream(dFile.uri)
                    copyFile(input, out)
                    input?.close()
                    out?.flush()
                    out?.close()

                    insertFile(dFile, true)
                    srcFile.delete()
                    deleteFile(srcFile)
                    updateProgress(context.getString(R.string.move), newFileName, srcSize, srcSize)
                }
            }
            Root.OTG -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                // Streams the DocumentFile source into a new file on the drive. The helper at the
                // end of the class also posts full progress.
                usbFile(destDirPath)?.createFile(newFileName)?.let { copyFile(it, context.contentResolver.openInputStream(srcFile.uri), srcSize); srcFile.delete(); deleteFile(srcFile) }
            } else {
                val dFile = destDir?.createFile(srcFile.type!!, newFileName)
                if (dFile != null) {
                    newFilePath = TsUsbUtils.getAbsolutePath(dFile.uri)
                    current_file_path = newFilePath
                    val resolver = context.contentResolver
                    val input = resolver.openInputStream(srcFile.uri)
                    val out = resolver.openOutputStream(dFile.uri)
                    copyFile(input, out)
                    input?.close()
                    out?.flush()
                    out?.close()

                    insertFile(dFile, false)
                    srcFile.delete()
                    deleteFile(srcFile)
                    updateProgress(context.getString(R.string.move), newFileName, srcSize, srcSize)

                    fixDFileSizeIsZero(dFile)
                }
            }
        }

        closeProgressWatcher()

        itemCount++
    }

    /**
     * The drive's side in libaums mode: a folder or file on it moves to local, SD or (within the drive) OTG.
     */
    private fun moveDirectory(srcDir: UsbFile, destDir: DocumentFile?, destDirPath: String) {
        // Only reached through the libaums branch of move() and its own recursion, so the OTG case
        // below uses usbFile without checking the mode.
        val newDirName = createUniqueName(srcDir, destDirPath)
        var nDestDir: DocumentFile? = null
        // Every branch yields either the new folder's path or null, and null returns before any
        // child is moved. For example, a failed SD createDirectory leaves nDestDir null and skips
        // the whole subtree.
        val newDestPath = when (destRoot) {
            Root.Local -> File(destDirPath, newDirName).also { it.mkdirs(); insertFile(it) }.path
            Root.SD -> destDir?.createDirectory(newDirName)?.also { nDestDir = it; insertFile(it, true) }?.let { SdcardUtils.getAbsolutePath(it.uri) }
            Root.OTG -> usbFile(destDirPath)?.createDirectory(newDirName)?.absolutePath
        } ?: return

        for (srcFile in srcDir.listFiles()) {
            if (isLoadInBackgroundCanceled) return
            if (srcFile.isDirectory) moveDirectory(srcFile, nDestDir, newDestPath) else moveFile(srcFile, nDestDir, newDestPath)
        }

        srcDir.delete()
        deleteFile(srcDir)
    }

    private fun moveFile(srcFile: UsbFile, destDir: DocumentFile?, destDirPath: String) {
        val newFileName = createUniqueName(srcFile, destDirPath)
        val srcSize = srcFile.length
        val input = UsbFileInputStream(srcFile)
        // use closes the UsbFileInputStream on every exit, including the early returns at the SD
        // and OTG branches. Those returns also skip the delete, the progress update and itemCount.
        input.use { when (destRoot) {
            Root.Local -> {
                val newFile = File(destDirPath, newFileName)
                current_file_path = newFile.path
                startProgressWatcher(newFile, srcSize, context.getString(R.string.move))
                copyFile(input, newFile)
                insertFile(newFile)
                mActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.fromFile(newFile)))
            }
            Root.SD -> {
                val dFile = destDir?.createFile(SdcardUtils.getFileType(srcFile), newFileName) ?: return
                current_file_path = SdcardUtils.getAbsolutePath(dFile.uri)
                copyFile(input, context.contentResolver.openOutputStream(dFile.uri))
                insertFile(dFile, true)
            }
            // This is the two-argument copy into a UsbFile, not the three-argument helper below,
            // so progress is posted after the block instead.
            Root.OTG -> copyFile(input, usbFile(destDirPath)?.createFile(newFileName) ?: return)
        } }
        // The source is deleted only after the copy finished and the input stream was closed.
        srcFile.delete()
        deleteFile(srcFile)
        updateProgress(context.getString(R.string.move), newFileName, srcSize, srcSize)
        closeProgressWatcher()
        itemCount++
    }

    // to otg in libaums mode
    private fun copyFile(destFile: UsbFile, input: InputStream?, srcSize: Long) {
        // Takes the destination first, unlike the copy it delegates to. It then posts srcSize of
        // srcSize so the file shows as complete.
        copyFile(input, destFile)
        updateProgress(context.getString(R.string.move), destFile.name, srcSize, srcSize)
    }
}
