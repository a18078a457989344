/*
 * Adds up, in mSize, the byte size of the files of one media kind on either local storage or the
 * SD card. loadInBackground picks a path by rootType. In local mode, one MediaStore query per type
 * sums the SIZE column of rows whose DATA path starts with LOCAL_ROOT. In SD mode, scanSDAllMedia
 * walks the document tree under SdcardUtils.rootFile recursively and sums the files whose type
 * from getFileType equals mType. Every scan adds into the same mSize field, so it holds a total
 * only after loadInBackground returns, and a second run on the same instance adds onto the first.
 */
package com.evlatra.otg.action.loader

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.DocumentsContract.buildChildDocumentsUriUsingTree
import android.provider.DocumentsContract.getDocumentId
import android.provider.MediaStore
import com.evlatra.otg.utilities.Constant.LOCAL_ROOT
import com.evlatra.otg.utilities.Constant.SD_ROOT
import com.evlatra.otg.utilities.Constant.STORAGEMODE_LOCAL
import com.evlatra.otg.utilities.Constant.STORAGEMODE_SD
import com.evlatra.otg.utilities.Constant.ScanState
import com.evlatra.otg.utilities.Constant.TYPE_DOC
import com.evlatra.otg.utilities.Constant.TYPE_IMAGE
import com.evlatra.otg.utilities.Constant.TYPE_MUSIC
import com.evlatra.otg.utilities.Constant.TYPE_VIDEO
import com.evlatra.otg.utilities.Constant.sdMediaScanState
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.MimeUtil.getFileType
import com.evlatra.otg.utilities.SdcardUtils
import java.io.File

/**
 * rootType selects STORAGEMODE_LOCAL or STORAGEMODE_SD, and mType is the TYPE_ constant that
 * decides which files count.
 */
class MediaSizeLoader(context: Context, val rootType: Int, val mType: Int) : ActionAbstractLoader(context) {

    /**
     * Path prefix for the local LIKE filters; only rows whose DATA column starts with it are
     * counted.
     */
    val mSrc = LOCAL_ROOT
    /**
     * Running total in bytes, shared by every scan method; it starts at zero and nothing here
     * resets it.
     */
    var mSize: Long = 0

    /**
     * Substring of a document MIME type that marks a folder, since a document-provider directory
     * type ends in it.
     */
    var DIR = "directory"
    /**
     * Columns asked of the document provider in scanSDAllMedia, where the size, id, name and MIME
     * type are read.
     */
    var proj: Array<String> = arrayOf(
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_MIME_TYPE
    )

    /**
     * Returns true even when nothing was scanned or a query failed; the size itself is left in
     * mSize.
     */
    override fun loadInBackground(): Boolean {
        when (rootType) {
            STORAGEMODE_LOCAL -> {
                // A local mType other than these four adds nothing, so mSize stays at zero.
                when (mType) {
                    TYPE_IMAGE -> {
                        scanLocalAllImage(context)
                    }
                    TYPE_MUSIC -> {
                        scanLocalAllMusics(context)
                    }
                    TYPE_VIDEO -> {
                        scanLocalAllVideos(context)
                    }
                    TYPE_DOC -> {
                        scanLocalAllDocs(context)
                    }
                }

            }
            STORAGEMODE_SD -> {
                // A null SD root makes scanSDAllMedia return at once without touching mSize or the
                // scan state.
                scanSDAllMedia(mType, SdcardUtils.rootFile?.uri)
            }
        }
        return true
    }

    private fun scanLocalAllImage(context: Context) {

        try {
            var mImageProjection = arrayOf(MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED)
            // The trailing % in the LIKE pattern keeps only images whose file path starts with
            // LOCAL_ROOT; the sort order has no effect on the sum.
            var imageCursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImageProjection, "(${MediaStore.Images.Media.DATA} LIKE '$mSrc%')", null, "${MediaStore.Images.Media.DISPLAY_NAME} ASC")
            imageCursor?.apply {

                while (moveToNext()) {
                    // SIZE is read as a Long on each row, so rows of 1500 and 2500 bytes add 4000
                    // to mSize.
                    val size: Long = getLong(getColumnIndex(MediaStore.Images.Media.SIZE))
                    mSize += size
                }
                imageCursor.close()
            }

        } catch (e: Exception) {
            // Any failure is printed and swallowed, so whatever was summed before it stays in
            // mSize.
            e.printStackTrace()
        }

    }

    private fun scanLocalAllMusics(context: Context) {
        try {

            var mSongProjection = arrayOf(MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATE_MODIFIED)
            // Only audio longer than 10000 ms, that is ten seconds, under LOCAL_ROOT is counted,
            // so short clips add nothing.
            var selection = "(${MediaStore.Audio.Media.DURATION} > 10000 AND ${MediaStore.Audio.Media.DATA} LIKE '$mSrc%')"
            var mMusicCursor = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mSongProjection, selection, null, "${MediaStore.Audio.Media.DATE_MODIFIED} ASC")
            mMusicCursor?.apply {

                while (moveToNext()) {
                    val size: Long = getLong(getColumnIndex(MediaStore.Audio.Media.SIZE))
                    mSize += size
                }
                mMusicCursor.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun scanLocalAllVideos(context: Context) {
        try {
            var projection = arrayOf(MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED)
            val selection = "(${MediaStore.Video.Media.DATA} LIKE '$mSrc%')"

            var mvideoCursor = context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, "${MediaStore.Video.Media.DATE_MODIFIED} ASC")
            mvideoCursor?.apply {
                while (moveToNext()) {
                    val size: Long = getLong(getColumnIndex(MediaStore.Video.Media.SIZE))
                    mSize += size
                }
                mvideoCursor.close()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun scanLocalAllDocs(context: Context) {
        try {
            var projection = arrayOf(MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE)

            // A file counts when its path ends in one of six extensions and also starts with
            // LOCAL_ROOT; the extension group is bracketed so the prefix test applies to all of
            // them.
            val selection = "((${MediaStore.Files.FileColumns.DATA} LIKE '%.doc' or ${MediaStore.Files.FileColumns.DATA} LIKE '%.docx' or ${MediaStore.Files.FileColumns.DATA} LIKE '%.xls' or ${MediaStore.Files.FileColumns.DATA} LIKE '%.ppt' or ${MediaStore.Files.FileColumns.DATA} LIKE '%.pdf' or ${MediaStore.Files.FileColumns.DATA} LIKE '%.txt') and ${MediaStore.Files.FileColumns.DATA} LIKE '$mSrc%' )"
            // Queries the whole external Files table rather than a media-specific one, so any
            // indexed file with a matching path is included.
            var docCursor = context.contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, null, "${MediaStore.Files.FileColumns.DATE_MODIFIED} ASC")
            docCursor?.apply {
                while (moveToNext()) {
                    val size: Long = getLong(getColumnIndex(MediaStore.Files.FileColumns.SIZE))
                    mSize += size
                }
                docCursor.close()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles one folder level of the SD document tree; each subfolder found calls this again with
     * its child URI, so the recursion depth follows the folder depth.
     */
    private fun scanSDAllMedia(mediaType: Int, rootUri: Uri?) {
        rootUri ?: return
        // Marks this type as scanning in the shared sdMediaScanState, and every recursive call
        // sets it again.
        sdMediaScanState.set(mediaType, ScanState.SCANNING)

        // Turns the tree URI into the URI that lists its direct children, using the document id
        // taken from that same URI.
        val childrenUri = buildChildDocumentsUriUsingTree(
                rootUri,
                getDocumentId(rootUri))
        var cursor: Cursor? = null
        try {
            cursor = MainApplication.instance!!.contentResolver.query(childrenUri, proj, null, null, null)
            cursor ?: return
            val index = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
            while (cursor.moveToNext()) {
                // Rows with a null or empty display name, or a name starting with a dot, are
                // skipped, and a hidden folder is never entered.
                if (null != cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME))) {
                    if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).isNotEmpty()) {
                        if (cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)).substring(0, 1) != ".") {
                            val docId = cursor.getString(index)
                            // The id is split at colons, and only an id with exactly one colon
                            // yields a path; for example "X:Music/a.mp3" gives the two parts "X"
                            // and "Music/a.mp3".
                            val split = docId.split(":".toRegex()).toTypedArray()
                            val mimeType = cursor.getString(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE))
                            if (mimeType.contains(DIR)) {
                                scanSDAllMedia(mediaType, buildChildDocumentsUriUsingTree(childrenUri, cursor.getString(index)))
                            } else if (split.size == 2) {
                                // Joins SD_ROOT and the part after the colon with the separator
                                // and collapses doubled slashes; getFileType judges the type from
                                // this path.
                                val filePath = (SD_ROOT + File.separator + split[1]).replace("//", "/")

                                if (mimeType.contains(DIR)) {
                                    continue
                                }

                                // Only files whose type, judged from the path, equals mediaType
                                // add their COLUMN_SIZE to mSize.
                                if (getFileType(filePath) == mediaType) {
                                    mSize += cursor.getLong(cursor.getColumnIndex(DocumentsContract.Document.COLUMN_SIZE))

                                }
                            }
                        }
                    }
                }
            }
        } catch (e1: IllegalArgumentException) {
        } catch (e2: NullPointerException) {
        } finally {
            // The cursor is closed even when an IllegalArgumentException or NullPointerException
            // ends the walk; both are dropped silently and the partial sum is kept.
            cursor?.close()
        }
    }
}
