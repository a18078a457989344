package com.evlatra.otg

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host part (not a test: surefire's includes leave it out; README runs it with -Dtest=AppLauncher).
 * It starts the app from its launcher activity, saves target/screens/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
class AppLauncher {
    @Test
    fun start() {
        val activity = Screen.start()
        val png = Screen.shot(activity, "start")
        println("Screen: ${png.absolutePath}")
        Screen.texts(activity.window.decorView).forEach { println("  $it") }
    }
}
