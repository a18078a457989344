/*
 * Drives video playback for the single-item viewer. initPlayer creates the VLCPlayer; until then,
 * and again after releaseVLC, each call that needs the player returns or does nothing. select
 * moves to an item in items, points the player at its uri or path, refreshes the title and the
 * first/last flags, starts playback and records the item as recent. The observable fields feed the
 * layout, and the load functions fill items off the main thread.
 */
package com.evlatra.otg.singleview.video

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.singleview.SingleViewAbstractViewModel
import com.evlatra.otg.utilities.Constant

import java.io.File

import kotlin.concurrent.thread

import org.videolan.libvlc.util.VLCVideoLayout

/**
 * Plays the current item of items through a VLCPlayer, polling it every 500 ms like MusicService
 * does for music. Prev/next/goToVideo move mPosition, mFilePath and the title and start playing.
 */
class VideoViewModel(application: Application) : SingleViewAbstractViewModel(application) {

    /**
     * Set in onVideoSet from the item at mPosition, so that currentPosition can find the same item
     * again after items changes.
     */
    var mFilePath: String? = null
    /**
     * onPrevClick and onNextClick keep this within 0 and the last index of items.
     */
    var mPosition: Int = 0

    val durationText = ObservableField("00:00")
    val currentTimeText = ObservableField("00:00")
    val fastForwardOrRewindText = ObservableField("")
    val isPlaying = ObservableBoolean(false)
    val isFastForwardOrRewindOngoing = ObservableBoolean(false)
    val isFirstVideo = ObservableBoolean(true)
    val isLastVideo = ObservableBoolean(true)
    val previewVisible = ObservableBoolean(true)
    /**
     * playRunnable sets 1000 when playback reaches the end.
     */
    val progressValue = ObservableInt(0)

    private var vlcPlayer: VLCPlayer? = null
    private var preview: ImageView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True while the user holds the seek bar. playRunnable then stops writing time and progress so
     * the thumb stays under the finger, and onProgressChanged updates only the time text.
     */
    private var isTracking = false

    /**
     * Read again through getFileInfo on each access, so it always follows mPosition.
     */
    val fileInfo get() = getFileInfo(mPosition)

    // The index of mFilePath in items; when it is gone (deleted), the stored position.
    val currentPosition: Int
        get() = items.value?.indexOfFirst { it.path == mFilePath }?.takeIf { it >= 0 } ?: mPosition

    private val playRunnable: Runnable = object : Runnable {
        override fun run() {
            // Once releaseVLC has cleared the player, the loop ends without posting itself again.
            val player = vlcPlayer ?: return
            val length = player.getLength()
            // At the end it shows full time and full progress and returns without posting again,
            // so polling stays stopped until play posts it.
            if (player.getPlayerState() == VLCPlayer.PlayerState_ReachEnd) {
                updateTime(length, length)
                progressValue.set(1000)
                isPlaying.set(false)
                return
            }
            if (!isTracking) {
                updateTime(player.getTime(), length)
                progressValue.set(PlayerUtils.getProgressPercentage(player.getTime(), length))
            }
            handler.postDelayed(this, 500)
        }
    }

    private val hideFastScroll = Runnable { isFastForwardOrRewindOngoing.set(false) }

    val seekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (isTracking) {
                val length = vlcPlayer?.getLength() ?: 0L
                updateTime(PlayerUtils.progressToTimer(progress.toLong(), length).toLong(), length)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            isTracking = true
        }

        // Seeking happens only on release; clearing isTracking last lets the next poll take over
        // the display from this position.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val length = vlcPlayer?.getLength() ?: 0L
            vlcPlayer?.seekTo(PlayerUtils.progressToTimer(seekBar.progress.toLong(), length).toLong())
            progressValue.set(seekBar.progress)
            isTracking = false
        }
    }

    fun initPlayer(activity: AppCompatActivity, layout: VLCVideoLayout, preview: ImageView) {
        vlcPlayer = VLCPlayer(activity)
        vlcPlayer?.setDisplay(layout)
        // Kept so that onVideoSet can load each new video's preview image into it.
        this.preview = preview
    }

    fun onResume(layout: VLCVideoLayout) {
        vlcPlayer?.setDisplay(layout)
    }

    /**
     * Pausing also removes playRunnable, so polling stops while the screen is away.
     */
    fun onPause() {
        pause()
    }

    fun releaseVLC() {
        // Passing null removes every pending callback, both playRunnable and hideFastScroll.
        handler.removeCallbacksAndMessages(null)
        vlcPlayer?.release()
        vlcPlayer = null
    }

    fun setupVideo(uri: Uri) {
        vlcPlayer?.setDataSource(uri)
        onVideoSet(uri)
    }

    fun setupVideo(path: String) {
        vlcPlayer?.setDataSource(VLCPlayer.playablePath(getApplication(), path))
        onVideoSet(File(path))
    }

    /**
     * Glide accepts either a Uri or a File, so the two setupVideo overloads share this step.
     */
    private fun onVideoSet(source: Any) {
        handler.removeCallbacks(playRunnable)
        // The path comes from the item at mPosition, not from the source passed in, so mPosition
        // must already point at that item when setupVideo is called.
        mFilePath = fileInfo?.path
        isPlaying.set(false)
        previewVisible.set(true)
        preview?.let { Glide.with(it).load(source).into(it) }
        progressValue.set(0)
        updateTime(0L, vlcPlayer?.getLength() ?: 0L)
        // With 3 items and mPosition 2, first is false and last is true; with an empty list, 0 >=
        // -1 makes both true.
        isFirstVideo.set(mPosition == 0)
        isLastVideo.set(mPosition >= (items.value?.size ?: 0) - 1)
    }

    fun goToVideo(fileInfo: FileInfo) {
        // The lookup uses FileInfo equality, and an item that is not found (-1) changes nothing.
        items.value?.indexOf(fileInfo)?.takeIf { it >= 0 }?.let { select(it) }
    }

    fun onPrevClick() {
        if (mPosition > 0) select(mPosition - 1)
    }

    fun onNextClick() {
        if (mPosition < (items.value?.size ?: 0) - 1) select(mPosition + 1)
    }

    private fun select(position: Int) {
        // mPosition has to change first, because fileInfo and onVideoSet both read it; if no item
        // is found, the position has still moved.
        mPosition = position
        val info = fileInfo ?: return
        // The item's uri wins over its path when it has one.
        info.uri?.let { setupVideo(Uri.parse(it)) } ?: setupVideo(info.path)
        title.set(info.title)
        play()
        recordRecent(info)
    }

    fun onPlayClick() {
        // The choice rests on the player's own state rather than the isPlaying field.
        if (vlcPlayer?.isPlaying() == true) pause() else play()
    }

    fun onPrev15Click() = skip(-15000L, "-15s")

    fun onNext15Click() = skip(15000L, "+15s")

    private fun skip(delta: Long, text: String) {
        val player = vlcPlayer ?: return
        val length = player.getLength()
        // Clamped to the video's length: at 10 s, -15 s gives 0; at 50 s of 60 s, +15 s gives
        // 60000.
        val time = maxOf(0L, minOf(length, player.getTime() + delta))
        player.seekTo(time)
        updateTime(time, length)
        progressValue.set(PlayerUtils.getProgressPercentage(time, length))
        fastForwardOrRewindText.set(text)
        isFastForwardOrRewindOngoing.set(true)
        // Removing before posting means repeated taps keep the label up until 1 s after the last
        // tap.
        handler.removeCallbacks(hideFastScroll)
        handler.postDelayed(hideFastScroll, 1000)
    }

    private fun play() {
        val player = vlcPlayer ?: return
        player.start()
        isPlaying.set(true)
        previewVisible.set(false)
        // Removing first ensures only one polling loop runs even if play is called while already
        // playing.
        handler.removeCallbacks(playRunnable)
        handler.postDelayed(playRunnable, 500)
    }

    private fun pause() {
        handler.removeCallbacks(playRunnable)
        vlcPlayer?.pause()
        isPlaying.set(false)
    }

    // Hours show in the current time only when the duration has them, as MusicManager does.
    private fun updateTime(current: Long, duration: Long) {
        val dur = PlayerUtils.milliSecondsToTimer(duration)
        durationText.set(dur)
        currentTimeText.set(PlayerUtils.milliSecondsToTimer(current, dur.length > 5))
    }

    fun loadFolderVideoList(folderPath: String) = load { repository.getFiles(folderPath, Constant.TYPE_VIDEO) }

    // The path only selects the storage; the whole video list of that storage is loaded.
    fun loadTabVideoList(mPath: String) = load {
        repository.getMediaFiles(Constant.TYPE_VIDEO, when {
            // The local root is tested first; with no SD root, every path that is not local counts
            // as OTG.
            mPath.startsWith(Constant.LOCAL_ROOT) -> Constant.STORAGEMODE_LOCAL
            Constant.SD_ROOT != null && mPath.startsWith(Constant.SD_ROOT!!) -> Constant.STORAGEMODE_SD
            else -> Constant.STORAGEMODE_OTG
        })
    }

    // When the file is not found nothing is posted, as for images and music.
    fun loadRecentVideo(mPath: String) = load { repository.getFileInfo(mPath)?.let { listOf(it) } }

    /**
     * Each call starts its own thread, and when loads overlap, the last one to post wins.
     * postValue is used because this runs off the main thread. A null list or an exception leaves
     * items unchanged, and the exception is only logged.
     */
    private fun load(list: () -> List<FileInfo>?) {
        thread {
            try {
                list()?.let { (items as MutableLiveData<List<FileInfo>>).postValue(sort(it, Constant.TYPE_VIDEO)) }
            } catch (e: Exception) {
                Log.e("FileRepository", e.toString())
            }
        }
    }
}
