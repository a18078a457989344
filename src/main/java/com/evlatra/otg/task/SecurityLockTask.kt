/*
 * Sends a lock command with the password on a background thread, waits three seconds, then reads
 * the security status and reports whether it equals SECURITY_UNLOCK, with any exception turned
 * into false.
 */
package com.evlatra.otg.task

import android.os.AsyncTask

import androidx.appcompat.app.AppCompatActivity

import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.utilities.Constant

open class SecurityLockTask(val mActivity: AppCompatActivity?,
                  private val mPassword: String) : AsyncTask<String, Int, Boolean>() {

    /**
     * Holds the last value from checkSecurityStatus and stays 0 until doLock gets that far.
     */
    private var mStatus: Int = 0

    override fun doInBackground(vararg params: String?): Boolean {
        var result = false
        try {
            result = doLock()
        } catch (e: Exception) {}
        return result
    }

    private fun doLock(): Boolean {
        SecurityScsi.doLock(mPassword)

        try {
            Thread.sleep(3000 /* ms */)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        mStatus = SecurityScsi.checkSecurityStatus()

        return (mStatus == Constant.SECURITY_UNLOCK)
    }

    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
    }
}
