/*
 * Wraps a libVLC MediaPlayer for video playback. The constructor builds a LibVLC instance with a
 * 2000 ms file cache and verbose logging, then a player bound to it. Callers load media with one
 * of the setDataSource overloads, attach a VLCVideoLayout with setDisplay, and drive playback
 * through the transport methods. release() frees the open content descriptor, then the player,
 * then the library. The companion's playablePath turns an OTG path into something the player can
 * open before it is passed to setDataSource.
 */
package com.evlatra.otg.singleview.video

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor

import androidx.appcompat.app.AppCompatActivity

import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UsbUtils
import com.github.mjdev.libaums.fs.UsbFileInputStream

import java.io.File
import java.io.IOException

import org.videolan.libvlc.IVLCVout
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

class VLCPlayer(context : Context) : IVLCVout.OnNewVideoLayoutListener {

    private val TAG : String = VLCPlayer::class.java.simpleName

    companion object {
        // 建立播放器的狀態
        const val PlayerState_Init = 0
        const val PlayerState_Playing = 3
        const val PlayerState_Pause = 4
        const val PlayerState_ReachEnd = 6

        private const val SURFACE_BEST_FIT = 0
        private const val SURFACE_FIT_SCREEN = 1
        private const val SURFACE_FILL = 2
        private const val SURFACE_16_9 = 3
        private const val SURFACE_4_3 = 4
        private const val SURFACE_ORIGINAL = 5
        private const val CURRENT_SIZE = SURFACE_BEST_FIT

        // In libaums mode an OTG path names a file inside the USB file system, which the player
        // can't open; as the image viewer reads such files through libaums, copy it to the cache.
        fun playablePath(context: Context, path: String): String {
            // The path is returned unchanged for local or SD-card paths, or when the USB mode is
            // not libaums; only libaums OTG paths are copied.
            if (FileFactory.isLocalPath(path) || FileFactory.isSDCardPath(context, path) || UsbUtils.mode != UsbUtils.OTG_Mode.Libaums) return path
            // A path the USB file system can't find is returned as is, with no copy.
            val usbFile = LibaumsUtils.usbFileSystem?.rootDirectory?.search(path) ?: return path
            // The cache file is named after the USB file alone, so loading another file with the
            // same name overwrites the earlier copy. The copy runs synchronously on the caller's
            // thread.
            val file = File(context.cacheDir, usbFile.name)
            UsbFileInputStream(usbFile).use { input -> file.outputStream().use { input.copyTo(it) } }
            return file.path
        }
    }

    private val ENABLE_SUBTITLES = true
    private var USE_TEXTURE_VIEW = false
    /**
     * Set only when the constructing context is an AppCompatActivity; otherwise it stays null.
     */
    private var mRootActivity: AppCompatActivity? = null
    private var mLibVLC: LibVLC? = null
    private var mMediaPlayer: MediaPlayer? = null
    
    /**
     * Backs media loaded from a content uri; it must outlive the Media created from it.
     */
    private var parcelFileDescriptor : ParcelFileDescriptor? = null

    //video size
    private var mVideoWidth = 0
    private var mVideoHeight = 0
    private var mVideoVisibleWidth    = 0
    private var mVideoVisibleHeight   = 0
    private var mVideoSarNum          = 0
    private var mVideoSarDen          = 0

    init {
        if(context is AppCompatActivity)
            mRootActivity = context

        val options = ArrayList<String>()
        options.add("--file-caching=2000");
        options.add("-vvv"); // verbosity
        mLibVLC = LibVLC(context, options)
        mMediaPlayer = MediaPlayer(mLibVLC)

    }

    fun setDataSource(url: String) {
        // The player keeps its own reference to the media, so releasing the local one right after
        // setMedia does not stop playback.
        val media = Media(mLibVLC, url)
        mMediaPlayer?.setMedia(media)
        media.release()
    }

    fun setDataSource(uri: Uri) {
        // The descriptor stays open while the media reads from it and is closed when another uri
        // is loaded or in release().
        val previousDescriptor = parcelFileDescriptor
        // This throws if MainApplication.instance is null. The new descriptor is opened before the
        // old one is closed, so the player never holds media backed by a closed descriptor.
        parcelFileDescriptor = MainApplication.instance!!.contentResolver.openFileDescriptor(uri, "r")
        val fd = parcelFileDescriptor?.fileDescriptor
        val media = Media(mLibVLC, fd)
        mMediaPlayer?.setMedia(media)
        media.release()
        previousDescriptor?.close()
    }

    fun setDisplay(view: VLCVideoLayout) {
        // Detaching first means a second call moves the output to the new layout instead of
        // binding the player to two layouts.
        mMediaPlayer?.detachViews()
        // Video
        mMediaPlayer?.attachViews(view, null, ENABLE_SUBTITLES, USE_TEXTURE_VIEW)
    }

    fun start() {
        // After release() the field is still non-null, so the isReleased check is what keeps play
        // from reaching a freed player.
        if (mMediaPlayer != null && !mMediaPlayer!!.isReleased()) {
            mMediaPlayer!!.play()
        }
    }

    fun pause() {
        if (mMediaPlayer != null && !mMediaPlayer!!.isReleased()) {
            mMediaPlayer!!.pause()
        }
    }

    fun stop() {
        if (mMediaPlayer != null && !mMediaPlayer!!.isReleased()) {
            mMediaPlayer!!.stop()
        }
    }

    fun getTime(): Long {
        if (mMediaPlayer != null)
            return mMediaPlayer!!.getTime()
        return 0
    }

    /**
     * Returns the result of setTime, or echoes the requested time when no player exists.
     */
    fun seekTo(time: Long): Long {
        if (mMediaPlayer != null) {
            return mMediaPlayer!!.setTime(time)
        }
        return time
    }

    fun getLength(): Long {
        if (mMediaPlayer != null)
        return mMediaPlayer!!.getLength()
        return 0
    }

    /**
     * Position is the fraction of the media played, from 0 to 1, whereas getTime and getLength are
     * in milliseconds.
     */
    fun getPosition(): Float {
        if (mMediaPlayer != null)
        return mMediaPlayer!!.getPosition()
        return 0F
    }

    fun setPosition(position: Float) {
        if (mMediaPlayer != null)
        mMediaPlayer!!.setPosition(position)
    }

    fun isPlaying(): Boolean {
        return if (mMediaPlayer != null)
            mMediaPlayer!!.isPlaying()
        else false
    }

    /* ------------------------------------------------------- */
    /* 畫面大小 監聽器 */
    /* ------------------------------------------------------- */
    override fun onNewVideoLayout(vlcVout: IVLCVout, width: Int, height: Int, visibleWidth: Int, visibleHeight: Int, sarNum: Int, sarDen: Int) {
        // Records the latest frame size, visible area and sample aspect ratio (sarNum/sarDen)
        // reported by the video output.
        mVideoWidth = width
        mVideoHeight = height
        mVideoVisibleWidth = visibleWidth
        mVideoVisibleHeight = visibleHeight
        mVideoSarNum = sarNum
        mVideoSarDen = sarDen
    }

    @Throws(IOException::class)
    fun release() {
        // The order matters: the descriptor is closed first, then the player, and only then the
        // LibVLC instance it was created from. Closing the descriptor may throw IOException, which
        // skips the remaining releases.
        if(parcelFileDescriptor != null)
            parcelFileDescriptor?.close()
        if (mMediaPlayer != null)
            mMediaPlayer?.release()
        if (mLibVLC != null)
            mLibVLC?.release()

    }
    /**
     * Returns 0 when no player exists, which equals PlayerState_Init.
     */
    fun getPlayerState(): Int {
        return if (mMediaPlayer != null) {
            mMediaPlayer!!.getPlayerState()
        }
        else 0
    }


}
