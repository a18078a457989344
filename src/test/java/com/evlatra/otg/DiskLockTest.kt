/*
 * Robolectric tests that drive the app's disk-lock flows from the home card, the lock and unlock
 * screens, the drawer and the backup card against a StandInDrive. Each test first calls start,
 * which builds a FAT32 image, writes notes.txt through libaums and applies the password. start
 * then re-attaches the drive, launches MainActivity and optionally taps the USB card. The helpers
 * find the current page, the first home card and the shown dialogs. waitFor polls until the app's
 * background work shows up. Firebase and the shared error counter are reset before each test, the
 * drive is detached after it, and screenshots go to target/screens.
 */
package com.evlatra.otg

import android.app.Dialog
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.evlatra.otg.home.HomeAdapter
import com.evlatra.otg.home.HomeFragment
import com.evlatra.otg.security.SecurityLockFragment
import com.evlatra.otg.security.SecurityUnlockFragment
import com.evlatra.otg.security.SecurityUnlockReminderFragment
import com.evlatra.otg.security.SecurityUnlockSuccessFragment
import com.evlatra.otg.stubs.Fat32Image
import com.evlatra.otg.stubs.StandInDrive
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.github.mjdev.libaums.fs.UsbFileOutputStream
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The disk lock of the maker's drive, from the app's start; the waits are the app's own (status 8 s, lock 6 s, unlock 9 s). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
class DiskLockTest {
    /**
     * Gives each test a fresh directory, so every test builds its own esd.img and no drive
     * contents carry over.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var drive: StandInDrive
    private lateinit var activity: MainActivity

    /** Firebase Performance (the lock traces) needs the FirebaseApp that a release build sets up from its services file and merged manifest. */
    @Before
    fun firebase() {
        Constant.mSecurityErrorTimes = 5 // a new process
        // FirebaseApp finds its components through this service's metadata. Each key is
        // "com.google.firebase.components:" plus the full registrar class name, for example
        // com.google.firebase.components:com.google.firebase.perf.FirebasePerfRegistrar. Without
        // these entries, Performance and its dependencies would not be registered.
        shadowOf(ctx.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = ctx.packageName; name = "com.google.firebase.components.ComponentDiscoveryService"
            metaData = Bundle().apply {
                listOf("perf.FirebasePerfRegistrar", "remoteconfig.RemoteConfigRegistrar", "installations.FirebaseInstallationsRegistrar",
                    "datatransport.TransportRegistrar", "abt.component.AbtRegistrar")
                    .forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
            }
        })
        // initializeApp refuses to create a second default app in the same process, so instances
        // left by an earlier test are cleared first.
        FirebaseApp.clearInstancesForTest()
        // The options are read from the app's string resources; the !! stops setup at once if they
        // are missing.
        FirebaseApp.initializeApp(ctx, FirebaseOptions.fromResource(ctx)!!)
    }

    /** The app forgets the drive's state when it is unplugged; the next test is a new start. */
    @After
    fun unplug() { drive.detach(ctx); Screen.idle() }

    /** Starts the app with the maker's drive plugged in and permitted, then taps the USB card, which reads the drive's status. */
    private fun start(password: String? = null, tapUsbCard: Boolean = true) {
        // The serial number ESD0001 is the key that the AppPref hint and password lookups use in
        // the tests below.
        drive = StandInDrive(Fat32Image.create(tmp.newFile("esd.img")), productName = "evlatra ESD", serialNumber = "ESD0001",
            modelName = "EVL ESD 512G").attach(ctx)
        // Writes notes.txt before any password is set, so the unlock tests can later look for it
        // in the file browser. first() throws if no mass storage device is listed, and init must
        // run before partitions are read.
        UsbMassStorageDevice.getMassStorageDevices(ctx).first().run {
            init()
            UsbFileOutputStream(partitions[0].fileSystem.rootDirectory.createFile("notes.txt")).use { it.write("on the drive".toByteArray()) }
            close()
        }
        // null means no password, so the drive is not locked after the re-attach.
        drive.password = password
        drive.detach(ctx); drive.attach(ctx) // comes up locked when it has a password
        activity = Screen.start()
        // backupToLockedDriveLeadsToUnlock passes false so it can start from the backup card
        // instead of the USB card.
        if (!tapUsbCard) return
        home().mBinding!!.cardviewOTG.performClick()
        // The status read is asynchronous; leaving HomeFragment is the sign that it has finished.
        // The wait does not fail on its own, so the assertions that follow decide the outcome.
        waitFor(15) { page() !is HomeFragment }
    }

    /**
     * Checks done() before each 100 ms sleep and returns as soon as it is true or the deadline
     * passes. For seconds = 12, that is a deadline 12000 ms ahead, or about 120 polls. A timeout
     * is silent.
     */
    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(100); Screen.idle() }
    }

    /**
     * The current destination is the primary navigation fragment of the container's child fragment
     * manager. The !! throws if either one is absent.
     */
    private fun page(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.primaryNavigationFragment!!
    private fun home() = page() as HomeFragment
    private fun goHome() { activity.goToHome(); Screen.idle() }
    /**
     * Assumes the disk-lock card sits at position 0. With tapUsbCard = false, the backup test
     * finds a ViewHolderBackup there instead, and this cast would throw.
     */
    private fun card() = home().mBinding!!.homeViewRecyclerview.findViewHolderForAdapterPosition(0) as HomeAdapter.ViewHolderDiskLock
    private fun texts() = Screen.texts(activity.window.decorView)
    /**
     * getShownDialogs also keeps dialogs that were dismissed, so only those still showing count;
     * dialog() takes the most recent.
     */
    private fun dialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }
    private fun dialog() = dialogs().last() as AlertDialog
    /**
     * Writes into the EditText inside the TextInputLayout; the !! throws if the dialog has no view
     * with that id.
     */
    private fun AlertDialog.type(id: Int, text: String) = findViewById<TextInputLayout>(id)!!.editText!!.setText(text)
    private fun AlertDialog.confirm() { getButton(AlertDialog.BUTTON_POSITIVE).performClick(); Screen.idle() }
    private fun drawerItem(id: Int) = activity.binding.navigationView.menu.findItem(id).isVisible

    /**
     * Draws the dialog's decor view at its laid-out size. A zero width or height makes
     * createBitmap throw, and target/screens must already exist because outputStream does not
     * create directories.
     */
    private fun shot(d: Dialog, name: String) {
        val root = d.window!!.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The home card's Lock: the dialog's password, its confirmation and a hint. */
    private fun lockFromCard(password: String, hint: String = "") {
        // With no password set, the action button opens the lock dialog. The other tests show the
        // same button opening the unlock dialog when the drive is locked, and the removal dialog
        // when the switch is checked.
        card().binding.cardviewDiskLockAction.performClick(); Screen.idle()
        val d = dialog()
        d.type(R.id.password, password); d.type(R.id.confirm_password, password); d.type(R.id.password_hint, hint)
        d.confirm()
    }

    /**
     * Success is detected by the disklock_success text in any shown dialog, not by a particular
     * dialog instance.
     */
    private fun waitForSuccessDialog() = waitFor(10) { dialogs().any { activity.getString(R.string.disklock_success) in Screen.texts(it.window!!.decorView) } }

    @Test
    fun statusShowsOnHomeCard() {
        start()
        // With no password, tapping the USB card leads straight to the browser destination.
        assertEquals(R.id.otgFragment, activity.navController.currentDestination?.id)
        goHome()
        Screen.shot(activity, "disklock-home-card")
        assertTrue(texts().toString(), texts().contains("EVL ESD 512G"))
        // The state label reads "unlock" because the drive has no password.
        assertEquals(activity.getString(R.string.unlock), home().mViewModel!!.lock_state.get()) // no password set
        assertEquals(activity.getString(R.string.lock), home().mViewModel!!.lock_action.get())
        assertTrue(drawerItem(R.id.securityLockFragment))
    }

    @Test
    fun lockFromHomeCard() {
        start(); goHome()
        lockFromCard("abcd1234", "blue")
        waitForSuccessDialog()
        shot(dialog(), "disklock-lock-success")
        assertEquals("abcd1234", drive.password)
        // The hint is stored per serial number, separately from the password kept on the drive.
        assertEquals("blue", AppPref.getDiskLockHint(ctx, "ESD0001"))
        dialog().confirm()
        // Once locked, the drawer offers the unlock-success entry.
        assertTrue(drawerItem(R.id.securityUnlockSuccessFragment))
        assertTrue(dialogs().isEmpty())
    }

    @Test
    fun lockFromLockScreen() {
        start(); goHome()
        card().binding.cardviewDiskLock.performClick(); Screen.idle()
        val b = (page() as SecurityLockFragment).mBinding!!
        b.etPassword.setText("abcd1234"); b.etConfirmPassword.setText("abcd1234"); b.etPasswordHint.setText("blue")
        Screen.shot(activity, "disklock-lock-screen")
        b.btnSetPW.performClick()
        waitForSuccessDialog()
        assertEquals("abcd1234", drive.password)
        dialog().confirm()
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        assertEquals("blue", AppPref.getDiskLockHint(ctx, "ESD0001"))
    }

    @Test
    fun passwordRulesRefuseShortSpacedAndUnmatched() {
        start(); goHome()
        card().binding.cardviewDiskLock.performClick(); Screen.idle()
        val b = (page() as SecurityLockFragment).mBinding!!
        // Three refusals: too short, containing a space, and a confirmation that differs by
        // swapped digits. The button must stay disabled for each.
        for ((pw, confirm) in listOf("abc" to "abc", "ab cd" to "ab cd", "abcd1234" to "abcd1243")) {
            b.etPassword.setText(pw); b.etConfirmPassword.setText(confirm)
            assertFalse(pw, b.btnSetPW.isEnabled)
        }
        goHome()
        card().binding.cardviewDiskLockAction.performClick(); Screen.idle()
        val d = dialog()
        for ((pw, confirm) in listOf("abc" to "abc", "abcd1234" to "abcd1243")) {
            d.type(R.id.password, pw); d.type(R.id.confirm_password, confirm)
            assertFalse(pw, d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
        }
        // Only a matching confirmation enables the button. Confirm is never pressed, so the drive
        // keeps no password.
        d.type(R.id.confirm_password, "abcd1234")
        assertTrue(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
        assertNull(drive.password)
    }

    @Test
    fun unlockFromHomeCardKeepsHint() {
        // The hint is saved before start, so the unlock dialog shows it from AppPref rather than
        // from the drive.
        AppPref.setDiskLockHint(ctx, "ESD0001", "blue")
        start("abcd1234"); goHome()
        card().binding.cardviewDiskLockAction.performClick(); Screen.idle()
        val d = dialog()
        d.findViewById<View>(R.id.hint_arrow)!!.performClick(); Screen.idle()
        shot(d, "disklock-unlock-dialog")
        assertTrue(Screen.texts(d.window!!.decorView).contains("blue"))
        d.type(R.id.password, "abcd1234"); d.confirm()
        waitFor(12) { page() is SecurityUnlockSuccessFragment }
        Screen.shot(activity, "disklock-unlock-success")
        assertFalse(drive.locked)
        assertEquals("blue", AppPref.getDiskLockHint(ctx, "ESD0001"))
        (page() as SecurityUnlockSuccessFragment).mBinding!!.btnUsbbrowser.performClick()
        // The success page's browser button opens the unlocked drive, where notes.txt is visible
        // again.
        waitFor(5) { texts().contains("notes.txt") }
        Screen.shot(activity, "disklock-unlocked-browser")
        assertEquals(R.id.otgFragment, activity.navController.currentDestination?.id)
        assertTrue(texts().toString(), texts().contains("notes.txt"))
        goHome()
        // Now that the drive is unlocked, the USB card leads straight to the browser without an
        // unlock step.
        home().mBinding!!.cardviewOTG.performClick()
        waitFor(5) { texts().contains("notes.txt") }
        assertTrue(texts().toString(), texts().contains("notes.txt"))
    }

    @Test
    fun wrongPasswordCostsOneOfFiveTries() {
        start("abcd1234"); goHome()
        card().binding.cardviewDiskLock.performClick(); Screen.idle()
        val b = (page() as SecurityUnlockFragment).mBinding!!
        // The attempt counts as finished once the progress view is hidden.
        fun unlock(pw: String) { b.etPassword.setText(pw); b.btnUnlock.performClick(); waitFor(12) { b.progressView.visibility != View.VISIBLE } }
        unlock("wrong123")
        Screen.shot(activity, "disklock-unlock-wrong")
        // The counter starts at 5 from setup, so one wrong try leaves 4.
        assertEquals(4, Constant.mSecurityErrorTimes)
        assertEquals(activity.getString(R.string.incorrect_password) + " " + activity.getString(R.string.msg_attempts_remind, 1), b.etPasswordLayout.error.toString())
        Constant.mSecurityErrorTimes = 1 // as after three more wrong tries
        unlock("wrong456")
        assertEquals(activity.getString(R.string.msg_password_incorrect_limited), b.etPasswordLayout.error.toString())
        // At 0 the click is refused without running an unlock, which is why the progress view
        // never shows and the drive stays locked.
        b.etPassword.setText("abcd1234"); b.btnUnlock.performClick(); Screen.idle()
        assertFalse(b.progressView.visibility == View.VISIBLE) // refused: no unlock runs
        assertEquals(0, Constant.mSecurityErrorTimes)
        assertTrue(drive.locked)
        // After a re-attach the counter no longer blocks, and the correct password unlocks through
        // the reminder page.
        drive.detach(ctx); Screen.idle(); drive.attach(ctx) // reconnected: five tries again
        home().mBinding!!.cardviewOTG.performClick()
        waitFor(15) { page() !is HomeFragment }
        (page() as SecurityUnlockReminderFragment).mBinding!!.fabESD.performClick(); Screen.idle()
        val again = (page() as SecurityUnlockFragment).mBinding!!
        again.etPassword.setText("abcd1234"); again.btnUnlock.performClick()
        waitFor(12) { page() is SecurityUnlockSuccessFragment }
        assertFalse(drive.locked)
    }

    @Test
    fun removePasswordWithTheSwitch() {
        start("abcd1234"); goHome()
        // A checked switch turns the action into password removal, which asks only for the current
        // password.
        card().binding.diskLockSwitch.isChecked = true
        card().binding.cardviewDiskLockAction.performClick(); Screen.idle()
        dialog().apply { type(R.id.password, "abcd1234") }.confirm()
        waitFor(12) { texts().contains(activity.getString(R.string.done)) }
        Screen.shot(activity, "disklock-removed")
        assertNull(drive.password)
        assertFalse(drive.locked)
        assertTrue(drawerItem(R.id.securityLockFragment))
        assertEquals(activity.getString(R.string.lock), home().mViewModel!!.lock_action.get())
    }

    @Test
    fun backupToLockedDriveLeadsToUnlock() {
        start("abcd1234", tapUsbCard = false)
        (home().mBinding!!.homeViewRecyclerview.findViewHolderForAdapterPosition(0) as HomeAdapter.ViewHolderBackup).binding.cardviewBackupAction.performClick()
        waitFor(15) { page() !is HomeFragment }
        Screen.shot(activity, "disklock-reminder")
        (page() as SecurityUnlockReminderFragment).mBinding!!.fabESD.performClick(); Screen.idle()
        assertEquals(R.id.securityUnlockFragment, activity.navController.currentDestination?.id)
        assertTrue(drawerItem(R.id.securityUnlockReminderFragment))
        assertTrue(drive.locked)
    }

    @Test
    fun biometricKeepsPasswordAndUnlocks() {
        start(); goHome()
        // Here the checked switch makes locking wait for biometric confirmation. The password
        // reaches AppPref only after authentication succeeds, which is why it is empty until then.
        card().binding.diskLockSwitch.isChecked = true
        lockFromCard("abcd1234")
        assertEquals("", AppPref.getDiskLockPW(ctx, "ESD0001"))
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); Screen.idle()
        assertEquals("abcd1234", AppPref.getDiskLockPW(ctx, "ESD0001"))
        waitForSuccessDialog()
        assertEquals("abcd1234", drive.password)
        dialog().confirm()
        drive.detach(ctx); Screen.idle(); drive.attach(ctx)
        home().mBinding!!.cardviewOTG.performClick()
        waitFor(15) { page() !is HomeFragment }
        assertTrue(drive.locked)
        goHome()
        card().binding.cardviewDiskLockAction.performClick(); Screen.idle()
        // After the re-attach, the action shows no dialog. The biometric prompt takes its place,
        // and its success unlocks the drive with the stored password.
        assertTrue(dialogs().isEmpty())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); Screen.idle()
        waitFor(12) { page() is SecurityUnlockSuccessFragment }
        assertFalse(drive.locked)
    }

    @Test
    fun lockFailureClosesTheWaitingDialog() {
        start(); goHome()
        lockFromCard("abcd1234")
        // single() requires exactly one shown dialog, and that dialog must be the waiting dialog
        // with the locking text.
        assertTrue(Screen.texts(dialogs().single().window!!.decorView).contains(activity.getString(R.string.locking)))
        // Detaching during the lock makes it fail. Within 8 s the error text must appear, the
        // waiting dialog must close and no password may be left on the drive.
        drive.detach(ctx)
        waitFor(8) { texts().contains(activity.getString(R.string.error)) }
        assertTrue(dialogs().isEmpty())
        assertNull(drive.password)
    }
}
