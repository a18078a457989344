/*
 * Checks the recent-files feature end to end under Robolectric. Each test writes real files into a
 * Docs folder and opens them through the phone browser, so the app records them in the Room recent
 * table. It then checks the Recent screen, its item menu, the clear actions and the home strip
 * against both the rows on screen and the table. The helpers fit together: make writes the files,
 * open taps them via the drawer, waitFor runs the main looper while background work finishes, and
 * rows reads the table on one worker thread.
 */
package com.evlatra.otg

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evlatra.otg.action.loader.FileActionService
import com.evlatra.otg.data.RecentFileInfoDatabase
import com.evlatra.otg.singleview.image.ImageActivity
import com.evlatra.otg.singleview.music.MusicActivity
import com.evlatra.otg.utilities.Constant
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.util.Zip4jConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

/** Files are made under Constant.LOCAL_ROOT/Docs and recorded by tapping them in the phone browser, as a user opens them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
class RecentTest {
    /**
     * Created on first access inside a running test and shared by every helper; mkdirs leaves an
     * existing folder as it is.
     */
    private val docs by lazy { File(Constant.LOCAL_ROOT, "Docs").apply { mkdirs() } }

    /**
     * Names ending in .png get a real 8x8 red PNG so a thumbnail can be decoded. Every other file
     * holds its own name as text, which lets a test read back a copied or decrypted file and
     * compare it with the name: "c.pdf" contains "c.pdf".
     */
    private fun make(vararg names: String) = names.forEach {
        if (it.endsWith(".png")) File(docs, it).outputStream().use { out -> Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 90, out) }
        else File(docs, it).writeText(it)
    }

    /**
     * Each round sleeps 20 ms so background threads can progress, then runs 20 ms of main-looper
     * time so the results they posted are delivered. The final value is returned so callers can
     * pass it to assertTrue.
     */
    private fun waitFor(what: () -> Boolean): Boolean {
        var n = 0
        // n++ < 200 compares before incrementing, so there are at most 200 rounds; the condition
        // is checked first, so an early true exits without sleeping.
        while (!what() && n++ < 200) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        return what()
    }

    /**
     * Depth-first search for the first visible TextView whose text matches exactly; a view that is
     * not VISIBLE cuts off its whole subtree.
     */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Waits for the text, then climbs to the direct child of a RecyclerView, the row's item view
     * that takes clicks and holds the row's icon and menu button. The text must sit inside a
     * RecyclerView for the climb to stop; a text that never appears fails with itself as the
     * message.
     */
    private fun row(a: Activity, text: String): View {
        assertTrue(text, waitFor { find(a.window.decorView, text) != null })
        var v = find(a.window.decorView, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /**
     * One worker thread for every table read and clear, since Room rejects queries on the main
     * thread; get() blocks the test until each one finishes.
     */
    private val db = Executors.newSingleThreadExecutor()

    /** The titles in the Room `recent` table, newest first (read off the main thread, as Room wants). */
    private fun rows(a: Activity) = db.submit<List<String>> {
        // Sorts by lastAccessTime here instead of relying on the DAO's order; orEmpty makes an
        // empty or null result read as an empty list.
        RecentFileInfoDatabase.getInstance(a)!!.recentFileInfoDao().getRecentFiles().orEmpty().sortedByDescending { it.lastAccessTime }.map { it.title }
    }.get()

    /** Room's singleton outlives each test's application here. */
    @Before
    fun emptyTable() { db.submit { RecentFileInfoDatabase.getInstance(RuntimeEnvironment.getApplication())!!.clearAllTables() }.get() }

    /**
     * Fires the drawer item as a tap would, then drains the looper so navigation is complete
     * before the next step.
     */
    private fun drawer(a: MainActivity, id: Int) { a.binding.navigationView.menu.performIdentifierAction(id, 0); Screen.idle() }

    /** Opens each file from the phone browser (Docs folder), one after another, then goes home. */
    private fun open(a: MainActivity, vararg names: String) {
        // The browser opens at the local root, where Docs is one of the rows.
        drawer(a, R.id.browserFragment)
        row(a, "Docs").performClick()
        names.forEach { name ->
            row(a, name).performClick(); Screen.idle()
            // Some files open a dialog instead of a viewer, as the encrypted archive does; closing
            // the newest dialog keeps the list tappable.
            ShadowDialog.getLatestDialog()?.dismiss()
            // Waiting until this file is the newest title confirms it was recorded. It also orders
            // each lastAccessTime after the previous one, so the table ends up as the reverse of
            // names.
            assertTrue(waitFor { rows(a).firstOrNull() == name })
        }
        // Clearing the queue drops the viewer intents fired by these taps, so a later
        // nextStartedActivity sees only the test's own launches.
        a.goToHome(); Screen.idle()
        shadowOf(a).clearNextStartedActivities()
    }

    private fun texts(a: Activity) = Screen.texts(a.window.decorView)

    /**
     * Presses OK on the newest dialog and drains the looper; that dialog must be an AlertDialog.
     */
    private fun confirm() { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); Screen.idle() }

    @Test
    fun recentListsOpenedFilesNewestFirst() {
        make("a.png", "c.pdf", "d.txt")
        val a = Screen.start()
        open(a, "a.png", "c.pdf", "d.txt")
        // Opened a, c, d in that order, so newest first is d, c, a.
        assertEquals(listOf("d.txt", "c.pdf", "a.png"), rows(a))
        drawer(a, R.id.recentFragment)
        // Thumbnails load in the background; the test waits for every row's icon to have a
        // drawable before taking the screenshot.
        assertTrue(waitFor { listOf("a.png", "c.pdf", "d.txt").all { row(a, it).findViewById<ImageView>(R.id.recent_icon).drawable != null } })
        Screen.shot(a, "recent-list")
        // Dropping texts that begin with "20" leaves the header followed by the titles in screen
        // order.
        assertEquals(listOf("Recent", "d.txt", "c.pdf", "a.png"), texts(a).filter { !it.startsWith("20") })
        // The file disappears from disk only; the refresh below should hide its row.
        File(docs, "c.pdf").delete()
        val refresh = a.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        // A pull's end runs the layout's listener after its spinner animation, which needs drawn frames: call it directly.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(waitFor { find(a.window.decorView, "c.pdf") == null })
        assertEquals(listOf("Recent", "d.txt", "a.png"), texts(a).filter { !it.startsWith("20") })
        // The refresh filters the list on screen, but the table still has all three records.
        assertEquals(3, rows(a).size)
    }

    @Test
    fun tapOpensViewersOtherAppsAndDecrypts() {
        make("a.png", "b.mp3", "clip.mp4", "c.pdf")
        // zip4j builds secret.enc as a zip holding c.pdf with standard encryption and password
        // "pw"; a tap on it is later expected to ask for that password.
        ZipFile(File(docs, "secret.enc")).addFile(File(docs, "c.pdf"), ZipParameters().apply {
            isEncryptFiles = true; encryptionMethod = Zip4jConstants.ENC_METHOD_STANDARD; setPassword("pw")
        })
        val a = Screen.start()
        open(a, "secret.enc", "c.pdf", "clip.mp4", "b.mp3", "a.png")
        drawer(a, R.id.settingsFragment)
        // Tapping the video row flips the open-with-video setting, after which clip.mp4 is
        // expected to go to a chooser of other apps.
        a.findViewById<View>(R.id.layout_video).performClick()
        drawer(a, R.id.recentFragment)
        // Returns the activity started by the tap, or null when the tap only showed a dialog.
        fun tap(name: String): Intent? { row(a, name).performClick(); Screen.idle(); return shadowOf(a).nextStartedActivity }
        // Images and music open in-app viewers, which receive folderPath "recent", the full path
        // and the title.
        for ((name, viewer) in listOf("a.png" to ImageActivity::class.java, "b.mp3" to MusicActivity::class.java)) {
            val intent = tap(name)!!
            assertEquals(viewer.name, intent.component?.className)
            assertEquals(listOf("recent", File(docs, name).path, name), listOf("folderPath", "path", "title").map { intent.getStringExtra(it) })
        }
        // Video and PDF go to ACTION_CHOOSER wrapping an ACTION_VIEW whose URI ends in the file
        // name.
        for (name in listOf("clip.mp4", "c.pdf")) {
            val chooser = tap(name)!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertTrue(view.data.toString(), view.data.toString().endsWith(name))
        }
        // First a wrong password, then the right one. Each tap starts no activity, and the result
        // dialog reads "<decrypt> - <result>".
        for ((password, result) in listOf("wrong" to R.string.incorrect_password, "pw" to R.string.done)) {
            assertEquals(null, tap("secret.enc"))
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.password)!!.setText(password)
            confirm()
            val done = a.getString(R.string.decrypt) + " - " + a.getString(result)
            assertTrue(done, waitFor { Screen.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(done) })
            ShadowDialog.getLatestDialog().dismiss()
        }
        // The archive is extracted into a folder named after it without ".enc"; the content is
        // c.pdf's text, which is its own name.
        assertEquals("c.pdf", File(docs, "secret/c.pdf").readText())
        // Each tap on the Recent screen refreshed lastAccessTime. The taps ran a.png first and
        // secret.enc last, so they now set the order, newest first.
        assertEquals(listOf("secret.enc", "c.pdf", "clip.mp4", "b.mp3", "a.png"), rows(a))
    }

    @Test
    fun itemMenuCopiesMovesDeletesSharesAndShowsInfo() {
        make("a.png", "c.pdf", "d.txt")
        // A destination outside Docs, so neither the file's folder nor a folder below it.
        val out = File(Constant.LOCAL_ROOT, "Out").apply { mkdirs() }
        val a = Screen.start()
        open(a, "a.png", "c.pdf", "d.txt")
        drawer(a, R.id.recentFragment)
        // Opens the row's overflow popup, clicks the item whose label matches, and returns the
        // activity that started (a folder picker, share chooser or info screen), or null if only a
        // dialog appeared.
        fun menu(name: String, item: String): Intent? {
            row(a, name).findViewById<View>(R.id.recent_menu).performClick(); Screen.idle()
            // The popup's content is either the ListView itself or a wrapper whose first child is
            // the ListView.
            val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
            val pos = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }
            list.performItemClick(null, pos, 0); Screen.idle()
            return shadowOf(a).nextStartedActivity
        }
        // The file's own folder is refused as a destination.
        shadowOf(a).receiveResult(menu("a.png", a.getString(R.string.copy))!!, Activity.RESULT_OK, Intent().putExtra("path", docs.path).putExtra("action_id", FileActionService.FileAction.COPY.ordinal))
        assertTrue(waitFor { find(a.window.decorView, a.getString(R.string.select_folder_error)) != null })
        // A folder below it is taken.
        val sub = File(docs, "Sub").apply { mkdirs() }
        shadowOf(a).receiveResult(menu("a.png", a.getString(R.string.copy))!!, Activity.RESULT_OK, Intent().putExtra("path", sub.path).putExtra("action_id", FileActionService.FileAction.COPY.ordinal))
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.let { Screen.texts(it.window!!.decorView).contains(a.getString(R.string.copy) + " - " + a.getString(R.string.done)) } == true })
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(File(sub, "a.png").exists())
        // Copy must leave the source in place and move must remove it; both are checked after the
        // loop.
        for ((name, action) in listOf("a.png" to FileActionService.FileAction.COPY, "c.pdf" to FileActionService.FileAction.MOVE)) {
            val title = a.getString(if (action == FileActionService.FileAction.COPY) R.string.copy else R.string.move)
            val locate = menu(name, title)!!
            // The picker is launched with the file's own folder and the action's ordinal, and the
            // result carries the action back.
            assertEquals(listOf(docs.path, action.ordinal), listOf(locate.getStringExtra("path"), locate.getIntExtra("action_id", -1)))
            shadowOf(a).receiveResult(locate, Activity.RESULT_OK, Intent().putExtra("path", out.path).putExtra("action_id", action.ordinal))
            assertTrue(name, waitFor { ShadowDialog.getLatestDialog()?.let { Screen.texts(it.window!!.decorView).contains("$title - " + a.getString(R.string.done)) } == true })
            ShadowDialog.getLatestDialog().dismiss()
            assertTrue(File(out, name).exists())
        }
        assertTrue(File(docs, "a.png").exists())
        // The move removed c.pdf from disk, and its row disappears without any refresh.
        assertTrue(waitFor { !File(docs, "c.pdf").exists() && find(a.window.decorView, "c.pdf") == null })
        // Delete asks first in a dialog instead of starting an activity, so menu returns null.
        assertEquals(null, menu("d.txt", "Delete"))
        confirm()
        assertTrue(waitFor { !File(docs, "d.txt").exists() && find(a.window.decorView, "d.txt") == null })
        // Share starts a chooser wrapping ACTION_SEND, with the file as EXTRA_STREAM.
        val share = menu("a.png", "Share")!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("a.png"))
        // Info opens InfoActivity with the file's path.
        val info = menu("a.png", "Info")!!
        assertEquals(listOf(com.evlatra.otg.information.InfoActivity::class.java.name, File(docs, "a.png").path), listOf(info.component?.className, info.getStringExtra("path")))
        Screen.shot(a, "recent-menu")
    }

    @Test
    fun clearAsksThenEmptiesTheList() {
        make("a.png", "c.pdf")
        val a = Screen.start()
        open(a, "a.png", "c.pdf")
        // The home screen shows the recent card once files are recorded.
        assertTrue(waitFor { find(a.window.decorView, "c.pdf") != null })
        a.findViewById<View>(R.id.cardview_recent_clear).performClick(); Screen.idle()
        // The clear card asks before acting, with the clear_recent text.
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(a.getString(R.string.clear_recent)))
        confirm()
        // Once the list is empty, the whole clear card leaves the home screen.
        assertTrue(waitFor { a.findViewById<View>(R.id.cardview_recent_clear) == null })
        assertEquals(emptyList<String>(), rows(a))
        // Records a file again so that the second way to clear, from the Recent screen's toolbar,
        // can be checked.
        open(a, "a.png")
        drawer(a, R.id.recentFragment)
        row(a, "a.png")
        // clickMenuItem delivers the options item to the activity as a toolbar tap would.
        shadowOf(a).clickMenuItem(R.id.action_clear); Screen.idle()
        confirm()
        assertTrue(waitFor { find(a.window.decorView, "a.png") == null })
        assertEquals(emptyList<String>(), rows(a))
    }

    @Test
    fun homeStripShowsFourCardsAndOpensFilesOrRecent() {
        val names = arrayOf("1.png", "2.txt", "3.txt", "4.txt", "5.txt", "6.png")
        make(*names)
        val a = Screen.start()
        open(a, *names)
        // With six files the strip shows "+3": the fourth card stands for the three files without
        // a card of their own (6 − 3).
        assertTrue(waitFor { find(a.window.decorView, "+3") != null })
        Screen.shot(a, "recent-home-strip")
        val strip = a.findViewById<RecyclerView>(R.id.cardview_recent_recycler)
        // Texts come in layout order: the three newest titles, then the fourth card's title and
        // its count.
        assertEquals(listOf("6.png", "5.txt", "4.txt", "3.txt", "+3"), Screen.texts(strip))
        // The first card opens the newest file straight in the image viewer.
        strip.getChildAt(0).performClick(); Screen.idle()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(listOf(ImageActivity::class.java.name, "recent", File(docs, "6.png").path, "6.png"),
            listOf(intent.component?.className) + listOf("folderPath", "path", "title").map { intent.getStringExtra(it) })
        // Walks up from the title to the first ancestor with a click listener, the view a user's
        // tap on the header would reach.
        val header = generateSequence(a.findViewById<View>(R.id.cardview_recent_title)) { it.parent as? View }.first { it.hasOnClickListeners() }
        // Three ways to reach Recent from home: the fourth card, the header and the action button,
        // each followed by a return home.
        for (open in listOf({ strip.getChildAt(3).performClick() }, { header.performClick() }, { a.findViewById<View>(R.id.cardview_recent_action).performClick() })) {
            open(); Screen.idle()
            assertEquals(R.id.recentFragment, a.navController.currentDestination?.id)
            a.goToHome(); Screen.idle()
        }
        // With four files there is no "+N" card, and the fourth opens its file.
        File(docs, "5.txt").delete(); File(docs, "6.png").delete()
        // Visiting Recent and returning home rebuilds the strip, which is then expected to leave
        // out the deleted files.
        drawer(a, R.id.recentFragment); a.goToHome(); Screen.idle()
        val four = a.findViewById<RecyclerView>(R.id.cardview_recent_recycler)
        // Four files remain, newest first, with no count card.
        assertTrue(waitFor { Screen.texts(four) == listOf("4.txt", "3.txt", "2.txt", "1.png") })
        four.getChildAt(3).performClick(); Screen.idle()
        // With exactly four files, the fourth card opens its own file, the oldest one (1.png).
        assertEquals(File(docs, "1.png").path, shadowOf(a).nextStartedActivity?.getStringExtra("path"))
    }
}
