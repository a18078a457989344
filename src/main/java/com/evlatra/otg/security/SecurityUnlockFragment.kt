/*
 * Runs the disk-lock password screen: it unlocks the connected USB disk with a typed or
 * biometric-stored password, or removes the password when the checkbox is ticked. onCreateView
 * wires the views. A text watcher enables the unlock button only for passwords that pass
 * CheckPassword, and the button sends the text to doUnlock or doRemovePassword. Both start a
 * background task and, when it completes, read SecurityScsi.securityStatus to decide success;
 * otherwise they decrement the shared Constant.mSecurityErrorTimes counter and show an error.
 * setViewLocked shows a progress overlay while a task runs, and onBackPressed reads that overlay's
 * visibility.
 */
package com.evlatra.otg.security

import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.perf.FirebasePerformance
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.databinding.FragmentSecurityUnlockBinding
import com.evlatra.otg.task.MainThreadExecutor
import com.evlatra.otg.task.SecurityRemovePWTask
import com.evlatra.otg.task.SecurityUnLockTask
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.BackpressCallback
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.MainActivityViewModel

import java.util.Locale

/**
 * Implements BackpressCallback so the hosting activity can ask this screen whether a back press
 * may proceed (see onBackPressed).
 */
class SecurityUnlockFragment : Fragment(), BackpressCallback {
    //////////////ViewBinding/////////////////
    var mBinding: FragmentSecurityUnlockBinding? = null

    /**
     * Holds whether the hint text is expanded; it starts false, so the first hintClick opens it.
     */
    private var hintIsShowing: Boolean = false

    override fun onResume() {
        // The toolbar is set on every resume, so the disk lock title comes back after returning
        // from another screen; the literal is used when the fragment has no activity.
        super.onResume()
        (activity as MainActivity).setToolbarMode(
            MainActivityViewModel.TabMode.Mid_Title_Only,
            0,
            activity?.getString(R.string.disk_lock) ?: "Disk Lock"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding has to exist before the init calls below, because they reach views through
        // mBinding?. and would do nothing while it is null.
        mBinding = FragmentSecurityUnlockBinding.inflate(inflater, container, false)
        initUnlockEditText()
        // initUnlockButton starts the button disabled, and only the text watcher enables it later.
        initUnlockButton()
        try {
            // The hint is stored per device serial number; if reading it throws SecurityException,
            // passwordHint stays null and the hint row is hidden below.
            passwordHint = AppPref.getDiskLockHint(context, UsbUtils.getUsbDevice()?.serialNumber)
        } catch (e: java.lang.SecurityException) {
        }
        FirebaseAnalyticsFactory().sendCurrentScreen(
            (activity as MainActivity),
            FirebaseAnalyticsFactory.View.UNLOCK
        )
        // initBio uses BiometricPrompt APIs marked for API 23, so it only runs from Marshmallow
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initBio()
        }

        // A null or empty hint hides the whole hint row; any other value shows the row.
        mBinding?.hintLayout?.visibility = if (passwordHint == null || passwordHint == "") View.GONE else View.VISIBLE
        mBinding?.hint?.text = passwordHint

        // The arrow and the title both toggle through hintClick, so one flag keeps the open or
        // closed state.
        mBinding?.hintArrow?.setOnClickListener {
            hintClick()
        }

        mBinding?.hintTitle?.setOnClickListener {
            hintClick()
        }

        mBinding?.forgetPw?.setOnClickListener(View.OnClickListener {
            var country: String? = ""
            // On N and later the country comes from the first entry of the user's locale list, and
            // earlier versions use the default Locale; the code goes into a path segment of the
            // help address.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                country = LocaleList.getDefault()[0].country
            } else {
                country = Locale.getDefault().country
            }
            (activity as MainActivity).goToHelp("https://help.storage-vendor.example/Elite/Android/${country}/lock/")
        })
        // The non-null assertion holds because mBinding was assigned at the top of this method.
        return mBinding!!.root
    }

    /**
     * Flips the hint between shown and hidden and swaps the arrow icon to match, then inverts
     * hintIsShowing.
     */
    private fun hintClick() {
        if (hintIsShowing) {
            mBinding?.hintArrow?.setImageResource(R.drawable.ic_pwhint_close_grey)
            mBinding?.hint?.visibility = View.GONE
        } else {
            mBinding?.hintArrow?.setImageResource(R.drawable.ic_pwhint_open_grey)
            mBinding?.hint?.visibility = View.VISIBLE
        }
        hintIsShowing = !hintIsShowing
    }

    /**
     * Empties the password field and unticks the remove-password checkbox.
     */
    private fun clearAllValue() {
        mBinding?.etPassword?.setText("")
        mBinding?.checkboxRemovepw?.setChecked(false)
    }

    private fun initUnlockEditText() {
        // Only afterTextChanged does work: every edit, including setText("") from the result
        // handlers, re-checks the whole field and sets the button state.
        mBinding?.etPassword?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(settingPwEditable: Editable) {
                val settingPassword = mBinding?.etPassword?.text.toString()
                // For example, "abcd" enables the button, while "abc" or "ab cd" disables it.
                if (CheckPassword(settingPassword)) {
                    setBtnUnlockEnable(true)
                } else {
                    setBtnUnlockEnable(false)
                }
            }

            override fun beforeTextChanged(
                settingPwCharSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                settingPwCharSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    /**
     * The order of the checks matters: a used-up counter blocks both unlock and removal. A null
     * counter makes the let return null, so the lockout branch is skipped.
     */
    private fun initUnlockButton() {
        setBtnUnlockEnable(false)
        //check password error times
        mBinding?.btnUnlock?.setOnClickListener { view: View? ->
            if (Constant.mSecurityErrorTimes?.let { it <= 0 } == true) {
                //password error times provide the max times
                snackBarShow(R.string.msg_password_incorrect_limited)
            } else if (mBinding?.checkboxRemovepw?.isChecked() == true) {
                // With the checkbox ticked, the typed password is used to remove the lock rather
                // than unlock.
                doRemovePassword()
            } else {
                doUnlock(mBinding?.etPassword?.text.toString())
            }
        }
    }

    /**
     * Password loaded from preferences for biometric unlock; it stays null when reading the serial
     * throws.
     */
    private var bioPW: String? = null
    private var passwordHint: String? = null
    /**
     * Shared by the unlock button and the biometric success callback, so both paths count against
     * the same attempt counter.
     */
    private fun doUnlock(password: String) {
        // The overlay is shown before the task starts, which blocks back navigation and the drawer
        // until the completion callback hides it.
        setViewLocked(true)
        val myTracer = FirebasePerformance.getInstance().newTrace("Security_Lock")
        myTracer.start()
        object :
            SecurityUnLockTask(activity as MainActivity, password) {
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                myTracer.stop()
                setViewLocked(false)
                // A true result alone does not count as success; the device's securityStatus must
                // also read SECURITY_UNLOCK.
                if (result!!) {
                    if (SecurityScsi.securityStatus == Constant.SECURITY_UNLOCK) {
                        FirebaseAnalyticsFactory().getInstance().sendEvent(
                            FirebaseAnalyticsFactory.Action.SECURITY,
                            FirebaseAnalyticsFactory.Event.UNLOCK,
                            null
                        )
                        // On success the field is cleared, the model name is stored, the
                        // unlock-success drawer item is shown and navigation moves to that screen.
                        snackBarShow(R.string.done)
                        mBinding?.etPassword?.setText("")
                        //storeEsdModelName
                        SecurityScsi.storeEsdModelName()
                        (activity as MainActivity).setDiskLockDrawerItemVisible(
                            R.id.securityUnlockSuccessFragment,
                            true
                        )
                        (activity as MainActivity).goToFragment(
                            R.id.securityUnlockSuccessFragment,
                            R.string.disk_lock
                        )
                    } else {
                        // Task finished, but the status is not unlocked: this is treated as a
                        // wrong password.
                        FirebaseAnalyticsFactory().getInstance().sendEvent(
                            FirebaseAnalyticsFactory.Action.SECURITY,
                            FirebaseAnalyticsFactory.Event.UNLOCK,
                            getString(R.string.incorrect_password)
                        )
                        //Wrong
                        Constant.mSecurityErrorTimes = Constant.mSecurityErrorTimes!! - 1
                        // msg is a format string that gets the value 5 minus the remaining
                        // attempts; for example, a counter going from 3 to 2 formats 3 into the
                        // message.
                        val msg =
                            resources.getString(R.string.msg_attempts_remind)
                        if (Constant.mSecurityErrorTimes!! > 0) {
                            mBinding?.etPasswordLayout?.error =
                                getString(R.string.incorrect_password) + " " +
                                        String.format(
                                            msg,
                                            5 - Constant.mSecurityErrorTimes!!
                                        )
                        } else {
                            // Once the counter reaches zero, the lockout message replaces the
                            // attempt count, and the button handler refuses further tries.
                            mBinding?.etPasswordLayout?.error =
                                getString(R.string.msg_password_incorrect_limited)
                        }
                        // Clears the shared unlock-success flag so other code does not treat the
                        // disk as unlocked.
                        Constant.SECURITY_UNLOCKSUCCESS = false
                        // Clearing the text also fires the watcher, which greys out the button
                        // because an empty string fails CheckPassword.
                        mBinding?.etPassword?.setText("")
                        mBinding?.btnUnlock?.isEnabled = false
                    }
                } else {
                    // A false result from the task goes through the same counting and messages as
                    // a wrong status.
                    FirebaseAnalyticsFactory().getInstance().sendEvent(
                        FirebaseAnalyticsFactory.Action.SECURITY,
                        FirebaseAnalyticsFactory.Event.UNLOCK,
                        getString(R.string.incorrect_password)
                    )
                    Constant.SECURITY_UNLOCKSUCCESS = false
                    Constant.mSecurityErrorTimes = Constant.mSecurityErrorTimes!! - 1
                    val msg =
                        resources.getString(R.string.msg_attempts_remind)
                    if (Constant.mSecurityErrorTimes!! > 0) {
                        mBinding?.etPasswordLayout?.error =
                            (getString(R.string.incorrect_password) + " " +
                                    String.format(
                                        msg,
                                        5 - Constant.mSecurityErrorTimes!!
                                    ))
                    } else {
                        mBinding?.etPasswordLayout?.error =
                            (getString(R.string.msg_password_incorrect_limited))
                    }
                    mBinding?.etPassword?.setText("")
                    mBinding?.btnUnlock?.isEnabled = false
                }
            }
        }.execute()
    }

    /**
     * Mirrors doUnlock, but success requires the status to read SECURITY_DISABLE after the task
     * removes the password.
     */
    private fun doRemovePassword() {
        setViewLocked(true)
        val myTracer = FirebasePerformance.getInstance().newTrace("Security_Lock")
        myTracer.start()
        object :
            SecurityRemovePWTask(
                activity as MainActivity,
                mBinding?.etPassword?.text.toString()
            ) {
            override fun onPostExecute(result: Boolean?) {
                super.onPostExecute(result)
                myTracer.stop()
                setViewLocked(false)
                if (result!!) {
                    // Only a disabled security status confirms that the password was removed.
                    if (SecurityScsi.securityStatus == Constant.SECURITY_DISABLE) {
                        try {
                            // The stored password and hint for this serial are cleared, so a later
                            // initBio finds an empty bioPW and does not prompt for biometrics.
                            AppPref.setDiskLockPW(
                                context,
                                UsbUtils.getUsbDevice()?.serialNumber,
                                ""
                            )
                            AppPref.setDiskLockHint(
                                context,
                                UsbUtils.getUsbDevice()?.serialNumber,
                                ""
                            )
                        } catch (e: java.lang.SecurityException) {
                        }
                        FirebaseAnalyticsFactory().getInstance().sendEvent(
                            FirebaseAnalyticsFactory.Action.SECURITY,
                            FirebaseAnalyticsFactory.Event.REMOVE_PASSWORD,
                            null
                        )
                        snackBarShow(R.string.done)
                        //storeEsdModelName
                        SecurityScsi.storeEsdModelName()
                        //storeEsdModelName
                        SecurityScsi.storeEsdModelName()
                        (activity as MainActivity).setDiskLockDrawerItemVisible(
                            R.id.securityLockFragment,
                            true
                        )
                        // After removal, the lock item is made visible in the drawer and
                        // navigation returns to the home screen.
                        Back2Home()
                    } else {
                        // The event carries "Status Error" to tell a finished task with a wrong
                        // status apart from a failed task.
                        FirebaseAnalyticsFactory().getInstance().sendEvent(
                            FirebaseAnalyticsFactory.Action.SECURITY,
                            FirebaseAnalyticsFactory.Event.REMOVE_PASSWORD,
                            "Status Error"
                        )
                        //Wrong
                        Constant.mSecurityErrorTimes = Constant.mSecurityErrorTimes!! - 1
                        val msg =
                            resources.getString(R.string.msg_attempts_remind)
                        if (Constant.mSecurityErrorTimes!! > 0) {
                            mBinding?.etPasswordLayout?.error =
                                getString(R.string.incorrect_password) + " " +
                                        String.format(
                                            msg,
                                            5 - Constant.mSecurityErrorTimes!!
                                        )
                        } else {
                            mBinding?.etPasswordLayout?.error =
                                getString(R.string.msg_password_incorrect_limited)
                        }
                        Constant.SECURITY_UNLOCKSUCCESS = false
                        mBinding?.etPassword?.setText("")
                        mBinding?.btnUnlock?.isEnabled = false
                    }
                } else {
                    FirebaseAnalyticsFactory().getInstance().sendEvent(
                        FirebaseAnalyticsFactory.Action.SECURITY,
                        FirebaseAnalyticsFactory.Event.REMOVE_PASSWORD,
                        getString(R.string.incorrect_password)
                    )
                    // The failed-task path applies the same counter decrement and error text as a
                    // wrong status.
                    Constant.SECURITY_UNLOCKSUCCESS = false
                    Constant.mSecurityErrorTimes = Constant.mSecurityErrorTimes!! - 1
                    val msg =
                        resources.getString(R.string.msg_attempts_remind)
                    if (Constant.mSecurityErrorTimes!! > 0) {
                        mBinding?.etPasswordLayout?.error =
                            (getString(R.string.incorrect_password) + " " +
                                    String.format(
                                        msg,
                                        5 - Constant.mSecurityErrorTimes!!
                                    ))
                    } else {
                        mBinding?.etPasswordLayout?.error =
                            (getString(R.string.msg_password_incorrect_limited))
                    }
                    Constant.SECURITY_UNLOCKSUCCESS = false
                    mBinding?.etPassword?.setText("")
                    mBinding?.btnUnlock?.isEnabled = false
                }
            }
        }.execute()
    }

    /**
     * The biometric prompt is offered only when a non-empty password is stored for the connected
     * device's serial.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initBio() {
        try {
            bioPW = AppPref.getDiskLockPW(context, UsbUtils.getUsbDevice()?.serialNumber)
        } catch (e: java.lang.SecurityException) {
        }
        if (!bioPW.isNullOrEmpty()) {
            // The prompt is created once and reused, bound to this fragment and to a main-thread
            // executor.
            if (biometricPrompt == null) {
                biometricPrompt = BiometricPrompt(this, MainThreadExecutor(), callback)
            }
            val promptInfo: BiometricPrompt.PromptInfo? = buildBiometricPrompt()
            // The builder returns a non-null PromptInfo; the let only guards the nullable declared
            // type.
            promptInfo?.let {
                biometricPrompt?.authenticate(promptInfo)
            }
        }
    }

    /**
     * Created lazily in initBio; the callback reads it to cancel authentication.
     */
    private var biometricPrompt: BiometricPrompt? = null

    /**
     * The callback is created with the fragment but is only registered from initBio on API 23 and
     * later.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private val callback = object : BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            // A tap on the negative (cancel) button cancels authentication so the user can type
            // instead; other errors take no action here.
            if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                biometricPrompt?.cancelAuthentication()
            }
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            // A successful biometric check unlocks with the stored password through doUnlock, so a
            // wrong stored password still costs an attempt.
            bioPW?.let {
                setViewLocked(true)
                doUnlock(it)
            }
        }

        // A rejected biometric sample takes no action here.
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun buildBiometricPrompt(): BiometricPrompt.PromptInfo? {
        // Confirmation is required, so after a passive biometric match the user must still confirm
        // before success is reported.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.unlock))
            .setSubtitle(getString(R.string.authenticate_guild))
            .setNegativeButtonText(getString(R.string.cancel))
            .setConfirmationRequired(true)
            .build()
    }

    /**
     * The background colour follows the enabled state: red when usable, grey when not.
     */
    private fun setBtnUnlockEnable(isEnable: Boolean) {
        mBinding?.btnUnlock?.isEnabled = isEnable
        if (isEnable) {
            mBinding?.btnUnlock?.setBackgroundColor(resources.getColor(R.color.transcend_red))
        } else {
            mBinding?.btnUnlock?.setBackgroundColor(resources.getColor(R.color.colorGray))
        }
    }

    /**
     * The rule is no ASCII space and a length of 4 to 16 inclusive; for example, 16 characters
     * pass and 17 fail.
     */
    private fun CheckPassword(settingPassword: String): Boolean {
        return if (settingPassword.contains(" ")) {
            false
        } else settingPassword.length >= 4 && settingPassword.length <= 16
    }

    private fun Back2Home() {
        // The nullable cast lets a detached fragment skip navigation instead of throwing.
        val mainActivity: MainActivity? = (
                activity as MainActivity?)
        mainActivity?.goToHome()
    }

    /**
     * Shows a long snackbar on the root view; an IllegalArgumentException from Snackbar.make is
     * logged instead of crashing.
     */
    private fun snackBarShow(resId: Int) {
        try {
            mBinding?.root?.let { view ->
                Snackbar.make(view, resId, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show()
            }
        } catch (e: IllegalArgumentException) {
            Log.e(SecurityUnlockFragment::class.java.simpleName, e.toString())
        }
    }

    /**
     * Returns false while the progress overlay is visible, meaning a task is running, and true
     * otherwise.
     */
    override fun onBackPressed(): Boolean {
        mBinding?.progressView?.let {
            if (it.visibility == View.VISIBLE) {
                return false
            }
        }
        return true
    }

    /**
     * Shows or hides the progress overlay and disables or re-enables the activity drawer to match,
     * skipping the drawer when detached.
     */
    private fun setViewLocked(isLock: Boolean) {
        if (isLock) {
            mBinding?.progressView?.visibility = View.VISIBLE
            if (activity != null) (activity as MainActivity).enableDrawer(false)
        } else {
            mBinding?.progressView?.visibility = View.GONE
            if (activity != null) (activity as MainActivity).enableDrawer(true)
        }
    }
}
