/*
 * Robolectric UI tests for the storage paths. They cover phone storage, an SD card reached through
 * a picked document tree, and a USB drive that is either mounted with libaums from a FAT32 image
 * or reached through a document tree saved per serial number. Each test starts the main activity,
 * adds storage through StandInStorage or StandInDrive, and clicks through home cards, dialogs and
 * the folder picker. It then checks browser rows, media tabs, file contents and saved preferences.
 * image() builds a drive before the activity starts, and usb() reads a re-attached drive back.
 * fresh() runs before each test because the app's singletons persist between tests.
 */
package com.evlatra.otg

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evlatra.otg.adapter.RecyclerViewAdapter
import com.evlatra.otg.browser.FileActionLocateActivity
import com.evlatra.otg.browser.OTGFragment
import com.evlatra.otg.browser.OTGMediaFragment
import com.evlatra.otg.databinding.ActivityFileLocateBinding
import com.google.android.material.tabs.TabLayout
import com.evlatra.otg.utilities.UsbUtils
import org.junit.Before
import com.evlatra.otg.databinding.RecyclerviewListitemBinding
import com.evlatra.otg.home.HomeFragment
import com.evlatra.otg.information.InfoActivity
import com.evlatra.otg.singleview.image.ImageActivity
import com.evlatra.otg.stubs.Fat32Image
import com.evlatra.otg.stubs.StandInDrive
import com.evlatra.otg.stubs.StandInStorage
import com.evlatra.otg.data.FileInfoDatabase
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.LibaumsUtils
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.github.mjdev.libaums.fs.UsbFile
import com.github.mjdev.libaums.fs.UsbFileInputStream
import com.github.mjdev.libaums.fs.UsbFileOutputStream
import android.text.format.Formatter
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.util.Zip4jConstants
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
class StorageTest {
    /**
     * A JUnit temporary folder that holds the drive images and plain files; it is deleted after
     * each test.
     */
    @get:Rule val tmp = TemporaryFolder()
    /**
     * A getter, so the application is looked up anew on each use rather than captured once.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * The current destination is the primary navigation fragment of the container's child fragment
     * manager; each !! fails the test if nothing is shown.
     */
    private fun MainActivity.page(): Fragment = supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.primaryNavigationFragment!!
    /**
     * The cast throws unless home is the current page, so callers must navigate home first.
     */
    private fun MainActivity.home() = (page() as HomeFragment).mBinding!!
    /**
     * A missing dialog yields an empty list, so contains checks fail as assertions instead of
     * throwing.
     */
    private fun texts(d: Dialog?) = d?.let { Screen.texts(it.window!!.decorView) } ?: emptyList()
    /**
     * Only the newest dialog is returned; callers that need an older one keep their own reference,
     * as refusalsAndWrongPicks does.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Runs the main looper (its clock too, so frames are drawn) until [done], for a few seconds at most. */
    private fun waitFor(seconds: Int = 3, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + seconds * 1000L
        // Each pass sleeps 50 ms of real time for background threads and advances the main looper
        // by 50 ms, so posted work and frames run.
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /** The folder page on screen. */
    private fun MainActivity.browser() = Screen.pages(this).filterIsInstance<OTGFragment>().single { it !is OTGMediaFragment }

    /**
     * Only rows with a bound view holder are searched, because findViewHolderForAdapterPosition
     * returns null for rows not laid out and mapNotNull drops them. A row that is off screen, or
     * missing, ends in an error that lists the visible text.
     */
    private fun RecyclerView.row(title: String): View = (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it) as? RecyclerViewAdapter.ViewHolder }
        .firstOrNull { (it.binding as? RecyclerviewListitemBinding)?.recyclerModel?.title == title }?.itemView ?: error("no $title in ${Screen.texts(this)}")

    /** Long-presses [name] on the page, copies (or moves) it, in the folder picker goes to [storage]'s root (or stays) and confirms. */
    private fun copy(a: MainActivity, name: String, storage: String?, action: Int = R.id.action_copy, done: String = "Copy - Done") {
        val page = a.browser()
        // The long press starts the page's action mode, which the next line reads; without it,
        // mActionMode!! throws.
        page.mBinding!!.recyclerView.row(name).performLongClick()
        page.onActionItemClicked(page.mActionMode, page.mActionMode!!.menu.findItem(action))
        // Takes the picker request that the action started; its intent is used to build the picker
        // by hand.
        val request = shadowOf(a).nextStartedActivityForResult
        val locate = Robolectric.buildActivity(FileActionLocateActivity::class.java, request.intent).setup().get()
        // The picker's binding is read from the first child of its content view.
        val b = DataBindingUtil.getBinding<ActivityFileLocateBinding>(locate.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        waitFor(1)
        if (storage != null) {
            // Back in the picker leaves the starting folder for the storage list, where the named
            // storage's row is clicked. With a null storage the picker confirms the folder it
            // opened in.
            locate.onBackPressed(); waitFor(1)
            (b.fragmentContainer.getChildAt(0) as RecyclerView).row(storage).performClick(); waitFor(1)
        }
        b.actionConfirm.performClick()
        // The activities are separate, so the picker's result intent is handed back to the main
        // activity under the original request by hand.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(locate).resultIntent)
        // Waits up to 10 seconds for the done dialog without asserting; callers check the files
        // afterwards.
        waitFor(10) { texts(ShadowDialog.getLatestDialog()).contains(done) }
    }

    /** A FAT32 image holding the given files (path to text), written with libaums. */
    private fun image(vararg files: Pair<String, String>): File {
        // A fresh FAT32 image in the temporary folder is attached with default permission, so
        // usb() can open it at once.
        val drive = StandInDrive(Fat32Image.create(tmp.newFile())).attach(ctx)
        usb { root ->
            for ((path, text) in files) {
                // Splits out the folder part of the path. For "/Photos/cat.txt",
                // substringBeforeLast gives "/Photos", split gives "" and "Photos", and the filter
                // leaves "Photos". For "/readme.txt" the list is empty, so the file goes in the
                // root.
                val dir = path.substringBeforeLast('/', "").split('/').filter { it.isNotEmpty() }
                    .fold(root) { d, n -> d.search(n) ?: d.createDirectory(n) }
                UsbFileOutputStream(dir.createFile(path.substringAfterLast('/'))).use { it.write(text.toByteArray()) }
            }
        }
        // Detached before returning, so a test can attach the image again later as a new device.
        drive.detach(ctx)
        return drive.image
    }

    private fun <T> usb(block: (UsbFile) -> T): T {
        // first() throws if no mass-storage device is attached.
        val device = UsbMassStorageDevice.getMassStorageDevices(ctx).first()
        device.init()
        // The first partition's root is handed to the block; close runs in finally even when the
        // block throws, so a later usb() call can init the device again.
        try { return block(device.partitions[0].fileSystem.rootDirectory) } finally { device.close() }
    }

    /**
     * Creates the parent folders, then writes an 8 by 8 PNG.
     */
    private fun png(file: File) = file.apply { parentFile!!.mkdirs() }.outputStream().use {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    /** The app's singletons outlive a test: no drive mounted, no media scanned yet. */
    @Before
    fun fresh() {
        // Clears the drive state that UsbUtils holds, so no drive stays mounted from an earlier
        // test.
        UsbUtils.clear()
        // replaceAll keeps every key and sets each value to NONE in all three maps.
        listOf(Constant.localMediaScanState, Constant.sdMediaScanState, Constant.otgMediaScanState).forEach { it.replaceAll { _, _ -> Constant.ScanState.NONE } }
    }

    /**
     * Titles in the adapter's order.
     */
    private fun MainActivity.rows() = browser().adapter!!.mList.map { it.title }
    private fun MainActivity.dest() = navController.currentDestination?.id

    @Test
    fun sdCardGrantBrowseAndCopy() {
        val a = Screen.start()
        val sd = StandInStorage.addSdCard(ctx)
        File(sd, "DCIM").mkdirs()
        File(sd, "notes.txt").writeText("on the card")
        File(Constant.LOCAL_ROOT, "phone.txt").writeText("from the phone")
        Screen.idle()
        // Home must show the card and its used and total sizes once the card is added and the
        // looper has idled.
        assertTrue(Screen.texts(a.home().root).containsAll(listOf("SD card", "8.59 GB / 17.18 GB")))
        a.home().cardviewSD.performClick(); Screen.idle()
        assertTrue(texts(dialog()).contains(a.getString(R.string.q_sd_permission_remind)))
        // Confirming the reminder launches the tree picker; the next line checks the request code
        // of that launch.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(1009, shadowOf(a).peekNextStartedActivityForResult().requestCode)
        // Picking the card's root tree saves it as the SD key and opens the SD browser.
        StandInStorage.pickTree(a, StandInStorage.treeUri("1234-ABCD")); waitFor(1)
        assertEquals(StandInStorage.treeUri("1234-ABCD").toString(), AppPref.getSDKey(a))
        assertEquals(R.id.sdFragment, a.dest())
        assertEquals(listOf("Android", "DCIM", "notes.txt"), a.rows())
        Screen.shot(a, "storage-sd-browser")
        // Copies from the card to the phone storage root, then checks the copy's content.
        copy(a, "notes.txt", a.getString(R.string.nav_local))
        assertEquals("on the card", File(Constant.LOCAL_ROOT, "notes.txt").readText())
        // Switches to the phone browser so the second copy runs in the other direction, onto the
        // card.
        a.goToBrowser(R.id.browserFragment); waitFor(1)
        copy(a, "phone.txt", a.getString(R.string.nav_sd))
        assertEquals("from the phone", File(sd, "phone.txt").readText())
    }

    /** An encrypted archive of plain files (as Encrypt makes them) on the card decrypts into a folder beside it. */
    @Test
    fun decryptsAnArchiveOfFilesOntoTheSdCard() {
        val a = Screen.start()
        val sd = StandInStorage.addSdCard(ctx)
        val plain = tmp.newFolder().apply { File(this, "p.txt").writeText("secret"); File(this, "q.txt").writeText("plain") }
        // Builds an AES-256 archive protected by pw1 from the two plain files, sorted, and names
        // it with the app's encrypt suffix.
        ZipFile(File(sd, "box" + a.getString(R.string.encrypt_subfilename))).addFiles(ArrayList(plain.listFiles()!!.sorted()), ZipParameters().apply {
            isEncryptFiles = true; encryptionMethod = Zip4jConstants.ENC_METHOD_AES; aesKeyStrength = Zip4jConstants.AES_STRENGTH_256; setPassword("pw1")
        })
        Screen.idle()
        a.home().cardviewSD.performClick(); Screen.idle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandInStorage.pickTree(a, StandInStorage.treeUri("1234-ABCD")); waitFor(1)
        // Clicking the archive row opens the password dialog.
        a.browser().mBinding!!.recyclerView.row("box.enc").performClick(); Screen.idle()
        // The dialog's destination is the archive's folder: the card's root.
        dialog().findViewById<EditText>(R.id.password)!!.setText("pw1")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits up to 10 seconds; the assert on the next line shows the dialog's text if the done
        // message never appears.
        waitFor(10) { texts(ShadowDialog.getLatestDialog()).contains("Decrypt - Done") }
        assertTrue(texts(ShadowDialog.getLatestDialog()).toString(), texts(ShadowDialog.getLatestDialog()).contains("Decrypt - Done"))
        // The entries are extracted into a folder named after the archive without its suffix,
        // beside the archive.
        assertEquals(listOf("p.txt" to "secret", "q.txt" to "plain"), File(sd, "box").listFiles()!!.sorted().map { it.name to it.readText() })
        waitFor(1)
        // After a settle, the browser lists the new folder next to the archive.
        assertEquals(listOf("Android", "box", "box.enc"), a.rows())
        Screen.shot(a, "storage-sd-decrypt")
    }

    @Test
    fun otgLibaumsPermissionMountAndBrowse() {
        // The image is built before the activity starts, so the drive is attached only on the next
        // lines.
        val img = image("/Photos/cat.txt" to "meow", "/readme.txt" to "hello")
        val a = Screen.start()
        // Attached without permission, so the OTG card's click must ask for it.
        val drive = StandInDrive(img).attach(ctx, permitted = false)
        Screen.idle()
        assertTrue(Screen.texts(a.home().root).contains("USB drive"))
        a.home().cardviewOTG.performClick(); Screen.idle()
        // No file system is mounted until the permission is answered.
        assertNull(LibaumsUtils.usbFileSystem)
        // Granting mounts the drive and navigates to the OTG page; the wait below polls for that.
        drive.answerPermission(ctx, true)
        waitFor { a.dest() == R.id.otgFragment }
        waitFor(1)
        assertEquals(listOf("Photos", "readme.txt"), a.rows())
        Screen.shot(a, "storage-otg-libaums")
        a.browser().mBinding!!.recyclerView.row("Photos").performClick(); waitFor(1)
        assertEquals(listOf("cat.txt"), a.rows())
        // New folder is created in Photos, the folder now shown.
        shadowOf(a).clickMenuItem(R.id.action_new_folder)
        dialog().findViewById<EditText>(R.id.file_name)!!.setText("Trip")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.rows().contains("Trip") }
        // The expected size text uses the same formatter on the values libaums reports, so no
        // fixed numbers are needed.
        val sizes = Formatter.formatFileSize(a, LibaumsUtils.getUsedSize()) + " / " + Formatter.formatFileSize(a, LibaumsUtils.getTotalSize())
        a.goToHome(); waitFor(1)
        assertTrue(Screen.texts(a.home().root).containsAll(listOf(Constant.OTG_Name, sizes)))
        // The drawer item for the drive also takes the drive's name.
        assertEquals(Constant.OTG_Name, a.binding.navigationView.menu.findItem(R.id.otgFragment).title)
        Screen.shot(a, "storage-otg-home")
        // Detaching and attaching again forces a new mount, so the check reads what was written to
        // the image.
        drive.detach(ctx); Screen.idle()
        StandInDrive(img).attach(ctx)
        assertEquals(listOf("Trip", "cat.txt"), usb { it.search("Photos")!!.list().sorted() })
    }

    @Test
    fun otgDocumentTreeGrantBrowseAndCopy() {
        val a = Screen.start()
        val folder = StandInStorage.addUsbVolume(ctx, "5678-EF01")
        png(File(folder, "Photos/cat.png"))
        File(folder, "drive.txt").writeText("from the drive")
        File(Constant.LOCAL_ROOT, "phone.txt").writeText("from the phone")
        // Attached with a serial number, which keys the saved tree URI below; permission is
        // granted by default.
        StandInDrive(Fat32Image.create(tmp.newFile()), serialNumber = "SER42").attach(ctx)
        Screen.idle()
        // The expected sizes here come from the document-tree volume added above.
        assertTrue(Screen.texts(a.home().root).contains("16.78 MB / 67.11 MB"))
        a.home().cardviewOTG.performClick(); Screen.idle()
        assertTrue(texts(dialog()).contains(a.getString(R.string.q_otg_permission_remind)))
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(1011, shadowOf(a).peekNextStartedActivityForResult().requestCode)
        // Picking the USB volume's root tree opens the OTG page.
        StandInStorage.pickTree(a, StandInStorage.treeUri("5678-EF01"))
        waitFor { a.dest() == R.id.otgFragment }
        waitFor(1)
        // The tree URI is stored under the drive's serial number.
        assertEquals(StandInStorage.treeUri("5678-EF01").toString(), AppPref.getOTGKey(a, "SER42"))
        assertEquals(listOf("Photos", "drive.txt"), a.rows())
        val tabs = a.page().requireView().findViewById<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(Constant.TYPE_IMAGE)!!.select()
        val images = Screen.pages(a).filterIsInstance<OTGMediaFragment>().single { it.viewModel?.mMediaType == Constant.TYPE_IMAGE }
        waitFor { images.adapter?.mList?.isNotEmpty() == true }
        // Media paths are relative to the drive's root and start with a slash.
        assertEquals(listOf("/Photos/cat.png"), images.adapter!!.mList.map { it.path })
        waitFor(1)
        Screen.shot(a, "storage-otg-images")
        // Goes back to the folder tab so the row to copy is on screen for copy().
        tabs.getTabAt(0)!!.select(); waitFor(1)
        copy(a, "drive.txt", a.getString(R.string.nav_local))
        assertEquals("from the drive", File(Constant.LOCAL_ROOT, "drive.txt").readText())
        a.goToBrowser(R.id.browserFragment); waitFor(1)
        // Copies from the phone onto the drive's tree, then checks the file in the volume's
        // folder.
        copy(a, "phone.txt", a.getString(R.string.nav_otg))
        assertEquals("from the phone", File(folder, "phone.txt").readText())
    }

    @Test
    fun detachAndUnmountGoHome() {
        val img = image("/readme.txt" to "hello")
        val a = Screen.start()
        val sd = StandInStorage.addSdCard(ctx)
        png(File(sd, "cat.png"))
        val drive = StandInDrive(img).attach(ctx)
        Screen.idle()
        a.home().cardviewOTG.performClick()
        waitFor { a.dest() == R.id.otgFragment }
        waitFor(1)
        val page = a.browser()
        page.mBinding!!.recyclerView.row("readme.txt").performLongClick()
        // Opens file info from the action mode; the intent is built into an activity by hand on
        // the next line.
        page.onActionItemClicked(page.mActionMode, page.mActionMode!!.menu.findItem(R.id.action_info))
        val info = Robolectric.buildActivity(InfoActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        // Detaching must finish the info activity, return to home, drop the drive's card and end
        // the action mode.
        drive.detach(ctx); Screen.idle()
        assertTrue(info.isFinishing)
        assertEquals(R.id.homeFragment, a.dest())
        assertFalse(Screen.texts(a.home().root).contains("USB drive"))
        assertNull(page.mActionMode)
        // The drive's rows leave the files table with it.
        val dao = FileInfoDatabase.getInstance(a).fileInfoDao()
        // Runs the query on its own thread and joins it; n stays -1 if the thread throws before
        // assigning it.
        val docs = { var n = -1; Thread { n = dao.getMediaFiles(Constant.TYPE_DOC, Constant.STORAGEMODE_OTG).size }.apply { start(); join() }; n }
        // Polls up to 2 seconds, since the rows are removed after the detach rather than during
        // it.
        waitFor(2) { docs() == 0 }
        assertEquals(0, docs())
        Screen.shot(a, "storage-detached")
        // Sets the SD key directly, so the card opens without the picker.
        AppPref.setSDKey(ctx, StandInStorage.treeUri("1234-ABCD").toString())
        a.home().cardviewSD.performClick(); waitFor(1)
        a.browser().mBinding!!.recyclerView.row("cat.png").performClick()
        val viewer = Robolectric.buildActivity(ImageActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        // Removing the card's volume must finish the viewer and return to home without the SD
        // card.
        StandInStorage.removeVolume(ctx, "1234-ABCD"); Screen.idle()
        assertTrue(viewer.isFinishing)
        assertEquals(R.id.homeFragment, a.dest())
        assertFalse(Screen.texts(a.home().root).contains("SD card"))
    }

    /** Refused USB permission; a sub-folder, the USB drive's tree for the SD card, and the SD card's tree for the drive. */
    @Test
    fun refusalsAndWrongPicks() {
        val a = Screen.start()
        val sd = StandInStorage.addSdCard(ctx)
        File(sd, "DCIM").mkdirs()
        StandInStorage.addUsbVolume(ctx, "5678-EF01")
        val drive = StandInDrive(Fat32Image.create(tmp.newFile())).attach(ctx, permitted = false)
        Screen.idle()
        a.home().cardviewOTG.performClick(); Screen.idle()
        // Refusing keeps home, and no tree picker is launched.
        drive.answerPermission(ctx, false); Screen.idle()
        assertEquals(R.id.homeFragment, a.dest())
        assertNull(shadowOf(a).peekNextStartedActivityForResult())

        a.home().cardviewSD.performClick(); Screen.idle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A sub-folder of the card is a wrong pick and brings the wrong-selection dialog back.
        StandInStorage.pickTree(a, StandInStorage.treeUri("1234-ABCD", "DCIM")); Screen.idle()
        assertTrue(texts(dialog()).contains(a.getString(R.string.q_sd_permission_selectwrong)))
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The USB volume's tree is also wrong for the SD card.
        StandInStorage.pickTree(a, StandInStorage.treeUri("5678-EF01")); Screen.idle()
        assertTrue(texts(dialog()).contains(a.getString(R.string.q_sd_permission_selectwrong)))
        // Giving up saves no key: getSDKey returns an empty string.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals("", AppPref.getSDKey(a))

        a.home().cardviewOTG.performClick(); Screen.idle()
        // After the grant the reminder appears; its positive button launches the tree picker.
        drive.answerPermission(ctx, true); Screen.idle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandInStorage.pickTree(a, StandInStorage.treeUri("1234-ABCD")); Screen.idle()
        // Kept in a variable, because the newest dialog changes once its button is pressed.
        val wrong = dialog()
        assertTrue(texts(wrong).contains(a.getString(R.string.q_otg_permission_selectwrong)))
        // Retrying closes the wrong-selection dialog and shows the reminder again, while no key is
        // saved for the serial and the app stays home.
        wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); Screen.idle()
        assertFalse(wrong.isShowing)
        assertTrue(texts(dialog()).contains(a.getString(R.string.q_otg_permission_remind)))
        assertEquals("", AppPref.getOTGKey(a, drive.serialNumber))
        assertEquals(R.id.homeFragment, a.dest())
    }

    /** In libaums mode the media tabs list the drive's files by type; an image opens in the viewer. */
    @Test
    fun otgLibaumsMediaTabs() {
        val img = image("/Music/song.mp3" to "la", "/notes.txt" to "hello")
        val a = Screen.start()
        StandInDrive(img).attach(ctx)
        // The image is added after attaching, through its own usb() session that closes the device
        // before the app opens the drive.
        usb { UsbFileOutputStream(it.createDirectory("Photos").createFile("cat.png")).use { o ->
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, o) } }
        Screen.idle()
        a.home().cardviewOTG.performClick()
        waitFor { a.dest() == R.id.otgFragment }
        waitFor(1)
        val tabs = a.page().requireView().findViewById<TabLayout>(R.id.tab_layout)
        lateinit var page: OTGMediaFragment
        // Each media type is also its tab's index; each pair names a file that the tab must list.
        for ((type, path) in listOf(Constant.TYPE_DOC to "/notes.txt", Constant.TYPE_MUSIC to "/Music/song.mp3", Constant.TYPE_IMAGE to "/Photos/cat.png")) {
            // page is kept from the last pass of the loop, the image tab, for the click below.
            tabs.getTabAt(type)!!.select(); waitFor(1)
            page = Screen.pages(a).filterIsInstance<OTGMediaFragment>().single { it.viewModel?.mMediaType == type }
            waitFor { page.adapter?.mList?.any { it.path == path } == true }
            assertTrue(page.adapter!!.mList.any { it.path == path }) // (earlier tests' drives leave rows in the table)
            Screen.shot(a, "storage-otg-libaums-tab$type")
        }
        page.mBinding!!.recyclerView.row("cat.png").performClick()
        val viewer = Robolectric.buildActivity(ImageActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        waitFor(2)
        // The first pager child's image view holds the decoded drawable.
        val photo = viewer.binding.photoViewPager.getChildAt(0).findViewById<android.widget.ImageView>(R.id.viewer_image).drawable
        // The red centre pixel shows the bitmap was decoded from the bytes written to the drive.
        assertEquals(listOf("cat.png", Color.RED), listOf(viewer.viewModel!!.title.get(), (photo as android.graphics.drawable.BitmapDrawable).bitmap.getPixel(4, 4)))
        Screen.shot(viewer, "storage-otg-libaums-viewer")
        // The opened image is read back through the drive for home's recent strip and the recent list.
        a.goToHome()
        val strip = { a.findViewById<View?>(R.id.cardview_recent_recycler)?.let { Screen.texts(it) }.orEmpty() }
        // Waits up to 5 seconds for the opened image to appear in home's recent strip.
        waitFor(5) { strip().contains("cat.png") }
        Screen.shot(a, "storage-otg-libaums-recent-strip")
        assertTrue(strip().toString(), strip().contains("cat.png"))
        // The recent list must show the same file.
        a.goToFragment(R.id.recentFragment, R.string.recent)
        waitFor(5) { Screen.texts(a.page().requireView()).contains("cat.png") }
        assertTrue(Screen.texts(a.page().requireView()).toString(), Screen.texts(a.page().requireView()).contains("cat.png"))
    }

    /** libaums mode: a drive folder to the phone, a phone folder to the drive twice (the second under a new name). */
    @Test
    fun otgLibaumsCopyBothWays() {
        val img = image("/Pets/cat.txt" to "meow", "/Pets/Sub/dog.txt" to "woof")
        val a = Screen.start()
        File(Constant.LOCAL_ROOT, "Trip/Inner").mkdirs()
        File(Constant.LOCAL_ROOT, "Trip/Inner/a.txt").writeText("from the phone")
        val drive = StandInDrive(img).attach(ctx)
        Screen.idle()
        // Until it is opened (mounted), the drive is not offered as a destination.
        val early = Robolectric.buildActivity(FileActionLocateActivity::class.java).setup().get()
        assertFalse(Screen.texts(early.window.decorView).contains(a.getString(R.string.nav_otg)))
        a.home().cardviewOTG.performClick()
        waitFor { a.dest() == R.id.otgFragment }
        waitFor(1)
        // Copies a whole folder tree from the drive to the phone; the nested dog.txt must arrive.
        copy(a, "Pets", a.getString(R.string.nav_local))
        assertEquals("woof", File(Constant.LOCAL_ROOT, "Pets/Sub/dog.txt").readText())
        a.goToBrowser(R.id.browserFragment); waitFor(1)
        copy(a, "Trip", a.getString(R.string.nav_otg))
        // The second copy of the same name must land as "Trip (1)", as the row check below
        // expects.
        copy(a, "Trip", a.getString(R.string.nav_otg))
        a.goToBrowser(R.id.otgFragment); waitFor(1)
        assertEquals(listOf("Pets", "Trip", "Trip (1)"), a.rows())
        Screen.shot(a, "storage-otg-libaums-copy")
        drive.detach(ctx); Screen.idle()
        StandInDrive(img).attach(ctx)
        // The nested file is read back after a new mount, so it was really written to the image.
        assertEquals("from the phone", usb { UsbFileInputStream(it.search("Trip (1)/Inner/a.txt")!!).reader().readText() })
    }

    /** libaums mode: a drive folder moves to the phone and a phone file to the drive; the sources are gone. */
    @Test
    fun otgLibaumsMoveBothWays() {
        val img = image("/Album/cat.txt" to "meow")
        val a = Screen.start()
        File(Constant.LOCAL_ROOT, "gone.txt").writeText("moved")
        val drive = StandInDrive(img).attach(ctx)
        Screen.idle()
        a.home().cardviewOTG.performClick()
        waitFor { a.dest() == R.id.otgFragment }
        waitFor(1)
        // Moves the folder from the drive to the phone, waiting for the move's own done message.
        copy(a, "Album", a.getString(R.string.nav_local), R.id.action_move, "Move - Done")
        assertEquals("meow", File(Constant.LOCAL_ROOT, "Album/cat.txt").readText())
        a.goToBrowser(R.id.browserFragment); waitFor(1)
        copy(a, "gone.txt", a.getString(R.string.nav_otg), R.id.action_move, "Move - Done")
        // After the move the source file on the phone is deleted.
        assertFalse(File(Constant.LOCAL_ROOT, "gone.txt").exists())
        Screen.shot(a, "storage-otg-libaums-move")
        drive.detach(ctx); Screen.idle()
        StandInDrive(img).attach(ctx)
        // After re-attaching, the drive's root holds only the moved file, so the moved Album
        // folder is gone from it.
        assertEquals(listOf("gone.txt"), usb { it.list().toList() })
        assertEquals("moved", usb { UsbFileInputStream(it.search("gone.txt")!!).reader().readText() })
    }
}
