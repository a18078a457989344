package com.evlatra.otg.action.loader

import android.content.Context
import android.widget.RelativeLayout

import androidx.loader.content.AsyncTaskLoader

import com.evlatra.otg.utilities.Constant

import java.util.ArrayList
import java.util.HashMap

/**
 * Hands out the loader of each file action and the LoaderID it runs under. A subclass sets the
 * root it browses in mRoot and mPath; the phone root is the default.
 */
abstract class FileActionService {
    var TAG: String = javaClass.simpleName
    var mRoot: String? = Constant.LOCAL_ROOT
    var mPath: String? = Constant.LOCAL_ROOT
    val mLoaderIDs = HashMap<FileAction, Int>()

    init {
        initLoaderID(mLoaderIDs)
    }

    open fun getRootPath(context: Context): String? = mRoot

    abstract fun initLoaderID(ids: HashMap<FileAction, Int>)
    abstract fun rename(context: Context, path: String, name: String): AsyncTaskLoader<*>?
    abstract fun onLoadFinished(context: Context, progress: RelativeLayout?, loader: AsyncTaskLoader<*>, success: Boolean?): Boolean
    abstract fun copy(context: Context, list: List<String>, dest: String): AsyncTaskLoader<*>
    abstract fun move(context: Context, list: List<String>, dest: String): AsyncTaskLoader<*>
    abstract fun delete(context: Context, list: List<String>): AsyncTaskLoader<*>
    abstract fun createFolder(context: Context, path: String): AsyncTaskLoader<*>
    abstract fun encrypt(context: Context, list: List<String>, dest: String, password: String): AsyncTaskLoader<*>
    abstract fun decrypt(context: Context, list: List<String>, dest: String, password: String): AsyncTaskLoader<*>
    abstract fun mediaScanner(context: Context, root: String, mediaType: Int): AsyncTaskLoader<*>
    abstract fun backup(context: Context, list: List<String>, dest: String): AsyncTaskLoader<*>
    abstract fun outerShare(context: Context, list: List<String>, dest: String): AsyncTaskLoader<*>
    abstract fun share(context: Context, paths: ArrayList<String>, dest: String): AsyncTaskLoader<*>?
    abstract fun scanMediaFiles(context: Context, rootType: Int, mediaType: Int): AsyncTaskLoader<*>

    /**
     * The ordinal of COPY, MOVE and BACKUP travels as "action_id" to and from the locate screen.
     */
    enum class FileAction {
        CreateFOLDER, RENAME, COPY, MOVE, DELETE, ENCRYPT, DECRYPT, ScanMediaFILE, BACKUP, OuterSHARE,
        SCAN_LOCAL_IMAGE, SCAN_LOCAL_VIDEO, SCAN_LOCAL_MUSIC, SCAN_LOCAL_DOC,
        SCAN_SD_IMAGE, SCAN_SD_VIDEO, SCAN_SD_MUSIC, SCAN_SD_DOC
    }
}
