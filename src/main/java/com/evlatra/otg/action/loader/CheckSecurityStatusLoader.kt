/*
 * Checks an attached OTG drive's security state on a background thread and, when a drive is
 * present, names it from the system's storage volumes. checkstatus queries SecurityScsi and
 * reports the lowercase model name to analytics. It then calls getOTGNameAndSet, which writes the
 * shared Constant.OTG_Name. viewName is passed through unchanged so the caller can tell which
 * screen started the load.
 */
package com.evlatra.otg.action.loader

import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.content.AsyncTaskLoader
import com.evlatra.otg.R
import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import java.io.IOException

class CheckSecurityStatusLoader constructor(
    context: Context,
    val viewName: String
) : AsyncTaskLoader<Boolean>(context) {
    var securityModelName: String? = null
    lateinit var mActivity: AppCompatActivity
    var isTranscend = false
    /**
     * Only IOException and InterruptedException are caught; they are printed and the result stays
     * false, while any other exception propagates.
     */
    override fun loadInBackground(): Boolean {
        var result = false
        try {
            result = checkstatus()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return result
    }

    var securityStatus = -1

    @Throws(IOException::class, InterruptedException::class)
    private fun checkstatus(): Boolean {
        // These fields are filled before the empty check, so they hold values even when false is
        // returned.
        securityStatus = SecurityScsi.checkSecurityStatus()
        securityModelName = SecurityScsi.getModelName().toLowerCase()
        FirebaseAnalyticsFactory().getInstance().sendEvent(FirebaseAnalyticsFactory.Action.OTGMODELNAME, "$securityModelName", null)
        isTranscend = SecurityScsi.isPowerStatable()
        // Any status other than SECURITY_DEVICE_EMPTY, including a locked one, yields true.
        return if (securityStatus == Constant.SECURITY_DEVICE_EMPTY) {
            false
        } else {
            Thread.sleep(8000)
            // StorageManager.getStorageVolumes needs API 24; a locked device skips renaming, so
            // OTG_Name keeps its previous value.
            if (Build.VERSION.SDK_INT >= 24 && securityStatus != Constant.SECURITY_LOCK) {
                getOTGNameAndSet()
            }
            true
        }
    }

    fun fromWhichView(): String {
        return viewName
    }

    init {
        // A context that is not an AppCompatActivity makes this cast throw ClassCastException.
        mActivity = context as AppCompatActivity
    }

    // Names the OTG drive after a removable volume that is not the SD card, falling back to the default OTG name.
    fun getOTGNameAndSet(): Unit? {
        var target: StorageVolume? = null
        val mPath = Constant.SD_ROOT
        val mStorageManager = mActivity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val volumes = mStorageManager.storageVolumes
        for (volume in volumes) {
            // Volumes whose UUID appears in the SD path are skipped, and later matches overwrite
            // earlier ones, so for [SD card, drive A, drive B] the target is drive B.
            if (volume.isRemovable && volume.uuid != null) {
                if (mPath == null) {
                    target = volume
                } else if (mPath.contains(volume.uuid!!)) {
                    continue
                } else {
                    target = volume
                }
            }
        }
        if (target != null) {
            val description = target.getDescription(mActivity)
            Constant.OTG_Name = description
        } else {
            Constant.OTG_Name = mActivity.getString(R.string.nav_otg)
        }
        return Unit
    }

    companion object {
        private val TAG = CheckSecurityStatusLoader::class.java.simpleName
    }
}
