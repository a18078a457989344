package com.evlatra.otg.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Passes the SD card's mount and unmount broadcasts (registered by MainApplication) on to the
 * screens that registered as observers, the most recently registered first.
 */
class SDCardReceiver private constructor() : BroadcastReceiver() {
    interface SDCardObserver {
        fun notifyMounted(intent: Intent)
        fun notifyUnmounted(intent: Intent)
    }

    private val observers = mutableListOf<SDCardObserver>()

    fun registerObserver(observer: SDCardObserver) {
        if (observer !in observers) observers.add(observer)
    }

    fun unregisterObserver(observer: SDCardObserver) {
        observers.remove(observer)
    }

    override fun onReceive(context: Context, intent: Intent) {
        for (observer in observers.reversed()) {
            if (intent.action == Intent.ACTION_MEDIA_MOUNTED) observer.notifyMounted(intent) else observer.notifyUnmounted(intent)
        }
    }

    companion object {
        private val instance = SDCardReceiver()

        @JvmStatic
        fun getInstance() = instance
    }
}
