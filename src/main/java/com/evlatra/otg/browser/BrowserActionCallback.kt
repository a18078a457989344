package com.evlatra.otg.browser

/**
 * What a browser page reports to the tab screen that holds it.
 */
interface BrowserActionCallback {
    /**
     * A file action of the page has ended, whatever its result.
     */
    fun onActionDone()

    /**
     * True while the page's list is being fast-scrolled, false when that ends.
     */
    fun isScrolling(scrolling: Boolean)
}
