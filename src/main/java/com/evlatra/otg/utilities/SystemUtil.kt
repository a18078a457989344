package com.evlatra.otg.utilities

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import java.io.File

/**
 * Where the storages are mounted. The SD card is a secondary app-visible storage; a USB drive is
 * a removable volume that is not the SD card (the system keeps USB drives out of the app-visible
 * list).
 */
class SystemUtil {
    /** Roots of the app-visible storages, the phone's own first. */
    fun getStorageList(context: Context): List<File> =
        context.getExternalFilesDirs(null).filterNotNull().map { File(it.absolutePath.substringBefore("/Android/data")) }

    /** The SD card's root, or null without a card. */
    fun getSDLocation(context: Context): String? =
        getStorageList(context).drop(1).firstOrNull { !it.absolutePath.lowercase().contains("usb") }?.absolutePath

    /** The mounted USB drive's root, or null when the system has none mounted. */
    fun getUsbPath(context: Context): String? {
        val sd = getSDLocation(context)
        val volume = (context.getSystemService(Context.STORAGE_SERVICE) as StorageManager).storageVolumes
            .lastOrNull { it.isRemovable && it.uuid != null && (sd == null || !sd.contains(it.uuid!!)) } ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) volume.directory?.absolutePath else "/storage/" + volume.uuid
    }
}
