/*
 * Robolectric tests that launch the main activity and check what a fresh start shows. The first
 * test checks that the launcher lands on the home destination and shows the home title. The second
 * starts without storage permission and answers the request with a grant. It then follows the
 * image scan until the browser's image tab lists a file inserted into the media provider. Both
 * tests share the app-wide scan-state map in Constant, so the second resets it before starting.
 */
package com.evlatra.otg

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.MediaStore
import com.evlatra.otg.browser.OTGFragment
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensHome() {
        val activity = Screen.start()
        assertTrue(activity.application is MainApplication)
        // The nav controller's current destination must be the home fragment; a null destination
        // also fails, because the safe call yields null.
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        val texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.homeTitle)))
    }

    /** Nothing granted beforehand: the start asks for storage, and the user's Allow starts home's scans. */
    @Test
    fun storageIsAskedForAndOnceAllowedTheImageTabListsThePhonesImages() {
        // The file must exist on disk with a size, because the media row below points at its path;
        // mkdirs on the parent creates Pictures first.
        val cat = File(Constant.LOCAL_ROOT, "Pictures/cat.png").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        // Registers FakeMediaStore under the MediaStore authority, so the insert below and the
        // app's later image queries reach the same provider.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            // lastModified is in milliseconds, while the date_modified column is in seconds, hence
            // the division by 1000.
            put("_data", cat.path); put("_display_name", cat.name); put("_size", cat.length()); put("date_modified", cat.lastModified() / 1000)
        })
        // Replaces only the values and keeps every key, so the image scan starts from NONE as in a
        // new process.
        Constant.localMediaScanState.keys.forEach { Constant.localMediaScanState[it] = Constant.ScanState.NONE } // a new process
        val a = Screen.start(grantStorage = false)
        val request = shadowOf(a).lastRequestedPermission
        // The grant below answers exactly this recorded request, so its permissions and request
        // code are reused.
        assertTrue(request.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        // Before the answer, the image scan must not have begun.
        assertEquals(Constant.ScanState.NONE, Constant.localMediaScanState[Constant.TYPE_IMAGE])
        // The shadow application is granted the permissions first, so checks made inside the
        // result callback already see them granted.
        shadowOf(a.application).grantPermissions(*request.requestedPermissions)
        // The results array is sized to the requested permissions and filled with
        // PERMISSION_GRANTED, one entry for each.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitFor { Constant.localMediaScanState[Constant.TYPE_IMAGE] == Constant.ScanState.SCANNED }
        assertEquals(Constant.ScanState.SCANNED, Constant.localMediaScanState[Constant.TYPE_IMAGE])
        // Navigates through the drawer menu to the browser, and idles so the fragment and its tabs
        // are created.
        a.binding.navigationView.menu.performIdentifierAction(R.id.browserFragment, 0); Screen.idle()
        // The tab index is the media type constant itself, so TYPE_IMAGE selects the image tab.
        a.findViewById<TabLayout>(R.id.tab_layout).getTabAt(Constant.TYPE_IMAGE)!!.select(); Screen.idle()
        // single fails the test if no page, or more than one page, is an OTGFragment for images.
        val images = Screen.pages(a).single { it is OTGFragment && it.viewModel?.mMediaType == Constant.TYPE_IMAGE } as OTGFragment
        waitFor { images.adapter?.mList?.isNotEmpty() == true }
        assertEquals(listOf("cat.png"), images.adapter!!.mList.map { it.title })
    }

    /**
     * Polls done at most 250 times: n++ < 250 passes for n = 0 to 249. Each pass sleeps 20 ms of
     * real time for background work and advances the main looper by 20 ms, so the wait is about 5
     * seconds. It returns quietly on timeout, so callers assert afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        var n = 0
        while (!done() && n++ < 250) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    }
}
