package com.evlatra.otg

import com.evlatra.otg.utilities.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensHome() {
        val activity = Screen.start()
        assertTrue(activity.application is MainApplication)
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        val texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.homeTitle)))
    }
}
