/*
 * Screen where the user enters a password, its confirmation and a hint for the attached USB disk,
 * then starts SecurityLockTask with that password. Two text watchers rerun CheckPassword after
 * every edit and turn the set button on or off. On API 23 and above, with biometrics available, a
 * switch makes the click show a BiometricPrompt first; the lock then runs only from the success
 * callback, after the password is saved with AppPref. doLock shows a progress overlay and disables
 * the drawer until the task finishes. Its result and SecurityScsi.securityStatus together decide
 * between a success dialog and an error snackbar.
 */
package com.evlatra.otg.security

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.perf.FirebasePerformance
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.databinding.FragmentSecurityLockBinding
import com.evlatra.otg.dialog.DiskLockSuccessDialog
import com.evlatra.otg.task.MainThreadExecutor
import com.evlatra.otg.task.SecurityLockTask
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.BackpressCallback
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.MainActivityViewModel

/**
 * Implements BackpressCallback so onBackPressed can report whether a lock task is still showing
 * its progress overlay.
 */
class SecurityLockFragment : Fragment(), BackpressCallback {
    /**
     * Created in onCreateView and read through safe calls everywhere else, so calls made after the
     * view is gone do nothing instead of throwing.
     */
    var mBinding: FragmentSecurityLockBinding? = null

    /**
     * Built once in initBio and kept for later views of this fragment; its results go to callback.
     */
    private var biometricPrompt: BiometricPrompt? = null

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarMode(
            MainActivityViewModel.TabMode.Mid_Title_Only, 0,
            activity?.getString(R.string.disk_lock) ?: "Disk Lock"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSecurityLockBinding.inflate(inflater, container, false)
        // The watchers and the button are set up before biometric setup; initSettingPasswordButton
        // starts the button disabled until CheckPassword passes.
        initSettingPasswordEditText()
        initSettingPasswordButton()
        UsbUtils.isOtgDeviceExist(requireContext())
        mBinding?.bioSwitch?.isChecked = false
        // initBio needs API 23. Below that the switch is hidden and unchecked, so a click always
        // goes straight to doLock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initBio()
        } else {
            mBinding?.bioSwitch?.isChecked = false
            mBinding?.bioSwitch?.visibility = View.GONE
        }
        val ga = FirebaseAnalyticsFactory()
        ga.sendCurrentScreen(activity as MainActivity, FirebaseAnalyticsFactory.View.LOCK)
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no secured device detected there is nothing to lock, so the user goes back to the
        // home screen.
        if (SecurityScsi.securityStatus == Constant.SECURITY_DEVICE_EMPTY)
            (activity as MainActivity).goToHome()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the fields fires the watchers; empty strings match but are shorter than 4, so
        // the button turns off and the user must type again after returning.
        cleanSettingEdit()
        mBinding?.bioSwitch?.isChecked = false
    }

    /**
     * Bio Auth init
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initBio() {
        val biometricManager: BiometricManager = BiometricManager.from(requireContext())
        // The switch is shown only when canAuthenticate reports BIOMETRIC_SUCCESS; any other
        // result hides it and keeps it unchecked.
        if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            mBinding?.bioSwitch?.isChecked = false
            mBinding?.bioSwitch?.visibility = View.VISIBLE
            // The null check keeps the prompt from being built again when the view is recreated.
            if (biometricPrompt == null)
                biometricPrompt =
                    BiometricPrompt(this@SecurityLockFragment, MainThreadExecutor(), callback)
        } else {
            mBinding?.bioSwitch?.isChecked = false
            mBinding?.bioSwitch?.visibility = View.GONE
        }
    }

    internal fun Back2Home() {
        (activity as MainActivity?)?.goToHome()
    }

    internal fun snackBarShow(id: Int) {
        try {
            // Snackbar.make throws IllegalArgumentException when it can find no suitable parent
            // for the view; that case is logged instead of crashing.
            if (mBinding?.root != null) {
                val snackbar: Snackbar = Snackbar.make(mBinding?.root ?: throw NullPointerException(), id, Snackbar.LENGTH_LONG)
                snackbar.setAction("Action", null).show()
            }
        } catch (iae: IllegalArgumentException) {
            Log.e(
                SecurityLockFragment::class.java.simpleName, iae.toString()
            )
        }
    }

    internal fun cleanSettingEdit() {
        // Each setText fires the text watchers, so clearing also disables the set button.
        mBinding?.etPassword?.setText("")
        mBinding?.etConfirmPassword?.setText("")
        mBinding?.etPasswordHint?.setText("")
    }

    private fun initSettingPasswordEditText() {
        // Both watchers use the same rule, so a change to either field rechecks the pair.
        mBinding?.etPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (CheckPassword()) {
                    setBtnSetPwEnable(true)
                } else {
                    setBtnSetPwEnable(false)
                }
            }
        })
        mBinding?.etConfirmPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (CheckPassword()) {
                    setBtnSetPwEnable(true)
                } else {
                    setBtnSetPwEnable(false)
                }
            }
        })
    }

    private fun initSettingPasswordButton() {
        setBtnSetPwEnable(false)
        mBinding?.btnSetPW?.setOnClickListener {
            // With the switch on, the lock waits until biometric authentication succeeds;
            // otherwise it starts at once.
            if(mBinding?.bioSwitch?.isChecked == true){
                buildBiometricPrompt()?.let {
                    biometricPrompt?.authenticate(it)
                }
            }else{
                doLock()
            }
            try {
                // The hint is saved under the device serial number as soon as the button is
                // clicked, whether or not the biometric prompt later succeeds. A SecurityException
                // is ignored and does not stop the lock.
                AppPref.setDiskLockHint(
                    context,
                    UsbUtils.usbDevice?.serialNumber,
                    mBinding?.etPasswordHint?.text.toString()
                )
            } catch (se: SecurityException) {

            }
        }
    }

    private fun doLock(){
        // The overlay is shown and the drawer disabled before the task starts; onPostExecute
        // undoes both whatever the result.
        setViewLocked(true)
        // The trace times the whole lock, from here until onPostExecute.
        val myTrace = FirebasePerformance.getInstance().newTrace("Security_Lock")
        myTrace.start()
        val process =
            object : SecurityLockTask(
                activity as MainActivity,
                mBinding?.etPassword?.text.toString()
            ) {
                override fun onPostExecute(check: Boolean?) {
                    super.onPostExecute(check)
                    myTrace.stop()
                    setViewLocked(false)
                    if (check!!) {
                        // The task returning true is not enough on its own; the device status must
                        // also be SECURITY_UNLOCK. Any other status is logged as "Status Error".
                        if (SecurityScsi.securityStatus == Constant.SECURITY_UNLOCK) {
                            if (mBinding?.bioSwitch?.isChecked == true) {
                                FirebaseAnalyticsFactory().getInstance().sendEvent(
                                        FirebaseAnalyticsFactory.Action.SECURITY,
                                        FirebaseAnalyticsFactory.Event.LOCK_BIO,
                                        null)
                            } else {
                                FirebaseAnalyticsFactory().getInstance().sendEvent(
                                        FirebaseAnalyticsFactory.Action.SECURITY,
                                        FirebaseAnalyticsFactory.Event.LOCK,
                                        null)
                            }
                            snackBarShow(R.string.done)
                            // The model name is stored before the dialog is built, so it is saved
                            // even if the user never confirms.
                            SecurityScsi.storeEsdModelName()
                            object : DiskLockSuccessDialog(this@SecurityLockFragment.context){
                                override fun onConfirm() {
                                    // The fragment may be detached by the time the dialog is
                                    // confirmed; in that case the drawer item is not shown and no
                                    // navigation happens.
                                    if (this@SecurityLockFragment.activity != null) {
                                        (this@SecurityLockFragment.activity as MainActivity).setDiskLockDrawerItemVisible(R.id.securityUnlockSuccessFragment, true)
                                        Back2Home()
                                    }
                                }
                            }
                        } else {
                            if (mBinding?.bioSwitch?.isChecked == true) {
                                FirebaseAnalyticsFactory().getInstance().sendEvent(
                                        FirebaseAnalyticsFactory.Action.SECURITY,
                                        FirebaseAnalyticsFactory.Event.LOCK_BIO,
                                        "Status Error"
                                    )
                            } else {
                                FirebaseAnalyticsFactory().getInstance().sendEvent(
                                        FirebaseAnalyticsFactory.Action.SECURITY,
                                        FirebaseAnalyticsFactory.Event.LOCK,
                                        "Status Error"
                                    )
                            }
                            snackBarShow(R.string.error)
                            // On failure the fields are cleared, which also disables the button
                            // until a valid pair is typed again.
                            cleanSettingEdit()
                        }
                    } else {
                        if (mBinding?.bioSwitch?.isChecked == true) {
                            FirebaseAnalyticsFactory().getInstance().sendEvent(
                                FirebaseAnalyticsFactory.Action.SECURITY,
                                FirebaseAnalyticsFactory.Event.LOCK_BIO,
                                getString(R.string.error)
                            )
                        } else {
                            FirebaseAnalyticsFactory().getInstance().sendEvent(
                                FirebaseAnalyticsFactory.Action.SECURITY,
                                FirebaseAnalyticsFactory.Event.LOCK,
                                getString(R.string.error)
                            )
                        }
                        // The task returned false: the same error snackbar is shown, but the
                        // analytics label is the error string rather than "Status Error".
                        snackBarShow(R.string.error)
                        cleanSettingEdit()
                    }
                }
            }
        process.execute()
    }

    /**
     * Used only through biometricPrompt; it is the only route to doLock when the biometric switch
     * is on.
     */
    private val callback =
        @RequiresApi(Build.VERSION_CODES.M)
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                try {
                    // The password is saved for this device serial before locking; a
                    // SecurityException skips the save, but doLock still runs.
                    AppPref.setDiskLockPW(context,
                        UsbUtils.usbDevice?.serialNumber,
                        mBinding?.etPassword?.text.toString()
                    )
                } catch (se: SecurityException) {
                }
                doLock()
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // 13不是錯誤，是取消
                if(errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON){
                    // Pressing the prompt's negative button ends authentication with no lock and
                    // no message.
                    biometricPrompt?.cancelAuthentication()
                }
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }
        }

    /**
     * Valid means both fields match, contain no space character, and are 4 to 16 characters long.
     * For example "abcd"/"abcd" passes, "abc"/"abc" fails on length, "ab cd"/"ab cd" fails on the
     * space, and a 17-character pair fails. Other whitespace such as a tab is not checked.
     */
    private fun CheckPassword(): Boolean {
        val pwEdit = mBinding?.etPassword?.text.toString()
        val pwConfirm = mBinding?.etConfirmPassword?.text.toString()
        var ret: Boolean
        ret = pwEdit == pwConfirm
        if (!ret) return false
        if (pwEdit.contains(" ")) return false
        ret =
            pwEdit.length >= 4 && pwEdit.length <= 16
        return ret
    }

    private fun setBtnSetPwEnable(check: Boolean) {
        mBinding?.btnSetPW?.isEnabled = check
        // The colour follows the enabled state: red when the button can be clicked, gray when it
        // cannot.
        if (check) mBinding?.btnSetPW?.setBackgroundColor(resources.getColor(R.color.transcend_red))
        else mBinding?.btnSetPW?.setBackgroundColor(resources.getColor(R.color.colorGray))
    }

    /**
     * Build BioMetricPrompt config
     * @return PromptInfo
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun buildBiometricPrompt(): BiometricPrompt.PromptInfo?{
        // The negative button text is required here; pressing that button produces
        // ERROR_NEGATIVE_BUTTON, which callback handles. Confirmation is also required, so the
        // user must confirm after a passive biometric match.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.lock))
            .setSubtitle(getString(R.string.authenticate_guild))
            .setNegativeButtonText(getString(R.string.cancel))
            .setConfirmationRequired(true)
            .build()
    }

    /**
     * Returns false while the progress overlay is visible and true otherwise, including when the
     * binding or the overlay is null.
     */
    override fun onBackPressed(): Boolean = mBinding?.settingProgressView?.let {
        when(mBinding?.settingProgressView?.visibility == View.VISIBLE){
            true -> {
                false
            }
            else -> {
                true
            }
        }
    } ?: true

    /**
     * The overlay and the drawer always change together, so the drawer is only disabled while a
     * lock task is running.
     */
    internal fun setViewLocked(enable: Boolean){
        if(enable){
            mBinding?.settingProgressView?.visibility = View.VISIBLE
            activity?.let { (it as MainActivity).enableDrawer(false) }
        }else{
            mBinding?.settingProgressView?.visibility = View.GONE
            activity?.let { (it as MainActivity).enableDrawer(true) }
        }
    }
}
