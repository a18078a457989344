/*
 * Extracts the zip archive at the first source path into the destination folder, applying the
 * password when the archive says it is encrypted, and reports progress through a notification. The
 * constructor sorts the source and the destination into Local, SD or OTG by path prefix and
 * registers a ProgressDetail under a new notification ID. loadInBackground runs decrypt, which
 * first copies an SD or OTG archive into the app cache so ZipFile can open it by path. A Local
 * destination is extracted in place, while SD and OTG destinations are extracted into cache "tmp"
 * and then copied through DocumentFile by copyDirectory and copyFile. An IOException or
 * ZipException goes to errorHandling, which deletes partial output and reports an error result.
 */
package com.evlatra.otg.action.loader

import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile

import com.evlatra.otg.R
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.notification.ProgressDetail
import com.evlatra.otg.task.ScanFolderFilesTask
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils

import java.io.File
import java.io.IOException

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.FileHeader

import org.apache.commons.io.FileUtils

class DecryptLoader(
    val activity: AppCompatActivity,
    srcs: List<String>,
    dest: String,
    val decryptPassword: String
) : NotificationAbstractLoader(activity, srcs, dest) {

    init {
        TAG = DecryptLoader::class.java.simpleName
        itemCount = 0
        // itemTotal counts every source, although decrypt reads only mSrcs[0].
        itemTotal = mSrcs.size
        mNotificationID = NotificationUtils.getNotificationID()
        // LOCAL_ROOT is checked first, then SD_ROOT if it is set. Any other path counts as OTG.
        destRoot = if (dest.startsWith(Constant.LOCAL_ROOT))
            Root.Local
        else
            if (Constant.SD_ROOT != null && dest.startsWith(Constant.SD_ROOT!!))
                Root.SD
            else
                Root.OTG
        // srcRoot is assigned only for a non-empty list; with an empty list decrypt returns false
        // before it reads srcRoot.
        if (srcs.size != 0) {
            srcRoot = if (srcs[0].startsWith(Constant.LOCAL_ROOT))
                Root.Local
            else
                if (Constant.SD_ROOT != null && srcs[0].startsWith(Constant.SD_ROOT!!))
                    Root.SD
                else
                    Root.OTG
        }
        FirebaseAnalyticsFactory().getInstance()
            .sendEvent(
                FirebaseAnalyticsFactory.Action.DECRYPT,
                FirebaseAnalyticsFactory.Event.SUCCESS, null)

        // A ProgressDetail already stored under this ID is reused; otherwise a new one is created
        // before it is tagged and shown.
        var p = NotificationUtils.get(mNotificationID)
        if (p == null)
            p = ProgressDetail()
        p.loaderID = LoaderID.FILE_DECRYPT
        p.action = activity.getString(R.string.decrypt)
        NotificationUtils.add(mNotificationID, p)
        NotificationUtils.showProgressById(activity, mNotificationID)
    }

    /**
     * Only IOException and ZipException are caught here and turn into false after cleanup; any
     * other exception leaves this method.
     */
    override fun loadInBackground(): Boolean {
        try {
            return decrypt()
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            // The storage message is chosen only when the exception text contains ENOSPC; other
            // IOExceptions, including the one from checkEntryPaths, keep mError, which
            // errorHandling falls back to the generic error.
            if (ioe.toString().contains("ENOSPC"))
                mError = context.getString(R.string.not_enough_storage)
            errorHandling()
        } catch (ze: ZipException) {
            // Every ZipException is reported as a wrong password, whatever its cause.
            mError = context.getString(R.string.incorrect_password)
            ze.printStackTrace()
            errorHandling()
        }

        return false
    }

    /**
     * mDest is first removed as a plain file path, then deleteErrorFile removes it again by
     * destRoot, so SD and OTG destinations are also reached through DocumentFile.
     */
    private fun errorHandling() {
        val file = File(mDest)
        if (file.exists()) {
            file.deleteRecursively()
        }

        closeProgressWatcher()
        deleteErrorFile()
        if (mSrcs.size != 0 && srcRoot != Root.Local)
            // The cached copy is named after the source file, matching the cacheFile made in
            // decrypt, so for "/x/a.zip" this deletes cacheDir/a.zip.
            File(MainApplication.instance!!.getCacheDir(), File(mSrcs[0]).name).delete()
        // This makes sure updateResult receives a non-null message.
        if (mError == null) mError = mActivity.getString(R.string.error)
        updateResult(
            mActivity.getString(R.string.decrypt), (mError ?: mActivity.getString(R.string.error)))
    }

    private fun deleteErrorFile() {
        when (destRoot) {
            Root.Local -> {
                val file = File(mDest)
                if (file.exists()) {
                    file.deleteRecursively()
                }
            }

            Root.SD -> {
                // A lookup that returns null skips deletion.
                val df = SdcardUtils.findDocumentFile(mDest)
                df?.delete()
            }

            Root.OTG -> {
                val df = TsUsbUtils.findDocumentFile(mDest)
                df?.delete()
            }
        }
    }

    @Throws(IOException::class, ZipException::class)
    private fun decrypt(): Boolean {
        // Only the first source is decrypted; the rest are ignored.
        if (mSrcs.size == 0) return false

        updateProgress(context.getString(R.string.decrypt), context.getString(R.string.loading) + "...")
        var filepath: String = mSrcs[0]
        // An SD or OTG source is streamed into the cache dir and filepath is switched to that
        // copy, e.g. an SD "/x/a.zip" becomes cacheDir/a.zip.
        if (srcRoot == Root.SD) {
            val srcFile = File(filepath)
            val df = SdcardUtils.findDocumentFile(filepath) ?: return false
            val cacheFolder = MainApplication.instance!!.getCacheDir()
            val cacheFile = File(cacheFolder, srcFile.name)
            val inputStream = context.contentResolver.openInputStream(df.getUri())
            FileUtils.copyInputStreamToFile(inputStream, cacheFile)
            inputStream?.close()
            filepath = cacheFile.path
        } else if (srcRoot == Root.OTG) {
            val srcFile = File(filepath)
            val df = TsUsbUtils.findDocumentFile(filepath) ?: return false
            val cacheFolder = MainApplication.instance!!.getCacheDir()
            val cacheFile = File(cacheFolder, srcFile.name)
            val inputStream = context.contentResolver.openInputStream(df.getUri())
            FileUtils.copyInputStreamToFile(inputStream, cacheFile)
            inputStream?.close()
            filepath = cacheFile.path
        }

        when (destRoot) {
            Root.Local -> {
                var zFile = ZipFile(filepath)
                if (zFile.isEncrypted) {
                    zFile.setPassword(decryptPassword)
                }
                val destFile = File(mDest)
                // Entry paths are checked before any folder is made or anything is extracted, so
                // one bad entry stops the whole extraction.
                checkEntryPaths(zFile, destFile)
                // Extraction happens only when mDest does not exist yet and mkdir succeeds; mkdir
                // makes only the last path part, so the parent must already exist. An existing
                // mDest gets no extraction but is still inserted and scanned.
                if (!destFile.exists() && destFile.mkdir()) {
                    startProgressWatcher(context.getString(R.string.decrypt), context.getString(R.string.decrypting))
                    zFile.extractAll(destFile.path)
                }

                insertFile(destFile)
                // The folder is scanned first, then sendBroadcastFiles scans each non-hidden file
                // beneath it.
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val contentUri = Uri.fromFile(destFile)
                mediaScanIntent.data = contentUri
                mActivity.sendBroadcast(mediaScanIntent)
                val files = destFile.listFiles()
                if (files != null) sendBroadcastFiles(files)
            }

            Root.SD, Root.OTG -> {
                var zFile = ZipFile(filepath)
                if (zFile.isEncrypted) {
                    zFile.setPassword(decryptPassword)
                }
                // Extract into a cache folder first, then copy through DocumentFile
                var cacheFolder = MainApplication.instance!!.getCacheDir()
                val destFile = File(cacheFolder, "tmp")
                // The cache "tmp" folder is wiped first so leftovers from an earlier run are not
                // copied to the destination.
                destFile.deleteRecursively()
                checkEntryPaths(zFile, destFile)
                if (!destFile.exists() && destFile.mkdir()) {
                    startProgressWatcher(context.getString(R.string.decrypt), context.getString(R.string.decrypting))
                    zFile.extractAll(destFile.path)
                }
                if (destRoot == Root.SD || destRoot == Root.OTG) {
                    // The copy step runs only when extraction produced at least one entry.
                    if (destFile.listFiles().size > 0) {
                        var df: DocumentFile? = null
                        when (destRoot) {
                            Root.SD -> {
                                // The destination folder is created under its parent through
                                // DocumentFile; false is returned if the parent cannot be found or
                                // the folder cannot be made.
                                df = SdcardUtils.findDocumentFile(File(mDest).parent)
                                    ?.createDirectory(File(mDest).name)
                                if (df == null) return false
                                insertFile(df, true)
                            }

                            Root.OTG -> {
                                df = TsUsbUtils.findDocumentFile(File(mDest).parent)
                                    ?.createDirectory(File(mDest).name)
                                if (df == null) return false
                                insertFile(df, false)
                            }

                            Root.Local -> {
                            }
                        }
                        // Top-level entries are copied into mDest, hidden ones included;
                        // copyDirectory skips hidden children further down.
                        for (childFile in destFile.listFiles()) {
                            if (childFile.isDirectory)
                                copyDirectory(childFile, mDest)
                            else
                                copyFile(childFile, mDest)
                        }
                    }
                }

                // The cached archive copy exists only for SD or OTG sources, so a Local source
                // file is never deleted here.
                if (srcRoot != Root.Local) {
                    File(filepath).deleteRecursively()
                }
                destFile.deleteRecursively()
            }
        }

        closeProgressWatcher()
        scanFolder()
        updateResult(context.getString(R.string.decrypt), context.getString(R.string.done))
        return true
    }

    /**
     * Compares canonical paths: with destDir "/data/out", entry "sub/a" resolves to
     * "/data/out/sub/a" and passes, while "../x" resolves to "/data/x" and throws. The added
     * separator keeps "/data/outside" from matching.
     */
    @Throws(IOException::class, ZipException::class)
    private fun checkEntryPaths(zFile: ZipFile, destDir: File) {
        val basePath = destDir.canonicalPath
        val headers = zFile.fileHeaders ?: return
        for (header in headers) {
            // Headers that are not FileHeader or have no name are skipped.
            val name = (header as? FileHeader)?.fileName ?: continue
            val targetPath = File(destDir, name).canonicalPath
            if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator))
                throw IOException("Invalid zip entry: $name")
        }
    }

    /**
     * Hidden entries are skipped whole, so nothing inside a hidden directory is scanned.
     */
    private fun sendBroadcastFiles(broadcastFiles: Array<File>) {
        for (childFile in broadcastFiles) {
            if (!childFile.isHidden) {
                if (childFile.isDirectory) {
                    val children = childFile.listFiles()
                    sendBroadcastFiles(children)
                } else {
                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val contentUri = Uri.fromFile(childFile)
                    mediaScanIntent.data = contentUri
                    mActivity.sendBroadcast(mediaScanIntent)
                }
            }
        }
    }

    /**
     * Makes a uniquely named folder at the destination, resolves its absolute path from the
     * DocumentFile URI, and copies the non-hidden children into that path recursively.
     */
    @Throws(IOException::class)
    protected fun copyDirectory(source: File, destination: String) {
        // createUniqueName picks a name that does not clash at the destination. For a Local
        // destRoot, path stays null and nothing is copied.
        val newDestination = createUniqueName(source, destination)
        var path: String? = null
        var df: DocumentFile? = null

        when (destRoot) {
            Root.Local -> {
            }
            Root.SD -> {
                df = SdcardUtils.findDocumentFile(destination)?.createDirectory(newDestination)
                if (df == null) return
                path = SdcardUtils.getAbsolutePath(df.uri)
                insertFile(df, true)
            }
            Root.OTG -> {
                df = TsUsbUtils.findDocumentFile(destination)?.createDirectory(newDestination)
                if (df == null) return
                path = TsUsbUtils.getAbsolutePath(df.uri)
                insertFile(df, false)
            }
        }

        // A Local destRoot, a failed lookup or an unresolved path ends the copy here.
        if (path == null) return
        for (childFile in source.listFiles()!!) {
            if (!childFile.isHidden) {
                if (childFile.isDirectory)
                    copyDirectory(childFile, path)
                else
                    copyFile(childFile, path)
            }
        }
    }

    @Throws(IOException::class)
    protected fun copyFile(source: File, destination: String) {
        // The source length is used both to start the progress watcher and to report the file as
        // fully done.
        var fileName = createUniqueName(source, destination)
        val fileSize = source.length()
        var df: DocumentFile? = null

        when (destRoot) {
            Root.Local -> {
            }
            Root.SD -> {
                df = SdcardUtils.findDocumentFile(destination)
                    ?.createFile(SdcardUtils.getFileType(source), fileName)
                if (df == null) return
                current_file_path = SdcardUtils.getAbsolutePath(df.uri)
                startProgressWatcher(df, fileSize, context.getString(R.string.decrypt))
                // use closes the output stream even when the copy throws.
                context.contentResolver.openOutputStream(df.getUri()).use { output ->
                    FileUtils.copyFile(source, output)
                    output?.flush()
                }
                insertFile(df, true)
                updateProgress(context.getString(R.string.decrypt), fileName, fileSize, fileSize)
            }

            Root.OTG -> {
                df = TsUsbUtils.findDocumentFile(destination)
                    ?.createFile(TsUsbUtils.getFileType(source), fileName)
                if (df == null) return
                current_file_path = TsUsbUtils.getAbsolutePath(df.uri)
                startProgressWatcher(df, fileSize, context.getString(R.string.decrypt))
                context.contentResolver.openOutputStream(df.getUri()).use { output ->
                    FileUtils.copyFile(source, output)
                    output?.flush()
                }
                insertFile(df, false)
                updateProgress(context.getString(R.string.decrypt), fileName, fileSize, fileSize)
                // The zero-size check runs only for OTG destinations.
                fixDFileSizeIsZero(df)
            }
        }
        
        // The watcher is closed after every file, including the Local case where this method
        // started none.
        closeProgressWatcher()
    }

    /**
     * Any destRoot other than Local or SD is scanned in OTG mode.
     */
    private fun scanFolder() {
        var storageMode = Constant.STORAGEMODE_OTG
        if (destRoot == Root.Local)
            storageMode = Constant.STORAGEMODE_LOCAL
        else if (destRoot == Root.SD)
            storageMode = Constant.STORAGEMODE_SD
        // The scan runs on mDest with the storage mode picked above.
        ScanFolderFilesTask(storageMode, mDest).execute()
    }
}
