/*
 * Runs on the loader's background thread and fills state that the caller reads through the three
 * getters after the Boolean arrives. loadInBackground resolves the path, sets mType, and on
 * success fills one of mImageInfo and mMediaInfo. An image goes through readImage and EXIF;
 * anything else, folders included, goes through readMedia, which extracts metadata only for music
 * and video. A fresh read is written back through MediaInfoRepository before returning.
 */
package com.evlatra.otg.information

import android.app.Application
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.loader.content.AsyncTaskLoader
import com.evlatra.otg.data.FileRepository
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MimeUtil
import java.io.File

/**
 * Reads what the info screen shows for one path: EXIF for images, media metadata for the rest.
 * A row cached for the same modification time is reused. SD and OTG files, which java.io cannot
 * reach, are opened through the uri stored in the files table. The result is false when the path
 * leads to no file.
 */
class InfoLoader(application: Application, private val mPath: String) : AsyncTaskLoader<Boolean>(application) {
    private val repository = MediaInfoRepository(application)
    private val fileRepository = FileRepository(application)
    /**
     * Stays TYPE_DIR when the load returns false, so a caller must check the result before
     * trusting this value.
     */
    private var mType = Constant.TYPE_DIR
    private var mImageInfo: ImageInfo? = null
    private var mMediaInfo: MediaInfo? = null

    fun getMType(): Int = mType

    fun getImageInfo(): ImageInfo? = mImageInfo

    fun getMediaInfo(): MediaInfo? = mMediaInfo

    override fun loadInBackground(): Boolean {
        val file = File(mPath)
        val document = if (file.exists()) DocumentFile.fromFile(file)
        else fileRepository.getFileInfo(mPath)?.uri?.let { DocumentFile.fromSingleUri(context, Uri.parse(it)) }
        if (document == null || !document.exists()) return false
        mType = if (document.isDirectory) Constant.TYPE_DIR else MimeUtil.getFileType(mPath)
        // A single-uri document can report no name, so the last segment of mPath is used instead.
        val name = document.name ?: file.name
        val time = document.lastModified()
        if (mType == Constant.TYPE_IMAGE) {
            // The cached row counts only if its stored time equals lastModified exactly. Any other
            // value, or no row at all, rereads the file and inserts the new details.
            mImageInfo = repository.getImageInfo(mPath)?.takeIf { it.lastModifyTime == time }
                ?: readImage(document, name, time).also { repository.insert(it) }
        } else {
            mMediaInfo = repository.getMediaInfo(mPath)?.takeIf { it.lastModifyTime == time }
                ?: readMedia(document, name, time).also { repository.insert(it) }
        }
        return true
    }

    private fun readImage(document: DocumentFile, name: String, time: Long): ImageInfo {
        // When the stream cannot be opened, exif is null, so width and height become 0 and date
        // and camera stay null.
        val exif = context.contentResolver.openInputStream(document.uri)?.use { ExifInterface(it) }
        val camera = listOfNotNull(exif?.getAttribute(ExifInterface.TAG_MAKE), exif?.getAttribute(ExifInterface.TAG_MODEL))
        return ImageInfo(mPath, name, document.length(), time,
            exif?.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0) ?: 0,
            exif?.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0) ?: 0,
            exif?.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL) ?: exif?.getAttribute(ExifInterface.TAG_DATETIME),
            if (camera.isEmpty()) null else camera.joinToString(" "))
    }

    private fun readMedia(document: DocumentFile, name: String, time: Long): MediaInfo {
        val info = MediaInfo(mPath, name, if (document.isDirectory) 0 else document.length(), time, 0, null, null, 0, 0)
        if (mType != Constant.TYPE_MUSIC && mType != Constant.TYPE_VIDEO) return info
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, document.uri)
            // The duration comes back as text in milliseconds. Text that is missing or not a
            // number gives 0, as do an absent width and height.
            info.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
            info.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            info.album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
            info.width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            info.height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
        } catch (e: RuntimeException) {
            // A file the platform cannot parse keeps only its file details.
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return info
    }
}
