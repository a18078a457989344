/*
 * Cancels a RecyclerView drag when the finger moved more across the list's scroll axis than along
 * it. The touch hook records the finger's offset from where it went down, and the scroll hook
 * compares that offset when a drag begins.
 */
package com.evlatra.otg.utilities

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * One instance must be added as both listeners, because the scroll callback reads offsets that
 * only the touch callback records.
 */
fun RecyclerView.enforceSingleScrollDirection() {
    val enforcer = SingleScrollDirectionEnforcer()
    this.addOnItemTouchListener(enforcer)
    this.addOnScrollListener(enforcer)
}

/**
 * Stops a drag that starts across a list's own axis, so that a vertical list inside a horizontal
 * pager (or the reverse) never scrolls along with it.
 */
class SingleScrollDirectionEnforcer : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Id of the first finger down, so later moves follow that same finger.
     */
    private var pointerId = -1
    private var startX = 0f
    private var startY = 0f
    private var dx = 0f
    private var dy = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pointerId = e.getPointerId(0)
                startX = e.x
                startY = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                // Offsets freeze once dragging starts, so they keep the motion that set off the
                // drag.
                if (index >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    dx = e.getX(index) - startX
                    dy = e.getY(index) - startY
                }
            }
        }
        // Returning false means the list still receives every touch event.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        // Without a layout manager only the new state is stored.
        val manager = recyclerView.layoutManager ?: return
        // Example: on a horizontal list, dx=5 and dy=40 gives abs(dy) > abs(dx), so the drag stops
        // before the list moves.
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING &&
            (manager.canScrollHorizontally() && abs(dy) > abs(dx) || manager.canScrollVertically() && abs(dx) > abs(dy))) {
            recyclerView.stopScroll()
        }
    }
}
