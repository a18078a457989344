package com.evlatra.otg.task

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.media.MediaMetadataRetriever
import android.os.AsyncTask
import android.widget.ImageView

import com.github.mjdev.libaums.fs.UsbFileInputStream
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils

import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Loads the thumbnail of the file at mPath in the background: an image decoded down to about
 * mSize, a music file's album art, a video's frame. A phone or SD path is read as a file, an OTG
 * path through libaums or its document uri. The bitmap is cached under the path plus
 * Constant.thumbnailCacheTail and shown in mImageView unless the view's tag names another task.
 */
open class ImageLoaderTask(
    val mPath: String,
    val mImageView: ImageView?,
    private val mFileType: Int,
    private val mSize: Point
) : AsyncTask<Void, Void, Bitmap?>() {

    private val isFile = mPath.startsWith(Constant.LOCAL_ROOT) || Constant.SD_ROOT?.let { mPath.startsWith(it) } == true

    override fun doInBackground(vararg params: Void?): Bitmap? {
        if (mFileType == Constant.TYPE_IMAGE) {
            return try {
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                open()?.use { BitmapFactory.decodeStream(it, null, options) }
                options.inSampleSize = minOf(options.outWidth / mSize.x.coerceAtLeast(1), options.outHeight / mSize.y.coerceAtLeast(1)).coerceAtLeast(1)
                options.inJustDecodeBounds = false
                open()?.use { BitmapFactory.decodeStream(it, null, options) }
            } catch (e: IOException) {
                null
            }
        }
        val retriever = MediaMetadataRetriever()
        return try {
            if (isFile) retriever.setDataSource(mPath)
            else retriever.setDataSource(MainApplication.instance, TsUsbUtils.findDocumentFile(mPath)?.uri ?: return null)
            if (mFileType == Constant.TYPE_MUSIC) retriever.embeddedPicture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            else retriever.frameAtTime
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }

    private fun open(): InputStream? = when {
        isFile -> FileInputStream(mPath)
        UsbUtils.mode == UsbUtils.OTG_Mode.Libaums -> LibaumsUtils.usbFileSystem?.rootDirectory?.search(mPath)?.let { UsbFileInputStream(it) }
        else -> TsUsbUtils.findDocumentFile(mPath)?.let { MainApplication.instance!!.contentResolver.openInputStream(it.uri) }
    }

    override fun onPostExecute(result: Bitmap?) {
        result ?: return
        MainApplication.thumbnailsCache?.put(mPath + Constant.thumbnailCacheTail, result)
        val tag = mImageView?.tag
        if (tag !is ImageLoaderTask || tag === this) {
            mImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            mImageView?.setImageBitmap(result)
        }
    }
}
