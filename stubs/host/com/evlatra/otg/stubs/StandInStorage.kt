// Stands in for the system's storage side: removable SD card and USB volumes (StorageManager, the app's external dirs, StatFs, media broadcasts) and the tree picker's answer.
package com.evlatra.otg.stubs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File

/** Needs ShadowStandInContextImpl (the SD card among the app's external dirs) and ShadowStandInDocumentsProvider installed. */
object StandInStorage {
    const val AUTHORITY = "com.android.externalstorage.documents"
    private var app: Context? = null
    /** Each volume's folder by its uuid, as StandInDocumentsProvider serves it. */
    internal val roots = LinkedHashMap<String, File>()
    private val sdCards = LinkedHashMap<String, File>()

    internal fun sdCards(): Collection<File> = if (app === RuntimeEnvironment.getApplication()) sdCards.values else emptyList()

    /** Inserts an SD card: its folder ".../<uuid>" is returned; put files there directly. */
    fun addSdCard(context: Context, uuid: String = "1234-ABCD", description: String = "SD card", totalMiB: Int = 16384, freeMiB: Int = 8192) =
        addVolume(context, uuid, description, null, totalMiB, freeMiB, true)

    /** Mounts a USB drive as the system does (the app then reads it through a document tree); [dir] defaults to a new folder. */
    fun addUsbVolume(context: Context, uuid: String = "5678-EF01", description: String = "USB drive", dir: File? = null, totalMiB: Int = 64, freeMiB: Int = 48) =
        addVolume(context, uuid, description, dir, totalMiB, freeMiB, false)

    private fun addVolume(context: Context, uuid: String, description: String, dir: File?, totalMiB: Int, freeMiB: Int, sd: Boolean): File {
        ready()
        val folder = (dir ?: RuntimeEnvironment.getTempDirectory().createIfNotExists("storage").resolve(uuid).toFile()).apply { mkdirs() }
        roots[uuid] = folder
        if (sd) sdCards[uuid] = folder
        shadowOf(context.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("public:$uuid", folder, description, Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsRemovable(true).setFsUuid(uuid).build())
        ShadowStatFs.registerStats(folder, totalMiB * 256, freeMiB * 256, freeMiB * 256)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(folder)))
        return folder
    }

    /** Takes the card or drive out: the volume, its folder's documents and stats go, and ACTION_MEDIA_UNMOUNTED is sent. */
    fun removeVolume(context: Context, uuid: String) {
        val folder = roots.remove(uuid) ?: return
        sdCards.remove(uuid)
        val manager = context.getSystemService(StorageManager::class.java)!!
        val keep = manager.storageVolumes.filter { it.uuid != uuid }
        shadowOf(manager).resetStorageVolumeList()
        keep.forEach(shadowOf(manager)::addStorageVolume)
        ShadowStatFs.unregisterStats(folder)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(folder)))
    }

    /** The tree URI the picker returns for a volume's root ("" path) or a folder below it. */
    fun treeUri(uuid: String, path: String = ""): Uri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "$uuid:$path")

    /** The user's answer to the activity's last ACTION_OPEN_DOCUMENT_TREE request: [tree], or backing out when null. */
    fun pickTree(activity: Activity, tree: Uri?) {
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        check(request.action == Intent.ACTION_OPEN_DOCUMENT_TREE) { "no tree request: $request" }
        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        shadowOf(activity).receiveResult(request, if (tree == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            tree?.let { Intent().setData(it).addFlags(flags) })
    }

    /** Starts each test with no volumes and the documents provider registered. */
    private fun ready() {
        if (app === RuntimeEnvironment.getApplication()) return
        app = RuntimeEnvironment.getApplication()
        roots.clear()
        sdCards.clear()
        Robolectric.buildContentProvider(StandInDocumentsProvider::class.java).create(ProviderInfo().apply {
            authority = AUTHORITY
            exported = true
            grantUriPermissions = true
            readPermission = Manifest.permission.MANAGE_DOCUMENTS
            writePermission = Manifest.permission.MANAGE_DOCUMENTS
        })
    }
}

/** Lists each inserted SD card among the app's external files dirs, after the phone's own, as Android does. */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ShadowStandInContextImpl : ShadowContextImpl() {
    @Implementation
    override fun getExternalFilesDirs(type: String?): Array<File> = super.getExternalFilesDirs(type) + StandInStorage.sdCards().map {
        File(it, "Android/data/${RuntimeEnvironment.getApplication().packageName}/files" + (type?.let { t -> "/$t" } ?: "")).apply { mkdirs() }
    }
}
