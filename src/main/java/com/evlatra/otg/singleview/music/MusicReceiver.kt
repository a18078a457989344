/*
 * Routes music control broadcasts to the shared MusicManager by matching each intent action
 * against the companion constants. Every action is logged, and actions that match none of them are
 * ignored.
 */
package com.evlatra.otg.singleview.music

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class MusicReceiver : BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Log.d(TAG, "onReceiver: ${action}")
        when(action){
            MUSIC_CLOSE -> { MusicManager.onCloseClick() }
            MUSIC_NEXT_CLICK -> { MusicManager.onNextClick() }
            MUSIC_ON_TRACKING -> { MusicManager.onTracking() }
            MUSIC_PLAY_CLICK -> { MusicManager.onPlayClick() }
            MUSIC_PREV_CLICK -> { MusicManager.onPrevClick() }
        }
    }

    /**
     * Senders must use exactly these action strings for the receiver to act.
     */
    companion object {
        private const val TAG = "MusicReceiver"
        const val MUSIC_CLOSE = "transcend_music_close"
        const val MUSIC_ON_TRACKING = "transcend_music_on_tracking"
        const val MUSIC_NEXT_CLICK = "transcend_music_next"
        const val MUSIC_PLAY_CLICK = "transcend_music_play"
        const val MUSIC_PREV_CLICK = "transcend_music_prev"
    }
}
