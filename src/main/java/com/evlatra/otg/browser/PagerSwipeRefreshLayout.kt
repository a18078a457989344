package com.evlatra.otg.browser

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlin.math.abs

/**
 * A SwipeRefreshLayout inside a pager: a drag that starts out more sideways than downwards is
 * left to the pager instead of being taken as a pull to refresh.
 */
class PagerSwipeRefreshLayout(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mStartX = 0f
    private var mStartY = 0f
    private var mSideways = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x
                mStartY = ev.y
                mSideways = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - mStartX)
                if (mSideways || (dx > mTouchSlop && dx > abs(ev.y - mStartY))) {
                    mSideways = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
