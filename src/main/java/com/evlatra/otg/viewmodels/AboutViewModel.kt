package com.evlatra.otg.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.evlatra.otg.BuildConfig
import com.evlatra.otg.R

class AboutViewModel(application: Application) : AndroidViewModel(application) {
    val copyRightText: String = application.getString(R.string.about_copyright, BuildConfig.VERSION_NAME)
}
