package com.evlatra.otg

import android.view.View

/**
 * A [View.OnClickListener] that does nothing.
 */
internal object NoOpClickListener : View.OnClickListener {
    /**
     * Empty on purpose, so clicks are consumed with no effect.
     */
    override fun onClick(view: View) {}
}
