/*
 * Plays a list of videos full screen, one item at a time, and lays the playback controls out
 * around the system bars and any display cutout. onCreate reads the launching intent to pick a
 * browser type and asks VideoViewModel to load the matching list. It then observes that list: each
 * non-empty update clamps the saved position, hands the chosen item's uri or path to the player
 * and starts playback. Menu actions share, delete, show info, open with, or build a playlist
 * dialog; a delete reports back through the LoaderManager callbacks, which reload the list. The
 * screen closes through finishActivity, which releases the player and dismisses the dialog, when
 * the current file's storage goes away: this is checked on resume, on USB detach and on unmount
 * notices. Focus and configuration changes recompute margins from the shared
 * navigation_bar_height, status_bar_height and safe-inset fields, which both adjust methods read
 * and which the focus handler may reset.
 */
package com.evlatra.otg.singleview.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.Surface
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.ActionMenuView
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
import com.evlatra.otg.databinding.SingleViewVideoBinding
import com.evlatra.otg.dialog.PlaylistDialog
import com.evlatra.otg.singleview.SingleViewAbstractActivity
import com.evlatra.otg.singleview.SingleViewAbstractViewModel
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.SystemUtil
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.utilities.UnitConverter
import com.evlatra.otg.utilities.UsbUtils

/**
 * Implements LoaderCallbacks<Boolean> itself, so loaders created for this activity are built in
 * onCreateLoader and report their Boolean success flag to onLoadFinished.
 */
class VideoActivity : SingleViewAbstractActivity(), LoaderManager.LoaderCallbacks<Boolean>{

    /**
     * Built on first access, which is the binding.viewModel assignment in onCreate after
     * super.onCreate. That first access makes the system bars translucent and only then inflates
     * and sets the content view; later reads reuse the same binding.
     */
    val binding: SingleViewVideoBinding by lazy {
        UiHelper.setSystemBarTranslucent(this)
        DataBindingUtil.setContentView<SingleViewVideoBinding>(this, R.layout.single_view_video)
    }
    /**
     * Assigned in onCreate; every use goes through ?. so a call before assignment is skipped
     * rather than throwing.
     */
    var viewModel: VideoViewModel? = null
    /**
     * Held so the dialog can be dismissed on item click, in onDestroy and in finishActivity; it is
     * replaced each time the playlist action is chosen.
     */
    var playlistDialog: PlaylistDialog? = null

    override fun onResume() {
        super.onResume()
        // The storage check runs before the player resumes; it may call finishActivity when the
        // current file's storage is gone.
        checkLocatedDeviceState()
        // Paired with the onPause call below; the video layout view is passed so the view model's
        // resume step has the surface container.
        viewModel?.onResume(binding.videoLayout)
    }

    override fun onPause() {
        super.onPause()
        viewModel?.onPause()
    }

    override fun onDestroy() {
        // Player and dialog are released before the base class's own teardown runs.
        viewModel?.releaseVLC()
        playlistDialog?.let {
            playlistDialog?.dismiss()
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this activity through ViewModelProvider, so an activity recreated after a
        // configuration change gets the same VideoViewModel and its loaded list.
        viewModel = ViewModelProvider(this).get(VideoViewModel::class.java)
        binding.viewModel = viewModel
        // Must follow the binding access above, since it configures binding.videoToolbar.
        iniToolbar()
        mFileActionManager = FileActionManager(this, FileActionManager.FileActionServiceType.PHONE, this)
        setOrientationListener()
        setSurfaceViewListener()
        // Needs viewModel assigned first, because it writes mFilePath and mBrowserType and starts
        // the list load. On a missing path it calls finish and returns, but onCreate itself
        // continues.
        checkIntentValue()
        // Gives the player both the video layout and the image view from the inflated binding.
        viewModel?.initPlayer(this@VideoActivity, binding.videoLayout, binding.videoImage)
        // Registered after the load request; LiveData delivers its latest value to an observer
        // when it becomes active, so a list that arrived earlier still reaches this callback.
        viewModel?.items?.observe(this, object : Observer<List<FileInfo>> {
            override fun onChanged(it: List<FileInfo>?) {
                if (it != null && it.isNotEmpty()) {
                    // Clamp the stored position into the bounds of the new list
                    val currentPosition = viewModel?.currentPosition?.run {
                        // Example: stored position 5 with a new list of size 3 gives 2, stored -1
                        // gives 0, and a null currentPosition gives 0 through the elvis fallback.
                        when {
                            this >= it.size -> {
                                it.size - 1
                            }
                            this >= 0 -> {
                                this
                            }
                            else -> 0
                        }
                    }?: 0
                    // The clamped index is written back so the playlist dialog and later updates
                    // start from a valid position.
                    viewModel?.mPosition = currentPosition
                    // An item with a uri string is played from the parsed Uri; only when uri is
                    // null does the player get the file path.
                    it[currentPosition].uri?.let { uri ->
                        viewModel?.setupVideo(Uri.parse(uri))
                    }?: viewModel?.setupVideo(it[currentPosition].path)
                    if (it.isNotEmpty()) {
                        mTitle = it[currentPosition].title
                        viewModel?.title?.set(mTitle)
                    }
                    // Playback starts on every non-empty update, including the reload that follows
                    // a delete.
                    viewModel?.onPlayClick()
                }
            }
        })
        // The listener object comes from the view model, so seek handling lives there; a null
        // viewModel passes null here.
        binding.videoSeekbar.setOnSeekBarChangeListener(viewModel?.seekBarChangeListener)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_singleview_video, menu)
        // Returns the base result after inflating menu_singleview_video into the given menu.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                // Share, delete, info and open-with all act on the current file held in
                // viewModel.mFilePath or viewModel.fileInfo.
                doShare(FirebaseAnalyticsFactory.Action.VIDEO_EVENT, viewModel?.mFilePath)
            }
            R.id.action_delete -> {
                doDelete(viewModel?.mFilePath)
            }
            R.id.action_info -> {
                startInfoActivity(viewModel?.mFilePath)
            }
            R.id.action_open_with -> {
                openWith(viewModel?.fileInfo)
            }
            R.id.action_playlist -> {
                val context = this@VideoActivity
                val type = Constant.TYPE_VIDEO
                // Falls back to an empty list and position 0 when no list has loaded yet.
                val items = viewModel?.items?.value?: arrayListOf<FileInfo>()
                val position = viewModel?.mPosition?: 0
                // Anonymous subclass: picking an entry switches the player to that file through
                // goToVideo, then dismisses this same dialog.
                playlistDialog = object: PlaylistDialog(context, type, items, position) {
                    override fun onItemClick(fileInfo: FileInfo) {
                        viewModel?.goToVideo(fileInfo)
                        playlistDialog?.dismiss()
                    }
                }
            }
        }
        // Every branch falls through to the base class, so the return value is always the base
        // result, handled or not.
        return super.onOptionsItemSelected(item)
    }

    override fun getUsbReceiver(): BroadcastReceiver {
        // Supplies the USB detach receiver defined below to the base class.
        return usbReceiver
    }

    private fun iniToolbar() {
        setSupportActionBar(binding.videoToolbar)
        // The toolbar's own title is hidden; the visible title text is set through viewModel.title
        // in checkIntentValue and in the list observer.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The top margin of status_bar_height keeps the toolbar below the status bar, which was
        // made translucent when the binding was created.
        val layoutParams = binding.videoToolbar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, status_bar_height, 0, 0)
        binding.videoToolbar.layoutParams = layoutParams
        // The up arrow runs the same path as the back key.
        binding.videoToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun checkIntentValue() {
        // Intent extras: "folderPath" selects the browser type, "title" the shown title, and
        // "path" the file to play.
        mFolderPath = intent.getStringExtra("folderPath")
        mTitle = intent.getStringExtra("title")
        viewModel?.mFilePath = intent.getStringExtra("path")
        mFolderPath?.let {
            // Only the exact, case-sensitive value "recent" selects Recent. Any other non-null
            // folderPath leaves mBrowserType as the view model already holds it, while a null
            // folderPath selects Tab.
            if (mFolderPath.equals("recent", ignoreCase = false)) {
                viewModel?.mBrowserType = SingleViewAbstractViewModel.BrowserType.Recent
            }
        }?: run {
            viewModel?.mBrowserType = SingleViewAbstractViewModel.BrowserType.Tab
        }

        // Without a path there is nothing to play or load, so the screen shows a toast and closes
        // before any list load is started.
        if (viewModel?.mFilePath == null) {
            Toast.makeText(this, R.string.folderorfilenotfoumd, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The else branch covers a null viewModel and any other browser type, where no list is
        // loaded.
        when (viewModel?.mBrowserType) {
            SingleViewAbstractViewModel.BrowserType.Tab -> {
                viewModel?.loadTabVideoList(viewModel?.mFilePath!!)
            }
            SingleViewAbstractViewModel.BrowserType.Folder -> {
                viewModel?.loadFolderVideoList(mFolderPath!!)
            }
            SingleViewAbstractViewModel.BrowserType.Recent -> {
                viewModel?.loadRecentVideo(viewModel?.mFilePath!!)
            }
            else -> {}
        }
        // Falls back to "N/A" when the intent carries no title; the list observer later overwrites
        // it with the item's title.
        viewModel?.title?.set(mTitle ?: "N/A")
    }

    private fun setSurfaceViewListener() {
        binding.videoLayout.setOnClickListener {
            // Each tap on the video flips systemLayoutVisible and hides or shows both system bars
            // to match.
            viewModel?.systemLayoutVisible?.let { visible ->
                if (visible.get()) {
                    viewModel?.systemLayoutVisible?.set(false)
                    UiHelper.hideBothSystemBar(this@VideoActivity)
                } else {
                    viewModel?.systemLayoutVisible?.set(true)
                    UiHelper.showBothSystemBar(this@VideoActivity)
                }
            }?: run {
                // When the view model or its field is null, the set call is skipped but the bars
                // are still shown.
                viewModel?.systemLayoutVisible?.set(true)
                UiHelper.showBothSystemBar(this@VideoActivity)
            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The Handler binds to the calling thread's looper, so the layout change runs 100 ms later
        // on that thread rather than inside this callback.
        Handler().postDelayed(Runnable {
            // Resets the video layout to fill its parent and center horizontally, then recomputes
            // the seek-button margins for the new orientation.
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            binding.videoLayout.layoutParams = params
            adjust15sController()
        }, 100)
    }

    private fun adjust15sController() {
        // Screen size is rebuilt from the stored portrait dimensions plus navigation_bar_height.
        // Example: portrait 1080 by 2220 with a 120 px bar gives 2340 by 1080 in landscape and
        // 1080 by 2340 in portrait.
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mScreenWidth = Constant.mPortraitScreenHeight + navigation_bar_height
            mScreenHeight = Constant.mPortraitScreenWidth
        } else {
            mScreenWidth = Constant.mPortraitScreenWidth
            mScreenHeight = Constant.mPortraitScreenHeight + navigation_bar_height
        }
        val converter = UnitConverter(this)
        // The outer previous and next buttons get a side margin of width/16, and the
        // videoPrevious15 and videoNext15 buttons get width/24, both converted by UnitConverter.
        // Example: a width of 2340 gives 146.25 and 97.5 before conversion.
        var mRightMargin = converter.convertPixelToDp(mScreenWidth.toFloat() / 16).toInt()
        var layoutParams = binding.videoPrevious.layoutParams as ViewGroup.MarginLayoutParams
        // Previous buttons take the margin on their right side and next buttons on their left, so
        // each pair is pushed apart symmetrically.
        layoutParams.setMargins(0, 0, mRightMargin, 0)
        binding.videoPrevious.layoutParams = layoutParams
        layoutParams = binding.videoNext.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(mRightMargin, 0, 0, 0)
        binding.videoNext.layoutParams = layoutParams

        mRightMargin = converter.convertPixelToDp(mScreenWidth.toFloat() / 24).toInt()
        layoutParams = binding.videoPrevious15.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, mRightMargin, 0)
        binding.videoPrevious15.layoutParams = layoutParams
        layoutParams = binding.videoNext15.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(mRightMargin, 0, 0, 0)
        binding.videoNext15.layoutParams = layoutParams
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only rotations 0, 90 and 270 are handled; ROTATION_180 and focus loss change nothing.
        when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> {
                if (hasFocus) {
                    System.out.println("onWindowFocusChanged")
                    // When the controls sit well above the bottom edge, the navigation bar is
                    // treated as absent. Example: portrait height 2220, control bottom 2000 and
                    // bar height 120 give a gap of 220, which is above 60, so
                    // navigation_bar_height becomes 0 for all later layout math.
                    if(Constant.mPortraitScreenHeight - binding.controlLayout.bottom > navigation_bar_height/2) {
                        navigation_bar_height = 0
                    }
                    adjustPortraitUi()
                    adjust15sController()
                }
            }
            Surface.ROTATION_90 -> {
                if (hasFocus) {
                    // In ROTATION_90 the same test uses the control layout's right edge.
                    if(Constant.mPortraitScreenHeight - binding.controlLayout.right > navigation_bar_height/2) {
                        navigation_bar_height = 0
                    }
                    adjustLandscapeUi()
                    adjust15sController()
                }
            }
            Surface.ROTATION_270 -> {
                if (hasFocus) {
                    // In ROTATION_270 the control layout's left edge, less the bar height, is
                    // compared against half the bar height.
                    if(binding.controlLayout.left - navigation_bar_height > navigation_bar_height/2) {
                        navigation_bar_height = 0
                    }
                    adjustLandscapeUi()
                    adjust15sController()
                }
            }
        }
    }

    private val usbReceiver = object : BroadcastReceiver() {
        // The function uses an expression body, so the non-detach branch must yield Unit.
        override fun onReceive(context: Context, intent: Intent) =
            if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent.action) {
                (viewModel?.fileInfo)?.run {
                    if (rootType == Constant.STORAGEMODE_OTG) {
                        UsbUtils.clear()
                        finishActivity()
                    }
                }?: run {
                    finishActivity()
                }
            } else {
                Unit
            }
    }

    /**
     * Mount notices need no action here.
     */
    override fun notifyMounted(intent: Intent) {}

    override fun notifyUnmounted(intent: Intent) {
        (viewModel?.fileInfo)?.run {
            // Whether an SD root existed is captured before Constant.SD_ROOT is refreshed, so the
            // two states can be compared.
            val isSDExisted = Constant.SD_ROOT != null
            Constant.SD_ROOT = SystemUtil().getSDLocation(this@VideoActivity)
            // If no SD card was there before, or one is still there after refreshing, the
            // unmounted volume is taken to be the OTG device, and only OTG files close. If the SD
            // root disappeared, only SD files close.
            if (!isSDExisted || Constant.SD_ROOT != null) {
                if (rootType == Constant.STORAGEMODE_OTG) {
                    finishActivity()
                }
            } else {
                if (rootType == Constant.STORAGEMODE_SD) {
                    finishActivity()
                }
            }
        }?: run {
            // With no fileInfo there is no file to keep showing, so the screen closes.
            finishActivity()
        }
    }

    private fun checkLocatedDeviceState() {
        // Returns early when items is null, when its value is null, or when the list is empty. The
        // inner let yields Unit only for a non-empty list, and a null value makes the chain null,
        // which falls to the elvis return.
        viewModel?.items?.let { items ->
            items.value?.let {
                if (it.isEmpty()) {
                    return
                }
            }
        }?: run {
            return
        }
        (viewModel?.fileInfo)?.run {
            // SD files need a card path from FileFactory, and OTG files need an attached device;
            // other root types are left running.
            if (rootType == Constant.STORAGEMODE_SD) {
                if (FileFactory.getSdCardPath(this@VideoActivity) == null) {
                    finishActivity()
                }
            } else if (rootType == Constant.STORAGEMODE_OTG) {
                if (!UsbUtils.isOtgDeviceExist(this@VideoActivity)) {
                    finishActivity()
                }
            }
        }?: run {
            finishActivity()
        }
    }

    /**
     * Does the same release and dismiss as onDestroy, then calls finish, so the player stops at
     * once instead of waiting for destruction.
     */
    private fun  finishActivity() {
        viewModel?.releaseVLC()
        playlistDialog?.let {
            playlistDialog?.dismiss()
        }
        finish()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
        // The delete loader raises the loading flag as it is created; onLoadFinished lowers it.
        if (id == LoaderID.FILE_DELETE) {
            viewModel?.isLoading?.set(true)
            // Requires args holding a "paths" string list; without it the !! throws a
            // NullPointerException.
            return DeleteLoader(this@VideoActivity, args?.getStringArrayList("paths")!!)
        }
        // Any other id gets a NullLoader.
        return NullLoader(this)
    }

    override fun onLoadFinished(loader: Loader<Boolean>, success: Boolean) {
        // The toast appears for every finished loader, whether it succeeded or not.
        Toast.makeText(this@VideoActivity, R.string.done, Toast.LENGTH_SHORT).show()
        when(loader) {
            is DeleteLoader -> {
                FirebaseAnalyticsFactory().getInstance().sendEvent(
                    FirebaseAnalyticsFactory.Action.VIDEO_EVENT,
                    FirebaseAnalyticsFactory.Event.DELETE, null)
                viewModel?.isLoading?.set(false)
                if (success) {
                    viewModel?.items?.value?.apply {
                        // A successful delete from a one-item list leaves nothing to play, so the
                        // screen finishes.
                        if (this.size == 1) {
                            finish()
                        }
                    }
                }
                // The list is reloaded the same way as in checkIntentValue, and the observer then
                // clamps the position into the shorter list.
                when (viewModel?.mBrowserType) {
                    SingleViewAbstractViewModel.BrowserType.Tab -> {
                        viewModel?.loadTabVideoList(viewModel?.mFilePath!!)
                    }
                    SingleViewAbstractViewModel.BrowserType.Folder -> {
                        viewModel?.loadFolderVideoList(mFolderPath!!)
                    }
                    SingleViewAbstractViewModel.BrowserType.Recent -> {
                        viewModel?.loadRecentVideo(viewModel?.mFilePath!!)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * No loader data is held here, so a reset has nothing to clear.
     */
    override fun onLoaderReset(loader: Loader<Boolean>)  {}

    override fun adjustLandscapeUi() {
        // Cutout insets can only be read from API 28 on. They are stored only when a cutout with
        // at least one bounding rect exists; otherwise the inset fields keep their earlier values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val rootView = window.decorView
            val rootWindowInsets = rootView.rootWindowInsets
            if (rootWindowInsets != null) {
                val cutout = rootWindowInsets.displayCutout
                if (cutout != null && cutout.boundingRects.size > 0) {
                    mDisplayCutout = cutout
                    safeInsetTop = mDisplayCutout?.safeInsetTop?: 0
                    safeInsetBottom = mDisplayCutout?.safeInsetBottom?: 0
                    safeInsetLeft = mDisplayCutout?.safeInsetLeft?: 0
                    safeInsetRight = mDisplayCutout?.safeInsetRight?: 0
                }
            }
        }
        when {
            // Tablets keep one rule for both orientations: all four cutout insets, with the
            // navigation bar added to the bottom margin.
            UiHelper.isPad() -> {
                val layoutParams = binding.controlLayout.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0 + safeInsetLeft,
                    0 + safeInsetTop, 0 + safeInsetRight, navigation_bar_height + safeInsetBottom)
                binding.controlLayout.layoutParams = layoutParams
            }
            else -> {
                val rotation = windowManager.defaultDisplay.rotation
                // In ROTATION_90 the navigation bar height is reserved on the right of the
                // controls and toolbar, while the inner rows get only the left and right cutout
                // insets.
                if (rotation == Surface.ROTATION_90) {
                    val layoutParams = binding.controlLayout.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(0, 0, navigation_bar_height, 0)
                    binding.controlLayout.layoutParams = layoutParams
                    var subLayoutParams = binding.videoControlLayout.layoutParams as ViewGroup.MarginLayoutParams
                    subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                    binding.videoControlLayout.layoutParams = subLayoutParams
                    subLayoutParams = binding.videoSeekbarLayout.layoutParams as ViewGroup.MarginLayoutParams
                    subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                    binding.videoSeekbarLayout.layoutParams = subLayoutParams
                    subLayoutParams = binding.videoToolbar.layoutParams as ViewGroup.MarginLayoutParams
                    subLayoutParams.setMargins(0, status_bar_height, navigation_bar_height, 0)
                    binding.videoToolbar.layoutParams = subLayoutParams
                    // Looks up the toolbar's navigation button through the getter at the end of
                    // this class.
                    subLayoutParams = toolbarNavigationButton?.layoutParams as ViewGroup.MarginLayoutParams
                    subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                    toolbarNavigationButton?.layoutParams = subLayoutParams
                    // The menu view may not exist yet, in which case its margins are skipped.
                    toolbarMenuView?.let {
                        subLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                        it.layoutParams = subLayoutParams
                    }
                    subLayoutParams = binding.videoToolbarTitle.layoutParams as ViewGroup.MarginLayoutParams
                    // The title is shifted right by the bar height in this rotation.
                    subLayoutParams.setMargins(navigation_bar_height, 0, 0, 0)
                    binding.videoToolbarTitle.layoutParams = subLayoutParams
                } else if (rotation == Surface.ROTATION_270) {
                    // From API 25 on, ROTATION_270 mirrors the 90 case: the bar height moves to
                    // the left margin of the controls and toolbar, and the title margin moves to
                    // its right side.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        val layoutParams = binding.controlLayout.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(navigation_bar_height, 0, 0, 0)
                        binding.controlLayout.layoutParams = layoutParams
                        var subLayoutParams = binding.videoControlLayout.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                        binding.videoControlLayout.layoutParams = subLayoutParams
                        subLayoutParams = binding.videoSeekbarLayout.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                        binding.videoSeekbarLayout.layoutParams = subLayoutParams
                        subLayoutParams = binding.videoToolbar.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(navigation_bar_height, status_bar_height, 0, 0)
                        binding.videoToolbar.layoutParams = subLayoutParams

                        subLayoutParams = toolbarNavigationButton?.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                        toolbarNavigationButton?.layoutParams = subLayoutParams
                        toolbarMenuView?.let {
                            subLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                            subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                            it.layoutParams = subLayoutParams
                        }
                        subLayoutParams = binding.videoToolbarTitle.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(0, 0, navigation_bar_height, 0)
                        binding.videoToolbarTitle.layoutParams = subLayoutParams
                    } else {
                        val layoutParams = binding.controlLayout.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(0, 0, navigation_bar_height, 0)
                        binding.controlLayout.layoutParams = layoutParams
                        var subLayoutParams = binding.videoControlLayout.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                        binding.videoControlLayout.layoutParams = subLayoutParams
                        subLayoutParams = binding.videoSeekbarLayout.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                        binding.videoSeekbarLayout.layoutParams = subLayoutParams
                        subLayoutParams = binding.videoToolbar.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(0, status_bar_height, navigation_bar_height, 0)
                        binding.videoToolbar.layoutParams = subLayoutParams

                        subLayoutParams = toolbarNavigationButton?.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                        toolbarNavigationButton?.layoutParams = subLayoutParams
                        toolbarMenuView?.let {
                            subLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                            subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                            it.layoutParams = subLayoutParams
                        }
                        subLayoutParams = binding.videoToolbarTitle.layoutParams as ViewGroup.MarginLayoutParams
                        subLayoutParams.setMargins(navigation_bar_height + safeInsetLeft,
                            0 + safeInsetTop, 0 + safeInsetRight, 0 + safeInsetBottom)
                        binding.videoToolbarTitle.layoutParams = subLayoutParams
                    }
                }
            }
        }
    }

    override fun adjustPortraitUi() {
        // Reads cutout insets the same way as adjustLandscapeUi, keeping the previous values when
        // no cutout rect is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val rootView = window.decorView
            val rootWindowInsets = rootView.rootWindowInsets
            if (rootWindowInsets != null) {
                val cutout = rootWindowInsets.displayCutout
                if (cutout != null && cutout.boundingRects.size > 0) {
                    mDisplayCutout = cutout
                    safeInsetTop = mDisplayCutout?.safeInsetTop?: 0
                    safeInsetBottom = mDisplayCutout?.safeInsetBottom?: 0
                    safeInsetLeft = mDisplayCutout?.safeInsetLeft?: 0
                    safeInsetRight = mDisplayCutout?.safeInsetRight?: 0
                }
            }
        }
        when {
            UiHelper.isPad() -> {
                val layoutParams = binding.controlLayout.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0 + safeInsetLeft,
                    0 + safeInsetTop, 0 + safeInsetRight, navigation_bar_height + safeInsetBottom)
                binding.controlLayout.layoutParams = layoutParams
            }
            else -> {
                var layoutParams = binding.controlLayout.layoutParams as ViewGroup.MarginLayoutParams
                // In portrait the navigation bar height is reserved below the controls.
                layoutParams.setMargins(0, 0, 0, navigation_bar_height)
                binding.controlLayout.layoutParams = layoutParams
                var subLayoutParams = binding.videoControlLayout.layoutParams as ViewGroup.MarginLayoutParams
                subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                binding.videoControlLayout.layoutParams = subLayoutParams
                subLayoutParams = binding.videoSeekbarLayout.layoutParams as ViewGroup.MarginLayoutParams
                subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                binding.videoSeekbarLayout.layoutParams = subLayoutParams
                layoutParams = binding.videoToolbar.layoutParams as ViewGroup.MarginLayoutParams
                // The toolbar keeps status_bar_height on top and takes the left, right and bottom
                // cutout insets.
                layoutParams.setMargins(0 + safeInsetLeft, status_bar_height, 0 + safeInsetRight, 0 + safeInsetBottom)
                binding.videoToolbar.layoutParams = layoutParams
                subLayoutParams = toolbarNavigationButton?.layoutParams as ViewGroup.MarginLayoutParams
                subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                toolbarNavigationButton?.layoutParams = subLayoutParams
                toolbarMenuView?.let {
                    subLayoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                    subLayoutParams.setMargins(0 + safeInsetLeft, 0, 0 + safeInsetRight, 0)
                    it.layoutParams = subLayoutParams
                }
                subLayoutParams = binding.videoToolbarTitle.layoutParams as ViewGroup.MarginLayoutParams
                // Clears any title offset that adjustLandscapeUi applied, since portrait needs
                // none.
                subLayoutParams.setMargins(0, 0, 0, 0)
                binding.videoToolbarTitle.layoutParams = subLayoutParams
            }
        }
    }

    // The toolbar's navigation button is the ImageButton child showing the navigation icon
    val toolbarNavigationButton: ImageButton?
        get() {
            // Walks the toolbar's children and returns the ImageButton whose drawable is the same
            // object as the toolbar's navigationIcon, or null if none matches.
            val n: Int = binding.videoToolbar.childCount
            for (i in 0 until n) {
                val childAt = binding.videoToolbar.getChildAt(i)
                if (childAt is ImageButton) {
                    val imageButton = childAt
                    if (imageButton.drawable == binding.videoToolbar.navigationIcon) {
                        return imageButton
                    }
                }
            }
            return null
        }

    /**
     * Returns the first ActionMenuView child of the toolbar, or null when the toolbar has none.
     */
    val toolbarMenuView: ActionMenuView?
        get() {
            val n: Int = binding.videoToolbar.childCount
            for (i in 0 until n) {
                val childAt = binding.videoToolbar.getChildAt(i)
                if (childAt is ActionMenuView) {
                    val actionMenuView = childAt
                    return actionMenuView
                }
            }
            return null
        }
}
