/*
 * Runs a media backup as a background loader, copying the image, video, music and document folders
 * selected in the local and SD lists of BackupDataUtils into one subfolder per type under a backup
 * folder on an SD card or OTG drive. loadInBackground flags the backup as running in shared
 * Constant fields, clears the backup folder records in the repository, then calls backup().
 * backup() creates the folder tree, totals the files and re-records the folders, then indexes each
 * destination subfolder by folder name, file name and size. It then copies only files whose name
 * is missing there or whose size differs. Copies go through DocumentFile and ContentResolver
 * streams, or through UsbFile objects when the USB mode is libaums. Progress and the final result
 * go to a notification whose id is taken in init, and cancellation is polled between folders and
 * files.
 */
package com.evlatra.otg.action.loader

import android.content.ContentResolver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import com.evlatra.otg.R
import com.evlatra.otg.backup.BackupDataUtils
import com.evlatra.otg.data.BackupFile
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.notification.ProgressDetail
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.Constant.TYPE_DOC
import com.evlatra.otg.utilities.Constant.TYPE_IMAGE
import com.evlatra.otg.utilities.Constant.TYPE_MUSIC
import com.evlatra.otg.utilities.Constant.TYPE_VIDEO
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.MimeUtil
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils
import com.github.mjdev.libaums.fs.UsbFile
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * srcs goes only to the base class; dest is the root under which backupPath is built, and its
 * prefix alone decides destRoot in init.
 */
class BackupLoader(activity: AppCompatActivity, srcs: List<String>, dest: String) : NotificationAbstractLoader(activity, srcs, dest) {

    /**
     * Set to the cancel text in onCanceled and to the not-enough-storage text when an IOException
     * mentions ENOSPC; errorHandling shows it, or the generic error string while it is still null.
     */
    var mErrorMessage: String? = null

    /**
     * dest plus separator, a fixed prefix, " - " and the localized backup label, with "//"
     * collapsed so a dest that ends in "/" still yields a single slash. For example, "/storage/X/"
     * first gives "/storage/X//<prefix> - <label>", which becomes "/storage/X/<prefix> - <label>".
     */
    val backupPath: String = (mDest + File.separator + "Elite" + " - " + activity.getString(R.string.backup)).replace("//", "/")

    /**
     * The four localized labels name the per-type subfolders under backupPath; folder creation and
     * the later findFile or usbFile lookups must use these same strings, or a lookup misses and
     * backup() stops.
     */
    val imageName: String = mActivity.getString(R.string.info_image)
    val videoName: String = mActivity.getString(R.string.info_video)
    val musicName: String = mActivity.getString(R.string.info_music)
    val docName: String = mActivity.getString(R.string.info_document)

    /**
     * For each media type: the outer key is a destination subfolder name, matched later against a
     * source folder's title, and the inner map goes from file name to size in bytes. Filled by
     * buildExistFileHashMap or the UsbFile copyTo, and read when deciding whether a file is
     * skipped.
     */
    private var destPhotoMap: HashMap<String, HashMap<String, Long>> = HashMap()
    private val destMusicMap: HashMap<String, HashMap<String, Long>> = HashMap()
    private val destVideoMap: HashMap<String, HashMap<String, Long>> = HashMap()
    private val destDocMap: HashMap<String, HashMap<String, Long>> = HashMap()

    /**
     * Matched as a substring of a document's MIME type so folder entries are left out of the
     * existing-file index.
     */
    val DIR = "directory"

    /**
     * Fixed to LOCAL_ROOT, so the scan functions' LIKE filters match paths under the local root
     * and their mSrc == LOCAL_ROOT checks hold.
     */
    val mSrc: String = Constant.LOCAL_ROOT
    /**
     * Raw column names of the document-provider child query; buildExistFileHashMap reads the id,
     * name, MIME type and size columns through DocumentsContract.Document constants that name
     * these same columns.
     */
    var proj: Array<String?> = arrayOf("_size", "document_id", "_display_name", "last_modified", "mime_type")

    /**
     * Each flag becomes true in init when the local or the SD selected list of its type is
     * non-empty; the flags gate folder creation, file counting and copying for that type.
     */
    var isBackupImage = false
    var isBackupVideo = false
    var isBackupMusic = false
    var isBackupDoc = false

    /**
     * Runs on the thread that builds the loader. It resets counters, picks the roots, persists the
     * selections and registers the progress notification before any background work starts.
     */
    init {
        // Set here for the base class; startProgressWatcher also names its handler thread with it.
        TAG = BackupLoader::class.java.simpleName
        itemCount = 0
        itemTotal = 0
        mNotificationID = NotificationUtils.getNotificationID()

        // Checked in order: a dest under LOCAL_ROOT is Local even if it also matches the SD
        // prefix. SD applies only when SD_ROOT is known, and every other dest is treated as OTG.
        destRoot = when {
            dest.startsWith(Constant.LOCAL_ROOT) -> Root.Local
            Constant.SD_ROOT != null && dest.startsWith(Constant.SD_ROOT!!) -> Root.SD
            else -> Root.OTG
        }
        // Sources are always treated as local, whatever storage the selected folders are on.
        srcRoot = Root.Local

        // The chosen dest is saved to preferences before the backup runs, so it is stored even if
        // the backup later fails.
        AppPref.setBackupPath(context, dest)
        // The flags merge both storage modes, so a type with folders only on the SD card is still
        // backed up.
        if (BackupDataUtils.localImage.selectedFolderList.isNotEmpty() || BackupDataUtils.sdImage.selectedFolderList.isNotEmpty()) isBackupImage = true
        if (BackupDataUtils.localVideo.selectedFolderList.isNotEmpty() || BackupDataUtils.sdVideo.selectedFolderList.isNotEmpty()) isBackupVideo = true
        if (BackupDataUtils.localMusic.selectedFolderList.isNotEmpty() || BackupDataUtils.sdMusic.selectedFolderList.isNotEmpty()) isBackupMusic = true
        if (BackupDataUtils.localDoc.selectedFolderList.isNotEmpty() || BackupDataUtils.sdDoc.selectedFolderList.isNotEmpty()) isBackupDoc = true

        // Eight preference flags, one per storage mode and type, are kept separate from the merged
        // isBackup flags above.
        AppPref.setBackupSelected(context, Constant.STORAGEMODE_LOCAL, TYPE_IMAGE, BackupDataUtils.localImage.selectedFolderList.isNotEmpty())
        AppPref.setBackupSelected(context, Constant.STORAGEMODE_SD, TYPE_IMAGE, BackupDataUtils.sdImage.selectedFolderList.isNotEmpty())
        AppPref.setBackupSelected(context, Constant.STORAGEMODE_LOCAL, TYPE_VIDEO, BackupDataUtils.localVideo.selectedFolderList.isNotEmpty())
        AppPref.setBackupSelected(context, Constant.STORAGEMODE_SD, TYPE_VIDEO, BackupDataUtils.sdVideo.selectedFolderList.isNotEmpty())
        AppPref.setBackupSelected(context, Constant.STORAGEMODE_LOCAL, TYPE_MUSIC, BackupDataUtils.localMusic.selectedFolderList.isNotEmpty())
        AppPref.setBackupSelected(context, Constant.STORAGEMODE_SD, TYPE_MUSIC, BackupDataUtils.sdMusic.selectedFolderList.isNotEmpty())
        AppPref.setBackupSelected(context, Constant.STORAGEMODE_LOCAL, TYPE_DOC, BackupDataUtils.localDoc.selectedFolderList.isNotEmpty())
        AppPref.setBackupSelected(context, Constant.STORAGEMODE_SD, TYPE_DOC, BackupDataUtils.sdDoc.selectedFolderList.isNotEmpty())

        // An existing ProgressDetail under this id is reused, otherwise a new one is made. It is
        // stamped as a backup action and re-added before the progress notification is shown.
        val detail = NotificationUtils.get(mNotificationID) ?: ProgressDetail()

        detail.loaderID = LoaderID.BACKUP
        detail.action = activity.getString(R.string.backup)
        NotificationUtils.add(mNotificationID, detail)
        NotificationUtils.showProgressById(activity, mNotificationID)
    }

    /**
     * Order matters: the base cancel runs first, then the partially written file is removed, the
     * cancel message is set, the watcher thread is stopped, and finally the cancel result is
     * posted.
     */
    override fun onCanceled(data: Boolean?) {
        super.onCanceled(data)

        deleteFailedFile()
        mErrorMessage = context.getString(R.string.backup) + " - " + context.getString(R.string.cancel)
        closeProgressWatcher()
        updateResult(context.getString(R.string.backup), context.getString(R.string.cancel))
    }

    /**
     * Returns false on a caught error or when an OTG destination has lost its root. It returns
     * true otherwise, including after a cancel, whose result text comes from onCanceled.
     */
    override fun loadInBackground(): Boolean {
        try {
            // Set before any work so Constant.isBackuping is true while buildExistFileHashMap
            // polls it; setBackupStatus(false) later makes that loop stop early.
            setBackupStatus(true)

            // Backup folder records from any earlier run are removed; calculateBackupTotalFiles
            // inserts the current set inside backup().
            repository.deleteAllBackupFolders()
            backup()
        } catch (ex: IOException) {
            ex.printStackTrace()
            if (ex.toString().contains("ENOSPC")) {
                mErrorMessage = context.getString(R.string.not_enough_storage)
            }
            errorHandling()
            return false
        } catch (nex: NullPointerException) {
            nex.printStackTrace()
            errorHandling()
            return false
        }

        // Reached only when backup() returns normally, including its early returns when a backup
        // or type folder cannot be found.
        setBackupStatus(false)
        closeProgressWatcher()
        if (!isLoadInBackgroundCanceled) {
            // If the OTG root vanished while copying to OTG, the run is reported as failed even
            // though backup() completed.
            if (destRoot == Root.OTG && Constant.OTG_ROOT == null) {
                updateResult(context.getString(R.string.fail))
                return false
            }
            updateResult(context.getString(R.string.done))
        }
        return true
    }

    /**
     * Publishes the running state and this loader's notification id in shared Constant fields; -1
     * means no backup is active.
     */
    private fun setBackupStatus(isBackuping: Boolean) {
        if (isBackuping) {
            Constant.isBackuping = true
            Constant.backupActionId = mNotificationID
        } else {
            Constant.isBackuping = false
            Constant.backupActionId = -1
        }
    }

    /**
     * Clears the running flag first, then removes the partial file, stops the watcher and posts
     * mErrorMessage or the generic error.
     */
    private fun errorHandling() {
        setBackupStatus(false)
        deleteFailedFile()
        closeProgressWatcher()
        updateResult(mErrorMessage ?: context.getString(R.string.error))
    }

    /**
     * Steps run in a fixed order. Folders must exist before the lookups below, and the total must
     * be known before copying updates progress.
     */
    private fun backup() {
        //set last backup time
        val sdf = SimpleDateFormat(context.getString(R.string.backup_time_format))
        // The last backup time is stored at the start, so it is recorded even when the run later
        // fails or is canceled.
        val time = sdf.format(Date())
        AppPref.setLastBackupTime(context, time)

        // itemCount restarts at 0 and is incremented once per file handled, whether the file is
        // copied or skipped.
        itemCount = 0
        createBackupRootFolder()
        // Also replaces the repository's backup folder list, which loadInBackground emptied just
        // before.
        calculateBackupTotalFiles()

        // Reassigned for each type below; lateinit is used because it is only read after an
        // assignment.
        lateinit var destDFile: DocumentFile

        when (destRoot) {
            Root.OTG -> {
                // In libaums mode each type folder is the drive's own, found from its root.
                if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                    // Each type whose flag is set looks up its subfolder by path and, if found,
                    // runs the UsbFile overload of copyTo with the local list followed by the SD
                    // list. A missing subfolder skips only that type.
                    if (isBackupImage) usbFile("$backupPath/$imageName")?.let { copyTo(TYPE_IMAGE, BackupDataUtils.localImage.selectedFolderList + BackupDataUtils.sdImage.selectedFolderList, it, destPhotoMap) }
                    if (isBackupVideo) usbFile("$backupPath/$videoName")?.let { copyTo(TYPE_VIDEO, BackupDataUtils.localVideo.selectedFolderList + BackupDataUtils.sdVideo.selectedFolderList, it, destVideoMap) }
                    if (isBackupMusic) usbFile("$backupPath/$musicName")?.let { copyTo(TYPE_MUSIC, BackupDataUtils.localMusic.selectedFolderList + BackupDataUtils.sdMusic.selectedFolderList, it, destMusicMap) }
                    if (isBackupDoc) usbFile("$backupPath/$docName")?.let { copyTo(TYPE_DOC, BackupDataUtils.localDoc.selectedFolderList + BackupDataUtils.sdDoc.selectedFolderList, it, destDocMap) }
                    // Libaums mode never reaches the DocumentFile path below.
                    return
                }
                // If the backup folder cannot be resolved, nothing is copied and the run still
                // ends as done.
                val backupDFile = TsUsbUtils.findDocumentFile(backupPath.replace("//", "/")) ?: return
                if (isBackupImage && !isLoadInBackgroundCanceled) {
                    // The elvis return leaves backup() entirely, so a missing image folder also
                    // skips video, music and documents; the same holds for each later type.
                    destDFile = backupDFile.findFile(imageName) ?: return
                    // A loading watcher runs while the destination is indexed.
                    startProgressWatcher(context.getString(R.string.backup), context.getString(R.string.loading))
                    // Indexing fills destPhotoMap before copyTo reads it, so files already present
                    // at the same size are skipped.
                    buildExistFileHashMap(destDFile, TYPE_IMAGE)

                    // Local folders come first, then SD folders; copyTo goes through them in this
                    // order.
                    val list = ArrayList<FileInfo>()
                    list.addAll(BackupDataUtils.localImage.selectedFolderList)
                    list.addAll(BackupDataUtils.sdImage.selectedFolderList)

                    // Closed before copying, because each copied file starts its own watcher
                    // through startProgressWatcher.
                    closeProgressWatcher()
                    copyTo(TYPE_IMAGE, list, destDFile, destPhotoMap)
                }

                // Same steps for video: find the subfolder, index it into destVideoMap, merge the
                // lists, close the watcher, copy.
                if (isBackupVideo && !isLoadInBackgroundCanceled) {
                    destDFile = backupDFile.findFile(videoName) ?: return
                    startProgressWatcher(context.getString(R.string.backup), context.getString(R.string.loading))
                    buildExistFileHashMap(destDFile, TYPE_VIDEO)

                    val list = ArrayList<FileInfo>()
                    list.addAll(BackupDataUtils.localVideo.selectedFolderList)
                    list.addAll(BackupDataUtils.sdVideo.selectedFolderList)

                    closeProgressWatcher()
                    copyTo(TYPE_VIDEO, list, destDFile, destVideoMap)
                }

                // Same steps for music, using destMusicMap.
                if (isBackupMusic && !isLoadInBackgroundCanceled) {
                    destDFile = backupDFile.findFile(musicName) ?: return
                    startProgressWatcher(context.getString(R.string.backup), context.getString(R.string.loading))
                    buildExistFileHashMap(destDFile, TYPE_MUSIC)

                    val list = ArrayList<FileInfo>()
                    list.addAll(BackupDataUtils.localMusic.selectedFolderList)
                    list.addAll(BackupDataUtils.sdMusic.selectedFolderList)

                    closeProgressWatcher()
                    copyTo(TYPE_MUSIC, list, destDFile, destMusicMap)
                }

                // Same steps for documents, using destDocMap.
                if (isBackupDoc && !isLoadInBackgroundCanceled) {
                    destDFile = backupDFile.findFile(docName) ?: return
                    startProgressWatcher(context.getString(R.string.backup), context.getString(R.string.loading))
                    buildExistFileHashMap(destDFile, TYPE_DOC)

                    val list = ArrayList<FileInfo>()
                    list.addAll(BackupDataUtils.localDoc.selectedFolderList)
                    list.addAll(BackupDataUtils.sdDoc.selectedFolderList)

                    closeProgressWatcher()
                    copyTo(TYPE_DOC, list, destDFile, destDocMap)
                }
            }
            // Mirrors the OTG DocumentFile path, except that folders are resolved through
            // SdcardUtils.
            Root.SD -> {
                // A missing backup folder on the SD card likewise ends the backup with nothing
                // copied.
                val backupDFile = SdcardUtils.findDocumentFile(backupPath.replace("//", "/")) ?: return
                // Image step as on OTG: find the subfolder, index it into destPhotoMap, then copy.
                if (isBackupImage && !isLoadInBackgroundCanceled) {
                    destDFile = backupDFile.findFile(imageName) ?: return
                    startProgressWatcher(context.getString(R.string.backup), context.getString(R.string.loading))
                    buildExistFileHashMap(destDFile, TYPE_IMAGE)

                    val list = ArrayList<FileInfo>()
                    list.addAll(BackupDataUtils.localImage.selectedFolderList)
                    list.addAll(BackupDataUtils.sdImage.selectedFolderList)

                    closeProgressWatcher()
                    copyTo(TYPE_IMAGE, list, destDFile, destPhotoMap)
                }

                if (isBackupVideo && !isLoadInBackgroundCanceled) {
                    destDFile = backupDFile.findFile(videoName) ?: return
                    startProgressWatcher(context.getString(R.string.backup), context.getString(R.string.loading))
                    buildExistFileHashMap(destDFile, TYPE_VIDEO)

                    val list = ArrayList<FileInfo>()
                    list.addAll(BackupDataUtils.localVideo.selectedFolderList)
                    list.addAll(BackupDataUtils.sdVideo.selectedFolderList)

                    closeProgressWatcher()
                    copyTo(TYPE_VIDEO, list, destDFile, destVideoMap)
                }

                if (isBackupMusic && !isLoadInBackgroundCanceled) {
                    destDFile = backupDFile.findFile(musicName) ?: return
                    startProgressWatcher(context.getString(R.string.backup), context.getString(R.string.loading))
                    buildExistFileHashMap(destDFile, TYPE_MUSIC)

                    val list = ArrayList<FileInfo>()
                    list.addAll(BackupDataUtils.localMusic.selectedFolderList)
                    list.addAll(BackupDataUtils.sdMusic.selectedFolderList)

                    closeProgressWatcher()
                    copyTo(TYPE_MUSIC, list, destDFile, destMusicMap)
                }

                if (isBackupDoc && !isLoadInBackgroundCanceled) {
                    destDFile = backupDFile.findFile(docName) ?: return
                    startProgressWatcher(context.getString(R.string.backup), context.getString(R.string.loading))
                    buildExistFileHashMap(destDFile, TYPE_DOC)

                    val list = ArrayList<FileInfo>()
                    list.addAll(BackupDataUtils.localDoc.selectedFolderList)
                    list.addAll(BackupDataUtils.sdDoc.selectedFolderList)

                    closeProgressWatcher()
                    copyTo(TYPE_DOC, list, destDFile, destDocMap)
                }
            }
            else -> {
            }
        }
    }

    // Records name and size of the files already present in each backup subfolder
    private fun buildExistFileHashMap(destDFile: DocumentFile, mediaType: Int) {
        // Only child directories are indexed; each one corresponds to a source folder copied on an
        // earlier run.
        val existFiles = destDFile.listFiles()
        for (file in existFiles) {
            // Stops as soon as the shared running flag is cleared, such as after an error in this
            // backup.
            if (!Constant.isBackuping) return
            // Loose files and unnamed entries at this level are ignored.
            if (file.name == null || !file.isDirectory) continue
            val dirName = file.name!!
            // Existing entries for this folder are kept and added to; an unknown media type ends
            // the whole method.
            val files: HashMap<String, Long> = when (mediaType) {
                TYPE_IMAGE -> destPhotoMap[dirName]
                TYPE_VIDEO -> destVideoMap[dirName]
                TYPE_MUSIC -> destMusicMap[dirName]
                TYPE_DOC -> destDocMap[dirName]
                else -> return
            } ?: HashMap()
            // Builds the URI that lists this folder's children through the tree's document
            // provider.
            val childUri = DocumentsContract.buildChildDocumentsUriUsingTree(file.uri, DocumentsContract.getDocumentId(file.uri))

            try {
                // A null cursor returns from the whole method, so later directories are not
                // indexed either.
                val cursor = MainApplication.getInstance()!!.contentResolver.query(childUri, proj, null, null, null) ?: return
                // Looked up once, because the document id column is read on every row.
                val documentIdIndex = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
                try {
                while (cursor.moveToNext()) {
                    // Rows with null, empty or dot-prefixed names are skipped, so hidden files
                    // never count as already backed up.
                    if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) == null) continue
                    if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).isEmpty()) continue
                    if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).substring(0, 1) == ".") continue

                    // The document id is split on ":". For example, "VOL:Backup/Pics/a.jpg"
                    // becomes ["VOL", "Backup/Pics/a.jpg"].
                    val docId = cursor.getString(documentIdIndex).split(":".toRegex()).toTypedArray()
                    val mimeType = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))
                    // Folders are dropped, and so are ids that do not split into exactly two
                    // parts, such as "VOL:a:b", which gives three.
                    if (mimeType.contains(DIR) || docId.size != 2) continue

                    // The relative part gets a leading "/" so MimeUtil.getFileType sees a path,
                    // for example "/Backup/Pics/a.jpg".
                    val path = (File.separator + docId[1]).replace("//", "/")
                    // Only files classified as this media type are recorded, so other files in the
                    // folder never cause a skip.
                    if (MimeUtil.getFileType(path) != mediaType) continue
                    // Keyed by display name with the provider's size; copyFile and copySDFile
                    // compare that size with the source size.
                    files[cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))] = cursor.getLong(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE))
                }
                } finally {
                    cursor.close()
                }

                // The updated map is stored back under the folder name in the map for its type.
                if (mediaType == TYPE_IMAGE) {
                    destPhotoMap[dirName] = files
                } else if (mediaType == TYPE_VIDEO) {
                    destVideoMap[dirName] = files
                } else if (mediaType == TYPE_MUSIC) {
                    destMusicMap[dirName] = files
                } else if (mediaType == TYPE_DOC) {
                    destDocMap[dirName] = files
                }
            } catch (ex: IllegalArgumentException) {
                Log.e("Backup exist file query", ex.toString())
            } catch (ex: NullPointerException) {
                Log.e("Backup exist file query", ex.toString())
            }
        }
    }

    /**
     * Builds one BackupFile per selected folder and adds up the repository's file count for each
     * folder and type. For example, image folders holding 10 and 5 files plus one video folder
     * holding 3 give itemTotal 18 and three records.
     */
    private fun calculateBackupTotalFiles() {
        val folderList = ArrayList<BackupFile>()

        // Reset so a rerun of this loader does not add to an old total.
        itemTotal = 0
        if (isBackupImage && !isLoadInBackgroundCanceled) {
            val list = ArrayList<FileInfo>()
            list.addAll(BackupDataUtils.localImage.selectedFolderList)
            list.addAll(BackupDataUtils.sdImage.selectedFolderList)

            // Local folders are followed by SD folders, matching the order used when copying.
            for (fileInfo in list) {
                folderList.add(BackupFile(fileInfo.path, TYPE_IMAGE, fileInfo.rootType, fileInfo.uri))
                // The count comes from the repository rather than the filesystem, so it covers the
                // same files the copy methods fetch with getFiles.
                itemTotal += repository.getFilesCount(fileInfo.path, TYPE_IMAGE)
            }
        }

        if (isBackupVideo && !isLoadInBackgroundCanceled) {
            val list = ArrayList<FileInfo>()
            list.addAll(BackupDataUtils.localVideo.selectedFolderList)
            list.addAll(BackupDataUtils.sdVideo.selectedFolderList)

            for (fileInfo in list) {
                folderList.add(BackupFile(fileInfo.path, TYPE_VIDEO, fileInfo.rootType, fileInfo.uri))
                itemTotal += repository.getFilesCount(fileInfo.path, TYPE_VIDEO)
            }
        }

        if (isBackupMusic && !isLoadInBackgroundCanceled) {
            val list = ArrayList<FileInfo>()
            list.addAll(BackupDataUtils.localMusic.selectedFolderList)
            list.addAll(BackupDataUtils.sdMusic.selectedFolderList)

            for (fileInfo in list) {
                folderList.add(BackupFile(fileInfo.path, TYPE_MUSIC, fileInfo.rootType, fileInfo.uri))
                itemTotal += repository.getFilesCount(fileInfo.path, TYPE_MUSIC)
            }
        }

        if (isBackupDoc && !isLoadInBackgroundCanceled) {
            val list = ArrayList<FileInfo>()
            list.addAll(BackupDataUtils.localDoc.selectedFolderList)
            list.addAll(BackupDataUtils.sdDoc.selectedFolderList)

            for (fileInfo in list) {
                folderList.add(BackupFile(fileInfo.path, TYPE_DOC, fileInfo.rootType, fileInfo.uri))
                itemTotal += repository.getFilesCount(fileInfo.path, TYPE_DOC)
            }
        }

        // Records every selected folder with its type, storage mode and URI in a single insert
        // after all types are gathered.
        repository.insertAllBackupFolders(folderList)
    }

    /**
     * Only SD and OTG destinations get folders created here; a Local destination matches neither
     * branch.
     */
    private fun createBackupRootFolder() {
        when {
            destRoot == Root.SD -> {
                if (isBackupImage) createSDFolder(backupPath, imageName)
                if (isBackupVideo) createSDFolder(backupPath, videoName)
                if (isBackupMusic) createSDFolder(backupPath, musicName)
                if (isBackupDoc) createSDFolder(backupPath, docName)
            }
            destRoot == Root.OTG -> {
                if (isBackupImage) createOTGFolder(backupPath, imageName)
                if (isBackupVideo) createOTGFolder(backupPath, videoName)
                if (isBackupMusic) createOTGFolder(backupPath, musicName)
                if (isBackupDoc) createOTGFolder(backupPath, docName)
            }
        }
    }

    /**
     * Walks the backup path below SD_ROOT one segment at a time, reusing or creating each level,
     * then ensures the type folder exists.
     */
    private fun createSDFolder(path: String, name: String) {
        // Without a known SD root the path cannot be made relative, so nothing is created.
        if (Constant.SD_ROOT == null) return

        val newPath = path.replace("//", "/")
        var mDestDFile: DocumentFile? = SdcardUtils.rootFile
        if (mDestDFile != null) {
            // The SD root prefix is removed before splitting. For example, root "/storage/AB" and
            // path "/storage/AB/Bk" give "/Bk", which splits into ["", "Bk"].
            val list = newPath.replace(Constant.SD_ROOT!!, "").split("/")
            // Starts at index 1 to skip the empty segment before the leading "/"; with a single
            // segment the range 1..0 is empty.
            for (i in 1..list.size - 1) {
                // Empty segments from doubled slashes are skipped, and once a level cannot be
                // resolved every later segment is skipped too.
                if (mDestDFile == null || list[i] == "") continue
                // An existing directory with this name is reused; otherwise a new one is created.
                mDestDFile = if (mDestDFile.findFile(list[i]) != null) {
                    mDestDFile.findFile(list[i])
                } else {
                    mDestDFile.createDirectory(list[i])
                }
                // Each resolved level is passed to insertFile with true, where createOTGFolder
                // passes false.
                insertFile(mDestDFile, true)
            }

            // The type folder is created only when missing, so repeated runs reuse it.
            if (mDestDFile?.findFile(name) == null) {
                insertFile(mDestDFile?.createDirectory(name), true)
            }
        }
    }

    /**
     * Makes backupPath plus the type folder on the USB drive, through libaums or DocumentFile
     * depending on the current USB mode.
     */
    private fun createOTGFolder(path: String, name: String) {
        // In libaums mode each level is found or made from the drive's root.
        if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
            "$path/$name".split("/").filter { it != "" }.fold(LibaumsUtils.usbFileSystem?.rootDirectory ?: return) { dir, n -> dir.search(n) ?: dir.createDirectory(n) }
            // Skips the DocumentFile walk below, which libaums mode does not use.
            return
        }
        // The path is not made relative to any root. Every segment after the leading empty one is
        // found or created under the drive's root document; "/a/b" walks "a", then "b".
        val list = path.replace("//", "/").split("/")
        var mDestDFile: DocumentFile? = TsUsbUtils.rootFile
        if (mDestDFile != null) {
            for (i in 1..list.size - 1) {
                if (mDestDFile == null || list[i] == "") continue
                mDestDFile = if (mDestDFile.findFile(list[i]) != null) {
                    mDestDFile.findFile(list[i])
                } else {
                    mDestDFile.createDirectory(list[i])
                }
                // Levels on the drive are passed to insertFile with false.
                insertFile(mDestDFile, false)
            }

            if (mDestDFile?.findFile(name) == null) {
                insertFile(mDestDFile?.createDirectory(name), false)
            }
        }
    }

    /**
     * For each selected folder, takes its existing-file map by the folder's title, or an empty
     * map. The empty map is not stored back into destMap.
     */
    private fun copyTo(mediaType: Int, list: List<FileInfo>, mDestDFile: DocumentFile?, destMap: HashMap<String, HashMap<String, Long>>) {
        for (folder in list) {
            // Checked once per folder here; the per-folder copy methods also check before each
            // file.
            if (isLoadInBackgroundCanceled) return
            val files = destMap[folder.title] ?: HashMap()
            // Folders without a URI are read from the filesystem by path; folders with a URI go
            // through ContentResolver streams.
            if (folder.uri == null) {
                copyDirectory(File(folder.path), mediaType, mDestDFile, files)
            } else {
                copySDDirectory(folder, mediaType, mDestDFile, files)
            }
        }
    }

    /**
     * In libaums mode: the files already in each folder of destDir are recorded as
     * buildExistFileHashMap does, then each file is skipped or written as copyFile does on OTG.
     */
    private fun copyTo(mediaType: Int, list: List<FileInfo>, destDir: UsbFile, destMap: HashMap<String, HashMap<String, Long>>) {
        // Shows a loading watcher only while the destination is indexed.
        startProgressWatcher(context.getString(R.string.backup), context.getString(R.string.loading))
        // Each subdirectory's direct children are recorded as name to length, keyed by the
        // subdirectory name, which replaces any earlier map for it.
        for (dir in destDir.listFiles()) if (dir.isDirectory) destMap[dir.name] = dir.listFiles().associateTo(HashMap()) { it.name to it.length }
        closeProgressWatcher()
        // Destination folders are named by the source folder title, the same key used for the
        // existing-file lookup.
        for (folder in list) {
            val dir = destDir.search(folder.title) ?: destDir.createDirectory(folder.title)
            // The files to copy come from the repository for this folder path and media type.
            for (info in repository.getFiles(folder.path, mediaType)) {
                if (isLoadInBackgroundCanceled) return
                try {
                    // A file is written when its name is missing from the map or its recorded size
                    // differs, since null never equals the size. For example, a.jpg recorded at
                    // 2048 bytes with a 2048-byte source is skipped, while a 2000-byte source is
                    // written.
                    if (destMap[folder.title]?.get(info.title) != info.size) dir.createFile(info.title).let {
                        // Local folders are read through FileInputStream on the file path; SD
                        // folders through the stored content URI.
                        copyFile(if (folder.uri == null) FileInputStream(info.path) else context.contentResolver.openInputStream(Uri.parse(info.uri)), it)
                    }
                } catch (ex: IOException) {
                    // An IOException mentioning "exist" is ignored and the file is counted anyway;
                    // any other one is rethrown wrapped and ends the backup.
                    if (ex.message?.contains("exist") != true) throw IOException(ex)
                }
                // Every file is reported as complete and counted, whether it was written or
                // skipped.
                updateProgress(context.getString(R.string.backup), info.title, info.size, info.size)
                itemCount++
            }
        }
    }

    /**
     * Copies one local folder into a same-named subfolder of mDestDFile, using the repository's
     * file list rather than a directory listing.
     */
    private fun copyDirectory(source: File, mediaType: Int, mDestDFile: DocumentFile?, destMap: HashMap<String, Long>) {
        if (!source.isDirectory) return

        // The repository returns only files of this media type recorded under the folder path.
        val list = repository.getFiles(source.path, mediaType)
        // The subfolder is named by the File name of the source, reused if present; if it cannot
        // be found or created, nothing is copied.
        val destFile = mDestDFile.let { it?.findFile(source.name) ?: it?.createDirectory(source.name) }
        if (destFile != null) {
            for (info in list) {
                if (isLoadInBackgroundCanceled) return
                copyFile(File(info.path), destFile, destMap)
            }
        }
    }

    /**
     * Copies one SD folder into a subfolder named by its title; the source must have a URI.
     */
    private fun copySDDirectory(source: FileInfo, mediaType: Int, mDestDFile: DocumentFile?, destMap: HashMap<String, Long>) {
        if (source.uri == null) return

        val list = repository.getFiles(source.path, mediaType)
        // Reuses or creates the subfolder; if that fails the folder is skipped without error.
        val destFile = mDestDFile.let { it?.findFile(source.title) ?: it?.createDirectory(source.title) }
        if (destFile != null) {
            for (sourceFile in list) {
                if (isLoadInBackgroundCanceled) return
                copySDFile(sourceFile, destFile, destMap)
            }
        }
    }

    /**
     * Writes one local file into mDestDFile unless destMap already holds its name at the same
     * size, then reports it and counts it.
     */
    private fun copyFile(source: File, mDestDFile: DocumentFile?, destMap: HashMap<String, Long>) {
        if (isLoadInBackgroundCanceled) return
        // Size is read from the file itself and compared with the recorded size.
        val fileSize = source.length()
        val fileName = source.name
        when (destRoot) {
            Root.OTG -> {
                try {
                    // A missing entry or a different length means the file is written; an equal
                    // length means it is skipped.
                    val fileLength = destMap[fileName]
                    if (fileLength == null || fileLength != source.length()) {
                        // The MIME type comes from the source path, with an empty string when none
                        // is known.
                        val file = mDestDFile?.createFile(MimeUtil.getMimeType(source.absolutePath) ?: "", source.name)
                        // The destination path is recorded before the null check.
                        current_file_path = TsUsbUtils.getAbsolutePath(file?.uri)
                        if (file == null) return
                        startProgressWatcher(file, fileSize)

                        val contentResolver: ContentResolver = context.getContentResolver()
                        // The new document is written through a ContentResolver stream that is
                        // flushed and closed before the file is registered.
                        val outputStream = contentResolver.openOutputStream(file.uri)
                        copyFile(source, outputStream)
                        outputStream?.flush()
                        outputStream?.close()

                        // The OTG branch registers with false, and only this branch then calls
                        // fixDFileSizeIsZero on the written file.
                        insertFile(file, false)
                        updateProgress(fileName, fileSize, fileSize)
                        fixDFileSizeIsZero(file)
                    }
                } catch (ex: IOException) {
                    // An IOException with no message, or one whose message does not mention
                    // "exist", is rethrown wrapped, which reaches loadInBackground and ends the
                    // backup.
                    val message: String = ex.message ?: throw IOException(ex)
                    if (!message.contains("exist")) throw IOException(ex)
                }
            }
            // Same as the OTG branch, but resolved through SdcardUtils and registered with true,
            // without the zero-size fix.
            Root.SD -> {
                try {
                    val fileLength = destMap[fileName]
                    if (fileLength == null || fileLength != source.length()) {
                        val file = mDestDFile?.createFile(MimeUtil.getMimeType(source.absolutePath) ?: "", source.name)
                        current_file_path = SdcardUtils.getAbsolutePath(file?.uri)
                        if (file == null) return
                        startProgressWatcher(file, fileSize)

                        val contentResolver: ContentResolver = context.getContentResolver()
                        val outputStream = contentResolver.openOutputStream(file.uri)
                        copyFile(source, outputStream)
                        outputStream?.flush()
                        outputStream?.close()

                        insertFile(file, true)
                        updateProgress(fileName, fileSize, fileSize)
                    }
                } catch (ex: IOException) {
                    val message: String = ex.message ?: throw IOException(ex)
                    if (!message.contains("exist")) throw IOException(ex)
                }
            }
            else -> {
            }
        }

        // Runs for written and skipped files alike. Only the early return on a null new file skips
        // the count.
        updateProgress(context.getString(R.string.backup), fileName, fileSize, fileSize)
        closeProgressWatcher()
        itemCount++
    }

    /**
     * Copies one SD-side file, reading from its content URI and taking its size from the FileInfo
     * rather than the file.
     */
    private fun copySDFile(source: FileInfo, mDestDFile: DocumentFile?, destMap: HashMap<String, Long>) {
        if (isLoadInBackgroundCanceled) return
        val fileName = source.title
        // This size is compared with destMap and also used as the progress total.
        val fileSize = source.size
        val path = source.path
        when (destRoot) {
            Root.OTG -> {
                try {
                    val fileLength = destMap[fileName]
                    // As in copyFile: write when missing or sized differently.
                    if (fileLength == null || fileLength != source.size) {
                        val file = mDestDFile?.createFile(MimeUtil.getMimeType(path) ?: "", fileName)
                        current_file_path = TsUsbUtils.getAbsolutePath(file?.uri)
                        if (file == null) return
                        startProgressWatcher(file, fileSize)

                        val contentResolver: ContentResolver = context.getContentResolver()
                        // Both streams are opened before the null check, so the output stream
                        // exists even when the source cannot be opened.
                        val inputStream = contentResolver.openInputStream(Uri.parse(source.uri))
                        val outputStream = contentResolver.openOutputStream(file.uri)
                        // If the source stream cannot be opened, the empty new file is closed and
                        // deleted, and the file is still counted below.
                        if (inputStream != null) {
                            copyFile(inputStream, outputStream)
                            outputStream?.flush()
                            outputStream?.close()

                            insertFile(file, false)
                            updateProgress(fileName, fileSize, fileSize)
                            fixDFileSizeIsZero(file)
                        } else {
                            // The output is closed before the delete.
                            outputStream?.close()
                            file.delete()
                        }
                    }
                } catch (ex: IOException) {
                    val message: String = ex.message ?: throw IOException(ex)
                    if (!message.contains("exist")) throw IOException(ex)
                }
            }
            // SD destination: the same steps as the OTG branch, registered with true and without
            // the zero-size fix.
            Root.SD -> {
                try {
                    val fileLength = destMap[fileName]
                    if (fileLength == null || fileLength != source.size) {
                        val file = mDestDFile?.createFile(MimeUtil.getMimeType(path) ?: "", fileName)
                        current_file_path = SdcardUtils.getAbsolutePath(file?.uri)
                        if (file == null) return
                        startProgressWatcher(file, fileSize)

                        val contentResolver: ContentResolver = context.getContentResolver()
                        val inputStream = contentResolver.openInputStream(Uri.parse(source.uri))
                        val outputStream = contentResolver.openOutputStream(file.uri)
                        if (inputStream != null) {
                            copyFile(inputStream, outputStream)
                            outputStream?.flush()
                            outputStream?.close()

                            insertFile(file, true)
                            updateProgress(fileName, fileSize, fileSize)
                        } else {
                            outputStream?.close()
                            file.delete()
                        }
                    }
                } catch (ex: IOException) {
                    val message: String = ex.message ?: throw IOException(ex)
                    if (!message.contains("exist")) throw IOException(ex)
                }
            }
            else -> {
            }
        }

        updateProgress(context.getString(R.string.backup), fileName, fileSize, fileSize)
        closeProgressWatcher()
        itemCount++
    }

    /**
     * Gives per-file watchers the backup label as their action text.
     */
    fun startProgressWatcher(file: DocumentFile, total: Long) {
        startProgressWatcher(file, total, context.getString(R.string.backup))
    }

    // Reports the target's current length every 300 ms on a background handler thread
    override fun startProgressWatcher(target: File, total: Long, action: String) {
        // A new handler thread is started for each call, named with TAG.
        mThread = HandlerThread(TAG)
        mThread?.start()
        mHandler = Handler(mThread!!.looper)
        // Each run reads the target's current length and reports it against total; at a 300 ms
        // interval that is about three updates per second.
        mWatcher = Runnable {
            val length = target.length()
            // The runnable reschedules itself before reporting, so it keeps repeating until it is
            // removed from the handler.
            mHandler?.postDelayed(mWatcher!!, 300L)
            updateProgress(action, target.name, length, total)
        }
        // The first report is posted at once rather than after 300 ms.
        mHandler?.post(mWatcher!!)
    }

    /**
     * Shorthand that always reports under the backup label.
     */
    fun updateProgress(name: String, count: Long, total: Long) {
        updateProgress(context.getString(R.string.backup), name, count, total)
    }

    /**
     * Stops the watcher, then pauses the calling thread for 500 ms before posting the result under
     * the backup label.
     */
    fun updateResult(message: String) {
        closeProgressWatcher()
        Thread.sleep(500L)
        updateResult(context.getString(R.string.backup), message)
    }

    /**
     * Lists every image under mSrc from MediaStore, inserts each existing file into the repository
     * and returns the list. The shared scan state is set to SCANNING, then SCANNED, or NONE on an
     * exception.
     */
    private fun scanLocalAllImage(): ArrayList<FileInfo> {
        if (mSrc == Constant.LOCAL_ROOT) Constant.localMediaScanState.set(TYPE_IMAGE, Constant.ScanState.SCANNING)

        val files = ArrayList<FileInfo>()
        try {
            val projection = arrayOf(MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED)
            // The LIKE pattern matches any DATA path that starts with mSrc.
            val sWhere = "(" + MediaStore.Images.Media.DATA + " LIKE '" + mSrc + "%')"
            val sOrderBy = MediaStore.Images.Media.DISPLAY_NAME + " ASC"
            val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, sWhere, null, sOrderBy)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A cancel returns an empty list at once, discarding rows already read.
                    if (isLoadInBackgroundCanceled) return ArrayList()
                    val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    val titleIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    val dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                    val sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)

                    val dataPath = cursor.getString(dataIndex)
                    var title = cursor.getString(titleIndex)
                    // MediaStore stores the modification time in seconds, so it is scaled to
                    // milliseconds; 5 becomes 5000.
                    var dateTaken = cursor.getLong(dateIndex) * 1000
                    val size = cursor.getLong(sizeIndex)
                    val file = File(dataPath)
                    // Without a display name, the title is the path's last segment; a path ending
                    // in "/" gets the fallback text, and a row with no path is skipped.
                    if (title == null) {
                        if (dataPath == null) continue
                        val index = dataPath.lastIndexOf("/") + 1
                        if (index < dataPath.length) {
                            title = dataPath.substring(index, dataPath.length)
                        } else {
                            title = "Unknow"
                        }
                    }
                    // Rows whose file no longer exists on disk are left out.
                    if (file.exists()) {
                        val fileInfo = FileInfo()
                        fileInfo.path = dataPath
                        fileInfo.title = title
                        // A shot time read from the image itself replaces the modification time
                        // when one is found.
                        val shotTime = FileFactory.getImageShotTime(FileInputStream(file))
                        if (shotTime != null) dateTaken = shotTime.time
                        fileInfo.lastModifyTime = dateTaken
                        fileInfo.fileType = TYPE_IMAGE
                        fileInfo.size = size

                        fileInfo.defaultIcon = R.drawable.ic_filelist_pic_grey
                        fileInfo.parent = File(dataPath).parent
                        fileInfo.rootType = Constant.STORAGEMODE_LOCAL
                        fileInfo.smallMediaIconResId = 1
                        repository.insert(fileInfo)
                        files.add(fileInfo)
                    }
                }

                cursor.close()
                // SCANNED is set only after the whole cursor has been read.
                if (mSrc == Constant.LOCAL_ROOT) Constant.localMediaScanState.set(TYPE_IMAGE, Constant.ScanState.SCANNED)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (mSrc == Constant.LOCAL_ROOT) Constant.localMediaScanState.set(TYPE_IMAGE, Constant.ScanState.NONE)
        }

        return files
    }

    /**
     * Same flow as the image scan for audio, with no shot-time lookup.
     */
    private fun scanLocalAllMusics(): ArrayList<FileInfo> {
        if (mSrc == Constant.LOCAL_ROOT) Constant.localMediaScanState.set(TYPE_MUSIC, Constant.ScanState.SCANNING)

        val files = ArrayList<FileInfo>()
        try {
            val projection = arrayOf(MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED)
            // Keeps tracks longer than 10000 ms, that is 10 seconds, under mSrc.
            val sWhere = "(" + MediaStore.Audio.Media.DURATION + " > 10000 AND " + MediaStore.Audio.Media.DATA + " LIKE '" + mSrc + "%')"
            // Rows are sorted by modification time, oldest first.
            val sOrderBy = MediaStore.Images.Media.DATE_MODIFIED + " ASC"
            val cursor = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, sWhere, null, sOrderBy)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (isLoadInBackgroundCanceled) return ArrayList()
                    val dataIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                    val titleIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    val dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                    val sizeIndex = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)

                    val dataPath = cursor.getString(dataIndex)
                    var title = cursor.getString(titleIndex)
                    val modifiedTime = cursor.getLong(dateIndex) * 1000
                    val size = cursor.getLong(sizeIndex)
                    if (title == null) {
                        if (dataPath == null) continue
                        val index = dataPath.lastIndexOf("/") + 1
                        if (index < dataPath.length) {
                            title = dataPath.substring(index, dataPath.length)
                        } else {
                            title = "Unknow"
                        }
                    }
                    if (File(dataPath).exists()) {
                        val fileInfo = FileInfo()
                        fileInfo.path = dataPath
                        fileInfo.title = title
                        fileInfo.lastModifyTime = modifiedTime
                        fileInfo.fileType = TYPE_MUSIC
                        fileInfo.size = size
                        fileInfo.defaultIcon = R.drawable.ic_filelist_mp3_grey
                        fileInfo.parent = File(dataPath).parent
                        fileInfo.rootType = Constant.STORAGEMODE_LOCAL
                        fileInfo.smallMediaIconResId = R.drawable.ic_browser_lable_music
                        repository.insert(fileInfo)
                        files.add(fileInfo)
                    }
                }

                cursor.close()
                if (mSrc == Constant.LOCAL_ROOT) {
                    Constant.localMediaScanState.set(TYPE_MUSIC, Constant.ScanState.SCANNED)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (mSrc == Constant.LOCAL_ROOT) Constant.localMediaScanState.set(TYPE_MUSIC, Constant.ScanState.NONE)
        }
        return files
    }

    /**
     * Same flow as the music scan for videos under mSrc, with no duration filter.
     */
    private fun scanLocalAllVideos(): ArrayList<FileInfo> {
        if (mSrc == Constant.LOCAL_ROOT) Constant.localMediaScanState.set(TYPE_VIDEO, Constant.ScanState.SCANNING)

        val files = ArrayList<FileInfo>()
        try {
            val projection = arrayOf(MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED)
            // Only the path prefix filters the video rows.
            val sWhere = "(" + MediaStore.Video.Media.DATA + " LIKE '" + mSrc + "%')"
            val sOrderBy = MediaStore.Video.Media.DATE_MODIFIED + " ASC"
            val cursor = context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, sWhere, null, sOrderBy)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (isLoadInBackgroundCanceled) return ArrayList()
                    val dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
                    val titleIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    val dateIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
                    val sizeIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)

                    val dataPath = cursor.getString(dataIndex)
                    var title = cursor.getString(titleIndex)
                    val modifiedTime = cursor.getLong(dateIndex) * 1000
                    val size = cursor.getLong(sizeIndex)
                    if (title == null) {
                        if (dataPath == null) continue
                        val index = dataPath.lastIndexOf("/") + 1
                        if (index < dataPath.length) {
                            title = dataPath.substring(index, dataPath.length)
                        } else {
                            title = "Unknow"
                        }
                    }
                    if (File(dataPath).exists()) {
                        val fileInfo = FileInfo()
                        fileInfo.path = dataPath
                        fileInfo.title = title
                        fileInfo.lastModifyTime = modifiedTime
                        fileInfo.fileType = TYPE_VIDEO
                        fileInfo.size = size
                        fileInfo.defaultIcon = R.drawable.ic_filelist_video_grey
                        fileInfo.parent = File(dataPath).parent
                        fileInfo.rootType = Constant.STORAGEMODE_LOCAL
                        fileInfo.smallMediaIconResId = R.drawable.ic_cameraroll_video
                        repository.insert(fileInfo)
                        files.add(fileInfo)
                    }
                }

                cursor.close()
                if (mSrc == Constant.LOCAL_ROOT) {
                    Constant.localMediaScanState.set(TYPE_VIDEO, Constant.ScanState.SCANNED)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (mSrc == Constant.LOCAL_ROOT) Constant.localMediaScanState.set(TYPE_VIDEO, Constant.ScanState.NONE)
        }
        return files
    }

    /**
     * Lists documents under mSrc by file extension, skipping folders and hidden paths, and records
     * them like the other scans.
     */
    private fun scanLocalAllDocs(): ArrayList<FileInfo> {
        if (mSrc == Constant.LOCAL_ROOT) Constant.localMediaScanState.set(TYPE_DOC, Constant.ScanState.SCANNING)

        val files = ArrayList<FileInfo>()
        try {
            val projection = arrayOf(MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE)
            // Matches paths ending in .doc, .docx, .xls, .ppt, .pdf or .txt that also start with
            // mSrc.
            val sWhere = "((${MediaStore.Files.FileColumns.DATA} LIKE '%.doc' or ${MediaStore.Files.FileColumns.DATA} LIKE '%.docx' or ${MediaStore.Files.FileColumns.DATA} LIKE '%.xls' or ${MediaStore.Files.FileColumns.DATA} LIKE '%.ppt' or ${MediaStore.Files.FileColumns.DATA} LIKE '%.pdf' or ${MediaStore.Files.FileColumns.DATA} LIKE '%.txt') and ${MediaStore.Files.FileColumns.DATA} LIKE '${mSrc}%' )"
            val sOrderBy = MediaStore.Images.Media.DATE_MODIFIED + " ASC"
            val cursor = context.contentResolver.query(MediaStore.Files.getContentUri("external"), projection, sWhere, null, sOrderBy)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (isLoadInBackgroundCanceled) return ArrayList()
                    val mimeTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
                    val dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    val dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                    val sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)

                    val docPath = cursor.getString(dataIndex)
                    val modifiedTime = cursor.getLong(dateIndex) * 1000
                    val size = cursor.getLong(sizeIndex)
                    // Rows whose MIME type names a directory are skipped.
                    if (cursor.getString(mimeTypeIndex) != null && cursor.getString(mimeTypeIndex).contains("directory")) continue
                    // Any path with a segment starting with "." is treated as hidden and skipped.
                    if (docPath.contains("/.")) continue
                    // The title is the text after the last "/", so every path yields one without a
                    // fallback.
                    val title = docPath.substring(docPath.lastIndexOf('/') + 1)
                    val file = File(docPath)
                    if (file.exists() && !file.isDirectory) {
                        val fileInfo = FileInfo()
                        fileInfo.path = docPath
                        fileInfo.parent = File(docPath).parent
                        fileInfo.title = title
                        fileInfo.lastModifyTime = modifiedTime
                        fileInfo.size = size
                        fileInfo.fileType = TYPE_DOC
                        fileInfo.rootType = Constant.STORAGEMODE_LOCAL
                        // The icon is chosen from the document path rather than fixed per type.
                        fileInfo.defaultIcon = getDocDefaultIcon(docPath)
                        repository.insert(fileInfo)
                        files.add(fileInfo)
                    }
                }

                cursor.close()
                if (mSrc == Constant.LOCAL_ROOT) {
                    Constant.localMediaScanState.set(TYPE_DOC, Constant.ScanState.SCANNED)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (mSrc == Constant.LOCAL_ROOT) Constant.localMediaScanState.set(TYPE_DOC, Constant.ScanState.NONE)
        }
        return files
    }
}
