/*
 * Robolectric tests of the file browser: navigation, the path dropdown, refresh, selection, and
 * the actions new folder, rename, copy, move, delete, encrypt, decrypt, share, open with and info.
 * They also cover content shared into the app and the media scan with its tabs. Tests build
 * folders under LOCAL_ROOT, start MainActivity through Screen and find rows by text. row scrolls a
 * list to a title first, select enters action mode with a long press, and action feeds a menu item
 * to the page's action mode. The locate screen is built from the started intent and its result fed
 * back, while FakeMediaStore answers the media store from SQLite tables that feedMediaStore fills.
 */
package com.evlatra.otg

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evlatra.otg.adapter.RecyclerViewAdapter
import com.evlatra.otg.browser.FileActionLocateActivity
import com.evlatra.otg.browser.OTGFragment
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.data.FileInfoDatabase
import com.evlatra.otg.data.RecentFileInfoDatabase
import com.evlatra.otg.information.InfoActivity
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.google.android.material.tabs.TabLayout
import net.lingala.zip4j.core.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
class BrowserTest {
    /**
     * Polls up to 250 times with a 20 ms sleep and 20 ms of main-looper time each, at most about 5
     * s of looper time, then returns a final check.
     */
    private fun waitFor(what: () -> Boolean): Boolean {
        var n = 0
        while (!what() && n++ < 250) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        return what()
    }

    /**
     * Depth-first search for the first visible TextView whose text equals text exactly; a hidden
     * view hides its whole subtree.
     */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The row of name in a list under root, scrolled into view. */
    private fun row(root: View, name: String): View {
        // The condition scrolls as a side effect: while the name has no view yet, scrollTo moves
        // the list that holds it, and "&& false" keeps the wait going until a later layout binds
        // the row. If the row never shows, the !! below throws.
        waitFor { find(root, name) != null || scrollTo(root, name) && false }
        var v = find(root, name)!!
        // Climbs to the RecyclerView's direct child, the whole row, which is what takes clicks and
        // long presses.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun scrollTo(v: View, name: String): Boolean {
        // A RecyclerViewAdapter's list gives the title's position; any other view gives -1.
        val i = ((v as? RecyclerView)?.adapter as? RecyclerViewAdapter)?.mList?.indexOfFirst { it.title == name } ?: -1
        if (i >= 0) (v as RecyclerView).scrollToPosition(i)
        // Otherwise it searches the visible children, and the first list holding the name is
        // scrolled.
        return i >= 0 || v is ViewGroup && v.visibility == View.VISIBLE && (0 until v.childCount).any { scrollTo(v.getChildAt(it), name) }
    }

    private fun row(a: Activity, name: String): View = row(a.findViewById<View>(R.id.container), name)

    private fun texts(a: Activity) = Screen.texts(a.window.decorView)

    /**
     * Runs job on a separate thread and joins it; an exception there is not rethrown, and the
     * caller gets null instead.
     */
    private fun <T> bg(job: () -> T): T { var r: Any? = null; Thread { r = job() }.apply { start(); join() }; @Suppress("UNCHECKED_CAST") return r as T }

    private fun dao() = FileInfoDatabase.getInstance(RuntimeEnvironment.getApplication()).fileInfoDao()

    /**
     * Exactly one OTGFragment among Screen.pages must show the media type, by default the folder
     * browser, or single throws.
     */
    private fun page(a: MainActivity, type: Int = Constant.TYPE_DIR) = Screen.pages(a)
        .single { it is OTGFragment && it.viewModel?.mMediaType == type } as OTGFragment

    /** A folder of the phone's storage opened in the local browser, as home's local card and the finished notification open it. */
    private fun browse(a: MainActivity, path: String): OTGFragment {
        a.goToBrowser(R.id.browserFragment, path)
        Screen.idle()
        // Waits until the page shows path and its loading flag is false, so the rows are in the
        // adapter.
        waitFor { page(a).viewModel?.mPath == path && page(a).viewModel?.isLoading?.get() == false }
        return page(a)
    }

    private fun select(a: MainActivity, vararg names: String) {
        // The long press on the first name starts selection mode, and later names are added by
        // plain clicks.
        row(a, names[0]).performLongClick()
        names.drop(1).forEach { row(a, it).performClick() }
        Screen.idle()
    }

    private fun action(page: OTGFragment, id: Int) {
        // Calls the fragment's action-mode handler directly with the menu item.
        page.onActionItemClicked(page.mActionMode, page.mActionMode!!.menu.findItem(id)); Screen.idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Sets the EditText with that id inside the dialog and returns the dialog, so calls chain.
     */
    private fun AlertDialog.type(id: Int, text: String) = apply { findViewById<EditText>(id)!!.setText(text) }

    private fun AlertDialog.confirm() { getButton(AlertDialog.BUTTON_POSITIVE).performClick(); Screen.idle() }

    /**
     * Text of the dialog's R.id.message view; when there is no such view, the result is the string
     * "null".
     */
    private fun AlertDialog.message() = findViewById<TextView>(R.id.message)?.text.toString()

    /** Draws a dialog's window, which Screen.shot leaves out. */
    private fun shot(d: Dialog, name: String) {
        val root = d.window!!.decorView
        // The bitmap takes the decor view's laid-out size, so the dialog must already be shown and
        // measured; the file goes to target/screens/name.png.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Deletes and recreates the folder under LOCAL_ROOT, so files from earlier tests do not show.
     */
    private fun folder(name: String) = File(Constant.LOCAL_ROOT, name).apply { deleteRecursively(); mkdirs() }

    /** The locate screen that a was asked for: it goes up until the folder name is listed, opens it and confirms. */
    private fun pickFolder(a: Activity, name: String, beforeResult: () -> Unit = {}) {
        // Takes the locate screen's request from the activity and builds that screen from its
        // intent.
        val request = shadowOf(a).nextStartedActivityForResult
        val la = Robolectric.buildActivity(FileActionLocateActivity::class.java, request.intent).setup().get()
        val list = la.findViewById<ViewGroup>(R.id.fragment_container)
        waitFor { texts(la).isNotEmpty() }
        val shown = { ((list.getChildAt(0) as RecyclerView).adapter as RecyclerViewAdapter).mList.any { it.title == name } }
        // The first text on the locate screen is compared as the current folder's name, and the
        // screen goes back until that is name or name is a listed row.
        while (texts(la)[0] != name && !shown()) { la.onBackPressed(); waitFor(shown) }
        Screen.shot(la, "browser-locate")
        // Opens name unless the screen is already inside it.
        if (texts(la)[0] != name) row(list, name).performClick()
        waitFor { texts(la)[0] == name }
        (la.findViewById<ViewGroup>(R.id.button_layout).getChildAt(0)).performClick()
        // beforeResult runs after Confirm and before the result returns, so a test can lock the
        // database before the action starts.
        beforeResult()
        // Passes on the locate screen's own result code and data.
        shadowOf(a).receiveResult(request.intent, shadowOf(la).resultCode, shadowOf(la).resultIntent)
        Screen.idle()
    }

    /** The message of the ActionDoneDialog that ends an action. */
    private fun doneMessage(action: String): String {
        // The done dialog is the latest AlertDialog whose message starts with "action - ", as in
        // "Copy - Done".
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.message()?.startsWith("$action - ") == true }
        return dialog().message()
    }

    @Test
    fun browsesFoldersDropdownBackRefreshAndSelection() {
        // Trips holds 2024/Rome and plan.txt.
        folder("Trips/2024/Rome"); File(Constant.LOCAL_ROOT, "Trips/plan.txt").writeText("plan")
        val a = Screen.start()
        // Opens the browser from the navigation drawer's item.
        a.binding.navigationView.menu.performIdentifierAction(R.id.browserFragment, 0); Screen.idle()
        row(a, "Trips").performClick(); row(a, "2024").performClick(); row(a, "Rome").performClick()
        waitFor { a.binding.mainDropdown.count == 4 }
        // The dropdown lists the path from the open folder up to the root, labelled Phone, so
        // index 2 is Trips.
        assertEquals(listOf("Rome", "2024", "Trips", "Phone"), (0 until 4).map { a.binding.mainDropdown.adapter.getItem(it) })
        // The path dropdown jumps up to Trips.
        a.binding.mainDropdown.setSelection(2); Screen.idle()
        row(a, "plan.txt")
        // late.txt is written behind the list's back, so only a refresh shows it.
        File(Constant.LOCAL_ROOT, "Trips/late.txt").writeText("late")
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // called directly.
        val swipe = page(a).mBinding!!.swiperefresh
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        row(a, "late.txt")
        shadowOf(a).clickMenuItem(R.id.action_select_mode); Screen.idle()
        // Select mode starts with 0 in the title.
        assertEquals(a.getString(R.string.msg_file, 0), page(a).mActionMode?.title)
        shadowOf(a).clickMenuItem(R.id.action_selectAll); Screen.idle()
        // Select all takes every row in name order: the folder 2024 and both files.
        assertEquals(listOf("2024", "late.txt", "plan.txt"), page(a).adapter!!.selectedFiles.map { it.title })
        assertEquals(a.getString(R.string.msg_file, 3), page(a).mActionMode?.title)
        Screen.shot(a, "browser-selectall")
        page(a).destroyActionMode()
        // Back from Trips goes to the root, and a second back leaves the browser for home.
        a.onBackPressed(); row(a, "Trips")
        assertEquals(File(Constant.LOCAL_ROOT).path, page(a).viewModel?.mPath)
        a.onBackPressed(); Screen.idle()
        assertEquals(R.id.homeFragment, a.navController.currentDestination?.id)
    }

    @Test
    fun newFolderAppearsInListAndOnDisk() {
        val dir = folder("Work")
        val a = Screen.start()
        browse(a, dir.path)
        // The pages end with their browser, and a turn of the screen keeps those that the browser acts on.
        a.goToHome(); Screen.idle()
        browse(a, dir.path)
        // After the browser is left and reopened, no OTGFragment sits in the activity's own
        // fragment manager.
        assertTrue(a.supportFragmentManager.fragments.none { it is OTGFragment })
        // The turn to landscape keeps the same activity object, so the activity is not recreated.
        RuntimeEnvironment.setQualifiers("+land"); Screen.controller!!.configurationChange(); Screen.idle()
        assertTrue(Screen.controller!!.get() === a)
        shadowOf(a).clickMenuItem(R.id.action_new_folder)
        // Confirming the dialog creates Fresh in the open folder.
        dialog().type(R.id.file_name, "Fresh").confirm()
        // The message shows for a while from the start of the refresh that brings the row.
        assertTrue(waitFor { texts(a).contains(a.getString(R.string.done)) })
        row(a, "Fresh")
        assertTrue(File(dir, "Fresh").isDirectory)
    }

    @Test
    fun renameRenamesFileListAndRow() {
        val dir = folder("Work")
        File(dir, "a.txt").writeText("a")
        val a = Screen.start()
        val page = browse(a, dir.path)
        select(a, "a.txt")
        action(page, R.id.action_rename)
        dialog().type(R.id.file_name, "b.txt").confirm()
        row(a, "b.txt")
        assertEquals(listOf("b.txt"), dir.list()!!.toList())
        // The files table follows the rename, and its row for b.txt carries the new title.
        assertEquals("b.txt", bg { dao().getFile(File(dir, "b.txt").path)?.title })
        Screen.shot(a, "browser-rename")
    }

    @Test
    fun nameDialogsRefuseTakenNamesAndSeparators() {
        val dir = folder("Work")
        File(dir, "Old").mkdir(); File(dir, "a.txt").writeText("a")
        val a = Screen.start()
        val page = browse(a, dir.path)
        shadowOf(a).clickMenuItem(R.id.action_new_folder)
        val d = dialog()
        // Each name's expected button state is checked with the name as the assertion message.
        // "old" clashes with Old despite its case, "x/y" has a separator, a blank name is refused,
        // and "New" passes.
        for ((name, ok) in listOf("old" to false, "x/y" to false, " " to false, "New" to true))
            assertEquals(name, ok, d.type(R.id.file_name, name).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
        d.dismiss()
        select(a, "a.txt")
        action(page, R.id.action_rename)
        // Rename opens with the current name filled in.
        assertEquals("a.txt", dialog().findViewById<EditText>(R.id.file_name)!!.text.toString())
        // OLD clashes with the Old folder in another letter case.
        assertFalse(dialog().type(R.id.file_name, "OLD").getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
    }

    @Test
    fun copyAndMoveToPickedFolder() {
        val dir = folder("Src")
        File(dir, "x.txt").writeText("xx"); File(dir, "y.txt").writeText("yy")
        val dst = folder("Dst")
        val a = Screen.start()
        val page = browse(a, dir.path)
        select(a, "x.txt")
        action(page, R.id.action_copy)
        pickFolder(a, "Dst")
        // Shot of the dialog shown right after the pick, while the copy runs.
        shot(ShadowDialog.getLatestDialog(), "browser-copy-progress")
        assertEquals(a.getString(R.string.copy) + " - " + a.getString(R.string.done), doneMessage(a.getString(R.string.copy)))
        shot(dialog(), "browser-copy-done")
        // Closes the done dialog before the move.
        dialog().confirm()
        select(a, "y.txt")
        action(page, R.id.action_move)
        pickFolder(a, "Dst")
        assertEquals(a.getString(R.string.move) + " - " + a.getString(R.string.done), doneMessage(a.getString(R.string.move)))
        assertEquals(listOf("x.txt", "y.txt"), dst.list()!!.sorted())
        assertEquals("yy", File(dst, "y.txt").readText())
        // The move leaves only x.txt in the source.
        assertEquals(listOf("x.txt"), dir.list()!!.toList())
        // Each action also posts a notification whose text is "action - Done"; the collected texts
        // are the assertion message.
        val notes = shadowOf(a.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getString("android.text") }
        assertTrue(notes.toString(), notes.containsAll(listOf("Copy - Done", "Move - Done")))
    }

    @Test
    fun copyRefusesAFolderIntoItsSubfolderAndRenamesAClash() {
        val dir = folder("Src")
        File(dir, "Inner/Deep").mkdirs(); File(dir, "x.txt").writeText("xx"); File(dir, "50% off.txt").writeText("%")
        val a = Screen.start()
        val page = browse(a, dir.path)
        // Each target lies inside Inner, so copying Inner there is refused with
        // select_folder_error, whether the target is two levels down or Inner itself.
        for (target in listOf("Inner/Deep", "Inner")) {
            select(a, "Inner")
            action(page, R.id.action_copy)
            val request = shadowOf(a).nextStartedActivityForResult
            // The picker is skipped: the result is sent directly, with the target path and the
            // request's action_id.
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("path", File(dir, target).path).putExtra("action_id", request.intent.getIntExtra("action_id", -1)))
            Screen.idle()
            assertTrue(target, texts(a).contains(a.getString(R.string.select_folder_error)))
            page.destroyActionMode()
            // The snackbar times out before the next try.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertFalse(texts(a).contains(a.getString(R.string.select_folder_error)))
        }
        // Nothing was copied into Inner.
        assertEquals(listOf("Deep"), File(dir, "Inner").list()!!.toList())
        select(a, "x.txt", "50% off.txt")
        action(page, R.id.action_copy)
        pickFolder(a, "Src")
        assertEquals(a.getString(R.string.copy) + " - " + a.getString(R.string.done), doneMessage(a.getString(R.string.copy)))
        // Copying into the same folder keeps both: a clash gets " (1)" before the extension, so
        // x.txt becomes x (1).txt, and the % in "50% off.txt" comes through as it is.
        assertEquals(listOf("50% off (1).txt", "50% off.txt", "Inner", "x (1).txt", "x.txt"), dir.list()!!.sorted())
    }

    @Test
    fun deleteRemovesSelectedFilesWithProgress() {
        val dir = folder("Bin")
        File(dir, "c.txt").writeText("c"); File(dir, "keep.txt").writeText("k"); File(dir, "my_pics/2024").mkdirs()
        // The table's rows below a deleted folder go, and only those: not a near name's, nor one in other letter case.
        val rows = listOf("my_pics", "my-pics", "My_pics").map { FileInfo("$dir/$it/2024/a.jpg", "a.jpg", "$dir/$it/2024", 1, 0, Constant.TYPE_IMAGE) }
        val a = Screen.start()
        bg { dao().insertAll(rows) }
        val page = browse(a, dir.path)
        select(a, "my_pics", "c.txt")
        action(page, R.id.action_delete)
        // The confirmation counts two items, a folder and a file.
        assertEquals(a.getString(R.string.msg_files_deleted, 2), dialog().message())
        dialog().confirm()
        val progress = dialog()
        waitFor { find(a.window.decorView, "c.txt") == null }
        // The progress dialog's detail ends on the last name handled, c.txt.
        assertEquals("c.txt", progress.findViewById<TextView>(R.id.detail)!!.text.toString())
        assertFalse(progress.isShowing)
        assertEquals(listOf("keep.txt"), dir.list()!!.toList())
        // Only my_pics's row is gone; my-pics and My_pics keep theirs.
        assertEquals(listOf(false, true, true), rows.map { bg { dao().getFile(it.path) } != null })
    }

    @Test
    fun cancelStopsDelete() {
        val dir = folder("Bin")
        for (n in 1..3) File(dir, "f$n.txt").writeText("$n")
        val a = Screen.start()
        val page = browse(a, dir.path)
        select(a, "f1.txt", "f2.txt", "f3.txt")
        action(page, R.id.action_delete)
        // Holding the files table's write lock parks the loader at the row of its first file.
        val db = FileInfoDatabase.getInstance(a).openHelper.writableDatabase
        db.beginTransaction()
        dialog().confirm()
        val progress = dialog()
        // Gives the loader time to reach the lock before the cancel.
        Thread.sleep(300)
        // The progress dialog's positive button is the one pressed to cancel.
        progress.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Releasing the lock lets the loader go on and meet the cancel.
        db.endTransaction()
        waitFor { page.viewModel?.isLoading?.get() == false && find(a.window.decorView, "f3.txt") != null }
        assertFalse(progress.isShowing)
        // The files after the first are still on disk.
        assertTrue(File(dir, "f2.txt").exists() && File(dir, "f3.txt").exists())
    }

    @Test
    fun progressCancelStopsCopyAndSharedSave() {
        val dir = folder("Many")
        for (n in 1..3) File(dir, "f$n.txt").writeText("$n")
        val dst = folder("Dst")
        val a = Screen.start()
        val page = browse(a, dir.path)
        select(a, "f1.txt", "f2.txt", "f3.txt")
        action(page, R.id.action_copy)
        // Holding the files table's write lock parks each loader at the row of its first file.
        val db = FileInfoDatabase.getInstance(a).openHelper.writableDatabase
        // The lock is taken through pickFolder's hook, after Confirm and before the copy starts.
        pickFolder(a, "Dst") { db.beginTransaction() }
        Thread.sleep(300)
        // The progress dialog's negative button cancels the copy.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        db.endTransaction()
        val notes = { shadowOf(a.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getString("android.text") } }
        // A cancelled copy posts "Copy - Cancel", built from the two strings, as notification
        // text.
        assertTrue(waitFor { notes().contains(a.getString(R.string.copy) + " - " + a.getString(R.string.cancel)) })
        assertFalse(File(dst, "f2.txt").exists() || File(dst, "f3.txt").exists())
        // Content shared into the app: its copy is cancelled from the same progress dialog.
        val uris = (1..2).map { FileProvider.getUriForFile(a, "com.evlatra.otg.fileprovider", File(a.cacheDir, "s$it.txt").apply { writeText("$it") }) }
        // A second MainActivity receives them by ACTION_SEND_MULTIPLE and asks for a destination.
        val b = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))).setup().get()
        pickFolder(b, "Dst") { db.beginTransaction() }
        Thread.sleep(300)
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        db.endTransaction()
        // The first file, parked at the lock, is still written; the extra half second then gives
        // the cancelled second file time to appear, which it must not.
        waitFor { File(dst, "s1.txt").exists() }
        Thread.sleep(500); Screen.idle()
        assertFalse(File(dst, "s2.txt").exists())
    }

    @Test
    fun encryptToPasswordZipThenDecrypt() {
        val dir = folder("Sec")
        File(dir, "p.txt").writeText("secret"); File(dir, "q.txt").writeText("plain"); File(dir, "Out").mkdir()
        val a = Screen.start()
        val page = browse(a, dir.path)
        select(a, "p.txt", "q.txt")
        action(page, R.id.action_encrypt)
        dialog().type(R.id.file_name, "box").type(R.id.password, "pw1").type(R.id.confirm_password, "pw1")
        shot(dialog(), "browser-encrypt-dialog")
        dialog().confirm()
        assertEquals(a.getString(R.string.encrypt) + " - " + a.getString(R.string.done), doneMessage(a.getString(R.string.encrypt)))
        dialog().confirm()
        // The archive's name is box plus the encrypt_subfilename suffix, and its row is later
        // found as box.enc.
        val zip = ZipFile(File(dir, "box" + a.getString(R.string.encrypt_subfilename)))
        assertTrue(zip.isEncrypted)
        // zip4j opens the archive with the same password to check its content.
        zip.setPassword("pw1"); zip.extractAll(File(a.cacheDir, "check").path)
        assertEquals("secret", File(a.cacheDir, "check/p.txt").readText())
        // A tap on the .enc file opens the decrypt dialog.
        row(a, "box.enc").performClick(); Screen.idle()
        val decrypt = dialog().type(R.id.password, "pw1")
        // The destination line opens the locate screen; the picked folder comes back into the dialog.
        decrypt.findViewById<View>(R.id.dest_path)!!.performClick()
        pickFolder(a, "Out")
        shot(decrypt, "browser-decrypt-dialog")
        decrypt.confirm()
        assertEquals(a.getString(R.string.decrypt) + " - " + a.getString(R.string.done), doneMessage(a.getString(R.string.decrypt)))
        // Decrypting into Out makes a folder named after the archive, box, that holds the files.
        assertEquals("plain", File(dir, "Out/box/q.txt").readText())
    }

    @Test
    fun wrongPasswordReportsTheErrorInBothDecryptDialogs() {
        val dir = folder("Sec")
        File(dir, "p.txt").writeText("secret")
        // The archive is built directly with zip4j, AES-256 with password pw1, not by the app.
        ZipFile(File(dir, "box.enc")).addFile(File(dir, "p.txt"), net.lingala.zip4j.model.ZipParameters().apply {
            isEncryptFiles = true; encryptionMethod = net.lingala.zip4j.util.Zip4jConstants.ENC_METHOD_AES
            aesKeyStrength = net.lingala.zip4j.util.Zip4jConstants.AES_STRENGTH_256; setPassword("pw1")
        })
        val a = Screen.start()
        browse(a, dir.path)
        row(a, "box.enc").performClick(); Screen.idle()
        dialog().type(R.id.password, "wrong").confirm()
        // A wrong password ends in a done dialog reading "Decrypt - " plus incorrect_password.
        assertEquals(a.getString(R.string.decrypt) + " - " + a.getString(R.string.incorrect_password), doneMessage(a.getString(R.string.decrypt)))
        shot(dialog(), "browser-decrypt-wrong")
        dialog().confirm()
        // Home's recent strip opens the encrypted file in DecryptFileDialog.
        a.goToHome(); Screen.idle()
        waitFor { find(a.window.decorView, "box.enc") != null }
        var card = find(a.window.decorView, "box.enc")!!
        // Climbs to the first ancestor with a click listener, the recent card.
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick(); Screen.idle()
        // This dialog also takes a folder name, again.
        dialog().type(R.id.file_name, "again").type(R.id.password, "nope").confirm()
        waitFor { texts(a).contains(a.getString(R.string.fail)) }
        // After the failure, no folder exists under either the archive's name or the typed name.
        assertFalse(File(dir, "box").exists() || File(dir, "again").exists())
        card.performClick(); Screen.idle()
        dialog().type(R.id.file_name, "again").type(R.id.password, "pw1").confirm()
        // With pw1 the content lands in the folder named again.
        waitFor { File(dir, "again/p.txt").exists() }
        assertEquals("secret", File(dir, "again/p.txt").readText())
    }

    @Test
    fun shareAndOpenWithCarryTheFile() {
        val dir = folder("Share")
        File(dir, "s.txt").writeText("share")
        val a = Screen.start()
        val page = browse(a, dir.path)
        // A tap on a file that no viewer takes hands it to another app.
        row(a, "s.txt").performClick(); Screen.idle()
        // The started intent is a chooser whose EXTRA_INTENT carries the file's content URI,
        // readable through the resolver.
        val tapped = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("share", a.contentResolver.openInputStream(tapped.data!!)!!.reader().readText())
        select(a, "s.txt")
        action(page, R.id.action_share)
        val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("share", a.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.reader().readText())
        select(a, "s.txt")
        action(page, R.id.action_open_with)
        val view = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW to "text/plain", view.action to view.type)
        assertEquals("share", a.contentResolver.openInputStream(view.data!!)!!.reader().readText())
    }

    @Test
    fun infoShowsTheFile() {
        val dir = folder("Pics")
        // A real 64 x 48 JPEG, so the info screen can read its resolution.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, File(dir, "cat.jpg").outputStream())
        val a = Screen.start()
        val page = browse(a, dir.path)
        select(a, "cat.jpg")
        action(page, R.id.action_info)
        val intent = shadowOf(a).nextStartedActivity
        // Info is started with the file's path in the "path" extra, and InfoActivity is then built
        // from that intent.
        assertEquals(File(dir, "cat.jpg").path, intent.getStringExtra("path"))
        val info = Robolectric.buildActivity(InfoActivity::class.java, intent).setup().get()
        waitFor { texts(info).contains("64 x 48") }
        assertTrue(texts(info).containsAll(listOf("cat.jpg", dir.path, a.getString(R.string.info_resolution), "64 x 48")))
        Screen.shot(info, "browser-info")
    }

    @Test
    fun sharedContentLandsInPickedFolderAndTheNotificationReopensIt() {
        val src = File(RuntimeEnvironment.getApplication().cacheDir, "shared.txt").apply { writeText("from another app") }
        val inbox = folder("Inbox")
        val uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.evlatra.otg.fileprovider", src)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) // asked for at an earlier start
        val c = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)).setup()
        val a = c.get(); Screen.idle()
        pickFolder(a, "Inbox")
        waitFor { texts(a).contains(a.getString(R.string.done)) }
        assertEquals("from another app", File(inbox, "shared.txt").readText())
        // The last notification's content intent holds the intent that reopens the folder;
        // delivering it as a new intent brings the browser to Inbox.
        val note = shadowOf(a.getSystemService(NotificationManager::class.java)).allNotifications.last()
        c.newIntent(shadowOf(note.contentIntent).savedIntent); Screen.idle()
        row(a, "shared.txt")
        assertEquals(R.id.browserFragment, a.navController.currentDestination?.id)
        assertEquals(inbox.path, page(a).viewModel?.mPath)
        Screen.shot(a, "browser-outer-reopen")
    }

    /** Files that the media store lists, and four it lists that the scans leave out: a missing file, short music, a zip, a hidden doc. */
    private fun feedMediaStore() {
        val pics = folder("Pictures")
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, File(pics, "cat.png").outputStream())
        // ant.png is 10 zero bytes, not a decodable image, and only the real PNG can carry the
        // larger size that the sort test relies on.
        File(pics, "ant.png").writeBytes(ByteArray(10))
        val music = folder("Music")
        // Durations are set per row: song.mp3 gets 200000 and ding.mp3 3000.
        File(music, "song.mp3").writeBytes(ByteArray(500)); File(music, "ding.mp3").writeBytes(ByteArray(50))
        val movies = folder("Movies")
        File(movies, "clip.mp4").writeBytes(ByteArray(300))
        val docs = folder("Documents")
        File(docs, "paper.pdf").writeText("pdf"); File(docs, "pack.zip").writeText("zip"); File(docs, ".h").mkdir(); File(docs, ".h/hid.txt").writeText("h")
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        val cr = RuntimeEnvironment.getApplication().contentResolver
        // Inserts one row into the kind's table, with date_modified in seconds.
        fun add(uri: Uri, f: File, duration: Long = 0) = cr.insert(uri, ContentValues().apply {
            put("_data", f.path); put("_display_name", f.name); put("_size", f.length()); put("date_modified", f.lastModified() / 1000); put("duration", duration)
        })
        for (n in listOf("cat.png", "ant.png", "gone.png")) add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, File(pics, n))
        add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, File(music, "song.mp3"), 200000); add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, File(music, "ding.mp3"), 3000)
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, File(movies, "clip.mp4"))
        for (f in listOf("paper.pdf", "pack.zip", ".h/hid.txt")) add(MediaStore.Files.getContentUri("external"), File(docs, f))
        // Scan states go back to NONE so the next start scans this store.
        Constant.localMediaScanState.keys.forEach { Constant.localMediaScanState[it] = Constant.ScanState.NONE }
        // Home also lists recent files into the table: the class's earlier tests opened some.
        bg { listOf(FileInfoDatabase.getInstance(RuntimeEnvironment.getApplication()), RecentFileInfoDatabase.getInstance(RuntimeEnvironment.getApplication())!!).forEach { it.clearAllTables() } }
    }

    @Test
    fun homeScansTheMediaStoreIntoTheFilesTable() {
        feedMediaStore()
        Screen.start()
        // Waits until every local media kind reports SCANNED.
        assertTrue(waitFor { Constant.localMediaScanState.values.all { it == Constant.ScanState.SCANNED } })
        // TYPE_IMAGE through TYPE_DOC are taken as a range of consecutive ints, giving one sorted
        // list per kind in that order.
        val found = (Constant.TYPE_IMAGE..Constant.TYPE_DOC).map { t -> bg { dao().getMediaFiles(t, Constant.STORAGEMODE_LOCAL).map { it.title }.sorted() } }
        assertEquals(listOf(listOf("ant.png", "cat.png"), listOf("clip.mp4"), listOf("song.mp3"), listOf("paper.pdf")), found)
        // The table's rows for LOCAL_ROOT name just the four media folders.
        assertEquals(listOf("Documents", "Movies", "Music", "Pictures"), bg { dao().getAllFileInfos(Constant.LOCAL_ROOT).map { it.title }.sorted() })
    }

    @Test
    fun mediaTabsListTheScanWithViewTypeSortAndSearchPerTab() {
        feedMediaStore()
        val a = Screen.start()
        a.binding.navigationView.menu.performIdentifierAction(R.id.browserFragment, 0); Screen.idle()
        // Tab positions match the TYPE_ constants, so index TYPE_IMAGE selects the images tab.
        a.findViewById<TabLayout>(R.id.tab_layout).getTabAt(Constant.TYPE_IMAGE)!!.select(); Screen.idle()
        val images = page(a, Constant.TYPE_IMAGE)
        waitFor { images.adapter?.mList?.size == 2 }
        assertEquals(listOf("ant.png", "cat.png"), images.adapter!!.mList.map { it.title })
        shadowOf(a).clickMenuItem(R.id.action_view_type); Screen.idle()
        // The view type is kept per type: images switch to a three-column grid while folders stay
        // a list.
        assertEquals(3, (images.mBinding!!.recyclerView.layoutManager as GridLayoutManager).spanCount)
        assertEquals(RecyclerViewAdapter.grid to RecyclerViewAdapter.list, AppPref.getViewType(a, Constant.TYPE_IMAGE) to AppPref.getViewType(a, Constant.TYPE_DIR))
        shadowOf(a).clickMenuItem(R.id.action_sort); Screen.idle()
        dialog().findViewById<RadioButton>(R.id.sort_size)!!.isChecked = true
        dialog().findViewById<RadioButton>(R.id.sort_desc)!!.isChecked = true
        dialog().confirm()
        waitFor { images.adapter?.mList?.firstOrNull()?.title == "cat.png" }
        assertEquals(listOf("cat.png", "ant.png"), images.adapter!!.mList.map { it.title })
        // Size descending puts the real PNG before the 10-byte ant.png, and the sort is stored for
        // images only.
        assertEquals(Constant.SORT_BY_SIZE to Constant.SORT_BY_NAME, AppPref.getSortBy(a, Constant.TYPE_IMAGE) to AppPref.getSortBy(a, Constant.TYPE_DIR))
        Screen.shot(a, "browser-images")
        val search = a.binding.toolbar.menu.findItem(R.id.action_search)
        // The search filters the current tab's list by name, and an empty query brings both back
        // in the chosen sort.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("ant", false)
        waitFor { images.adapter?.mList?.size == 1 }
        assertEquals(listOf("ant.png"), images.adapter!!.mList.map { it.title })
        (search.actionView as SearchView).setQuery("", false)
        waitFor { images.adapter?.mList?.size == 2 }
        assertEquals(listOf("cat.png", "ant.png"), images.adapter!!.mList.map { it.title })
        a.findViewById<TabLayout>(R.id.tab_layout).getTabAt(Constant.TYPE_MUSIC)!!.select(); Screen.idle()
        waitFor { page(a, Constant.TYPE_MUSIC).adapter?.mList?.size == 1 }
        assertEquals(listOf("song.mp3"), page(a, Constant.TYPE_MUSIC).adapter!!.mList.map { it.title })
    }
}

/** The media store as Robolectric lets a test feed it: a provider for its authority over one SQLite table per kind. */
class FakeMediaStore : ContentProvider() {
    /**
     * An in-memory database, one per provider instance, with one table per kind.
     */
    private val db = SQLiteDatabase.create(null).apply {
        for (t in listOf("images", "audio", "video", "file"))
            execSQL("CREATE TABLE $t (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, date_modified INTEGER, duration INTEGER, mime_type TEXT)")
    }
    /**
     * The table is the URI's second path segment: external/images/media gives images, and
     * MediaStore.Files.getContentUri("external") gives file.
     */
    private fun table(uri: Uri) = uri.pathSegments[1]
    override fun onCreate() = true
    /**
     * Selection, arguments and order go to SQLite unchanged, so the app's queries can only use
     * these seven columns.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query(table(uri), p, s, a, null, null, o)
    /**
     * Returns the URI with the new row id appended.
     */
    override fun insert(uri: Uri, v: ContentValues?) = ContentUris.withAppendedId(uri, db.insert(table(uri), null, v))
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
