/*
 * Drives the home screen: capacity cards for internal storage, the SD card and an attached OTG
 * drive, plus the recent-files, backup, rating and disk-lock cards. onCreateView builds the
 * binding, HomeViewModel, HomeAdapter and FileActionManager and starts media scans. Each onResume
 * calls initHome, which reads sizes and the SecurityScsi status into the view model's observable
 * fields that the layout binds to. Card clicks come back through HomeClickCallback and branch on
 * the current security status. They lead to MainActivity navigation, permission requests, password
 * dialogs, the biometric prompt, or async lock, unlock and remove-password tasks that update the
 * shared counters in Constant and call initHome again. Backup results arrive through
 * onLoadFinished.
 */
package com.evlatra.otg.home

import android.content.ActivityNotFoundException
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.firebase.perf.FirebasePerformance
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.action.FileActionManager
import com.evlatra.otg.action.FileActionManager.FileActionServiceType.PHONE
import com.evlatra.otg.action.loader.BackupLoader
import com.evlatra.otg.action.loader.LocalScanLoader
import com.evlatra.otg.action.loader.NullLoader
import com.evlatra.otg.action.loader.ActionAbstractLoader
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.data.RecentFileInfo
import com.evlatra.otg.databinding.FragmentCardViewHomeBinding
import com.evlatra.otg.dialog.ActionDoneDialog
import com.evlatra.otg.dialog.DiskLockDialog
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.task.MainThreadExecutor
import com.evlatra.otg.task.SecurityRemovePWTask
import com.evlatra.otg.task.SecurityUnLockTask
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.Constant.SECURITY_DEVICE_EMPTY
import com.evlatra.otg.utilities.Constant.SECURITY_DEVICE_NOT_SUPPORT
import com.evlatra.otg.utilities.Constant.SECURITY_DISABLE
import com.evlatra.otg.utilities.Constant.SECURITY_LOCK
import com.evlatra.otg.utilities.Constant.SECURITY_UNLOCK
import com.evlatra.otg.utilities.Constant.SECURITY_UNLOCKSUCCESS
import com.evlatra.otg.utilities.Constant.mSecurityErrorTimes
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.MainActivityViewModel

/**
 * Acts as the adapter's click callback and as the loader callback for scan and backup loaders, so
 * one instance owns both the UI state and the async results.
 */
class HomeFragment : Fragment(), HomeClickCallback, LoaderManager.LoaderCallbacks<Boolean> {

    var adapter: HomeAdapter? = null
    var mViewModel: HomeViewModel? = null
    var mBinding: FragmentCardViewHomeBinding? = null
    var mFileActionManager: FileActionManager? = null
    /**
     * Password typed into DiskLockDialog or read from AppPref, held until a lock, unlock or
     * remove-password task uses it. doLock, doUnlock and doRemovePassword return early while it is
     * null, and doUnlock sets it back to null once its task finishes.
     */
    var mDiskLockPassword: String? = null
    /**
     * Set to true just before doLock when locking was confirmed through the biometric prompt.
     */
    var isBio = false
    /**
     * Flow that nextAction() resumes. onBackupActionClick sets it to startBackup, and the OTG card
     * click and nextAction() itself put it back to goToBrowser.
     */
    var nextAction = Action.goToBrowser

    /**
     * Carries isSwitchOn across the asynchronous biometric prompt, so onAuthenticationSucceeded
     * knows whether to remove the password or only unlock. It is reset to false after each
     * successful locked-drive authentication.
     */
    private var removePW = false

    /**
     * Created lazily, at most once per fragment instance, by initLockBio or initUnlockBio. Both
     * use the shared callback below, so the result handling does not depend on which path created
     * it.
     */
    private var biometricPrompt: BiometricPrompt? = null
    /**
     * Runs initHome on every resume so sizes, OTG presence and lock state are re-read, for example
     * after returning from an unlock screen or a permission dialog. The title falls back to "Home"
     * if the activity is already gone.
     */
    override fun onResume() {
        super.onResume()
        initHome()
        (activity as MainActivity).setToolbarMode(
            MainActivityViewModel.TabMode.Mid_Title_Only,
            0,
            activity?.getString(R.string.homeTitle) ?: "Home"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentCardViewHomeBinding.inflate(inflater, container, false)
        mViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        mBinding?.viewModel = mViewModel
        // Both capacity texts show the loading string until initHome, run from onResume, replaces
        // them with real sizes.
        mViewModel?.localCapabilityText?.set(MainApplication.instance!!.resources.getString(R.string.loading))
        mViewModel?.sdCapabilityText?.set(MainApplication.instance!!.resources.getString(R.string.loading))

        // The adapter receives this fragment as its callback, so the on...Click methods below are
        // how adapter cards report taps.
        adapter = HomeAdapter(getActivity() as MainActivity, mViewModel, this)

        mBinding?.homeViewRecyclerview?.adapter = adapter

        val linearLayoutManager = LinearLayoutManager(context)
        mBinding?.homeViewRecyclerview?.layoutManager = linearLayoutManager
        mBinding?.homeViewRecyclerview?.setHasFixedSize(true)
        // The same load is started again from initHome. The observer below is tied to
        // viewLifecycleOwner, so it stops when the view is destroyed, and it shows the recent page
        // only when the list has at least one item.
        mViewModel?.doLoadRecentFiles(activity as MainActivity)
        mViewModel?.recentItems?.observe(viewLifecycleOwner, object : Observer<List<RecentFileInfo>>{
            override fun onChanged(t: List<RecentFileInfo>) {
                (adapter ?: return).enableRecentPage(t.size > 0)
            }

        })
        // Used only by scanLocalMediaFiles, which runs once per view creation rather than on every
        // resume.
        mFileActionManager = FileActionManager(getActivity() as MainActivity, PHONE, this)
        scanLocalMediaFiles()
        return mBinding?.root
    }

    /**
     * Recomputes everything the home cards show from live device state; it is called on resume,
     * after a successful unlock or password removal, and after a backup finishes. Visibility flags
     * for the SD and OTG cards come from Constant.SD_ROOT and UsbUtils.getUsbDevice().
     */
    fun initHome() {
        //disk size
        mViewModel?.localDeviceName?.set(Constant.phoneName)

        mViewModel?.sdLayoutVisible?.set(Constant.SD_ROOT != null)
        mViewModel?.otgLayoutVisible?.set(UsbUtils.getUsbDevice() != null)

        var usedSize = FileFactory.getUsedStorageSize(Constant.LOCAL_ROOT!!)
        var allSize = FileFactory.getStorageAllSizeLong(Constant.LOCAL_ROOT!!)
        mViewModel?.localCapabilityText?.set(
            Formatter.formatFileSize(
                activity,
                usedSize
            ) + " / " + Formatter.formatFileSize(activity, allSize)
        )
        // Progress is stored in thousandths. For example, 32 GB used of 128 GB gives 0.25 × 1000 =
        // 250. The Long is divided by a Double, so no integer truncation happens before the
        // multiply.
        var progress = (usedSize / allSize.toDouble() * 1000).toInt()
        mViewModel?.localProgressThousandth?.set(progress)

        if (Constant.SD_ROOT != null) {
            usedSize = FileFactory.getUsedStorageSize(Constant.SD_ROOT!!)
            allSize = FileFactory.getStorageAllSizeLong(
                Constant.SD_ROOT!!
            )
            mViewModel?.sdCapabilityText?.set(
                Formatter.formatFileSize(
                    activity,
                    usedSize
                ) + " / " + Formatter.formatFileSize(activity, allSize)
            )
            // Same thousandths formula as the internal storage bar, applied to the SD card root.
            progress = (usedSize / allSize.toDouble() * 1000).toInt()
            mViewModel?.sdProgressThousandth?.set(progress)
        }

        // With an OTG drive attached, the drive name is pushed into the view model and into both
        // drawer entries that refer to the drive.
        if (UsbUtils.getUsbDevice() != null) {
            mViewModel?.otgName?.set(Constant.OTG_Name)
            (activity as MainActivity).setNavigationDrawItemName(
                R.id.otgFragment,
                Constant.OTG_Name
            )
            (activity as MainActivity).setNavigationDrawItemName(
                R.id.securityUnlockReminderFragment,
                Constant.OTG_Name
            )
            usedSize = UsbUtils.getUsedSize()
            allSize = UsbUtils.getTotalSize()
            mViewModel?.otgCapacityVisible?.set(allSize != 0L) //if size is zero, then it means size not ready yet
            mViewModel?.otgCapabilityText?.set(
                Formatter.formatFileSize(
                    activity,
                    usedSize
                ) + " / " + Formatter.formatFileSize(activity, allSize)
            )

            // When allSize is 0, the quotient is NaN or infinite, and toInt maps that to 0 or
            // Int.MAX_VALUE. In that case the bar is hidden by the otgCapacityVisible flag set
            // above.
            progress = (usedSize / allSize.toDouble() * 1000).toInt()
            mViewModel?.otgProgressThousandth?.set(progress)

            //lock state and switch
            if (TsUsbUtils.isTSExternalDevice() && UsbUtils.hasUSBPermission()
                && SecurityScsi.getSecurityStatus() != SECURITY_DEVICE_EMPTY
            ) {
                // The lock page is shown only for drives accepted by TsUsbUtils, with USB
                // permission granted and a known security status, and it stays hidden when the
                // status is SECURITY_DEVICE_NOT_SUPPORT. setupLockState then fills the page's
                // labels.
                adapter?.enableDiskLockPage(SecurityScsi.getSecurityStatus() != SECURITY_DEVICE_NOT_SUPPORT)
                // Adding or removing the lock page shifts the list, so each branch scrolls back to
                // the first card.
                mBinding?.homeViewRecyclerview?.smoothScrollToPosition(0)
                setupLockState()
            } else {
                adapter?.enableDiskLockPage(false)
                mBinding?.homeViewRecyclerview?.smoothScrollToPosition(0)
            }
        } else {
            mViewModel?.otgCapacityVisible?.set(false)
            adapter?.enableDiskLockPage(false)
            mBinding?.homeViewRecyclerview?.smoothScrollToPosition(0)
        }
        var lastBakupTime = AppPref.getLastBackupTime(context)
        // An empty stored value means no backup has been recorded, so the "no record" text is
        // shown instead.
        if (lastBakupTime.equals("")) {
            lastBakupTime = getString(R.string.no_record)
        }
        mViewModel?.backup_last?.set(lastBakupTime)

        // setOnClickListener replaces any earlier listener, so re-running this on every initHome
        // does not stack handlers.
        setClickEvent()
        doLoadRecentFiles(activity as MainActivity)
        mBinding?.homeViewRecyclerview?.smoothScrollToPosition(0)

        // The rating card's visibility is re-read on each refresh, so setHasRated calls made by
        // the rating handlers take effect on the next initHome.
        mViewModel?.rateLayoutVisible?.set(AppPref.isShowRatingView(context))

        mViewModel?.setupBackupDetail(requireContext())
    }

    fun doLoadRecentFiles(activity: AppCompatActivity) {
        mViewModel?.doLoadRecentFiles(activity)
    }

    /**
     * Wires the storage and rating cards held directly in the binding; the other cards report
     * through HomeClickCallback.
     */
    private fun setClickEvent() {
        mBinding?.cardviewLocal?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as MainActivity).goToBrowser(R.id.browserFragment)
            }
        })
        // The waiting dialog wraps the SD permission check. Navigation happens only when
        // permission is already granted, and the dialog is dismissed on both paths.
        mBinding?.cardviewSD?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as MainActivity).viewModel?.showWaitingDialog(
                    getActivity() as MainActivity,
                    getString(R.string.msg_getting_usb_info)
                )
                if (SdcardUtils.checkSDPermission(getActivity() as MainActivity)) {
                    (activity as MainActivity).goToBrowser(R.id.sdFragment)
                }
                (activity as MainActivity).viewModel?.dismissWaitingDialog()
            }
        })
        mBinding?.cardviewOTG?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Resets the pending flow so that a later nextAction() call opens the OTG browser
                // instead of retrying a backup.
                nextAction = Action.goToBrowser
                // A drive whose status is known and not locked opens straight in the browser. An
                // unread or locked drive goes through the activity's OTG check flow.
                if (SecurityScsi.getSecurityStatus() != SECURITY_DEVICE_EMPTY &&
                    SecurityScsi.getSecurityStatus() != SECURITY_LOCK
                ) {
                    (activity as MainActivity).goToBrowser(R.id.otgFragment)
                } else {
                    (activity as MainActivity).doOTGFlowCheck()
                }
            }
        })

        // The "good" and "so-so" choices both send an analytics event and open the review flow;
        // only the event name differs.
        mBinding?.feelGood?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                FirebaseAnalyticsFactory().instance.sendEvent(
                    FirebaseAnalyticsFactory.Action.RATING,
                    FirebaseAnalyticsFactory.Event.GOOD,
                    null
                )
                goToGooglePlay()
            }
        })
        mBinding?.feelSoso?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                FirebaseAnalyticsFactory().instance.sendEvent(
                    FirebaseAnalyticsFactory.Action.RATING,
                    FirebaseAnalyticsFactory.Event.SOSO,
                    null
                )
                goToGooglePlay()
            }
        })

        // The "bad" choice marks the app as rated without any review flow and opens the feedback
        // screen instead.
        mBinding?.feelBad?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                FirebaseAnalyticsFactory().instance.sendEvent(
                    FirebaseAnalyticsFactory.Action.RATING,
                    FirebaseAnalyticsFactory.Event.BAD,
                    null
                )
                AppPref.setHasRated(context)
                (activity as MainActivity).goToFragment(
                    R.id.feedbackFragment,
                    R.string.feedbackTitle
                )
            }
        })
    }

    /**
     * Maps each security status to the lock card's labels and visibility: whether drive info is
     * shown, the state text, the action button text and whether the switch appears.
     */
    private fun setupLockState() {
        when (SecurityScsi.getSecurityStatus()) {
            SECURITY_DEVICE_EMPTY -> {
                mViewModel?.lock_show_info?.set(false)
                mViewModel?.lock_switch_visible?.set(false)
                mViewModel?.lock_action?.set(getString(R.string.get_usb_info))
            }
            // A locked drive offers unlock as the action, with a switch labelled "remove password"
            // that makes the unlock remove the password instead.
            SECURITY_LOCK -> {
                mViewModel?.lock_show_info?.set(true)
                mViewModel?.lock_model?.set(SecurityScsi.getModelName())
                mViewModel?.lock_state?.set(getString(R.string.lock))
                mViewModel?.lock_switch?.set(getString(R.string.remove_password))
                mViewModel?.lock_switch_visible?.set(true)
                mViewModel?.lock_action?.set(getString(R.string.unlock))
            }
            SECURITY_UNLOCK -> {
                mViewModel?.lock_show_info?.set(true)
                mViewModel?.lock_model?.set(SecurityScsi.getModelName())
                mViewModel?.lock_state?.set(getString(R.string.unlock))
                mViewModel?.lock_switch_visible?.set(false)
                mViewModel?.lock_action?.set(getString(R.string.browserTitle))
            }
            // A drive without a password offers lock. The switch, labelled with the biometric
            // guide text, asks for a biometric confirmation before locking.
            SECURITY_DISABLE -> {
                mViewModel?.lock_show_info?.set(true)
                mViewModel?.lock_model?.set(SecurityScsi.getModelName())
                mViewModel?.lock_state?.set(getString(R.string.unlock))
                mViewModel?.lock_switch?.set(getString(R.string.authenticate_guild))
                mViewModel?.lock_switch_visible?.set(true)
                mViewModel?.lock_action?.set(getString(R.string.lock))

                // The switch is offered only from Android M on. initLockBio may still hide it if
                // no usable biometric is enrolled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mViewModel?.lock_switch_visible?.set(true)
                    initLockBio()
                } else {
                    mViewModel?.lock_switch_visible?.set(false)
                }
            }
            else -> {//SECURITY_DEVICE_NOT_SUPPORT
                // SECURITY_DEVICE_NOT_SUPPORT and any other status hide the lock page.
                adapter?.enableDiskLockPage(false)
            }
        }
    }

    /**
     * Creates the shared prompt only when canAuthenticate reports success. Missing hardware or any
     * other result hides the biometric switch, so the lock flow falls back to the password alone.
     */
    private fun initLockBio() {
        val biometricManager = BiometricManager.from(activity as MainActivity)
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS ->
                if (biometricPrompt == null) {
                    biometricPrompt = BiometricPrompt(this, MainThreadExecutor(), callback)
                }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                mViewModel?.lock_switch_visible?.set(false)
            }
            else -> {
                mViewModel?.lock_switch_visible?.set(false)
            }
        }
    }


    /**
     * Returns true once it has shown the prompt, so the caller skips the password dialog and waits
     * for the callback. It returns false when the stored password for this drive's serial is "",
     * the value doRemovePassword writes after removal, so the caller falls back to DiskLockDialog.
     */
    private fun initUnlockBio(): Boolean {
        try {
            // Reading the USB serial number can throw SecurityException without device access; the
            // exception is caught, and the previous value of mDiskLockPassword then stays in
            // place.
            mDiskLockPassword = AppPref.getDiskLockPW(context, UsbUtils.getUsbDevice()?.serialNumber)
        } catch (e: SecurityException) {
        }
        if (mDiskLockPassword != "") {
            if (biometricPrompt == null) {
                biometricPrompt = BiometricPrompt(this, MainThreadExecutor(), callback)
            }
            val info = buildBiometricPrompt(false)
            if (info != null) {
                // authenticate returns at once; the outcome arrives later in callback, which
                // decides between unlock and remove-password using removePW.
                biometricPrompt?.authenticate(info)
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Tries the Play in-app review first and falls back to the store page when the review request
     * fails.
     */
    private fun goToGooglePlay() {
        if (context != null) {
            val reviewManager = ReviewManagerFactory.create(requireContext())
            var request: Task<ReviewInfo> = reviewManager.requestReviewFlow()
            request.addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    // We can get the ReviewInfo object
                    val reviewInfo = request.result
                    val flow = reviewManager.launchReviewFlow(requireActivity(), reviewInfo)
                    flow.addOnCompleteListener(ReviewFlowDoneListener)
                } else {
                    val packageName = context?.packageName
                    // In-app review unavailable: open the store page instead
                    try {
                        // The market: URI needs an installed store app. Without one,
                        // ActivityNotFoundException triggers the https page in a browser instead.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$packageName")
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                            )
                        )
                    }
                }
            }
            // Runs right after the request is queued, not when the review completes, so the app
            // counts as rated even if the flow is never shown.
            AppPref.setHasRated(context)
        }
    }

    /**
     * If a backup is already running with a valid id, this only brings up its progress
     * notification. Otherwise it routes by destination: an SD path needs SD permission, an OTG
     * destination needs USB permission and a security check, and anything else shows a toast and
     * opens the backup settings.
     */
    override fun onBackupActionClick(isSwitchOn: Boolean) {
        if (Constant.isBackuping && Constant.backupActionId != -1) {
            NotificationUtils.showProgressById(
                activity as MainActivity,
                Constant.backupActionId
            )
        } else {
            val backupAbsDest = mViewModel?.backupAbsDest ?: ""
            // context: do backup -> (get usb permission) -> (do security) -> (get otg permission) -> backup
            nextAction = Action.startBackup
            // The destination is an SD path when it starts with the SD root. For example, with
            // SD_ROOT "/storage/ABCD" and backupAbsDest "/storage/ABCD/Backup", this branch is
            // taken.
            if (Constant.SD_ROOT != null && backupAbsDest.startsWith(Constant.SD_ROOT!!)) //backup to sd card
            {
                (activity as MainActivity).viewModel?.showWaitingDialog(
                    getActivity() as MainActivity,
                    getString(R.string.msg_getting_usb_info)
                )
                if (SdcardUtils.checkSDPermission(getActivity() as MainActivity)) {
                    doBackup()
                }
                (activity as MainActivity).viewModel?.dismissWaitingDialog()
            } else if (UsbUtils.isOtgDeviceExist(getActivity() as MainActivity))//backup to otg
            {
                if (!UsbUtils.hasUSBPermission()) {
                    UsbUtils.doUSBRequestPermission(getActivity() as MainActivity)
                } else {
                    if (TsUsbUtils.isTSExternalDevice()) {
                        when (SecurityScsi.getSecurityStatus()) {
                            // A locked drive must be unlocked first, so the unlock reminder screen
                            // is made visible in the drawer and opened.
                            SECURITY_LOCK -> {
                                (getActivity() as MainActivity).setDiskLockDrawerItemVisible(
                                    R.id.securityUnlockReminderFragment,
                                    true
                                )
                                (getActivity() as MainActivity).setMidTitle(getString(R.string.disk_lock))
                                (getActivity() as MainActivity).goToFragment(
                                    R.id.securityUnlockReminderFragment,
                                    R.string.disk_lock
                                )
                            }
                            SECURITY_DISABLE, SECURITY_UNLOCK, SECURITY_DEVICE_NOT_SUPPORT -> {
                                if (UsbUtils.checkOTGPermission(getActivity() as MainActivity)) {
                                    doBackup()
                                }
                            }
                            // The drive's security status has not been read yet, so the activity's
                            // OTG check runs before any backup.
                            SECURITY_DEVICE_EMPTY -> (getActivity() as MainActivity).doOTGFlowCheck()
                            else -> {
                            }
                        }
                    } else //non-ts drive
                    {
                        if (UsbUtils.checkOTGPermission(getActivity() as MainActivity)) {
                            doBackup()
                        }
                    }
                }
            } else {
                // No toast when the destination still holds the "no record" text; the user is
                // simply taken to the backup settings.
                if (!backupAbsDest.equals(getString(R.string.no_record))) {
                    val toastMsg = if (Constant.SD_ROOT != null && backupAbsDest.startsWith(Constant.SD_ROOT!!)) {
                        getString(R.string.no_sd)
                    } else {
                        getString(R.string.no_otg)
                    }
                    Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show()
                }
                (activity as MainActivity).goToBackup()
            }
        }
    }

    /**
     * Shows a waiting dialog, then runs HomeBackupCheck on a new thread with this fragment,
     * keeping that work off the main thread.
     */
    private fun doBackup() {
        (activity as MainActivity).viewModel?.showWaitingDialog(
            getActivity() as MainActivity,
            getString(R.string.loading) + "..."
        )
        Thread(HomeBackupCheck(this)).start()
    }

    override fun onBackupCardViewClick() {
        (activity as MainActivity).goToBackup()
    }

    override fun onRecentCardViewClick() {
        (activity as MainActivity).goToFragment(R.id.recentFragment, R.string.recent)
    }

    /**
     * The positive button gets a null listener in the builder and its real listener after show().
     * getButton returns a button only once the dialog is shown, so the list is cleared only on
     * confirm, and cancel just dismisses.
     */
    override fun onRecentClearClick() {
        var builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(requireContext().getString(R.string.clear_recent))
        builder.setNegativeButton(R.string.cancel, null)
        builder.setPositiveButton(R.string.confirm, null)
        builder.setCancelable(true)
        var dialog = builder.show()
        dialog.getButton(BUTTON_POSITIVE)?.setTextSize(14f)
        dialog?.getButton(BUTTON_NEGATIVE)?.setTextSize(14f)

        UiHelper.setDialogBtnColor(dialog?.getButton(BUTTON_POSITIVE))
        UiHelper.setDialogBtnColor(dialog?.getButton(BUTTON_NEGATIVE))

        dialog.getButton(BUTTON_POSITIVE).setOnClickListener {
            dialog.dismiss()
            mViewModel?.clearRecent()
        }
    }

    /**
     * Handles the lock card's action button by current status: read the drive's status, unlock or
     * remove the password, open the browser, or lock. isSwitchOn is the card's switch state and
     * changes what the password is used for.
     */
    override fun onDiskLockActionClick(isSwitchOn: Boolean) {
        when (SecurityScsi.getSecurityStatus()) {
            SECURITY_DEVICE_EMPTY -> {
                if (!UsbUtils.hasUSBPermission()) {
                    UsbUtils.doUSBRequestPermission(getActivity() as MainActivity)
                } else {
                    // The "fromWhich" tag names the home screen as the requester. restartLoader
                    // drops any previous CHECK_SECURITY loader, and forceLoad starts the new one
                    // at once, with the activity as its callbacks.
                    val loaderBundle = Bundle()
                    loaderBundle.putString("fromWhich", getString(R.string.homeTitle))
                    LoaderManager.getInstance(activity as MainActivity)
                        .restartLoader(
                            LoaderID.CHECK_SECURITY,
                            loaderBundle,
                            getActivity() as MainActivity
                        )
                        .forceLoad()
                }
            }
            // mSecurityErrorTimes is the shared count of unlock attempts left. At 0, no dialog or
            // prompt is offered, only the limit message.
            SECURITY_LOCK -> {
                // no unlock attempts left
                if (mSecurityErrorTimes == 0) {
                    snackBarShow(R.string.msg_password_incorrect_limited)
                    return
                }
                // From M on, a stored biometric password replaces the dialog. removePW is saved
                // because the outcome arrives later in callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (initUnlockBio()) {
                        removePW = isSwitchOn
                        return
                    }
                }
                // Creating the anonymous DiskLockDialog is all this branch does. Its onClick
                // receives the typed password and runs either remove-password or unlock, depending
                // on the switch.
                object : DiskLockDialog(context as MainActivity, SECURITY_UNLOCK) {
                    override fun onClick(password: String) {
                        mDiskLockPassword = password
                        if (isSwitchOn) {
                            doRemovePassword()
                        } else {
                            doUnlock()
                        }
                    }
                }
            }
            SECURITY_UNLOCK -> {
                (activity as MainActivity).goToBrowser(R.id.otgFragment)
            }

            SECURITY_DISABLE -> {
                object : DiskLockDialog(context as MainActivity, SECURITY_LOCK) {
                    override fun onClick(password: String) {
                        mDiskLockPassword = password
                        if (isSwitchOn) {
                            // With the switch on, locking waits for a biometric success, which
                            // also stores the password for later biometric unlocks. If initLockBio
                            // never created the prompt, this call does nothing.
                            val info = buildBiometricPrompt(true)
                            if (info != null) {
                                biometricPrompt?.authenticate(info)
                            }
                        } else {
                            doLock()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Title says lock or unlock depending on the flow. A negative button text is required by
     * BiometricPrompt when device-credential fallback is not allowed, and confirmation is
     * requested explicitly.
     */
    private fun buildBiometricPrompt(locking: Boolean): BiometricPrompt.PromptInfo? {
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(if (locking) R.string.lock else R.string.unlock))
            .setSubtitle(getString(R.string.authenticate_guild))
            .setNegativeButtonText(getString(R.string.cancel))
            .setConfirmationRequired(true)
            .build()
    }

    /**
     * Shared by both prompt paths, so success branches on the drive's current status rather than
     * on which button started the prompt.
     */
    private val callback: BiometricPrompt.AuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            // Pressing the Cancel button reports ERROR_NEGATIVE_BUTTON, and the prompt is then
            // cancelled explicitly.
            if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                biometricPrompt?.cancelAuthentication()
            }
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            when (SecurityScsi.getSecurityStatus()) {
                SECURITY_DISABLE -> {
                    // The status is checked when authentication succeeds: an unlocked drive
                    // without a password means the user asked for a biometric-backed lock.
                    isBio = true
                    try {
                        // Stores the password under the drive's serial number, which initUnlockBio
                        // later reads to unlock with biometrics instead of the dialog.
                        AppPref.setDiskLockPW(
                            context,
                            UsbUtils.getUsbDevice()?.serialNumber,
                            mDiskLockPassword
                        )
                    } catch (e: SecurityException) {
                    }
                    doLock()
                }
                SECURITY_LOCK -> {
                    if (removePW) {
                        doRemovePassword()
                    } else {
                        doUnlock()
                    }
                    removePW = false
                }
            }
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
        }
    }

    /**
     * Shows the waiting dialog, starts a performance trace, and hands the trace, activity and
     * password to HomeLockTask.
     */
    private fun doLock() {
        if (mDiskLockPassword == null)
            return
        (activity as MainActivity).viewModel?.showWaitingDialog(
            getActivity() as MainActivity,
            getString(R.string.locking)
        )
        val firebasePerformance = FirebasePerformance.getInstance()
        var myTrace = firebasePerformance.newTrace("Security_Lock")
        myTrace.start()
        HomeLockTask(
            this,
            myTrace,
            activity as AppCompatActivity,
            mDiskLockPassword!!
        ).execute()
    }

    /**
     * Runs SecurityUnLockTask with the held password and clears that password once the task
     * finishes. On success it opens the unlock-success screen and refreshes the home cards; on any
     * failure it uses up one attempt.
     */
    private fun doUnlock() {
        if (mDiskLockPassword == null)
            return
        (activity as MainActivity).viewModel?.showWaitingDialog(
            getActivity() as MainActivity,
            getString(
                R.string.unlocking
            )
        )
        val firebasePerformance = FirebasePerformance.getInstance()
        var myTracer = firebasePerformance.newTrace("Security_Lock")
        myTracer.start()
        object : SecurityUnLockTask(activity as AppCompatActivity, mDiskLockPassword!!) {
            override fun onPostExecute(result: Boolean) {
                super.onPostExecute(result)
                myTracer.stop()
                mDiskLockPassword = null
                (getActivity() as MainActivity).viewModel?.dismissWaitingDialog()
                // A true task result still counts as a wrong password unless the drive now reports
                // SECURITY_UNLOCK.
                if (result) {
                    if (SecurityScsi.getSecurityStatus() == SECURITY_UNLOCK) {
                        FirebaseAnalyticsFactory().instance.sendEvent(
                            FirebaseAnalyticsFactory.Action.SECURITY,
                            FirebaseAnalyticsFactory.Event.UNLOCK_HOME,
                            null
                        )
                        snackBarShow(R.string.done)
                        (getActivity() as MainActivity).setDiskLockDrawerItemVisible(
                            R.id.securityUnlockSuccessFragment,
                            true
                        )
                        (getActivity() as MainActivity).goToFragment(
                            R.id.securityUnlockSuccessFragment,
                            R.string.disk_lock
                        )
                        initHome()
                    } else {
                        FirebaseAnalyticsFactory().instance.sendEvent(
                            FirebaseAnalyticsFactory.Action.SECURITY,
                            FirebaseAnalyticsFactory.Event.UNLOCK_HOME,
                            "Status Error"
                        )
                        // Each failure uses up one attempt. For example, going from 3 to 2 shows
                        // "incorrect password", while going from 1 to 0 shows the limit message,
                        // and onDiskLockActionClick then refuses further tries.
                        mSecurityErrorTimes--
                        if (Constant.mSecurityErrorTimes > 0) {
                            snackBarShow(R.string.incorrect_password)
                        } else {
                            snackBarShow(R.string.msg_password_incorrect_limited)
                        }
                        SECURITY_UNLOCKSUCCESS = false
                    }
                } else {
                    FirebaseAnalyticsFactory().instance.sendEvent(
                        FirebaseAnalyticsFactory.Action.SECURITY,
                        FirebaseAnalyticsFactory.Event.UNLOCK_HOME,
                        getString(R.string.incorrect_password)
                    )

                    SECURITY_UNLOCKSUCCESS = false
                    mSecurityErrorTimes--
                    if (Constant.mSecurityErrorTimes > 0) {
                        snackBarShow(R.string.incorrect_password)
                    } else {
                        snackBarShow(R.string.msg_password_incorrect_limited)
                    }
                }
            }
        }.execute()
    }

    /**
     * Same flow as doUnlock, but success means the drive now reports SECURITY_DISABLE. This method
     * does not clear the held password.
     */
    private fun doRemovePassword() {
        if (mDiskLockPassword == null)
            return
        (activity as MainActivity).viewModel?.showWaitingDialog(
            getActivity() as MainActivity,
            getString(
                R.string.unlocking
            )
        )
        val firebasePerformance = FirebasePerformance.getInstance()
        var myTracer = firebasePerformance.newTrace("Security_Lock")
        myTracer.start()
        object : SecurityRemovePWTask(activity as AppCompatActivity, mDiskLockPassword!!) {
            override fun onPostExecute(result: Boolean) {
                super.onPostExecute(result)
                myTracer.stop()
                (getActivity() as MainActivity).viewModel?.dismissWaitingDialog()
                if (result) {
                    if (SecurityScsi.getSecurityStatus() == SECURITY_DISABLE) {
                        try {
                            // Writes "" for the drive so initUnlockBio returns false and the next
                            // unlock on this drive uses the password dialog.
                            AppPref.setDiskLockPW(
                                context,
                                UsbUtils.getUsbDevice()?.serialNumber,
                                ""
                            )
                        } catch (e: SecurityException) {
                        }
                        FirebaseAnalyticsFactory().instance.sendEvent(
                            FirebaseAnalyticsFactory.Action.SECURITY,
                            FirebaseAnalyticsFactory.Event.REMOVE_PASSWORD_HOME,
                            null
                        )
                        snackBarShow(R.string.done)
                        (getActivity() as MainActivity).setDiskLockDrawerItemVisible(
                            R.id.securityLockFragment,
                            true
                        )
                        // Refreshes the cards so the lock page switches to the no-password layout.
                        initHome()
                    } else {
                        FirebaseAnalyticsFactory().instance.sendEvent(
                            FirebaseAnalyticsFactory.Action.SECURITY,
                            FirebaseAnalyticsFactory.Event.REMOVE_PASSWORD_HOME,
                            "Status Error"
                        )
                        mSecurityErrorTimes--
                        if (Constant.mSecurityErrorTimes > 0) {
                            snackBarShow(R.string.incorrect_password)
                        } else {
                            snackBarShow(R.string.msg_password_incorrect_limited)
                        }
                        SECURITY_UNLOCKSUCCESS = false
                    }
                } else {
                    FirebaseAnalyticsFactory().instance.sendEvent(
                        FirebaseAnalyticsFactory.Action.SECURITY,
                        FirebaseAnalyticsFactory.Event.REMOVE_PASSWORD_HOME,
                        getString(R.string.incorrect_password)
                    )

                    SECURITY_UNLOCKSUCCESS = false
                    mSecurityErrorTimes--
                    if (Constant.mSecurityErrorTimes > 0) {
                        snackBarShow(R.string.incorrect_password)
                    } else {
                        snackBarShow(R.string.msg_password_incorrect_limited)
                    }
                    SECURITY_UNLOCKSUCCESS = false
                }
            }
        }.execute()
    }

    /**
     * Snackbar.make throws IllegalArgumentException when no suitable parent view is found; that
     * case is only logged. Nothing is shown once the binding root is gone.
     */
    internal fun snackBarShow(resId: Int) {
        try {
            if (mBinding?.root != null) {
                Snackbar.make(mBinding?.root!!, resId, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show()
            }
        } catch (e: IllegalArgumentException) {
            Log.e(HomeFragment::class.java.simpleName, e.toString())
        }
    }

    /**
     * The card body, unlike its action button, opens dedicated screens for locked and
     * unlocked-without-password drives. An unread status is handled the same way as in
     * onDiskLockActionClick.
     */
    override fun onDiskLockCardViewClick() {
        when (SecurityScsi.getSecurityStatus()) {
            SECURITY_DEVICE_EMPTY -> {
                if (!UsbUtils.hasUSBPermission()) {
                    UsbUtils.doUSBRequestPermission(getActivity() as MainActivity)
                } else {
                    val loaderBundle = Bundle()
                    loaderBundle.putString("fromWhich", getString(R.string.homeTitle))
                    LoaderManager.getInstance(activity as MainActivity)
                        .restartLoader(
                            LoaderID.CHECK_SECURITY,
                            loaderBundle,
                            getActivity() as MainActivity
                        )
                        .forceLoad()
                }
            }
            SECURITY_LOCK -> {
                (activity as MainActivity).goToFragment(
                    R.id.securityUnlockFragment,
                    R.string.disk_lock
                )
            }
            SECURITY_UNLOCK -> (activity as MainActivity).goToBrowser(R.id.otgFragment)
            SECURITY_DISABLE -> (activity as MainActivity).goToFragment(
                R.id.securityLockFragment,
                R.string.disk_lock
            )
            else -> {
            }
        }
    }

    /**
     * Maps loader ids to scan loaders for each media type on the internal or SD root, with ""
     * passed when there is no SD card. The BACKUP id requires both "paths" and "path" in args, and
     * a missing one throws on the !! casts. Unknown ids get a NullLoader.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
        return if (id == LoaderID.SCAN_LOCAL_IMAGE) {
            LocalScanLoader(requireContext(), Constant.LOCAL_ROOT, Constant.TYPE_IMAGE)
        } else if (id == LoaderID.SCAN_LOCAL_VIDEO) {
            LocalScanLoader(requireContext(), Constant.LOCAL_ROOT, Constant.TYPE_VIDEO)
        } else if (id == LoaderID.SCAN_LOCAL_MUSIC) {
            LocalScanLoader(requireContext(), Constant.LOCAL_ROOT, Constant.TYPE_MUSIC)
        } else if (id == LoaderID.SCAN_LOCAL_DOC) {
            LocalScanLoader(requireContext(), Constant.LOCAL_ROOT, Constant.TYPE_DOC)
        } else if (id == LoaderID.SCAN_SD_IMAGE) {
            LocalScanLoader(
                requireContext(),
                Constant.SD_ROOT ?: "",
                Constant.TYPE_IMAGE
            )
        } else if (id == LoaderID.SCAN_SD_VIDEO) {
            LocalScanLoader(
                requireContext(),
                Constant.SD_ROOT ?: "",
                Constant.TYPE_VIDEO
            )
        } else if (id == LoaderID.SCAN_SD_MUSIC) {
            LocalScanLoader(
                requireContext(),
                Constant.SD_ROOT ?: "",
                Constant.TYPE_MUSIC
            )
        } else if (id == LoaderID.SCAN_SD_DOC) {
            LocalScanLoader(requireContext(), Constant.SD_ROOT ?: "", Constant.TYPE_DOC)
        } else if (id == LoaderID.BACKUP) {
            BackupLoader(
                activity as MainActivity,
                args?.getStringArrayList("paths")!!,
                args.getString("path")!!
            )
        } else {
            //error
            NullLoader(activity as MainActivity)
        }
    }

    /**
     * Only BackupLoader results are handled here; other loaders finish silently.
     */
    override fun onLoadFinished(loader: Loader<Boolean>, isSuccess: Boolean) {
        if (loader is BackupLoader) {
            if (isSuccess) {
                // The backup count goes up only on success, but the analytics event and the
                // notification dismissal below run either way.
                AppPref.addBackupTimes(requireContext())
            }

            when (loader.destRoot) {
                ActionAbstractLoader.Root.SD -> FirebaseAnalyticsFactory().instance.sendEvent(
                    FirebaseAnalyticsFactory.Action.BACKUP,
                    FirebaseAnalyticsFactory.Event.HOME + "_" + FirebaseAnalyticsFactory.Event.LOCAL_TO_SD,
                    null
                )
                ActionAbstractLoader.Root.OTG -> FirebaseAnalyticsFactory().instance.sendEvent(
                    FirebaseAnalyticsFactory.Action.BACKUP,
                    FirebaseAnalyticsFactory.Event.HOME + "_" + FirebaseAnalyticsFactory.Event.LOCAL_TO_OTG,
                    null
                )
                else -> {
                }
            }

            if (activity != null) {
                NotificationUtils.dismissProgressDialog(
                    activity as MainActivity,
                    loader.mNotificationID
                )
            }
            // Refreshes sizes and the last-backup time after the backup, while still attached.
            if (isAdded) {
                initHome()
            }
            // Message priority on failure is the loader's own error, then the generic fail text.
            // On success it is the finish text, and "Error" is used if no string could be read.
            var msg = context?.getString(R.string.backup_finish)
            if (!isSuccess) {
                if (loader.mErrorMessage != null) {
                    msg = loader.mErrorMessage
                } else if (context != null) {
                    msg = context?.getString(R.string.backup_fail)
                }
            }
            // Without a context, the result dialog is skipped; sizes have already been refreshed
            // if the fragment was still added.
            if (context == null) {
                return
            }
            object : ActionDoneDialog(
                activity as MainActivity, getString(R.string.backup), msg ?: "Error"
            ) {}
        }
    }

    /**
     * Starts only the scans whose shared state in Constant is still NONE, so scans already running
     * or finished are not repeated when the fragment is recreated. SD scans run only when an SD
     * root exists. A missing map entry makes the cast throw.
     */
    fun scanLocalMediaFiles() {
        if (Constant.localMediaScanState[Constant.TYPE_IMAGE] as Constant.ScanState == Constant.ScanState.NONE)
            mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_IMAGE)
        if (Constant.localMediaScanState[Constant.TYPE_VIDEO] as Constant.ScanState == Constant.ScanState.NONE)
            mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_VIDEO)
        if (Constant.localMediaScanState[Constant.TYPE_MUSIC] as Constant.ScanState == Constant.ScanState.NONE)
            mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_MUSIC)
        if (Constant.localMediaScanState[Constant.TYPE_DOC] as Constant.ScanState == Constant.ScanState.NONE)
            mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_DOC)
        if (Constant.SD_ROOT != null) {
            if (Constant.sdMediaScanState[Constant.TYPE_IMAGE] as Constant.ScanState == Constant.ScanState.NONE)
                mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_IMAGE)
            if (Constant.sdMediaScanState[Constant.TYPE_VIDEO] as Constant.ScanState == Constant.ScanState.NONE)
                mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_VIDEO)
            if (Constant.sdMediaScanState[Constant.TYPE_MUSIC] as Constant.ScanState == Constant.ScanState.NONE)
                mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_MUSIC)
            if (Constant.sdMediaScanState[Constant.TYPE_DOC] as Constant.ScanState == Constant.ScanState.NONE)
                mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_DOC)
        }
    }

    /**
     * Loaders here hold no references to release, so reset needs no action.
     */
    override fun onLoaderReset(loader: Loader<Boolean>) {
    }

    override fun onRecentItemClick(fileInfo: FileInfo?) {
    }

    /**
     * Resumes the pending flow and then resets it. For example, after onBackupActionClick set
     * startBackup, one call retries the backup, and a second call runs the OTG check instead.
     */
    fun nextAction() {
        when (nextAction) {
            Action.goToBrowser -> {
                (activity as MainActivity).doOTGFlowCheck()
            }
            Action.startBackup -> {
                onBackupActionClick(true)
            }
        }
        nextAction = Action.goToBrowser
    }

    /**
     * The two flows that nextAction() can resume.
     */
    enum class Action {
        goToBrowser, startBackup
    }
}
