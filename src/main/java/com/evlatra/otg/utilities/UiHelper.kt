/*
 * Collects window and screen helpers for activities: it makes system bars translucent or hidden
 * through window flags and system UI visibility, measures the status bar, navigation bar and
 * cutout, and sizes grid cells. updateScreenSize stores the display size in Constant's shared
 * portrait fields, with the smaller side as width, and calculateGridItemWidth reads those fields
 * back, so the first must run before the second gives real sizes. getNotchHeight uses the platform
 * cutout API when one is present and otherwise falls back to reflective checks on system classes,
 * properties and features. Several helpers read MainApplication.instance and assert that it is
 * non-null.
 */
package com.evlatra.otg.utilities

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.DisplayCutout
import android.view.View
import android.view.WindowManager
import android.widget.Button

import com.evlatra.otg.R
import com.evlatra.otg.utilities.Constant.mPortraitScreenHeight
import com.evlatra.otg.utilities.Constant.mPortraitScreenWidth

@Suppress("DEPRECATED_IDENTITY_EQUALS", "DEPRECATION")
object UiHelper {
    /**
     * Class names and property keys looked up through reflection or the package manager; a failed
     * lookup makes the matching check report no notch.
     */
    private const val NOTCH_XIAO_MI = "ro.miui.notch"
    private const val NOTCH_HUA_WEI = "com.huawei.android.util.HwNotchSizeUtil"
    private const val NOTCH_OPPO = "com.oppo.feature.screen.heteromorphism"
    private const val NOTCH_VIVO = "android.util.FtFeature"
    private const val SYSTEM_PROPERTIES = "android.os.SystemProperties"

    /**
     * Sets both translucent bars and, from Android P, lets content extend into the short-edge
     * cutout. The modified layout params are written back to the window so that the cutout mode
     * takes effect.
     */
    fun setSystemBarTranslucent(mActivity: Activity) {
        val window = mActivity.window
        // 透明状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = mActivity.window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            mActivity.window.attributes = attributes
        }
    }

    /**
     * Because the mask equals the flag, setFlags turns this bit on and leaves every other window
     * flag unchanged.
     */
    fun setStatusBarTranslucent(mActivity: Activity) {
        val window = mActivity.window
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    fun setNavigationBarTranslucent(mActivity: Activity) {
        val window = mActivity.window
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    /**
     * Landscape takes the larger stored side and portrait the smaller. With 1080x2340, a phone in
     * portrait gets 1080/3 = 360 and in landscape 2340/6 = 390. With 1600x2560, a large screen in
     * portrait gets 1600/6 = 266 after integer division, and in landscape 2560/8 = 320.
     */
    fun calculateGridItemWidth(): Int {
        val context = MainApplication.instance
        val column: Int
        val width: Int
        if (isPad())
        {
            if (context!!.resources.configuration.orientation === Configuration.ORIENTATION_LANDSCAPE)
            {
                width = if (mPortraitScreenWidth > mPortraitScreenHeight) mPortraitScreenWidth else mPortraitScreenHeight
                column = 8
            }
            else
            {
                width = if (mPortraitScreenWidth < mPortraitScreenHeight) mPortraitScreenWidth else mPortraitScreenHeight
                column = 6
            }
        }
        else
        {
            if (context!!.resources.configuration.orientation === Configuration.ORIENTATION_LANDSCAPE)
            {
                width = if (mPortraitScreenWidth > mPortraitScreenHeight) mPortraitScreenWidth else mPortraitScreenHeight
                column = 6
            }
            else
            {
                width = if (mPortraitScreenWidth < mPortraitScreenHeight) mPortraitScreenWidth else mPortraitScreenHeight
                column = 3
            }
        }
        // The column count is always 3, 6 or 8, so this division can't be by zero. The result is 0
        // if updateScreenSize has not yet filled the fields and they are still 0.
        return width / column
    }

    /**
     * The infix and binds tighter than >=, so the masked size class is compared: large and xlarge
     * layouts count as a pad.
     */
    fun isPad(): Boolean {
        val context = MainApplication.instance
        return context!!.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration
            .SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Sticky immersive lets a swipe reveal the bars for a moment and then hide them again without
     * clearing these flags.
     */
    fun hideBothSystemBar(mActivity: Activity) {
        val window = mActivity.window
        val decorView = window.decorView
        // hide navigation and status bars
        decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_VISIBLE or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    /**
     * Replaces the whole visibility value, so any hide or layout flags set earlier are cleared.
     */
    fun showBothSystemBar(mActivity: Activity) {
        val window = mActivity.window
        val decorView = window.decorView
        decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_VISIBLE or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * The layout flags keep the content laid out as if the bars were there, so hiding or showing
     * them doesn't resize the view. Plain immersive clears the hide flags after the user swipes.
     */
    fun hideBothSystemBarWithoutTranslucent(mActivity: Activity) {
        val window = mActivity.window
        val decorView = window.decorView
        // hide navigation and status bars, keep the layout stable
        decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    /**
     * Keeps the same layout flags as the hide call, so switching between the two doesn't shift the
     * content.
     */
    fun showBothSystemBarWithoutTranslucent(mActivity: Activity) {
        val window = mActivity.window
        val decorView = window.decorView
        decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    fun hideNavigationBarOnly(mActivity: Activity) {
        val window = mActivity.window
        val decorView = window.decorView
        decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )
    }

    /**
     * Enabled buttons get the accent color and disabled ones the disabled color. A null button is
     * left alone.
     */
    fun setDialogBtnColor(btn: Button?) {
        if (btn != null && btn.isEnabled) {
            val context = MainApplication.instance
            btn.setTextColor(context!!.getColor(R.color.colorTsRedBlue))
        }
        else if (btn != null) {
            val context = MainApplication.instance
            btn.setTextColor(context!!.getColor(R.color.colorDialogBtnDisable))
        }
    }

    /**
     * Stores the sides by length, not by the current orientation. A 2340x1080 landscape reading is
     * saved as width 1080 and height 2340, so the stored width is never larger than the stored
     * height.
     */
    fun updateScreenSize(activity: Activity) {
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        val nWidth = dm.widthPixels
        val nHeight = dm.heightPixels
        if (nHeight > nWidth) {
            mPortraitScreenWidth = nWidth
            mPortraitScreenHeight = nHeight
        }
        else {
            mPortraitScreenWidth = nHeight
            mPortraitScreenHeight = nWidth
        }
    }

    /**
     * getIdentifier returns 0 when the framework has no such dimen, so 0 pixels is returned then.
     */
    fun getStatusBarHeight(mContext: Context): Int {
        val resourceId = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            mContext.resources.getDimensionPixelSize(resourceId)
        }
        else 0
    }

    fun getStatusBarCount(context: Context): Int {
        // Scales 24 by the screen density, truncating the result: at density 2.75 this gives 66.
        return (24 * context.resources.displayMetrics.density).toInt()
    }

    /**
     * From Android P, a cutout reported on the decor view decides the result alone. In portrait it
     * is the top inset; in landscape it is the left inset, or the right one when the left is 0. If
     * there is no cutout, the reflective checks below run even on P and later.
     */
    fun getNotchHeight(activity: Activity): Int {
        val context: Context = activity
        val statusBarHeight = getStatusBarHeight(context)
        val displayCutout = getDisplayCutout(activity)
        // 9.0 及以上才能够 
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && displayCutout != null) {
            return if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                displayCutout.safeInsetTop
            } else if (displayCutout.safeInsetLeft == 0) {
                displayCutout.safeInsetRight
            } else {
                displayCutout.safeInsetLeft
            }
        }

        // each vendor check runs in turn; a later match overrides an earlier one
        var notchHeight = 0
        if (hasNotchAtXiaoMi(context)) {
            notchHeight = getXiaoMiNotchHeight(context)
        }

        if (hasNotchAtHuaWei(context)) {
            val huaweiNotch = getHuaWeiNotchSize(context)
            // The second entry of the returned size array is taken as the height. A failed lookup
            // yields [0, 0], and so 0.
            notchHeight = huaweiNotch?.get(1) ?: 0
        }

        if (hasNotchAtVIVO(context)) {
            // The fixed heights are never below the status bar height. At density 3, 32 dp is 96
            // px, which beats a 72 px status bar; with a 96 px status bar, the fixed 80 is raised
            // to 96.
            val vivoNotchHeight = dp2px(context, 32)
            notchHeight = if (vivoNotchHeight < statusBarHeight) {
                statusBarHeight
            } else {
                vivoNotchHeight
            }
        }

        if (hasNotchAtOPPO(context)) {
            val oppoNotchHeight = 80
            notchHeight = if (oppoNotchHeight < statusBarHeight) {
                statusBarHeight
            } else {
                oppoNotchHeight
            }
        }

        return notchHeight
    }

    /**
     * Any null link in the window, decor view and insets chain gives null. Before Android P the
     * answer is always null.
     */
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return activity.window?.decorView?.rootWindowInsets?.displayCutout
        }

        return null
    }

    fun getNavigationBarHeight(mContext: Context): Int {
        if (!checkDeviceHasNavigationBar(mContext)) {
            return 0
        }
        val resourceId = mContext.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            mContext.resources.getDimensionPixelSize(resourceId)
        }
        else 0
    }

    /**
     * Starts from the framework's config_showNavigationBar flag. The qemu.hw.mainkeys property
     * then overrides it: "1" means no navigation bar and "0" means one. Any other value keeps the
     * flag, and a reflection failure is only logged.
     */
    private fun checkDeviceHasNavigationBar(context: Context): Boolean {
        val res = context.resources
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        var hasNavigation = false
        if (resourceId > 0) {
            hasNavigation = res.getBoolean(resourceId)
        }
        // check override flag
        try {
            val systemPropertiesClass = Class.forName(SYSTEM_PROPERTIES)
            val method = systemPropertiesClass.getMethod("get", String::class.java)
            // SystemProperties.get is static, so the class passed as receiver is ignored by
            // invoke.
            val navBarOverride = method.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
            if ("1" == navBarOverride) {
                hasNavigation = false
            }
            else if ("0" == navBarOverride) {
                hasNavigation = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasNavigation
    }

    /**
     * Xiaomi notch
     */
    private fun hasNotchAtXiaoMi(context: Context): Boolean {
        var result = 0
        // The property is read only when Build.MANUFACTURER equals that exact string. It is read
        // as an int with default 0, and only a value of 1 counts as a notch.
        if (Build.MANUFACTURER == "Xiaomi") {
            try {
                val classLoader = context.classLoader
                val SystemProperties = classLoader.loadClass(SYSTEM_PROPERTIES)
                val _getInt = SystemProperties.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                result = _getInt.invoke(SystemProperties, NOTCH_XIAO_MI, 0) as Int
            } catch (e: Exception) {
            }

        }
        return result == 1

    }

    /**
     * HuaWei notch
     */
    private fun hasNotchAtHuaWei(context: Context): Boolean {
        // The check succeeds only if the class loads and its static method returns true. A missing
        // class or method falls to false.
        return try {
            val classLoader = context.classLoader
            val HwNotchSizeUtil = classLoader.loadClass(NOTCH_HUA_WEI)
            val _hasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen")
            _hasNotchInScreen.invoke(HwNotchSizeUtil) as Boolean
        } catch (e: Exception) {
            false
        }

    }

     /**
     * VIVO notch
     */
    private fun hasNotchAtVIVO(context: Context): Boolean {
        return try {
            val classLoader = context.classLoader
            val FtFeature = classLoader.loadClass(NOTCH_VIVO)
            val _isFeatureSupport = FtFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // Queries the feature API with a fixed code. Any reflection failure, or a non-Boolean
            // result that fails the cast, is treated as no notch.
            _isFeatureSupport.invoke(FtFeature, 0x00000020) as Boolean
        } catch (e: Exception) {
            false
        }

    }

     /**
     * OPPO notch
     */
    private fun hasNotchAtOPPO(context: Context): Boolean {
        return try {
            // A plain system feature lookup, with the try making any exception a negative answer.
            context.packageManager.hasSystemFeature(NOTCH_OPPO)
        } catch (e: Exception) {
            false
        }

    }

    /**
     * Xiaomi notch height
     */
    private fun getXiaoMiNotchHeight(context: Context): Int {
        // Falls back to 0 when the framework defines no notch_height dimen.
        val resourceId = context.resources.getIdentifier("notch_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * HuaWei notch height
     */
    private fun getHuaWeiNotchSize(context: Context): IntArray? {
        return try {
            val classLoader = context.classLoader
            val HwNotchSizeUtil = classLoader.loadClass(NOTCH_HUA_WEI)
            val _getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize")
            _getNotchSize.invoke(HwNotchSizeUtil) as IntArray
        } catch (e: Exception) {
            intArrayOf(0, 0)
        }

    }

    /**
     * Converts with the display density and truncates toward zero: 32 dp at density 2.75 is 88 px.
     */
    private fun dp2px(context: Context, dipValue: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dipValue.toFloat(), context.resources.displayMetrics).toInt()
    }
}
