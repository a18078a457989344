/*
 * View model that creates a MediaInfoRepository from the application, passes image lookups through
 * to it, and keeps the screen's middle title, which starts as the info_title string until
 * setMidTitle replaces it.
 */
package com.evlatra.otg.information

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.evlatra.otg.R

class InfoViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: MediaInfoRepository = MediaInfoRepository(application)
    private var app = application
    private var midTitle = application.getString(R.string.info_title)

    fun getImageInfo(path: String): ImageInfo? {
        return repository.getImageInfo(path)
    }

    fun getMidTitle(): String {
        return midTitle
    }

    fun setMidTitle(title: String) {
        midTitle = title
    }

    fun getRepository(): MediaInfoRepository = repository

    /**
     * InfoActivity hands this application to the InfoLoader it creates.
     */
    fun getApp(): Application = app

    fun setApp(app: Application) {
        this.app = app
    }
}
