package com.evlatra.otg.utilities

import android.os.Build
import android.os.Environment
import com.evlatra.otg.R

/**
 * App-wide constants and the state shared between screens: storage roots, the drive's security
 * state, scan states and the running backup. TYPE_* values double as the browser's tab positions.
 */
object Constant {
    var LOCAL_ROOT: String = Environment.getExternalStorageDirectory().absolutePath
    /** null while no SD card is present. */
    var SD_ROOT: String? = null
    /** null until an OTG drive is mounted; "/" once it is. */
    var OTG_ROOT: String? = null
    var OTG_Name: String = MainApplication.instance?.getString(R.string.nav_otg) ?: "OTG"
    var phoneName: String = Build.MODEL

    const val TYPE_DIR = 0
    const val TYPE_IMAGE = 1
    const val TYPE_VIDEO = 2
    const val TYPE_MUSIC = 3
    const val TYPE_DOC = 4
    const val TYPE_OTHERS = 5
    const val TYPE_ENCRYPT = 6
    const val TYPE_BACKUP = 7

    const val STORAGEMODE_LOCAL = 0
    const val STORAGEMODE_SD = 1
    const val STORAGEMODE_OTG = 2

    const val SECURITY_DEVICE_EMPTY = 0
    const val SECURITY_DEVICE_NOT_SUPPORT = 1
    const val SECURITY_DISABLE = 2
    const val SECURITY_LOCK = 3
    const val SECURITY_UNLOCK = 4
    var SECURITY_UNLOCKSUCCESS = false
    /** Unlock attempts left before the drive must be re-plugged. */
    var mSecurityErrorTimes = 5

    /** Invoking-ID bytes of the drive's security commands (NVMeUtils). */
    const val NVMeStatus: Byte = 0
    const val NVMeLock: Byte = 1
    const val NVMeUnLock: Byte = 2
    const val NVMeDisable: Byte = 3

    const val SORT_BY_NAME = 0
    const val SORT_BY_DATE = 1
    const val SORT_BY_SIZE = 2
    const val SORT_ORDER_AS = 0
    const val SORT_ORDER_DES = 1

    enum class ScanState { NONE, SCANNING, SCANNED }
    val localMediaScanState = scanStates()
    val sdMediaScanState = scanStates()
    val otgMediaScanState = scanStates()
    private fun scanStates() = mutableMapOf(TYPE_IMAGE to ScanState.NONE, TYPE_VIDEO to ScanState.NONE, TYPE_MUSIC to ScanState.NONE, TYPE_DOC to ScanState.NONE)

    var isBackuping = false
    var backupActionId = -1

    const val thumbnailCacheTail = "_thumbnail"
    var mPortraitScreenWidth = 0
    var mPortraitScreenHeight = 0
}
