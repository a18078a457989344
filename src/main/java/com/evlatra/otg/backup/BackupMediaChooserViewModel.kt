/*
 * Loads the folders of one storage root that hold files of the current media type, marks those
 * already saved as chosen for backup, and keeps a running count of the selected files.
 * doLoadBackupMediaRoot or doRefresh starts a worker thread that waits for any running scan, fills
 * localFolders or sdFolders, and posts the list to items and the count to selectedCountLiveData.
 * selectAll, deselectAll and folderSelectedHandle change the selection flags and selectedCount on
 * their own threads. sumSelectedFiles writes the flags back into the matching BackupDataUtils
 * record. mRootType must be set before any of these calls, because the folder loads act only on
 * the local or SD root value.
 */
package com.evlatra.otg.backup

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.viewmodels.BrowserViewModel

class BackupMediaChooserViewModel(application: Application) : BrowserViewModel(application) {

    /**
     * Total number of files in the selected folders, summed from repository.getFilesCount for each
     * folder. Worker threads update it, and selectAll and folderSelectedHandle do so inside
     * synchronized(this).
     */
    var selectedCount = 0
    /**
     * Folder loading acts only when this equals Constant.STORAGEMODE_LOCAL or
     * Constant.STORAGEMODE_SD. Any other value makes the loaders do nothing.
     */
    var mRootType = -1

    /**
     * The folder list for each root. The isSelected flag on each FileInfo is the working selection
     * that sumSelectedFiles later saves.
     */
    val localFolders = ArrayList<FileInfo>()
    val sdFolders = ArrayList<FileInfo>()
    val selectedCountLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Sets isLoading and then does the scan wait and the repository queries on a new thread, so
     * the caller's thread is never blocked.
     */
    fun doLoadBackupMediaRoot() {
        isLoading.set(true)
        Thread {
            when (mRootType) {
                Constant.STORAGEMODE_LOCAL -> doLoadLocalMediaFolders()
                Constant.STORAGEMODE_SD -> doLoadSDMediaFolders()
                else -> {
                }
            }
        }.start()
    }

    /**
     * Saved selections are matched to the new list with contains and indexOf, which depend on
     * FileInfo equality. A saved folder that is missing from the new list is skipped and adds
     * nothing to the count.
     */
    private fun doLoadLocalMediaFolders() {
        localFolders.clear()
        // Checks every 500 ms for as long as the local scan for this media type reports SCANNING.
        // Only this worker thread is blocked.
        while (Constant.localMediaScanState[mMediaType] == Constant.ScanState.SCANNING) {
            Thread.sleep(500)
        }
        val list = sort(repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_LOCAL, mMediaType))

        // Example: the saved folders are A (12 files) and B, but the new list holds only A. A is
        // flagged and count becomes 12.
        var count = 0
        if (mMediaType == Constant.TYPE_IMAGE) {
            for (folder in BackupDataUtils.getLocalImage().getSelectedFolderList()) {
                if (list.contains(folder)) {
                    // The flag is set on the element taken from the new list, so the object placed
                    // in localFolders carries it, not the saved copy.
                    list[list.indexOf(folder)].isSelected = true
                    count += repository.getFilesCount(folder.path, mMediaType)
                }
            }
        } else if (mMediaType == Constant.TYPE_VIDEO) {
            for (folder in BackupDataUtils.getLocalVideo().getSelectedFolderList()) {
                if (list.contains(folder)) {
                    list[list.indexOf(folder)].isSelected = true
                    count += repository.getFilesCount(folder.path, mMediaType)
                }
            }
        } else if (mMediaType == Constant.TYPE_MUSIC) {
            for (folder in BackupDataUtils.getLocalMusic().getSelectedFolderList()) {
                if (list.contains(folder)) {
                    list[list.indexOf(folder)].isSelected = true
                    count += repository.getFilesCount(folder.path, mMediaType)
                }
            }
        } else if (mMediaType == Constant.TYPE_DOC) {
            for (folder in BackupDataUtils.getLocalDoc().getSelectedFolderList()) {
                if (list.contains(folder)) {
                    list[list.indexOf(folder)].isSelected = true
                    count += repository.getFilesCount(folder.path, mMediaType)
                }
            }
        }

        localFolders.addAll(list)
        // Posts a new list object, so clearing localFolders later leaves the delivered list
        // intact. The FileInfo elements are still shared.
        items.postValue(ArrayList(localFolders))
        // The count is replaced rather than added to, so every reload resets it to the saved
        // selection.
        selectedCount = count
        selectedCountLiveData.postValue(selectedCount)
    }

    /**
     * Works like the local loader but for the SD root. When Constant.SD_ROOT is null it returns
     * right after clearing sdFolders and posts nothing.
     */
    private fun doLoadSDMediaFolders() {
        sdFolders.clear()
        if (null == Constant.SD_ROOT) {
            return
        }
        while (Constant.sdMediaScanState[mMediaType] == Constant.ScanState.SCANNING) {
            Thread.sleep(500)
        }
        val list = sort(repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_SD, mMediaType))

        var count = 0
        if (mMediaType == Constant.TYPE_IMAGE) {
            for (folder in BackupDataUtils.getSdImage().getSelectedFolderList()) {
                if (list.contains(folder)) {
                    list[list.indexOf(folder)].isSelected = true
                    count += repository.getFilesCount(folder.path, mMediaType)
                }
            }
        } else if (mMediaType == Constant.TYPE_VIDEO) {
            for (folder in BackupDataUtils.getSdVideo().getSelectedFolderList()) {
                if (list.contains(folder)) {
                    list[list.indexOf(folder)].isSelected = true
                    count += repository.getFilesCount(folder.path, mMediaType)
                }
            }
        } else if (mMediaType == Constant.TYPE_MUSIC) {
            for (folder in BackupDataUtils.getSdMusic().getSelectedFolderList()) {
                if (list.contains(folder)) {
                    list[list.indexOf(folder)].isSelected = true
                    count += repository.getFilesCount(folder.path, mMediaType)
                }
            }
        } else if (mMediaType == Constant.TYPE_DOC) {
            for (folder in BackupDataUtils.getSdDoc().getSelectedFolderList()) {
                if (list.contains(folder)) {
                    list[list.indexOf(folder)].isSelected = true
                    count += repository.getFilesCount(folder.path, mMediaType)
                }
            }
        }

        sdFolders.addAll(list)
        // Posts sdFolders itself, so the observer holds the same list that a later reload clears
        // and refills.
        items.postValue(sdFolders)
        selectedCount = count
        selectedCountLiveData.postValue(selectedCount)
    }

    /**
     * Reloading and refreshing both run the same threaded load as doLoadBackupMediaRoot.
     */
    override fun doReload() {
        doRefresh()
    }

    override fun doRefresh() {
        isLoading.set(true)
        Thread {
            when (mRootType) {
                Constant.STORAGEMODE_LOCAL -> doLoadLocalMediaFolders()
                Constant.STORAGEMODE_SD -> doLoadSDMediaFolders()
                else -> {
                }
            }
        }.start()
    }

    /**
     * Counts only the folders that are not yet selected, so the added amount stacks onto
     * selectedCount without counting a folder twice. Example: folders with 10, 20 and 5 files
     * where the 20-file folder is already selected and counted give count = 15, so selectedCount
     * goes from 20 to 35.
     */
    fun selectAll() {
        isLoading.set(true)
        Thread {
            var count = 0
            when (mRootType) {
                Constant.STORAGEMODE_LOCAL -> {
                    for (folder in localFolders) {
                        if (!folder.isSelected) {
                            count += repository.getFilesCount(folder.path, mMediaType)
                            folder.isSelected = true
                        }
                    }
                }
                Constant.STORAGEMODE_SD -> {
                    for (folder in sdFolders) {
                        if (!folder.isSelected) {
                            count += repository.getFilesCount(folder.path, mMediaType)
                            folder.isSelected = true
                        }
                    }
                }
            }
            // The lock keeps this update and the ones in folderSelectedHandle from overwriting
            // each other's changes to selectedCount.
            synchronized(this) {
                selectedCount += count
                selectedCountLiveData.postValue(selectedCount)
            }
        }.start()
    }

    /**
     * Clears every flag in the current root's list and sets the count to zero without querying the
     * repository.
     */
    fun deselectAll() {
        isLoading.set(true)
        Thread {
            when (mRootType) {
                Constant.STORAGEMODE_LOCAL -> {
                    for (folder in localFolders) {
                        folder.isSelected = false
                    }
                }
                Constant.STORAGEMODE_SD -> {
                    for (folder in sdFolders) {
                        folder.isSelected = false
                    }
                }
            }
            selectedCount = 0
            selectedCountLiveData.postValue(selectedCount)
        }.start()
    }

    /**
     * Both loaders sort their folder lists with the backup ordering from FileFactory.
     */
    override fun sort(list: MutableList<FileInfo>): MutableList<FileInfo> {
        return FileFactory.sort(Constant.TYPE_BACKUP, list)
    }

    /**
     * Saves the working selection for the current root and media type. It clears the stored
     * record, adds every flagged folder, and then records select-all.
     */
    fun sumSelectedFiles() {
        Thread {
            when (mRootType) {
                Constant.STORAGEMODE_LOCAL -> {
                    // Clear
                    if (mMediaType == Constant.TYPE_IMAGE) {
                        BackupDataUtils.getLocalImage().clearAll()
                    } else if (mMediaType == Constant.TYPE_VIDEO) {
                        BackupDataUtils.getLocalVideo().clearAll()
                    } else if (mMediaType == Constant.TYPE_MUSIC) {
                        BackupDataUtils.getLocalMusic().clearAll()
                    } else if (mMediaType == Constant.TYPE_DOC) {
                        BackupDataUtils.getLocalDoc().clearAll()
                    }

                    // Starts as true and turns false at the first folder that is not flagged.
                    var selectAll = true
                    for (fileInfo in localFolders) {
                        if (fileInfo.isSelected) {
                            if (mMediaType == Constant.TYPE_IMAGE) {
                                BackupDataUtils.getLocalImage().getSelectedFolderList().add(fileInfo)
                            } else if (mMediaType == Constant.TYPE_VIDEO) {
                                BackupDataUtils.getLocalVideo().getSelectedFolderList().add(fileInfo)
                            } else if (mMediaType == Constant.TYPE_MUSIC) {
                                BackupDataUtils.getLocalMusic().getSelectedFolderList().add(fileInfo)
                            } else if (mMediaType == Constant.TYPE_DOC) {
                                BackupDataUtils.getLocalDoc().getSelectedFolderList().add(fileInfo)
                            }
                        } else {
                            selectAll = false
                        }
                    }

                    if (mMediaType == Constant.TYPE_IMAGE) {
                        // The isNotEmpty check keeps an empty folder list, where selectAll never
                        // turns false, from being saved as select-all.
                        BackupDataUtils.getLocalImage().setSelectAll(selectAll && BackupDataUtils.getLocalImage()
                            .getSelectedFolderList().isNotEmpty())
                    } else if (mMediaType == Constant.TYPE_VIDEO) {
                        BackupDataUtils.getLocalVideo().setSelectAll(selectAll && BackupDataUtils.getLocalVideo()
                            .getSelectedFolderList().isNotEmpty())
                    } else if (mMediaType == Constant.TYPE_MUSIC) {
                        BackupDataUtils.getLocalMusic().setSelectAll(selectAll && BackupDataUtils.getLocalMusic()
                            .getSelectedFolderList().isNotEmpty())
                    } else if (mMediaType == Constant.TYPE_DOC) {
                        BackupDataUtils.getLocalDoc().setSelectAll(selectAll && BackupDataUtils.getLocalDoc()
                            .getSelectedFolderList().isNotEmpty())
                    }
                }
                Constant.STORAGEMODE_SD -> {
                    // Clear
                    if (mMediaType == Constant.TYPE_IMAGE) {
                        // Clears the stored SD record first, so folders that were deselected since
                        // the last save are dropped.
                        BackupDataUtils.getSdImage().clearAll()
                    } else if (mMediaType == Constant.TYPE_VIDEO) {
                        BackupDataUtils.getSdVideo().clearAll()
                    } else if (mMediaType == Constant.TYPE_MUSIC) {
                        BackupDataUtils.getSdMusic().clearAll()
                    } else if (mMediaType == Constant.TYPE_DOC) {
                        BackupDataUtils.getSdDoc().clearAll()
                    }

                    var selectAll = true
                    for (fileInfo in sdFolders) {
                        if (fileInfo.isSelected) {
                            if (mMediaType == Constant.TYPE_IMAGE) {
                                BackupDataUtils.getSdImage().getSelectedFolderList().add(fileInfo)
                            } else if (mMediaType == Constant.TYPE_VIDEO) {
                                BackupDataUtils.getSdVideo().getSelectedFolderList().add(fileInfo)
                            } else if (mMediaType == Constant.TYPE_MUSIC) {
                                BackupDataUtils.getSdMusic().getSelectedFolderList().add(fileInfo)
                            } else if (mMediaType == Constant.TYPE_DOC) {
                                BackupDataUtils.getSdDoc().getSelectedFolderList().add(fileInfo)
                            }
                        } else {
                            selectAll = false
                        }
                    }

                    if (mMediaType == Constant.TYPE_IMAGE) {
                        // Applies the same select-all rule as the local branch: no unflagged
                        // folder and at least one folder added.
                        BackupDataUtils.getSdImage().setSelectAll(selectAll && BackupDataUtils.getSdImage()
                            .getSelectedFolderList().isNotEmpty())
                    } else if (mMediaType == Constant.TYPE_VIDEO) {
                        BackupDataUtils.getSdVideo().setSelectAll(selectAll && BackupDataUtils.getSdVideo()
                            .getSelectedFolderList().isNotEmpty())
                    } else if (mMediaType == Constant.TYPE_MUSIC) {
                        BackupDataUtils.getSdMusic().setSelectAll(selectAll && BackupDataUtils.getSdMusic()
                            .getSelectedFolderList().isNotEmpty())
                    } else if (mMediaType == Constant.TYPE_DOC) {
                        BackupDataUtils.getSdDoc().setSelectAll(selectAll && BackupDataUtils.getSdDoc()
                            .getSelectedFolderList().isNotEmpty())
                    }
                }
            }
        }.start()
    }

    /**
     * Adjusts the count after a folder's flag has changed. It does not change folder.isSelected
     * itself. Example: selectedCount 30 and a 12-file folder being deselected gives 18.
     */
    fun folderSelectedHandle(folder: FileInfo, isSelected: Boolean) {
        isLoading.set(true)
        Thread {
            // The file count is fetched outside the lock, so a slow repository query does not
            // block other count updates.
            val count = repository.getFilesCount(folder.path, mMediaType)
            synchronized(this) {
                if (isSelected) {
                    selectedCount += count
                } else {
                    selectedCount -= count
                }
                selectedCountLiveData.postValue(selectedCount)
            }
        }.start()
    }
}
