/*
 * Runs the backup screen. The user picks media categories on phone storage and the SD card,
 * chooses an SD or OTG destination, and starts or cancels a backup. Listeners set up in
 * onViewCreated toggle whole categories on background threads, open a media chooser, open
 * FileActionLocateActivity for the destination, or pass the job to FileActionManager once storage
 * and permission checks pass. checkBackupPath and checkSelectedFiles refresh the destination and
 * sizes on each resume, while mediaChooserFlag and nextAction carry state across navigation and
 * permission prompts. Loader results come back through onLoadFinished, which restores the controls
 * after a backup and refreshes last-backup folder state after a scan.
 */
package com.evlatra.otg.backup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.navigation.findNavController
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.action.FileActionManager
import com.evlatra.otg.action.loader.ActionAbstractLoader
import com.evlatra.otg.action.loader.BackupLoader
import com.evlatra.otg.action.loader.FileActionService
import com.evlatra.otg.action.loader.LocalScanLoader
import com.evlatra.otg.action.loader.NullLoader
import com.evlatra.otg.browser.FileActionLocateActivity
import com.evlatra.otg.databinding.FragmentBackupBinding
import com.evlatra.otg.dialog.ActionDoneDialog
import com.evlatra.otg.dialog.MessageDialog
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.MainActivityViewModel
import java.io.File

/**
 * Gets both scan and backup loader results through the LoaderManager callbacks; the Boolean result
 * is read as success only for BackupLoader.
 */
class BackupFragment : Fragment(), LoaderManager.LoaderCallbacks<Boolean> {

    /**
     * Set in onCreateView. Listeners and helpers reach views through it with safe calls, so a call
     * made before inflation does nothing.
     */
    var binding: FragmentBackupBinding? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this). It holds the observable texts,
     * sizes and the per-category toggle threads that this class and the layout share.
     */
    var viewModel: BackupViewModel? = null
    /**
     * Starts at the local root, but checkBackupPath replaces it with the saved or fallback path
     * when the view is created and on every resume. The backup click does nothing while it is
     * empty. A path under SD_ROOT selects the SD checks and any other path selects the USB checks.
     */
    var destinationAbsolutePath: String = Constant.LOCAL_ROOT
    /**
     * Built in onCreateView for the phone service type with this fragment passed in; it starts
     * both the media scans and the backup.
     */
    var mFileActionManager: FileActionManager? = null
    /**
     * Category the user last opened in the media chooser. It is set just before navigating away
     * and read by checkSelectedFiles on the next resume, so only that category's size is
     * recalculated, then it is reset to None. While it is not None, onCreateView skips the initial
     * media scan.
     */
    var mediaChooserFlag = MediaID.None
    /**
     * Records whether the user last tried to open the destination picker or to start a backup, so
     * nextAction() can repeat it. Both click listeners set it before any permission check that may
     * interrupt them.
     */
    var nextAction = Action.openDest

    /**
     * One value for each storage root and media type pair, plus None when no chooser visit is
     * pending. checkSelectedFiles maps each value to a single size calculation.
     */
    enum class MediaID {
        None,
        Local_Image,
        Local_Video,
        Local_Music,
        Local_Doc,
        SD_Image,
        SD_Video,
        SD_Music,
        SD_Doc
    }

    /**
     * Runs on every return to the screen, so it brings the toolbar, button label, destination and
     * category sizes back in line with state that may have changed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarMode(MainActivityViewModel.TabMode.Mid_Title_Only, 0, activity?.getString(R.string.backup)
                ?: "Backup")
        // The label follows the global Constant.isBackuping flag rather than fragment state, so
        // coming back during a backup still shows cancel.
        if (Constant.isBackuping) {
            viewModel?.backupButtonText?.set(getString(R.string.cancel))
        } else {
            viewModel?.backupButtonText?.set(getString(R.string.backup))
        }
        // The destination is resolved first and sizes second. Validity is checked once more after
        // the size recalculation.
        checkBackupPath()
        checkSelectedFiles()
        viewModel?.isValidToBackup()
    }

    /**
     * Builds the binding and view model and creates the action manager. On a fresh visit it also
     * starts the media scans, then reports the screen to analytics.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBackupBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(BackupViewModel::class.java)
        binding!!.viewModel = viewModel
        // Exposes Constant to the layout's binding expressions.
        binding?.constant = Constant
        viewModel?.isValidToBackup()
        mFileActionManager = FileActionManager(activity as MainActivity, FileActionManager.FileActionServiceType.PHONE, this)
        // Only the chooser listeners set a flag other than None, and checkSelectedFiles clears it
        // on resume. A flag other than None here therefore means the view is being rebuilt after
        // such a trip, so the full scan is skipped and onResume recalculates just that category.
        if (mediaChooserFlag == MediaID.None) {
            scanLocalMediaFiles()
        }
        val firebaseAnalyticsFactory = FirebaseAnalyticsFactory()
        firebaseAnalyticsFactory.sendCurrentScreen(activity as MainActivity, FirebaseAnalyticsFactory.View.BACKUP)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checks run in this order: empty destination, then the SD or USB branch chosen by path
        // prefix, then permission, then a free-space test for SD. A permission check that fails
        // leaves nextAction at startBackup so the attempt can be replayed.
        binding?.btnBackup?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // While a backup runs the button reads cancel, and the listener stops that backup.
                if ((v as? Button)?.text == getString(R.string.cancel)) return BackupButtonClickListener(this@BackupFragment).onClick(v)
                // Set before the checks, so a permission prompt raised below leaves startBackup
                // pending for nextAction().
                nextAction = Action.startBackup
                if (destinationAbsolutePath != "") {
                    // Destinations under SD_ROOT go through the SD permission and free-space
                    // checks. Every other destination is treated as an OTG target.
                    if (Constant.SD_ROOT != null && destinationAbsolutePath.startsWith(Constant.SD_ROOT!!)) {
                        if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                            val usedSD = FileFactory.getUsedStorageSize(Constant.SD_ROOT!!)
                            // Free space is the total minus the used space. Example: a 64 GB card
                            // with 60 GB used gives 4 GB free, so a 5 GB selection shows the
                            // not-enough-storage dialog and returns without starting.
                            val freeSD = FileFactory.getStorageAllSizeLong(Constant.SD_ROOT!!) - usedSD
                            // The elvis operator binds tighter than >, so a missing view model
                            // counts as a zero-byte backup.
                            if (viewModel?.totalBackupSize ?: 0 > freeSD) {
                                object : MessageDialog(activity as MainActivity, getString(R.string.not_enough_storage)) {}
                                return
                            }
                            doBackup()
                        }
                    } else {
                        // Without USB permission a request is started and no backup runs now. With
                        // permission, checkOTGPermission must also pass before doBackup is called.
                        if (UsbUtils.hasUSBPermission()) {
                            if (UsbUtils.checkOTGPermission(activity as MainActivity)) {
                                doBackup()
                            }
                        } else {
                            UsbUtils.doUSBRequestPermission(requireContext())
                        }
                    }
                }
            }
        })
        // Opens the destination picker only when a target device is ready. SD alone needs SD
        // permission, OTG alone needs USB permission plus a mode-specific check, both present
        // opens it at once, and with neither present nothing happens.
        binding?.selectDest?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nextAction = Action.openDest
                val hasSD = FileFactory.getSdCardPath(activity as MainActivity) != null
                val hasOTG = UsbUtils.isOtgDeviceExist(activity as MainActivity)

                if (hasSD && !hasOTG) {
                    if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                        startLocateActivity()
                    }
                } else if (!hasSD && hasOTG) {
                    if (UsbUtils.hasUSBPermission()) {
                        // Libaums mode must discover the device and DocumentFile mode must pass
                        // its own permission check. Any other mode does nothing.
                        when (UsbUtils.getMode()) {
                            UsbUtils.OTG_Mode.Libaums -> if (LibaumsUtils.discoverDevices(activity as MainActivity)) {
                                startLocateActivity()
                            }
                            UsbUtils.OTG_Mode.DocumentFile -> if (TsUsbUtils.checkOTGPermission(activity as MainActivity)) {
                                startLocateActivity()
                            }
                            else -> {
                            }
                        }
                    } else {
                        UsbUtils.doUSBRequestPermission(activity as MainActivity)
                    }
                } else if (hasSD && hasOTG) {
                    startLocateActivity()
                }
            }

        })

        // Looked up once from the activity's container; all eight category layout listeners below
        // share it.
        val navController = (activity as MainActivity).findNavController(R.id.container)
        // Each category layout records its MediaID before navigating, so the next onResume
        // recalculates only that category. The bundle carries the storage root and media type to
        // the chooser destination.
        binding?.backupLocalImageLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mediaChooserFlag = MediaID.Local_Image
                var bundle = Bundle()
                bundle.putInt("rootType", Constant.STORAGEMODE_LOCAL)
                bundle.putInt("mediaType", Constant.TYPE_IMAGE)

                navController.navigate(R.id.backupMediaChooserFragment, bundle)
            }
        })
        binding?.backupLocalVideoLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mediaChooserFlag = MediaID.Local_Video
                var bundle = Bundle()
                bundle.putInt("rootType", Constant.STORAGEMODE_LOCAL)
                bundle.putInt("mediaType", Constant.TYPE_VIDEO)

                navController.navigate(R.id.backupMediaChooserFragment, bundle)
            }
        })
        binding?.backupLocalMusicLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mediaChooserFlag = MediaID.Local_Music
                var bundle = Bundle()
                bundle.putInt("rootType", Constant.STORAGEMODE_LOCAL)
                bundle.putInt("mediaType", Constant.TYPE_MUSIC)

                navController.navigate(R.id.backupMediaChooserFragment, bundle)
            }
        })
        binding?.backupLocalDocLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mediaChooserFlag = MediaID.Local_Doc
                var bundle = Bundle()
                bundle.putInt("rootType", Constant.STORAGEMODE_LOCAL)
                bundle.putInt("mediaType", Constant.TYPE_DOC)

                navController.navigate(R.id.backupMediaChooserFragment, bundle)
            }
        })
        // SD categories need SD permission first. If the check fails, neither the flag nor the
        // navigation changes.
        binding?.backupSdImageLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                    mediaChooserFlag = MediaID.SD_Image
                    var bundle = Bundle()
                    bundle.putInt("rootType", Constant.STORAGEMODE_SD)
                    bundle.putInt("mediaType", Constant.TYPE_IMAGE)

                    navController.navigate(R.id.backupMediaChooserFragment, bundle)
                }
            }
        })
        binding?.backupSdVideoLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                    mediaChooserFlag = MediaID.SD_Video
                    var bundle = Bundle()
                    bundle.putInt("rootType", Constant.STORAGEMODE_SD)
                    bundle.putInt("mediaType", Constant.TYPE_VIDEO)

                    navController.navigate(R.id.backupMediaChooserFragment, bundle)
                }
            }
        })
        binding?.backupSdMusicLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                    mediaChooserFlag = MediaID.SD_Music
                    var bundle = Bundle()
                    bundle.putInt("rootType", Constant.STORAGEMODE_SD)
                    bundle.putInt("mediaType", Constant.TYPE_MUSIC)

                    navController.navigate(R.id.backupMediaChooserFragment, bundle)
                }
            }
        })
        binding?.backupSdDocLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                    mediaChooserFlag = MediaID.SD_Doc
                    var bundle = Bundle()
                    bundle.putInt("rootType", Constant.STORAGEMODE_SD)
                    bundle.putInt("mediaType", Constant.TYPE_DOC)

                    navController.navigate(R.id.backupMediaChooserFragment, bundle)
                }
            }
        })

        // A checkbox tap toggles select-all for a whole category through selectIconClick. SD
        // checkboxes are gated by SD permission in the same way as the SD layouts.
        binding?.backupLocalImageCb?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectIconClick(Constant.STORAGEMODE_LOCAL, Constant.TYPE_IMAGE)
            }

        })
        binding?.backupLocalVideoCb?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectIconClick(Constant.STORAGEMODE_LOCAL, Constant.TYPE_VIDEO)
            }

        })
        binding?.backupLocalMusicCb?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectIconClick(Constant.STORAGEMODE_LOCAL, Constant.TYPE_MUSIC)
            }

        })
        binding?.backupLocalDocCb?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectIconClick(Constant.STORAGEMODE_LOCAL, Constant.TYPE_DOC)
            }

        })
        binding?.backupSdImageCb?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                    selectIconClick(Constant.STORAGEMODE_SD, Constant.TYPE_IMAGE)
                }
            }

        })
        binding?.backupSdVideoCb?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                    selectIconClick(Constant.STORAGEMODE_SD, Constant.TYPE_VIDEO)
                }
            }

        })
        binding?.backupSdMusicCb?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                    selectIconClick(Constant.STORAGEMODE_SD, Constant.TYPE_MUSIC)
                }
            }

        })
        binding?.backupSdDocCb?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                    selectIconClick(Constant.STORAGEMODE_SD, Constant.TYPE_DOC)
                }
            }

        })

        // Resolves the destination once the view exists; onResume does this again on every return.
        checkBackupPath()
    }

    /**
     * Flips a category's select-all state on a background thread. The new value is the inverse of
     * the category's current isSelectAll in BackupDataUtils, and validity is re-evaluated
     * afterwards. A click is dropped while the previous thread for that category is still alive,
     * so this method never runs two toggles of one category at once, while different categories
     * may run in parallel. The threads are kept on the view model so the alive check can see
     * threads started earlier. A rootType or type value not handled here does nothing.
     */
    fun selectIconClick(rootType: Int, type: Int) {
        if (rootType == Constant.STORAGEMODE_LOCAL) {
            if (type == Constant.TYPE_IMAGE) {
                if (viewModel?.localImageClickTask != null && viewModel?.localImageClickTask!!.isAlive) {
                    return
                }
                viewModel?.localImageClickTask = Thread(object : Runnable {
                    override fun run() {
                        // Example: if localImage.isSelectAll is true, a tap calls
                        // handleSelectAction with the local root, the image type and false, which
                        // clears the category.
                        viewModel?.handleSelectAction(rootType, type, !BackupDataUtils.localImage.isSelectAll)

                        viewModel?.isValidToBackup()
                    }
                })
                viewModel?.localImageClickTask?.start()

            } else if (type == Constant.TYPE_VIDEO) {
                if (viewModel?.localVideoClickTask != null && viewModel?.localVideoClickTask!!.isAlive) {
                    return
                }
                viewModel?.localVideoClickTask = Thread(object : Runnable {
                    override fun run() {
                        viewModel?.handleSelectAction(rootType, type, !BackupDataUtils.localVideo.isSelectAll)

                        viewModel?.isValidToBackup()
                    }
                })
                viewModel?.localVideoClickTask?.start()

            } else if (type == Constant.TYPE_MUSIC) {
                if (viewModel?.localMusicClickTask != null && viewModel?.localMusicClickTask!!.isAlive) {
                    return
                }
                viewModel?.localMusicClickTask = Thread(object : Runnable {
                    override fun run() {
                        viewModel?.handleSelectAction(rootType, type, !BackupDataUtils.localMusic.isSelectAll)

                        viewModel?.isValidToBackup()
                    }
                })
                viewModel?.localMusicClickTask?.start()

            } else if (type == Constant.TYPE_DOC) {
                if (viewModel?.localDocClickTask != null && viewModel?.localDocClickTask!!.isAlive) {
                    return
                }
                viewModel?.localDocClickTask = Thread(object : Runnable {
                    override fun run() {
                        viewModel?.handleSelectAction(rootType, type, !BackupDataUtils.localDoc.isSelectAll)

                        viewModel?.isValidToBackup()
                    }
                })
                viewModel?.localDocClickTask?.start()

            }
        } else if (rootType == Constant.STORAGEMODE_SD) {
            if (type == Constant.TYPE_IMAGE) {
                if (viewModel?.sdImageClickTask != null && viewModel?.sdImageClickTask!!.isAlive) {
                    return
                }
                viewModel?.sdImageClickTask = Thread(object : Runnable {
                    override fun run() {
                        viewModel?.handleSelectAction(rootType, type, !BackupDataUtils.sdImage.isSelectAll)

                        viewModel?.isValidToBackup()
                    }
                })
                viewModel?.sdImageClickTask?.start()

            } else if (type == Constant.TYPE_VIDEO) {
                if (viewModel?.sdVideoClickTask != null && viewModel?.sdVideoClickTask!!.isAlive) {
                    return
                }
                viewModel?.sdVideoClickTask = Thread(object : Runnable {
                    override fun run() {
                        viewModel?.handleSelectAction(rootType, type, !BackupDataUtils.sdVideo.isSelectAll)

                        viewModel?.isValidToBackup()
                    }
                })
                viewModel?.sdVideoClickTask?.start()

            } else if (type == Constant.TYPE_MUSIC) {
                if (viewModel?.sdMusicClickTask != null && viewModel?.sdMusicClickTask!!.isAlive) {
                    return
                }
                viewModel?.sdMusicClickTask = Thread(object : Runnable {
                    override fun run() {
                        viewModel?.handleSelectAction(rootType, type, !BackupDataUtils.sdMusic.isSelectAll)

                        viewModel?.isValidToBackup()
                    }
                })
                viewModel?.sdMusicClickTask?.start()

            } else if (type == Constant.TYPE_DOC) {
                if (viewModel?.sdDocClickTask != null && viewModel?.sdDocClickTask!!.isAlive) {
                    return
                }
                viewModel?.sdDocClickTask = Thread(object : Runnable {
                    override fun run() {
                        viewModel?.handleSelectAction(rootType, type, !BackupDataUtils.sdDoc.isSelectAll)

                        viewModel?.isValidToBackup()
                    }
                })
                viewModel?.sdDocClickTask?.start()

            }
        }
    }

    /**
     * Opens FileActionLocateActivity for a BACKUP action, starting at the current destination. The
     * chosen path returns through onActivityResult under REQUEST_CODE.
     */
    fun startLocateActivity() {
        val bundle = Bundle()
        bundle.putInt("action_id", FileActionService.FileAction.BACKUP.ordinal)
        bundle.putString("path", destinationAbsolutePath)
        val intent = Intent()
        intent.setClass(activity as MainActivity, FileActionLocateActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, FileActionLocateActivity.REQUEST_CODE)
    }

    /**
     * Passes an empty path list and the destination to FileActionManager.backup, then locks the
     * destination picker and switches the button to cancel.
     */
    fun doBackup() {
        mFileActionManager?.backup(ArrayList<String>(), destinationAbsolutePath)
        setAllEnable(false)
    }

    /**
     * The button label also serves as state. The backup click listener compares it with the cancel
     * string to decide whether a click cancels, so the label has to match whether a backup is
     * running.
     */
    fun setAllEnable(enable: Boolean) {
        binding?.selectDest?.isEnabled = enable
        if (enable) {
            viewModel?.backupButtonText?.set(context?.getString(R.string.backup))
        } else {
            viewModel?.backupButtonText?.set(context?.getString(R.string.cancel))
        }
    }

    /**
     * Resolves the destination from the saved path and saved device, falls back to whichever
     * storage is present, and updates the label and icon. The label and icon are first reset to
     * N/A and no icon, so when no storage is usable the screen shows N/A. Fallbacks change only
     * the in-memory path; the saved preference is not updated.
     */
    fun checkBackupPath() {
        destinationAbsolutePath = AppPref.getBackupPath(context)
        viewModel?.destinationText?.set("N/A")
        viewModel?.destinationIcon?.set(0)
        // With no saved path, the SD root is tried first and an OTG root then overrides it, so the
        // OTG root wins when both are present. Example: with an SD card and a non-TS OTG drive
        // both mounted, the result is OTG_ROOT shown with the OTG name.
        if (destinationAbsolutePath == "") {
            if (Constant.SD_ROOT != null) {
                destinationAbsolutePath = Constant.SD_ROOT!!
                viewModel?.destinationText?.set(context?.getString(R.string.nav_sd) + File.separator)
                viewModel?.destinationIcon?.set(R.drawable.ic_drawer_microsd_grey)
            }
            if (Constant.OTG_ROOT != null) {
                // A TS external device is used only when SecurityScsi reports that it can be
                // accessed. Otherwise the SD choice, if there is one, stands.
                if (TsUsbUtils.isTSExternalDevice()) {
                    if (SecurityScsi.couldAccessDevice()) {
                        destinationAbsolutePath = Constant.OTG_ROOT!!
                        viewModel?.destinationText?.set(Constant.OTG_Name + File.separator)
                        viewModel?.destinationIcon?.set(R.drawable.ic_drawer_otg_grey)
                    }
                } else {
                    destinationAbsolutePath = Constant.OTG_ROOT!!
                    viewModel?.destinationText?.set(Constant.OTG_Name + File.separator)
                    viewModel?.destinationIcon?.set(R.drawable.ic_drawer_otg_grey)
                }
            }
        } else {
            val backupDevice = AppPref.getBackupDevice(context)

            // A saved SD path is shown as-is while the SD card is present. Otherwise the OTG root
            // is used under the same access rule. If neither is present, the saved path stays but
            // the label remains N/A.
            if (backupDevice == Constant.STORAGEMODE_SD) {
                if (Constant.SD_ROOT != null) {
                    val name = FileFactory.replaceRootPath(destinationAbsolutePath)
                    viewModel?.destinationText?.set(name)
                    viewModel?.destinationIcon?.set(R.drawable.ic_drawer_microsd_grey)
                } else {
                    if (Constant.OTG_ROOT != null) {
                        if (TsUsbUtils.isTSExternalDevice()) {
                            if (SecurityScsi.couldAccessDevice()) {
                                destinationAbsolutePath = Constant.OTG_ROOT!!
                                viewModel?.destinationText?.set(Constant.OTG_Name + File.separator)
                                viewModel?.destinationIcon?.set(R.drawable.ic_drawer_otg_grey)
                            }
                        } else {
                            destinationAbsolutePath = Constant.OTG_ROOT!!
                            viewModel?.destinationText?.set(Constant.OTG_Name + File.separator)
                            viewModel?.destinationIcon?.set(R.drawable.ic_drawer_otg_grey)
                        }
                    }
                }
            } else if (backupDevice == Constant.STORAGEMODE_OTG) {
                // A saved OTG path is kept while the OTG root exists and is accessible. An
                // inaccessible TS device, or a missing OTG root, falls back to the SD root when
                // one exists. A saved device value that is neither SD nor OTG keeps the path with
                // the N/A label.
                if (Constant.OTG_ROOT != null) {
                    if (TsUsbUtils.isTSExternalDevice()) {
                        if (SecurityScsi.couldAccessDevice()) {
                            val name = FileFactory.replaceRootPath(destinationAbsolutePath)
                            viewModel?.destinationText?.set(name)
                            viewModel?.destinationIcon?.set(R.drawable.ic_drawer_otg_grey)
                        } else {
                            if (Constant.SD_ROOT != null) {
                                destinationAbsolutePath = Constant.SD_ROOT!!
                                viewModel?.destinationText?.set(context?.getString(R.string.nav_sd) + File.separator)
                                viewModel?.destinationIcon?.set(R.drawable.ic_drawer_microsd_grey)
                            }
                        }
                    } else {
                        val name = FileFactory.replaceRootPath(destinationAbsolutePath)
                        viewModel?.destinationText?.set(name)
                        viewModel?.destinationIcon?.set(R.drawable.ic_drawer_otg_grey)
                    }
                } else {
                    if (Constant.SD_ROOT != null) {
                        destinationAbsolutePath = Constant.SD_ROOT!!
                        viewModel?.destinationText?.set(context?.getString(R.string.nav_sd) + File.separator)
                        viewModel?.destinationIcon?.set(R.drawable.ic_drawer_microsd_grey)
                    }
                }
            }
        }
        // Validity is re-evaluated for the resolved path, and hasSD tracks whether an SD root
        // exists.
        viewModel?.isValidToBackup()
        viewModel?.hasSD?.set(Constant.SD_ROOT != null)
    }

    /**
     * Recalculates only the category named by mediaChooserFlag, or all eight when it is None. It
     * then clears the flag, so the next plain resume recalculates every category.
     */
    private fun checkSelectedFiles() {
        when (mediaChooserFlag) {
            MediaID.Local_Image -> {
                viewModel?.calculateImageSize(Constant.STORAGEMODE_LOCAL)
            }
            MediaID.Local_Video -> {
                viewModel?.calculateVideoSize(Constant.STORAGEMODE_LOCAL)
            }
            MediaID.Local_Music -> {
                viewModel?.calculateMusicSize(Constant.STORAGEMODE_LOCAL)
            }
            MediaID.Local_Doc -> {
                viewModel?.calculateDocSize(Constant.STORAGEMODE_LOCAL)
            }
            MediaID.SD_Image -> {
                viewModel?.calculateImageSize(Constant.STORAGEMODE_SD)
            }
            MediaID.SD_Video -> {
                viewModel?.calculateVideoSize(Constant.STORAGEMODE_SD)
            }
            MediaID.SD_Music -> {
                viewModel?.calculateMusicSize(Constant.STORAGEMODE_SD)
            }
            MediaID.SD_Doc -> {
                viewModel?.calculateDocSize(Constant.STORAGEMODE_SD)
            }
            MediaID.None -> {
                viewModel?.calculateImageSize(Constant.STORAGEMODE_LOCAL)
                viewModel?.calculateVideoSize(Constant.STORAGEMODE_LOCAL)
                viewModel?.calculateMusicSize(Constant.STORAGEMODE_LOCAL)
                viewModel?.calculateDocSize(Constant.STORAGEMODE_LOCAL)
                viewModel?.calculateImageSize(Constant.STORAGEMODE_SD)
                viewModel?.calculateVideoSize(Constant.STORAGEMODE_SD)
                viewModel?.calculateMusicSize(Constant.STORAGEMODE_SD)
                viewModel?.calculateDocSize(Constant.STORAGEMODE_SD)
            }
        }
        mediaChooserFlag = MediaID.None
    }

    /**
     * A picked path is classified by its SD_ROOT prefix: under it the device is recorded as SD,
     * otherwise as OTG. Example: if SD_ROOT were /storage/sd, then /storage/sd/Backup would be
     * saved as an SD destination.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FileActionLocateActivity.REQUEST_CODE) {
            // A cancelled picker leaves the previous destination unchanged.
            if (resultCode == Activity.RESULT_OK) {
                // An OK result must carry the path extra; a null intent or a missing extra throws
                // here.
                destinationAbsolutePath = data?.getStringExtra("path")!!
                if (Constant.SD_ROOT != null && destinationAbsolutePath.startsWith(Constant.SD_ROOT!!)) {
                    val name = FileFactory.replaceRootPath(destinationAbsolutePath)
                    viewModel?.destinationText?.set(name)
                    viewModel?.destinationIcon?.set(R.drawable.ic_drawer_microsd_grey)
                    AppPref.setBackupDevice((activity as Context?), Constant.STORAGEMODE_SD)
                } else {
                    val name = FileFactory.replaceRootPath(destinationAbsolutePath)
                    viewModel?.destinationText?.set(name)
                    viewModel?.destinationIcon?.set(R.drawable.ic_drawer_otg_grey)
                    AppPref.setBackupDevice((activity as Context?), Constant.STORAGEMODE_OTG)
                }
                // The device is saved with the path, so checkBackupPath shows it on the next visit.
                AppPref.setBackupPath((activity as Context?), destinationAbsolutePath)
            }
        } else {
            // Any other request code starts a fresh media scan pass.
            scanLocalMediaFiles()
        }
    }


    /**
     * For each media type, a category whose scan state is NONE starts a scan through
     * FileActionManager, and a category in any other state goes straight to
     * checkLastBackupFolders. When a LocalScanLoader finishes, onLoadFinished runs that same
     * check.
     */
    private fun scanLocalMediaFiles() {
        if (Constant.ScanState.NONE == Constant.localMediaScanState.get(Constant.TYPE_IMAGE)) {
            mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_IMAGE)
        } else {
            viewModel?.checkLastBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_IMAGE)
        }
        if (Constant.ScanState.NONE == Constant.localMediaScanState.get(Constant.TYPE_VIDEO)) {
            mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_VIDEO)
        } else {
            viewModel?.checkLastBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_VIDEO)
        }
        if (Constant.ScanState.NONE == Constant.localMediaScanState.get(Constant.TYPE_MUSIC)) {
            mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_MUSIC)
        } else {
            viewModel?.checkLastBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_MUSIC)
        }
        if (Constant.ScanState.NONE == Constant.localMediaScanState.get(Constant.TYPE_DOC)) {
            mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_LOCAL, Constant.TYPE_DOC)
        } else {
            viewModel?.checkLastBackupFolders(Constant.STORAGEMODE_LOCAL, Constant.TYPE_DOC)
        }
        // SD categories are handled only while an SD root exists.
        if (Constant.SD_ROOT != null) {
            if (Constant.ScanState.NONE == Constant.sdMediaScanState.get(Constant.TYPE_IMAGE)) {
                mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_IMAGE)
            } else {
                viewModel?.checkLastBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_IMAGE)
            }
            if (Constant.ScanState.NONE == Constant.sdMediaScanState.get(Constant.TYPE_VIDEO)) {
                mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_VIDEO)
            } else {
                viewModel?.checkLastBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_VIDEO)
            }
            if (Constant.ScanState.NONE == Constant.sdMediaScanState.get(Constant.TYPE_MUSIC)) {
                mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_MUSIC)
            } else {
                viewModel?.checkLastBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_MUSIC)
            }
            if (Constant.ScanState.NONE == Constant.sdMediaScanState.get(Constant.TYPE_DOC)) {
                mFileActionManager?.scanMediaFile(Constant.STORAGEMODE_SD, Constant.TYPE_DOC)
            } else {
                viewModel?.checkLastBackupFolders(Constant.STORAGEMODE_SD, Constant.TYPE_DOC)
            }
        }
    }

    /**
     * Maps loader ids to loaders. The eight scan ids get a LocalScanLoader over the local or SD
     * root for one media type, BACKUP gets a BackupLoader, and any other id gets a NullLoader.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
        return when (id) {
            LoaderID.SCAN_LOCAL_IMAGE -> {
                LocalScanLoader(requireContext(), Constant.LOCAL_ROOT, Constant.TYPE_IMAGE)
            }
            LoaderID.SCAN_LOCAL_VIDEO -> {
                LocalScanLoader(requireContext(), Constant.LOCAL_ROOT, Constant.TYPE_VIDEO)
            }
            LoaderID.SCAN_LOCAL_MUSIC -> {
                LocalScanLoader(requireContext(), Constant.LOCAL_ROOT, Constant.TYPE_MUSIC)
            }
            LoaderID.SCAN_LOCAL_DOC -> {
                LocalScanLoader(requireContext(), Constant.LOCAL_ROOT, Constant.TYPE_DOC)
            }
            LoaderID.SCAN_SD_IMAGE -> {
                LocalScanLoader(requireContext(), Constant.SD_ROOT ?: "", Constant.TYPE_IMAGE)
            }
            LoaderID.SCAN_SD_VIDEO -> {
                LocalScanLoader(requireContext(), Constant.SD_ROOT ?: "", Constant.TYPE_VIDEO)
            }
            LoaderID.SCAN_SD_MUSIC -> {
                LocalScanLoader(requireContext(), Constant.SD_ROOT ?: "", Constant.TYPE_MUSIC)
            }
            LoaderID.SCAN_SD_DOC -> {
                LocalScanLoader(requireContext(), Constant.SD_ROOT ?: "", Constant.TYPE_DOC)
            }
            LoaderID.BACKUP -> {
                // The BACKUP args must hold a paths list and a destination path; if either is
                // missing, the !! asserts throw.
                BackupLoader(activity as MainActivity, (args?.getStringArrayList("paths"))!!, args.getString("path")!!)
            }
            else -> {
                NullLoader(activity as MainActivity)
            }
        }
    }

    /**
     * A backup result counts a backup, sends an analytics event for the destination, dismisses the
     * progress notification, unlocks the controls and reports the outcome. A scan result refreshes
     * the last-backup folders for its category.
     */
    override fun onLoadFinished(loader: Loader<Boolean>, success: Boolean) {
        if (loader is BackupLoader) {
            // Every finished backup is counted, whether it succeeded or not.
            AppPref.addBackupTimes(context)
            when (loader.destRoot) {
                ActionAbstractLoader.Root.SD -> {
                    val firebaseAnalyticsFactory = FirebaseAnalyticsFactory()
                    firebaseAnalyticsFactory.instance.sendEvent(FirebaseAnalyticsFactory.Action.BACKUP, FirebaseAnalyticsFactory.Event.LOCAL_TO_SD, null)
                }
                ActionAbstractLoader.Root.OTG -> {
                    val firebaseAnalyticsFactory = FirebaseAnalyticsFactory()
                    firebaseAnalyticsFactory.instance.sendEvent(FirebaseAnalyticsFactory.Action.BACKUP, FirebaseAnalyticsFactory.Event.LOCAL_TO_OTG, null)
                }
                else -> {
                }
            }
            // The notification is dismissed only while the fragment is attached to an activity.
            if (activity != null) {
                NotificationUtils.dismissProgressDialog(activity as MainActivity, loader.mNotificationID)
            }
            setAllEnable(true)
            viewModel?.backupButtonText?.set(context?.getString(R.string.backup))
            var msg = context?.getString(R.string.backup_finish)
            // On failure the loader's own error message is preferred, then the generic fail text.
            // Error is used when the chosen text is null.
            if (!success) {
                msg = if (loader.mErrorMessage != null) loader.mErrorMessage else context?.getString(R.string.backup_fail)
            }
            // A detached fragment skips the result dialog; the count and controls have already
            // been updated by this point.
            if (context == null) {
                return
            }
            object : ActionDoneDialog(activity as MainActivity, getString(R.string.backup), msg
                    ?: "Error") {}

        } else if (loader is LocalScanLoader) {
            // The loader's source root picks the storage mode; a source that matches neither root
            // is ignored.
            if (loader.mSrc == Constant.LOCAL_ROOT) {
                viewModel?.checkLastBackupFolders(Constant.STORAGEMODE_LOCAL, loader.mType)
            } else if (loader.mSrc == Constant.SD_ROOT) {
                viewModel?.checkLastBackupFolders(Constant.STORAGEMODE_SD, loader.mType)
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Boolean>) {
    }

    /**
     * Pending user actions that nextAction() can replay.
     */
    enum class Action {
        openDest,
        startBackup,
    }

    /**
     * Replays the pending action. openDest clicks the destination button, so its listener repeats
     * the device checks. startBackup repeats the backup button's SD free-space or USB permission
     * checks. Afterwards the action resets to openDest, so a repeated call opens the picker
     * instead of starting a second backup. Example: a backup tap without USB permission requests
     * it and leaves startBackup pending; the next call here re-runs the OTG checks and calls
     * doBackup.
     */
    fun nextAction(){
        when (nextAction) {
            Action.openDest -> {
                binding?.selectDest?.performClick()
            }
            Action.startBackup -> {
                // The choice between SD and USB uses the same SD_ROOT prefix test as the backup
                // click listener.
                if (Constant.SD_ROOT != null && destinationAbsolutePath.startsWith(Constant.SD_ROOT!!)) {
                    if (SdcardUtils.checkSDPermission(activity as MainActivity)) {
                        val usedSD = FileFactory.getUsedStorageSize(Constant.SD_ROOT!!)
                        val freeSD = FileFactory.getStorageAllSizeLong(Constant.SD_ROOT!!) - usedSD
                        if (viewModel?.totalBackupSize ?: 0 > freeSD) {
                            object : MessageDialog(activity as MainActivity, getString(R.string.not_enough_storage)) {}
                        } else {
                            doBackup()
                            setAllEnable(false)
                        }
                    }
                } else {
                    if (UsbUtils.hasUSBPermission()) {
                        if (UsbUtils.checkOTGPermission(activity as MainActivity)) {
                            doBackup()
                        }
                    } else {
                        UsbUtils.doUSBRequestPermission(requireContext())
                    }
                }
            }
        }
        // The reset happens after either branch, even when a check failed and nothing ran.
        nextAction = Action.openDest
    }
}
