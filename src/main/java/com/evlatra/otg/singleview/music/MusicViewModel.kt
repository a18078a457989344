/*
 * Holds the music list shown by the single view and turns seek-bar drags into a seek on the shared
 * MusicManager player. The three load methods each run on a new background thread and publish a
 * sorted or single-item list through postValue, so observers receive it on the main thread.
 * Exceptions are only logged, and the previous list stays in place. The seek-bar listener writes a
 * formatted time into MusicManager.currentTimeText while the user drags. When the drag ends, it
 * reads that same text back to get the seek target.
 */
package com.evlatra.otg.singleview.music

import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.SeekBar

import androidx.lifecycle.MutableLiveData

import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.singleview.SingleViewAbstractViewModel
import com.evlatra.otg.singleview.video.PlayerUtils
import com.evlatra.otg.utilities.Constant

import kotlin.concurrent.thread

class MusicViewModel(application: Application) : SingleViewAbstractViewModel(application) {

    /**
     * Read from MusicManager on every access, so it follows the track that is playing at that
     * moment rather than mFilePath.
     */
    val fileInfo: FileInfo?
        get() {
            return MusicManager.getCurrentFile()
        }

    /**
     * Path matched by getCurrentPosition; it must be set before calling that method for the result
     * to be meaningful.
     */
    var mFilePath : String? = null

    /**
     * Returns the index of the first item whose path equals mFilePath. It falls back to 0 when the
     * list is null, empty, or has no match, so a missing file is indistinguishable from the first
     * track.
     */
    fun getCurrentPosition() : Int {
        var pos = 0
        val items = items.value
        if (items != null) {
            if (items.isNotEmpty()) {
                for ((i, file) in items.withIndex()) {
                    if (file.path == mFilePath) {
                        pos = i
                        break
                    }
                }
            }
        }
        return pos
    }

    fun initMusicManager(context: Context) {
        MusicManager.init(context)
    }

    fun loadFolderMusicList(folderPath: String) {
        thread {
            try {
                // Lists only the music files directly under folderPath, unlike loadTabMusicList,
                // which queries a whole storage.
                val infoList = repository.getFiles(folderPath, Constant.TYPE_MUSIC)

                (items as MutableLiveData<List<FileInfo>>).postValue(sort(infoList, Constant.TYPE_MUSIC))
            } catch (e: Exception) {
                Log.e("FileRepository", e.toString())
            }
        }
    }

    /**
     * mPath only selects which storage to query; the result is every music file of that storage,
     * not just the file's folder.
     */
    fun loadTabMusicList(mPath : String) {
        Thread {
            try {
                // The prefixes are checked in order: local root first, then the SD root only when
                // it is known, and anything else counts as OTG. For example, a path under SD_ROOT
                // gets STORAGEMODE_SD.
                val mStorageMode = if(mPath.startsWith(Constant.LOCAL_ROOT))
                    Constant.STORAGEMODE_LOCAL
                else if (Constant.SD_ROOT != null && mPath.startsWith(Constant.SD_ROOT!!))
                    Constant.STORAGEMODE_SD
                else
                    Constant.STORAGEMODE_OTG

                val tmpList = repository.getMediaFiles(Constant.TYPE_MUSIC, mStorageMode)

                (items as MutableLiveData<List<FileInfo>>).postValue(
                    sort(tmpList, Constant.TYPE_MUSIC)
                )
            } catch (e: Exception) {
                Log.e("FileRepository", e.toString())
            }
        }.start()
    }

    /**
     * Publishes a one-item list for mPath; if the repository finds no info, nothing is posted and
     * the old list stays.
     */
    fun loadRecentMusic(mPath : String) {
        Thread {
            try {
                val tmpList = ArrayList<FileInfo>()
                val fileInfo = repository.getFileInfo(mPath)
                if(fileInfo != null) {
                    tmpList.add(fileInfo)
                    (items as MutableLiveData<List<FileInfo>>).postValue(tmpList)
                }
            } catch (e: Exception) {
                Log.e("FileRepository", e.toString())
            }
        }.start()
    }

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so progress changes made by
     * playback updates don't rewrite the time text.
     */
    var isTracking = false

    // 拖動Seek Bar監聽器
    val seekBarChangeListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // 當進度條被拖動時觸發時間更新
                if (isTracking) {
                    // progress is on a 0..1000 scale. For example, progress 250 with a 200000 ms
                    // duration gives 0.25 × 200 s = 50000 ms, which is shown as "00:50".
                    val duration: Long = MusicManager.duration
                    val currentDuration: Long = PlayerUtils.progressToTimer(progress.toLong(), duration).toLong()
                    val secondsLeft = (currentDuration % 3600000 % 60000 / 1000).toInt()
                    val minuteLeft = (currentDuration % 3600000 / 60000).toInt()

                    var currentTime = ""
                    // The hour field appears only when the whole track is at least one hour long,
                    // so the text always has 2 or 3 parts, matching what onStopTrackingTouch
                    // parses.
                    if ((duration / 3600000).toInt() > 0) {
                        val hourLeft = (currentDuration / 3600000).toInt()
                        currentTime = String.format(
                            "%d:%02d:%02d",
                            hourLeft,
                            minuteLeft,
                            secondsLeft
                        )

                    } else {
                        currentTime = String.format(
                            "%02d:%02d",
                            minuteLeft,
                            secondsLeft
                        )
                    }

                    // 更新現在的播放時間
                    MusicManager.currentTimeText.set(currentTime)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTracking = true
                MusicManager.onTracking()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The seek target is parsed back from the displayed text, so seeks land on whole
                // seconds. A text with neither 2 nor 3 parts leaves time at 0. A null text skips
                // the seek, but tracking still ends.
                val playTime = MusicManager.currentTimeText.get()?.split(":")
                if (playTime != null) {
                    var time = 0L
                    if (playTime.size == 2) {
                        time += playTime[0].toLong() * 60 * 1000 + playTime[1].toLong() * 1000
                    } else {
                        if (playTime.size == 3) {
                            time += playTime[0].toLong() * 60 * 60 * 1000 + playTime[1].toLong() * 60 * 1000 + playTime[2].toLong()*1000
                        }
                    }
                    MusicManager.seekTo(time)
                }
                isTracking = false
            }
        }

}
