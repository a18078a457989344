/*
 * Keeps the backup selection as one shared singleton. It holds eight BackupMedia objects, one for
 * each pairing of local storage or SD card with image, video, music or document. Callers read and
 * replace them directly. isValidToBackup looks across all eight, clearSD resets the four SD ones
 * and clearAll resets every one.
 */
package com.evlatra.otg.backup

object BackupDataUtils {
    var localImage = BackupMedia()
    var localVideo = BackupMedia()
    var localMusic = BackupMedia()
    var localDoc = BackupMedia()
    var sdImage = BackupMedia()
    var sdVideo = BackupMedia()
    var sdMusic = BackupMedia()
    var sdDoc = BackupMedia()

    fun isValidToBackup(): Boolean {
        // Returns true as soon as any of the eight categories has at least one selected folder; a
        // size or select-all flag alone does not count.
        return !localImage.selectedFolderList.isEmpty() || !localVideo.selectedFolderList.isEmpty() || !localMusic.selectedFolderList.isEmpty() || !localDoc.selectedFolderList.isEmpty() || !sdImage.selectedFolderList.isEmpty() || !sdVideo.selectedFolderList.isEmpty() || !sdMusic.selectedFolderList.isEmpty() || !sdDoc.selectedFolderList.isEmpty()
    }

    fun clearSD() {
        // Local selections are left untouched here.
        sdImage.clearAll()
        sdVideo.clearAll()
        sdMusic.clearAll()
        sdDoc.clearAll()
    }

    fun clearAll() {
        localImage.clearAll()
        localVideo.clearAll()
        localMusic.clearAll()
        localDoc.clearAll()
        sdImage.clearAll()
        sdVideo.clearAll()
        sdMusic.clearAll()
        sdDoc.clearAll()
    }
}

// Getter forms that BackupMediaChooserViewModel calls.
fun BackupDataUtils.getLocalImage() = localImage
/**
 * Each getter reads the var at call time, so a replaced BackupMedia is what later calls return.
 */
fun BackupDataUtils.getLocalVideo() = localVideo
fun BackupDataUtils.getLocalMusic() = localMusic
fun BackupDataUtils.getLocalDoc() = localDoc
fun BackupDataUtils.getSdImage() = sdImage
fun BackupDataUtils.getSdVideo() = sdVideo
fun BackupDataUtils.getSdMusic() = sdMusic
fun BackupDataUtils.getSdDoc() = sdDoc
