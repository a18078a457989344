package com.evlatra.otg.utilities

/** Loader ids, distinct across the activity's LoaderManager. */
object LoaderID {
    const val CHECK_SECURITY = 1
    const val BACKUP = 2
    const val FILE_COPY = 3
    const val FILE_MOVE = 4
    const val FILE_DELETE = 5
    const val FILE_RENAME = 6
    const val FILE_ENCRYPT = 7
    const val FILE_DECRYPT = 8
    const val FILE_INFORMATION = 9
    const val NEW_FOLDER = 10
    const val OUTER_SHARE = 11
    const val MEDIA_SCANNER = 12
    const val SCAN_LOCAL_IMAGE = 13
    const val SCAN_LOCAL_VIDEO = 14
    const val SCAN_LOCAL_MUSIC = 15
    const val SCAN_LOCAL_DOC = 16
    const val SCAN_SD_IMAGE = 17
    const val SCAN_SD_VIDEO = 18
    const val SCAN_SD_MUSIC = 19
    const val SCAN_SD_DOC = 20
}
