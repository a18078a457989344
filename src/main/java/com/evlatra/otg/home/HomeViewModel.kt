/*
 * Backs the home screen with data-binding observables for the storage capacity panels, the
 * disk-lock panel and the backup summary, plus a LiveData list of recent files. doLoadRecentFiles
 * checks stored recent entries on a background thread, keeps those whose files still exist on
 * local, SD or OTG storage, stops at 20, and posts the result to recentItems.
 * checkLastBackupFolders is called once per storage and media type pair. It waits for that pair's
 * media scan, fills the shared BackupDataUtils folder selection from the repository when it is
 * empty, and then raises a ready flag that isReadyToBackup reads. setupBackupDetail builds the
 * backup summary text from AppPref, and clearRecent empties both the stored and the posted recent
 * list.
 */
package com.evlatra.otg.home

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import com.evlatra.otg.R
import com.evlatra.otg.backup.BackupDataUtils
import com.evlatra.otg.data.RecentFileInfo
import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.AbstractViewModel
import java.io.File

/**
 * Every initial text comes from MainApplication.getInstance()!!, so building this view model
 * throws if that instance is null. Property initializers and init blocks run in their written
 * order, so the capacity fields are set before the lock and backup fields.
 */
class HomeViewModel(application: Application) : AbstractViewModel(application) {
    //Bottom Info
    /* local & SDCARD & OTG */
    var localDeviceName = ObservableField(MainApplication.getInstance()!!.getString(R.string.nav_local))
    var otgName = ObservableField(MainApplication.getInstance()!!.getString(R.string.nav_otg))
    var localProgressThousandth = ObservableInt(0)
    /**
     * Each capability text starts as the loading string with "..." appended and stays that way
     * until a caller sets a real value.
     */
    var localCapabilityText = ObservableField(MainApplication.getInstance()!!.getString(R.string.loading) + "...")
    var sdProgressThousandth = ObservableInt(0)
    var sdCapabilityText = ObservableField(MainApplication.getInstance()!!.getString(R.string.loading) + "...")
    /**
     * The OTG capacity, SD, OTG and rate sections all start hidden because these booleans start
     * false.
     */
    var otgCapacityVisible = ObservableBoolean(false)
    var otgProgressThousandth = ObservableInt(0)
    var otgCapabilityText = ObservableField(MainApplication.getInstance()!!.getString(R.string.loading) + "...")
    var sdLayoutVisible = ObservableBoolean(false)
    var otgLayoutVisible = ObservableBoolean(false)
    var rateLayoutVisible = ObservableBoolean(false)

    //Security
    var lock_switch_visible: ObservableBoolean
    var lock_show_info: ObservableBoolean
    var lock_state: ObservableField<String>
    var lock_model: ObservableField<String>
    var lock_switch: ObservableField<String>
    var lock_action: ObservableField<String>
    var lock_switch_checked: ObservableBoolean

    /**
     * The lock fields above are declared without initializers, so Kotlin requires this block to
     * assign every one of them before the object can be used.
     */
    init {
        lock_state = ObservableField(MainApplication.getInstance()!!.getString(R.string.unlock))
        lock_model = ObservableField(MainApplication.getInstance()!!.getString(R.string.nav_otg))
        lock_switch = ObservableField(MainApplication.getInstance()!!.getString(R.string.remove_password))
        lock_action = ObservableField(MainApplication.getInstance()!!.getString(R.string.disk_lock))
        lock_switch_visible = ObservableBoolean(true)
        lock_switch_checked = ObservableBoolean(false)
        lock_show_info = ObservableBoolean(false)
    }

    //Backup
    var backup_last: ObservableField<String>
    var backup_item: ObservableField<String>
    var backup_dest: ObservableField<String>
    var backup_switch: ObservableBoolean
    /**
     * Holds the raw backup path from AppPref, while backup_dest holds the display form; an empty
     * string means no path is stored.
     */
    var backupAbsDest = ""

    /**
     * Assigns the backup fields declared without initializers; every text starts as the no-record
     * string.
     */
    init {
        backup_last = ObservableField(MainApplication.getInstance()!!.getString(R.string.no_record))
        backup_item = ObservableField(MainApplication.getInstance()!!.getString(R.string.no_record))
        backup_dest = ObservableField(MainApplication.getInstance()!!.getString(R.string.no_record))
        backup_switch = ObservableBoolean(false)
    }

    //Recent
    val recentItems = MutableLiveData<List<RecentFileInfo>>()

    /**
     * Runs on a new plain Thread so repository and file access stay off the main thread, which is
     * why the result is delivered with postValue rather than setValue.
     */
    fun doLoadRecentFiles(activity: AppCompatActivity) {
        Thread {
            // A null result skips the loop, and an empty list is posted.
            val files: List<RecentFileInfo>? = repository.getRecentFiles(activity)
            val items: ArrayList<RecentFileInfo> = ArrayList()

            files?.let {
                for (recent: RecentFileInfo in files) {
                    val root = recent.rootType
                    if (root == Constant.STORAGEMODE_LOCAL) {
                        // A local entry is kept only if its path still exists; missing files are
                        // dropped from the posted list and are not deleted from the repository
                        // here.
                        if (File(recent.path).exists()) {
                            val info = insertFile(File(recent.path))
                            info?.let {
                                // The record is refreshed in the repository, but the original
                                // recent object is what gets added, so its stored fields,
                                // including lastAccessTime, appear unchanged.
                                repository.updateRecentFileInfo(it, false)
                            }
                            items.add(recent)
                        }
                    } else if (root == Constant.STORAGEMODE_SD) {
                        // SD entries are dropped without any check on the file when SD_ROOT is
                        // null or the SD permission check fails.
                        if (Constant.SD_ROOT != null) {
                            if (SdcardUtils.checkSDPermissionOnly(activity)) {
                                val tempFile = DocumentFile.fromSingleUri(MainApplication.getInstance()!!, Uri.parse(recent.uri))
                                tempFile?.let {
                                    if (tempFile.exists()) {
                                        // Unlike the local branch, a new recent record is built
                                        // from the current file, and only the recorded last access
                                        // time is copied over from the stored entry.
                                        val info = insertFile(tempFile, true)
                                        info?.let {
                                            val nr = repository.convertFileInfoToRecent(it)
                                            nr.setLastAccessTime(recent.lastAccessTime)
                                            items.add(nr)
                                        }
                                    }
                                }
                            }
                        }
                    } else if (root == Constant.STORAGEMODE_OTG && recent.uri == null) {
                        // Recorded on a drive mounted through libaums (no uri): read through the mounted drive.
                        if (LibaumsUtils.usbFileSystem?.rootDirectory?.search(recent.path) != null) items.add(recent)
                    } else if (root == Constant.STORAGEMODE_OTG) {
                        // OTG entries that have a uri need an attached USB device with permission.
                        // On devices that TsUsbUtils reports as its own, SecurityScsi access and
                        // the OTG permission check must also pass; other devices are read directly
                        // with no further check.
                        if (UsbUtils.getUsbDevice() != null) {
                            if (UsbUtils.hasUSBPermission()) {
                                if (TsUsbUtils.isTSExternalDevice()) {
                                    if (SecurityScsi.couldAccessDevice()) {
                                        if (TsUsbUtils.checkOTGPermissionOnly(activity)) {
                                            val tempFile = DocumentFile.fromSingleUri(MainApplication.getInstance()!!, Uri.parse(recent.uri))
                                            tempFile?.let {
                                                if (tempFile.exists()) {
                                                    val info = insertFile(tempFile, false)
                                                    info?.let {
                                                        val nr = repository.convertFileInfoToRecent(it)
                                                        nr.setLastAccessTime(recent.lastAccessTime)
                                                        items.add(nr)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Same rebuild as the branch above: the record is refreshed
                                    // from the live file, and the stored access time is kept.
                                    val tempFile = DocumentFile.fromSingleUri(MainApplication.getInstance()!!, Uri.parse(recent.uri))
                                    tempFile?.let {
                                        if (tempFile.exists()) {
                                            val info = insertFile(tempFile, false)
                                            info?.let {
                                                val nr = repository.convertFileInfoToRecent(it)
                                                nr.setLastAccessTime(recent.lastAccessTime)
                                                items.add(nr)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The cap counts kept items, not scanned entries, and is checked after each
                    // entry, so the list never exceeds 20. For example, with 30 stored entries of
                    // which 5 are missing, the loop stops as soon as the 20th surviving entry is
                    // added.
                    if (items.size >= 20) break
                }
            }
            // Posts even when nothing was kept, so observers receive an empty list rather than no
            // update.
            recentItems.postValue(items)
        }.start()
    }

    /**
     * Each call starts its own thread. A rootType or mediaType that matches no branch ends the
     * thread without setting any flag, so isReadyToBackup keeps returning false for that pair.
     */
    fun checkLastBackupFolders(rootType: Int, mediaType: Int) {
        Thread {
            if (rootType == Constant.STORAGEMODE_LOCAL) {
                if (mediaType == Constant.TYPE_IMAGE) {
                    // Polls every 500 ms with no timeout, so the thread waits as long as the scan
                    // state stays SCANNING.
                    while (Constant.localMediaScanState[mediaType] == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    // The selection is seeded only when it is empty, so a selection already held
                    // in BackupDataUtils is not overwritten. clearAll runs first, so a null
                    // folders result leaves the selection cleared.
                    if (BackupDataUtils.localImage.selectedFolderList.isEmpty()) {
                        val folders = repository.getBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_IMAGE)
                        val sources = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_IMAGE)
                        BackupDataUtils.localImage.clearAll()
                        folders?.let {
                            BackupDataUtils.localImage.selectedFolderList.addAll(folders)
                            // Select-all is true only when at least one folder is saved and the
                            // count equals the folders that contain media. For example, 3 saved
                            // and 3 sources gives true, 2 of 3 gives false, and 0 of 0 gives
                            // false.
                            BackupDataUtils.localImage.isSelectAll = folders.size > 0 && folders.size == sources.size
                        }
                    }
                    // Set whether or not any folders were loaded; the flag means the check has
                    // finished, not that a selection exists.
                    local_image_ready = true
                } else if (mediaType == Constant.TYPE_VIDEO) {
                    // The video, music and document branches repeat the image steps with their own
                    // scan slot, selection object and flag.
                    while (Constant.localMediaScanState[mediaType] == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    if (BackupDataUtils.localVideo.selectedFolderList.isEmpty()) {
                        val folders = repository.getBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_VIDEO)
                        val sources = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_VIDEO)
                        BackupDataUtils.localVideo.clearAll()
                        folders?.let {
                            BackupDataUtils.localVideo.selectedFolderList.addAll(folders)
                            BackupDataUtils.localVideo.isSelectAll = folders.size > 0 && folders.size == sources.size
                        }
                    }
                    local_video_ready = true
                } else if (mediaType == Constant.TYPE_MUSIC) {
                    while (Constant.localMediaScanState[mediaType] == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    if (BackupDataUtils.localMusic.selectedFolderList.isEmpty()) {
                        val folders = repository.getBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_MUSIC)
                        val sources = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_MUSIC)
                        BackupDataUtils.localMusic.clearAll()
                        folders?.let {
                            BackupDataUtils.localMusic.selectedFolderList.addAll(folders)
                            BackupDataUtils.localMusic.isSelectAll = folders.size > 0 && folders.size == sources.size
                        }
                    }
                    local_music_ready = true
                } else if (mediaType == Constant.TYPE_DOC) {
                    while (Constant.localMediaScanState[mediaType] == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    if (BackupDataUtils.localDoc.selectedFolderList.isEmpty()) {
                        val folders = repository.getBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_DOC)
                        val sources = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_DOC)
                        BackupDataUtils.localDoc.clearAll()
                        folders?.let {
                            BackupDataUtils.localDoc.selectedFolderList.addAll(folders)
                            BackupDataUtils.localDoc.isSelectAll = folders.size > 0 && folders.size == sources.size
                        }
                    }
                    local_doc_ready = true
                }
            } else if (rootType == Constant.STORAGEMODE_SD) {
                // The SD branch mirrors the local one but waits on sdMediaScanState and fills the
                // sd selections.
                if (mediaType == Constant.TYPE_IMAGE) {
                    while (Constant.sdMediaScanState[mediaType] == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    if (BackupDataUtils.sdImage.selectedFolderList.isEmpty()) {
                        val folders = repository.getBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_IMAGE)
                        val sources = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_IMAGE)
                        BackupDataUtils.sdImage.clearAll()
                        folders?.let {
                            BackupDataUtils.sdImage.selectedFolderList.addAll(folders)
                            BackupDataUtils.sdImage.isSelectAll = folders.size > 0 && folders.size == sources.size
                        }
                    }
                    // Marks the SD image check as finished; isReadyToBackup reads this only when
                    // SD_ROOT is non-null.
                    sd_image_ready = true
                } else if (mediaType == Constant.TYPE_VIDEO) {
                    while (Constant.sdMediaScanState[mediaType] == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    if (BackupDataUtils.sdVideo.selectedFolderList.isEmpty()) {
                        val folders = repository.getBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_VIDEO)
                        val sources = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_VIDEO)
                        BackupDataUtils.sdVideo.clearAll()
                        folders?.let {
                            BackupDataUtils.sdVideo.selectedFolderList.addAll(folders)
                            BackupDataUtils.sdVideo.isSelectAll = folders.size > 0 && folders.size == sources.size
                        }
                    }
                    sd_video_ready = true
                } else if (mediaType == Constant.TYPE_MUSIC) {
                    while (Constant.sdMediaScanState[mediaType] == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    if (BackupDataUtils.sdMusic.selectedFolderList.isEmpty()) {
                        val folders = repository.getBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_MUSIC)
                        val sources = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_MUSIC)
                        BackupDataUtils.sdMusic.clearAll()
                        folders?.let {
                            BackupDataUtils.sdMusic.selectedFolderList.addAll(folders)
                            BackupDataUtils.sdMusic.isSelectAll = folders.size > 0 && folders.size == sources.size
                        }
                    }
                    sd_music_ready = true
                } else if (mediaType == Constant.TYPE_DOC) {
                    while (Constant.sdMediaScanState[mediaType] == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    if (BackupDataUtils.sdDoc.selectedFolderList.isEmpty()) {
                        val folders = repository.getBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_DOC)
                        val sources = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_DOC)
                        BackupDataUtils.sdDoc.clearAll()
                        folders?.let {
                            BackupDataUtils.sdDoc.selectedFolderList.addAll(folders)
                            BackupDataUtils.sdDoc.isSelectAll = folders.size > 0 && folders.size == sources.size
                        }
                    }
                    sd_doc_ready = true
                }
            }
        }.start()
    }

    /**
     * These flags start false and are set only by the threads in checkLastBackupFolders. Nothing
     * in this class resets them, so once true they stay true for the life of the view model.
     */
    var local_image_ready = false
    var local_video_ready = false
    var local_music_ready = false
    var local_doc_ready = false
    var sd_image_ready = false
    var sd_video_ready = false
    var sd_music_ready = false
    var sd_doc_ready = false

    /**
     * The SD flags count only while SD_ROOT is non-null. For example, with no SD card and all four
     * local flags true, this returns true even though every SD flag is still false.
     */
    fun isReadyToBackup(): Boolean {
        return if (Constant.SD_ROOT != null)
            local_image_ready && local_video_ready && local_music_ready && local_doc_ready
                    && sd_image_ready && sd_video_ready && sd_music_ready && sd_doc_ready
        else
            local_image_ready && local_video_ready && local_music_ready && local_doc_ready
    }

    /**
     * Reads eight booleans from AppPref. For each storage it builds a list of type labels, each
     * followed by a space, always in the order image, video, music, document, whatever order the
     * reads happen in.
     */
    fun setupBackupDetail(context: Context) {
        val local_image = AppPref.getBackupSelected(context, Constant.STORAGEMODE_LOCAL, Constant.TYPE_IMAGE)
        val local_music = AppPref.getBackupSelected(context, Constant.STORAGEMODE_LOCAL, Constant.TYPE_MUSIC)
        val local_video = AppPref.getBackupSelected(context, Constant.STORAGEMODE_LOCAL, Constant.TYPE_VIDEO)
        val local_doc = AppPref.getBackupSelected(context, Constant.STORAGEMODE_LOCAL, Constant.TYPE_DOC)
        var localDetail = ""
        localDetail += if (local_image) context.getString(R.string.info_image) + " " else ""
        localDetail += if (local_video) context.getString(R.string.info_video) + " " else ""
        localDetail += if (local_music) context.getString(R.string.info_music) + " " else ""
        localDetail += if (local_doc) context.getString(R.string.info_document) + " " else ""
        val sd_image = AppPref.getBackupSelected(context, Constant.STORAGEMODE_SD, Constant.TYPE_IMAGE)
        val sd_music = AppPref.getBackupSelected(context, Constant.STORAGEMODE_SD, Constant.TYPE_MUSIC)
        val sd_video = AppPref.getBackupSelected(context, Constant.STORAGEMODE_SD, Constant.TYPE_VIDEO)
        val sd_doc = AppPref.getBackupSelected(context, Constant.STORAGEMODE_SD, Constant.TYPE_DOC)
        var sdDetail = ""
        sdDetail += if (sd_image) context.getString(R.string.info_image) + " " else ""
        sdDetail += if (sd_video) context.getString(R.string.info_video) + " " else ""
        sdDetail += if (sd_music) context.getString(R.string.info_music) + " " else ""
        sdDetail += if (sd_doc) context.getString(R.string.info_document) + " " else ""
        var item: String
        // With local image and document selected and no SD selection, the result is the local
        // label, a full-width colon, then "image document " with a trailing space.
        item = if (localDetail == "") context.getString(R.string.no_record) else context.getString(R.string.nav_local) + "： " + localDetail
        // Combines the two lists. If neither has entries the text is no-record. If only one has
        // entries, only that line appears. If both do, the SD line follows the local one after a
        // newline.
        item = if (item == context.getString(R.string.no_record)) {
            if (sdDetail == "") context.getString(R.string.no_record) else context.getString(R.string.nav_sd) + "： " + sdDetail
        } else
            if (sdDetail == "") item else item + "\n" + context.getString(R.string.nav_sd) + "： " + sdDetail
        backup_item.set(item)
        // Updates backupAbsDest as a side effect, so later readers of that field see the path from
        // this call.
        backupAbsDest = AppPref.getBackupPath(context)
        val dest: String
        // An empty stored path is shown as no-record; otherwise FileFactory.replaceRootPath
        // produces the display form.
        dest = if (backupAbsDest == "") {
            context.getString(R.string.no_record)
        } else {
            FileFactory.replaceRootPath(backupAbsDest)
        }
        backup_dest.set(dest)
    }

    /**
     * Clears the repository and then posts an empty list on the same background thread, so
     * observers see the empty list only after the stored records are gone.
     */
    fun clearRecent() {
        Thread {
            repository.clearRecentInfo()
            recentItems.postValue(ArrayList<RecentFileInfo>())
        }.start()

    }

}
