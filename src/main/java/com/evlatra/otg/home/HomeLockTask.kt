/*
 * Handles the result of a disk lock started from the home page. onPostExecute stops the
 * performance trace first, then branches on both the task result and the security status read back
 * from SecurityScsi. Only the success branch shows DiskLockSuccessDialog and leaves the waiting
 * dialog up. Every failure branch dismisses the waiting dialog, shows an error snackbar and sends
 * an analytics event with an error label.
 */
package com.evlatra.otg.home

import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.perf.metrics.Trace
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.dialog.DiskLockSuccessDialog
import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.task.SecurityLockTask
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory

/**
 * Disk lock task started from the home page; reports the result and shows the success dialog.
 */
internal class HomeLockTask internal constructor(private val mFragment: HomeFragment, private val myTracer: Trace, activity: AppCompatActivity, password: String) :
    SecurityLockTask(activity, password) {


    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        myTracer.stop()
        // result!! throws if the task delivers a null result.
        if (result!!) {
            // A true result alone is not enough: the status read afterwards must equal
            // SECURITY_UNLOCK, otherwise the event is labelled "Status Error".
            if (SecurityScsi.getSecurityStatus() == Constant.SECURITY_UNLOCK) {
                // isBio chooses the biometric or the plain lock event in every branch.
                if (mFragment.isBio) {
                    FirebaseAnalyticsFactory().instance
                        .sendEvent(FirebaseAnalyticsFactory.Action.SECURITY, FirebaseAnalyticsFactory.Event.LOCK_BIO_HOME, null)
                } else {
                    FirebaseAnalyticsFactory().instance
                        .sendEvent(FirebaseAnalyticsFactory.Action.SECURITY, FirebaseAnalyticsFactory.Event.LOCK_HOME, null)
                }
                mFragment.snackBarShow(R.string.done)
                // On this path the waiting dialog is dismissed only inside onConfirm, so it stays
                // up until that callback runs.
                object : DiskLockSuccessDialog(mFragment.context) {
                    override fun onConfirm() {
                        mFragment.mDiskLockPassword = null
                        (mFragment.activity as MainActivity).setDiskLockDrawerItemVisible(R.id.securityUnlockSuccessFragment, true)
                        (mFragment.activity as MainActivity).viewModel.dismissWaitingDialog()
                        // initHome runs last, after the password is cleared and the drawer item is
                        // shown.
                        mFragment.initHome()
                    }
                }
            } else {
                (mFragment.activity as MainActivity).viewModel.dismissWaitingDialog()
                mFragment.snackBarShow(R.string.error)
                if (mFragment.isBio) {
                    FirebaseAnalyticsFactory().instance
                        .sendEvent(FirebaseAnalyticsFactory.Action.SECURITY, FirebaseAnalyticsFactory.Event.LOCK_BIO_HOME, "Status Error")
                } else {
                    FirebaseAnalyticsFactory().instance
                        .sendEvent(FirebaseAnalyticsFactory.Action.SECURITY, FirebaseAnalyticsFactory.Event.LOCK_HOME, "Status Error")
                }
            }
        } else {
            (mFragment.activity as MainActivity).viewModel.dismissWaitingDialog()
            mFragment.snackBarShow(R.string.error)
            // This branch labels the event with the localized error string, not the fixed "Status
            // Error" text used above.
            if (mFragment.isBio) {
                FirebaseAnalyticsFactory().instance
                    .sendEvent(FirebaseAnalyticsFactory.Action.SECURITY, FirebaseAnalyticsFactory.Event.LOCK_BIO_HOME, mFragment.getString(R.string.error))
            } else {
                FirebaseAnalyticsFactory().instance
                    .sendEvent(FirebaseAnalyticsFactory.Action.SECURITY, FirebaseAnalyticsFactory.Event.LOCK_HOME, mFragment.getString(R.string.error))
            }
        }
    }
}
