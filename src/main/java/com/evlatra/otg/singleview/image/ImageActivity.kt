/*
 * Shows a swipeable full-screen viewer over an image list that ImageViewModel loads for the path,
 * folder and title passed in the intent. onCreate reads the intent, builds the pager, toolbar and
 * footer buttons, then observes the view model's item list; each new list is clamped to a valid
 * position, pushed into the pager and used to refresh the title. Copy goes through
 * FileActionLocateActivity and comes back in onActivityResult, then runs as a loader; copy and
 * delete loaders report back through onLoadFinished, which shows a result or reloads the list. The
 * activity finishes itself when the storage holding the current image goes away, which is checked
 * on resume, on unmount callbacks and on USB detach. The two adjust methods recompute toolbar and
 * footer margins from the status bar, navigation bar and display cutout sizes for each
 * orientation.
 */
package com.evlatra.otg.singleview.image

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.DisplayCutout
import android.view.Menu
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowInsets
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.widget.ActionMenuView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.viewpager.widget.ViewPager

import com.evlatra.otg.R
import com.evlatra.otg.action.FileActionManager
import com.evlatra.otg.action.loader.CopyLoader
import com.evlatra.otg.action.loader.DeleteLoader
import com.evlatra.otg.action.loader.FileActionService
import com.evlatra.otg.action.loader.NotificationAbstractLoader
import com.evlatra.otg.action.loader.NullLoader
import com.evlatra.otg.browser.FileActionLocateActivity
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.databinding.SingleViewImageBinding
import com.evlatra.otg.dialog.ActionDoneDialog
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.singleview.SingleViewAbstractActivity
import com.evlatra.otg.singleview.SingleViewAbstractViewModel
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.SystemUtil
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.utilities.UsbUtils

import uk.co.senab.photoview.PhotoViewAttacher

/**
 * Acts as the PhotoView tap listener, so a tap toggles the system bars, and as the loader callback
 * for the Boolean results of copy and delete loaders.
 */
class ImageActivity : SingleViewAbstractActivity(), PhotoViewAttacher.OnViewTapListener, LoaderManager.LoaderCallbacks<Boolean> {

    /**
     * The first access calls setContentView, so the layout is inflated lazily; that first access
     * is in onCreate, after super.onCreate, when the view model is bound.
     */
    val binding: SingleViewImageBinding by lazy {
        DataBindingUtil.setContentView<SingleViewImageBinding>(this, R.layout.single_view_image)
    }

    /**
     * Nullable because it is only assigned in onCreate, which is why every use goes through ?.
     */
    var viewModel: ImageViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies when the window and views are
        // created.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // send CurrentScreen to Firebase
        FirebaseAnalyticsFactory().sendCurrentScreen(this, FirebaseAnalyticsFactory.View.HOME)
        // Translucent system bar
        UiHelper.setSystemBarTranslucent(this)
        // get ViewModel
        viewModel = ViewModelProvider(this).get(ImageViewModel::class.java)
        // set DataBinding
        binding.viewModel = viewModel
        // check intent
        checkIntentValue()
        // init View
        initView()
        // init Toolbar
        initToolbar()
        // setup Footer Action
        setupFooterAction()
        // observe image list
        viewModel?.items?.observe(this, { items ->
                items?.let {
                    // Clamps the found position into the list bounds: with 3 items, 5 becomes 2
                    // and -2 becomes 0. For an empty list the first branch yields -1, which is why
                    // the title update below checks isNotEmpty before indexing.
                    var index = getCurrentImagePosition(it)
                    index = if (index >= it.size) {
                        it.size - 1
                    } else if (index < 0) {
                        0
                    } else {
                        index
                    }

                    // The stored position is what the share, copy, delete and info actions read to
                    // pick the current file.
                    viewModel?.mPosition = index
                    (binding.photoViewPager.adapter as ViewPagerAdapter).update(it)
                    // Jumps to the page without a scroll animation, so the viewer opens directly
                    // on the requested image.
                    binding.photoViewPager.setCurrentItem(index, false)
                    if (it.isNotEmpty()) {
                        mTitle = it[index].title
                        // update title
                        viewModel?.title?.set(mTitle)
                    }
                }
        })
    }

    /**
     * check Intent value
     */
    private fun checkIntentValue() {
        // get Extras from Intent
        mFolderPath = intent.getStringExtra("folderPath")
        // These extras decide which list is loaded; the title is only a fallback until the list
        // arrives.
        mTitle = intent.getStringExtra("title")
        viewModel?.mFilePath = intent.getStringExtra("path")

        // A missing folder path means Tab, the literal "recent" means Recent; any other folder
        // value leaves mBrowserType as the view model already had it.
        if (mFolderPath == null) {
            viewModel?.mBrowserType = SingleViewAbstractViewModel.BrowserType.Tab
        } else if (mFolderPath.equals("recent")) {
            viewModel?.mBrowserType = SingleViewAbstractViewModel.BrowserType.Recent
        }

        // check filePath
        if (viewModel?.mFilePath == null) {
            // Without a file path nothing can be shown, so the activity finishes; onCreate still
            // goes on with the rest of its setup after this return.
            Toast.makeText(this, R.string.folderorfilenotfoumd, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // load image list
        when (viewModel?.mBrowserType) {
            SingleViewAbstractViewModel.BrowserType.Tab -> {
                // Reached only after the check above has found a path.
                viewModel?.loadTabImageList(viewModel?.mFilePath!!)
            }
            SingleViewAbstractViewModel.BrowserType.Recent -> {
                viewModel?.loadRecentImage(viewModel?.mFilePath!!)
            }
            SingleViewAbstractViewModel.BrowserType.Folder -> {
                // Folder mode loads by the folder extra rather than the file path.
                viewModel?.loadFolderImageList(mFolderPath!!)
            }
            else -> {
                // do nothing
            }
        }

        // update title
        viewModel?.let {
            // Shows "N/A" until the observer replaces it with the real image title.
            it.title?.set(mTitle ?: "N/A")
        }
    }

    private fun initView() {
        // Created here so onActivityResult can hand a copy request to it.
        mFileActionManager = FileActionManager(this, FileActionManager.FileActionServiceType.PHONE, this)
        // PhotoView Pager
        binding.photoViewPager.adapter = ViewPagerAdapter(this)
        // Keeps one page on each side of the current one built, so a swipe to a neighbour shows an
        // image already loaded.
        binding.photoViewPager.offscreenPageLimit = 1

        binding.photoViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // do nothing
            }

            // mPosition and mFilePath follow the visible page; keeping mFilePath current lets
            // getCurrentImagePosition find this image again when the list is reloaded.
            override fun onPageSelected(position: Int) {
                viewModel?.mPosition = position
                val fileInfo = viewModel?.fileInfo
                viewModel?.mFilePath = fileInfo?.path
                // update title
                viewModel?.title?.set((binding.photoViewPager.adapter as ViewPagerAdapter).getItemTitle(position))
                // Each page the user lands on is recorded as a recent item.
                viewModel?.recordRecent(fileInfo)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // do nothing
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Resuming after the SD card or OTG device was removed closes the viewer instead of
        // showing a file that is gone.
        checkLocatedDeviceState()
    }

    /**
     * init Toolbar
     */
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        val toolBar = supportActionBar
        // hide default title
        toolBar?.setDisplayShowTitleEnabled(false)
        // enable to go back
        toolBar?.setDisplayHomeAsUpEnabled(true)
        // show back logo
        toolBar?.setDisplayShowHomeEnabled(true)

        val lp = binding.toolbar.layoutParams as MarginLayoutParams
        // The system bars are made translucent in onCreate, so the toolbar is pushed down by the
        // status bar height to stay below it.
        lp.setMargins(0, status_bar_height, 0, 0)
        binding.toolbar.layoutParams = lp

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * setup Footer Action
     */
    private fun setupFooterAction() {
        // share
        binding.actionShare.setOnClickListener {
            // Falls back to the first item when the view model is missing.
            val path = (binding.photoViewPager.adapter as ViewPagerAdapter).getItemPath(viewModel?.mPosition ?: 0)
            doShare(FirebaseAnalyticsFactory.Action.PHOTO_EVENT, path)
        }
        // copy
        binding.actionCopy.setOnClickListener {
            // Copy needs a destination first, so it opens the location picker; the copy itself
            // starts in onActivityResult.
            startLocateActivity()
        }
        // delete
        binding.actionDelete.setOnClickListener {
            val path = (binding.photoViewPager.adapter as ViewPagerAdapter).getItemPath(viewModel?.mPosition ?: 0)
            doDelete(path)
        }
    }

    /**
     * handle result of FileActionLocateActivity
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FileActionLocateActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Both the result intent and its "path" extra are required; the !! operators throw
                // if either is missing.
                val destPath = data?.getStringExtra("path")!!
                // The default -1 matches no enum ordinal, so a result without "action_id" copies
                // nothing.
                val actionId  = data!!.getIntExtra("action_id", -1)

                val paths = ArrayList<String>()
                // Only the image at the current position is copied, read when the result arrives.
                val itemPath: String? = (binding.photoViewPager.adapter as ViewPagerAdapter).getItemPath(viewModel?.mPosition ?: 0)
                if (itemPath != null) paths.add(itemPath)

                if (actionId == FileActionService.FileAction.COPY.ordinal) {
                    mFileActionManager?.copy(destPath, paths)
                }
            }
        }
    }

    /**
     * inflate menu
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_singleview_image, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handle action bar item clicks here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Only the info item is handled here; every item still goes on to the superclass.
        if (id == R.id.action_info) {
            val path = (binding.photoViewPager.adapter as ViewPagerAdapter).getItemPath(viewModel?.mPosition ?: 0)
            startInfoActivity(path)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Supplies the USB detach receiver defined below.
     */
    override fun getUsbReceiver(): BroadcastReceiver {
        return usbReceiver
    }

    /**
     * With no current file the viewer closes. Otherwise the SD location is looked up again and
     * compared with the stored root. If it was non-null and is now null, the SD card left and only
     * an SD image closes the viewer. In any other case an OTG image closes it. Example: stored
     * root present, lookup now null, image on OTG: nothing closes.
     */
    override fun notifyUnmounted(intent: Intent) {
        val fileInfo = viewModel?.fileInfo
        if (fileInfo == null) {
            finish()
        } else {
            val oldPath = Constant.SD_ROOT
            // Updates the shared root in Constant, so later code sees the card as gone.
            Constant.SD_ROOT = SystemUtil().getSDLocation(this)
            if (oldPath != null && Constant.SD_ROOT == null) {
                // SD out
                if (fileInfo.rootType == Constant.STORAGEMODE_SD) {
                    finish()
                }
            } else if (fileInfo.rootType == Constant.STORAGEMODE_OTG) {
                // OTG out
                finish()
            }
        }
    }

    override fun notifyMounted(intent: Intent) {
        // do nothing
    }

    /**
     * On a USB detach the viewer closes if no file is current, or if the current file is on OTG.
     * In that OTG case UsbUtils is cleared first. SD and phone images stay open.
     */
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (UsbManager.ACTION_USB_DEVICE_DETACHED == intent.action) {
                val fileInfo = viewModel?.fileInfo
                if (fileInfo == null) {
                    finish()
                } else if (fileInfo.rootType == Constant.STORAGEMODE_OTG) {
                    UsbUtils.clear()
                    finish()
                }
            }
        }
    }

    /**
     * A null or empty list means nothing is loaded yet, so no check is made. Otherwise the viewer
     * closes when there is no current file info or when its SD card or OTG device is no longer
     * present.
     */
    private fun checkLocatedDeviceState() {
        if (viewModel?.items == null
                || viewModel?.items?.value.isNullOrEmpty()) {

        } else {
            val fileInfo = viewModel?.fileInfo
            if (fileInfo == null) {
                finish()
            } else if (fileInfo.rootType == Constant.STORAGEMODE_SD) {
                if (FileFactory.getSdCardPath(this) == null) {
                    finish()
                }
            } else if (fileInfo.rootType == Constant.STORAGEMODE_OTG) {
                if (!UsbUtils.isOtgDeviceExist(this)) {
                    finish()
                }
            }
        }
    }

    /**
     * A null visibility flag counts as hidden, so the first tap in that state shows the bars;
     * afterwards each tap flips between shown and hidden.
     */
    override fun onViewTap(view: View, x: Float, y: Float) {
        if (viewModel?.systemLayoutVisible?.get() != null
                && viewModel?.systemLayoutVisible?.get()!!) {
            viewModel?.systemLayoutVisible?.set(false)
            UiHelper.hideBothSystemBar(this)
        } else {
            viewModel?.systemLayoutVisible?.set(true)
            UiHelper.showBothSystemBar(this)
        }
    }

    /**
     * Sends the current path and the COPY ordinal; the picker returns them under the same keys
     * with REQUEST_CODE, where onActivityResult reads them.
     */
    private fun startLocateActivity() {
        val bundle = Bundle()
        val path: String? = (binding.photoViewPager.adapter as ViewPagerAdapter).getItemPath(viewModel?.mPosition ?: 0)
        bundle.putString("path", path)
        bundle.putInt("action_id", FileActionService.FileAction.COPY.ordinal)
        val intent = Intent()
        intent.setClass(this, FileActionLocateActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, FileActionLocateActivity.REQUEST_CODE)
    }

    /**
     * Both loaders read source paths from "paths"; copy also needs a destination in "path". A
     * missing args bundle or key throws through !!. Any other id gets a NullLoader.
     */
    override fun onCreateLoader(loaderId: Int, args: Bundle?): Loader<Boolean> {
        if (loaderId == LoaderID.FILE_COPY) {
            val srcPaths = args?.getStringArrayList("paths")!!
            val dstPath = args.getString("path")!!
            return CopyLoader(this, srcPaths, dstPath)
        } else if (loaderId == LoaderID.FILE_DELETE) {
            // The loading flag is raised only for delete and lowered in onLoadFinished once the
            // DeleteLoader result arrives.
            viewModel?.isLoading?.set(true)
            val srcPaths = args?.getStringArrayList("paths")
            return DeleteLoader(this, srcPaths!!)
        }
        return NullLoader(this)
    }

    /**
     * A NotificationAbstractLoader has its progress notification dismissed, and a CopyLoader then
     * reports through a dialog. Any other loader gets a "done" toast, and the delete handling
     * below applies only on that path.
     */
    override fun onLoadFinished(loader: Loader<Boolean>, success: Boolean) {
        if (loader is NotificationAbstractLoader) {
            NotificationUtils.dismissProgressDialog(this, loader.mNotificationID)
            if (loader is CopyLoader) {
                FirebaseAnalyticsFactory().instance.sendEvent(
                        FirebaseAnalyticsFactory.Action.PHOTO_EVENT,
                        FirebaseAnalyticsFactory.Event.COPY,
                        null
                )
                val error = loader.mError
                // Builds the text as the copy label, " - ", then the loader's error text, or the
                // done string when there is no error.
                val message = getString(R.string.copy) + " - " + (error ?: getString(R.string.done))
                object : ActionDoneDialog(this, getString(R.string.copy), message) {}
            }
        } else {
            Toast.makeText(this, R.string.done, Toast.LENGTH_SHORT).show()
            if (loader is DeleteLoader) {
                FirebaseAnalyticsFactory().instance.sendEvent(
                        FirebaseAnalyticsFactory.Action.PHOTO_EVENT,
                        FirebaseAnalyticsFactory.Event.DELETE,
                        null
                )
                viewModel?.isLoading?.set(false)
                // Deleting the only image leaves nothing to show, so the viewer closes when the
                // list still held exactly one item. The reload below runs anyway, because finish
                // does not stop this method.
                if (success) {
                    if (viewModel != null) {
                        viewModel?.items?.let {
                            if (it.value != null && it.value!!.size == 1) {
                                finish()
                            }
                        }
                    }
                }
                // Reloads the same kind of list. The deleted path is no longer in it, so
                // getCurrentImagePosition falls back to the previous position.
                when (viewModel?.mBrowserType) {
                    SingleViewAbstractViewModel.BrowserType.Tab -> viewModel?.loadTabImageList(viewModel?.mFilePath!!)
                    SingleViewAbstractViewModel.BrowserType.Recent -> viewModel?.loadRecentImage(viewModel?.mFilePath!!)
                    SingleViewAbstractViewModel.BrowserType.Folder -> viewModel?.loadFolderImageList(mFolderPath!!)
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Boolean>) {
        // do nothing
    }

    /**
     * Returns the index of the item whose path equals mFilePath. If none matches, as after a
     * delete, it returns mPosition - 1, floored at 0. Example: mPosition 3 gives 2, mPosition 0
     * gives 0, and a missing view model gives 1 - 1 = 0.
     */
    private fun getCurrentImagePosition(imageList: List<FileInfo>): Int {
        val imageLen = imageList.size
        var count = 0
        var fInfo: FileInfo
        var mPosition = 0

        if (imageLen > 0) {
            val iterator: Iterator<FileInfo> = imageList.iterator()
            while (iterator.hasNext()) {
                fInfo = iterator.next()
                val path = fInfo.path
                if (path == viewModel?.mFilePath) {
                    return count
                }
                count++
            }
        }
        mPosition = (viewModel?.mPosition?: 1) - 1
        return if (mPosition>= 0) mPosition
        else 0
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only logs; the layout changes for orientation are made in adjustLandscapeUi and
        // adjustPortraitUi.
        Log.e(ImageActivity::class.java.simpleName, "Focus")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            Log.e(ImageActivity::class.java.simpleName, "Focus")
        }
    }

    /**
     * On API 28 and later the cutout safe insets are copied into the shared inset fields, but only
     * when the cutout has bounding rectangles. Otherwise the earlier values stay in use. Tablets
     * only offset the footer. Phones pick margins by rotation, because the navigation bar sits on
     * a different edge.
     */
    override fun adjustLandscapeUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val dc: DisplayCutout?
            val wi: WindowInsets? = window.decorView.rootWindowInsets
            if (wi == null) {

            } else {
                dc = wi.displayCutout
                if (dc != null) {
                    if (dc.boundingRects.size > 0) {
                        mDisplayCutout = dc
                        safeInsetTop = mDisplayCutout?.safeInsetTop ?: 0
                        safeInsetBottom = mDisplayCutout?.safeInsetBottom ?: 0
                        safeInsetLeft = mDisplayCutout?.safeInsetLeft ?: 0
                        safeInsetRight = mDisplayCutout?.safeInsetRight ?: 0
                    }
                }
            }
        }
        if (UiHelper.isPad()) {
            val lp3 = binding.footerAction.layoutParams as MarginLayoutParams
            lp3.setMargins(0 + safeInsetLeft, 0 + safeInsetTop, 0 + safeInsetRight, navigation_bar_height + safeInsetBottom)
            binding.footerAction.layoutParams = lp3
        } else {
            val display: Display = windowManager.defaultDisplay
            when (display.rotation) {
                // At 90 degrees the navigation bar height goes on the right of the footer actions
                // and toolbar, and the cutout insets on the toolbar's children.
                Surface.ROTATION_90 -> { // horizontal
                    val lp = binding.footerAction.layoutParams as MarginLayoutParams
                    lp.setMargins(0, 0, navigation_bar_height, 0)
                    binding.footerAction.layoutParams = lp

                    val lp1 = binding.footerLayout.layoutParams as MarginLayoutParams
                    lp1.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
                    binding.footerLayout.layoutParams = lp1

                    val lp2 = binding.toolbar.layoutParams as MarginLayoutParams
                    lp2.setMargins(0, status_bar_height, navigation_bar_height, 0)
                    binding.toolbar.layoutParams = lp2

                    val lp4: MarginLayoutParams = getToolbarNavigationButton()?.layoutParams as MarginLayoutParams
                    lp4.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
                    getToolbarNavigationButton()?.layoutParams = lp4

                    // The menu view may not exist yet, for example before the menu is inflated, so
                    // it is only adjusted when found.
                    if (getToolbarMenuView() != null) {
                        val lp5: MarginLayoutParams = getToolbarMenuView()?.layoutParams as MarginLayoutParams
                        lp5.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
                        getToolbarMenuView()?.layoutParams = lp5
                    }

                    val lp3 = binding.toolbarTitle.layoutParams as MarginLayoutParams
                    // The title is shifted right by the navigation bar height plus the left safe
                    // inset, and also takes the other cutout insets.
                    lp3.setMargins(navigation_bar_height + safeInsetLeft, 0 + safeInsetTop, 0 + safeInsetRight, 0 + safeInsetBottom) // layout need adjust for navigation bar
                    binding.toolbarTitle.layoutParams = lp3
                }

                Surface.ROTATION_270 -> { // reverse horizontal
                    // On API 25 and later the navigation bar height goes on the left edge at 270
                    // degrees. Older versions take the same right-edge margins as at 90 degrees.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        val lp = binding.footerAction.layoutParams as MarginLayoutParams
                        lp.setMargins(navigation_bar_height, 0, 0, 0) // layout need adjust for navigation bar
                        binding.footerAction.layoutParams = lp

                        val lp1 = binding.footerLayout.layoutParams as MarginLayoutParams
                        lp1.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
                        binding.footerLayout.layoutParams = lp1

                        val lp2 = binding.toolbar.layoutParams as MarginLayoutParams
                        lp2.setMargins(navigation_bar_height, status_bar_height, 0, 0) // layout need adjust for navigation bar
                        binding.toolbar.layoutParams = lp2

                        val lp4: MarginLayoutParams = getToolbarNavigationButton()?.layoutParams as MarginLayoutParams
                        lp4.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
                        getToolbarNavigationButton()?.layoutParams = lp4

                        if (getToolbarMenuView() != null) {
                            val lp5: MarginLayoutParams = getToolbarMenuView()?.layoutParams as MarginLayoutParams
                            lp5.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
                            getToolbarMenuView()?.layoutParams = lp5
                        }

                        val lp3 = binding.toolbarTitle.layoutParams as MarginLayoutParams
                        // In this case the navigation bar height is added on the title's right
                        // side instead of its left.
                        lp3.setMargins(0 + safeInsetLeft, 0 + safeInsetTop, navigation_bar_height + safeInsetRight, 0 + safeInsetBottom) // layout need adjust for navigation bar
                        binding.toolbarTitle.layoutParams = lp3
                    } else {
                        val lp = binding.footerAction.layoutParams as MarginLayoutParams
                        lp.setMargins(0, 0, navigation_bar_height, 0) // layout need adjust for navigation bar
                        binding.footerAction.layoutParams = lp

                        val lp1 = binding.footerLayout.layoutParams as MarginLayoutParams
                        lp1.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
                        binding.footerLayout.layoutParams = lp1

                        val lp2 = binding.toolbar.layoutParams as MarginLayoutParams
                        lp2.setMargins(0, status_bar_height, navigation_bar_height, 0) // layout need adjust for navigation bar
                        binding.toolbar.layoutParams = lp2

                        val lp4: MarginLayoutParams = getToolbarNavigationButton()?.layoutParams as MarginLayoutParams
                        lp4.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
                        getToolbarNavigationButton()?.layoutParams = lp4

                        if (getToolbarMenuView() != null) {
                            val lp5: MarginLayoutParams = getToolbarMenuView()?.layoutParams as MarginLayoutParams
                            lp5.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
                            getToolbarMenuView()?.layoutParams = lp5
                        }

                        val lp3 = binding.toolbarTitle.layoutParams as MarginLayoutParams
                        lp3.setMargins(navigation_bar_height + safeInsetLeft, 0 + safeInsetTop, 0 + safeInsetRight, 0 + safeInsetBottom)
                        binding.toolbarTitle.layoutParams = lp3
                    }
                }
            }
        }
    }

    /**
     * Reads the cutout insets the same way as adjustLandscapeUi. On phones the navigation bar
     * height moves to the bottom of the footer. The title margins return to zero, which clears any
     * offsets set for landscape.
     */
    override fun adjustPortraitUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val dc: DisplayCutout?
            val wi: WindowInsets? = window.decorView.rootWindowInsets
            if (wi == null) {

            } else {
                dc = wi.displayCutout
                if (dc != null) {
                    if (dc.boundingRects.size > 0) {
                        mDisplayCutout = dc
                        safeInsetTop = mDisplayCutout?.safeInsetTop ?: 0
                        safeInsetBottom = mDisplayCutout?.safeInsetBottom ?: 0
                        safeInsetLeft = mDisplayCutout?.safeInsetLeft ?: 0
                        safeInsetRight = mDisplayCutout?.safeInsetRight ?: 0
                    }
                }
            }
        }
        if (UiHelper.isPad()) {
            val lp3 = binding.footerAction.layoutParams as MarginLayoutParams
            lp3.setMargins(0 + safeInsetLeft, 0 + safeInsetTop, 0 + safeInsetRight, navigation_bar_height + safeInsetBottom)
            binding.footerAction.layoutParams = lp3
        } else {
            val lp = binding.footerAction.layoutParams as MarginLayoutParams
            lp.setMargins(0, 0, 0, navigation_bar_height) // layout need adjust for navigation bar
            binding.footerAction.layoutParams = lp

            val lp1 = binding.footerLayout.layoutParams as MarginLayoutParams
            lp1.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
            binding.footerLayout.layoutParams = lp1

            val lp2 = binding.toolbar.layoutParams as MarginLayoutParams
            lp2.setMargins(0, status_bar_height, 0, 0)
            binding.toolbar.layoutParams = lp2

            val lp4 = getToolbarNavigationButton()?.layoutParams as MarginLayoutParams
            lp4.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
            getToolbarNavigationButton()?.layoutParams = lp4

            if (getToolbarMenuView() != null) {
                val lp5: MarginLayoutParams = getToolbarMenuView()?.layoutParams as MarginLayoutParams
                lp5.setMargins(safeInsetLeft, 0, safeInsetRight, 0)
                getToolbarMenuView()?.layoutParams = lp5
            }

            val lp3 = binding.toolbarTitle.layoutParams as MarginLayoutParams
            lp3.setMargins(0, 0, 0, 0)
            binding.toolbarTitle.layoutParams = lp3
        }
    }

    /**
     * The toolbar holds no direct reference to its navigation button, so its children are scanned.
     * Only an ImageButton whose drawable is the toolbar's navigationIcon counts, and null is
     * returned if none matches.
     */
    fun getToolbarNavigationButton(): ImageButton? {
        var imageButton: ImageButton? = null
        val childCount: Int = binding.toolbar.childCount
        var childView: View
        for (i in 0 until childCount) {
            childView = binding.toolbar.getChildAt(i)
            if (childView is ImageButton) {
                imageButton = childView
                if (imageButton.drawable == binding.toolbar.navigationIcon) {
                    break
                } else {
                    imageButton = null
                }
            }
        }
        return imageButton
    }

    /**
     * Returns the toolbar's first ActionMenuView child, or null when no menu view has been added
     * yet.
     */
    fun getToolbarMenuView(): ActionMenuView? {
        var actionMenuView: ActionMenuView? = null
        val childCount: Int = binding.toolbar.childCount
        var childView: View
        for (i in 0 until childCount) {
            childView = binding.toolbar.getChildAt(i)
            if (childView is ActionMenuView) {
                actionMenuView = childView
                break
            }
        }
        return actionMenuView
    }
}
