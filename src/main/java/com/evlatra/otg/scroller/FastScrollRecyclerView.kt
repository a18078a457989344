/*
 * Draws a rounded thumb on the right edge whose top follows the scroll offset, and turns a press
 * near that thumb into a drag that jumps the list to the position matching the finger's height.
 * onInterceptTouchEvent starts the drag, onTouchEvent handles its moves and its release, and
 * setDragging keeps mDragging, the parent's interception and fastScrolling in step. draw and the
 * touch test both use thumbTop, so the drawn thumb and the touchable area stay together.
 */
package com.evlatra.otg.scroller

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlatra.otg.R

/**
 * A RecyclerView with a thumb on its right edge. Dragging the thumb jumps through the list in
 * proportion to the drag; fastScrolling holds true for as long as such a drag lasts.
 */
class FastScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    /**
     * Stays null unless set from outside, and then no drag state is published.
     */
    var fastScrolling: MutableLiveData<Boolean>? = null

    private val mDensity = resources.displayMetrics.density
    private val mThumbWidth = 6 * mDensity
    private val mThumbHeight = 48 * mDensity
    /**
     * The hit area reaches this far in from the right edge, and also this far above and below the
     * thumb.
     */
    private val mTouchWidth = 32 * mDensity
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.c_04) }
    private var mDragging = false

    private fun scrollRange() = computeVerticalScrollRange() - computeVerticalScrollExtent()

    /**
     * Offset over range places the thumb along the height it can travel; with offset 500, range
     * 1000, height 1000 px and a 144 px thumb, the top is 0.5 * 856 = 428. A range of zero would
     * divide by zero, so every caller checks scrollRange first.
     */
    private fun thumbTop() = computeVerticalScrollOffset().toFloat() / scrollRange() * (height - mThumbHeight)

    override fun draw(c: Canvas) {
        super.draw(c)
        if (scrollRange() <= 0) return
        val top = thumbTop()
        c.drawRoundRect(width - mThumbWidth, top, width.toFloat(), top + mThumbHeight, mThumbWidth, mThumbWidth, mPaint)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // A press on the thumb's strip starts a drag; any other press scrolls as usual.
        if (e.action == MotionEvent.ACTION_DOWN && scrollRange() > 0 && e.x >= width - mTouchWidth
            && e.y >= thumbTop() - mTouchWidth && e.y <= thumbTop() + mThumbHeight + mTouchWidth) {
            setDragging(true)
            return true
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (!mDragging) return super.onTouchEvent(e)
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                val count = adapter?.itemCount ?: 0
                // The finger's share of the full view height picks the item; with 101 items and
                // the finger at mid-height, 0.5 * 100 gives position 50.
                val position = ((e.y / height).coerceIn(0f, 1f) * (count - 1)).toInt()
                (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                // Redraws so that draw moves the thumb to the new offset.
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setDragging(false)
        }
        // Every event is consumed while dragging, so the RecyclerView's own scrolling never sees
        // the drag.
        return true
    }

    private fun setDragging(dragging: Boolean) {
        mDragging = dragging
        // Keeps ancestors from taking over the gesture while the drag lasts, and hands it back
        // when the drag ends.
        parent?.requestDisallowInterceptTouchEvent(dragging)
        fastScrolling?.value = dragging
    }
}
