/*
 * Loads the files of one type (image, music, video or document) under either the local storage
 * root or the SD card root, as the background work of a loader. loadInBackground first checks a
 * shared scan state kept for each type. If another loader is scanning, it polls until that scan
 * ends. If a scan has finished, it reads the stored results from the repository instead of
 * scanning again. Otherwise, local roots are scanned by querying MediaStore with a path prefix,
 * and the SD root is scanned by walking the document tree from SdcardUtils.rootFile recursively.
 * Each scan marks the type SCANNING before it starts and writes files and folders to the
 * repository before marking it SCANNED, so waiting loaders only read complete data.
 */
package com.evlatra.otg.action.loader

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log

import androidx.core.content.ContextCompat

import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.MimeUtil
import com.evlatra.otg.utilities.SdcardUtils

import java.io.File
import java.io.FileNotFoundException

/**
 * mSrc is the root path being listed and is compared with Constant.LOCAL_ROOT and
 * Constant.SD_ROOT. mType is one of the Constant.TYPE_* values and selects which scan runs and
 * which stored results are read.
 */
class LocalScanLoader(context: Context, val mSrc: String, val mType: Int) : ActionAbstractLoader(context) {
    /**
     * Collects the matching files. When the results come from an earlier scan it holds what the
     * repository returned, and otherwise it holds the entries built by this scan.
     */
    val mFileList = ArrayList<FileInfo>()
    /**
     * Only the SD tree walk fills this list, with one entry per directory it finds. The local
     * scans keep their folders in a local map instead.
     */
    val mFolderList = ArrayList<FileInfo>()

    /**
     * Substring searched for in a document's MIME type to tell directories from files during the
     * SD walk.
     */
    var DIR = "directory"
    /**
     * Columns asked of the document provider for each child. MediaStore.MediaColumns.SIZE and
     * DocumentsContract.Document.COLUMN_SIZE both name the column "_size", so the later lookups by
     * COLUMN_SIZE find it.
     */
    var proj = arrayOf(
            MediaStore.MediaColumns.SIZE,
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_MIME_TYPE)

    /**
     * Returns false only when the local root lacks the storage permission, and true in every other
     * case, including an empty or failed scan. Results are left in mFileList, and also in
     * mFolderList for the SD walk.
     */
    override fun loadInBackground(): Boolean {
        // A SCANNING state means another loader is building the same type's results, and a SCANNED
        // state means they are already in the repository. Either way this loader reuses them. Any
        // other state falls through to a fresh scan below.
        if (mSrc == Constant.LOCAL_ROOT) {
            when (Constant.localMediaScanState.get(mType)) {
                Constant.ScanState.SCANNING -> {
                    // Polls every 500 ms on the loader thread. The scanning loader moves the state
                    // to SCANNED or NONE only after it has inserted its results, so the read below
                    // sees the full set.
                    while (Constant.localMediaScanState.get(mType) === Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    // The repository is read even when the scan it waited for ended in NONE, which
                    // can give an empty list.
                    mFileList.addAll(repository.getMediaFiles(mType, Constant.STORAGEMODE_LOCAL))
                    return true
                }
                Constant.ScanState.SCANNED -> {
                    mFileList.addAll(repository.getMediaFiles(mType, Constant.STORAGEMODE_LOCAL))
                    return true
                }
                else -> {
                }
            }
        } else if (Constant.SD_ROOT != null && mSrc == Constant.SD_ROOT) {
            // Same reuse rule as the local branch, but using the SD card's own scan state and
            // storage mode, so local and SD results for a type are tracked separately.
            when (Constant.sdMediaScanState.get(mType)) {
                Constant.ScanState.SCANNING -> {
                    while (Constant.sdMediaScanState.get(mType) === Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    mFileList.addAll(repository.getMediaFiles(mType, Constant.STORAGEMODE_SD))
                    return true
                }
                Constant.ScanState.SCANNED -> {
                    mFileList.addAll(repository.getMediaFiles(mType, Constant.STORAGEMODE_SD))
                    return true
                }
                else -> {
                }
            }
        }
        // A path other than the local root, including one that is not SD_ROOT, goes to the SD walk
        // in the else branch.
        if (mSrc == Constant.LOCAL_ROOT) {
            // Without the permission the scan state is left untouched, so a later load with the
            // permission granted will still scan.
            if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
            // Each local scan sets its own scan state and inserts its own results. A type outside
            // these four is not scanned at all and the method still returns true.
            if (mType == Constant.TYPE_IMAGE) {
                scanLocalAllImage(context)
            } else if (mType == Constant.TYPE_MUSIC) {
                scanLocalAllMusics(context)
            } else if (mType == Constant.TYPE_VIDEO) {
                scanLocalAllVideos(context)
            } else if (mType == Constant.TYPE_DOC) {
                scanLocalAllDocs(context)
            }
        } else {
            // Waits up to 30 tries of 100 ms, about 3 seconds, for the SD root document to become
            // available. If it is still null, the walk below gets a null URI and returns at once.
            var i = 0
            while (SdcardUtils.rootFile == null && i < 30) {
                Thread.sleep(100)
                i++
            }
            // Walks the whole tree from the SD root. Files of mType go into mFileList and every
            // directory goes into mFolderList.
            scanSDAllMedia(mType, SdcardUtils.rootFile?.uri)
            // Both lists are stored before the state changes, so loaders waiting on SCANNING find
            // the data once they stop polling.
            repository.insertAll(mFileList)
            repository.insertAll(mFolderList)
            // An empty result sets NONE rather than SCANNED, so the next load scans the card again
            // instead of reusing an empty set.
            if (mFileList.size > 0) {
                Constant.sdMediaScanState.set(mType, Constant.ScanState.SCANNED)
            } else {
                Constant.sdMediaScanState.set(mType, Constant.ScanState.NONE)
            }
        }
        return true
    }

    /**
     * Runs a single MediaStore query for images whose path starts with mSrc. It builds a FileInfo
     * for each file that still exists on disk and one folder entry for each distinct parent
     * directory.
     */
    private fun scanLocalAllImage(context: Context) {
        // Marking SCANNING first makes other loaders for this type wait in loadInBackground
        // instead of starting a second scan.
        Constant.localMediaScanState.set(Constant.TYPE_IMAGE, Constant.ScanState.SCANNING)
        // Keyed by parent path, so a folder holding many matching files gets only one entry. For
        // example, three images in the same directory give one folder entry.
        val map = HashMap<String, FileInfo>()
        var list: Cursor? = null
        try {
            val projection = arrayOf(MediaStore.MediaColumns.SIZE, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED)
            // The path prefix is passed as a bound argument. For example, an mSrc of "/storage/x"
            // matches every path that starts with "/storage/x", including deeper subfolders.
            val selection = "(" + MediaStore.Images.Media.DATA + " LIKE ?)"
            val selectionArgs = arrayOf(mSrc + "%")
            val sortOrder = MediaStore.Images.Media.DISPLAY_NAME + " ASC"
            list = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)
            if (list != null) {
                while (list.moveToNext()) {
                    val dataIndex = list.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    val displayNameIndex = list.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                    val dateIndex = list.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)
                    val sizeIndex = list.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, list.getInt(list.getColumnIndex(MediaStore.Images.ImageColumns._ID)).toLong())
                    val filePath = list.getString(dataIndex)
                    var fileName = list.getString(displayNameIndex)
                    val lastModifyTime = list.getLong(dateIndex)
                    val size = list.getLong(sizeIndex)
                    val file = File(filePath)
                    // When the name column is null, the name is taken from the text after the last
                    // '/'. For example, "/a/b/c.jpg" gives start 5 and the name "c.jpg". A path
                    // ending in '/' gives start equal to the length, and the name stays null.
                    if (fileName == null) {
                        if (filePath == null) {
                            continue
                        } else {
                            val start = filePath.lastIndexOf("/") + 1
                            if (start < filePath.length) {
                                fileName = filePath.substring(start, filePath.length)
                            }
                        }
                    }
                    // Rows whose file no longer exists on disk are skipped, so deleted files that
                    // are still indexed do not appear.
                    if (file.exists()) {
                        val fileInfo = getFile(file)
                        if (fileInfo != null) {
                            mFileList.add(fileInfo)
                            // The folder entry is built from the file's actual parent directory,
                            // but it is stored under the parent value that getFile returned.
                            if (fileInfo.parent != null && !map.containsKey(fileInfo.parent!!)) {
                                val folder = File(filePath).parentFile
                                if (folder != null) {
                                    val folderInfo = getFile(folder)
                                    if (folderInfo != null) {
                                        map[fileInfo.parent!!] = folderInfo
                                    }
                                }
                            }
                        }
                    }
                }
                // Files are inserted first and folders second. The state changes to SCANNED only
                // after both inserts, because waiting loaders read the repository as soon as they
                // see SCANNED.
                repository.insertAll(mFileList)
                repository.insertAll(map.values.toList())
                Constant.localMediaScanState.set(Constant.TYPE_IMAGE, Constant.ScanState.SCANNED)
            } else {
                // A null cursor means the query could not run. NONE lets a later load try again.
                Constant.localMediaScanState.set(Constant.TYPE_IMAGE, Constant.ScanState.NONE)
            }
        } catch (e: Exception) {
            // Any failure during the query or the row reads resets the state to NONE, so waiting
            // loaders stop polling and later loads rescan.
            e.printStackTrace()
            Constant.localMediaScanState.set(Constant.TYPE_IMAGE, Constant.ScanState.NONE)
        } finally {
            // The cursor is closed on every path, including after an exception.
            list?.close()
        }
    }

    /**
     * Follows the same flow as the image scan, but over the audio table, and it does not request
     * the _ID column.
     */
    private fun scanLocalAllMusics(context: Context) {
        Constant.localMediaScanState.set(Constant.TYPE_MUSIC, Constant.ScanState.SCANNING)
        val map = HashMap<String, FileInfo>()
        var list: Cursor? = null
        try {
            val projection = arrayOf(MediaStore.MediaColumns.SIZE, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATE_MODIFIED)
            // DURATION is in milliseconds, so only tracks longer than 10 seconds are kept. For
            // example, a 9-second clip with a duration of 9000 is left out.
            val selection = "(" + MediaStore.Audio.Media.DURATION + " > 10000 AND " + MediaStore.Audio.Media.DATA + " LIKE ?)"
            val selectionArgs = arrayOf(mSrc + "%")
            // Rows come in ascending modification time, so mFileList holds the oldest tracks
            // first.
            val sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " ASC"
            list = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)
            if (list != null) {
                while (list.moveToNext()) {
                    val dataIndex = list.getColumnIndex(MediaStore.Audio.Media.DATA)
                    val displayNameIndex = list.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
                    val dateIndex = list.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)
                    val sizeIndex = list.getColumnIndex(MediaStore.Audio.Media.SIZE)
                    val filePath = list.getString(dataIndex)
                    var fileName = list.getString(displayNameIndex)
                    val lastModifyTime = list.getLong(dateIndex)
                    val size = list.getLong(sizeIndex)
                    if (fileName == null) {
                        if (filePath == null) {
                            continue
                        } else {
                            val start = filePath.lastIndexOf("/") + 1
                            if (start < filePath.length) {
                                fileName = filePath.substring(start, filePath.length)
                            }
                        }
                    }
                    val file = File(filePath)
                    if (file.exists()) {
                        val fileInfo = getFile(file)
                        if (fileInfo != null) {
                            mFileList.add(fileInfo)
                            if (fileInfo.parent != null && !map.containsKey(fileInfo.parent!!)) {
                                val folder = File(filePath).parentFile
                                if (folder != null) {
                                    val folderInfo = getFile(folder)
                                    if (folderInfo != null) {
                                        map[fileInfo.parent!!] = folderInfo
                                    }
                                }
                            }
                        }
                    }
                }
                repository.insertAll(mFileList)
                repository.insertAll(map.values.toList())
                Constant.localMediaScanState.set(Constant.TYPE_MUSIC, Constant.ScanState.SCANNED)
            } else {
                Constant.localMediaScanState.set(Constant.TYPE_MUSIC, Constant.ScanState.NONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Constant.localMediaScanState.set(Constant.TYPE_MUSIC, Constant.ScanState.NONE)
        } finally {
            list?.close()
        }
    }

    /**
     * Follows the same flow as the music scan over the video table, without the duration filter.
     */
    private fun scanLocalAllVideos(context: Context) {
        Constant.localMediaScanState.set(Constant.TYPE_VIDEO, Constant.ScanState.SCANNING)
        val map = HashMap<String, FileInfo>()
        var list: Cursor? = null
        try {
            val projection = arrayOf(MediaStore.MediaColumns.SIZE, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED)
            // Only the path prefix limits the rows, so every indexed video under mSrc is included.
            val selection = "(" + MediaStore.Video.Media.DATA + " LIKE ?)"
            val selectionArgs = arrayOf(mSrc + "%")
            val sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " ASC"
            list = context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)
            if (list != null) {
                while (list.moveToNext()) {
                    val dataIndex = list.getColumnIndex(MediaStore.Video.Media.DATA)
                    val displayNameIndex = list.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                    val dateIndex = list.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
                    val sizeIndex = list.getColumnIndex(MediaStore.Video.Media.SIZE)
                    val filePath = list.getString(dataIndex)
                    var fileName = list.getString(displayNameIndex)
                    val lastModifyTime = list.getLong(dateIndex)
                    val size = list.getLong(sizeIndex)
                    if (fileName == null) {
                        if (filePath == null) {
                            continue
                        } else {
                            val start = filePath.lastIndexOf("/") + 1
                            if (start < filePath.length) {
                                fileName = filePath.substring(start, filePath.length)
                            }
                        }
                    }
                    val file = File(filePath)
                    if (file.exists()) {
                        val fileInfo = getFile(file)
                        if (fileInfo != null) {
                            mFileList.add(fileInfo)
                            if (fileInfo.parent != null && !map.containsKey(fileInfo.parent!!)) {
                                val folder = File(filePath).parentFile
                                if (folder != null) {
                                    val folderInfo = getFile(folder)
                                    if (folderInfo != null) {
                                        map[fileInfo.parent!!] = folderInfo
                                    }
                                }
                            }
                        }
                    }
                }
                repository.insertAll(mFileList)
                repository.insertAll(map.values.toList())
                Constant.localMediaScanState.set(Constant.TYPE_VIDEO, Constant.ScanState.SCANNED)
            } else {
                Constant.localMediaScanState.set(Constant.TYPE_VIDEO, Constant.ScanState.NONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Constant.localMediaScanState.set(Constant.TYPE_VIDEO, Constant.ScanState.NONE)
        } finally {
            list?.close()
        }
    }

    /**
     * Queries the general files table for a fixed set of document extensions under mSrc. Unlike
     * the media scans, it builds each FileInfo here instead of through getFile.
     */
    private fun scanLocalAllDocs(context: Context) {
        Constant.localMediaScanState.set(Constant.TYPE_DOC, Constant.ScanState.SCANNING)
        val map = HashMap<String, FileInfo>()
        var list: Cursor? = null
        try {
            val projection = arrayOf(MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.SIZE)
            // The extension tests are grouped in their own parentheses so that the path-prefix
            // test applies to all of them. Without that grouping, AND would bind only to the last
            // extension.
            val selection = "(" +
                    "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc'" +
                    " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx'" +
                    " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls'" +
                    " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt'" +
                    " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'" +
                    " or " + MediaStore.Files.FileColumns.DATA + " LIKE '%.txt')" +
                    " and " + MediaStore.Files.FileColumns.DATA + " LIKE ? )"
            val selectionArgs = arrayOf(mSrc + "%")
            val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " ASC"
            list = context.contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, selectionArgs, sortOrder)
            if (list != null) {
                while (list.moveToNext()) {
                    val mimeTypeIndex = list.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
                    val dataIndex = list.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    val dateIndex = list.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)
                    val sizeIndex = list.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                    val filePath = list.getString(dataIndex)
                    var fileName = ""
                    // DATE_MODIFIED is stored in seconds and is scaled to milliseconds here. For
                    // example, a value of 5 becomes 5000.
                    val lastModifyTime = 1000L * list.getLong(dateIndex)
                    val size = list.getLong(sizeIndex)
                    val mimeType = list.getString(mimeTypeIndex)
                    // Directory rows whose names happen to end in a listed extension are dropped
                    // by their MIME type.
                    if (mimeType != null && mimeType.contains("directory")) {
                        continue
                    }
                    // Any path containing "/." is skipped. This excludes hidden files and every
                    // file inside a hidden folder, such as "/x/.cache/a.pdf".
                    if (filePath.contains("/.")) {
                        continue
                    } else {
                        // The title is the text after the last '/', with the extension kept.
                        val start = filePath.lastIndexOf('/') + 1
                        fileName = filePath.substring(start)
                    }
                    val file = File(filePath)

                    // The file must still exist and must not be a directory, which repeats the
                    // MIME check with the file system as the source.
                    if (file.exists() && !file.isDirectory) {
                        val fileInfo = FileInfo()
                        fileInfo.path = filePath
                        fileInfo.parent = File(filePath).parent
                        fileInfo.title = fileName
                        fileInfo.lastModifyTime = lastModifyTime
                        fileInfo.size = size
                        fileInfo.fileType = Constant.TYPE_DOC
                        // rootType is chosen by comparing mSrc with LOCAL_ROOT. Only the SD value
                        // causes a document URI lookup below.
                        fileInfo.rootType = if (mSrc == Constant.LOCAL_ROOT) Constant.STORAGEMODE_LOCAL else Constant.STORAGEMODE_SD
                        // SD files are addressed through their document URI, looked up from the
                        // path by SdcardUtils.findDocumentFile.
                        if (fileInfo.rootType == Constant.STORAGEMODE_SD) {
                            var uri: Uri? = null
                            val sdFile = SdcardUtils.findDocumentFile(filePath)
                            if (sdFile != null) {
                                uri = sdFile.uri
                            }
                            fileInfo.uri = uri.toString()
                        }
                        // The default icon is chosen from the file path by getDocDefaultIcon.
                        fileInfo.defaultIcon = getDocDefaultIcon(filePath)
                        mFileList.add(fileInfo)
                        // Folder entries are collected through getFile, the same way as in the
                        // media scans, one per distinct parent path.
                        if (fileInfo.parent != null && !map.containsKey(fileInfo.parent!!)) {
                            val folder = File(filePath).parentFile
                            if (folder != null) {
                                val folderInfo = getFile(folder)
                                if (folderInfo != null) {
                                    map[fileInfo.parent!!] = folderInfo
                                }
                            }
                        }
                    }
                }
                // Inserts happen before the SCANNED state for the same reason as in the media
                // scans.
                repository.insertAll(mFileList)
                repository.insertAll(map.values.toList())
                Constant.localMediaScanState.set(Constant.TYPE_DOC, Constant.ScanState.SCANNED)
            } else {
                Constant.localMediaScanState.set(Constant.TYPE_DOC, Constant.ScanState.NONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Constant.localMediaScanState.set(Constant.TYPE_DOC, Constant.ScanState.NONE)
        } finally {
            list?.close()
        }
    }

    /**
     * Lists the children of one tree document and calls itself for each subdirectory, so a single
     * call from loadInBackground covers the whole tree below treeUri.
     */
    @Throws(FileNotFoundException::class)
    private fun scanSDAllMedia(mType: Int, treeUri: Uri?) {
        // A null URI returns before the state is touched. loadInBackground still sets the final
        // state after this returns.
        if (treeUri == null) return
        // Every recursive call sets SCANNING again. The final SCANNED or NONE is set only by
        // loadInBackground once the whole walk has returned.
        Constant.sdMediaScanState.set(mType, Constant.ScanState.SCANNING)
        // The child listing is built from the document ID of treeUri itself, which is the root at
        // the top call and a subdirectory in deeper calls.
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getDocumentId(treeUri))

        var c: Cursor? = null
        try {
            // The query runs through MainApplication.instance and not through the loader's
            // context.
            c = MainApplication.instance!!.contentResolver.query(childrenUri, proj, null, null, null)

            // A null cursor ends only this folder's listing. Siblings already queued in the
            // parent's loop continue.
            if (c == null) {
                return
            }
            // Only the document-ID column index is kept in a variable. The other columns are
            // looked up by name on each row.
            val docIdIndex = c.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
            while (c.moveToNext()) {
                if (c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) != null) {
                    // Empty names are rejected here before substring(0, 1), which would throw on
                    // an empty string.
                    if (c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).isNotEmpty()) {
                        val fileName = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                        val firstName = fileName.substring(0, 1)
                        // Names starting with '.' are skipped, and so is the whole subtree below
                        // such a folder, because the walk never recurses into it.
                        if (firstName != ".") {
                            val documentId = c.getString(docIdIndex)
                            // The document ID is split on ':' and the second part is used as the
                            // path under SD_ROOT. For example, "v:Music/a.mp3" gives ["v",
                            // "Music/a.mp3"].
                            val parsedUri = documentId.split(":".toRegex()).toTypedArray()
                            val mimeType = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))
                            // Directories are recorded and then descended into. Files are kept
                            // only when their type matches mType.
                            if (mimeType.contains(DIR)) {
                                // Collapses a doubled separator. For example, an SD_ROOT of "/sd/"
                                // plus "/" plus "Music" gives "/sd//Music", which becomes
                                // "/sd/Music".
                                val filePath = (Constant.SD_ROOT + File.separator + parsedUri[1])
                                        .replace("//", "/")
                                // A folder entry is recorded only when the ID split into exactly
                                // two parts. The recursion below does not depend on this check.
                                if (parsedUri.size == 2) {
                                    val scannedFileName = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                                    val fileInfo = FileInfo()
                                    fileInfo.title = scannedFileName
                                    fileInfo.lastModifyTime = c.getLong(c.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED))
                                    if (!mimeType.contains(DIR)) {
                                        fileInfo.size = c.getLong(c.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE))
                                    }
                                    fileInfo.path = filePath
                                    // The document URI is built from this child's ID, so it can be
                                    // opened or recursed into later.
                                    fileInfo.uri = DocumentsContract.buildDocumentUriUsingTree(childrenUri, c.getString(docIdIndex)).toString()
                                    fileInfo.rootType = Constant.STORAGEMODE_SD
                                    fileInfo.parent = File(fileInfo.path).parent
                                    fileInfo.fileType = if (mimeType.contains(DIR))
                                        Constant.TYPE_DIR
                                    else
                                        MimeUtil.getFileType(fileInfo.path)
                                    // Sets the list icons for each file type. A directory always
                                    // reaches the TYPE_DIR case here, because its fileType was set
                                    // from the MIME check above.
                                    when (fileInfo.fileType) {
                                        Constant.TYPE_DIR -> {
                                            fileInfo.defaultIcon = R.drawable.ic_filelist_folder_grey
                                            fileInfo.infoIcon = R.drawable.ic_brower_listview_filearrow
                                        }
                                        Constant.TYPE_IMAGE -> {
                                            fileInfo.defaultIcon = R.drawable.ic_filelist_pic_grey
                                            fileInfo.smallMediaIconResId = 1
                                            // For images, the time returned by
                                            // FileFactory.getImageShotTime replaces the provider's
                                            // modification time whenever it is not null.
                                            val lastModifyDate = FileFactory.getImageShotTime(context, Uri.parse(fileInfo.uri))
                                            val lastModifyTime = lastModifyDate?.time
                                            if (lastModifyTime != null) fileInfo.lastModifyTime = lastModifyTime
                                        }
                                        Constant.TYPE_MUSIC -> {
                                            fileInfo.defaultIcon = R.drawable.ic_filelist_mp3_grey
                                            fileInfo.smallMediaIconResId = R.drawable.ic_browser_lable_music
                                        }
                                        Constant.TYPE_VIDEO -> {
                                            fileInfo.defaultIcon = R.drawable.ic_filelist_video_grey
                                            fileInfo.smallMediaIconResId = R.drawable.ic_cameraroll_video
                                        }
                                        else -> if ("." + MimeUtil.getMimeTypeDetail(fileInfo.path) == encryptExtension) {
                                            // Non-media files are marked TYPE_ENCRYPT when their
                                            // MimeUtil detail, prefixed with a dot, equals
                                            // encryptExtension.
                                            fileInfo.fileType = Constant.TYPE_ENCRYPT
                                            fileInfo.defaultIcon = R.drawable.ic_filelist_lockfile_grey
                                        } else {
                                            fileInfo.defaultIcon = getDocDefaultIcon(fileInfo.path)
                                        }
                                    }
                                    // Directory entries go only into mFolderList and never into
                                    // mFileList. This keeps the empty-result check in
                                    // loadInBackground based on matching files alone.
                                    mFolderList.add(fileInfo)
                                }
                                // The child listing URI is built from the current children URI and
                                // the directory's document ID. It is then walked depth-first, with
                                // this level's cursor still open.
                                val childUri = DocumentsContract.buildChildDocumentsUriUsingTree(childrenUri, c.getString(docIdIndex))
                                scanSDAllMedia(mType, childUri)
                            } else {
                                // In the file branch, entries whose ID does not split into exactly
                                // two parts are skipped.
                                if (parsedUri.size == 2) {
                                    val filePath = (Constant.SD_ROOT + File.separator + parsedUri[1])
                                            .replace("//", "/")
                                    // Keeps only files whose type, judged by MimeUtil from the
                                    // built path, equals the requested mType.
                                    if (!mimeType.contains(DIR) && MimeUtil.getFileType(filePath) == mType) {
                                        val scannedFileName = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                                        val fileInfo = FileInfo()
                                        fileInfo.title = scannedFileName
                                        fileInfo.lastModifyTime = c.getLong(c.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED))
                                        if (!mimeType.contains(DIR)) {
                                            fileInfo.size = c.getLong(c.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE))
                                        }
                                        fileInfo.path = filePath
                                        // Stores the document URI for the file, built the same way
                                        // as for directories.
                                        fileInfo.uri = DocumentsContract.buildDocumentUriUsingTree(childrenUri, c.getString(docIdIndex)).toString()
                                        fileInfo.rootType = Constant.STORAGEMODE_SD
                                        fileInfo.parent = File(fileInfo.path).parent
                                        fileInfo.fileType = if (mimeType.contains(DIR))
                                            Constant.TYPE_DIR
                                        else
                                            MimeUtil.getFileType(fileInfo.path)
                                        when (fileInfo.fileType) {
                                            Constant.TYPE_DIR -> {
                                                fileInfo.defaultIcon = R.drawable.ic_filelist_folder_grey
                                                fileInfo.infoIcon = R.drawable.ic_brower_listview_filearrow
                                            }
                                            Constant.TYPE_IMAGE -> {
                                                fileInfo.defaultIcon = R.drawable.ic_filelist_pic_grey
                                                fileInfo.smallMediaIconResId = 1
                                                val lastModifyDate = FileFactory.getImageShotTime(context, Uri.parse(fileInfo.uri))
                                                val lastModifyTime = lastModifyDate?.time
                                                if (lastModifyTime != null) fileInfo.lastModifyTime = lastModifyTime
                                            }
                                            Constant.TYPE_MUSIC -> {
                                                fileInfo.defaultIcon = R.drawable.ic_filelist_mp3_grey
                                                fileInfo.smallMediaIconResId = R.drawable.ic_browser_lable_music
                                            }
                                            Constant.TYPE_VIDEO -> {
                                                fileInfo.defaultIcon = R.drawable.ic_filelist_video_grey
                                                fileInfo.smallMediaIconResId = R.drawable.ic_cameraroll_video
                                            }
                                            else -> if ("." + MimeUtil.getMimeTypeDetail(fileInfo.path) == encryptExtension) {
                                                fileInfo.fileType = Constant.TYPE_ENCRYPT
                                                fileInfo.defaultIcon = R.drawable.ic_filelist_lockfile_grey
                                            } else {
                                                fileInfo.defaultIcon = getDocDefaultIcon(fileInfo.path)
                                            }
                                        }
                                        // Matching files are collected in walk order, which is
                                        // depth-first and then in provider order within each
                                        // folder.
                                        mFileList.add(fileInfo)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (iae: IllegalArgumentException) {
            // An IllegalArgumentException is logged and ends this folder's listing. The parent
            // level carries on with its remaining rows.
            Log.d("scanSDAllMedia", iae.toString())
        } catch (e: NullPointerException) {
            // a missing column or entry ends the scan of this folder
        } finally {
            // Each recursion level closes only its own cursor, once its loop or an exception
            // finishes.
            c?.close()
        }
    }
}
