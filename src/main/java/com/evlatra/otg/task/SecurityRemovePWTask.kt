/*
 * Removes the device password off the UI thread: sends the disable-lock command with the password,
 * waits, then reads the security status and reports success only when it equals the disabled
 * value.
 */
package com.evlatra.otg.task

import android.os.AsyncTask

import androidx.appcompat.app.AppCompatActivity

import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.utilities.Constant

open class SecurityRemovePWTask (val mActivity: AppCompatActivity?,
                            val mPassword: String) : AsyncTask<String, Int, Boolean>() {

    private var mStatus: Int = 0

    override fun doInBackground(vararg params: String): Boolean? {
        try {
            return doRemovePW()
        } catch (e: Exception) {
        }

        return false
    }

    @Throws(InterruptedException::class)
    private fun doRemovePW(): Boolean {
        SecurityScsi.disableLock(mPassword)
        try {
            // Fixed nine-second wait before checking; an interruption is only logged, so the
            // status check still runs.
            Thread.sleep(9000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        mStatus = SecurityScsi.checkSecurityStatus()
        return mStatus == Constant.SECURITY_DISABLE
    }
}
