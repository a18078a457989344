/*
 * Unlocks the device off the UI thread: sends the unlock command with the password, waits, then
 * reads the security status and reports success only when it equals the unlocked value.
 */
package com.evlatra.otg.task

import android.os.AsyncTask

import androidx.appcompat.app.AppCompatActivity

import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.utilities.Constant

open class SecurityUnLockTask(val mActivity: AppCompatActivity,
                         val mPassword: String) : AsyncTask<String, Int, Boolean>() {

    private var mStatus: Int = 0

    /**
     * Any exception during the unlock yields false instead of reaching the caller.
     */
    override fun doInBackground(vararg params: String): Boolean? {
        try {
            return doUnLock()
        } catch (e: Exception) {
        }

        return false
    }

    @Throws(InterruptedException::class)
    private fun doUnLock(): Boolean {
        SecurityScsi.unlock(mPassword)
        try {
            Thread.sleep(9000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        mStatus = SecurityScsi.checkSecurityStatus()
        return mStatus == Constant.SECURITY_UNLOCK
    }
}
