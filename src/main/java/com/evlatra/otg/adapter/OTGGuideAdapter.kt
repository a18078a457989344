/*
 * Backs a ViewPager with a fixed set of two image pages, the drawables added in init. The pager
 * sizes itself from getCount. instantiateItem builds an ImageView for a position, attaches it and
 * returns it as that page's key. isViewFromObject pairs views with keys, and destroyItem detaches
 * them again.
 */
package com.evlatra.otg.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.evlatra.otg.R

import java.util.ArrayList

class OTGGuideAdapter(private val mContext: Context) : PagerAdapter() {
    private val mList: MutableList<Int>

    companion object {
        val TAG: String = OTGGuideAdapter::class.java.simpleName
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val resID = mList[position]
        val imageView = ImageView(mContext)
        imageView.isDrawingCacheEnabled = false
        imageView.setImageResource(resID)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Keys that are not ImageViews are ignored, so nothing is removed for them.
        if (`object` is ImageView) {
            val imageView = `object`
            container.removeView(imageView)
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // The keys passed in are the ImageViews from instantiateItem, not Int resource ids, so
        // contains fails and the pager receives POSITION_NONE.
        return if (mList.contains(`object`)) mList.indexOf(`object`) else POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison is enough because instantiateItem returns the same view it added to
        // the container.
        return view === `object`
    }

    init {
        mList = ArrayList()
        mList.add(R.drawable.usb_permission_drawer)
        mList.add(R.drawable.usb_permission_select)
    }
}
