package com.evlatra.otg

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.nio.ByteBuffer

/** What the tests and the launcher share: start the app as the launcher does, run the main looper, look at the screen. */
object Screen {
    /** [grantStorage]: as after the user has allowed the storage access that the start asks for. */
    fun start(grantStorage: Boolean = true): MainActivity {
        // The native runtime looks up its NIO classes once, on first use; here, on the main thread, so that no
        // interrupted background thread has to (its class loading then fails and the JVM aborts).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        val context = RuntimeEnvironment.getApplication()
        if (grantStorage) shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
        idle()
        return controller!!.get() as MainActivity
    }

    /** What the last start built, to turn the screen with. */
    var controller: ActivityController<out Activity>? = null

    /** The pages of the browser on screen. */
    fun pages(a: MainActivity): List<Fragment> =
        a.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments.orEmpty()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The texts of the visible TextViews under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the activity's window into target/screens/[name].png. */
    fun shot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
