/*
 * Singleton that passes Url adds and reads through to a UrlDao, for example the one held by
 * UrlDatabase.
 */
package com.evlatra.otg.data

import androidx.lifecycle.LiveData

class UrlRepository private constructor(private val urlDao: UrlDao) {

    fun addUrl(url: Url) {
        urlDao.addUrl(url)
    }

    fun getUrls(): LiveData<Url> {
        return urlDao.getUrls()
    }

    companion object {


        @Volatile
        private var instance: UrlRepository? = null

        /**
         * Only the first call's urlDao is used. Later calls return the existing instance and
         * ignore their argument.
         */
        fun getInstance(urlDao: UrlDao) =
                instance ?: synchronized(this) {
                    instance ?: UrlRepository(urlDao).also { instance = it }
                }
    }
}
