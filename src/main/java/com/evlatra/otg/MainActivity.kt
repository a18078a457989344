/*
 * Runs a single activity around one navigation controller and sends results that come back from
 * outside to the screen that asked for them. The USB broadcast receiver, the SD mount observer and
 * activity results all feed nextAction, which resumes the waiting step on the home or backup
 * screen shown in the nav host. File actions and the security check both run as Boolean loaders
 * whose callbacks this activity owns, so onLoadFinished tells them apart by loader class. Toolbar
 * titles and visibilities live in the view model's observable fields, which the bound layout
 * reads. The receiver and the SD observer are registered in onCreate and removed in onDestroy.
 */
package com.evlatra.otg

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.google.android.material.snackbar.Snackbar
import com.evlatra.otg.action.FileActionManager
import com.evlatra.otg.action.loader.CheckSecurityStatusLoader
import com.evlatra.otg.action.loader.FileActionService
import com.evlatra.otg.action.loader.NotificationAbstractLoader
import com.evlatra.otg.action.loader.NullLoader
import com.evlatra.otg.backup.BackupFragment
import com.evlatra.otg.browser.FileActionLocateActivity
import com.evlatra.otg.data.RecentFileInfo
import com.evlatra.otg.databinding.ActivityMainBinding
import com.evlatra.otg.dialog.AskExitDialog
import com.evlatra.otg.home.HomeFragment
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.receiver.SDCardReceiver
import com.evlatra.otg.recent.RecentClickCallback
import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.singleview.image.ImageActivity
import com.evlatra.otg.singleview.music.MusicActivity
import com.evlatra.otg.singleview.video.VideoActivity
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.BackpressCallback
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.MediaUtils
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.SystemUtil
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.MainActivityViewModel

/**
 * Hosts every screen of the drawer in the nav host `container`, and carries the flows that leave
 * the app and come back: USB permission, the SD card's and the drive's tree grants, the drive's
 * security check, files shared into the app and the progress notifications.
 */
class MainActivity : AppCompatActivity(), LoaderManager.LoaderCallbacks<Boolean>, RecentClickCallback, SDCardReceiver.SDCardObserver {
    /**
     * The first access inflates the layout and sets it as the content view. navController depends
     * on this having run first, because the nav host fragment lives in this layout.
     */
    val binding: ActivityMainBinding by lazy { DataBindingUtil.setContentView(this, R.layout.activity_main) }
    /**
     * Scoped to the activity through ViewModelProvider, so the same view model outlives
     * configuration changes.
     */
    val viewModel by lazy { ViewModelProvider(this).get(MainActivityViewModel::class.java) }
    /**
     * Resolved lazily, so the container fragment already exists by the first use. The cast throws
     * if container is not a NavHostFragment.
     */
    val navController by lazy { (supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).navController }
    val drawerLayout: DrawerLayout get() = binding.drawerLayout
    /**
     * Created in onCreate with this activity as its loader callbacks, so the results of file
     * actions come back to onLoadFinished here.
     */
    var mFileActionManager: FileActionManager? = null

    /**
     * One instance serves two roles: it is the controller's destination listener, and enableDrawer
     * also hands it to the drawer icon's click listener.
     */
    private val destinationListener = DestinationChangedListener(this)
    /**
     * Built from the graph, so only the graph's start destination counts as top level for the Up
     * button.
     */
    private val appBarConfiguration by lazy {
        AppBarConfiguration.Builder(navController.graph).setFallbackOnNavigateUpListener(OnNavigateUpAdapter(ReturnFalse)).build()
    }
    /** Content shared into the app, until a destination folder is picked for it. */
    private var sharedUris: List<String>? = null
    /**
     * Kept so that a folder picked in the locate screen can be handed back to the open decrypt
     * dialog.
     */
    private var mDecryptDialog: DecryptFileDialog? = null

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // A denied request does nothing, which leaves the user where the request started.
                UsbUtils.ACTION_USB_PERMISSION -> if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) nextAction(false)
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> (currentFragment() as? HomeFragment)?.initHome()
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    UsbUtils.clear()
                    // Passing 0 with false hides all three disk-lock items once the drive is gone.
                    setDiskLockDrawerItemVisible(0, false)
                    // Home is brought back because any open drive screen has lost its device.
                    goToHome()
                    (currentFragment() as? HomeFragment)?.initHome()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout reads the view model's fields that setToolbarMode and setMidTitle later
        // change.
        binding.viewModel = viewModel
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Taps on drawer items navigate, and the checked item follows the current destination.
        NavigationUI.setupWithNavController(binding.navigationView, navController)
        navController.addOnDestinationChangedListener(destinationListener)
        UiHelper.updateScreenSize(this)
        mFileActionManager = FileActionManager(this, FileActionManager.FileActionServiceType.PHONE, this)
        // Paired with unregisterObserver in onDestroy. notifyMounted and notifyUnmounted are
        // called through this registration.
        SDCardReceiver.getInstance().registerObserver(this)
        val filter = IntentFilter(UsbUtils.ACTION_USB_PERMISSION)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // The export flag exists from API 33 on. A not-exported receiver still gets system
        // broadcasts such as attach and detach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(usbReceiver, filter, RECEIVER_NOT_EXPORTED) else registerReceiver(usbReceiver, filter)
        // Only a fresh start handles the launch intent. After recreation the same intent would
        // otherwise run again, for example reopening the picker for shared content.
        if (savedInstanceState == null) handleIntent(intent)
        // The phone's media scans need storage access; once it is allowed, home scans.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            // Request code 0; onRequestPermissionsResult does not check it.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any one grant is enough. With READ granted and WRITE denied, home's scan still runs.
        if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) (currentFragment() as? HomeFragment)?.scanLocalMediaFiles()
    }

    override fun onDestroy() {
        unregisterReceiver(usbReceiver)
        SDCardReceiver.getInstance().unregisterObserver(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Set so that later reads of getIntent see the newest intent rather than the launch one.
        setIntent(intent)
        handleIntent(intent)
    }

    /** A progress notification's tap, its finished tap ("dest": show the folder), or shared content. */
    private fun handleIntent(intent: Intent) {
        // -1 means the intent did not come from a progress notification.
        val notificationId = intent.getIntExtra("notification_id", -1)
        val dest = intent.getStringExtra("dest")
        if (notificationId != -1) {
            NotificationUtils.showProgressById(this, notificationId)
        } else if (dest != null) {
            // Removed so that a later read of this intent does not open the folder a second time.
            intent.removeExtra("dest")
            // A path under LOCAL_ROOT opens the phone browser and one under SD_ROOT opens the SD
            // browser. Anything else, including every path while SD_ROOT is null, is taken as
            // being on the drive.
            goToBrowser(when {
                dest.startsWith(Constant.LOCAL_ROOT) -> R.id.browserFragment
                Constant.SD_ROOT != null && dest.startsWith(Constant.SD_ROOT!!) -> R.id.sdFragment
                else -> R.id.otgFragment
            }, dest)
        } else if (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) {
            // SEND carries one stream and SEND_MULTIPLE a list. A missing stream gives an empty
            // list or null, and both stop at the next check.
            val uris: List<Uri>? = if (intent.action == Intent.ACTION_SEND) listOfNotNull(intent.getParcelableExtra(Intent.EXTRA_STREAM))
                else intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
            if (uris.isNullOrEmpty()) return
            // A non-null sharedUris marks a pending share for onActivityResult until the picker
            // returns.
            sharedUris = uris.map { it.toString() }
            // The picker starts at the phone's root, with the OuterSHARE ordinal as its action.
            val locate = Intent(this, FileActionLocateActivity::class.java).putExtra("path", Constant.LOCAL_ROOT)
                .putExtra("action_id", FileActionService.FileAction.OuterSHARE.ordinal)
            startActivityForResult(locate, FileActionLocateActivity.REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Null when the picker or the grant screen was cancelled.
        val uri = data?.data
        when (requestCode) {
            // A result that comes back at once (timerDown still false) means the volume's access
            // request is not offered, so the folder picker with its guide is used instead.
            SdcardUtils.mSDPermission_timer, SdcardUtils.mSDPermission_tree -> if (resultCode == RESULT_OK) {
                // checkSD decides whether the chosen tree is the card's. A true grant goes to
                // nextAction(true), which may open the SD browser.
                if (SdcardUtils.checkSD(this, uri)) nextAction(true) else SdcardUtils.showSelectWrongDialog(this)
            } else if (!SdcardUtils.timerDown) SdcardUtils.requestSDCardPermissionDialog(this)
            // Unlike the SD branch, an OK result without a URI is treated as a failed grant.
            TsUsbUtils.TS_USB_PERMISSION_TIMER, TsUsbUtils.TS_USB_PERMISSION_TREE -> if (resultCode == RESULT_OK && uri != null) {
                if (TsUsbUtils.checkOTG(this, uri)) nextAction(false) else TsUsbUtils.showSelectWrongDialog(this)
            } else if (!TsUsbUtils.getTimerDown()) TsUsbUtils.intentDocumentTree(this, Constant.STORAGEMODE_OTG)
            FileActionLocateActivity.REQUEST_CODE -> when {
                // The decrypt dialog's request is checked first. If a share is also pending,
                // sharedUris stays set for the next picker result.
                mDecryptDialog?.isShowing == true -> data?.getStringExtra("path")?.let { mDecryptDialog?.updatePath(it) }
                sharedUris != null -> {
                    // The share starts only if a path came back, but sharedUris is cleared either
                    // way, so a cancelled picker drops the shared content.
                    data?.getStringExtra("path")?.let { mFileActionManager?.outerShare(it, sharedUris!!) }
                    sharedUris = null
                }
                // The picker was opened from the activity by a dialog of the current screen.
                else -> currentFragment()?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The primary navigation fragment of the nav host's child manager is the current destination's
     * fragment. It is null before any destination is shown.
     */
    private fun currentFragment() = supportFragmentManager.findFragmentById(R.id.container)?.childFragmentManager?.primaryNavigationFragment

    /** Resumes the step a permission, grant or security check interrupted on home or backup. */
    private fun nextAction(sdGranted: Boolean) {
        // Other screens ignore the call. On home, a fresh SD grant opens the SD browser unless
        // home was waiting to start a backup; in that case, and after a USB grant (false), home
        // resumes its own step.
        when (val fragment = currentFragment()) {
            is BackupFragment -> fragment.nextAction()
            is HomeFragment -> if (sdGranted && fragment.nextAction != HomeFragment.Action.startBackup) goToBrowser(R.id.sdFragment) else fragment.nextAction()
        }
    }

    override fun onBackPressed() {
        val fragment = currentFragment()
        when {
            // The order matters: the open drawer takes the press first, then the screen itself,
            // then the exit question on home, and only then a pop.
            drawerLayout.isDrawerOpen(GravityCompat.START) -> drawerLayout.closeDrawer(GravityCompat.START)
            // A screen whose onBackPressed returns false ends the press here. One that returns
            // true lets it fall through to the next cases.
            fragment is BackpressCallback && !fragment.onBackPressed() -> {}
            // On home, back asks before exiting. finish runs only from the dialog's confirm, and
            // super.onBackPressed is never reached.
            navController.currentDestination?.id == R.id.homeFragment -> object : AskExitDialog(this) {
                override fun onConfirm() = finish()
            }
            else -> navController.popBackStack()
        }
    }

    /**
     * super is consulted only when the navigation controller could not handle Up.
     */
    override fun onSupportNavigateUp() = NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp()

    /** index, the number of action icons a screen puts on the toolbar, needs no room here. */
    @Suppress("UNUSED_PARAMETER")
    fun setToolbarMode(mode: MainActivityViewModel.TabMode, index: Int = 0, title: String = "") {
        // Browser mode shows the dropdown and hides the middle title; every other mode does the
        // reverse. The title is stored either way.
        val browser = mode == MainActivityViewModel.TabMode.Browser
        viewModel.midTitle.set(title)
        viewModel.midTitleVisibility.set(if (browser) View.GONE else View.VISIBLE)
        viewModel.dropdownVisibility.set(if (browser) View.VISIBLE else View.GONE)
    }

    fun setMidTitle(title: String) = viewModel.midTitle.set(title)

    /** A back arrow in place of the drawer's icon, until the next screen. */
    fun setToggleAction(iconRes: Int) {
        // Up from this icon goes through onSupportNavigateUp. A later enableDrawer call replaces
        // the click listener set here.
        binding.toolbar.setNavigationIcon(iconRes)
        binding.toolbar.setNavigationOnClickListener { onSupportNavigateUp() }
    }

    fun enableDrawer(enable: Boolean) {
        drawerLayout.setDrawerLockMode(if (enable) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // While locked, taps on the icon do nothing, instead of opening a drawer that cannot open.
        binding.toolbar.setNavigationOnClickListener(if (enable) NavigationIconClickListener(destinationListener) else NoOpClickListener)
    }

    fun setNavigationDrawItemName(itemId: Int, name: String) {
        // An id missing from the menu is ignored.
        binding.navigationView.menu.findItem(itemId)?.title = name
    }

    /** Shows itemId, one of the three disk-lock items, and hides the other two; 0 hides all three. */
    fun setDiskLockDrawerItemVisible(itemId: Int, visible: Boolean) {
        // For example, securityLockFragment with true shows only the lock item. Any call with
        // visible false hides all three, whatever the itemId.
        for (id in intArrayOf(R.id.securityUnlockReminderFragment, R.id.securityLockFragment, R.id.securityUnlockSuccessFragment)) {
            binding.navigationView.menu.findItem(id)?.isVisible = visible && id == itemId
        }
    }

    /**
     * Pops everything above home (keeping home) before each navigation, so the stack is always
     * home followed by the new screen, and back returns to home.
     */
    private val overHome = NavOptions.Builder().setPopUpTo(R.id.homeFragment, false).build()

    /** Opens a browser (browserFragment, sdFragment or otgFragment) at dest, by default its storage's root. */
    fun goToBrowser(destId: Int, dest: String? = null) {
        // A given dest wins. Without one, the SD root falls back to a fresh lookup while SD_ROOT
        // is null.
        val root = dest ?: when (destId) {
            R.id.sdFragment -> Constant.SD_ROOT ?: SystemUtil().getSDLocation(this)
            // "null" while the drive is not mounted: the destination listener mounts it first.
            R.id.otgFragment -> Constant.OTG_ROOT ?: "null"
            else -> Constant.LOCAL_ROOT
        }
        // The chosen root travels as the destination's "dest" argument.
        navController.navigate(destId, Bundle().apply { putString("dest", root) }, overHome)
    }

    /**
     * The title is set before navigating, so the new screen starts with it.
     */
    fun goToFragment(destId: Int, titleRes: Int) {
        setMidTitle(getString(titleRes))
        navController.navigate(destId, null, overHome)
    }

    fun goToBackup() = goToFragment(R.id.backupFragment, R.string.backup)

    /**
     * Keeps home itself. The returned Boolean is false when home is not on the back stack.
     */
    fun goToHome() = navController.popBackStack(R.id.homeFragment, false)

    fun goToHelp(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * Gets the drive ready to browse: USB permission, then (for the maker's drives) the security
     * state, which sends a locked drive to the unlock reminder, then the mount. A request or check
     * that has to be waited for ends here and resumes through nextAction.
     */
    fun doOTGFlowCheck() {
        // The answer to this request arrives as the receiver's permission broadcast, which calls
        // nextAction(false).
        if (!UsbUtils.hasUSBPermission()) return UsbUtils.doUSBRequestPermission(this)
        if (TsUsbUtils.isTSExternalDevice()) {
            // An empty status means it has not been read yet, so a loader reads it. restartLoader
            // drops any earlier check, and forceLoad starts this one at once. Any status other
            // than empty or locked goes on to the mount.
            when (SecurityScsi.getSecurityStatus()) {
                Constant.SECURITY_DEVICE_EMPTY -> {
                    viewModel.showWaitingDialog(this, getString(R.string.msg_getting_usb_info))
                    LoaderManager.getInstance(this).restartLoader(LoaderID.CHECK_SECURITY, Bundle().apply { putString("fromWhich", getString(R.string.nav_otg)) }, this).forceLoad()
                    return
                }
                Constant.SECURITY_LOCK -> return goToFragment(R.id.securityUnlockReminderFragment, R.string.disk_lock)
            }
        }
        // A false result stops the flow here. The TS_USB grant results in onActivityResult call
        // nextAction(false) to go on.
        if (UsbUtils.checkOTGPermission(this)) goToBrowser(R.id.otgFragment)
    }

    fun snackBarShow(resId: Int) = Snackbar.make(binding.root, resId, Snackbar.LENGTH_LONG).show()

    fun actionFinishedReminder(resId: Int) = snackBarShow(resId)

    /** The progress dialog's Cancel. */
    fun cancelLoaderTask(loaderId: Int) {
        // Nothing happens when no loader with that ID exists.
        LoaderManager.getInstance(this).getLoader<Boolean>(loaderId)?.cancelLoad()
    }

    /**
     * The security check is built here and every other ID goes to the file action manager. A
     * missing manager or a null loader from it falls back to NullLoader, so the loader manager
     * always gets a loader.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> =
        if (id == LoaderID.CHECK_SECURITY) CheckSecurityStatusLoader(this, args?.getString("fromWhich") ?: "")
        else mFileActionManager?.onCreateLoader(id, args ?: Bundle()) as Loader<Boolean>? ?: NullLoader(this)

    /**
     * Both kinds of loader report through this one callback, told apart by their class.
     */
    override fun onLoadFinished(loader: Loader<Boolean>, data: Boolean?) {
        if (loader is CheckSecurityStatusLoader) {
            viewModel.dismissWaitingDialog()
            // Locked, unlocked and disabled each show one item. Any other status maps to 0, which
            // hides all three even though visible is true, since no item has id 0.
            setDiskLockDrawerItemVisible(when (SecurityScsi.getSecurityStatus()) {
                Constant.SECURITY_LOCK -> R.id.securityUnlockReminderFragment
                Constant.SECURITY_UNLOCK -> R.id.securityUnlockSuccessFragment
                Constant.SECURITY_DISABLE -> R.id.securityLockFragment
                else -> 0
            }, true)
            // Home's disk-lock card only wants the status shown; the OTG flow goes on.
            if (loader.fromWhichView() == getString(R.string.homeTitle)) (currentFragment() as? HomeFragment)?.initHome()
            else if (data == true) nextAction(false)
        } else {
            // For file actions the progress notification is dismissed before the snackbar. A null
            // result counts as a failure.
            if (loader is NotificationAbstractLoader) NotificationUtils.dismissProgressDialog(this, loader.mNotificationID)
            actionFinishedReminder(if (data == true) R.string.done else R.string.fail)
        }
    }

    override fun onLoaderReset(loader: Loader<Boolean>) {}

    /** A card of home's recent strip: the file opens as it does in the recent list. */
    override fun onClick(fileInfo: RecentFileInfo) {
        val viewer = when (fileInfo.fileType) {
            Constant.TYPE_ENCRYPT -> {
                // The dialog is kept so that the locate screen's result reaches it.
                mDecryptDialog = DecryptFileDialog(this, fileInfo, this, fileInfo.path)
                return
            }
            Constant.TYPE_IMAGE -> ImageActivity::class.java
            // takeUnless gives null when the preference is set, so the file opens in another app
            // instead. For example, with the video preference on, a video takes the open-in
            // branch.
            Constant.TYPE_VIDEO -> VideoActivity::class.java.takeUnless { AppPref.getVideoOpenWith(this) }
            Constant.TYPE_MUSIC -> MusicActivity::class.java.takeUnless { AppPref.getMusicOpenWith(this) }
            else -> null
        }
        if (viewer != null) {
            startActivity(Intent(this, viewer).putExtra("folderPath", "recent").putExtra("path", fileInfo.path).putExtra("title", fileInfo.title))
        } else if (fileInfo.rootType == Constant.STORAGEMODE_LOCAL) {
            MediaUtils.localOpenIn(this, fileInfo.path)
        } else {
            MediaUtils.executeUri(this, fileInfo.uri, getString(R.string.openin_title))
        }
    }

    /** The strip's last card ("+N"): the whole recent list. */
    override fun onActionClick(fileInfo: RecentFileInfo, actionId: Int) = goToFragment(R.id.recentFragment, R.string.recent)

    override fun notifyMounted(intent: Intent) {
        // The SD root is read again on both mount and unmount, and home refreshes its cards.
        Constant.SD_ROOT = SystemUtil().getSDLocation(this)
        (currentFragment() as? HomeFragment)?.initHome()
    }

    override fun notifyUnmounted(intent: Intent) {
        // Unmount does the same refresh, then leaves any SD screen by popping back to home.
        notifyMounted(intent)
        goToHome()
    }
}
