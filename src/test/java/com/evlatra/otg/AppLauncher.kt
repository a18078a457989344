package com.evlatra.otg

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host part (not a test: surefire's includes leave it out; README runs it with -Dtest=AppLauncher).
 * It starts the app from its launcher activity with nothing granted, saves target/screens/start.png and prints the texts
 * on screen and the permissions that the app asks for.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
class AppLauncher {
    @Test
    fun start() {
        val activity = Screen.start(grantStorage = false)
        val png = Screen.shot(activity, "start")
        println("Screen: ${png.absolutePath}")
        shadowOf(activity).lastRequestedPermission?.let { println("Asks for: ${it.requestedPermissions.joinToString()}") }
        Screen.texts(activity.window.decorView).forEach { println("  $it") }
    }
}
