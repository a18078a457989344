package com.evlatra.otg.viewmodels

import android.app.Application
import android.content.Context
import android.text.format.Formatter
import android.util.Log

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData

import com.evlatra.otg.R
import com.evlatra.otg.action.loader.LocalScanLoader
import com.evlatra.otg.action.loader.OTGScanLoader
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.MimeUtil
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils
import com.github.mjdev.libaums.fs.UsbFile

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Lists one folder (mMediaType TYPE_DIR) or the files of one media type of a storage for a
 * browser page. The storage is told by mPath's root: the phone, the SD card (DocumentFile) or the
 * USB drive (libaums or DocumentFile). One load runs at a time on a worker thread and ends in
 * items; a load started later, or cancelScanTask, drops the result of the one before.
 */
open class BrowserViewModel(application: Application) : AbstractViewModel(application) {
    @JvmField
    val isLoading = ObservableBoolean()
    private val mEmpty = ObservableBoolean()
    private val mOnSelectMode = ObservableBoolean()
    private val mFastScrolling = MutableLiveData(false)
    val items = MutableLiveData<List<FileInfo>>()
    var mPath: String? = null
    @JvmField
    var mMediaType = Constant.TYPE_DIR
    @Volatile
    private var mScanTask: Thread? = null

    fun isLoading() = isLoading

    fun isEmpty() = mEmpty

    fun isOnSelectMode() = mOnSelectMode

    fun isFastScrolling() = mFastScrolling

    fun setMMediaType(type: Int) {
        mMediaType = type
    }

    /**
     * Reads the folder at path, or lists the media type of path's storage, scanning it when no
     * scan has yet.
     */
    fun doLoadFiles(path: String) {
        mPath = path
        load(path, false)
    }

    /**
     * Reads the folder, or scans the storage for the media type, again.
     */
    open fun doRefresh() {
        load(mPath ?: return, true)
    }

    private fun load(path: String, rescan: Boolean) =
        runTask { if (mMediaType == Constant.TYPE_DIR) listFolder(path) else scanMedia(path, rescan) }

    /**
     * Shows again what the files table holds for the folder or the media type, sorted anew.
     */
    open fun doReload() {
        val path = mPath ?: return
        runTask {
            if (mMediaType == Constant.TYPE_DIR) repository.getAllFileInfos(path)
            else repository.getMediaFiles(mMediaType, rootTypeOf(path))
        }
    }

    /**
     * Files whose title holds text: in the folder for TYPE_DIR, else of that type on the storage.
     */
    fun doSearch(text: String, type: Int) {
        val path = mPath ?: return
        runTask {
            if (type == Constant.TYPE_DIR) repository.getSearchFilesAtFolder("%$text%", path)
            else repository.getSearchFilesByType(rootTypeOf(path), "%$text%", type, "$path%")
        }
    }

    fun postOTGMediaItemValue() = runTask { repository.getMediaFiles(mMediaType, Constant.STORAGEMODE_OTG) }

    fun recordRecent(fileInfo: FileInfo) = Thread { repository.updateRecentFileInfo(fileInfo, true) }.start()

    fun cancelScanTask() {
        mScanTask = null
        isLoading.set(false)
    }

    /**
     * The order the user chose for the tab, folders first.
     */
    open fun sort(list: MutableList<FileInfo>): MutableList<FileInfo> =
        FileFactory.sort(mMediaType, list).apply { sortBy { it.fileType != Constant.TYPE_DIR } }

    private fun runTask(job: () -> List<FileInfo>) {
        isLoading.set(true)
        val task = Thread {
            val list = try {
                // Hidden entries are left out, as the media scans leave them out.
                sort(job().filter { !it.title.startsWith(".") }.onEach { it.subtitle = subtitleOf(it) }.toMutableList())
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
                mutableListOf()
            }
            if (mScanTask === Thread.currentThread()) items.postValue(list)
        }
        mScanTask = task
        task.start()
    }

    private fun subtitleOf(info: FileInfo): String {
        val date = SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date(info.lastModifyTime))
        return if (info.fileType == Constant.TYPE_DIR) date else date + "  " + Formatter.formatShortFileSize(getApplication(), info.size)
    }

    /**
     * Reads the folder from the storage and records its entries in the files table, in place of
     * the rows it held there before.
     */
    private fun listFolder(path: String): List<FileInfo> {
        repository.deleteFilesFromParentPath(path)
        return when (rootTypeOf(path)) {
            Constant.STORAGEMODE_LOCAL -> File(path).listFiles().orEmpty().mapNotNull { insertFile(it) }
            Constant.STORAGEMODE_SD -> SdcardUtils.findDocumentFile(path)?.listFiles().orEmpty().mapNotNull { insertFile(it, true) }
            else -> if (UsbUtils.mode == UsbUtils.OTG_Mode.Libaums) {
                LibaumsUtils.usbFileSystem?.rootDirectory?.search(path)?.listFiles().orEmpty().map { usbFileInfo(getApplication(), it) }
                    .also { repository.insertAll(it) }
            } else {
                TsUsbUtils.findDocumentFile(path)?.listFiles().orEmpty().mapNotNull { insertFile(it, false) }
            }
        }
    }

    /**
     * Runs the storage's media scan for mMediaType, which keeps the files of a finished scan
     * unless rescan, and lists what it stored.
     */
    private fun scanMedia(root: String, rescan: Boolean): List<FileInfo> {
        val rootType = rootTypeOf(root)
        val states = when (rootType) {
            Constant.STORAGEMODE_LOCAL -> Constant.localMediaScanState
            Constant.STORAGEMODE_SD -> Constant.sdMediaScanState
            else -> Constant.otgMediaScanState
        }
        if (rescan && states.get(mMediaType) == Constant.ScanState.SCANNED) states.set(mMediaType, Constant.ScanState.NONE)
        if (rootType == Constant.STORAGEMODE_OTG) OTGScanLoader(getApplication(), mMediaType).loadInBackground()
        else LocalScanLoader(getApplication(), root, mMediaType).loadInBackground()
        return repository.getMediaFiles(mMediaType, rootType)
    }

    companion object {
        private const val TAG = "BrowserViewModel"

        /** The row of a file on the drive in libaums mode, as the browser and the media scan store it. */
        fun usbFileInfo(context: Context, file: UsbFile): FileInfo {
            val type = if (file.isDirectory) Constant.TYPE_DIR else MimeUtil.getFileType(file.absolutePath)
            return FileInfo(file.absolutePath, file.name, File(file.absolutePath).parent,
                if (file.isDirectory) 0 else file.length, file.lastModified(), type).apply {
                rootType = Constant.STORAGEMODE_OTG
                when {
                    type == Constant.TYPE_DIR -> {
                        defaultIcon = R.drawable.ic_filelist_folder_grey
                        infoIcon = R.drawable.ic_brower_listview_filearrow
                    }
                    type == Constant.TYPE_IMAGE -> {
                        defaultIcon = R.drawable.ic_filelist_pic_grey
                        smallMediaIconResId = 1
                    }
                    type == Constant.TYPE_MUSIC -> {
                        defaultIcon = R.drawable.ic_filelist_mp3_grey
                        smallMediaIconResId = R.drawable.ic_browser_lable_music
                    }
                    type == Constant.TYPE_VIDEO -> {
                        defaultIcon = R.drawable.ic_filelist_video_grey
                        smallMediaIconResId = R.drawable.ic_cameraroll_video
                    }
                    title.endsWith(context.getString(R.string.encrypt_subfilename)) -> {
                        fileType = Constant.TYPE_ENCRYPT
                        defaultIcon = R.drawable.ic_filelist_lockfile_grey
                    }
                }
            }
        }

        /**
         * The storage a path lies on. SD_ROOT is tested only when known; any other path is the
         * USB drive's.
         */
        fun rootTypeOf(path: String): Int = when {
            path.startsWith(Constant.LOCAL_ROOT) -> Constant.STORAGEMODE_LOCAL
            Constant.SD_ROOT?.let { path.startsWith(it) } == true -> Constant.STORAGEMODE_SD
            else -> Constant.STORAGEMODE_OTG
        }
    }
}
