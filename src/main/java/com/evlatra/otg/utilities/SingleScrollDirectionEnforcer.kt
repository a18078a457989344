package com.evlatra.otg.utilities

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.enforceSingleScrollDirection() {
    // One instance serves as both touch and scroll listener, seeing gestures and scroll state.
    val enforcer = SingleScrollDirectionEnforcer()
    this.addOnItemTouchListener(enforcer)
    this.addOnScrollListener(enforcer)
}
