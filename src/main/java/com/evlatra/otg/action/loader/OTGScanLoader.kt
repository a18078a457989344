/*
 * Scans the attached OTG drive for files of type mType, fills mFileList with them and stores the
 * files it finds through repository. loadInBackground first waits for the drive root and then
 * consults the shared otgMediaScanState. If another loader is scanning, it polls until that scan
 * ends; if the scan is done, it reads the stored rows; otherwise it marks every media type
 * SCANNING, scans, and marks them SCANNED. In libaums mode, usbFiles walks the UsbFile tree and
 * BrowserViewModel.usbFileInfo builds the rows. Otherwise scanOTGAllMedia walks the document tree
 * under TsUsbUtils.rootFile, building FileInfo rows with icons and splitting them into the wanted
 * type and the rest. If the scan throws, the earlier states are put back so a later load scans
 * again.
 */
package com.evlatra.otg.action.loader

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.utilities.Constant.STORAGEMODE_OTG
import com.evlatra.otg.utilities.Constant.ScanState
import com.evlatra.otg.utilities.Constant.TYPE_DIR
import com.evlatra.otg.utilities.Constant.TYPE_DOC
import com.evlatra.otg.utilities.Constant.TYPE_ENCRYPT
import com.evlatra.otg.utilities.Constant.TYPE_IMAGE
import com.evlatra.otg.utilities.Constant.TYPE_MUSIC
import com.evlatra.otg.utilities.Constant.TYPE_VIDEO
import com.evlatra.otg.utilities.Constant.otgMediaScanState
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.MimeUtil.getFileType
import com.evlatra.otg.utilities.MimeUtil.getMimeTypeDetail
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.BrowserViewModel
import com.github.mjdev.libaums.fs.UsbFile
import java.io.File
import java.io.FileNotFoundException

/**
 * mType is the TYPE_ constant being looked for, and mFileList holds the matching rows once
 * loadInBackground returns true.
 */
class OTGScanLoader(context: Context, val mType: Int) : ActionAbstractLoader(context) {
    val mFileList = ArrayList<FileInfo>()

    var DIR = "directory"
    var proj: Array<String> = arrayOf(DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_MIME_TYPE
    )


    override fun loadInBackground(): Boolean {
        // The libaums root is used only when UsbUtils is in Libaums mode; otherwise usbRoot is
        // null and the document-tree root is used.
        val usbRoot = if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) LibaumsUtils.usbFileSystem?.rootDirectory else null
        // Returns false at once when neither root is present.
        if(null == TsUsbUtils.rootFile && null == usbRoot){
            return false
        }
        var mWaitCount = 0
        // wait, at most ten times, for the OTG root to become accessible
        while (null != TsUsbUtils.rootFile && !TsUsbUtils.rootFile!!.exists()) {
            if (mWaitCount >= 10)
                break
            // Each pass sleeps 500 ms, so the wait for the root ends after about five seconds.
            Thread.sleep(500)
            mWaitCount++
        }

        // After the wait, a missing or still absent document root fails the load unless the
        // libaums root is there.
        if (null == usbRoot && (null == TsUsbUtils.rootFile || !TsUsbUtils.rootFile!!.exists())) {
            return false
        }

        // The per-type scan state is shared across loaders, so only one loader scans and the
        // others reuse the rows it stored.
        when (otgMediaScanState.get(mType)) {
            ScanState.SCANNING -> {
                // Polls every 500 ms with no limit until the other scan leaves SCANNING, then
                // reads that scan's rows from repository.
                while (otgMediaScanState.get(mType) == ScanState.SCANNING) {
                    Thread.sleep(500)
                }
                mFileList.addAll(repository.getMediaFiles(mType, STORAGEMODE_OTG))
                return true
            }
            ScanState.SCANNED -> {
                mFileList.addAll(repository.getMediaFiles(mType, STORAGEMODE_OTG))
                return true
            }
            else -> {
                // Saves the states of every type from TYPE_IMAGE to TYPE_DOC before they are
                // overwritten, so the catch below can restore them.
                val previous = (TYPE_IMAGE..TYPE_DOC).associateWith { otgMediaScanState.getValue(it) }
                // Every type is marked, not only mType, because one scan stores files of all
                // types.
                for (type in TYPE_IMAGE..TYPE_DOC) {
                    otgMediaScanState.set(type, ScanState.SCANNING)
                }
                try {

                // The document-tree scan puts matching files into mFileList and stores the other
                // files itself.
                if (null == usbRoot) scanOTGAllMedia(mType, TsUsbUtils.rootFile?.uri, mFileList)
                // In libaums mode every file is stored here, with the rows the folder browse gives.
                else usbFiles(usbRoot).map { BrowserViewModel.usbFileInfo(context, it) }
                    .also { repository.insertAll(it) }.filterTo(mFileList) { it.fileType == mType }
                // Stores the files of type mType; on the document-tree path the other types were
                // already stored inside scanOTGAllMedia.
                repository.insertAll(mFileList)
                for (type in TYPE_IMAGE..TYPE_DOC) {
                    otgMediaScanState.set(type, ScanState.SCANNED)
                }
                return true
                } catch (e: Throwable) {
                    // Puts back the saved states so a failed scan leaves no type stuck in
                    // SCANNING, where other loaders would poll forever, and then rethrows.
                    previous.forEach { (type, state) -> otgMediaScanState.set(type, state) }
                    throw e
                }
            }
        }

    }

    /**
     * Asks repository whether a row exists for path.
     */
    private fun isFileExist(path: String): Boolean {
        return repository.isFileExist(path);
    }

    /**
     * The files under dir on the libaums drive; hidden names are skipped with everything beneath them.
     */
    private fun usbFiles(dir: UsbFile): List<UsbFile> =
        dir.listFiles().filter { !it.name.startsWith(".") }.flatMap { if (it.isDirectory) usbFiles(it) else listOf(it) }

    /**
     * Handles one folder level of the OTG document tree. Files of mediaType go into fileList,
     * which every level shares, while other files gather in fileList1 and are stored through
     * repository once this level's rows are read. A subfolder is walked fully before the later
     * rows of this level.
     */
    @Throws(FileNotFoundException::class)
    private fun scanOTGAllMedia(mediaType: Int, rootUri: Uri?, fileList: ArrayList<FileInfo>) {

        // A null root ends the walk with nothing added.
        rootUri ?: return
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                rootUri,
                DocumentsContract.getDocumentId(rootUri))
        val fileList1 = ArrayList<FileInfo>()
        try {
            // The finally below closes this cursor even when reading a row throws.
            val cursor = MainApplication.instance!!.contentResolver.query(childrenUri, proj, null, null, null)
            cursor ?: return
            try {

            val index = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
            while (cursor.moveToNext()) {
                // Rows with a null, empty or dot-prefixed name are skipped, so a hidden folder is
                // never entered.
                if (null != cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))) {
                    if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).isNotEmpty()) {
                        if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).substring(0, 1) != ".") {

                            val docId = cursor.getString(index)
                            // The id is split at colons; an id without exactly one colon gives a
                            // file that is neither listed nor stored.
                            val split = docId.split(":".toRegex()).toTypedArray()

                            val mimeType = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))

                            if (mimeType.contains(DIR)) {
                                scanOTGAllMedia(mediaType, DocumentsContract.buildChildDocumentsUriUsingTree(childrenUri, cursor.getString(index)), fileList)

                            } else if (split.size == 2) {
                                // The OTG path is the part after the colon with a leading
                                // separator; for example "X:DCIM/a.jpg" gives "/DCIM/a.jpg", and
                                // parent then becomes "/DCIM".
                                val filePath = (File.separator + split[1]).replace("//", "/")

                                if (mimeType.contains(DIR)) {
                                    continue
                                }

                                val name = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                                val info = FileInfo().apply {
                                    title = name
                                    lastModifyTime = cursor.getLong(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED))
                                    size = cursor.getLong(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE))
                                    path = filePath
                                    // uri is a document URI for this row, built on the children
                                    // URI and the row's id; the image branch below opens it.
                                    uri = DocumentsContract.buildDocumentUriUsingTree(childrenUri, cursor.getString(index)).toString()
                                    rootType = STORAGEMODE_OTG
                                    parent = File(path).parent
                                    // The type is judged from the path by getFileType.
                                    this.fileType = if (mimeType.contains(DIR)) TYPE_DIR else getFileType(path)
                                }

                                when (info.fileType) {
                                    TYPE_DIR -> {
                                        info.defaultIcon = R.drawable.ic_filelist_folder_grey
                                        info.infoIcon = R.drawable.ic_brower_listview_filearrow
                                    }
                                    TYPE_IMAGE -> {
                                        info.defaultIcon = R.drawable.ic_filelist_pic_grey
                                        info.smallMediaIconResId = 1

                                        // Each image is opened to read its shot time, which
                                        // replaces the last-modified time when found. An image
                                        // that can't be opened keeps its last-modified time.
                                        val shotTime = FileFactory.getImageShotTime(context, Uri.parse(info.uri))
                                        if (shotTime?.time != null) {
                                            info.lastModifyTime = shotTime.time
                                        }

                                    }
                                    TYPE_MUSIC -> {
                                        info.defaultIcon = R.drawable.ic_filelist_mp3_grey
                                        info.smallMediaIconResId = R.drawable.ic_browser_lable_music
                                    }
                                    TYPE_VIDEO -> {
                                        info.defaultIcon = R.drawable.ic_filelist_video_grey
                                        info.smallMediaIconResId = R.drawable.ic_cameraroll_video
                                    }

                                    else -> {
                                        // Files whose extension matches encryptExtension are
                                        // retyped TYPE_ENCRYPT before the mediaType comparison
                                        // below.
                                        if ("." + getMimeTypeDetail(info.path) == encryptExtension) {
                                            info.fileType = TYPE_ENCRYPT
                                            info.defaultIcon = R.drawable.ic_filelist_lockfile_grey
                                        } else {
                                            info.defaultIcon = getDocDefaultIcon(info.path)
                                        }
                                    }
                                }

                                // The split uses the final type, so a file retyped TYPE_ENCRYPT is
                                // listed only when mediaType is TYPE_ENCRYPT.
                                if (info.fileType == mediaType) {
                                    fileList.add(info)
                                } else {
                                    fileList1.add(info)
                                }

                            }
                        }
                    }
                }
            }

            // Stores the non-matching files of this folder level, while the matches in fileList
            // are stored by loadInBackground.
            repository.insertAll(fileList1)

            } finally {
            cursor.close()
            }

        } catch (e1: IllegalArgumentException) {
            // Only IllegalArgumentException and NullPointerException are caught and logged, which
            // ends the walk at this level while fileList keeps what it already holds; other
            // exceptions reach the catch in loadInBackground.
            Log.e("OTG Scanner", e1.toString())
        } catch (e2: NullPointerException) {
            Log.e("OTG Scanner", e2.toString())
        }

    }
}
