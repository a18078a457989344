// Stands in for the system's external-storage documents provider: serves each StandInStorage volume's folder under ids "<uuid>:<path>".
package com.evlatra.otg.stubs

import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract.Document
import android.provider.DocumentsContract.Root
import android.provider.DocumentsProvider
import android.webkit.MimeTypeMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File
import java.io.FileNotFoundException

/** Registered by StandInStorage for StandInStorage.AUTHORITY; needs ShadowStandInDocumentsProvider installed. */
class StandInDocumentsProvider : DocumentsProvider() {
    override fun onCreate() = true

    private fun file(id: String): File {
        val root = StandInStorage.roots[id.substringBefore(':')] ?: throw FileNotFoundException(id)
        return File(root, id.substringAfter(':')).takeIf { it.exists() } ?: throw FileNotFoundException(id)
    }

    private fun child(parentId: String, name: String) = if (parentId.endsWith(':')) parentId + name else "$parentId/$name"

    private fun parentOf(id: String) = if ('/' in id.substringAfter(':')) id.substringBeforeLast('/') else id.substringBefore(':') + ":"

    private fun cursor(projection: Array<String>?) = MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID,
        Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE, Document.COLUMN_FLAGS))

    /**
     * Flags give delete, rename, and create or write, but no move flag, and moveDocument is not
     * overridden, so moves fail where the system provider supports them.
     */
    private fun MatrixCursor.add(id: String, f: File) {
        val dir = f.isDirectory
        newRow().add(Document.COLUMN_DOCUMENT_ID, id)
            .add(Document.COLUMN_DISPLAY_NAME, if (id.endsWith(':')) id.dropLast(1) else f.name)
            .add(Document.COLUMN_MIME_TYPE, if (dir) Document.MIME_TYPE_DIR
                else MimeTypeMap.getSingleton().getMimeTypeFromExtension(f.extension.lowercase()) ?: "application/octet-stream")
            .add(Document.COLUMN_LAST_MODIFIED, f.lastModified())
            .add(Document.COLUMN_SIZE, f.length())
            .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE or Document.FLAG_SUPPORTS_RENAME or
                if (dir) Document.FLAG_DIR_SUPPORTS_CREATE else Document.FLAG_SUPPORTS_WRITE)
    }

    /**
     * The default root columns leave out available bytes, icon and summary, which the system
     * provider fills in.
     */
    override fun queryRoots(projection: Array<String>?) =
        MatrixCursor(projection ?: arrayOf(Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS)).apply {
            StandInStorage.roots.keys.forEach {
                newRow().add(Root.COLUMN_ROOT_ID, it).add(Root.COLUMN_DOCUMENT_ID, "$it:").add(Root.COLUMN_TITLE, it)
                    .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE or Root.FLAG_SUPPORTS_IS_CHILD)
            }
        }

    override fun queryDocument(id: String, projection: Array<String>?) = cursor(projection).apply { add(id, file(id)) }

    override fun queryChildDocuments(parentId: String, projection: Array<String>?, sortOrder: String?) = cursor(projection).apply {
        file(parentId).listFiles()?.sortedBy { it.name }?.forEach { add(child(parentId, it.name), it) }
    }

    override fun isChildDocument(parentId: String, id: String) = id.startsWith(if (parentId.endsWith(':')) parentId else "$parentId/")

    override fun openDocument(id: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode))

    /** A taken name gets " (1)", " (2)"… before its extension, as Android does. */
    override fun createDocument(parentId: String, mimeType: String, displayName: String): String {
        val parent = file(parentId)
        val isDir = mimeType == Document.MIME_TYPE_DIR
        val base = if (isDir || '.' !in displayName) displayName else displayName.substringBeforeLast('.')
        val ext = displayName.removePrefix(base)
        var f = File(parent, displayName)
        var n = 0
        while (f.exists()) f = File(parent, "$base (${++n})$ext")
        if (!(if (isDir) f.mkdir() else f.createNewFile())) throw IllegalStateException("Failed to create $f")
        return child(parentId, f.name)
    }

    override fun renameDocument(id: String, displayName: String): String {
        val from = file(id)
        val to = File(from.parentFile, displayName)
        if (to.exists() || !from.renameTo(to)) throw IllegalStateException("Failed to rename $id to $displayName")
        return child(parentOf(id), displayName)
    }

    override fun deleteDocument(id: String) {
        if (!file(id).deleteRecursively()) throw IllegalStateException("Failed to delete $id")
    }
}

/** Robolectric's ContentResolver calls a provider's five-argument query, which DocumentsProvider refuses: route it to the current form. */
@Implements(DocumentsProvider::class)
class ShadowStandInDocumentsProvider {
    @RealObject
    private lateinit var real: DocumentsProvider

    /**
     * Selection and sortOrder are dropped rather than carried in the query Bundle.
     */
    @Implementation
    fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? =
        real.query(uri, projection, null as Bundle?, null)
}
