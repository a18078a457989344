/*
 * Keeps only the latest Url in LiveData. Each addUrl overwrites the one before, and setValue must
 * be called on the main thread.
 */
package com.evlatra.otg.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class UrlDao {

    private val urls = MutableLiveData<Url>()

    fun addUrl(url: Url) {
        urls.setValue(url)
    }

    fun getUrls(): LiveData<Url> {
        return urls
    }
}
