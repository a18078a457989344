/*
 * Screen that shows details of the file named by the "path" intent extra. onCreate binds the
 * layout and InfoViewModel, attaches InfoAdapter to the recycler view and restarts the
 * FILE_INFORMATION loader, whose result onLoadFinished feeds into the adapter or turns into a
 * toast and finish. Between onResume and onPause it listens for USB detach and SD card unmount,
 * and closes when the storage holding mPath goes away.
 */
package com.evlatra.otg.information

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import com.evlatra.otg.R
import com.evlatra.otg.action.loader.NullLoader
import com.evlatra.otg.databinding.ActivityFileInfoBinding
import com.evlatra.otg.receiver.SDCardReceiver
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.SystemUtil
import com.evlatra.otg.utilities.UsbUtils
import org.apache.commons.io.FilenameUtils

class InfoActivity : AppCompatActivity(), SDCardReceiver.SDCardObserver, LoaderManager.LoaderCallbacks<Boolean> {

    /**
     * Path from the "path" extra, or an empty string when none was given; it decides which storage
     * removal closes the screen.
     */
    lateinit var mPath: String
    lateinit var mViewModel: InfoViewModel
    lateinit var mBinding: ActivityFileInfoBinding

    lateinit var mAdapter: InfoAdapter

    /**
     * On USB detach, a path that is neither local nor on the SD card counts as USB storage, so
     * UsbUtils.clear() is called and the screen closes; local and SD card paths stay open.
     */
    val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    if (!FileFactory.isLocalPath(mPath)) {
                        if (!FileFactory.isSDCardPath(this@InfoActivity, mPath)) {
                            UsbUtils.clear()
                            this@InfoActivity.finish()
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * Registering here and removing in onPause limits both listeners to the time the activity is
     * in the foreground.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        this.registerReceiver(usbReceiver, filter)
        SDCardReceiver.getInstance().registerObserver(this)
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is caught and printed here.
        try {
            this.unregisterReceiver(usbReceiver)
            SDCardReceiver.getInstance().unregisterObserver(this)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies before any view is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        mPath = intent.getStringExtra("path") ?: ""
        if (mPath == "") {
            Toast.makeText(this, R.string.folderorfilenotfoumd, Toast.LENGTH_LONG).show()
        }
        // Inside apply, this is the extension string, sent as the INFORMATION event's value; a
        // path without an extension gives an empty string.
        FilenameUtils.getExtension(mPath)?.apply {
            val mFirebaseAnalyticsFactory = FirebaseAnalyticsFactory()
            mFirebaseAnalyticsFactory.getInstance().sendEvent(FirebaseAnalyticsFactory.Action.INFORMATION, this, null)
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_file_info)
        mViewModel = ViewModelProvider(this)[InfoViewModel::class.java]

        mBinding.setViewModel(mViewModel)
        mViewModel.setMidTitle(getString(R.string.info_title))

        val layoutManager = LinearLayoutManager(this)

        mAdapter = InfoAdapter(this)
        mBinding.infomationRecyclerView.adapter = mAdapter
        mBinding.infomationRecyclerView.layoutManager = layoutManager
        mBinding.infomationRecyclerView.setHasFixedSize(true)

        mBinding.toolbar.setNavigationIcon(R.drawable.ic_navi_back_white)
        mBinding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        val firebaseAnalyticsFactory = FirebaseAnalyticsFactory()
        firebaseAnalyticsFactory.sendCurrentScreen(this, FirebaseAnalyticsFactory.View.INFORMATION)

        val loaderManager = LoaderManager.getInstance(this)
        // restartLoader drops any existing loader with this ID and calls onCreateLoader again;
        // forceLoad then starts the load at once.
        val restartLoader = loaderManager.restartLoader(LoaderID.FILE_INFORMATION, null, this)
        restartLoader.forceLoad()
    }

    /**
     * Only FILE_INFORMATION gets a real loader, and the progress view is shown as it is created;
     * any other ID gets a NullLoader.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
        return when (id) {
            LoaderID.FILE_INFORMATION -> {
                mBinding.mainProgressView.visibility = View.VISIBLE
                InfoLoader(mViewModel.getApp(), mPath)
            }
            else -> NullLoader(this)
        }
    }

    override fun onLoadFinished(loader: Loader<Boolean>, success: Boolean) {
        when (loader) {
            is InfoLoader -> {
                // The loader's type picks the adapter call: TYPE_IMAGE passes the image info
                // alone, every other type passes the media info together with that type.
                if (success) {
                    val mType = loader.getMType()
                    if (mType == Constant.TYPE_IMAGE) {
                        val info = loader.getImageInfo()
                        mAdapter.setData(info)
                        mBinding.mainProgressView.visibility = View.GONE
                    } else {
                        val info = loader.getMediaInfo()
                        mAdapter.setData(info!!, mType)
                        mBinding.mainProgressView.visibility = View.GONE
                    }

                } else {
                    // On failure the toast uses the application context and the activity finishes.
                    Toast.makeText(MainApplication.getInstance()!!, R.string.folderorfilenotfoumd, Toast.LENGTH_LONG).show()
                    finish()
                }

            }
            else -> return
        }

    }

    /**
     * flag records whether an SD card root was known before the refresh. If it was not, or a root
     * is still found, the removed volume is treated as USB, and the screen closes for a path
     * outside LOCAL_ROOT and off the SD card. Example: SD_ROOT was set and getSDLocation now
     * returns null, so the else branch runs and closes only for an SD card path.
     */
    override fun notifyUnmounted(intent: Intent) {
        val flag = Constant.SD_ROOT != null
        val systemUtil = SystemUtil()
        Constant.SD_ROOT = systemUtil.getSDLocation(this)
        if (!flag || Constant.SD_ROOT != null) {
            if (!mPath.startsWith(Constant.LOCAL_ROOT)) {
                if (!FileFactory.isSDCardPath(this, mPath)) {
                    finish()
                }
            }
        } else {
            if (FileFactory.isSDCardPath(this, mPath)) {
                finish()
            }
        }
    }

    override fun notifyMounted(intent: Intent) {

    }


    override fun onLoaderReset(loader: Loader<Boolean>) {

    }
}
