package com.evlatra.otg.information

import android.app.Application

/**
 * Cache of the info screen's rows; every call touches the database, so it runs off the main thread.
 */
class MediaInfoRepository(application: Application) {
    private val imageInfoDao = ImageInfoDatabase.getInstance(application).imageInfoDao()
    private val mediaInfoDao = MediaInfoDatabase.getInstance(application)!!.mediaInfoDao()

    fun getImageInfo(path: String): ImageInfo? = imageInfoDao.getFile(path)

    fun getMediaInfo(path: String): MediaInfo? = mediaInfoDao.getFile(path)

    fun insert(info: ImageInfo) = imageInfoDao.insert(info)

    fun insert(info: MediaInfo) = mediaInfoDao.insert(info)
}
