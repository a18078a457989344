package com.evlatra.otg.utilities

import android.webkit.MimeTypeMap
import com.evlatra.otg.R

/**
 * The platform's MimeTypeMap extended with the formats the app classes itself, including its own
 * encrypted files. Office formats share one MIME type per kind, so MimeUtil finds "word",
 * "excel" and "powerpoint" in them.
 */
object MimeTypeMapExt {
    private val table by lazy {
        val types = mapOf(
            "image/jpeg" to "jpg jpeg", "image/png" to "png", "image/gif" to "gif", "image/bmp" to "bmp", "image/webp" to "webp", "image/heic" to "heic",
            "video/mp4" to "mp4 m4v", "video/3gpp" to "3gp", "video/x-matroska" to "mkv", "video/x-msvideo" to "avi", "video/quicktime" to "mov",
            "video/x-ms-wmv" to "wmv", "video/x-flv" to "flv", "video/webm" to "webm", "video/mp2ts" to "ts",
            "audio/mpeg" to "mp3", "audio/x-wav" to "wav", "audio/mp4" to "m4a", "audio/aac" to "aac", "audio/flac" to "flac", "audio/ogg" to "ogg",
            "audio/x-ms-wma" to "wma", "audio/amr" to "amr", "audio/midi" to "mid midi",
            "text/plain" to "txt", "text/csv" to "csv", "text/xml" to "xml", "text/html" to "html htm", "text/rtf" to "rtf", "application/pdf" to "pdf",
            "application/msword" to "doc dot docx dotx", "application/vnd.ms-excel" to "xls xlt xlsx xltx",
            "application/vnd.ms-powerpoint" to "ppt pot pps pptx potx ppsx",
            "application/zip" to "zip", "application/x-rar-compressed" to "rar", "application/x-7z-compressed" to "7z",
            "application/x-photoshop" to "psd", "application/x-iwork-keynote-sffkey" to "key", "application/x-iwork-pages-sffpages" to "pages",
            "application/x-iwork-numbers-sffnumbers" to "numbers", "application/vnd.android.package-archive" to "apk",
            "application/x-encrypted" to MainApplication.instance!!.getString(R.string.encrypt_subfilename).removePrefix("."))
        types.flatMap { (mime, exts) -> exts.split(" ").map { it to mime } }
    }

    @JvmStatic
    fun getSingleton() = this

    fun getMimeTypeFromExtension(extension: String): String? =
        table.firstOrNull { it.first == extension }?.second ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

    @JvmStatic
    fun getExtensionFromMimeType(mimeType: String?): String? =
        table.firstOrNull { it.second == mimeType }?.first ?: MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
}
