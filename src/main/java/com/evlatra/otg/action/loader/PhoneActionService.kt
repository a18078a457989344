/*
 * Builds the background loader for each file action on phone-side storage and pairs each action
 * with a LoaderID constant. A caller asks this service for the loader of one action and gets back
 * an AsyncTaskLoader to run. The scan methods choose between local and OTG loaders from the root
 * path or storage mode. Several factories need the context to be an activity.
 */
package com.evlatra.otg.action.loader

import android.app.Activity
import android.content.Context
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.loader.content.AsyncTaskLoader

import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.LoaderID

import java.util.ArrayList
import java.util.HashMap

open class PhoneActionService : FileActionService() {

    /**
     * Fills the supplied map in place, overwriting any existing keys, and registers one ID for
     * each of the eighteen actions listed.
     */
    override fun initLoaderID(ids: HashMap<FileAction, Int>) {
        ids.apply {
            put(FileAction.CreateFOLDER, LoaderID.NEW_FOLDER)
            put(FileAction.RENAME, LoaderID.FILE_RENAME)
            put(FileAction.COPY, LoaderID.FILE_COPY)
            put(FileAction.MOVE, LoaderID.FILE_MOVE)
            put(FileAction.DELETE, LoaderID.FILE_DELETE)
            put(FileAction.ENCRYPT, LoaderID.FILE_ENCRYPT)
            put(FileAction.DECRYPT, LoaderID.FILE_DECRYPT)
            put(FileAction.ScanMediaFILE, LoaderID.MEDIA_SCANNER)
            put(FileAction.BACKUP, LoaderID.BACKUP)
            put(FileAction.OuterSHARE, LoaderID.OUTER_SHARE)
            put(FileAction.SCAN_LOCAL_IMAGE, LoaderID.SCAN_LOCAL_IMAGE)
            put(FileAction.SCAN_LOCAL_VIDEO, LoaderID.SCAN_LOCAL_VIDEO)
            put(FileAction.SCAN_LOCAL_MUSIC, LoaderID.SCAN_LOCAL_MUSIC)
            put(FileAction.SCAN_LOCAL_DOC, LoaderID.SCAN_LOCAL_DOC)
            put(FileAction.SCAN_SD_IMAGE, LoaderID.SCAN_SD_IMAGE)
            put(FileAction.SCAN_SD_VIDEO, LoaderID.SCAN_SD_VIDEO)
            put(FileAction.SCAN_SD_MUSIC, LoaderID.SCAN_SD_MUSIC)
            put(FileAction.SCAN_SD_DOC, LoaderID.SCAN_SD_DOC)
        }
    }

    /**
     * Rename and share return no loader from this service, and onLoadFinished reports false
     * whatever the loader did.
     */
    override fun rename(context: Context, path: String, name: String): AsyncTaskLoader<*>? {
        return null
    }

    override fun onLoadFinished(context: Context, progress: RelativeLayout?, loader: AsyncTaskLoader<*>, success: Boolean?): Boolean {
        return false
    }

    /**
     * Copy, move, encrypt, decrypt, backup and outer share cast the context to AppCompatActivity,
     * so a plain Context such as an application context throws ClassCastException here. Delete and
     * createFolder accept any Context.
     */
    override fun copy(context: Context, list: List<String>, dest: String): AsyncTaskLoader<*> {
        return CopyLoader(context as AppCompatActivity, list, dest)
    }

    override fun move(context: Context, list: List<String>, dest: String): AsyncTaskLoader<*> {
        return MoveLoader(context as AppCompatActivity, list, dest)
    }

    override fun delete(context: Context, list: List<String>): AsyncTaskLoader<*> {
        return DeleteLoader(context, list)
    }

    override fun createFolder(context: Context, path: String): AsyncTaskLoader<*> {
        return FolderCreateLoader(context, path)
    }

    override fun encrypt(context: Context, list: List<String>, dest: String, password: String): AsyncTaskLoader<*> {
        return EncryptLoader(context as AppCompatActivity, list, dest, password)
    }

    override fun decrypt(context: Context, list: List<String>, dest: String, password: String): AsyncTaskLoader<*> {
        return DecryptLoader(context as AppCompatActivity, list, dest, password)
    }

    /**
     * Chooses the loader by path prefix. A root under LOCAL_ROOT, or under SD_ROOT when one is
     * set, gets a LocalScanLoader on that root. Any other root is scanned by OTGScanLoader, which
     * is not given the root. For example, with SD_ROOT null every non-local path goes to OTG. Both
     * branches cast the context to Activity.
     */
    override fun mediaScanner(context: Context, root: String, mediaType: Int): AsyncTaskLoader<*> {
        return if (root.startsWith(Constant.LOCAL_ROOT) || (Constant.SD_ROOT != null && root.startsWith(Constant.SD_ROOT!!))) {
            LocalScanLoader(context as Activity, root, mediaType)
        } else {
            OTGScanLoader(context as Activity, mediaType)
        }
    }

    override fun backup(context: Context, list: List<String>, dest: String): AsyncTaskLoader<*> {
        return BackupLoader(context as AppCompatActivity, list, dest)
    }

    override fun outerShare(context: Context, list: List<String>, dest: String): AsyncTaskLoader<*> {
        return OuterShareLoader(context as AppCompatActivity, list, dest)
    }

    override fun share(context: Context, paths: ArrayList<String>, dest: String): AsyncTaskLoader<*>? {
        return null
    }

    /**
     * Maps a storage mode to a root path and always scans with LocalScanLoader, with no activity
     * cast. Modes that are neither local nor SD get an empty path, and so does SD mode while
     * SD_ROOT is null.
     */
    override fun scanMediaFiles(context: Context, rootType: Int, mediaType: Int): AsyncTaskLoader<*> {
        val rootPath = if (rootType == Constant.STORAGEMODE_LOCAL) {
            Constant.LOCAL_ROOT
        } else if (rootType == Constant.STORAGEMODE_SD && Constant.SD_ROOT != null) {
            Constant.SD_ROOT!!
        } else {
            ""
        }
        return LocalScanLoader(context, rootPath, mediaType)
    }
}
