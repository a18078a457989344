package com.evlatra.otg.utilities

/**
 * Listener for activity press back
 */
interface BackpressCallback {
    /**
     * When activity notification back press event
     */
    fun onBackPressed(): Boolean
}
