/*
 * Plays music for the shared MusicManager state as an unbound Android service. The first start
 * command registers the service as MusicManager's listener and creates its VLCPlayer and Handler,
 * and MusicManager's callbacks (load, play, previous, next, seek, close) then drive playback.
 * Loading a track gives the player a URI or path, resets progress and fills in metadata and an
 * album bitmap. While playing, a runnable reruns every 500 ms to push time and progress into
 * MusicManager and, at the end of a track, picks the next step from the repeat mode. Each play,
 * pause or stop rebuilds the notification and posts it with id 10000 through startForeground.
 */
package com.evlatra.otg.singleview.music

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.util.Log

import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.data.FileRepository
import com.evlatra.otg.singleview.video.PlayerUtils
import com.evlatra.otg.singleview.video.VLCPlayer
import com.evlatra.otg.task.ImageLoaderTask
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication

class MusicService : Service(), MusicManager.MediaPlayerListener {

    /**
     * Guards the one-time setup in onStartCommand and stops a late album-image callback from
     * calling startForeground after onDestroy.
     */
    private var isRunning = false
    /**
     * Records whether playback should continue; setupMusic reads it to decide whether a newly
     * loaded track starts at once.
     */
    private var isPlaying = false
    private var vlcPlayer: VLCPlayer? = null
    private var handler: Handler? = null
    private val playRunnable: Runnable = object : Runnable {
        override fun run() {
            val totalDuration = if (vlcPlayer != null) vlcPlayer!!.getLength() else 0L
            val currentDuration = if (vlcPlayer != null) vlcPlayer!!.getTime() else 0L
            // A progress of 1000 marks a finished track. For example, with RepeatMode.OFF on the
            // last track this stops playback; otherwise it moves on or reloads. Returning without
            // reposting ends the polling chain, and play() starts a new one.
            if (MusicManager.progressValue.get() == 1000) {
                when (MusicManager.mRepeatMode) {
                    MusicManager.RepeatMode.OFF -> if (MusicManager.isLastMusic.get()) {
                        stop()
                    } else {
                        onNextClick()
                    }

                    MusicManager.RepeatMode.ONE -> onMusicLoad()
                    MusicManager.RepeatMode.ALL -> onNextClick()
                    else -> {}
                }
                return
            }
            // Player state 6: playback has reached the end
            if (vlcPlayer != null && vlcPlayer!!.getPlayerState() == 6) {
                // Pins the shown time to the full length and progress to 1000 before the repeat
                // mode picks the next step.
                MusicManager.updateTimeText(totalDuration, totalDuration)
                MusicManager.progressValue.set(1000)
                when (MusicManager.mRepeatMode) {
                    MusicManager.RepeatMode.OFF -> if (MusicManager.isLastMusic.get()) {
                        stop()
                    } else {
                        onNextClick()
                    }

                    MusicManager.RepeatMode.ONE -> onMusicLoad()
                    MusicManager.RepeatMode.ALL -> onNextClick()
                    else -> {}
                }
                return
            } else {
                MusicManager.updateTimeText(currentDuration, totalDuration)
                MusicManager.progressValue.set(PlayerUtils.getProgressPercentage(currentDuration, totalDuration))
            }
            // Reposting itself keeps the poll running; only the end-of-track branches and
            // removeRunnable break the chain.
            handler?.postDelayed(this, 500)
        }
    }

    /**
     * Only the first start command sets things up, so later ones reuse the same player, handler
     * and listener registration.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isRunning) {
            MusicManager.addListener(this)
            vlcPlayer = VLCPlayer(this)
            handler = Handler()
            isRunning = true
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Binding is not supported; control arrives through the MusicManager listener callbacks
     * instead.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        releaseVLC()
        isRunning = false
        super.onDestroy()
    }

    /**
     * stop() posts a notification through startForeground, so passing true here takes that
     * notification away again.
     */
    private fun releaseVLC() {
        stop()
        stopForeground(true)
    }

    /**
     * Resets progress and time, loads metadata and art, then starts the new track only if
     * isPlaying is still true, as it is after next or previous during playback.
     */
    private fun setupMusic(path: String) {
        val url = VLCPlayer.playablePath(this, path)
        MusicManager.progressValue.set(0)
        vlcPlayer?.setDataSource(url)
        MusicManager.updateTimeText(0L, vlcPlayer?.getLength() ?: 0L)
        MusicManager.loadInformation(this, url)//basic information (title, artist name, duration)
        loadAlbumImage()//album picture
        MusicManager.isLoading.set(false)
        if (isPlaying) {
            play()
        }
    }

    /**
     * Same steps as the path overload, but the URI goes to the player and metadata loader
     * unchanged.
     */
    private fun setupMusic(uri: Uri) {
        MusicManager.progressValue.set(0)
        vlcPlayer?.setDataSource(uri)
        MusicManager.updateTimeText(0L, vlcPlayer?.getLength() ?: 0L)
        MusicManager.loadInformation(this, uri)//basic information (title, artist name, duration)
        loadAlbumImage()//album picture
        MusicManager.isLoading.set(false)
        if (isPlaying) {
            play()
        }
    }

    /**
     * Sets the album picture in three stages: the bundled default, then a cached thumbnail, then
     * an asynchronous ImageLoaderTask. musicIndex must be a valid index into a non-empty music
     * list.
     */
    private fun loadAlbumImage() {
        // Load a default image
        val fileInfo = MusicManager.getMusicList()[MusicManager.musicIndex]
        var bitmap =
            BitmapFactory.decodeResource(MainApplication.Companion.instance!!.resources, R.drawable.img_singleview_music)
        MusicManager.albumBitmap.set(bitmap)

        // Check the scan thumbnail, and load it if it is found.
        bitmap = MainApplication.Companion.thumbnailsCache?.get(fileInfo.path)
        if (bitmap != null) {
            MusicManager.albumBitmap.set(bitmap)
        } else {
            // Start the ImageLoaderTask to load the image.
            val size = Point(Constant.mPortraitScreenWidth, Constant.mPortraitScreenHeight)
            // The result arrives later; a loaded bitmap is cached under the file path, so the next
            // load of this track takes the cache branch.
            object : ImageLoaderTask(fileInfo.path, null, fileInfo.fileType, size) {
                override fun onPostExecute(bitmap: Bitmap?) {
                    if (bitmap == null) {
                        // No image could be loaded; clear the album picture.
                        MusicManager.albumBitmap.set(null)
                    } else {
                        // Set bitmap
                        MusicManager.albumBitmap.set(bitmap)
                        MainApplication.Companion.thumbnailsCache?.put(fileInfo.path, bitmap)

                        // update thumbnail of notification
                        val resource =
                            if (MusicManager.isPlaying.get()) R.drawable.ic_pause else R.drawable.ic_play
                        val notification = MusicManager.createMusicNotification(
                            this@MusicService,
                            resource
                        )
                        // While playing, FLAG_NO_CLEAR stops the user from swiping the refreshed
                        // notification away.
                        if (MusicManager.isPlaying.get()) {
                            notification.flags =
                                (notification.flags or Notification.FLAG_NO_CLEAR)
                        }
                        // The task can finish after the service has been destroyed, so the
                        // notification is not posted then.
                        if (!isRunning) return
                        startForeground(10000, notification)
                        // When paused, leaving the foreground with false keeps the notification on
                        // screen.
                        if (!MusicManager.isPlaying.get()) {
                            stopForeground(false)
                        }
                    }
                }
            }.execute()
        }
    }

    /**
     * A stored URI wins over the file path; with no current file nothing happens. RepeatMode.ONE
     * also uses this to restart the track.
     */
    override fun onMusicLoad() {
        val fileInfo = MusicManager.getCurrentFile()
        if (fileInfo != null) {
            if (fileInfo.uri != null) {
                val uri = Uri.parse(fileInfo.uri!!)
                setupMusic(uri)
            } else {
                setupMusic(fileInfo.path)
            }
        }
    }

    /**
     * Toggles on the player's real state rather than on the isPlaying flag.
     */
    override fun onPlayClick() {
        if (vlcPlayer != null && vlcPlayer!!.isPlaying()) {
            pause()
        } else {
            play()
        }
    }

    /**
     * Wraps backwards: with 5 tracks at index 0, the index becomes 4. If audio was playing, it is
     * stopped and isPlaying is set back to true so setupMusic resumes the new track.
     */
    override fun onPrevClick() {
        if (vlcPlayer != null && vlcPlayer!!.isPlaying()) {
            stop()
            isPlaying = true
        }
        // The old and new indexes are both notified, so the playlist can redraw both rows.
        MusicManager.notifyPlaylistItem(MusicManager.musicIndex)//release current item
        MusicManager.previewVisible.set(true)
        val musicList = MusicManager.getMusicList()
        if (MusicManager.musicIndex > 0) {
            --MusicManager.musicIndex
        } else {
            MusicManager.musicIndex = musicList.size - 1
        }
        MusicManager.notifyPlaylistItem(MusicManager.musicIndex)//add new item
        val fileInfo = musicList[MusicManager.musicIndex]
        if (fileInfo.uri != null) {
            val uri = Uri.parse(fileInfo.uri!!)
            setupMusic(uri)
        } else {
            setupMusic(fileInfo.path)
        }
        recordRecent(fileInfo)
    }

    /**
     * Wraps forwards: with 5 tracks at index 4, the index becomes 0.
     */
    override fun onNextClick() {
        if (vlcPlayer != null && vlcPlayer!!.isPlaying()) {
            stop()
            isPlaying = true
        }
        MusicManager.notifyPlaylistItem(MusicManager.musicIndex)//release current item
        MusicManager.previewVisible.set(true)
        val musicList = MusicManager.getMusicList()
        if (MusicManager.musicIndex < musicList.size - 1) {
            ++MusicManager.musicIndex
        } else {
            MusicManager.musicIndex = 0
        }
        MusicManager.notifyPlaylistItem(MusicManager.musicIndex)//add new item
        val fileInfo = musicList[MusicManager.musicIndex]
        if (fileInfo.uri != null) {
            val uri = Uri.parse(fileInfo.uri!!)
            setupMusic(uri)
        } else {
            setupMusic(fileInfo.path)
        }
        recordRecent(fileInfo)
    }

    /**
     * Saves whether the player was playing, forces a play then a pause, and restores the flag so
     * the next onSeekTo resumes or stays paused to match.
     */
    override fun onTracking() {
        val isPlaying = if (vlcPlayer != null) vlcPlayer!!.isPlaying() else false
        play()
        pause()
        this.isPlaying = isPlaying
    }

    override fun onCloseClick() {
        // The poll is removed before the player stops, so no tick reads a stopped player.
        removeRunnable()
        vlcPlayer?.stop()
        MusicManager.isPlaying.set(false)
        MusicManager.progressValue.set(0)

        // Passing true also removes the notification. MusicManager drops its listeners on close, so
        // the service ends too; the next start makes a new one that listens again.
        stopForeground(true)
        stopSelf()
    }

    /**
     * Whether playback resumes after the seek depends on the isPlaying flag, which onTracking
     * sets.
     */
    override fun onSeekTo(time: Long) {
        if (vlcPlayer != null) {
            vlcPlayer!!.seekTo(time)
        }
        if (isPlaying) {
            play()
        } else {
            pause()
        }
    }

    override fun onReleaseAll() {
        releaseVLC()
    }

    private fun play() {
        isPlaying = true
        if (vlcPlayer != null) {
            vlcPlayer!!.start()
        }
        // The first progress tick runs 500 ms after playback starts.
        startRunnable()

        MusicManager.isPlaying.set(true)
        MusicManager.previewVisible.set(false)
        MusicManager.isLoading.set(false)

        // Update the notification
        val notification = MusicManager.createMusicNotification(
            this,
            R.drawable.ic_pause
        )
        notification.flags = (notification.flags
                or Notification.FLAG_NO_CLEAR)
        startForeground(10000, notification)
    }

    private fun pause() {
        isPlaying = false
        removeRunnable()
        if (vlcPlayer != null) {
            vlcPlayer!!.pause()
        }
        MusicManager.isPlaying.set(false)

        // Update the notification
        val notification = MusicManager.createMusicNotification(
            this,
            R.drawable.ic_play
        )
        // Posting the paused notification first and then leaving the foreground with false keeps
        // it visible but lets the user clear it.
        startForeground(10000, notification)
        stopForeground(false)
    }

    private fun stop() {
        isPlaying = false
        removeRunnable()
        if (vlcPlayer != null) {
            vlcPlayer!!.stop()
        }
        MusicManager.isPlaying.set(false)
        // Unlike pause, stop also resets progress to 0.
        MusicManager.progressValue.set(0)

        // Update the notification
        val notification = MusicManager.createMusicNotification(
            this,
            R.drawable.ic_play
        )
        startForeground(10000, notification)
        stopForeground(false)
    }

    private fun startRunnable() {
        handler?.postDelayed(playRunnable, 500)
    }

    private fun removeRunnable() {
        handler?.removeCallbacks(playRunnable)
    }

    /**
     * Runs on its own thread with a new FileRepository each call; a null file is ignored, and any
     * exception is logged instead of thrown.
     */
    fun recordRecent(fileInfo: FileInfo?) {
        object : Thread() {
            override fun run() {
                try {
                    val fileRepository = FileRepository(getApplication())
                    if (fileInfo != null) {
                        fileRepository.updateRecentFileInfo(fileInfo, true)
                    }
                } catch (e: java.lang.Exception) {
                    Log.e("FileRepository", e.toString())
                }
            }
        }.start()
    }
}
