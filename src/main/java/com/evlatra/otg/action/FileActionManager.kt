/*
 * Turns each file action call into a Bundle of arguments and starts a loader under the ID the
 * chosen service gives that action. When the loader manager then asks onCreateLoader for that ID,
 * the action is found again by a reverse lookup in the service's ID map, and the matching service
 * method builds the loader from the same Bundle. The service is picked once, from the type given
 * at construction. Finished loads are passed on to the service's onLoadFinished.
 */
package com.evlatra.otg.action

import android.content.Context
import android.os.Bundle

import androidx.loader.app.LoaderManager
import androidx.loader.content.AsyncTaskLoader

import com.evlatra.otg.action.loader.FileActionService
import com.evlatra.otg.action.loader.FileActionService.FileAction
import com.evlatra.otg.action.loader.PhoneActionService
import com.evlatra.otg.utilities.Constant

import java.io.File

/**
 * Starts each file action as a loader of the callbacks under the LoaderID the service gives it.
 * The loader reads its arguments from the Bundle: "paths" (sources), "path" (destination or
 * target), "name" (new name, or the password of encrypt and decrypt), "type" (media type) and
 * "rootType" (storage mode of a media scan).
 */
class FileActionManager(
    context: Context,
    type: FileActionServiceType,
    callbacks: LoaderManager.LoaderCallbacks<Boolean>
) : AbstractActionManager(context, callbacks) {

    /**
     * Fixed for the manager's lifetime, so one manager only ever starts the actions of one storage
     * type.
     */
    private val mService: FileActionService = when (type) {
        FileActionServiceType.PHONE -> PhoneActionService()
        FileActionServiceType.SD -> SdcardActionService()
        FileActionServiceType.OTG -> OTGActionService()
    }

    private fun start(action: FileAction, paths: List<String?> = ArrayList(), path: String = "", name: String = "", type: Int = 0, rootType: Int = 0): Boolean {
        val args = Bundle()
        // Copied into an ArrayList, which the Bundle needs. Null entries, which delete accepts,
        // are kept.
        args.putStringArrayList("paths", ArrayList(paths))
        args.putString("path", path)
        args.putString("name", name)
        args.putInt("type", type)
        args.putInt("rootType", rootType)
        // An action the service maps to no ID is started under -1.
        return createLoader(mService.mLoaderIDs[action] ?: -1, args)
    }

    fun copy(dest: String, paths: List<String>) = start(FileAction.COPY, paths, dest)

    fun move(dest: String, paths: List<String>) = start(FileAction.MOVE, paths, dest)

    fun delete(paths: List<String?>) = start(FileAction.DELETE, paths)

    fun rename(path: String, newName: String) = start(FileAction.RENAME, path = path, name = newName)

    /**
     * Parent and name are joined here, so the loader gets the full new path in "path" and an empty
     * "name".
     */
    fun createFolder(parent: String, name: String) = start(FileAction.CreateFOLDER, path = File(parent, name).path)

    /**
     * The password travels in the "name" slot, which onCreateLoader passes to encrypt.
     */
    fun encrypt(destFile: String, paths: List<String>, password: String) = start(FileAction.ENCRYPT, paths, destFile, password)

    fun decrypt(destFolder: String, paths: List<String>, password: String) = start(FileAction.DECRYPT, paths, destFolder, password)

    fun backup(paths: List<String>, dest: String) = start(FileAction.BACKUP, paths, dest)

    fun outerShare(dest: String, uris: List<String>) = start(FileAction.OuterSHARE, uris, dest)

    /**
     * The scan of one media type on the phone (STORAGEMODE_LOCAL) or the SD card.
     */
    fun scanMediaFile(storageMode: Int, mediaType: Int): Boolean {
        val actions = if (storageMode == Constant.STORAGEMODE_SD)
            listOf(FileAction.SCAN_SD_IMAGE, FileAction.SCAN_SD_VIDEO, FileAction.SCAN_SD_MUSIC, FileAction.SCAN_SD_DOC)
        else
            listOf(FileAction.SCAN_LOCAL_IMAGE, FileAction.SCAN_LOCAL_VIDEO, FileAction.SCAN_LOCAL_MUSIC, FileAction.SCAN_LOCAL_DOC)
        // The index is mediaType minus TYPE_IMAGE, so the types must run image, video, music and
        // doc consecutively from TYPE_IMAGE. TYPE_IMAGE + 2 picks the music scan. Any storage mode
        // other than SD uses the local scans.
        return start(actions[mediaType - Constant.TYPE_IMAGE], type = mediaType, rootType = storageMode)
    }

    override fun onCreateLoader(id: Int, args: Bundle): AsyncTaskLoader<*>? {
        // A null loader here makes the activity fall back to its NullLoader.
        val context = mContext ?: return null
        val paths = args.getStringArrayList("paths") ?: ArrayList<String>()
        val path = args.getString("path") ?: ""
        val name = args.getString("name") ?: ""
        // Reverse lookup: the first entry whose value equals id. An ID that no action has returns
        // null. The else branch covers the eight SCAN_ actions.
        return when (mService.mLoaderIDs.entries.firstOrNull { it.value == id }?.key ?: return null) {
            FileAction.CreateFOLDER -> mService.createFolder(context, path)
            FileAction.RENAME -> mService.rename(context, path, name)
            FileAction.COPY -> mService.copy(context, paths, path)
            FileAction.MOVE -> mService.move(context, paths, path)
            FileAction.DELETE -> mService.delete(context, paths)
            FileAction.ENCRYPT -> mService.encrypt(context, paths, path, name)
            FileAction.DECRYPT -> mService.decrypt(context, paths, path, name)
            FileAction.ScanMediaFILE -> mService.mediaScanner(context, path, args.getInt("type"))
            FileAction.BACKUP -> mService.backup(context, paths, path)
            FileAction.OuterSHARE -> mService.outerShare(context, paths, path)
            else -> mService.scanMediaFiles(context, args.getInt("rootType"), args.getInt("type"))
        }
    }

    override fun onLoadFinished(loader: AsyncTaskLoader<*>, isSuccess: Boolean?): Boolean {
        // No progress view is passed to the service.
        return mService.onLoadFinished(mContext ?: return false, null, loader, isSuccess)
    }

    override fun onLoaderReset(loader: AsyncTaskLoader<*>) {}

    enum class FileActionServiceType { PHONE, SD, OTG }
}
