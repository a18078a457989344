/*
 * Holds the UI state for choosing what to back up. Each of four media kinds (image, video, music,
 * doc) on each of two storage roots (local and SD) has a size, a selection icon and a subtitle,
 * kept as data-binding observables. The selection itself lives in BackupDataUtils, whose
 * BackupMedia objects hold the chosen folders, their total bytes and an all-selected flag. The
 * methods here fill those objects through the repository and copy the results into the
 * observables: checkLastBackupFolders restores a saved selection and hands off to the
 * calculate*Size methods, and handleSelectAction replaces a selection. Both first wait for the
 * media scan of the matching root and type to leave SCANNING, and isValidToBackup combines the
 * selection with the chosen destination to set the backup button's state.
 */
package com.evlatra.otg.backup

import android.app.Application
import android.text.format.Formatter
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableLong
import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.viewmodels.AbstractViewModel

/**
 * Each card is addressed by a rootType (Constant.STORAGEMODE_LOCAL or STORAGEMODE_SD) and a
 * mediaType (Constant.TYPE_IMAGE, TYPE_VIDEO, TYPE_MUSIC or TYPE_DOC). Any other value falls
 * through every if/else chain and changes nothing. Field names follow the same pattern, so
 * local<Kind><Part> and sd<Kind><Part> pair with BackupDataUtils.local<Kind> and sd<Kind>.
 */
class BackupViewModel(application: Application): AbstractViewModel(application) {

    //for backup localImage, video, audio or doc
    var localImageClickTask: Thread? = null
    var localVideoClickTask: Thread? = null
    var localMusicClickTask: Thread? = null
    var localDocClickTask: Thread? = null

    //for backup sdImage, video, audio or doc
    var sdImageClickTask: Thread? = null
    var sdVideoClickTask: Thread? = null
    var sdMusicClickTask: Thread? = null
    var sdDocClickTask : Thread? = null

    // The bytes of every non-empty selection; the free-space checks compare against it.
    val totalBackupSize: Long
        get() = with(BackupDataUtils) { listOf(localImage, localVideo, localMusic, localDoc, sdImage, sdVideo, sdMusic, sdDoc) }
            .sumOf { if (it.selectedFolderList.isEmpty()) 0L else it.selectedSize }

    /**
     * Size shown per card, with three states: -1 means nothing is selected, 0 means a size is
     * being worked out, and any other value is the byte total copied from the matching
     * BackupMedia.selectedSize. Example: selecting all local images sets 0 first, then a value
     * such as 7340032 once every folder has been summed.
     */
    var localImageSizeValue = ObservableLong(-1L)
    var localVideoSizeValue = ObservableLong(-1L)
    var localMusicSizeValue = ObservableLong(-1L)
    var localDocSizeValue = ObservableLong(-1L)

    /**
     * SD counterparts of the sizes above, with the same -1, 0 and byte-total meanings.
     */
    var sdImageSizeValue = ObservableLong(-1L)
    var sdVideoSizeValue = ObservableLong(-1L)
    var sdMusicSizeValue = ObservableLong(-1L)
    var sdDocSizeValue = ObservableLong(-1L)

    /**
     * Drawable resource for each card's check mark. It is the gray unselection icon when the
     * folder list is empty, the red partial icon when some folders are chosen or a select-all is
     * still loading, and the red all-selection icon when isSelectAll is set.
     */
    var localImageSelectImg = ObservableInt(R.drawable.ic_backup_unselection_gray)
    var localVideoSelectImg = ObservableInt(R.drawable.ic_backup_unselection_gray)
    var localMusicSelectImg = ObservableInt(R.drawable.ic_backup_unselection_gray)
    var localDocSelectImg   = ObservableInt(R.drawable.ic_backup_unselection_gray)

    /**
     * SD counterparts, with the same three icons and the same rules.
     */
    var sdImageSelectImg = ObservableInt(R.drawable.ic_backup_unselection_gray)
    var sdVideoSelectImg = ObservableInt(R.drawable.ic_backup_unselection_gray)
    var sdMusicSelectImg = ObservableInt(R.drawable.ic_backup_unselection_gray)
    var sdDocSelectImg   = ObservableInt(R.drawable.ic_backup_unselection_gray)

    /**
     * Subtitle text per card. It starts as the localized loading string followed by three dots,
     * and getSubTitle replaces it with the formatted size once a total is known.
     */
    var localImageSubtitle = ObservableField("${application.getString(R.string.loading)}...")
    var localMusicSubtitle = ObservableField("${application.getString(R.string.loading)}...")
    var localVideoSubtitle = ObservableField("${application.getString(R.string.loading)}...")
    var localDocSubtitle   = ObservableField("${application.getString(R.string.loading)}...")

    /**
     * SD subtitles follow the same pattern: loading text first, then the size.
     */
    var sdImageSubtitle = ObservableField("${application.getString(R.string.loading)}...")
    var sdMusicSubtitle = ObservableField("${application.getString(R.string.loading)}...")
    var sdVideoSubtitle = ObservableField("${application.getString(R.string.loading)}...")
    var sdDocSubtitle   = ObservableField("${application.getString(R.string.loading)}...")

    /**
     * 0 and "N/A" mark that no destination has been set. isValidToBackup keeps the button disabled
     * while either one is still in place, so both must change before the button can turn on.
     */
    var destinationIcon = ObservableInt(0)
    var destinationText = ObservableField("N/A")
    var backupButtonText = ObservableField(application.getString(R.string.backup))
    /**
     * Starts disabled; isValidToBackup recomputes it on each call.
     */
    var backupButtonEnabled = ObservableBoolean(false)
    var hasSD = ObservableBoolean(false)


    /**
     * Replaces the selection for one card with either every folder that holds media of that type
     * or nothing. It runs on the calling thread and can block it: a select-all sleeps until the
     * scan ends and then asks the repository for each folder's file size, so calling it on the
     * main thread would stall the UI. Every branch takes the same steps: clear the BackupMedia,
     * zero its size, optionally refill it, publish the size and subtitle, then set isSelectAll and
     * pick the icon.
     */
    fun handleSelectAction(rootType: Int, mediaType: Int, isSelectAll: Boolean) {
        // Local root. Each branch below reads Constant.localMediaScanState and writes a
        // BackupDataUtils.local* object.
        if(rootType == Constant.STORAGEMODE_LOCAL) {
            if(mediaType == Constant.TYPE_IMAGE) {
                //clear all
                BackupDataUtils.localImage.clearAll()
                // Zeroed so the sum below starts from nothing and a deselect leaves no old total
                // behind.
                BackupDataUtils.localImage.selectedSize = 0L
                if(isSelectAll) {
                    // 0 is the loading state for the size observable. It is shown until the summed
                    // total replaces it at the end of this block.
                    localImageSizeValue.set(0L)
                    localImageSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                    // The partial icon is shown while waiting and summing. The all-selection icon
                    // replaces it only after isSelectAll is set further down.
                    localImageSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    // Polls every 500 ms until the image scan for the local root is no longer
                    // SCANNING, so the folder query below sees the finished scan. There is no time
                    // limit, and the calling thread sleeps for the whole wait.
                    while(Constant.localMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    // Folders are sorted with FileFactory's backup ordering before they are
                    // stored, so the selection keeps that order. checkLastBackupFolders stores
                    // restored folders without this step.
                    var fileInfoList = sort(repository.getFoldersWhichContainMediaFile(rootType, mediaType))
                    // Adds each folder's size into selectedSize. Example: folders of 3145728 and
                    // 4194304 bytes give 7340032. The total grows while the folder list is still
                    // empty, and totalBackupSize counts a card only when its list is non-empty, so
                    // a half-finished sum is left out there.
                    fileInfoList.forEach {
                        BackupDataUtils.localImage.selectedSize += repository.getFilesSize(it.path, mediaType)
                    }
                    // Folders are added only after their total is known, so the list and
                    // selectedSize become meaningful together.
                    BackupDataUtils.localImage.selectedFolderList.addAll(fileInfoList)
                    // Publishes the final total; the size observable goes from 0 straight to this
                    // value.
                    localImageSizeValue.set(BackupDataUtils.localImage.selectedSize)
                    // getSubTitle formats the stored byte count, such as 7340032, into a short
                    // human-readable size string.
                    localImageSubtitle.set(getSubTitle(BackupDataUtils.localImage, Constant.TYPE_IMAGE))
                }
                else {
                    // -1 marks the card as unselected for the size display; selectedSize was
                    // already zeroed above.
                    localImageSizeValue.set(-1L)
                }

                // Stored even when the refill found no folders, so a select-all on a type with no
                // media still shows the all-selection icon while the list stays empty.
                BackupDataUtils.localImage.isSelectAll = isSelectAll
                if(BackupDataUtils.localImage.isSelectAll) {
                    localImageSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    // After a deselect, the icon turns gray only if the list is empty at this
                    // point, which depends on what clearAll removed.
                    if(BackupDataUtils.localImage.selectedFolderList.isNotEmpty()) {
                        localImageSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        localImageSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }

            }
            else if(mediaType == Constant.TYPE_VIDEO) {
                //clear all
                BackupDataUtils.localVideo.clearAll()
                // Video branch: the same steps as the image branch, using
                // BackupDataUtils.localVideo and the local video observables.
                BackupDataUtils.localVideo.selectedSize = 0L
                if(isSelectAll) {
                    localVideoSizeValue.set(0L)
                    localVideoSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                    localVideoSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    // Waits on the video entry of localMediaScanState. The scan state is looked up
                    // per media type, so one type can be ready while another is still scanning.
                    while(Constant.localMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    var fileInfoList = sort(repository.getFoldersWhichContainMediaFile(rootType, mediaType))
                    fileInfoList.forEach {
                        BackupDataUtils.localVideo.selectedSize += repository.getFilesSize(it.path, mediaType)
                    }
                    BackupDataUtils.localVideo.selectedFolderList.addAll(fileInfoList)
                    // The video size goes from 0 to the summed total only after every folder has
                    // been measured.
                    localVideoSizeValue.set(BackupDataUtils.localVideo.selectedSize)
                    localVideoSubtitle.set(getSubTitle(BackupDataUtils.localVideo, Constant.TYPE_VIDEO))
                }
                else {
                    localVideoSizeValue.set(-1L)
                }

                BackupDataUtils.localVideo.isSelectAll = isSelectAll
                if(BackupDataUtils.localVideo.isSelectAll) {
                    localVideoSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.localVideo.selectedFolderList.isNotEmpty()) {
                        localVideoSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        localVideoSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
            else if(mediaType == Constant.TYPE_MUSIC) {
                //clear all
                BackupDataUtils.localMusic.clearAll()
                // Music branch: the same steps, using localMusic and the local music observables.
                BackupDataUtils.localMusic.selectedSize = 0L
                if(isSelectAll) {
                    localMusicSizeValue.set(0L)
                    localMusicSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                    localMusicSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    while(Constant.localMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    var fileInfoList = sort(repository.getFoldersWhichContainMediaFile(rootType, mediaType))
                    fileInfoList.forEach {
                        BackupDataUtils.localMusic.selectedSize += repository.getFilesSize(it.path, mediaType)
                    }
                    BackupDataUtils.localMusic.selectedFolderList.addAll(fileInfoList)
                    localMusicSizeValue.set(BackupDataUtils.localMusic.selectedSize)
                    localMusicSubtitle.set(getSubTitle(BackupDataUtils.localMusic, Constant.TYPE_MUSIC))
                }
                else {
                    localMusicSizeValue.set(-1L)
                }

                BackupDataUtils.localMusic.isSelectAll = isSelectAll
                if(BackupDataUtils.localMusic.isSelectAll) {
                    localMusicSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.localMusic.selectedFolderList.isNotEmpty()) {
                        localMusicSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        localMusicSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
            else if(mediaType == Constant.TYPE_DOC) {
                //clear all
                BackupDataUtils.localDoc.clearAll()
                // Doc branch: the same steps, using localDoc and the local doc observables.
                BackupDataUtils.localDoc.selectedSize = 0L
                if(isSelectAll) {
                    localDocSizeValue.set(0L)
                    localDocSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                    localDocSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    while(Constant.localMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    var fileInfoList = sort(repository.getFoldersWhichContainMediaFile(rootType, mediaType))
                    fileInfoList.forEach {
                        BackupDataUtils.localDoc.selectedSize += repository.getFilesSize(it.path, mediaType)
                    }
                    BackupDataUtils.localDoc.selectedFolderList.addAll(fileInfoList)
                    localDocSizeValue.set(BackupDataUtils.localDoc.selectedSize)
                    localDocSubtitle.set(getSubTitle(BackupDataUtils.localDoc, Constant.TYPE_DOC))
                }
                else {
                    localDocSizeValue.set(-1L)
                }

                BackupDataUtils.localDoc.isSelectAll = isSelectAll
                if(BackupDataUtils.localDoc.isSelectAll) {
                    localDocSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.localDoc.selectedFolderList.isNotEmpty()) {
                        localDocSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        localDocSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
        }
        else if(rootType == Constant.STORAGEMODE_SD) {
            // SD root: the same four branches, waiting on Constant.sdMediaScanState and writing
            // the BackupDataUtils.sd* objects and sd* observables.
            if(mediaType == Constant.TYPE_IMAGE) {
                //clear all
                BackupDataUtils.sdImage.clearAll()
                BackupDataUtils.sdImage.selectedSize = 0L
                if(isSelectAll) {
                    sdImageSizeValue.set(0L)
                    sdImageSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                    sdImageSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    // Waits for the SD scan, not the local one, so an unfinished local scan does
                    // not hold up an SD selection.
                    while(Constant.sdMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    // rootType is passed through unchanged, so the repository is asked for SD
                    // folders and SD file sizes here.
                    var fileInfoList = sort(repository.getFoldersWhichContainMediaFile(rootType, mediaType))
                    fileInfoList.forEach {
                        BackupDataUtils.sdImage.selectedSize += repository.getFilesSize(it.path, mediaType)
                    }
                    BackupDataUtils.sdImage.selectedFolderList.addAll(fileInfoList)
                    sdImageSizeValue.set(BackupDataUtils.sdImage.selectedSize)
                    sdImageSubtitle.set(getSubTitle(BackupDataUtils.sdImage, Constant.TYPE_IMAGE))
                }
                else {
                    sdImageSizeValue.set(-1L)
                }

                // As on the local side, the flag is set even if no SD folders were found.
                BackupDataUtils.sdImage.isSelectAll = isSelectAll
                if(BackupDataUtils.sdImage.isSelectAll) {
                    sdImageSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.sdImage.selectedFolderList.isNotEmpty()) {
                        sdImageSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        sdImageSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
            else if(mediaType == Constant.TYPE_VIDEO) {
                //clear all
                BackupDataUtils.sdVideo.clearAll()
                // SD video branch: the same steps, using sdVideo.
                BackupDataUtils.sdVideo.selectedSize = 0L
                if(isSelectAll) {
                    sdVideoSizeValue.set(0L)
                    sdVideoSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                    sdVideoSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    while(Constant.sdMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    var fileInfoList = sort(repository.getFoldersWhichContainMediaFile(rootType, mediaType))
                    fileInfoList.forEach {
                        BackupDataUtils.sdVideo.selectedSize += repository.getFilesSize(it.path, mediaType)
                    }
                    BackupDataUtils.sdVideo.selectedFolderList.addAll(fileInfoList)
                    sdVideoSizeValue.set(BackupDataUtils.sdVideo.selectedSize)
                    sdVideoSubtitle.set(getSubTitle(BackupDataUtils.sdVideo, Constant.TYPE_VIDEO))
                }
                else {
                    sdVideoSizeValue.set(-1L)
                }

                BackupDataUtils.sdVideo.isSelectAll = isSelectAll
                if(BackupDataUtils.sdVideo.isSelectAll) {
                    sdVideoSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.sdVideo.selectedFolderList.isNotEmpty()) {
                        sdVideoSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        sdVideoSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
            else if(mediaType == Constant.TYPE_MUSIC) {
                //clear all
                BackupDataUtils.sdMusic.clearAll()
                // SD music branch: the same steps, using sdMusic.
                BackupDataUtils.sdMusic.selectedSize = 0L
                if(isSelectAll) {
                    sdMusicSizeValue.set(0L)
                    sdMusicSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                    sdMusicSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    while(Constant.sdMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    var fileInfoList = sort(repository.getFoldersWhichContainMediaFile(rootType, mediaType))
                    fileInfoList.forEach {
                        BackupDataUtils.sdMusic.selectedSize += repository.getFilesSize(it.path, mediaType)
                    }
                    BackupDataUtils.sdMusic.selectedFolderList.addAll(fileInfoList)
                    sdMusicSizeValue.set(BackupDataUtils.sdMusic.selectedSize)
                    sdMusicSubtitle.set(getSubTitle(BackupDataUtils.sdMusic, Constant.TYPE_MUSIC))
                }
                else {
                    sdMusicSizeValue.set(-1L)
                }

                BackupDataUtils.sdMusic.isSelectAll = isSelectAll
                if(BackupDataUtils.sdMusic.isSelectAll) {
                    sdMusicSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.sdMusic.selectedFolderList.isNotEmpty()) {
                        sdMusicSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        sdMusicSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
            else if(mediaType == Constant.TYPE_DOC) {
                //clear all
                BackupDataUtils.sdDoc.clearAll()
                // SD doc branch: the same steps, using sdDoc.
                BackupDataUtils.sdDoc.selectedSize = 0L
                if(isSelectAll) {
                    sdDocSizeValue.set(0L)
                    sdDocSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                    sdDocSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    while(Constant.sdMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                        Thread.sleep(500)
                    }
                    var fileInfoList = sort(repository.getFoldersWhichContainMediaFile(rootType, mediaType))
                    fileInfoList.forEach {
                        BackupDataUtils.sdDoc.selectedSize += repository.getFilesSize(it.path, mediaType)
                    }
                    BackupDataUtils.sdDoc.selectedFolderList.addAll(fileInfoList)
                    sdDocSizeValue.set(BackupDataUtils.sdDoc.selectedSize)
                    sdDocSubtitle.set(getSubTitle(BackupDataUtils.sdDoc, Constant.TYPE_DOC))
                }
                else {
                    sdDocSizeValue.set(-1L)
                }

                BackupDataUtils.sdDoc.isSelectAll = isSelectAll
                if(BackupDataUtils.sdDoc.isSelectAll) {
                    sdDocSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.sdDoc.selectedFolderList.isNotEmpty()) {
                        sdDocSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        sdDocSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
        }
    }

    /**
     * Passes the list to FileFactory.sort with Constant.TYPE_BACKUP as the ordering key and
     * returns the result. Within this class it is called only from handleSelectAction.
     */
    fun sort(list: MutableList<FileInfo>): MutableList<FileInfo> {
        return FileFactory.sort(Constant.TYPE_BACKUP, list)
    }

    /**
     * Decides whether the backup button should be enabled, writes that to backupButtonEnabled and
     * returns the same value.
     */
    fun isValidToBackup(): Boolean {

        // While Constant.isBackuping is set, the button is forced on and the selection and
        // destination checks are skipped.
        if(Constant.isBackuping) {
            backupButtonEnabled.set(true)
            return true
        }

        // BackupDataUtils decides whether the current selection counts as something to back up.
        var isSelected = BackupDataUtils.isValidToBackup()
        // Enabled only when a destination has been set (the text is no longer "N/A" and the icon
        // is no longer 0) and the selection is valid. Example: a named drive with icon 0 gives
        // false, and a real destination with an invalid selection also gives false.
        backupButtonEnabled.set(!(destinationText.get() == "N/A" || destinationIcon.get() == 0) && isSelected)
        return backupButtonEnabled.get()
    }

    /**
     * Turns the card's selectedSize into a display string with Formatter.formatFileSize, using the
     * application context for locale and unit formatting. The result depends only on the size, not
     * on type.
     */
    private fun getSubTitle(mediaData: BackupMedia, type: Int): String {
        var formatSize = Formatter.formatFileSize(MainApplication.instance!!, mediaData.selectedSize)

        return formatSize
    }

    /**
     * Recomputes the image total for one root from its current folder list on a new background
     * thread, then refreshes that card's size, subtitle and icon. Each call starts its own thread,
     * so two quick calls for the same root can run at the same time and both write the shared
     * BackupMedia.
     */
    fun calculateImageSize(rootType: Int) {
        Thread {
            // Local accumulator, so selectedSize changes only once, after all folders are summed.
            // handleSelectAction, by contrast, adds into it directly.
            var totalSize=0L
            if(rootType == Constant.STORAGEMODE_LOCAL) {
                // Shows the loading state (size 0 and the loading subtitle) before any folder is
                // measured.
                localImageSizeValue.set(0L)
                localImageSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                if(BackupDataUtils.localImage.selectedFolderList.isNotEmpty()) {
                    // Asks the repository for the image bytes in each selected folder. Example:
                    // three folders of 1000, 2000 and 500 bytes give 3500.
                    for(folder in BackupDataUtils.localImage.selectedFolderList) {
                        totalSize += repository.getFilesSize(folder.path, Constant.TYPE_IMAGE)
                    }
                    // Stored before publishing, so the observable and totalBackupSize read the
                    // same total.
                    BackupDataUtils.localImage.selectedSize = totalSize
                    localImageSizeValue.set(BackupDataUtils.localImage.selectedSize)
                    localImageSubtitle.set(getSubTitle(BackupDataUtils.localImage, Constant.TYPE_IMAGE))
                }
                else {
                    // With no folders, the size shows -1 and selectedSize keeps its earlier value;
                    // totalBackupSize ignores it because the list is empty. The subtitle keeps the
                    // loading text set above.
                    localImageSizeValue.set(-1L)
                }

                // The icon follows the stored flag and list, so a restored selection that covers
                // every folder shows the all-selection icon.
                if(BackupDataUtils.localImage.isSelectAll) {
                    localImageSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.localImage.selectedFolderList.isNotEmpty()) {
                        localImageSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        localImageSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
            else if(rootType == Constant.STORAGEMODE_SD) {
                // SD root: the same steps, using sdImage and the SD image observables.
                sdImageSizeValue.set(0L)
                sdImageSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                if(BackupDataUtils.sdImage.selectedFolderList.isNotEmpty()) {
                    for(folder in BackupDataUtils.sdImage.selectedFolderList) {
                        totalSize += repository.getFilesSize(folder.path, Constant.TYPE_IMAGE)
                    }
                    BackupDataUtils.sdImage.selectedSize = totalSize
                    sdImageSizeValue.set(BackupDataUtils.sdImage.selectedSize)
                    sdImageSubtitle.set(getSubTitle(BackupDataUtils.sdImage, Constant.TYPE_IMAGE))
                }
                else {
                    sdImageSizeValue.set(-1L)
                }

                if(BackupDataUtils.sdImage.isSelectAll) {
                    sdImageSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.sdImage.selectedFolderList.isNotEmpty()) {
                        sdImageSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        sdImageSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
        }.start()
    }

    /**
     * Video counterpart of calculateImageSize, with the same thread, loading state, summing and
     * icon rules, using TYPE_VIDEO and the video objects.
     */
    fun calculateVideoSize(rootType: Int) {
        Thread {
            var totalSize=0L
            if(rootType == Constant.STORAGEMODE_LOCAL) {
                localVideoSizeValue.set(0L)
                localVideoSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                if(BackupDataUtils.localVideo.selectedFolderList.isNotEmpty()) {
                    for(folder in BackupDataUtils.localVideo.selectedFolderList) {
                        totalSize += repository.getFilesSize(folder.path, Constant.TYPE_VIDEO)
                    }
                    BackupDataUtils.localVideo.selectedSize = totalSize
                    localVideoSizeValue.set(BackupDataUtils.localVideo.selectedSize)
                    localVideoSubtitle.set(getSubTitle(BackupDataUtils.localVideo, Constant.TYPE_VIDEO))
                }
                else {
                    localVideoSizeValue.set(-1L)
                }

                if(BackupDataUtils.localVideo.isSelectAll) {
                    localVideoSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.localVideo.selectedFolderList.isNotEmpty()) {
                        localVideoSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        localVideoSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
            else if(rootType == Constant.STORAGEMODE_SD) {
                sdVideoSizeValue.set(0L)
                sdVideoSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                if(BackupDataUtils.sdVideo.selectedFolderList.isNotEmpty()) {
                    for(folder in BackupDataUtils.sdVideo.selectedFolderList) {
                        totalSize += repository.getFilesSize(folder.path, Constant.TYPE_VIDEO)
                    }
                    BackupDataUtils.sdVideo.selectedSize = totalSize
                    sdVideoSizeValue.set(BackupDataUtils.sdVideo.selectedSize)
                    sdVideoSubtitle.set(getSubTitle(BackupDataUtils.sdVideo, Constant.TYPE_VIDEO))
                }
                else {
                    sdVideoSizeValue.set(-1L)
                }

                if(BackupDataUtils.sdVideo.isSelectAll) {
                    sdVideoSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.sdVideo.selectedFolderList.isNotEmpty()) {
                        sdVideoSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        sdVideoSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
        }.start()
    }

    /**
     * Music counterpart of calculateImageSize, using TYPE_MUSIC and the music objects for each
     * root.
     */
    fun calculateMusicSize(rootType: Int) {
        Thread {
            var totalSize=0L
            if(rootType == Constant.STORAGEMODE_LOCAL) {
                localMusicSizeValue.set(0L)
                localMusicSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                if(BackupDataUtils.localMusic.selectedFolderList.isNotEmpty()) {
                    for(folder in BackupDataUtils.localMusic.selectedFolderList) {
                        totalSize += repository.getFilesSize(folder.path, Constant.TYPE_MUSIC)
                    }
                    BackupDataUtils.localMusic.selectedSize = totalSize
                    localMusicSizeValue.set(BackupDataUtils.localMusic.selectedSize)
                    localMusicSubtitle.set(getSubTitle(BackupDataUtils.localMusic, Constant.TYPE_MUSIC))
                }
                else {
                    localMusicSizeValue.set(-1L)
                }

                if(BackupDataUtils.localMusic.isSelectAll) {
                    localMusicSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.localMusic.selectedFolderList.isNotEmpty()) {
                        localMusicSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        localMusicSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
            else if(rootType == Constant.STORAGEMODE_SD) {
                sdMusicSizeValue.set(0L)
                sdMusicSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                if(BackupDataUtils.sdMusic.selectedFolderList.isNotEmpty()) {
                    for(folder in BackupDataUtils.sdMusic.selectedFolderList) {
                        totalSize += repository.getFilesSize(folder.path, Constant.TYPE_MUSIC)
                    }
                    BackupDataUtils.sdMusic.selectedSize = totalSize
                    sdMusicSizeValue.set(BackupDataUtils.sdMusic.selectedSize)
                    sdMusicSubtitle.set(getSubTitle(BackupDataUtils.sdMusic, Constant.TYPE_MUSIC))
                }
                else {
                    sdMusicSizeValue.set(-1L)
                }

                if(BackupDataUtils.sdMusic.isSelectAll) {
                    sdMusicSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.sdMusic.selectedFolderList.isNotEmpty()) {
                        sdMusicSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        sdMusicSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
        }.start()
    }

    /**
     * Doc counterpart of calculateImageSize, using TYPE_DOC and the doc objects for each root.
     */
    fun calculateDocSize(rootType: Int) {
        Thread {
            var totalSize=0L
            if(rootType == Constant.STORAGEMODE_LOCAL) {
                localDocSizeValue.set(0L)
                localDocSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                if(BackupDataUtils.localDoc.selectedFolderList.isNotEmpty()) {
                    for(folder in BackupDataUtils.localDoc.selectedFolderList) {
                        totalSize += repository.getFilesSize(folder.path, Constant.TYPE_DOC)
                    }
                    BackupDataUtils.localDoc.selectedSize = totalSize
                    localDocSizeValue.set(BackupDataUtils.localDoc.selectedSize)
                    localDocSubtitle.set(getSubTitle(BackupDataUtils.localDoc, Constant.TYPE_DOC))
                }
                else {
                    localDocSizeValue.set(-1L)
                }

                if(BackupDataUtils.localDoc.isSelectAll) {
                    localDocSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.localDoc.selectedFolderList.isNotEmpty()) {
                        localDocSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        localDocSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
            else if(rootType == Constant.STORAGEMODE_SD) {
                sdDocSizeValue.set(0L)
                sdDocSubtitle.set("${MainApplication.instance!!.getString(R.string.loading)}...")
                if(BackupDataUtils.sdDoc.selectedFolderList.isNotEmpty()) {
                    for(folder in BackupDataUtils.sdDoc.selectedFolderList) {
                        totalSize += repository.getFilesSize(folder.path, Constant.TYPE_DOC)
                    }
                    BackupDataUtils.sdDoc.selectedSize = totalSize
                    sdDocSizeValue.set(BackupDataUtils.sdDoc.selectedSize)
                    sdDocSubtitle.set(getSubTitle(BackupDataUtils.sdDoc, Constant.TYPE_DOC))
                }
                else {
                    sdDocSizeValue.set(-1L)
                }

                if(BackupDataUtils.sdDoc.isSelectAll) {
                    sdDocSelectImg.set(R.drawable.ic_backup_allselection_red)
                }
                else {
                    if(BackupDataUtils.sdDoc.selectedFolderList.isNotEmpty()) {
                        sdDocSelectImg.set(R.drawable.ic_backup_partialselection_red)
                    }
                    else {
                        sdDocSelectImg.set(R.drawable.ic_backup_unselection_gray)
                    }
                }
            }
        }.start()
    }

    /**
     * On a background thread, restores one card's selection from the folders the repository
     * reports for earlier backups, then refreshes the card through the matching calculate*Size
     * call. A selection that already has folders is kept as it is, and only its size is
     * recomputed.
     */
    fun checkLastBackupFolders(rootType: Int, mediaType: Int) {
      // The scan wait below sleeps, so all of it runs on this new thread and not on the caller's.
      Thread {
          if(rootType == Constant.STORAGEMODE_LOCAL) {
              if(mediaType == Constant.TYPE_IMAGE) {
                  // Waits for the local image scan before comparing the saved folders with the
                  // folders that currently contain images.
                  while(Constant.localMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                      Thread.sleep(500)
                  }
                  // Only an empty selection is filled from saved data, so an existing choice is
                  // not overwritten.
                  if(BackupDataUtils.localImage.selectedFolderList.isEmpty()) {
                      // Folders recorded for earlier local image backups. If this is null, the
                      // selection stays empty after clearAll.
                      var backupFolderList = repository.getBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_IMAGE)
                      // All local folders that currently contain images. They are used only to
                      // decide whether the saved set covers everything.
                      var allFolderList = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_IMAGE)

                      // Cleared before refilling, so the saved folders are not added on top of
                      // leftovers.
                      BackupDataUtils.localImage.clearAll()
                      if(backupFolderList!=null) {
                          BackupDataUtils.localImage.selectedFolderList.addAll(backupFolderList!!)
                          // All-selected only when at least one folder was saved and the counts
                          // match. Example: 4 saved of 4 found gives true, 3 of 4 gives false, and
                          // 0 of 0 gives false. Only the sizes are compared, not which folders
                          // they are.
                          BackupDataUtils.localImage.isSelectAll = ((backupFolderList.size>0)&&(backupFolderList.size==allFolderList.size))
                      }
                  }
                  // Starts a second thread to sum sizes and refresh the card; it runs whether or
                  // not anything was restored.
                  calculateImageSize(Constant.STORAGEMODE_LOCAL)
              }
              else if(mediaType == Constant.TYPE_VIDEO) {
                  while(Constant.localMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                      Thread.sleep(500)
                  }
                  // Video branch: the same steps with TYPE_VIDEO and localVideo.
                  if(BackupDataUtils.localVideo.selectedFolderList.isEmpty()) {
                      var backupFolderList = repository.getBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_VIDEO)
                      var allFolderList = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_VIDEO)

                      BackupDataUtils.localVideo.clearAll()
                      if(backupFolderList!=null) {
                          BackupDataUtils.localVideo.selectedFolderList.addAll(backupFolderList!!)
                          BackupDataUtils.localVideo.isSelectAll = ((backupFolderList.size>0)&&(backupFolderList.size==allFolderList.size))
                      }
                  }
                  calculateVideoSize(Constant.STORAGEMODE_LOCAL)
              }
              else if(mediaType == Constant.TYPE_MUSIC) {
                  while(Constant.localMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                      Thread.sleep(500)
                  }
                  // Music branch: the same steps with TYPE_MUSIC and localMusic.
                  if(BackupDataUtils.localMusic.selectedFolderList.isEmpty()) {
                      var backupFolderList = repository.getBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_MUSIC)
                      var allFolderList = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_MUSIC)

                      BackupDataUtils.localMusic.clearAll()
                      if(backupFolderList!=null) {
                          BackupDataUtils.localMusic.selectedFolderList.addAll(backupFolderList!!)
                          BackupDataUtils.localMusic.isSelectAll = ((backupFolderList.size>0)&&(backupFolderList.size==allFolderList.size))
                      }
                  }
                  calculateMusicSize(Constant.STORAGEMODE_LOCAL)
              }
              else if(mediaType == Constant.TYPE_DOC) {
                  while(Constant.localMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                      Thread.sleep(500)
                  }
                  // Doc branch: the same steps with TYPE_DOC and localDoc.
                  if(BackupDataUtils.localDoc.selectedFolderList.isEmpty()) {
                      var backupFolderList = repository.getBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_DOC)
                      var allFolderList = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_DOC)

                      BackupDataUtils.localDoc.clearAll()
                      if(backupFolderList!=null) {
                          BackupDataUtils.localDoc.selectedFolderList.addAll(backupFolderList!!)
                          BackupDataUtils.localDoc.isSelectAll = ((backupFolderList.size>0)&&(backupFolderList.size==allFolderList.size))
                      }
                  }
                  calculateDocSize(Constant.STORAGEMODE_LOCAL)
              }
          }
          else if(rootType == Constant.STORAGEMODE_SD) {
              // SD branches: the same steps, waiting on sdMediaScanState and restoring into the
              // sd* objects.
              if(mediaType == Constant.TYPE_IMAGE) {
                  while(Constant.sdMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                      Thread.sleep(500)
                  }
                  if(BackupDataUtils.sdImage.selectedFolderList.isEmpty()) {
                      var backupFolderList = repository.getBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_IMAGE)
                      var allFolderList = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_IMAGE)

                      BackupDataUtils.sdImage.clearAll()
                      if(backupFolderList!=null) {
                          BackupDataUtils.sdImage.selectedFolderList.addAll(backupFolderList!!)
                          BackupDataUtils.sdImage.isSelectAll = ((backupFolderList.size>0)&&(backupFolderList.size==allFolderList.size))
                      }
                  }
                  calculateImageSize(Constant.STORAGEMODE_SD)
              }
              else if(mediaType == Constant.TYPE_VIDEO) {
                  while(Constant.sdMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                      Thread.sleep(500)
                  }
                  if(BackupDataUtils.sdVideo.selectedFolderList.isEmpty()) {
                      var backupFolderList = repository.getBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_VIDEO)
                      var allFolderList = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_VIDEO)

                      BackupDataUtils.sdVideo.clearAll()
                      if(backupFolderList!=null) {
                          BackupDataUtils.sdVideo.selectedFolderList.addAll(backupFolderList!!)
                          // Unlike the other branches, SD video also checks the full folder list
                          // for null. When it is null, isSelectAll is not assigned here and keeps
                          // whatever value clearAll left.
                          if(allFolderList!=null) {
                              BackupDataUtils.sdVideo.isSelectAll = ((backupFolderList.size>0)&&(backupFolderList.size==allFolderList.size))
                          }
                      }
                  }
                  calculateVideoSize(Constant.STORAGEMODE_SD)
              }
              else if(mediaType == Constant.TYPE_MUSIC) {
                  while(Constant.sdMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                      Thread.sleep(500)
                  }
                  if(BackupDataUtils.sdMusic.selectedFolderList.isEmpty()) {
                      var backupFolderList = repository.getBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_MUSIC)
                      var allFolderList = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_MUSIC)

                      BackupDataUtils.sdMusic.clearAll()
                      if(backupFolderList!=null) {
                          BackupDataUtils.sdMusic.selectedFolderList.addAll(backupFolderList!!)
                          BackupDataUtils.sdMusic.isSelectAll = ((backupFolderList.size>0)&&(backupFolderList.size==allFolderList.size))
                      }
                  }
                  calculateMusicSize(Constant.STORAGEMODE_SD)
              }
              else if(mediaType == Constant.TYPE_DOC) {
                  while(Constant.sdMediaScanState.get(mediaType) == Constant.ScanState.SCANNING) {
                      Thread.sleep(500)
                  }
                  if(BackupDataUtils.sdDoc.selectedFolderList.isEmpty()) {
                      var backupFolderList = repository.getBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_DOC)
                      var allFolderList = repository.getFoldersWhichContainMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_DOC)

                      BackupDataUtils.sdDoc.clearAll()
                      if(backupFolderList!=null) {
                          BackupDataUtils.sdDoc.selectedFolderList.addAll(backupFolderList!!)
                          BackupDataUtils.sdDoc.isSelectAll = ((backupFolderList.size>0)&&(backupFolderList.size==allFolderList.size))
                      }
                  }
                  // Ends the SD doc case by recomputing its size on another thread.
                  calculateDocSize(Constant.STORAGEMODE_SD)
              }
          }
      }.start()
    }

}
