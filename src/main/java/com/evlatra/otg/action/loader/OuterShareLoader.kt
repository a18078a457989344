package com.evlatra.otg.action.loader

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.DocumentsContract
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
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
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.KotlinNullPointerException
import org.apache.commons.io.FilenameUtils

/**
 * Copies each content URI in srcs into the directory dest and reports progress through one
 * notification id. The target kind (Local, SD, OTG) is fixed once from the dest prefix.
 */
class OuterShareLoader(
        val activity: AppCompatActivity,
        val srcs: List<String>,
        val dest: String
) : ActionAbstractLoader(activity) {

    override var TAG: String = javaClass.simpleName
    val mNotificationID: Int = NotificationUtils.getNotificationID()
    var mWatcher: Runnable? = null
    var mHandler: Handler? = null
    var mThread: HandlerThread? = null
    var mError: String? = null
    var current_file_path: String? = null
    var itemCount = 0
    var itemTotal = srcs.size

    init {
        // LOCAL_ROOT is tested first, so a dest matching both prefixes counts as Local. SD_ROOT
        // may be null when no card is present, and then every other path is OTG.
        destRoot = when {
            dest.startsWith(Constant.LOCAL_ROOT) -> {
                Root.Local
            }
            Constant.SD_ROOT != null && dest.startsWith(Constant.SD_ROOT!!) -> {
                Root.SD
            }
            else -> Root.OTG
        }

        // An existing ProgressDetail for this id is reused, so earlier observers keep the same
        // object.
        var detail = NotificationUtils.get(mNotificationID)
        if (detail == null) detail = ProgressDetail()
        detail.loaderID = LoaderID.FILE_COPY
        detail.action = activity.getString(R.string.copy)
        NotificationUtils.add(mNotificationID, detail)
        NotificationUtils.showProgressById(activity, mNotificationID)
    }

    /**
     * Returns true after a full run and false on cancel or on a caught failure. Other exception
     * types are not caught here and leave the loader.
     */
    override fun loadInBackground(): Boolean? {
        try {
            return copy()
        } catch (e: IOException) {
            e.printStackTrace()
            // Running out of space is detected only by the errno text in the message. Every other
            // IOException gets the generic error text.
            if (e.toString().contains("ENOSPC")) {
                mError = context.getString(R.string.not_enough_storage)
            }
            errorHandling()
        } catch (e: KotlinNullPointerException) {
            e.printStackTrace()
            errorHandling()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            errorHandling()
        }
        return false
    }

    @Throws(IOException::class)
    private fun copy(): Boolean {
        itemCount = 0
        // The destination DocumentFile is resolved once and shared by all sources. The Local
        // branch works from the dest path instead.
        val destFile = if (destRoot == Root.SD) SdcardUtils.findDocumentFile(dest) else TsUsbUtils.findDocumentFile(dest)

        for (uri in srcs) {
            // Cancellation is checked between files here and between chunks inside the stream
            // copy.
            if (isLoadInBackgroundCanceled) return false
            // A source that yields no DocumentFile is skipped and does not advance itemCount.
            val documentFile = DocumentFile.fromSingleUri(MainApplication.instance!!, Uri.parse(uri))
            documentFile?.let {
                copyFile(it, destFile, dest)
            }
        }
        // This runs on the loader thread, so the final result appears about 0.9 s later, plus the
        // 1 s pause in updateResult.
        Thread.sleep(900)
        val action = context.getString(R.string.copy)
        val result = context.getString(R.string.done)
        updateResult(action, result)
        return true
    }

    @Throws(IOException::class)
    protected fun copyFile(source: DocumentFile, destDFile: DocumentFile?, destination: String) {
        // Only the last path segment of the display name is used, so "a/b.txt" becomes "b.txt". A
        // null name skips the source.
        val name = source.name?.let { FilenameUtils.getName(it) } ?: return
        // These names would resolve to the destination itself or its parent, not to a new file.
        if (name.isEmpty() || name == "." || name == "..") return
        val destination_target: File?
        val dfile_target: DocumentFile?
        val uniqueName = createUniqueName(name, destination)
        // A length of 0 makes the bar indeterminate in updateProgress.
        val total = source.length()
        val action = activity.getString(R.string.copy)

        when (destRoot) {
            Root.Local -> {
                destination_target = File(destination, uniqueName)
                // Set before any bytes are written so errorHandling can remove a partial file.
                current_file_path = destination_target.path

                // The watcher polls the file length every 500 ms while the blocking copy runs.
                startProgressWatcher(destination_target, total, action)
                val inputStream = context.contentResolver.openInputStream(source.uri)
                copyFile(inputStream, destination_target)
                inputStream?.close()
                insertFile(destination_target)
                // Asks the media scanner to index the new file so it shows up in MediaStore
                // queries.
                activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destination_target)))
                val copy = activity.getString(R.string.copy)
                // count == total forces the bar to 100% even if the watcher last saw less.
                updateProgress(copy, destination_target.name, total, total)
            }
            Root.SD -> {
                dfile_target = destDFile?.createFile(source.type ?: "", uniqueName)
                // If the target cannot be created the source is skipped, but itemCount is still
                // advanced below.
                if (dfile_target != null) {
                    current_file_path = SdcardUtils.getAbsolutelyPath(dfile_target.uri)
                    startProgressWatcher(dfile_target, total, action)
                    val inputStream = context.contentResolver.openInputStream(source.uri)
                    val outputStream = context.contentResolver.openOutputStream(dfile_target.uri)
                    copyFile(inputStream, outputStream)
                    inputStream?.close()
                    outputStream?.flush()
                    outputStream?.close()
                    insertFile(dfile_target, true)
                    val copy = activity.getString(R.string.copy)
                    updateProgress(copy, uniqueName, total, total)
                }
            }
            Root.OTG -> {
                dfile_target = destDFile?.createFile(source.type ?: "", uniqueName)
                if(dfile_target != null) {
                    current_file_path = TsUsbUtils.getAbsolutelyPath(dfile_target.uri)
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
                    fixDFileSizeIsZero(dfile_target)
                }
            }
        }

        // On normal completion the watcher stops here. On an exception errorHandling stops it
        // instead.
        closeProgressWatcher()
        itemCount++
    }

    @Throws(IOException::class)
    protected fun copyFile(input: InputStream?, dest: File): Long {
        // With no input stream, 0 is returned and the destination file is never opened or created.
        input ?: return 0
        var count = 0L
        var n: Int
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        val fos = FileOutputStream(dest)

        try {
            while (EOF != input.read(buffer).also { n = it }) {
                // On cancel the loop stops after the current chunk. The bytes already written stay
                // in dest, and the return value counts them.
                if (isLoadInBackgroundCanceled) break
                fos.write(buffer, 0, n)
                count += n.toLong()
            }
        } finally {
            fos.flush()
            input.close()
            fos.close()
        }
        return count
    }

    @Throws(IOException::class)
    protected fun copyFile(input: InputStream?, output: OutputStream?): Long {
        input ?: return 0
        var count = 0L
        var n: Int

        try {
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (EOF != input.read(buffer).also { n = it }) {
                if (isLoadInBackgroundCanceled) break
                output?.write(buffer, 0, n)
                count += n.toLong()
            }
        } finally {
            output?.flush()
            input.close()
            output?.close()
        }
        return count
    }

    /**
     * EOF is the value InputStream.read returns at end of stream.
     */
    val DEFAULT_BUFFER_SIZE = 4096
    val EOF = -1

    @Throws(IOException::class)
    protected fun copyFile(source: File, dest: File): Long {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        val fis = FileInputStream(source)
        val fos = FileOutputStream(dest)
        var count = 0L
        var n: Int

        try {
            while (EOF != fis.read(buffer).also { n = it }) {
                if (isLoadInBackgroundCanceled) break
                fos.write(buffer, 0, n)
                count += n.toLong()
            }
        } finally {
            fos.flush()
            fis.close()
            fos.close()
        }
        return count
    }

    /**
     * The partial file is deleted before the watcher stops and before the result is shown. An
     * mError set earlier, such as the storage message, is kept.
     */
    private fun errorHandling() {
        deleteFailedFile()
        closeProgressWatcher()

        mError = mError ?: activity.getString(R.string.error)
        val action = activity.getString(R.string.copy)
        val result = mError ?: activity.getString(R.string.error)
        updateResult(action, result)
    }

    protected fun deleteFailedFile() {
        // A null path means no target was chosen yet, so there is nothing to remove.
        if (current_file_path == null) return
        repository.deleteExecutor(current_file_path!!)
        when (destRoot) {
            Root.Local -> {
                val destFile = File(current_file_path)
                if (destFile.exists()) destFile.delete()
            }
            Root.SD -> {
                try {
                    // The lookup can fail for a path whose file was never created, so that failure
                    // is ignored.
                    val destFile = SdcardUtils.findDocumentFile(current_file_path!!)
                    if (destFile?.exists() == true) destFile.delete()
                } catch (e: java.lang.NullPointerException) {
                    //  ignore lookup failure
                }
            }
            Root.OTG -> {
                try {
                    val destFile = TsUsbUtils.findDocumentFile(current_file_path!!)
                    if (destFile?.exists() == true) destFile.delete()
                } catch (e: java.lang.NullPointerException) {
                    //  ignore lookup failure
                }
            }
        }
    }

    @Throws(IOException::class)
    protected fun createUniqueName(origin_name: String, destination: String): String {
        val mNameList = ArrayList<String>()
        when (destRoot) {
            Root.Local -> {
                val destDir = File(destination)
                val destFiles = destDir.listFiles { obj -> obj.isFile }

                if (destFiles != null) {
                    for (file in destFiles) mNameList.add(file.name)
                }
            }
            Root.SD -> {
                val fileInfo = repository.getFileInfo(destination)
                if (fileInfo != null) {
                    // A tree root URI carries no document id, and getDocumentId would throw on it,
                    // so the tree id is used for the root only.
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
                                // Null, empty and dot-prefixed names are left out, so a hidden
                                // file never forces a suffix.
                                if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) != null) {
                                    if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).isNotEmpty() &&
                                            cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).substring(0, 1) != ".") {
                                        val name_this_level = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                                        val mime_type = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))
                                        // Folders are excluded, so a folder sharing the name does
                                        // not cause a rename.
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
                if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                    // A path not found under the USB root gives null and an empty name list.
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

        val ext = FilenameUtils.getExtension(origin_name)
        val name = FilenameUtils.getBaseName(origin_name)
        val suffix = if (ext.isEmpty()) "" else String.format(".%s", ext)
        var unique_name = origin_name
        var count = 1

        while (mNameList.contains(unique_name)) {
            unique_name = String.format(name + " (%d)" + suffix, count)
            count++
        }
        return unique_name
    }

    protected fun startProgressWatcher(target: File, total: Long, action: String) {
        // Each file gets its own HandlerThread. closeProgressWatcher has to run before the next
        // start, because these fields are overwritten.
        mThread = HandlerThread(TAG)
        mThread?.start()
        mHandler = Handler(mThread?.looper)

        mWatcher = object : Runnable {
            override fun run() {
                val count = target.length()
                // Once closeProgressWatcher clears mHandler, a pending run neither re-posts nor
                // updates.
                if (mHandler != null) {
                    mHandler?.postDelayed(mWatcher, 500)
                    updateProgress(action, target.name, count, total)
                }
            }
        }
        mHandler?.post(mWatcher)
    }

    protected fun startProgressWatcher(target: DocumentFile, total: Long, action: String) {
        mThread = HandlerThread(TAG)
        mThread?.start()
        mHandler = Handler(mThread?.looper)

        mWatcher = object : Runnable {
            override fun run() {
                val count = target.length()
                mHandler?.postDelayed(mWatcher, 500)
                val name = target.name ?: "N/A"

                // The name and length are read before the existence check. No update is shown
                // while the document is missing.
                if (target.exists()) updateProgress(action, name, count, total)
            }
        }
        mHandler?.post(mWatcher)
    }

    protected fun closeProgressWatcher() {
        // Callbacks are removed before the looper quits, so no further poll runs on this thread.
        mHandler?.removeCallbacks(mWatcher)
        mThread?.quit()
        mHandler = null
        mThread = null
    }

    protected open fun updateProgress(action: String, name: String, count: Long, total: Long) {
        val channel = mNotificationID.toString()

        // Example: 1 048 576 of 4 194 304 bytes gives 25. A total of 0 gives 0 and an
        // indeterminate bar.
        val progress = if (count > 0 && total > 0) (count.toDouble() / total.toDouble() * 100).toInt() else 0
        val indeterminate = total == 0L
        // itemCount counts finished files, so "2 / 5" is shown while the third file copies.
        val count_text = String.format("%s / %s", itemCount, itemTotal)
        val title = String.format("%s - %s", action, count_text)
        val text = String.format("%d%%", progress)

        //  Update progress bar.
        var detail = NotificationUtils.get(mNotificationID)
        if (detail == null) {
            detail = ProgressDetail()
            NotificationUtils.add(mNotificationID, detail)
        }
        detail.action = action
        detail.countText = count_text
        detail.detailText = name
        detail.destination = dest
        detail.progress.postValue(progress)

        val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = activity.intent
        // This is written into the activity's own intent. updateResult replaces it with -1 when
        // the task ends.
        intent.putExtra("notification_id", mNotificationID)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification here shares one
        // PendingIntent, and the latest extras win.
        val contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // The channel id is the notification id, so each task has its own low-importance channel.
        // Re-creating an existing channel leaves its importance unchanged.
        val builder = NotificationCompat.Builder(activity, channel)
        builder.setSmallIcon(R.drawable.icon_elite_logo)
        builder.setContentTitle(title)
        builder.setContentText(name)
        builder.setContentInfo(text)
        builder.setProgress(100, progress, indeterminate)
        builder.setContentIntent(contentIntent)
        builder.setAutoCancel(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(NotificationChannel(channel, TAG, NotificationManager.IMPORTANCE_LOW))
            builder.setChannelId(channel)
        }
        nm.notify(mNotificationID, builder.build())
    }

    protected fun updateProgress(name: String, text: String) {
        val channel = mNotificationID.toString()

        val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = activity.intent
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(activity, channel)
        builder.setSmallIcon(R.drawable.icon_elite_logo)
        builder.setContentTitle(name)
        builder.setContentText(text)
        builder.setContentIntent(contentIntent)
        builder.setAutoCancel(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(NotificationChannel(channel, TAG, NotificationManager.IMPORTANCE_LOW))
            builder.setChannelId(channel)
        }
        nm.notify(mNotificationID, builder.build())
    }

    protected fun updateResult(action: String, result: String) {
        // Blocks the calling thread for 1 s before posting the result.
        Thread.sleep(1000)

        val id = mNotificationID
        val channel = id.toString()
        val title = activity.resources.getString(R.string.app_name)
        val text = String.format("%s - %s", action, result)

        val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = activity.intent
        intent.putExtra("notification_id", -1)
        intent.putExtra("dest", dest)
        var detail = NotificationUtils.get(mNotificationID)
        if (detail == null) {
            detail = ProgressDetail()
            NotificationUtils.add(mNotificationID, detail)
        }
        detail.action = action
        // Always shows "total / total", even after skipped files or an error.
        detail.countText = "$itemTotal / $itemTotal"
        detail.detailText = result
        detail.destination = dest
        detail.progress.postValue(100)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(activity, channel)
        builder.setSmallIcon(R.drawable.icon_elite_logo)
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setContentIntent(contentIntent)
        builder.setAutoCancel(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(NotificationChannel(channel, TAG, NotificationManager.IMPORTANCE_LOW))
            builder.setChannelId(channel)
        }
        nm.notify(id, builder.build())
    }

    protected fun fixDFileSizeIsZero(changeNameDFile: DocumentFile) {
        // Below Android 10 nothing is done. Otherwise the file is renamed to "_name" and back, and
        // the second rename happens only if the first succeeded.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val oldName = changeNameDFile.name
            val status = changeNameDFile.renameTo("_$oldName")
            if (status) {
                changeNameDFile.renameTo(oldName!!)
            }
        }
    }

}
