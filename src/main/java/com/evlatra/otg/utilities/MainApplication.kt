package com.evlatra.otg.utilities

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.evlatra.otg.bitmap.ThumbnailCache
import com.evlatra.otg.receiver.SDCardReceiver

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        thumbnailsCache = ThumbnailCache((Runtime.getRuntime().maxMemory() / 8).toInt())
        Constant.SD_ROOT = SystemUtil().getSDLocation(this)
        registerReceiver(SDCardReceiver.getInstance(), IntentFilter(Intent.ACTION_MEDIA_MOUNTED).apply {
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addAction(Intent.ACTION_MEDIA_EJECT)
            addDataScheme("file")
        })
    }

    fun OSisAfterNougat() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    companion object {
        /** Set in onCreate only, so a MainApplication built just to call a method leaves it alone. */
        @get:JvmName("instanceOrNull")
        var instance: MainApplication? = null
            private set
        @get:JvmName("thumbnailsCacheOrNull")
        var thumbnailsCache: ThumbnailCache? = null
            private set

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getThumbnailsCache() = thumbnailsCache
    }
}
