/*
 * Checks MainActivity's shell under Robolectric: drawer navigation and titles, back handling, the
 * home storage and rating cards, settings, the about and help pages, the feedback form, and the
 * Firebase messaging and analytics hooks. Each test starts the app through Screen.start, then
 * drives it with clicks and drawer actions. pass runs main-looper time, settle also draws a frame
 * so the drawer finishes sliding, and waitFor polls for results that arrive in the background.
 * Several tests set up the shadow application or package manager before the start, so that the
 * review service, store or browser resolve or fail as the case needs.
 */
package com.evlatra.otg

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.text.format.Formatter
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evlatra.otg.databinding.FragmentFeedbackBinding
import com.evlatra.otg.home.HomeFragment
import com.evlatra.otg.service.FirebaseService
import com.evlatra.otg.stubs.FeedbackReceiver
import com.evlatra.otg.stubs.StandInReviewService
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Native graphics and a fixed 411x860dp xhdpi screen keep layouts and screenshots the same from
 * run to run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
class ShellTest {
    /**
     * Advances the main looper's clock by ms (500 by default), running every task due in that
     * span, delayed ones included.
     */
    private fun pass(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until [done] holds, for five seconds at most. */
    private fun waitFor(done: () -> Boolean): Boolean {
        // At most 100 rounds of 50 ms sleep plus 50 ms of looper time, about five seconds; returns
        // as soon as done holds.
        repeat(100) { if (done()) return true; Thread.sleep(50); pass(50) }
        return done()
    }

    /** The drawer slides only as it is drawn: a second on, one frame drawn, and it has settled. */
    private fun settle(a: MainActivity) {
        pass(1000)
        val root = a.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        pass(100)
    }

    /**
     * A drawer tap followed by settle, so the drawer is closed and the destination shown before
     * the next assertion.
     */
    private fun drawerItem(a: MainActivity, id: Int) { a.binding.navigationView.menu.performIdentifierAction(id, 0); settle(a) }

    private fun click(a: MainActivity, id: Int) { a.findViewById<View>(id).performClick(); pass() }

    private fun at(a: MainActivity) = a.navController.currentDestination?.id

    /**
     * The nav host in container has the destination on screen as its primary navigation fragment;
     * this throws if there is none.
     */
    private fun page(a: MainActivity): Fragment = a.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Valid only while home is the current destination; anywhere else the cast fails.
     */
    private fun home(a: MainActivity) = (page(a) as HomeFragment).mBinding!!

    private fun texts(a: MainActivity) = Screen.texts(a.window.decorView)

    @Test
    fun drawerOpensFromToolbarAndGoesToEachScreenWithItsTitle() {
        val a = Screen.start()
        // The navigation icon is taken as the toolbar's first ImageButton child.
        val menuIcon = (0 until a.binding.toolbar.childCount).map { a.binding.toolbar.getChildAt(it) }.first { it is ImageButton }
        menuIcon.performClick(); settle(a)
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START))
        Screen.shot(a, "shell-drawer")
        // Back closes the open drawer instead of leaving home, so no exit dialog appears.
        a.onBackPressed(); settle(a)
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertEquals(R.id.homeFragment, at(a))
        assertTrue(ShadowDialog.getLatestDialog() == null)
        val menu = a.binding.navigationView.menu
        // No drive: the three disk-lock items stay hidden.
        for (id in intArrayOf(R.id.securityUnlockReminderFragment, R.id.securityLockFragment, R.id.securityUnlockSuccessFragment)) assertFalse(menu.findItem(id).isVisible)
        // Each destination is paired with its expected title; home comes last so the loop ends
        // back on home.
        val titled = listOf(R.id.settingsFragment to R.string.settingsTitle, R.id.helpFragment to R.string.helpTitle, R.id.feedbackFragment to R.string.feedbackTitle,
            R.id.recentFragment to R.string.recent, R.id.backupFragment to R.string.backup, R.id.homeFragment to R.string.homeTitle)
        for ((id, title) in titled) {
            drawerItem(a, id)
            assertEquals(id, at(a))
            assertFalse(a.drawerLayout.isDrawerVisible(GravityCompat.START))
            // The title is checked in the view model and on screen.
            assertEquals(a.getString(title), a.viewModel.midTitle.get())
            assertTrue(texts(a).contains(a.getString(title)))
        }
        // The local browser opens at the phone's root, with its path dropdown in place of the title.
        drawerItem(a, R.id.browserFragment)
        assertEquals(R.id.browserFragment, at(a))
        // The browser's back-stack entry carries the local root as its "dest" argument.
        assertEquals(Constant.LOCAL_ROOT, a.navController.backStack.last.arguments?.getString("dest"))
        assertEquals(View.VISIBLE, a.viewModel.dropdownVisibility.get())
        // Neither an SD card nor a USB drive: their items lead back to home.
        drawerItem(a, R.id.sdFragment)
        assertEquals(R.id.homeFragment, at(a))
        drawerItem(a, R.id.otgFragment)
        assertEquals(R.id.homeFragment, at(a))
    }

    @Test
    fun backReturnsToThePreviousScreenAndAsksBeforeLeavingHome() {
        // A nested folder two levels deep gives the browser something to enter and then back out
        // of.
        File(Constant.LOCAL_ROOT, "Trips/2024").mkdirs()
        val a = Screen.start()
        drawerItem(a, R.id.settingsFragment)
        click(a, R.id.layout_about)
        assertEquals(R.id.aboutFragment, at(a))
        // Back from About returns to Settings instead of going home.
        a.onBackPressed(); pass()
        assertEquals(R.id.settingsFragment, at(a))
        // In a folder the browser's BackpressCallback takes back first and goes up one folder.
        drawerItem(a, R.id.browserFragment)
        // The folder listing fills in the background, so the test waits for the row.
        assertTrue(waitFor { row(a, "Trips") != null })
        row(a, "Trips")!!.performClick()
        assertTrue(waitFor { row(a, "2024") != null })
        // The first back goes up one folder, staying on the browser; the next leaves for home.
        a.onBackPressed()
        assertTrue(waitFor { row(a, "Trips") != null })
        assertEquals(R.id.browserFragment, at(a))
        a.onBackPressed(); pass()
        assertEquals(R.id.homeFragment, at(a))
        // Back on home asks first; cancel stays, confirm leaves.
        a.onBackPressed(); pass()
        // Back on home shows an exit confirmation whose message is ask_exit.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(a.getString(R.string.ask_exit), ask.findViewById<TextView>(R.id.message)!!.text.toString())
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); pass()
        assertFalse(a.isFinishing)
        a.onBackPressed(); pass()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); pass()
        assertTrue(a.isFinishing)
    }

    @Test
    fun homeLocalCardShowsPhoneStorageAndOpensTheBrowser() {
        // 1,000,000 blocks with 250,000 free and available, so 750,000 blocks count as used.
        ShadowStatFs.registerStats(Constant.LOCAL_ROOT, 1_000_000, 250_000, 250_000)
        val a = Screen.start()
        val total = 1_000_000L * ShadowStatFs.BLOCK_SIZE
        // The label reads used / total: three quarters of the total, then the total, each
        // formatted for this context.
        assertEquals(Formatter.formatFileSize(a, total * 3 / 4) + " / " + Formatter.formatFileSize(a, total), home(a).capacityLocal.text.toString())
        val bar = home(a).progressLocal
        // The bar uses a 0–1000 scale, so 75% used is 750.
        assertEquals(1000, bar.max)
        assertEquals(750, bar.progress)
        Screen.shot(a, "shell-home-local")
        click(a, R.id.cardviewLocal)
        assertEquals(R.id.browserFragment, at(a))
        assertEquals(Constant.LOCAL_ROOT, a.navController.backStack.last.arguments?.getString("dest"))
    }

    @Test
    fun ratingGoodAsksForAReviewFallsBackToTheStoreAndHidesTheCard() {
        // No store on the host: the review service can't be bound, so the request fails at once.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        val a = Screen.start()
        // The rating card shows on a fresh start.
        assertEquals(View.VISIBLE, home(a).cardviewRating.visibility)
        click(a, R.id.feel_good)
        // The failed review request leads to a store intent, which arrives after some background
        // work.
        assertTrue(waitFor { shadowOf(a).peekNextStartedActivity() != null })
        val store = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The fallback opens this package's store detail page.
        assertEquals(Uri.parse("market://details?id=com.evlatra.otg"), store.data)
        // The preference is cleared at once, but the card only hides when home is rebuilt, hence
        // the trip to Settings and back.
        assertFalse(AppPref.isShowRatingView(a))
        drawerItem(a, R.id.settingsFragment)
        drawerItem(a, R.id.homeFragment)
        assertEquals(View.GONE, home(a).cardviewRating.visibility)
    }

    @Test
    fun ratingGoodWithTheReviewServiceAnsweringOpensTheReviewAndHidesTheCard() {
        val app = RuntimeEnvironment.getApplication()
        // Binding the review action returns StandInReviewService, so the in-app review client gets
        // an answer.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending"),
            ComponentName("com.android.vending", "com.google.android.finsky.inappreviewservice.InAppReviewService"), StandInReviewService(app))
        // Gives the service's confirmation action a resolving activity, which checkActivities
        // below requires.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(StandInReviewService.ACTION), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "Review" } })
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded.
        shadowOf(app).checkActivities(true)
        val a = Screen.start()
        click(a, R.id.feel_good)
        assertTrue(waitFor { shadowOf(a).peekNextStartedActivity() != null })
        val review = shadowOf(a).nextStartedActivity
        // The review flow starts with the Play Core dialog wrapper activity.
        assertEquals(PlayCoreDialogWrapperActivity::class.java.name, review.component!!.className)
        // Started as the system would, it hands on the service's confirmation intent.
        Robolectric.buildActivity(PlayCoreDialogWrapperActivity::class.java, review).setup()
        // The wrapper forwards the service's confirmation intent, which carries this app's package
        // name.
        val confirmation = shadowOf(a).nextStartedActivity
        assertEquals(StandInReviewService.ACTION, confirmation.action)
        assertEquals(a.packageName, confirmation.getStringExtra(Intent.EXTRA_PACKAGE_NAME))
        drawerItem(a, R.id.settingsFragment)
        drawerItem(a, R.id.homeFragment)
        assertEquals(View.GONE, home(a).cardviewRating.visibility)
    }

    @Test
    fun ratingWithoutAStoreAppOpensTheStoreWebPage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        // Only this web URL gets a resolver, so under checkActivities the test expects the web
        // page to be what opens.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evlatra.otg"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        shadowOf(app).checkActivities(true)
        val a = Screen.start()
        click(a, R.id.feel_soso)
        assertTrue(waitFor { shadowOf(a).peekNextStartedActivity() != null })
        assertEquals(web.data, shadowOf(a).nextStartedActivity.data)
    }

    @Test
    fun settingsShowsAndClearsTheCacheAndKeepsTheOpenWithSwitches() {
        val a = Screen.start()
        // A 3000-byte file on disk plus a 20x20 ARGB bitmap (1600 bytes) in the memory cache; the
        // size shown should count both.
        File(a.cacheDir, "thumbs").mkdirs()
        File(a.cacheDir, "thumbs/a.jpg").writeBytes(ByteArray(3000))
        val thumb = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        MainApplication.thumbnailsCache!!.put("a.jpg", thumb)
        drawerItem(a, R.id.settingsFragment)
        // Every file under cacheDir plus the bitmap's byteCount, e.g. 3000 + 1600 = 4600 bytes if
        // no other cache files exist.
        val size = Formatter.formatFileSize(a, a.cacheDir.walk().filter { it.isFile }.sumOf { it.length() } + thumb.byteCount)
        assertTrue(waitFor { size in texts(a) })
        Screen.shot(a, "shell-settings")
        click(a, R.id.layout_cleancache)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation message embeds the same formatted size.
        assertEquals(a.getString(R.string.clear_cache_msg, size), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After clearing, the row shows a formatted zero, and both the disk and memory caches are
        // empty.
        assertTrue(waitFor { Formatter.formatFileSize(a, 0) in texts(a) })
        assertEquals(0, a.cacheDir.walk().count { it.isFile })
        assertEquals(0, MainApplication.thumbnailsCache!!.size())
        // The video switch itself, and the music row, which flips its switch; both are read back on the next visit.
        click(a, R.id.open_with_video)
        click(a, R.id.layout_music)
        assertTrue(AppPref.getVideoOpenWith(a) && AppPref.getMusicOpenWith(a))
        drawerItem(a, R.id.homeFragment)
        drawerItem(a, R.id.settingsFragment)
        // Leaving and returning rebuilds Settings, so the switches are read back from the stored
        // preferences.
        assertTrue(a.findViewById<Switch>(R.id.open_with_video).isChecked && a.findViewById<Switch>(R.id.open_with_music).isChecked)
    }

    @Test
    fun aboutShowsTheVersionAndOpensTheEulaAndTheStatementFromResources() {
        val a = Screen.start()
        drawerItem(a, R.id.settingsFragment)
        click(a, R.id.layout_about)
        assertEquals(a.getString(R.string.about), a.viewModel.midTitle.get())
        assertTrue(texts(a).contains(a.getString(R.string.about_copyright, "4.3")))
        Screen.shot(a, "shell-about")
        for ((row, text, title) in listOf(Triple(R.id.about_eula, R.string.eula_text, R.string.eula), Triple(R.id.about_statement, R.string.statement_text, R.string.statement))) {
            click(a, row)
            assertEquals(a.getString(title), a.viewModel.midTitle.get())
            // The page must hold exactly one WebView.
            val web = page(a).requireView().all().filterIsInstance<WebView>().single()
            // The resource text is loaded as a base64 data URL; NO_WRAP keeps line breaks out of
            // the encoded text.
            val page = Base64.encodeToString(a.getString(text).toByteArray(), Base64.NO_WRAP)
            assertEquals("data:text/html;charset=utf-8;base64,$page", shadowOf(web).lastLoadedUrl)
            a.onBackPressed(); pass()
            assertEquals(R.id.aboutFragment, at(a))
        }
    }

    @Test
    fun helpOpensFromTheDrawerWithTheHelpText() {
        val a = Screen.start()
        drawerItem(a, R.id.helpFragment)
        assertTrue(texts(a).contains(a.getString(R.string.help_text)))
        Screen.shot(a, "shell-help")
    }

    @Test
    fun feedbackIsSentOnlyWhenValidAndReachesTheFeedbackService() {
        val a = Screen.start()
        drawerItem(a, R.id.feedbackFragment)
        // The data binding is fetched from the fragment's root view to reach its fields.
        val b = DataBindingUtil.getBinding<FragmentFeedbackBinding>(page(a).requireView())!!
        b.inputName.setText("Ann Lee")
        b.inputMessage.setText("The backup card is handy.")
        // This address is rejected: send stays disabled and the field shows the invalid-email
        // error.
        b.inputEmail.setText("ann@example")
        pass()
        assertFalse(b.btnSend.isEnabled)
        assertEquals(a.getString(R.string.feedback_email_invalid), b.inputEmail.error)
        b.inputEmail.setText("ann@example.com")
        // A serial with a hyphen is rejected; the six-character one below is accepted.
        b.inputSn.setText("A1-B2")
        pass()
        assertFalse(b.btnSend.isEnabled)
        assertEquals(a.getString(R.string.feedback_sn_invalid), b.inputSn.error)
        b.inputSn.setText("A1B2C3")
        pass()
        assertTrue(b.btnSend.isEnabled)
        // The service can't be reached: an error, and the form stays for another try.
        b.btnSend.performClick()
        // Applies pending binding changes at once, so the progress state is set before checking.
        b.executePendingBindings()
        assertTrue(waitFor { b.btnSend.isEnabled })
        assertEquals(a.getString(R.string.error), ShadowToast.getTextOfLatestToast())
        // The receiver collects the forms posted to the feedback URL and stops when the block
        // ends.
        FeedbackReceiver(a.getString(R.string.feedback_url)).use { receiver ->
            b.btnSend.performClick()
            b.executePendingBindings()
            // The progress bar shows while the form is being sent.
            assertEquals(View.VISIBLE, b.feedbackProgressBar.visibility)
            assertTrue(waitFor { receiver.forms.isNotEmpty() && b.feedbackProgressBar.visibility == View.GONE })
            // Only the four form fields are compared; any other keys in the post are ignored.
            assertEquals(mapOf("name" to "Ann Lee", "email" to "ann@example.com", "sn" to "A1B2C3", "message" to "The backup card is handy."),
                receiver.forms.single().filterKeys { it in setOf("name", "email", "sn", "message") })
        }
        assertEquals(a.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast())
        // A successful send clears the message, and with it send is disabled again.
        assertEquals("", b.inputMessage.text.toString())
        assertFalse(b.btnSend.isEnabled)
    }

    @Test
    fun pushMessageReachesFirebaseServiceAndIsLogged() {
        val a = Screen.start()
        // The manifest must register FirebaseService, and only it, for the messaging event.
        val registered = a.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(a.packageName), 0)
        assertEquals(FirebaseService::class.java.name, registered.single().serviceInfo.name)
        // As Firebase Messaging hands a data message to the registered service.
        val service = Robolectric.buildService(FirebaseService::class.java).create().get()
        // A RECEIVE intent as the messaging library delivers it: "from" becomes the sender and the
        // other extra becomes the data payload, both logged under the FirebaseService tag.
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234").putExtra("topic", "backup"))
        assertEquals(listOf("From: 1234", "Message data payload: {topic=backup}"), ShadowLog.getLogsForTag("FirebaseService").map { it.msg })
    }

    @Test
    fun analyticsEventOfABadRatingGoesThroughFirebaseAnalytics() {
        // What FirebaseInitProvider does at a device's app start, from the placeholder configuration in res/values/firebase.xml.
        FirebaseApp.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.evlatra.otg.firebaseinitprovider")
        val a = Screen.start()
        // Confirms that FirebaseApp was set up from the resource configuration.
        assertEquals("1:0:android:0", FirebaseApp.getInstance().options.applicationId)
        val events = CopyOnWriteArrayList<String>()
        // Records each logged event as origin/name/content; the list tolerates the interceptor
        // running on another thread.
        AppMeasurementSdk.getInstance(a).setEventInterceptor { origin, name, params, _ -> events += "$origin/$name/${params.getString("content")}" }
        // A bad rating is counted, marks the app as rated and leads to feedback.
        click(a, R.id.feel_bad)
        // A bad rating navigates straight to the feedback screen.
        assertEquals(R.id.feedbackFragment, at(a))
        assertFalse(AppPref.isShowRatingView(a))
        assertTrue(waitFor { events.isNotEmpty() })
        assertEquals(listOf("app/Rating/Bad"), events)
    }

    /** The list row that shows [text]. */
    private fun row(a: MainActivity, text: String) =
        a.window.decorView.all().lastOrNull { it.parent is RecyclerView && it.isShown && it.all().any { v -> v is TextView && v.text.toString() == text } }

    /**
     * Lazy pre-order walk of a view and all its descendants; row above keeps the last matching
     * direct child of a RecyclerView that is shown.
     */
    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())
}
