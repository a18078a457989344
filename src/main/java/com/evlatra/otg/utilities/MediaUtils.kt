package com.evlatra.otg.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile

import com.evlatra.otg.R

import java.io.File

/**
 * Hands a file to other apps through a chooser: to view ("open with") or to share. A file on the
 * phone goes out as a uri of the app's FileProvider, an SD or OTG file as its document uri.
 */
object MediaUtils {
    private const val AUTHORITY = "com.evlatra.otg.fileprovider"

    fun executeUri(activity: Activity, uri: String?, chooserTitle: String) {
        val contentUri = Uri.parse(uri ?: return)
        view(activity, contentUri, activity.contentResolver.getType(contentUri), chooserTitle)
    }

    fun localOpenIn(context: Context?, path: String) {
        context ?: return
        val uri = try { FileProvider.getUriForFile(context, AUTHORITY, File(path)) } catch (e: IllegalArgumentException) { return }
        view(context, uri, MimeUtil.getMimeType(path), context.getString(R.string.openin_title))
    }

    /**
     * False when the path lies outside the FileProvider's folders or its type is unknown.
     */
    fun localShare(activity: Activity, path: String): Boolean = try {
        share(activity, FileProvider.getUriForFile(activity, AUTHORITY, File(path)), MimeUtil.getMimeType(path))
    } catch (e: IllegalArgumentException) {
        false
    }

    fun otgShare(activity: Activity, file: DocumentFile): Boolean = share(activity, file.uri, file.type)

    private fun view(context: Context, uri: Uri, type: String?, title: String) {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, title))
    }

    private fun share(activity: Activity, uri: Uri, type: String?): Boolean {
        val intent = Intent(Intent.ACTION_SEND).setType(type ?: return false)
            .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
        return true
    }
}
