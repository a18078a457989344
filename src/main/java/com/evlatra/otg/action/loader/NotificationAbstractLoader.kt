/*
 * Copies sources into one destination as a background loader, and reports progress through one
 * system notification and a shared ProgressDetail, both keyed by mNotificationID. A subclass first
 * calls checkTotalFileCount, then streams each file through a copyFile overload. Those overloads
 * stop early on cancel and close their streams in a finally block. During a long copy,
 * startProgressWatcher polls the destination's length every 500 ms on a HandlerThread, and
 * closeProgressWatcher must follow each start. After a failed or cancelled copy, deleteFailedFile
 * removes the file recorded in current_file_path, and updateResult posts the closing notification.
 */
package com.evlatra.otg.action.loader

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.documentfile.provider.DocumentFile
import com.evlatra.otg.R
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.notification.ProgressDetail
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils
import com.github.mjdev.libaums.fs.UsbFile
import com.github.mjdev.libaums.fs.UsbFileOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * A file action that copies srcs into dest with one notification id: the notification, the
 * ProgressDetail the progress dialog observes, the file length watcher and the stream copies.
 * A subclass takes its id from NotificationUtils in init; a reset loader gives it back.
 */
abstract class NotificationAbstractLoader(
        val mActivity: AppCompatActivity,
        val mSrcs: List<String>,
        val mDest: String
) : ActionAbstractLoader(mActivity) {

    /**
     * Stays -1 until a subclass takes an id in init. Its decimal string is also the notification
     * channel id, and it keys the ProgressDetail in NotificationUtils.
     */
    var mNotificationID: Int = -1
    /**
     * The watcher state: closeProgressWatcher clears mHandler and mThread, and the File watcher
     * checks mHandler to stop reposting itself.
     */
    var mWatcher: Runnable? = null
    var mHandler: Handler? = null
    var mThread: HandlerThread? = null
    var mError: String? = null
    /**
     * The destination being written; deleteFailedFile removes it, and does nothing while it is
     * null.
     */
    var current_file_path: String? = null
    /**
     * Shown as "itemCount / itemTotal" in the notification title and the dialog's count text;
     * updateResult shows "itemTotal / itemTotal".
     */
    var itemCount = 0
    var itemTotal = 0

    override fun onReset() {
        super.onReset()
        // Gives the id back to NotificationUtils when the loader is reset.
        NotificationUtils.releaseNotificationID(mNotificationID)
    }

    /**
     * itemTotal becomes the number of files the copy will count, hidden entries below a local
     * folder left out as the copy leaves them out.
     */
    protected fun checkTotalFileCount(action: String) {
        // While the tree is counted, the notification shows only the loading text, with no
        // progress bar.
        updateProgress(action, mActivity.getString(R.string.loading) + "...")
        // Sums one count per source on srcRoot's storage. For example, a folder holding 3 visible
        // files and 1 hidden file, plus a single file, gives 3 + 1 = 4.
        itemTotal = mSrcs.sumOf {
            when (srcRoot) {
                Root.Local -> countFiles(File(it))
                Root.SD -> countFiles(SdcardUtils.findDocumentFile(it))
                // On OTG storage, the lookup goes through libaums or through the document tree,
                // depending on UsbUtils.mode.
                Root.OTG -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) countFiles(usbFile(it)) else countFiles(TsUsbUtils.findDocumentFile(it))
            }
        }
    }

    /** In libaums mode the drive's file at [path], from its root. */
    protected fun usbFile(path: String): UsbFile? = LibaumsUtils.usbFileSystem?.rootDirectory?.search(path)

    /** In libaums mode: writes input into the drive's file, which a cancel or an error then removes. */
    @Throws(IOException::class)
    protected fun copyFile(input: InputStream?, dest: UsbFile): Long {
        // Recorded before the stream opens, so a cancel or an exception during the write leaves a
        // path that deleteFailedFile can remove.
        current_file_path = dest.absolutePath
        return copyFile(input, UsbFileOutputStream(dest))
    }

    /**
     * A folder counts the files below it, not itself. An empty folder, or one whose listFiles
     * returns null, counts 0, and hidden entries are skipped at every level.
     */
    private fun countFiles(file: File): Int =
        if (file.isDirectory) file.listFiles()?.filter { !it.isHidden }?.sumOf { countFiles(it) } ?: 0 else 1

    /**
     * A null lookup counts 0. Unlike the local count, hidden entries are not filtered here.
     */
    private fun countFiles(file: DocumentFile?): Int =
        if (file?.isDirectory == true) file.listFiles().sumOf { countFiles(it) } else if (file == null) 0 else 1

    /**
     * A drive file that search did not find counts 0; folders sum their children.
     */
    private fun countFiles(file: UsbFile?): Int =
        if (file?.isDirectory == true) file.listFiles().sumOf { countFiles(it) } else if (file == null) 0 else 1

    /**
     * The FileInputStream opened here is closed by the overload it calls.
     */
    @Throws(IOException::class)
    protected fun copyFile(source: File, output: OutputStream?): Long = copyFile(FileInputStream(source), output)

    @Throws(IOException::class)
    protected fun copyFile(input: InputStream?, dest: File): Long {
        // A null input returns 0 without creating dest.
        input ?: return 0
        var count = 0L
        var n: Int
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        // If dest cannot be opened, the input is closed before the exception is rethrown.
        val fos = try {
            FileOutputStream(dest)
        } catch (e: IOException) {
            input.close()
            throw e
        }

        try {
            // Reads until EOF. A cancel stops mid-file and returns the bytes written so far, so a
            // 10,000-byte file cancelled after one read returns 4096 and leaves a partial dest.
            while (EOF != input.read(buffer).also { n = it }) {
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
        // A null input returns 0. A null output is allowed: the bytes are still read and counted
        // but written nowhere, and the input is closed.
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
     * Each read moves at most 4096 bytes; EOF is the -1 that read returns at end of stream.
     */
    val DEFAULT_BUFFER_SIZE = 4096
    val EOF = -1

    @Throws(IOException::class)
    protected fun copyFile(source: File, dest: File): Long {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        val fis = FileInputStream(source)
        val fos = try {
            FileOutputStream(dest)
        } catch (e: IOException) {
            fis.close()
            throw e
        }
        var count = 0L
        var n: Int

        // Same loop as above, so a cancel keeps the partial dest and returns the count written.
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

    protected fun deleteFailedFile() {
        if (current_file_path == null) return
        // The repository row is removed first, then the file on whichever storage destRoot names.
        repository.deleteExecutor(current_file_path!!)
        when (destRoot) {
            Root.Local -> {
                val destFile = File(current_file_path)
                if (destFile.exists()) destFile.delete()
            }
            Root.SD -> {
                // A NullPointerException from the lookup is swallowed, so cleanup does not throw
                // on this path.
                try {
                    val destFile = SdcardUtils.findDocumentFile(current_file_path!!)
                    if (destFile?.exists() == true) destFile.delete()
                } catch (e: java.lang.NullPointerException) {
                    //  ignore lookup failure
                }
            }
            // In libaums mode, a file that search cannot find is skipped, since the delete call is
            // made through a null check.
            Root.OTG -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) usbFile(current_file_path!!)?.delete() else {
                try {
                    val destFile = TsUsbUtils.findDocumentFile(current_file_path!!)
                    if (destFile?.exists() == true) destFile.delete()
                } catch (e: java.lang.NullPointerException) {
                    //  ignore lookup failure
                }
            }
        }
    }

    /**
     * Polls target.length() on its own HandlerThread every 500 ms. It posts percent progress until
     * closeProgressWatcher clears mHandler.
     */
    protected open fun startProgressWatcher(target: File, total: Long, action: String) {
        mThread = HandlerThread(TAG)
        mThread?.start()
        mHandler = Handler(mThread!!.looper)

        mWatcher = object : Runnable {
            override fun run() {
                val count = target.length()
                // Once closeProgressWatcher has cleared mHandler, a run already under way neither
                // reposts nor updates.
                if (mHandler != null) {
                    mHandler?.postDelayed(this, 500)
                    updateProgress(action, target.name, count, total)
                }
            }
        }
        mHandler?.post(mWatcher!!)
    }

    /**
     * Document version: it always tries to repost, and skips the update while the document does
     * not yet exist. A missing name shows as "N/A".
     */
    protected fun startProgressWatcher(target: DocumentFile, total: Long, action: String) {
        mThread = HandlerThread(TAG)
        mThread?.start()
        mHandler = Handler(mThread!!.looper)

        mWatcher = object : Runnable {
            override fun run() {
                val count = target.length()
                mHandler?.postDelayed(this, 500)
                val name = target.name ?: "N/A"

                if (target.exists()) updateProgress(action, name, count, total)
            }
        }
        mHandler?.post(mWatcher!!)
    }

    protected fun closeProgressWatcher() {
        // Removes the pending poll, quits the thread, and clears the fields. Each
        // startProgressWatcher needs this call before the next start, since a start overwrites the
        // fields.
        mWatcher?.let { mHandler?.removeCallbacks(it) }
        mThread?.quit()
        mHandler = null
        mThread = null
    }

    protected open fun updateProgress(action: String, name: String, count: Long, total: Long) {
        val channel = mNotificationID.toString()

        // Percent of bytes done: 1,500 of 6,000 gives 25. A zero count or a zero total gives 0,
        // and a zero total also makes the bar indeterminate.
        val progress = if (count > 0 && total > 0) (count.toDouble() / total.toDouble() * 100).toInt() else 0
        val indeterminate = total == 0L
        val count_text = String.format("%s / %s", itemCount, itemTotal)
        val title = String.format("%s - %s", action, count_text)
        val text = String.format("%d%%", progress)

        //  Update progress bar.
        var detail = NotificationUtils.get(mNotificationID)
        // The detail is created if missing, so the dialog always has an entry to observe.
        if (detail == null) {
            detail = ProgressDetail()
            NotificationUtils.add(mNotificationID, detail)
        }
        detail.action = action
        detail.countText = count_text
        detail.detailText = name
        detail.destination = mDest
        detail.progress.postValue(progress)

        val nm = mActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = mActivity.intent
        // Tapping reopens the existing instance of the current activity, through CLEAR_TOP and
        // SINGLE_TOP, carrying this job's id. The activity's own intent object is changed, so
        // extras from earlier calls stay on it.
        intent.putExtra("notification_id", mNotificationID)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT means later calls replace this PendingIntent's
        // extras.
        val contentIntent = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(mActivity, channel)
        builder.setSmallIcon(R.drawable.icon_elite_logo)
        builder.setContentTitle(title)
        builder.setContentText(name)
        builder.setContentInfo(text)
        builder.setProgress(100, progress, indeterminate)
        builder.setContentIntent(contentIntent)
        builder.setAutoCancel(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later needs a channel; each notification id gets its own
            // low-importance channel. Creating an existing channel again leaves it unchanged.
            nm.createNotificationChannel(NotificationChannel(channel, TAG, NotificationManager.IMPORTANCE_LOW))
            builder.setChannelId(channel)
        }
        // Reposting under the same id replaces the earlier notification instead of adding one.
        nm.notify(mNotificationID, builder.build())
    }

    /**
     * A text-only notification with no progress bar; it leaves the detail untouched and adds no
     * notification_id.
     */
    protected fun updateProgress(name: String, text: String) {
        val channel = mNotificationID.toString()

        val nm = mActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = mActivity.intent
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(mActivity, channel)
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
        // Blocks the calling thread for one second before the final notification is posted.
        Thread.sleep(1000)

        val id = mNotificationID
        val channel = id.toString()
        val title = mActivity.resources.getString(R.string.app_name)
        val text = String.format("%s - %s", action, result)

        val nm = mActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = mActivity.intent
        // The tap intent now carries -1 as the id, plus the destination path.
        intent.putExtra("notification_id", -1)
        intent.putExtra("dest", mDest)
        var detail = NotificationUtils.get(mNotificationID)
        if (detail == null) {
            detail = ProgressDetail()
            NotificationUtils.add(mNotificationID, detail)
        }
        detail.action = action
        detail.countText = "$itemTotal / $itemTotal"
        detail.detailText = result
        detail.destination = mDest
        // The dialog is set to 100 and to "total / total", whatever result says.
        detail.progress.postValue(100)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(mActivity, channel)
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
        // Only on Android Q and later: renames the document to "_" plus its name, and back only if
        // that first rename succeeded. Below Q it does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val oldName = changeNameDFile.name
            val status = changeNameDFile.renameTo("_$oldName")
            if (status) {
                changeNameDFile.renameTo(oldName!!)
            }
        }
    }

    /**
     * For a step of unknown length: the notification shows text and the progress dialog an
     * indeterminate bar until the next update.
     */
    protected fun startProgressWatcher(action: String, text: String) {
        // Only changes a detail that already exists; unlike updateProgress, it never creates one.
        NotificationUtils.get(mNotificationID)?.run {
            detailText = text
            progress.postValue(-1)
        }
        updateProgress(action, text)
    }
}
