/*
 * Background loader base for file actions: it picks clash-free names in a destination folder,
 * builds FileInfo records and removes them from FileRepository. Subclasses set destRoot before
 * calling createUniqueName, because that field alone decides how the destination is listed: plain
 * java.io listing for Local, a DocumentsContract children query for SD, and for OTG either a
 * libaums directory search or a DocumentsContract query, chosen by UsbUtils.getMode(). The
 * insertFile and getFile pairs share one way of filling FileInfo from a File or a DocumentFile.
 * The insertFile methods also store the result in the repository, and the getFile methods only
 * return it. getDocDefaultIcon supplies the fallback icon for documents, and the deleteFile
 * overloads drop repository rows by absolute path.
 */
package com.evlatra.otg.action.loader

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.loader.content.AsyncTaskLoader
import com.github.mjdev.libaums.fs.UsbFile
import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.data.FileRepository
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.MimeUtil
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import org.apache.commons.io.FilenameUtils

/**
 * Loader whose result is a Boolean; it holds the shared repository and the source and destination
 * roots that its helpers read.
 */
abstract class ActionAbstractLoader(context: Context) : AsyncTaskLoader<Boolean>(context) {
    open var TAG: String = ActionAbstractLoader::class.java.simpleName
    /**
     * Built from the application context, so the repository holds no reference to a shorter-lived
     * Context passed to the loader.
     */
    val repository: FileRepository = FileRepository(context.applicationContext as Application)
    /**
     * Compared with "." plus the detected extension, so the resource string must include the
     * leading dot for an encrypted file to be recognised.
     */
    val encryptExtension: String = context.getString(R.string.encrypt_subfilename)
    var srcRoot = Root.Local
    /**
     * Read by createUniqueName to choose how the destination is listed; set it before that call,
     * because it defaults to Local.
     */
    var destRoot = Root.Local

    @Throws(IOException::class)
    protected fun createUniqueName(source: File, destination: String): String {
        return createUniqueName(source.isDirectory, source.name, destination)
    }

    @Throws(IOException::class)
    protected fun createUniqueName(source: UsbFile, destination: String): String {
        return createUniqueName(source.isDirectory, source.name, destination)
    }

    @Throws(IOException::class)
    protected fun createUniqueName(source: DocumentFile, destination: String): String {
        // DocumentFile.name can be null, so the last path segment of the URI string stands in as
        // the name.
        return createUniqueName(source.isDirectory, source.name ?: File(source.uri.toString()).name, destination)
    }

    // check if file is duplicated.
    @Throws(IOException::class)
    protected fun createUniqueName(isDirectory: Boolean, origin_name: String, destination: String): String {
        var new_name = origin_name

        // check if file is duplicated in the destination.
        val duplicated_file_names = mutableListOf<String>()


        when (destRoot) {
            Root.Local -> {
                // The filter keeps only entries whose isDirectory matches the source's, so folders
                // and files are checked for clashes separately.
                val destFiles = File(destination).listFiles { file ->
                    when (file.isDirectory) {
                        isDirectory -> true
                        else -> false
                    }
                }
                // listFiles returns null when destination is not a readable directory; the list
                // then stays empty and origin_name comes back unchanged.
                destFiles?.forEach { duplicated_file_names.add(it.name) }

                val extension = FilenameUtils.getExtension(origin_name)
                val baseName = FilenameUtils.getBaseName(origin_name)
                var i = 1
                // With no extension no dot is added, so "README" becomes "README (1)". Only the
                // last extension counts, so "archive.tar.gz" becomes "archive.tar (1).gz".
                var prefix_extension = if (extension.isEmpty()) "" else String.format(".%s", extension)

                // Each try replaces the whole name rather than stacking suffixes, and the loop
                // ends because the collected list is finite.
                while (duplicated_file_names.contains(new_name)) {
                    new_name = baseName + String.format(" (%d)", i) + prefix_extension
                    i++
                }
            }
            Root.SD -> {
                // The destination path is looked up in the repository to get its content URI; if
                // no record exists, no names are collected.
                val fileInfo = repository.getFileInfo(destination)
                fileInfo?.let {
                    // The SD root record holds a bare tree URI with no document part, so its id
                    // comes from the tree; every other entry carries its own document id.
                    var documentId = when (it.uri == SdcardUtils.rootUri.toString()) {
                        true -> DocumentsContract.getTreeDocumentId(Uri.parse(fileInfo.uri))
                        else -> DocumentsContract.getDocumentId(Uri.parse(fileInfo.uri))
                    }

                    // The children URI is built inside the same granted tree, so the query runs
                    // under the existing tree permission.
                    val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(Uri.parse(fileInfo.uri), documentId)
                    try {
                        // A null cursor leaves the let block early, so the name is checked against
                        // an empty list.
                        val c = MainApplication.getInstance()!!.contentResolver
                                .query(childrenUri, FileFactory.projection, null, null, null)
                                ?: return@let
                        while (c.moveToNext()) {
                            // Rows with a null or empty display name, or one that starts with ".",
                            // are skipped, so hidden entries never count as clashes.
                            if (c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) != null && c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).length > 0 && c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).substring(0, 1) != ".") {
                                val type = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))
                                val title = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                                // The kind is taken from the MIME type, so a row counts as a
                                // folder only when FileFactory maps its type to TYPE_DIR.
                                val fileType = FileFactory.getFileType(type)
                                when {
                                    fileType == Constant.TYPE_DIR && isDirectory -> duplicated_file_names.add(title)
                                    fileType != Constant.TYPE_DIR && !isDirectory -> duplicated_file_names.add(title)
                                }
                            }// The cursor already advances to the next element.
                        }
                        c.close()
                    } catch (e: IllegalArgumentException) {
                        Log.e("SD scan", e.toString())
                    } catch (e: NullPointerException) {
                        Log.e("SD scan", e.toString())
                    }
                }

                // The same suffix scheme as the local branch, applied to the names read from the
                // provider.
                var i = 1
                val extension = FilenameUtils.getExtension(origin_name)
                val baseName = FilenameUtils.getBaseName(origin_name)
                var prefix_extension = if (extension.isEmpty()) "" else String.format(".%s", extension)

                while (duplicated_file_names.contains(new_name)) {
                    new_name = baseName + String.format(" (%d)", i) + prefix_extension
                    i++
                }
            }
            Root.OTG -> {
                // The OTG drive is reached either through a libaums file system or through a
                // document-provider tree, and each has its own way of listing children.
                when (UsbUtils.getMode()) {
                    UsbUtils.OTG_Mode.Libaums -> {
                        val fileSystem = LibaumsUtils.usbFileSystem
                        fileSystem?.run {
                            // The destination is found by searching from the root directory; a
                            // missing file system or an unmatched path leaves the list empty.
                            val destFiles = rootDirectory?.search(destination)?.listFiles()
                            destFiles?.forEach { file ->
                                when {
                                    isDirectory && file.isDirectory -> duplicated_file_names.add(file.name)
                                    !isDirectory && !file.isDirectory -> duplicated_file_names.add(file.name)
                                }
                            }
                        }
                    }
                    UsbUtils.OTG_Mode.DocumentFile -> {
                        val fileInfo = repository.getFileInfo(destination)
                        fileInfo?.let {
                            // The same as the SD branch, but the root test uses the USB tree URI
                            // from TsUsbUtils.
                            var documentId = when (it.uri == TsUsbUtils.rootUri.toString()) {
                                true -> DocumentsContract.getTreeDocumentId(Uri.parse(fileInfo.uri))
                                else -> DocumentsContract.getDocumentId(Uri.parse(fileInfo.uri))
                            }

                            val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(Uri.parse(fileInfo.uri), documentId)
                            try {
                                val c = MainApplication.getInstance()!!.contentResolver
                                        .query(childrenUri, FileFactory.projection, null, null, null)
                                        ?: return@let
                                while (c.moveToNext()) {
                                    if (c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)) != null && c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).length > 0 && c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).substring(0, 1) != ".") {
                                        val type = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))
                                        val title = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))
                                        val fileType = FileFactory.getFileType(type)
                                        when {
                                            fileType == Constant.TYPE_DIR && isDirectory -> duplicated_file_names.add(title)
                                            fileType != Constant.TYPE_DIR && !isDirectory -> duplicated_file_names.add(title)
                                        }
                                    }// The cursor already advances to the next element.
                                }
                                c.close()
                            } catch (e: IllegalArgumentException) {
                                Log.e("OTG scan", e.toString())
                            } catch (e: NullPointerException) {
                                Log.e("OTG scan", e.toString())
                            }
                        }
                    }
                }


                // The OTG suffix loop works like the others, whichever mode gathered the names.
                var i = 1
                val extension = FilenameUtils.getExtension(origin_name)
                val baseName = FilenameUtils.getBaseName(origin_name)
                var prefix_extension = if (extension.isEmpty()) "" else String.format(".%s", extension)

                while (duplicated_file_names.contains(new_name)) {
                    new_name = baseName + String.format(" (%d)", i) + prefix_extension
                    i++
                }
            }
        }

        return new_name
    }

    /**
     * Builds a FileInfo for a local or SD path, inserts it into the repository and returns it. The
     * returns inside apply leave insertFile itself, so a path under neither root, or a null
     * SD_ROOT, gives null and nothing is inserted.
     */
    protected fun insertFile(file: File): FileInfo? {
        val fileInfo = FileInfo().apply {
            title = file.name
            path = file.path
            lastModifyTime = file.lastModified()
            when {
                // LOCAL_ROOT is tested first, so a path matching both prefixes is classed as
                // local.
                file.path.startsWith(Constant.LOCAL_ROOT) -> rootType = Constant.STORAGEMODE_LOCAL
                file.path.startsWith(Constant.SD_ROOT ?: return null) -> rootType = Constant.STORAGEMODE_SD
                else -> return null
            }
            size = file.length()
            parent = file.parent
            if (rootType == Constant.STORAGEMODE_SD) {
                // SD entries also get a document URI. If findDocumentFile finds nothing, the
                // nullable toString stores the text "null".
                uri = SdcardUtils.findDocumentFile(file.path)?.uri.toString()
            }
            // Folders skip MIME detection; files get their type from the path.
            fileType = if (file.isDirectory) {
                Constant.TYPE_DIR
            } else {
                MimeUtil.getFileType(file.path)
            }
            if (fileType == Constant.TYPE_DIR) {
                defaultIcon = R.drawable.ic_filelist_folder_grey
                infoIcon = R.drawable.ic_brower_listview_filearrow
            } else if (fileType == Constant.TYPE_IMAGE) {
                defaultIcon = R.drawable.ic_filelist_pic_grey
                smallMediaIconResId = 1
                // For images, the shot time read from the file replaces the modification time when
                // present; otherwise lastModified stays.
                val date = FileFactory.getImageShotTime(FileInputStream(file))
                lastModifyTime = date?.run { time } ?: file.lastModified()
            } else if (fileType == Constant.TYPE_MUSIC) {
                defaultIcon = R.drawable.ic_filelist_mp3_grey
                smallMediaIconResId = R.drawable.ic_browser_lable_music
            } else if (fileType == Constant.TYPE_VIDEO) {
                defaultIcon = R.drawable.ic_filelist_video_grey
                smallMediaIconResId = R.drawable.ic_cameraroll_video
            } else if (("." + MimeUtil.getMimeTypeDetail(path)) == encryptExtension) {
                fileType = Constant.TYPE_ENCRYPT
                defaultIcon = R.drawable.ic_filelist_lockfile_grey
            } else {
                // Any other file gets an icon from its extension.
                defaultIcon = getDocDefaultIcon(path)
            }
        }
        // Inserted only after every field is set, so the stored row is complete.
        repository.insert(fileInfo)
        return fileInfo
    }

    /**
     * DocumentFile version for SD (isSD true) or OTG. The absolute path is resolved through
     * SdcardUtils or TsUsbUtils, and a null file or an unresolved path gives null without any
     * insert.
     */
    protected fun insertFile(file: DocumentFile?, isSD: Boolean): FileInfo? {
        return (if (isSD)
            SdcardUtils.getAbsolutePath(file?.uri)
        else
            TsUsbUtils.getAbsolutePath(file?.uri))?.run {
            when (file) {
                null -> null
                else -> FileInfo().apply {
                    // Inside run, this@run is the resolved absolute path, which also supplies the
                    // fallback title, path, parent and type.
                    title = file.name ?: File(this@run).name
                    path = this@run
                    lastModifyTime = file.lastModified()
                    rootType = when (isSD) {
                        true -> Constant.STORAGEMODE_SD
                        else -> Constant.STORAGEMODE_OTG
                    }
                    // Folders are stored with size 0 instead of the value DocumentFile.length
                    // reports.
                    size = if (file.isDirectory) {
                        0
                    } else {
                        file.length()
                    }
                    uri = file.uri.toString()
                    parent = File(this@run).parent
                    fileType = if (file.isDirectory) {
                        Constant.TYPE_DIR
                    } else {
                        MimeUtil.getFileType(this@run)
                    }
                    if (fileType == Constant.TYPE_DIR) {
                        defaultIcon = R.drawable.ic_filelist_folder_grey
                        infoIcon = R.drawable.ic_brower_listview_filearrow
                    } else if (fileType == Constant.TYPE_IMAGE) {
                        defaultIcon = R.drawable.ic_filelist_pic_grey
                        smallMediaIconResId = 1
                        // The image stream is opened through the content resolver, because the
                        // document has no direct file path.
                        val date = FileFactory.getImageShotTime(context.contentResolver.openInputStream(file.uri))
                        lastModifyTime = date?.run { time }
                                ?: file.lastModified()
                    } else if (fileType == Constant.TYPE_MUSIC) {
                        defaultIcon = R.drawable.ic_filelist_mp3_grey
                        smallMediaIconResId = R.drawable.ic_browser_lable_music
                    } else if (fileType == Constant.TYPE_VIDEO) {
                        defaultIcon = R.drawable.ic_filelist_video_grey
                        smallMediaIconResId = R.drawable.ic_cameraroll_video
                    } else if (("." + MimeUtil.getMimeTypeDetail(path)) == encryptExtension) {
                        fileType = Constant.TYPE_ENCRYPT
                        defaultIcon = R.drawable.ic_filelist_lockfile_grey
                    } else {
                        defaultIcon = getDocDefaultIcon(path)
                    }
                }.also {
                    // Only a record that was actually built is inserted; the null branches never
                    // reach this point.
                    repository.insert(it)
                }
            }
        }
    }

    /**
     * Fills a FileInfo the same way insertFile(File) does but leaves the repository alone. Opening
     * an image with FileInputStream can throw FileNotFoundException.
     */
    @Throws(FileNotFoundException::class)
    protected fun getFile(file: File): FileInfo? {
        return FileInfo().apply {
            title = file.name
            path = file.path
            lastModifyTime = file.lastModified()
            when {
                file.path.startsWith(Constant.LOCAL_ROOT) -> rootType = Constant.STORAGEMODE_LOCAL
                // When SD_ROOT is null, or the path is under neither root, getFile returns null
                // straight from inside apply.
                file.path.startsWith(Constant.SD_ROOT ?: return null) -> rootType = Constant.STORAGEMODE_SD
                else -> return null
            }
            size = file.length()
            parent = file.parent
            if (rootType == Constant.STORAGEMODE_SD) {
                uri = SdcardUtils.findDocumentFile(file.path)?.uri.toString()
            }
            fileType = if (file.isDirectory) {
                Constant.TYPE_DIR
            } else {
                MimeUtil.getFileType(file.path)
            }
            if (fileType == Constant.TYPE_DIR) {
                defaultIcon = R.drawable.ic_filelist_folder_grey
                infoIcon = R.drawable.ic_brower_listview_filearrow
            } else if (fileType == Constant.TYPE_IMAGE) {
                defaultIcon = R.drawable.ic_filelist_pic_grey
                smallMediaIconResId = 1
                // As in insertFile, the image shot time takes priority over the file's
                // modification time.
                val date = FileFactory.getImageShotTime(FileInputStream(file))
                lastModifyTime = date?.run {
                    time
                } ?: file.lastModified()
            } else if (fileType == Constant.TYPE_MUSIC) {
                defaultIcon = R.drawable.ic_filelist_mp3_grey
                smallMediaIconResId = R.drawable.ic_browser_lable_music
            } else if (fileType == Constant.TYPE_VIDEO) {
                defaultIcon = R.drawable.ic_filelist_video_grey
                smallMediaIconResId = R.drawable.ic_cameraroll_video
            } else if (("." + MimeUtil.getMimeTypeDetail(path)) == encryptExtension) {
                fileType = Constant.TYPE_ENCRYPT
                defaultIcon = R.drawable.ic_filelist_lockfile_grey
            } else {
                defaultIcon = getDocDefaultIcon(path)
            }
        }
    }

    /**
     * A read-only twin of insertFile(DocumentFile, Boolean): it gives the same record or null but
     * inserts nothing.
     */
    @Throws(FileNotFoundException::class)
    protected fun getFile(file: DocumentFile?, isSD: Boolean): FileInfo? {
        return (if (isSD)
            SdcardUtils.getAbsolutePath(file?.uri)
        else
            TsUsbUtils.getAbsolutePath(file?.uri))?.run {
            when (file) {
                // This return leaves getFile directly, which has the same effect as yielding null
                // from run.
                null -> return null
                else -> FileInfo().apply {
                    title = file.name ?: File(this@run).name
                    path = this@run
                    lastModifyTime = file.lastModified()
                    rootType = when (isSD) {
                        true -> Constant.STORAGEMODE_SD
                        else -> Constant.STORAGEMODE_OTG
                    }
                    size = if (file.isDirectory) {
                        0
                    } else {
                        file.length()
                    }
                    uri = file.uri.toString()
                    parent = File(this@run).parent
                    fileType = if (file.isDirectory) {
                        Constant.TYPE_DIR
                    } else {
                        MimeUtil.getFileType(this@run)
                    }
                    if (fileType == Constant.TYPE_DIR) {
                        defaultIcon = R.drawable.ic_filelist_folder_grey
                        infoIcon = R.drawable.ic_brower_listview_filearrow
                    } else if (fileType == Constant.TYPE_IMAGE) {
                        defaultIcon = R.drawable.ic_filelist_pic_grey
                        smallMediaIconResId = 1
                        val date = FileFactory.getImageShotTime(context.contentResolver.openInputStream(file.uri))
                        lastModifyTime = date?.run { time }
                                ?: file.lastModified()
                    } else if (fileType == Constant.TYPE_MUSIC) {
                        defaultIcon = R.drawable.ic_filelist_mp3_grey
                        smallMediaIconResId = R.drawable.ic_browser_lable_music
                    } else if (fileType == Constant.TYPE_VIDEO) {
                        defaultIcon = R.drawable.ic_filelist_video_grey
                        smallMediaIconResId = R.drawable.ic_cameraroll_video
                    } else if (("." + MimeUtil.getMimeTypeDetail(path)) == encryptExtension) {
                        fileType = Constant.TYPE_ENCRYPT
                        defaultIcon = R.drawable.ic_filelist_lockfile_grey
                    } else {
                        defaultIcon = getDocDefaultIcon(path)
                    }
                }
            }
        }
    }

    /**
     * Maps the lower-cased extension from MimeUtil to a document icon. A null extension or any
     * exception falls back to the generic icon, so a caller always gets a drawable id.
     */
    protected fun getDocDefaultIcon(path: String): Int {
        return try {
            // toLowerCase lets "DOCX" and "docx" match the same branch.
            when (MimeUtil.getMimeTypeDetail(path)?.toLowerCase()) {
                "doc", "dot", "docx", "dotx" -> R.drawable.ic_filelist_word_grey
                "xls", "xlt", "xlsx", "xltx" -> R.drawable.ic_filelist_excel_grey
                "ppt", "pot", "pps", "pptx", "potx", "ppsx" -> R.drawable.ic_filelist_ppt_grey
                "zip" -> R.drawable.ic_filelist_zip_grey
                "rar" -> R.drawable.ic_filelist_rar_grey
                "pdf" -> R.drawable.ic_filelist_pdf_grey
                "xml" -> R.drawable.ic_filelist_xml_grey
                "rtf" -> R.drawable.ic_filelist_rtf_grey
                else -> R.drawable.ic_filelist_others_grey
            }
        } catch (e: Exception) {
            R.drawable.ic_filelist_others_grey
        }

    }

    /**
     * Removes only the repository row keyed by the absolute path; nothing on disk is touched.
     */
    fun deleteFile(file: File) {
        repository.delete(file.absolutePath)
    }

    /**
     * A libaums file is keyed by its absolute path on the USB file system.
     */
    fun deleteFile(file: UsbFile) {
        repository.delete(file.absolutePath)
    }

    /**
     * The path is resolved with TsUsbUtils, and when that gives null no row is deleted.
     */
    fun deleteFile(file: DocumentFile) {
        TsUsbUtils.getAbsolutePath(file.uri)?.let {
            repository.delete(it)
        }
    }


    /**
     * Storage roots that choose which listing method createUniqueName uses.
     */
    enum class Root {
        Local,
        SD,
        OTG
    }

}
