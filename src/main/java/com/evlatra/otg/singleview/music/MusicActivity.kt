/*
 * Shows one music track at a time, with its list and playback state held by MusicViewModel and the
 * shared MusicManager object. onCreate wires the binding, registers this activity as a
 * MusicManager listener, starts MusicService, then reads the intent to pick a browser type and
 * load the matching list. The items observer pushes each non-empty list into MusicManager at a
 * clamped position. Deletion runs through a loader whose completion reloads the same list. USB
 * detach, unmount and resume checks close the screen once the storage holding the current file is
 * gone, mostly through finishActivity, which releases MusicManager before finishing.
 */
package com.evlatra.otg.singleview.music

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.evlatra.otg.R
import com.evlatra.otg.action.FileActionManager
import com.evlatra.otg.action.loader.DeleteLoader
import com.evlatra.otg.action.loader.NullLoader
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.databinding.SingleViewMusicBinding
import com.evlatra.otg.singleview.SingleViewAbstractActivity
import com.evlatra.otg.singleview.SingleViewAbstractViewModel
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.SystemUtil
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.utilities.UsbUtils

class MusicActivity : SingleViewAbstractActivity(),
        LoaderManager.LoaderCallbacks<Boolean>,
        MusicManager.MediaPlayerListener {
    /**
     * Lazy, so the layout is inflated and set as content only on first access, which onCreate
     * triggers right after the view model is obtained.
     */
    val binding: SingleViewMusicBinding by lazy {
        DataBindingUtil.setContentView<SingleViewMusicBinding>(this, R.layout.single_view_music)
    }
    var viewModel: MusicViewModel? = null

    /**
     * Reacts only to USB detach. With no current file it closes; when the current file is on OTG
     * storage it clears UsbUtils state before closing; files on other storage are left playing.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if(UsbManager.ACTION_USB_DEVICE_DETACHED != intent.action) return

            if (viewModel?.fileInfo == null) {
                finishActivity()
                return
            }

            val fileInfo: FileInfo = viewModel?.fileInfo!!

            when (fileInfo.rootType) {
                Constant.STORAGEMODE_OTG -> {
                    UsbUtils.clear()
                    finishActivity()
                }
                else -> {}
            }
        }
    }

    /**
     * Only FILE_DELETE yields real work: it marks the view model as loading and passes the "paths"
     * string list from args to DeleteLoader, so args must carry that key. Any other id gets a
     * NullLoader.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
        return when (id) {
            LoaderID.FILE_DELETE -> {
                viewModel?.isLoading?.set(true)
                DeleteLoader(this, args?.getStringArrayList("paths")!!)
            }
            else -> {
                NullLoader(this)
            }
        }
    }

    /**
     * The toast shows for every finished loader, whatever the result.
     */
    override fun onLoadFinished(loader: Loader<Boolean>, data: Boolean) {
        Toast.makeText(this, R.string.done, Toast.LENGTH_SHORT).show()

        when (loader) {
            is DeleteLoader -> {
                FirebaseAnalyticsFactory()
                        .instance
                        .sendEvent(
                                FirebaseAnalyticsFactory.Action.MUSIC_EVENT,
                                FirebaseAnalyticsFactory.Event.DELETE,
                                null
                        )

                viewModel?.isLoading?.set(false)

                // A successful delete while only one item was listed leaves nothing to play, so
                // the screen finishes.
                if (data)
                    if (viewModel?.items?.value?.size == 1)
                        finishActivity()

                // Returns without reloading when no browser type is set. The reload uses the same
                // source chosen in checkIntentValue, so the observer re-submits the shortened
                // list: Tab and Recent reload by file path, Folder by folder path.
                when (viewModel?.mBrowserType ?: return) {
                    SingleViewAbstractViewModel.BrowserType.Tab -> {
                        viewModel?.loadTabMusicList(viewModel?.mFilePath ?: throw NullPointerException())
                    }

                    SingleViewAbstractViewModel.BrowserType.Recent -> {
                        viewModel?.loadRecentMusic(viewModel?.mFilePath ?: throw NullPointerException())
                    }

                    SingleViewAbstractViewModel.BrowserType.Folder -> {
                        viewModel?.loadFolderMusicList(mFolderPath ?: throw NullPointerException())
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    override fun onLoaderReset(loader: Loader<Boolean>) {
    }

    override fun onResume() {
        super.onResume()
        checkLocatedDeviceState()
    }

    /**
     * Unregisters before super so MusicManager stops calling back into a destroyed activity.
     */
    override fun onDestroy() {
        MusicManager.removeListener(this)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(MusicViewModel::class.java)
        binding.viewModel = viewModel
        binding.musicManager = MusicManager
        MusicManager.isLoading.set(true)
        MusicManager.addListener(this)
        mFileActionManager = FileActionManager(this, FileActionManager.FileActionServiceType.PHONE, this)
        startMusicService()
        iniToolbar()
        // Must run after the view model is created, because it writes mFilePath and mBrowserType
        // into it and starts the first load.
        checkIntentValue()
        viewModel?.initMusicManager(this)
        viewModel?.items?.observe(this, Observer {
            if (it != null) {
                if (it.isNotEmpty()) {

                    // Clamps the saved position into the list. For a 3-item list, 5 becomes 2, -1
                    // becomes 0 and 1 stays 1.
                    val currentPosition = viewModel?.getCurrentPosition() ?: 0
                    val position = when {
                        currentPosition >= it.size -> it.size - 1
                        currentPosition >= 0 -> currentPosition
                        else -> 0
                    }

                    MusicManager
                            .submitList(
                                    this,
                                    viewModel?.mBrowserType ?: SingleViewAbstractViewModel.BrowserType.Folder,
                                    position,
                                    it)

                    if (it.isNotEmpty()) {
                        mTitle = it[position].title
                        viewModel?.title?.set(mTitle)
                    }
                }
            }
        })
        binding.musicSeekbar.setOnSeekBarChangeListener(viewModel?.seekBarChangeListener)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_singleview_music, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_open_with -> {
                openWith(viewModel?.fileInfo)
            }

            R.id.action_info -> {
                startInfoActivity(MusicManager.getCurrentFile()?.path)
            }

            R.id.action_share -> {
                doShare(FirebaseAnalyticsFactory.Action.MUSIC_EVENT, MusicManager.getCurrentFile()?.path)
            }

            R.id.action_delete -> {
                doDelete(MusicManager.getCurrentFile()?.path)
            }

            R.id.action_playlist -> {
                MusicManager.showPlayListDialog(this)
            }

            else -> Unit
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * These playback callbacks need no work here; the layout is bound to MusicManager itself.
     */
    override fun onMusicLoad() {}

    override fun onPlayClick() {}

    override fun onNextClick() {}

    override fun onPrevClick() {}

    override fun onSeekTo(time: Long) {}

    /**
     * Closing from the player stops the background service as well as the screen.
     */
    override fun onCloseClick() {
        stopMusicService()
        finishActivity()
    }

    override fun onReleaseAll(){

    }

    override fun onTracking() {}

    override fun adjustPortraitUi() {}

    override fun adjustLandscapeUi() {}

    private fun iniToolbar() {
        setSupportActionBar(binding.musicToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        UiHelper.setSystemBarTranslucent(this)
        binding.musicToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * An intent with no folderPath means Tab and the literal "recent" means Recent. Any other
     * folder path keeps the view model's existing browser type, and the Folder branch loads by
     * that folder path.
     */
    private fun checkIntentValue() {
        mFolderPath = intent.getStringExtra("folderPath")
        mTitle = intent.getStringExtra("title")
        viewModel?.mFilePath = intent.getStringExtra("path")

        when {
            mFolderPath == null -> {
                viewModel?.mBrowserType = SingleViewAbstractViewModel.BrowserType.Tab
            }

            mFolderPath.orEmpty().equals("recent") -> {
                viewModel?.mBrowserType = SingleViewAbstractViewModel.BrowserType.Recent
            }

            else -> {}
        }

        // Without a file path nothing can load, so the screen closes with a message and skips the
        // list load.
        if (viewModel?.mFilePath == null) {
            Toast.makeText(this, R.string.folderorfilenotfoumd, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        when (viewModel?.mBrowserType) {
            SingleViewAbstractViewModel.BrowserType.Tab -> {
                viewModel?.loadTabMusicList(viewModel?.mFilePath ?: throw NullPointerException())
            }

            SingleViewAbstractViewModel.BrowserType.Recent -> {
                viewModel?.loadRecentMusic(viewModel?.mFilePath ?: throw NullPointerException())
            }

            SingleViewAbstractViewModel.BrowserType.Folder -> {
                viewModel?.loadFolderMusicList(mFolderPath ?: throw NullPointerException())
            }

            else -> {

            }
        }

        // Falls back to "N/A" when the intent has no title; the observer later replaces it with
        // the current track's title.
        viewModel?.title?.set(mTitle ?: "N/A")
    }

    override fun getUsbReceiver(): BroadcastReceiver {
        return usbReceiver
    }

    /**
     * Runs on every resume. Nothing is checked until the list has loaded. After that the screen
     * closes if there is no current file, or if its SD card or OTG device is no longer present.
     */
    private fun checkLocatedDeviceState() {
        if (viewModel?.items == null)
            return

        val list = viewModel?.items?.value
        if (list.isNullOrEmpty())
            return

        val fileInfo = viewModel?.fileInfo

        if (fileInfo == null) {
            finishActivity()
            return
        }

        when (fileInfo.rootType) {
            Constant.STORAGEMODE_SD -> {
                if(FileFactory.getSdCardPath(this) == null)
                    finishActivity()
            }

            Constant.STORAGEMODE_OTG -> {
                if (UsbUtils.isOtgDeviceExist(this).not())
                    finishActivity()
            }

            else -> {}
        }
    }

    private fun startMusicService(){
        startService(Intent(this, MusicService::class.java))
    }

    private fun stopMusicService(){
        stopService(Intent(this, MusicService::class.java))
    }

    override fun notifyMounted(intent: Intent) {}

    /**
     * Recomputes Constant.SD_ROOT and compares it with its earlier value. If an SD root was known
     * and is now gone, only SD files close the screen. In every other case only OTG files close
     * it. Example: SD root present before, null now, file on OTG: the screen stays open.
     */
    override fun notifyUnmounted(intent: Intent) {

        if (viewModel?.fileInfo == null) {
            finishActivity()
            return
        }

        val fileInfo: FileInfo = viewModel?.fileInfo!!

        // Must be read before SD_ROOT is overwritten on the next line.
        val askBefore = Constant.SD_ROOT != null
        Constant.SD_ROOT = SystemUtil().getSDLocation(this)

        // The SD card was known before and is gone now; otherwise the OTG device was removed
        if (askBefore && Constant.SD_ROOT == null) {
            if (fileInfo.rootType == Constant.STORAGEMODE_SD)
                finishActivity()
        } else if (fileInfo.rootType == Constant.STORAGEMODE_OTG) {
            finishActivity()
        }
    }

    /**
     * Releases the shared MusicManager first, then finishes.
     */
    private fun finishActivity() {
        MusicManager.onReleaseAll()
        finish()
    }
}
