/*
 * Robolectric tests drive the image, music and video viewers end to end. A @Before step writes
 * media files into a local folder. Most tests then start the main screen, open that folder through
 * the drawer's browser and tap a file the way a user would. The intent the browser fires is turned
 * into a live activity by run(), or by music(), which also plays the system's part in starting,
 * reusing or replacing MusicService and keeps it in the service field between calls. Gestures are
 * built as raw MotionEvents by touch() and drag(), and the paused main looper is advanced by hand
 * with idle() and waitFor(). Assertions read MusicManager's shared state, the viewers' view models
 * and bindings, and the intents, dialogs and toasts Robolectric records.
 */
package com.evlatra.otg

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evlatra.otg.browser.OTGFragment
import com.evlatra.otg.browser.OTGMediaFragment
import com.evlatra.otg.data.RecentFileInfoDatabase
import com.evlatra.otg.information.InfoActivity
import com.evlatra.otg.singleview.image.ImageActivity
import com.evlatra.otg.singleview.music.MusicActivity
import com.evlatra.otg.singleview.music.MusicManager
import com.evlatra.otg.singleview.music.MusicService
import com.evlatra.otg.singleview.video.PlayerUtils
import com.evlatra.otg.singleview.video.VideoActivity
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.home.HomeFragment
import com.evlatra.otg.stubs.Fat32Image
import com.evlatra.otg.stubs.StandInDrive
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.github.mjdev.libaums.fs.UsbFileOutputStream
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
class ViewerTest {
    private val dir get() = File(Constant.LOCAL_ROOT, "ViewerMedia")
    /**
     * Holds the MusicService that music() last created, across calls within one test, so a later
     * call can give that same instance its next start command while it is still running.
     */
    private var service: ServiceController<MusicService>? = null

    /** Three images, two tracks and two videos; the media lengths are what the retriever reads from them. */
    @Before
    fun media() {
        // Resets static state that outlives a single test: MusicManager's listener list, and
        // UsbUtils through its clear().
        MusicManager.mediaPlayerListenerList.clear()
        UsbUtils.clear()
        // Deleting first brings back files an earlier test removed, such as the image the delete
        // test removes.
        dir.deleteRecursively(); dir.mkdirs()
        // The test expects these in the order a, b, c, so b.jpg opens at pager index 1 with a
        // neighbour on each side; the one JPEG gives a second format.
        listOf(Color.RED to "a.png", Color.GREEN to "b.jpg", Color.BLUE to "c.png").forEach { (color, name) ->
            val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            // Quality 90 only matters for the JPEG; PNG is lossless and ignores it.
            File(dir, name).outputStream().use { bitmap.compress(if (name.endsWith("jpg")) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 90, it) }
        }
        // Each file holds 16 zero bytes per millisecond of its length, e.g. one.mp3 is 4000 × 16 =
        // 64000 bytes, and the shadow retriever is given that duration for the file's exact path.
        mapOf("one.mp3" to 4000, "two.mp3" to 5000, "clip.mp4" to 30000, "more.mp4" to 40000).forEach { (name, ms) ->
            File(dir, name).writeBytes(ByteArray(ms * 16))
            ShadowMediaMetadataRetriever.addMetadata(File(dir, name).path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
        }
    }

    /**
     * Advances the paused main looper's clock by ms, running each task and delayed message that
     * falls due in that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls up to 150 rounds, each 20 ms of real sleep for background threads plus 20 ms of looper
     * time, about 3 s of each; it returns quietly on timeout, so the assert after it is what
     * reports the failure.
     */
    private fun waitFor(what: () -> Boolean) {
        var n = 0
        while (!what() && n++ < 150) { Thread.sleep(20); idle(20) }
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; partial matches
     * don't count, and null means none is in the tree.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun click(root: View, text: String) {
        var v = find(root, text)!!
        // Climbs to the view whose parent is the RecyclerView, so the click goes to the list item
        // holding the text; a view with no RecyclerView above it ends in a failed cast once its
        // parent is no longer a View.
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick(); Screen.idle()
    }

    /** Drawer "Phone" → the ViewerMedia folder → tap [name], as a user does; returns what the browser started. */
    private fun tap(main: MainActivity, name: String): Intent {
        main.binding.navigationView.menu.performIdentifierAction(R.id.browserFragment, 0); Screen.idle()
        return tapIn(main, dir.name, name)
    }

    /** Taps each name in turn on the folder page on screen. */
    private fun tapIn(main: MainActivity, vararg names: String): Intent {
        // The folder page is the single OTGFragment on screen that is not an OTGMediaFragment;
        // with none, or more than one, this gives null and the wait keeps polling.
        fun page() = Screen.pages(main).filterIsInstance<OTGFragment>().singleOrNull { it !is OTGMediaFragment }?.view
        // Each name is awaited before its click because the list may still be filling; tapping a
        // folder name opens it, so later names are looked for in its contents.
        names.forEach { name -> waitFor { page()?.let { find(it, name) } != null }; click(page()!!, name) }
        // Takes and removes the next intent recorded as started from the main activity: the viewer
        // or chooser intent that the last tap fired.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the activity returned is
     * fully on screen; the class comes from the intent's component, which must be set.
     */
    private fun <T : Activity> run(intent: Intent): T =
        @Suppress("UNCHECKED_CAST") (Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get())

    /** Opens the music screen; the service it asks for runs next, as the system runs it (a stopped one is replaced by a new one). */
    private fun music(intent: Intent): ActivityController<MusicActivity> {
        // Only created at first: the service request made during create is taken before start, so
        // the service exists when the screen goes on to start and resume.
        val screen = Robolectric.buildActivity(MusicActivity::class.java, intent).create()
        val request = shadowOf(screen.get().application).nextStartedService
        // A service that stopped itself is destroyed and forgotten, so the next line builds a
        // fresh one.
        service?.takeIf { shadowOf(it.get()).isStoppedBySelf }?.let { it.destroy(); service = null }
        // A live service gets another start command with start id 2; otherwise a new one is built
        // from the request and started with id 1; flags are 0 in both cases.
        service = service?.startCommand(0, 2) ?: Robolectric.buildService(MusicService::class.java, request).create().startCommand(0, 1)
        return screen.start().resume().visible().also { Screen.idle() }
    }

    private fun touch(view: View, action: Int, vararg xy: Float) {
        // xy holds x, y pairs, one per pointer: two pairs make a two-finger event with pointer ids
        // 0 and 1.
        val n = xy.size / 2
        val props = Array(n) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1]; pressure = 1f; size = 1f } }
        // SystemClock is Robolectric's, so the idle() calls between events advance these
        // timestamps and give a gesture its speed.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    private fun drag(view: View, from: Float, to: Float, y: Float, steps: Int = 6) { // a finger moved in steps
        touch(view, MotionEvent.ACTION_DOWN, from, y)
        // E.g. from 700 to 100 in 6 steps puts the finger at 600, 500, … 100, 16 ms apart.
        for (k in 1..steps) { idle(16); touch(view, MotionEvent.ACTION_MOVE, from + (to - from) * k / steps, y) }
        touch(view, MotionEvent.ACTION_UP, to, y)
    }

    /**
     * Runs f on a new thread and joins it before handing back its result, so the database reads
     * are not made on the main thread.
     */
    private fun <T> off(f: () -> T): T { var r: T? = null; Thread { r = f() }.apply { start(); join() }; @Suppress("UNCHECKED_CAST") return r as T }

    @Test
    fun imageSwipesZoomsTogglesBarsSharesCopiesDeletesAndShowsInfo() {
        val main = Screen.start()
        val image = run<ImageActivity>(tap(main, "b.jpg"))
        val pager = image.binding.photoViewPager
        // With b.jpg in the middle, the pager holds it and both neighbours, three children, once
        // the pages are laid out.
        waitFor { pager.childCount == 3 }
        assertEquals(listOf(3, 1, "b.jpg"), listOf(pager.adapter!!.count, pager.currentItem, image.viewModel!!.title.get()))
        Screen.shot(image, "viewer-image")

        // A leftward swipe of 600 px at y = 800 asks for the next page, c.png.
        drag(pager, 700f, 100f, 800f)
        // The pager's settling scroll is driven by calling computeScroll for 40 frames of 16 ms,
        // about 640 ms of looper time.
        repeat(40) { idle(16); pager.computeScroll() }
        assertEquals(listOf(2, "c.png"), listOf(pager.currentItem, image.viewModel!!.title.get()))
        val dao = RecentFileInfoDatabase.getInstance(image)!!.recentFileInfoDao()
        // The recent-files entry may be written later, so the query is retried until c.png shows
        // up; both reads go through off().
        waitFor { off { dao.getRecentFiles()!!.map { it.title } }.contains("c.png") }
        assertTrue(off { dao.getRecentFiles()!!.map { it.title } }.contains("c.png"))

        // Pinch out: a second finger goes down at (450, 900), then both move 20 px per step on
        // each axis for 10 steps, ending at (150, 600) and (650, 1100); the gap grows from about
        // 141 px to 707 px, five times.
        touch(pager, MotionEvent.ACTION_DOWN, 350f, 800f)
        touch(pager, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 350f, 800f, 450f, 900f)
        for (k in 1..10) { idle(16); touch(pager, MotionEvent.ACTION_MOVE, 350f - 20 * k, 800f - 20 * k, 450f + 20 * k, 900f + 20 * k) }
        touch(pager, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150f, 600f, 650f, 1100f)
        touch(pager, MotionEvent.ACTION_UP, 150f, 600f); Screen.idle()
        // Every page's PhotoView is checked, since which child shows c.png is not fixed.
        val photo = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<uk.co.senab.photoview.PhotoView>(R.id.viewer_image) }
        assertTrue(photo.maxOf { it.scale } > 1.5f)
        Screen.shot(image, "viewer-image-zoomed")

        // Two single taps toggle the toolbar: the first hides it, the second shows it again;
        // idle(500) gives each tap time to count as a single tap before the check.
        for (shown in listOf(View.GONE, View.VISIBLE)) {
            touch(pager, MotionEvent.ACTION_DOWN, 400f, 700f); touch(pager, MotionEvent.ACTION_UP, 400f, 700f); idle(500)
            assertEquals(shown, image.binding.toolbar.visibility)
        }

        image.binding.actionShare.performClick()
        // The share arrives wrapped in a chooser; its EXTRA_INTENT is the ACTION_SEND with c.png's
        // type, image/png.
        val share = shadowOf(image).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/png"), listOf(share.action, share.type))

        image.binding.actionCopy.performClick()
        // Copy first asks for a destination through startActivityForResult; the test answers as
        // that screen would, with the folder in "path" and the request's own action_id sent back.
        val locate = shadowOf(image).nextStartedActivityForResult.intent
        val dest = File(Constant.LOCAL_ROOT, "ViewerCopies").apply { deleteRecursively(); mkdirs() }
        shadowOf(image).receiveResult(locate, Activity.RESULT_OK, Intent().putExtra("path", dest.path).putExtra("action_id", locate.getIntExtra("action_id", -1)))
        // The copy reports through a dialog; the wait reads the newest dialog's texts until "Copy
        // - Done" appears.
        waitFor { ShadowDialog.getLatestDialog()?.let { Screen.texts(it.window!!.decorView).contains("Copy - Done") } == true }
        assertEquals(File(dir, "c.png").length(), File(dest, "c.png").length())
        ShadowDialog.getLatestDialog().dismiss()

        // Delete asks for confirmation; the positive button removes c.png, the current item.
        image.binding.actionDelete.performClick(); Screen.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { pager.adapter!!.count == 2 }
        assertFalse(File(dir, "c.png").exists())
        // With the last page gone, the pager keeps two items and moves to b.jpg, now last at index
        // 1, and the title follows.
        assertEquals(listOf(2, 1, "b.jpg"), listOf(pager.adapter!!.count, pager.currentItem, image.viewModel!!.title.get()))
        Screen.shot(image, "viewer-image-deleted")

        // Info is a menu item; it starts InfoActivity for the current file, b.jpg after the
        // delete.
        shadowOf(image).clickMenuItem(R.id.action_info)
        val info = shadowOf(image).nextStartedActivity
        assertEquals(listOf(InfoActivity::class.java.name, File(dir, "b.jpg").path), listOf(info.component!!.className, info.getStringExtra("path")))
    }

    @Test
    fun viewersWithoutPathToastAndClose() {
        val main = Screen.start()
        for (viewer in listOf(ImageActivity::class.java, MusicActivity::class.java, VideoActivity::class.java)) {
            // Only folderPath is given, no file to show; each viewer is expected to finish at once
            // with the not-found toast.
            val activity = run<Activity>(Intent(main, viewer).putExtra("folderPath", dir.path))
            assertTrue(viewer.simpleName, activity.isFinishing)
            assertEquals(main.getString(R.string.folderorfilenotfoumd), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun musicPlaysPausesSkipsSeeksShufflesRepeatsAndPicksFromPlaylist() {
        val main = Screen.start()
        val music = music(tap(main, "one.mp3")).get()
        val b = music.binding
        idle(1600)
        assertTrue(MusicManager.isPlaying.get())
        // The seek bar runs 0 to 1000 in these asserts, so 250 is 1 s of the 4 s track.
        assertEquals(listOf("one.mp3", "00:01", "00:04", 250), listOf(MusicManager.titleText.get(), MusicManager.currentTimeText.get(), MusicManager.durationText.get(), b.musicSeekbar.progress))
        assertTrue(Screen.texts(music.window.decorView).containsAll(listOf("one.mp3", "00:01", "00:04")))
        Screen.shot(music, "viewer-music")

        // Paused for 1000 ms, the clock stays at 00:01; 600 ms of play after resuming brings it to
        // 00:02.
        b.musicPlay.performClick(); idle(1000)
        assertEquals(listOf(false, "00:01"), listOf(MusicManager.isPlaying.get(), MusicManager.currentTimeText.get()))
        b.musicPlay.performClick(); idle(600)
        assertEquals(listOf(true, "00:02"), listOf(MusicManager.isPlaying.get(), MusicManager.currentTimeText.get()))
        // Next and Previous switch tracks in folder order and keep playing.
        b.musicNext.performClick()
        assertEquals(listOf("two.mp3", "00:05", true), listOf(MusicManager.titleText.get(), MusicManager.durationText.get(), MusicManager.isPlaying.get()))
        b.musicPrevious.performClick()
        assertEquals("one.mp3", MusicManager.titleText.get())

        // Dragging the thumb from half to three quarters of the bar seeks to 750 of 1000, 3 s of
        // the 4 s track.
        drag(b.musicSeekbar, b.musicSeekbar.width * 0.5f, b.musicSeekbar.width * 0.75f, b.musicSeekbar.height / 2f)
        idle(600)
        assertEquals(listOf(true, "00:03", 750), listOf(MusicManager.isPlaying.get(), MusicManager.currentTimeText.get(), b.musicSeekbar.progress))

        // Shuffle is stored in AppPref and keeps the current track; the next click turns it off
        // again.
        b.musicShuffle.performClick()
        assertEquals(listOf(true, R.drawable.ic_shuffle_on, "one.mp3"), listOf(AppPref.getShuffle(main), MusicManager.shuffleDrawable.get(), MusicManager.getCurrentFile()!!.title))
        b.musicShuffle.performClick()
        // Each click steps the repeat mode OFF → ONE → ALL → OFF, read back from AppPref; the
        // fourth click below leaves it at ONE.
        val modes = (1..3).map { b.musicRepeat.performClick(); AppPref.getRepeatMode(main) }
        assertEquals(listOf(MusicManager.RepeatMode.ONE, MusicManager.RepeatMode.ALL, MusicManager.RepeatMode.OFF), modes)
        b.musicRepeat.performClick()
        idle(1500) // the track ends and starts again
        assertEquals(listOf("one.mp3", true), listOf(MusicManager.titleText.get(), MusicManager.isPlaying.get()))
        // Under 500 of 1000 means the replay is in its first half, not still at the end of the
        // first play.
        assertTrue(MusicManager.progressValue.get() < 500)

        // The playlist is a dialog; tapping a row plays that track at once.
        shadowOf(music).clickMenuItem(R.id.action_playlist); Screen.idle()
        val playlist = ShadowDialog.getLatestDialog()
        click(playlist.window!!.decorView, "two.mp3")
        assertEquals(listOf("two.mp3", true), listOf(MusicManager.titleText.get(), MusicManager.isPlaying.get()))
        Screen.shot(music, "viewer-music-playlist")
        playlist.dismiss()
    }

    @Test
    fun notificationControlsReachTheServiceAndCloseStopsPlayback() {
        val main = Screen.start()
        val music = music(tap(main, "one.mp3")).get()
        // The indexes below rely on this order: 1 toggles play, 2 is next, 3 closes.
        val actions = shadowOf(service!!.get()).lastForegroundNotification.actions
        assertEquals(listOf("Previous", "Play", "Next", "Close"), actions.map { it.title })
        actions[1].actionIntent.send(); Screen.idle()
        assertFalse(MusicManager.isPlaying.get())
        // Play again, then Next, leaves two.mp3 playing.
        actions[1].actionIntent.send(); actions[2].actionIntent.send(); Screen.idle()
        assertEquals(listOf("two.mp3", true), listOf(MusicManager.titleText.get(), MusicManager.isPlaying.get()))

        // Closed from the notification while the player screen is open: both stop.
        actions[3].actionIntent.send(); Screen.idle()
        assertTrue(music.isFinishing)
        // The stop reaches the service as a stopService call recorded on the application; the test
        // then destroys it itself, as the system would.
        assertEquals(MusicService::class.java.name, shadowOf(main.application).nextStoppedService.component!!.className)
        assertFalse(MusicManager.isPlaying.get())
        service!!.destroy(); service = null

        // Left for background play, then closed from the notification: the next track opened plays again.
        val screen = music(tap(main, "one.mp3"))
        // Back, then the screen's lifecycle run down to destroy; playback carries on in the
        // service.
        screen.get().onBackPressed(); screen.pause().stop().destroy()
        assertTrue(MusicManager.isPlaying.get())
        shadowOf(service!!.get()).lastForegroundNotification.actions[3].actionIntent.send(); Screen.idle()
        assertFalse(MusicManager.isPlaying.get())
        // Closed with no screen open, the service stops itself, so the next music() call replaces
        // it with a fresh one.
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
        music(tap(main, "two.mp3"))
        assertEquals(listOf("two.mp3", true), listOf(MusicManager.titleText.get(), MusicManager.isPlaying.get()))
    }

    @Test
    fun videoPlaysPausesSkips15sSeeksAndMovesThroughTheFolder() {
        val main = Screen.start()
        val video = run<VideoActivity>(tap(main, "clip.mp4"))
        val vm = video.viewModel!!
        val b = video.binding
        // Playback may start late, so the 2100 ms are counted only from when it is playing.
        waitFor { vm.isPlaying.get() }
        idle(2100)
        // 66 is 2 s of 30 s on the 0 to 1000 bar: 2000 × 1000 / 30000, rounded down.
        assertEquals(listOf("clip.mp4", "00:02", "00:30", 66), listOf(vm.title.get(), vm.currentTimeText.get(), vm.durationText.get(), b.videoSeekbar.progress))
        // clip.mp4 is the first of the two videos, so there is a Next but no Previous.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(b.videoPrevious.visibility, b.videoNext.visibility))
        b.videoNext15.performClick(); Screen.idle()
        // +15 s from 00:02 gives 00:17, and the fast-scroll label shows +15s.
        assertEquals(listOf("00:17", "+15s"), listOf(vm.currentTimeText.get(), b.fastScrollText.text.toString()))
        Screen.shot(video, "viewer-video")
        b.videoPrevious15.performClick()
        assertEquals("00:02", vm.currentTimeText.get())
        b.videoPlay.performClick(); idle(1000)
        assertEquals(listOf(false, "00:02"), listOf(vm.isPlaying.get(), vm.currentTimeText.get()))
        b.videoPlay.performClick()
        // The landing point is read back from the bar rather than fixed in advance, and is only
        // checked to fall within 20 to 27 s.
        drag(b.videoSeekbar, b.videoSeekbar.width * 0.1f, b.videoSeekbar.width * 0.8f, b.videoSeekbar.height / 2f)
        val second = PlayerUtils.progressToTimer(b.videoSeekbar.progress.toLong(), 30000) / 1000
        assertTrue(second in 20..27)
        idle(600)
        // The seconds have two digits, so "00:$second" matches the clock text; the bar should read
        // second × 1000 / 30, e.g. 24 s gives 800.
        assertEquals(listOf("00:$second", second * 1000 / 30), listOf(vm.currentTimeText.get(), b.videoSeekbar.progress))

        b.videoNext.performClick(); Screen.idle()
        // Next moves to more.mp4, 40 s long, which as the last video shows Previous but no Next.
        assertEquals(listOf("more.mp4", "00:40", true), listOf(vm.title.get(), vm.durationText.get(), vm.isPlaying.get()))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.videoPrevious.visibility, b.videoNext.visibility))
        b.videoPrevious.performClick(); Screen.idle()
        assertEquals("clip.mp4", vm.title.get())
        shadowOf(video).clickMenuItem(R.id.action_playlist); Screen.idle()
        click(ShadowDialog.getLatestDialog().window!!.decorView, "more.mp4")
        // Choosing from the playlist also switches the view model's file path.
        assertEquals(listOf("more.mp4", File(dir, "more.mp4").path), listOf(vm.title.get(), vm.mFilePath))
        // 41 s of looper time runs past the 40 s end: playback stops with the clock at 00:40 and
        // the bar full at 1000.
        idle(41000)
        assertEquals(listOf(false, "00:40", 1000), listOf(vm.isPlaying.get(), vm.currentTimeText.get(), b.videoSeekbar.progress))
    }

    @Test
    fun openWithSendsMusicAndVideoToAnotherApp() {
        val main = Screen.start()
        main.binding.navigationView.menu.performIdentifierAction(R.id.settingsFragment, 0); Screen.idle()
        // Each click flips one open-with switch on the settings page; both are expected to end up
        // on.
        main.findViewById<View>(R.id.layout_music).performClick()
        main.findViewById<View>(R.id.layout_video).performClick(); idle(500)
        assertTrue(AppPref.getMusicOpenWith(main) && AppPref.getVideoOpenWith(main))
        Screen.shot(main, "viewer-open-with-settings")
        // With open-with on, tapping the file starts a chooser around an ACTION_VIEW carrying the
        // file's MIME type, not a viewer.
        for ((name, type) in listOf("one.mp3" to "audio/mpeg", "clip.mp4" to "video/mp4")) {
            val chooser = tap(main, name)
            val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, type), listOf(chooser.action, view.action, view.type))
        }
    }

    /** A USB path can't be opened by the player: the lengths read (the stand-in's 16 bytes a ms) show it got the files' bytes. */
    @Test
    fun usbDriveMusicAndVideoPlayInLibaumsMode() {
        val ctx = RuntimeEnvironment.getApplication()
        // A blank FAT32 image in the cache folder, 64 MiB by default, is attached through
        // StandInDrive as a USB drive.
        val drive = StandInDrive(Fat32Image.create(File(ctx.cacheDir, "viewer.img"))).attach(ctx)
        // libaums writes two files into the drive's root: 3000 × 16 = 48000 bytes for the song and
        // 96000 for the film.
        UsbMassStorageDevice.getMassStorageDevices(ctx).first().apply { init() }.also { device ->
            val root = device.partitions[0].fileSystem.rootDirectory
            mapOf("song.mp3" to 3000, "film.mp4" to 6000).forEach { (name, ms) -> UsbFileOutputStream(root.createFile(name)).use { it.write(ByteArray(ms * 16)) } }
        }.close()
        // The drive is detached before the app starts and a new StandInDrive over the same image
        // is attached afterwards, so the running app sees it arrive.
        drive.detach(ctx)
        val main = Screen.start()
        StandInDrive(drive.image).attach(ctx); Screen.idle()
        (main.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.primaryNavigationFragment as HomeFragment).mBinding!!.cardviewOTG.performClick()
        waitFor { main.navController.currentDestination?.id == R.id.otgFragment }
        music(tapIn(main, "song.mp3")).get()
        assertEquals(listOf("song.mp3", "00:03", true), listOf(MusicManager.titleText.get(), MusicManager.durationText.get(), MusicManager.isPlaying.get()))
        val video = run<VideoActivity>(tapIn(main, "film.mp4"))
        waitFor { video.viewModel!!.isPlaying.get() }
        assertEquals(listOf("film.mp4", "00:06"), listOf(video.viewModel!!.title.get(), video.viewModel!!.durationText.get()))
    }
}
