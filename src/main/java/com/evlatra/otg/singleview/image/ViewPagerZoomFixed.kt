package com.evlatra.otg.singleview.image

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager that ignores the "pointerIndex out of range" a pinch zoom in a page can raise. */
class ViewPagerZoomFixed @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun onTouchEvent(ev: MotionEvent) = try { super.onTouchEvent(ev) } catch (e: IllegalArgumentException) { false }

    override fun onInterceptTouchEvent(ev: MotionEvent) = try { super.onInterceptTouchEvent(ev) } catch (e: IllegalArgumentException) { false }
}
