/*
 * Base activity for single-file viewers: it tracks screen size, bar heights, display cutout insets
 * and device rotation, and offers info, share, delete and open-with actions on one file. onResume
 * measures the screen through initScreenSize, which installs a fresh orientation listener. It also
 * registers the subclass's USB detach receiver and adds this activity as an SD-card observer;
 * onPause undoes all three. Subclasses supply the landscape and portrait layout hooks and the
 * receiver. getUsbReceiver must return the same instance each time, because onPause unregisters
 * whatever it returns. Rotation changes are applied 100 ms after detection on the UI thread,
 * refreshing bar heights and mScreenWidth/mScreenHeight.
 */
package com.evlatra.otg.singleview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.hardware.SensorManager
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.DisplayCutout
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.evlatra.otg.R
import com.evlatra.otg.action.FileActionManager
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.dialog.DeleteDialog
import com.evlatra.otg.information.InfoActivity
import com.evlatra.otg.receiver.SDCardReceiver
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.MediaUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UiHelper

abstract class SingleViewAbstractActivity : AppCompatActivity(), SDCardReceiver.SDCardObserver {
    var mFolderPath: String? = null
    var mTitle: String? = null

    var navigation_bar_height = 0
    var status_bar_height = 0
    var Notch_height = 0

    /**
     * Swapped between orientations, with the navigation bar always added to the long side.
     * Example: portrait constants 1080x2160 and a 126 px bar give 1080x2286 in portrait and
     * 2286x1080 in landscape.
     */
    var mScreenWidth = 0
    var mScreenHeight = 0

    /**
     * Filled only by onAttachedToWindow on Android P or later, and only when the cutout has at
     * least one bounding rect; otherwise the insets stay 0.
     */
    var mDisplayCutout: DisplayCutout? = null
    var safeInsetTop = 0
    var safeInsetBottom = 0
    var safeInsetLeft = 0
    var safeInsetRight = 0
    var mFileActionManager: FileActionManager? = null

    abstract fun adjustLandscapeUi()

    abstract fun adjustPortraitUi()

    abstract fun getUsbReceiver(): BroadcastReceiver


    /**
     * -1 matches no Surface rotation, so the first landscape or ROTATION_0 reading always triggers
     * a layout update. ROTATION_180 is never handled.
     */
    var mLastRotation = -1

    private var mOrientationListener: OrientationEventListener? = null


    override fun onResume() {
        super.onResume()

        initScreenSize()
        mOrientationListener?.enable()

        // about Usb
        val filter = IntentFilter()
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        registerReceiver(getUsbReceiver(), filter)

        // about sdcard
        SDCardReceiver.getInstance().registerObserver(this)

    }

    override fun onPause() {
        super.onPause()
        mOrientationListener?.disable()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. When that happens, the SD observer removal on the next line is skipped.
        try {
            unregisterReceiver(getUsbReceiver())
            SDCardReceiver.getInstance().unregisterObserver(this)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val window = this.window
            val windowInsets = window.decorView.rootWindowInsets
            if (windowInsets != null) {
                val displayCutout = windowInsets.displayCutout
                if (displayCutout?.boundingRects != null && displayCutout.boundingRects.size > 0) {
                    mDisplayCutout = displayCutout
                    safeInsetTop = mDisplayCutout!!.safeInsetTop
                    safeInsetBottom = mDisplayCutout!!.safeInsetBottom
                    safeInsetLeft = mDisplayCutout!!.safeInsetLeft
                    safeInsetRight = mDisplayCutout!!.safeInsetRight
                }
            }
        }
    }

    /**
     * Logs an analytics event, then opens InfoActivity with the path under the "path" extra; a
     * null path is passed as a null extra.
     */
    protected fun startInfoActivity(path: String?) {
        FirebaseAnalyticsFactory().instance.sendEvent(
            FirebaseAnalyticsFactory.Action.PHOTO_EVENT,
            FirebaseAnalyticsFactory.Event.INFORMATION, null
        )
        val bundle = Bundle()
        bundle.putString("path", path)
        val intent = Intent()
        intent.setClass(this, InfoActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    open fun initScreenSize() {
        UiHelper.updateScreenSize(this)
        navigation_bar_height = UiHelper.getNavigationBarHeight(this)
        status_bar_height = UiHelper.getStatusBarHeight(this)
        Notch_height = UiHelper.getNotchHeight(this)

        // Constant holds portrait dimensions, so landscape takes width and height swapped, with
        // the navigation bar added to the long side.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mScreenWidth = Constant.mPortraitScreenWidth
            mScreenHeight = Constant.mPortraitScreenHeight + navigation_bar_height
        } else {
            mScreenWidth = Constant.mPortraitScreenHeight + navigation_bar_height
            mScreenHeight = Constant.mPortraitScreenWidth
        }
        // setOrientationListener disables the listener it replaces; onPause disables it and onResume
        // enables it again.
        setOrientationListener()
    }

    open fun setOrientationListener() {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val orientationListener: OrientationEventListener =
            object : OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    val display = windowManager.defaultDisplay
                    val rotation = display?.rotation
                    // && binds tighter than ||, so this reads as "rotation is 90 or rotation is
                    // 270", with null excluded in both branches.
                    if (rotation != null && rotation == Surface.ROTATION_90 ||
                        rotation != null && rotation == Surface.ROTATION_270
                    ) {
                        if (rotation != mLastRotation) {
                            // The bar heights are re-read and the subclass hook runs 100 ms later,
                            // on the UI thread. mLastRotation changes only inside this block, so
                            // sensor events arriving during the delay can post more than one
                            // update.
                            Handler().postDelayed({
                                runOnUiThread {
                                    status_bar_height = UiHelper.getStatusBarHeight(this@SingleViewAbstractActivity)
                                    Notch_height = UiHelper.getNotchHeight(this@SingleViewAbstractActivity)
                                    adjustLandscapeUi()

                                    mScreenWidth = Constant.mPortraitScreenHeight + navigation_bar_height
                                    mScreenHeight = Constant.mPortraitScreenWidth
                                    mLastRotation = rotation
                                }
                            },100)
                        }
                    } else if (rotation != null && rotation == Surface.ROTATION_0) {
                        if (mLastRotation != rotation) {
                            Handler().postDelayed({
                                runOnUiThread {
                                    status_bar_height = UiHelper.getStatusBarHeight(this@SingleViewAbstractActivity)
                                    Notch_height = UiHelper.getNotchHeight(this@SingleViewAbstractActivity)
                                    adjustPortraitUi()

                                    mScreenWidth = Constant.mPortraitScreenWidth
                                    mScreenHeight = Constant.mPortraitScreenHeight + navigation_bar_height
                                    mLastRotation = rotation
                                }
                            },100)
                        }
                    }
                }
            }
        // The old listener is disabled before it is replaced, so only one listener delivers sensor
        // events.
        mOrientationListener?.disable()
        mOrientationListener = orientationListener
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        }
        // The layout is applied at once from the current configuration, without waiting for a
        // sensor reading.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adjustLandscapeUi()
        } else {
            adjustPortraitUi()
        }
    }

    /**
     * The analytics event is sent even when path is null. Paths under the local root or the SD
     * root use a local share. Any other path is treated as an OTG document; if no document is
     * found, nothing happens and no toast is shown.
     */
    protected fun doShare(event: String, path: String?) {
        FirebaseAnalyticsFactory().instance.sendEvent(
            event, FirebaseAnalyticsFactory.Event.SHARE, null
        )

        if (path == null) {
            return
        }
        if (path.startsWith(Constant.LOCAL_ROOT) ||
            Constant.SD_ROOT != null && path.startsWith(Constant.SD_ROOT!!)
        ) {
            val isSupport = MediaUtils.localShare(this, path)
            if (!isSupport) {
                Toast.makeText(this, R.string.not_support_share, Toast.LENGTH_LONG).show()
            }
        } else {
            val otgFile = TsUsbUtils.findDocumentFile(path)
            if (otgFile != null) {
                val isSupport = MediaUtils.otgShare(this, otgFile)
                if (!isSupport) {
                    Toast.makeText(this, R.string.not_support_share, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * A null path leaves the list empty, so a confirmed delete passes an empty list. The delete
     * does nothing while mFileActionManager is null.
     */
    protected fun doDelete(path: String?) {
        val pathList = ArrayList<String?>()
        if (path != null)
            pathList.add(path)
        val deleteDialog: DeleteDialog = object : DeleteDialog(
            this,
            1
        ) {
            override fun onConfirm() {
                mFileActionManager?.delete(pathList)
            }
        }
    }

    /**
     * Local files open by path, while SD and OTG files open by URI with the "open in" chooser
     * title. A null fileInfo or any other rootType does nothing.
     */
    protected fun openWith(fileInfo: FileInfo?) {
        if (fileInfo != null) {
            val rootType = fileInfo.rootType
            if (rootType == Constant.STORAGEMODE_LOCAL) {
                MediaUtils.localOpenIn(
                    this, fileInfo.path
                )
            } else if (rootType == Constant.STORAGEMODE_SD) {
                MediaUtils.executeUri(this, fileInfo.uri, resources.getString(R.string.openin_title))
            } else if (rootType == Constant.STORAGEMODE_OTG) {
                MediaUtils.executeUri(this, fileInfo.uri, resources.getString(R.string.openin_title))
            }
        }
    }

}
