/*
 * Holds one process-wide music queue and playback UI state as data-binding observables, and relays
 * user commands to registered MediaPlayerListener objects without playing audio itself. submitList
 * resets the queue from stored preferences, asks every listener to load the track through
 * onMusicLoad and starts playback through onPlayClick. loadInformation reads the track's metadata
 * with MediaMetadataRetriever into the title, album, artist and time fields. musicIndex always
 * indexes whichever list getMusicList returns, so the shuffle code remaps it each time the order
 * changes. createMusicNotification builds a media-style notification whose buttons broadcast to
 * MusicReceiver and whose tap reopens MusicActivity.
 */
package com.evlatra.otg.singleview.music

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadata
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.documentfile.provider.DocumentFile
import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.dialog.PlaylistDialog
import com.evlatra.otg.singleview.SingleViewAbstractViewModel.BrowserType
import com.evlatra.otg.singleview.video.PlayerUtils
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.MainApplication
import java.io.File

object MusicManager {
    var TAG: String = MusicManager::class.java.simpleName
    val channel_id = "music_manager"

    /**
     * Bound to the previous and next controls; only checkMusicPos sets these two flags, from
     * musicIndex and the active list size.
     */
    var isFirstMusic = ObservableBoolean(false)
    var isLastMusic = ObservableBoolean(false)
    var isPlaying = ObservableBoolean(false)
    var isLoading = ObservableBoolean(false)
    /**
     * Persisted through AppPref and restored by init; it decides whether getMusicList returns
     * shuffleList or mList.
     */
    var isShuffleOn: Boolean = false

    /**
     * Used as the notification title; kept apart from titleText because the two use different
     * fallbacks when metadata is missing.
     */
    var notification_title: String? = null

    /**
     * Tracks in the order they were submitted; shuffleList is a permuted copy of it.
     */
    val mList: ArrayList<FileInfo> = arrayListOf()
    val shuffleList: ArrayList<FileInfo> = arrayListOf()
    /**
     * Position in the list returned by getMusicList, so its meaning changes with isShuffleOn.
     */
    var musicIndex: Int = 0

    var currentTime: Long = 0
    var duration: Long = 0

    var progressValue  : ObservableInt = ObservableInt(0)
    var titleText  : ObservableField<String> = ObservableField("N/A")
    /**
     * Evaluated when the object is first accessed, so MainApplication.instance must already be set
     * or the !! throws.
     */
    var albumBitmap  : ObservableField<Bitmap?> = ObservableField(BitmapFactory.decodeResource(MainApplication.instance!!.resources, R.drawable.img_singleview_music))
    var albumText  : ObservableField<String> = ObservableField<String>(MainApplication.instance!!.getString(R.string.unknown_album))
    var artistText  : ObservableField<String> = ObservableField<String>(MainApplication.instance!!.getString(R.string.unknown_artist))
    var durationText  : ObservableField<String> = ObservableField("00:00")
    var currentTimeText  : ObservableField<String> = ObservableField("00:00")
    var shuffleDrawable : ObservableInt = ObservableInt(R.drawable.ic_shuffle_off)
    var repeatDrawable : ObservableInt = ObservableInt(R.drawable.ic_repeat_off)

    var previewVisible : ObservableBoolean = ObservableBoolean(true)
    var bottomControllerVisible : ObservableBoolean = ObservableBoolean(true)

    var mRepeatMode : RepeatMode = RepeatMode.OFF

    var mBrowserType = BrowserType.Folder

    enum class RepeatMode {
        OFF, ONE, ALL
    }

    /**
     * Listeners are called in the order they were added; a listener is held only once.
     */
    var mediaPlayerListenerList : ArrayList<MediaPlayerListener> = arrayListOf()

    var playlistDialog : PlaylistDialog? = null

    interface MediaPlayerListener {
        fun onPlayClick()
        fun onPrevClick()
        fun onNextClick()
        fun onTracking()
        fun onCloseClick()
        fun onSeekTo(time : Long)
        fun onMusicLoad()
        fun onReleaseAll()
    }

    fun addListener(mediaPlayerListener : MediaPlayerListener) {
        if (!mediaPlayerListenerList.contains(mediaPlayerListener)) {
            mediaPlayerListenerList.add(mediaPlayerListener)
        }
    }

    fun removeListener(mediaPlayerListener : MediaPlayerListener) {
        if (mediaPlayerListenerList.contains(mediaPlayerListener)) {
            mediaPlayerListenerList.remove(mediaPlayerListener)
        }
    }

    /**
     * Restores shuffle and repeat settings and their icons from preferences, and marks playback as
     * stopped.
     */
    fun init(context: Context) {
        isShuffleOn = AppPref.getShuffle(context)
        mRepeatMode = AppPref.getRepeatMode(context)
        shuffleDrawable.set(if (isShuffleOn) R.drawable.ic_shuffle_on else R.drawable.ic_shuffle_off)
        repeatDrawable.set(when (mRepeatMode) {
            RepeatMode.OFF -> R.drawable.ic_repeat_off
            RepeatMode.ONE -> R.drawable.ic_repeat_one
            RepeatMode.ALL -> R.drawable.ic_repeat_all
        })
        isPlaying.set(false)
    }

    /**
     * Builds a fresh random order of mList and moves musicIndex to where the current track landed,
     * e.g. mList [A,B,C] with index 1 (B) shuffled to [C,A,B] gives index 2. With an empty list
     * info is null, and indexOf returns -1.
     */
    private fun buildShuffleList() {
        val info = mList.getOrNull(musicIndex)
        shuffleList.clear()
        shuffleList.addAll(mList)
        shuffleList.shuffle()

        // Keep pointing at the same track inside the shuffled order
        musicIndex = shuffleList.indexOf(info)
    }

    fun getMusicList() : ArrayList<FileInfo> {
        return if (isShuffleOn) {
            // A size mismatch means mList was replaced since the last shuffle, so the order is
            // rebuilt.
            if (shuffleList.isEmpty() || shuffleList.size != mList.size) {
                buildShuffleList()
            }
            shuffleList
        } else {
            mList
        }
    }

    fun getCurrentFile() : FileInfo? {
        // The bounds check uses mList.size; shuffleList has the same size once getMusicList has
        // rebuilt it.
        return if (mList.isNotEmpty() && musicIndex < mList.size) {
            getMusicList()[musicIndex]
        } else null
    }

    fun onPlayClick() {
        mediaPlayerListenerList.forEach {
            it.onPlayClick()
        }
    }

    fun onPrevClick() {
        mediaPlayerListenerList.forEach {
            it.onPrevClick()
        }

    }

    fun onNextClick() {
        mediaPlayerListenerList.forEach {
            it.onNextClick()
        }
    }

    fun onTracking() {
        mediaPlayerListenerList.forEach {
            it.onTracking()
        }
    }

    /**
     * Listeners are dropped after being notified, so each must register again with addListener to
     * get later events.
     */
    fun onCloseClick() {
        mediaPlayerListenerList.forEach {
            it.onCloseClick()
        }
        mediaPlayerListenerList.clear()
    }

    fun seekTo(time : Long) {
        mediaPlayerListenerList.forEach {
            it.onSeekTo(time)
        }
    }

    /**
     * Closes the playlist dialog first, then notifies the listeners but keeps them registered,
     * unlike onCloseClick.
     */
    fun onReleaseAll() {
        dismissPlayListDialog()
        mediaPlayerListenerList.forEach {
            it.onReleaseAll()
        }
    }

    fun onShuffleClick() {
        // Read before toggling so the current track is resolved from the order that is still
        // active.
        val currentFile = getCurrentFile()

        isShuffleOn = !isShuffleOn
        shuffleDrawable.set(if (isShuffleOn) R.drawable.ic_shuffle_on else R.drawable.ic_shuffle_off)
        AppPref.setShuffle(MainApplication.instance!!, isShuffleOn)

        // Turning shuffle on starts from musicIndex in mList order; turning it off maps the same
        // track back to its mList position.
        if (isShuffleOn) {
            buildShuffleList()
        } else {
            musicIndex = mList.indexOf(currentFile)
        }
    }

    fun onRepeatModeClick() {
        // Cycles OFF to ONE to ALL and back to OFF, then updates the icon and persists the new
        // mode.
        mRepeatMode = when(mRepeatMode) {
            RepeatMode.OFF -> RepeatMode.ONE
            RepeatMode.ONE -> RepeatMode.ALL
            RepeatMode.ALL -> RepeatMode.OFF
        }
        repeatDrawable.set(when (mRepeatMode) {
            RepeatMode.OFF -> R.drawable.ic_repeat_off
            RepeatMode.ONE -> R.drawable.ic_repeat_one
            RepeatMode.ALL -> R.drawable.ic_repeat_all
        })
        AppPref.setRepeatMode(MainApplication.instance!!, mRepeatMode)
    }

    /**
     * The order matters: init clears isPlaying, the new list must be in place before listeners
     * reload, and playback is started only if isPlaying is still false once onMusicLoad has run.
     * Passing a position outside the list leaves getCurrentFile returning null.
     */
    fun submitList(context: Context, browserType: BrowserType, position: Int, list: List<FileInfo>) {
        init(context)
        musicIndex = position
        mList.clear()
        shuffleList.clear()
        mList.addAll(list)
        reloadMusic()
        // The previous/next bar is shown only when the list holds two or more tracks.
        bottomControllerVisible.set(list.isNotEmpty() && list.size != 1)
        mBrowserType = browserType
        if (!isPlaying.get())
            onPlayClick()
    }

    fun reloadMusic() {
        mediaPlayerListenerList.forEach {
            it.onMusicLoad()
        }
    }

    /**
     * Both overloads first refresh the first/last flags for the current musicIndex, then load
     * metadata; the context argument is not used by either one.
     */
    fun loadInformation(context: Context, url: String?) {
        checkMusicPos()
        loadMusicInformation(url)
    }

    fun loadInformation(context: Context, uri: Uri?) {
        checkMusicPos()
        loadMusicInformation(uri)
    }

    /**
     * Stores the raw millisecond values and formats both texts with PlayerUtils.
     */
    fun updateTimeText(current: Long, duration: Long) {
        this.duration = duration
        this.currentTime = current

        val dur = PlayerUtils.milliSecondsToTimer(duration)
        durationText.set(dur)

        // Show hours in the current time only when the duration has them
        currentTimeText.set(if (dur.length == 7 || dur.length == 8) {
            PlayerUtils.milliSecondsToTimer(this.currentTime, true)
        } else {
            PlayerUtils.milliSecondsToTimer(this.currentTime, false)
        })
    }

    private fun loadMusicInformation(url: String?) {
        // A null path leaves all displayed fields as they were.
        url?: return

        val retriever = MediaMetadataRetriever()

        try {
            retriever.setDataSource(url)

            val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            val album: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
            val mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            val artist: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            val date = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)

            // The notification prefers the embedded title, while the on-screen title always shows
            // the file name.
            notification_title = title ?: File(url).name

            titleText.set(File(url).name)

            albumText.set(album ?: MainApplication.instance!!.getString(R.string.unknown_album))
            artistText.set(artist ?: MainApplication.instance!!.getString(R.string.unknown_artist))

            // A missing duration makes the !! throw, which the generic catch absorbs; fields set
            // before this line keep their new values and the time texts keep their old ones.
            updateTimeText(0, duration!!.toLong())
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        } catch (ed: IllegalStateException) {
            ed.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The retriever is released on every path, including failures in setDataSource.
            retriever.release()
        }
    }

    private fun loadMusicInformation(uri: Uri?) {
        uri?: return

        val retriever = MediaMetadataRetriever()

        try {
            // Reads through the app context's ContentResolver, so uri can be a content or document
            // URI as well as a file URI.
            retriever.setDataSource(MainApplication.instance!!, uri)

            // The title falls back to the document's display name when the file has no embedded
            // title.
            val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
                    ?: DocumentFile.fromSingleUri(MainApplication.instance!!, uri)?.name
            val album: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
            val mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            val artist: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            val date = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE)

            notification_title = title

            var fileName = title
            // The on-screen title prefers the document's display name and uses the embedded title
            // only when that name can't be resolved.
            DocumentFile.fromSingleUri(MainApplication.instance!!, uri)?.name?.let {
                fileName = it
            }
            titleText.set(fileName)

            albumText.set(album ?: MainApplication.instance!!.getString(R.string.unknown_album))
            artistText.set(artist ?: MainApplication.instance!!.getString(R.string.unknown_artist))

            updateTimeText(0, duration!!.toLong())
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        } catch (ed: IllegalStateException) {
            ed.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
    }

    /**
     * With a single track both flags become true, since index 0 is also size - 1.
     */
    private fun checkMusicPos() {
        val musicList = getMusicList()
        isFirstMusic.set(musicIndex == 0)
        isLastMusic.set(musicIndex == musicList.size - 1)
    }

    private var notificationSession: MediaSessionCompat? = null

    fun createMusicNotification(context: Context, drw_play: Int): Notification {
        // The session is created once and reused by later calls, so repeated notifications share
        // one session token.
        val mediaSession = notificationSession
            ?: MediaSessionCompat(context.applicationContext, "MusicManager").also { notificationSession = it }
        // A duration of -1 is published as the session metadata instead of the track length.
        mediaSession.setMetadata(
            MediaMetadataCompat.fromMediaMetadata(
                MediaMetadata.Builder()
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, -1L)
                    .build()))

        val prev_intent = Intent(context, MusicReceiver::class.java).setAction("transcend_music_prev")
        // All four broadcasts use request code 0, but their distinct actions make them separate
        // PendingIntents; FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        val prev_service = PendingIntent.getBroadcast(context, 0, prev_intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val next_intent = Intent(context, MusicReceiver::class.java).setAction("transcend_music_next")
        val next_service = PendingIntent.getBroadcast(context, 0, next_intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val dismiss_intent = Intent(context, MusicReceiver::class.java).setAction("transcend_music_close")
        val dismiss_service = PendingIntent.getBroadcast(context, 0, dismiss_intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val play_intent = Intent(context, MusicReceiver::class.java).setAction("transcend_music_play")
        val play_service = PendingIntent.getBroadcast(context, 0, play_intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Fall back to the grey icon when no real album art is loaded
        val default = BitmapFactory.decodeResource(MainApplication.instance!!.resources, R.drawable.img_singleview_music)
        // sameAs compares pixel data, so the default artwork decoded again here counts as no album
        // art.
        val largeIcon = if (albumBitmap.get() != null && albumBitmap.get()?.sameAs(default) == false) {
                            albumBitmap.get()
                        } else {
                            BitmapFactory.decodeResource(MainApplication.instance!!.resources, R.drawable.ic_musicplayer_grey)
                        }

        val activityIntent = Intent(context, MusicActivity::class.java)

        // Without a current file the intent carries no extras; for Recent it passes the marker
        // "recent", for Folder the parent folder, and other browser types get no folderPath.
        getCurrentFile()?.let {

            when (mBrowserType) {
                BrowserType.Recent -> {
                    activityIntent.putExtra("folderPath", "recent")
                }
                BrowserType.Folder -> {
                    activityIntent?.putExtra("folderPath", it.parent)
                }
                else -> {}
            }
            activityIntent?.putExtra("path", it.path)
            activityIntent?.putExtra("title", it.title)
        }

        activityIntent?.let {
            // CLEAR_TOP with SINGLE_TOP brings an existing MusicActivity to the front and hands it
            // the new intent instead of stacking another copy.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        val pendingActivity = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Action order defines the indexes 0 to 3 used by setShowActionsInCompactView, so all four
        // buttons appear in the collapsed layout; drw_play lets the caller choose the play or
        // pause icon.
        val builder = NotificationCompat.Builder(context, channel_id)
                .setSmallIcon(R.drawable.ic_browser_lable_music)
                .setContentTitle(notification_title)
                .setContentText(artistText.get())
                .setContentIntent(pendingActivity)
                .setLargeIcon(largeIcon)
                .setOnlyAlertOnce(true)
                .setShowWhen(true)
                .addAction(R.drawable.ic_prev, "Previous", prev_service)
                .addAction(drw_play, "Play", play_service)
                .addAction(R.drawable.ic_next, "Next", next_service)
                .addAction(R.drawable.ic_navi_cancel_grey, "Close", dismiss_service)
                .setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2, 3)
                        .setMediaSession(mediaSession.sessionToken))
                .setPriority(NotificationCompat.PRIORITY_LOW)

        // Notification channels exist only from Android 8.0; creating one that already exists does
        // not add another channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(channel_id, TAG, NotificationManager.IMPORTANCE_LOW))
            builder.setChannelId(channel_id)
        }
        return builder.build()
    }

    fun showPlayListDialog(context: Context) {
        // Reuses the dialog while its host context is alive; otherwise a new dialog is created and
        // stored, with item clicks ignored.
        if (playlistDialog != null && playlistDialog?.isContextFinishing() != true) {
            playlistDialog?.show()
        } else
            playlistDialog = object : PlaylistDialog(context) {
                override fun onItemClick(fileInfo: FileInfo) {
                }
            }
    }

    fun dismissPlayListDialog() {
        playlistDialog?.dismiss()
    }

    /**
     * Forwards the change only while a dialog exists and its context isn't finishing.
     */
    fun notifyPlaylistItem(position: Int) {
        if (playlistDialog != null && playlistDialog?.isContextFinishing() != true) {
            playlistDialog?.notifyItems(position)
        }
    }
}
