/*
 * Supplies the pages of a swipeable image viewer: each page inflates a layout holding a PhotoView
 * and a progress bar, then loads the image at that position of mList. The route depends on where
 * the file lives. Local paths go through Glide as a File, and SD-card paths go through Glide with
 * the content uri. Any other path follows UsbUtils.mode: a bitmap cache plus a background
 * ImageLoaderTask for Libaums, or Glide with the uri for DocumentFile. The task is kept in the
 * PhotoView's tag so destroyItem can cancel it, and the context must be an ImageActivity because
 * it is cast for taps and display metrics.
 */
package com.evlatra.otg.singleview.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.task.ImageLoaderTask
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UsbUtils

import java.io.File

import uk.co.senab.photoview.PhotoView

class ViewPagerAdapter(val mContext: Context) : PagerAdapter() {
    /**
     * Backing list; only update replaces it, always as a whole list.
     */
    var mList: List<FileInfo> = listOf()

    /**
     * Swapping the list and then calling notifyDataSetChanged makes the pager ask getCount and
     * getItemPosition again for its existing pages.
     */
    fun update(items: List<FileInfo>) {
        mList = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mList.size
    }

    /**
     * instantiateItem returns the page View itself as the key object, so a page matches its key
     * only when the two are the same object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the page is added to container explicitly at the end of
        // this method.
        val view = LayoutInflater.from(mContext).inflate(R.layout.single_view_image_item, container, false)
        val mPhotoView = view.findViewById<PhotoView>(R.id.viewer_image)
        val  mProgressBar = view.findViewById<ProgressBar>(R.id.image_progress)
        val fileInfo = mList[position]
        // This cast throws ClassCastException if the adapter was built with any Context other than
        // an ImageActivity.
        mPhotoView.setOnViewTapListener(mContext as ImageActivity)
        // The order of tests matters: a path is tried as local first, then as SD card, and only
        // what is left is treated as OTG storage.
        if(FileFactory.isLocalPath(fileInfo.path)){
            val uri = File(fileInfo.path)
            try {
                // Both listener callbacks only hide the spinner and return false, so Glide still
                // places the loaded image, or the error drawable, into the view itself.
                Glide.with(view)
                        .load(uri)
                        .listener(object : RequestListener<Drawable>{
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                mProgressBar.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                mProgressBar.visibility = View.GONE
                                return false
                            }

                        })
                        .error(R.drawable.ic_filelist_pic_grey)
                        .into(view.findViewById<PhotoView>(R.id.viewer_image))

            }
            catch (e : IllegalArgumentException){
                // An IllegalArgumentException from building the request is only logged, and the
                // page stays without an image.
                Log.e("Glide-tag", view.findViewById<PhotoView>(R.id.viewer_image).tag.toString())
            }
        }
        else if(FileFactory.isSDCardPath(mContext,fileInfo.path)){
            try {
                Glide.with(view)
                        .load(fileInfo.uri)
                        .listener(object : RequestListener<Drawable>{
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                mProgressBar.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                mProgressBar.visibility = View.GONE
                                return false
                            }

                        })
                        .error(R.drawable.ic_filelist_pic_grey)
                        .into(view.findViewById<PhotoView>(R.id.viewer_image))
            }
            catch (e : IllegalArgumentException){
                Log.e("Glide-tag", view.findViewById<PhotoView>(R.id.viewer_image).tag.toString())
            }

        }
        else{
            // If UsbUtils.mode is neither Libaums nor DocumentFile, neither branch runs and the
            // page gets no load request.
            if(UsbUtils.mode == UsbUtils.OTG_Mode.Libaums){

                // Use the cached bitmap if present, otherwise decode it in the background at screen size
                val image = MainApplication.thumbnailsCache?.get(fileInfo.path)
                // A cache hit is shown at once and starts no task, so the tag stays unset and
                // destroyItem has nothing to cancel.
                if (image != null) {
                    mProgressBar.visibility = View.GONE
                    mPhotoView.scaleType = ImageView.ScaleType.FIT_CENTER
                    mPhotoView.setImageBitmap(image)
                }
                else{
                    // The task receives the current display size as a Point, for example
                    // Point(1080, 2340) for a 1080 by 2340 pixel screen.
                    val displayMetrics = DisplayMetrics()
                    (mContext as ImageActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                    val width = displayMetrics.widthPixels
                    val height = displayMetrics.heightPixels
                    val size = Point(width, height)

                    val mTask = object: ImageLoaderTask(fileInfo.path, mPhotoView, fileInfo.fileType, size) {
                        // Called once decoding finishes. A non-null bitmap is put in the cache
                        // under mPath, so reopening this page skips decoding, while null shows the
                        // grey placeholder instead.
                        override fun onPostExecute(result: Bitmap?) {
                            mProgressBar.visibility = View.GONE
                            if (result != null) {
                                MainApplication.thumbnailsCache?.put(mPath, result)
                                mImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
                                mImageView?.setImageBitmap(result)
                            }
                            else {
                                mImageView?.setImageResource(R.drawable.ic_filelist_pic_grey)
                            }
                        }
                    }
                    // Storing the task in the tag lets destroyItem find and cancel it if the page
                    // is discarded before decoding finishes.
                    mPhotoView.tag = mTask
                    mTask.execute()

                }

            }
            else if(UsbUtils.mode == UsbUtils.OTG_Mode.DocumentFile){
                // DocumentFile mode loads through Glide with the content uri, the same way as the
                // SD-card branch.
                try {
                    Glide.with(view)
                            .load(fileInfo.uri)
                            .listener(object : RequestListener<Drawable>{
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    mProgressBar.visibility = View.GONE
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    mProgressBar.visibility = View.GONE
                                    return false
                                }

                            })
                            .error(R.drawable.ic_filelist_pic_grey)
                            .into(view.findViewById<PhotoView>(R.id.viewer_image))

                }
                catch (e : IllegalArgumentException){
                    Log.e("Glide-tag", view.findViewById<PhotoView>(R.id.viewer_image).tag.toString())
                }
            }

        }

        // The pager does not attach the page itself, so it must be added to container before it is
        // returned.
        container.addView(view)
        return view
    }

    /**
     * Keys that are not Views are ignored. For a View, it is removed first, and any
     * ImageLoaderTask still held in the PhotoView tag is then cancelled with mayInterruptIfRunning
     * set to true.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is View) {
            val view = `object`
            container.removeView(view)

            val mImageView = view.findViewById<ImageView>(R.id.viewer_image)
            if (mImageView?.tag is ImageLoaderTask)
                (mImageView?.tag as ImageLoaderTask).cancel(true)
        }
    }
    override fun getItemPosition(`object`: Any): Int {
        return if (mList.contains(`object`))
            mList.indexOf(`object`)
        else
            POSITION_NONE
    }

    /**
     * The range test also covers an empty list: with size 0 the range is 0..-1, which holds no
     * position, so the result is "N/A".
     */
    fun getItemTitle(position: Int): String? {
        if (position in 0..(mList.size - 1))
            return mList[position].title
        return "N/A"
    }

    /**
     * Same range test as getItemTitle, but an out-of-range position yields null; for example,
     * position 5 in a list of 5 items.
     */
    fun getItemPath(position: Int): String? {
        if (position in 0..(mList.size - 1))
            return mList[position].path
        return null
    }
}
