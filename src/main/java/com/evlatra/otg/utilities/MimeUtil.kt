/*
 * Sorts a file into an image, music, video, document or other category from the MIME type of its
 * path's extension. Each category check makes its own getMimeType call, and a null MIME type makes
 * that check false. Matching is by substring, so "audio/mpeg" counts as music because it contains
 * "audio".
 */
package com.evlatra.otg.utilities

import org.apache.commons.io.FilenameUtils

object MimeUtil {
    /**
     * Category words, each matched anywhere in the MIME string with contains.
     */
    private var AUDIO = "audio"
    private var EXCEL = "excel"
    private var IMAGE = "image"
    private var PDF = "pdf"
    private var PPT = "powerpoint"
    private var TEXT = "text"
    private var VIDEO = "video"
    private var WORD = "word"


    fun getFileType(path: String): Int {
        // Checks run in this order and the first match wins, so a path that no check recognises
        // falls through to TYPE_OTHERS.
        return if (isPhoto(path)) Constant.TYPE_IMAGE
        else if (isMusic(path)) Constant.TYPE_MUSIC
        else if (isVideo(path)) Constant.TYPE_VIDEO
        else if (isDoc(path)) Constant.TYPE_DOC
        else Constant.TYPE_OTHERS
    }

    fun isPhoto(path: String): Boolean {
        val mimeType = getMimeType(path)
        // Disk images share the "image" word but are not photos
        return if (mimeType != null) {
            !mimeType.contains("x-apple-diskimage") && !mimeType.contains("x-iso9660-image") && mimeType.contains(IMAGE)
        } else false
    }

    fun isVideo(path: String): Boolean {
        val mimeType = getMimeType(path)
        return if (mimeType != null) {
            mimeType.contains(VIDEO)
        } else false
    }

    fun isMusic(path: String): Boolean {
        val mimeType = getMimeType(path)
        return if (mimeType != null) {
            mimeType.contains(AUDIO)
        } else false
    }

    fun isDoc(path: String): Boolean {
        val mimeType = getMimeType(path)
        // Any MIME type containing "text", such as "text/plain", counts as a document.
        return mimeType != null && (mimeType.contains(TEXT) ||
                mimeType.contains(PDF) ||
                mimeType.contains(WORD) ||
                mimeType.contains(PPT) ||
                mimeType.contains(EXCEL))
    }

    fun getMimeType(path: String): String? {
        val extension = FilenameUtils.getExtension(path)
        // The extension is lowercased before lookup, so "PHOTO.JPG" and "photo.jpg" resolve to the
        // same type.
        return if (extension != null) MimeTypeMapExt.getSingleton().getMimeTypeFromExtension(extension.toLowerCase())
        else try {
            val index = path.lastIndexOf(".")
            if (index == 0 || index >= path.length) {
                null
            } else {
                MimeTypeMapExt.getSingleton().getMimeTypeFromExtension(path.substring(index, path.length - 1).toLowerCase())
            }
        } catch (ex: Exception) {
            // Any exception thrown while parsing the path gives null, the same result as an
            // unknown type.
            null
        }
    }

    fun getMimeTypeDetail(path: String): String? {
        val extension = FilenameUtils.getExtension(path)
        // Converts the extension to a MIME type and then back to the extension MimeTypeMapExt
        // links to that type.
        return if (extension != null) MimeTypeMapExt.getExtensionFromMimeType(MimeTypeMapExt.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()))
        else null
    }
}
