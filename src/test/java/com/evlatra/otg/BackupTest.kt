/*
 * Robolectric tests of the Backup screen: choosing phone media, picking a destination, and
 * running, cancelling and refusing backups to an SD card or USB drive, from the screen or from
 * home's card. Media serves the phone's files from its shared list, and fresh resets the app's
 * singletons and tables before each test. open seeds the media and starts the activity on Backup.
 * grant, pickDestination and runBackup then work the reminder, the tree picker, the folder picker
 * and the button in the order the app asks for them. Results are checked on disk through tree, in
 * the backup database and on a re-mounted drive image.
 */
package com.evlatra.otg

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import com.evlatra.otg.backup.BackupDataUtils
import com.evlatra.otg.backup.BackupFragment
import com.evlatra.otg.backup.BackupMediaChooserFragment
import com.evlatra.otg.browser.FileActionLocateActivity
import com.evlatra.otg.data.BackupFileDatabase
import com.evlatra.otg.data.FileInfoDatabase
import com.evlatra.otg.stubs.Fat32Image
import com.evlatra.otg.stubs.StandInDrive
import com.evlatra.otg.stubs.StandInStorage
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.UsbUtils
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.github.mjdev.libaums.fs.UsbFile
import com.github.mjdev.libaums.fs.UsbFileInputStream
import com.github.mjdev.libaums.fs.UsbFileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
class BackupTest {
    /** The media store: answers each query with the [files] of the kind its URI names (images, video, audio, documents). */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Builds a cursor in the requested projection; the URI's second path segment picks the
         * extension, and a segment missing from the map gives null, which no file matches. A null
         * projection fails the !! as soon as a file matches.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) = MatrixCursor(projection).apply {
            val ext = mapOf("images" to "jpg", "video" to "mp4", "audio" to "mp3", "file" to "pdf")[uri.pathSegments[1]]
            // Each matching file gives one row, and _id is its index among the matches: the images
            // query returns a.jpg, b.jpg and c.jpg as 0, 1 and 2. date_modified is in seconds, so
            // lastModified's milliseconds are divided by 1000, and unknown columns get null.
            files.filter { it.extension == ext }.forEachIndexed { i, f ->
                addRow(projection!!.map { when (it) { "_data" -> f.path; "_size" -> f.length(); "_display_name" -> f.name
                    "date_modified" -> f.lastModified() / 1000; "_id" -> i; else -> null } })
            }
        }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        /**
         * Shared by every provider instance and the test: put fills it and fresh empties it.
         */
        companion object { val files = ArrayList<File>() }
    }

    /**
     * Read on each access from Robolectric's current application.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * The USB volume's directory, set only when open attaches a drive; tree reads it in the
     * home-card test.
     */
    private var usb: File? = null
    /**
     * Runs f on a separate thread and joins it, so database work stays off the main thread. An
     * exception inside f is not rethrown here; it leaves r null, and the !! throws instead.
     */
    private fun <T> bg(f: () -> T): T { var r: T? = null; Thread { r = f() }.apply { start(); join() }; return r!! }

    /** The app's singletons outlive a test in this JVM: each test starts them as a new process would. */
    @Before
    fun fresh() {
        UsbUtils.clear(); BackupDataUtils.clearAll(); Constant.isBackuping = false; Media.files.clear()
        // Every scan state goes back to NONE, so the app scans the media again.
        listOf(Constant.localMediaScanState, Constant.sdMediaScanState).forEach { m -> m.keys.forEach { m[it] = Constant.ScanState.NONE } }
        // Table clearing goes through bg, off the main thread.
        bg { FileInfoDatabase.getInstance(ctx).clearAllTables(); BackupFileDatabase.getInstance(ctx).clearAllTables() }
    }

    /**
     * Polls done every 50 ms and calls Screen.idle between checks, until done holds or the time is
     * up; seconds = 5 allows at most about 100 rounds. The result is a final check, so a condition
     * met at the deadline still counts.
     */
    private fun waitFor(seconds: Int, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(50); Screen.idle() }
        return done()
    }
    private fun texts(a: MainActivity) = Screen.texts(a.window.decorView)
    /**
     * Texts of the most recently shown dialog; it throws if that dialog has no window.
     */
    private fun dialog() = Screen.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    /**
     * The fragment shown by the navigation host inside R.id.container, reached through its child
     * fragment manager.
     */
    private fun MainActivity.page() = supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.primaryNavigationFragment!!
    /**
     * Throws ClassCastException unless the Backup screen is the current page.
     */
    private fun MainActivity.backup() = (page() as BackupFragment).binding!!
    /**
     * Writes a zero-filled file of the given size under LOCAL_ROOT and lists it in Media, so the
     * app finds it both on disk and in the media store.
     */
    private fun put(dir: String, name: String, bytes: Int) =
        Media.files.add(File(Constant.LOCAL_ROOT, "$dir/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) })
    /**
     * Lists the files under the one top-level directory ending in " - Backup" as sorted relative
     * paths; single throws if there is no such directory or more than one.
     */
    private fun tree(volume: File) = volume.listFiles()!!.single { it.name.endsWith(" - Backup") }.let { root ->
        root.walkTopDown().filter { it.isFile }.map { it.relativeTo(root).path }.sorted().toList() }

    /** Phone media (6000 bytes of images in two folders, a song), the app started, an SD card or a USB drive in, the Backup screen open. */
    private fun open(sdFreeMiB: Int? = 8192, usb: Boolean = false): MainActivity {
        // Media is registered under the "media" authority before the activity starts, so the app's
        // scans read these rows.
        Robolectric.buildContentProvider(Media::class.java).create("media")
        // The images total 3000 + 2000 + 1000 = 6000 bytes, shown as 6.00 kB, with two of them in
        // Camera; the song adds 4000 bytes, shown as 4.00 kB.
        put("DCIM/Camera", "a.jpg", 3000); put("DCIM/Camera", "b.jpg", 2000); put("Pictures", "c.jpg", 1000); put("Music", "song.mp3", 4000)
        val a = Screen.start()
        // The SD card is added after start with the given free space; null adds no card, so a
        // destination has to be picked.
        if (sdFreeMiB != null) StandInStorage.addSdCard(ctx, freeMiB = sdFreeMiB)
        // The drive image is attached as a USB device and also added as a storage volume, and its
        // directory is kept for tree.
        if (usb) { StandInDrive(Fat32Image.create(File(ctx.cacheDir, "drive.img"))).attach(ctx); this.usb = StandInStorage.addUsbVolume(ctx) }
        Screen.idle()
        a.goToBackup(); Screen.idle()
        return a
    }

    /** The reminder's Confirm, then the volume's root picked in the system's tree picker. */
    private fun grant(a: MainActivity, uuid: String) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); Screen.idle()
        // Hands the activity the tree URI built from uuid as the tree picker's result.
        StandInStorage.pickTree(a, StandInStorage.treeUri(uuid)); Screen.idle()
    }

    private fun tickImages(a: MainActivity, size: String) {
        // Ticking images starts a size count, and the wait ends when the expected total, such as
        // 6.00 kB, appears on screen.
        a.backup().backupLocalImageCb.performClick()
        assertTrue(waitFor(5) { size in texts(a) })
    }

    /** The destination row, the volume's grant (none for a drive in libaums mode), then in the folder picker the rows named [names] in turn and Confirm. */
    private fun pickDestination(a: MainActivity, uuid: String?, vararg names: String) {
        a.backup().selectDest.performClick(); Screen.idle()
        uuid?.let { grant(a, it) }
        // The destination row starts the folder picker for a result; its intent builds the picker
        // here and later carries the answer back.
        val request = shadowOf(a).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(FileActionLocateActivity::class.java, request).setup().get()
        val list = picker.findViewById<ViewGroup>(R.id.fragment_container).getChildAt(0) as RecyclerView
        // Each name is looked for among the list's visible rows and clicked from inside the polled
        // condition, which enters that folder before the next name is looked for. A name not found
        // within three seconds fails the test.
        names.forEach { name -> assertTrue(waitFor(3) { (0 until list.childCount).map(list::getChildAt).firstOrNull { name in Screen.texts(it) }?.performClick() != null }) }
        // A condition that never holds lets the looper run for a full second before Confirm.
        waitFor(1) { false }
        picker.findViewById<ViewGroup>(R.id.button_layout).getChildAt(0).performClick()
        // The picker's own result intent is passed back to the main activity as RESULT_OK.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).resultIntent); Screen.idle()
    }

    /** Backup pressed (granting the SD card when asked), then waited for until the button reads Backup again. */
    private fun runBackup(a: MainActivity, grantSd: Boolean = false) {
        a.backup().btnBackup.performClick(); Screen.idle()
        // The SD card's grant is asked for only on the first run; the second run in the copy test
        // passes false.
        if (grantSd) grant(a, "1234-ABCD")
        // The button reads Cancel while the backup runs, and the wait needs both the label back
        // and Constant.isBackuping cleared.
        assertEquals("Cancel", a.backup().btnBackup.text)
        assertTrue(waitFor(10) { a.backup().btnBackup.text == "Backup" && !Constant.isBackuping })
    }

    @Test
    fun choosingShowsSizesAndTheChooserKeepsTheFolders() {
        val a = open()
        // With nothing ticked the button stays disabled, although open has already added the SD
        // card.
        assertFalse(a.backup().btnBackup.isEnabled)
        tickImages(a, "6.00 kB")
        assertTrue(waitFor(2) { a.backup().btnBackup.isEnabled })
        // Ticking images selects every folder that holds images, one entry per folder.
        assertEquals(listOf("Camera", "Pictures"), BackupDataUtils.localImage.selectedFolderList.map { it.title })
        a.backup().backupLocalImageLayout.performClick()
        // The chooser opens with 3 selected, and action_selectAll then clears every mark, taking
        // the title to 0.
        assertTrue(waitFor(5) { a.viewModel.midTitle.get() == "3 selected" })
        shadowOf(a).clickMenuItem(R.id.action_selectAll)
        assertTrue(waitFor(3) { a.viewModel.midTitle.get() == "0 selected" })
        val list = (a.page() as BackupMediaChooserFragment).mBinding!!.recyclerView
        (0 until list.childCount).map(list::getChildAt).first { "Pictures" in Screen.texts(it) }.findViewById<View>(R.id.item_mark).performClick()
        // Marking Pictures alone gives 1 selected; after going back, the size falls to its single
        // 1000-byte image, 1.00 kB.
        assertTrue(waitFor(3) { a.viewModel.midTitle.get() == "1 selected" })
        Screen.shot(a, "backup-chooser")
        a.onBackPressed()
        assertTrue(waitFor(3) { "1.00 kB" in texts(a) })
        assertEquals(listOf("Pictures"), BackupDataUtils.localImage.selectedFolderList.map { it.title })
        Screen.shot(a, "backup-choice")
    }

    @Test
    fun destinationIsKeptAndEnablesTheButtonWithAChoice() {
        // No SD card at start: the screen asks for a destination, and a ticked kind alone does not
        // enable Backup.
        val a = open(sdFreeMiB = null)
        assertTrue(texts(a).contains("Select a destination"))
        tickImages(a, "6.00 kB")
        assertFalse(a.backup().btnBackup.isEnabled)
        // The card appears only now, with a Backups folder inside it to pick.
        File(StandInStorage.addSdCard(ctx), "Backups").mkdirs(); Screen.idle()
        pickDestination(a, "1234-ABCD", "SD card", "Backups")
        assertTrue(texts(a).contains("SD card/Backups"))
        val first = a.page()
        // Leaving and coming back builds a new Backup fragment, so the destination it shows must
        // come from stored state.
        a.goToHome(); Screen.idle(); a.goToBackup(); Screen.idle()
        assertNotSame(first, a.page())
        assertTrue(texts(a).contains("SD card/Backups"))
        assertTrue(a.backup().btnBackup.isEnabled)
        // The stored path is the file path under SD_ROOT, while the screen shows the volume's
        // label, SD card/Backups.
        assertEquals(File(Constant.SD_ROOT, "Backups").path, AppPref.getBackupPath(a))
        Screen.shot(a, "backup-destination")
    }

    @Test
    fun backupCopiesTheChoiceAndTheSecondRunSkipsWhatIsThere() {
        val a = open()
        tickImages(a, "6.00 kB")
        a.backup().backupLocalMusicCb.performClick()
        assertTrue(waitFor(5) { "4.00 kB" in texts(a) })
        // The first run asks for the SD card's grant before copying.
        runBackup(a, grantSd = true)
        assertEquals(listOf("Backup", "Backup finished", "Confirm"), dialog())
        val sd = File(Constant.SD_ROOT!!)
        // Copies land as kind/source folder/file under the " - Backup" directory;
        // DCIM/Camera/a.jpg becomes Images/Camera/a.jpg.
        val copied = listOf("Images/Camera/a.jpg", "Images/Camera/b.jpg", "Images/Pictures/c.jpg", "Music/Music/song.mp3")
        assertEquals(copied, tree(sd))
        // The backup database records the copied source folders per type for the local storage
        // mode.
        val rows = bg { listOf(Constant.TYPE_IMAGE, Constant.TYPE_MUSIC).map { type ->
            BackupFileDatabase.getInstance(ctx).backupDao().getLastBackupFolders(Constant.STORAGEMODE_LOCAL, type).map { File(it.path).name }.sorted() } }
        assertEquals(listOf(listOf("Camera", "Pictures"), listOf("Music")), rows)
        assertTrue(AppPref.getLastBackupTime(a).isNotEmpty())
        // Every copy's time is set to 0, so any overwrite by the second run would show in the
        // times.
        sd.walkTopDown().filter { it.isFile }.forEach { it.setLastModified(0) }
        runBackup(a)
        assertEquals(listOf("Backup", "Backup finished", "Confirm"), dialog())
        assertEquals(copied, tree(sd))
        // All copies still have time 0, so the second run rewrote none of them.
        assertTrue(sd.walkTopDown().filter { it.extension in listOf("jpg", "mp3") }.all { it.lastModified() == 0L })
        Screen.shot(a, "backup-done")
    }

    @Test
    fun cancelStopsTheRunningBackupAndStartsNoOther() {
        val a = open()
        tickImages(a, "6.00 kB")
        // Pressing Backup and granting the card leaves the backup running.
        a.backup().btnBackup.performClick(); Screen.idle()
        grant(a, "1234-ABCD")
        assertEquals("Cancel", a.backup().btnBackup.text)
        // A second press, on the button now reading Cancel, stops it.
        a.backup().btnBackup.performClick(); Screen.idle()
        assertEquals(listOf("Backup", "Backup - Cancel", "Confirm"), dialog())
        // No loader remains under LoaderID.BACKUP.
        assertNull(LoaderManager.getInstance(a).getLoader<Boolean>(LoaderID.BACKUP))
        assertEquals("Backup", a.backup().btnBackup.text)
        // Two seconds pass without a "Backup finished" dialog, so the cancelled run does not go on
        // to finish.
        assertFalse(waitFor(2) { "Backup finished" in dialog() })
        Screen.shot(a, "backup-cancel")
    }

    @Test
    fun aDestinationWithoutRoomIsRefusedBeforeCopying() {
        // A card with 0 MiB free is refused before any loader starts or any backup directory is
        // made.
        val a = open(sdFreeMiB = 0)
        tickImages(a, "6.00 kB")
        a.backup().btnBackup.performClick(); Screen.idle()
        grant(a, "1234-ABCD")
        assertEquals(listOf("Reminder", "Not enough storage space", "OK"), dialog())
        assertNull(LoaderManager.getInstance(a).getLoader<Boolean>(LoaderID.BACKUP))
        assertTrue(File(Constant.SD_ROOT!!).list()!!.none { it.endsWith(" - Backup") })
    }

    @Test
    fun homeCardShowsTheLastBackupAndItsActionBacksUpToTheDrive() {
        // The drive is attached and also added as a volume with uuid 5678-EF01, so it is picked
        // through a grant like the SD card.
        val a = open(sdFreeMiB = null, usb = true)
        tickImages(a, "6.00 kB")
        pickDestination(a, "5678-EF01", "USB drive")
        a.goToHome(); Screen.idle()
        // Before any run, the card shows "No record" and the chosen destination.
        assertTrue(texts(a).containsAll(listOf("Last backup", "No record", "USB drive/", "Back up now")))
        // The card's action starts the backup straight from home.
        a.findViewById<View>(R.id.cardview_backup_action).performClick(); Screen.idle()
        assertTrue(waitFor(10) { "Backup finished" in dialog() })
        // Only images were ticked, so the drive gets just the three image files.
        assertEquals(listOf("Images/Camera/a.jpg", "Images/Camera/b.jpg", "Images/Pictures/c.jpg"), tree(usb!!))
        // Afterwards the card shows the stored last backup time, the source kinds and the
        // destination.
        assertTrue(texts(a).containsAll(listOf(AppPref.getLastBackupTime(a), "Phone： Images ", "USB drive/")))
        Screen.shot(a, "backup-home")
        (a.findViewById<View>(R.id.cardview_backup_title).parent.parent as View).performClick(); Screen.idle()
        // Tapping the card's title area opens the Backup screen.
        assertEquals(R.id.backupFragment, a.navController.currentDestination?.id)
    }

    @Test
    fun backupToADriveInLibaumsModeAndTheSecondRunSkipsWhatIsThere() {
        val a = open(sdFreeMiB = null)
        // The drive is attached without a storage volume, so the destination is picked with no
        // grant (uuid null).
        val drive = StandInDrive(Fat32Image.create(File(ctx.cacheDir, "drive.img"))).attach(ctx); Screen.idle()
        tickImages(a, "6.00 kB")
        pickDestination(a, null, "USB drive")
        runBackup(a)
        assertEquals(listOf("Backup", "Backup finished", "Confirm"), dialog())
        // On the drive, the backup directory is named "Elite - Backup".
        val a1 = LibaumsUtils.usbFileSystem!!.rootDirectory.search("Elite - Backup/Images/Camera/a.jpg")!!
        // a.jpg is overwritten with 3000 bytes of value 7, so a rewrite by the second run would
        // replace them.
        UsbFileOutputStream(a1).use { it.write(ByteArray(3000) { 7 }) }
        runBackup(a)
        assertEquals(listOf("Backup", "Backup finished", "Confirm"), dialog())
        Screen.shot(a, "backup-libaums")
        // Detaching and re-attaching the same image gives a new device, so the checks read what
        // reached the image through a freshly opened file system.
        drive.detach(ctx); StandInDrive(drive.image).attach(ctx)
        val root = UsbMassStorageDevice.getMassStorageDevices(ctx).first().apply { init() }.partitions[0].fileSystem.rootDirectory
        fun walk(f: UsbFile, p: String): List<String> = f.listFiles().flatMap { if (it.isDirectory) walk(it, p + it.name + "/") else listOf(p + it.name) }
        assertEquals(listOf("Elite - Backup/Images/Camera/a.jpg", "Elite - Backup/Images/Camera/b.jpg", "Elite - Backup/Images/Pictures/c.jpg"), walk(root, "").sorted())
        // The last byte is still 7, so the second run left a.jpg alone.
        assertEquals(7, ByteArray(3000).also { UsbFileInputStream(root.search("Elite - Backup/Images/Camera/a.jpg")!!).read(it) }.last().toInt())
    }
}
