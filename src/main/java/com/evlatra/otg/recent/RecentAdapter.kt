/*
 * Binds a list of recently opened files to recycler rows, each showing a tinted file-type icon, a
 * storage badge, the access date and, where possible, a thumbnail. The thumbnail source depends on
 * the path prefix and the USB mode. Local files load through Glide from a File, while SD and
 * DocumentFile OTG entries load from the item's uri. Libaums OTG images use the shared thumbnail
 * cache or an ImageLoaderTask, and music uses loadAlbumThumbnail. Row taps and popup-menu choices
 * go to RecentClickCallback, and a tap also stamps the item's lastAccessTime and rebinds that row.
 */
package com.evlatra.otg.recent

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.evlatra.otg.R
import com.evlatra.otg.data.RecentFileInfo
import com.evlatra.otg.databinding.RecyclerviewRecentItemBinding
import com.evlatra.otg.task.ImageLoaderTask
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.utilities.UsbUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The constructor callback is stored in mItemClickCallback and receives both row taps and
 * popup-menu actions.
 */
class RecentAdapter(recyclerViewClickCallback: RecentClickCallback) : RecyclerView.Adapter<RecentAdapter.ViewHolder>(){

    /**
     * onBindViewHolder indexes this list by position, so it must stay in step with getItemCount;
     * submitList swaps in a new instance rather than editing the old one.
     */
    var mList: ArrayList<RecentFileInfo> = arrayListOf()
    var mItemClickCallback: RecentClickCallback? = recyclerViewClickCallback
    /**
     * Holds every holder that started an ImageLoaderTask in Libaums mode. Each holder is added
     * only once.
     */
    val thumbnailHolders = mutableListOf<ViewHolder>()
    /**
     * Used as both width and height of the Point given to every ImageLoaderTask; init overwrites
     * this default with the grid item width from UiHelper.
     */
    var thumbnailSize = 30


    init {
        thumbnailSize = UiHelper.calculateGridItemWidth()
    }

    /**
     * Every position reports the same type, so onCreateViewHolder ignores viewType and always
     * builds a ViewHolderRecent.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RecyclerviewRecentItemBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolderRecent(binding)
    }

    /**
     * The id is just the position, so after submitList the same id can name a different file.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every holder created here is a ViewHolderRecent, so this check always passes for holders
        // from this adapter.
        if(holder is ViewHolderRecent) {
            holder.bind(mList[position], position)
        }
    }

    /**
     * Copies the entries into a fresh ArrayList, so later structural changes to the caller's list
     * do not reach the adapter. It then rebinds every row without diffing, and an empty list
     * yields zero rows.
     */
    fun submitList(list: List<RecentFileInfo>) {
        mList = arrayListOf()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Formats epoch milliseconds in the default time zone and drops the time of day, so two
     * accesses on the same day show the same text.
     */
    private fun getTime(time: Long): String {
        return SimpleDateFormat("yyyy/MM/dd").format(Date(time))
    }

    /**
     * Shows the tinted timeline icon first, then looks in the shared cache under path plus
     * thumbnailCacheTail. On a hit the bitmap replaces the icon center-cropped, and on a miss an
     * ImageLoaderTask gets the ImageView and the square thumbnailSize. Unlike the Libaums image
     * branch, the task is neither stored in the view tag nor tracked in thumbnailHolders. Both !!
     * operators throw if the application instance or the drawable is missing.
     */
    private fun loadAlbumThumbnail(imageView: ImageView, fileInfo: RecentFileInfo){
        val timelineIcon = translateDefaultIconToTimelineIcon(fileInfo.defaultIcon)
        val drawable = ContextCompat.getDrawable(MainApplication.instance!!, timelineIcon)
        drawable!!.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(MainApplication.instance!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN))
        imageView.setImageDrawable(drawable)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE

        var bitmap: Bitmap? = null
        // With no cache at all, the lookup is skipped and the background task always runs.
        if(MainApplication.thumbnailsCache != null){
            val thumbnailKey = fileInfo.path + Constant.thumbnailCacheTail
            bitmap = MainApplication.thumbnailsCache!!.get(thumbnailKey)
        }

        if(bitmap != null ){
            imageView.setImageBitmap(bitmap)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }else{
            val thumbnailTask = ImageLoaderTask(fileInfo.path, imageView, fileInfo.fileType, Point(thumbnailSize, thumbnailSize))
            thumbnailTask.execute()
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Maps each file-list icon id to its timeline counterpart; any other id, including an unset 0,
     * gives ic_timeline_others_grey.
     */
    private fun translateDefaultIconToTimelineIcon(default_icon: Int): Int {
        var icon: Int = R.drawable.ic_timeline_others_grey
        icon = when (default_icon) {
            R.drawable.ic_filelist_excel_grey ->  R.drawable.ic_timeline_excel_grey
            R.drawable.ic_filelist_keynote_grey ->  R.drawable.ic_timeline_keynote_grey
            R.drawable.ic_filelist_lockfile_grey ->  R.drawable.ic_timeline_lockfile_grey
            R.drawable.ic_filelist_mp3_grey ->  R.drawable.ic_timeline_mp3_grey
            R.drawable.ic_filelist_numbers_grey ->  R.drawable.ic_timeline_numbers_grey
            R.drawable.ic_filelist_pages_grey ->  R.drawable.ic_timeline_pages_grey
            R.drawable.ic_filelist_pdf_grey ->  R.drawable.ic_timeline_pdf_grey
            R.drawable.ic_filelist_pic_grey ->  R.drawable.ic_timeline_pic_grey
            R.drawable.ic_filelist_playlist_grey ->  R.drawable.ic_timeline_playlist_grey
            R.drawable.ic_filelist_ppt_grey ->  R.drawable.ic_timeline_ppt_grey
            R.drawable.ic_filelist_psd_grey ->  R.drawable.ic_timeline_psd_grey
            R.drawable.ic_filelist_rar_grey ->  R.drawable.ic_timeline_rar_grey
            R.drawable.ic_filelist_rtf_grey ->  R.drawable.ic_timeline_rtf_grey
            R.drawable.ic_filelist_unknow_grey ->  R.drawable.ic_timeline_unknow_grey
            R.drawable.ic_filelist_video_grey ->  R.drawable.ic_timeline_video_grey
            R.drawable.ic_filelist_word_grey ->  R.drawable.ic_timeline_word_grey
            R.drawable.ic_filelist_xml_grey ->  R.drawable.ic_timeline_xml_grey
            R.drawable.ic_filelist_zip_grey ->  R.drawable.ic_timeline_zip_grey
            else -> icon
        }

        return icon
    }

    /**
     * Open base used as the adapter's holder type; being inner lets subclasses reach adapter
     * members such as mItemClickCallback and thumbnailHolders.
     */
    open inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Also acts as the popup-menu listener for its own row, so menu clicks resolve against the
     * model bound here.
     */
    inner class ViewHolderRecent(itemBinding: RecyclerviewRecentItemBinding) : ViewHolder(itemBinding.root), PopupMenu.OnMenuItemClickListener {
        var itemBinding: RecyclerviewRecentItemBinding = itemBinding

        /**
         * Listeners are reassigned on every bind so they capture the current item and position
         * rather than those of a recycled row.
         */
        fun bind(item: RecentFileInfo, position: Int) {
            itemBinding.recyclerModel = item
            itemView.setOnClickListener {
                if(mItemClickCallback != null) {
                    mItemClickCallback!!.onClick(item)
                }
                // The item is changed in place, and since mList holds the same reference the new
                // time survives later rebinds; notifyItemChanged uses the position captured at
                // bind time.
                item.lastAccessTime = Date().time
                notifyItemChanged(position)
            }

            itemBinding.recentMenu.setOnClickListener {
                val view = it

                showPopupMenu(view)
            }

            // The default icon is set before any thumbnail load and is reused below as the Glide
            // placeholder. SRC_IN tinting replaces the icon's colours with colorGrayWhite while
            // keeping its alpha, and a null drawable leaves the view empty.
            val timelineIcon = translateDefaultIconToTimelineIcon(item.defaultIcon)
            val drawable = ContextCompat.getDrawable(MainApplication.instance!!, timelineIcon)
            if(drawable != null){
                drawable.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(MainApplication.instance!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN))
            }
            itemBinding.recentIcon.setImageDrawable(drawable)
            itemBinding.recentIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE)

            // The badge shows local, SD or OTG storage, and any other rootType falls back to the
            // phone badge.
            val title_drawable_id = if (item.rootType == Constant.STORAGEMODE_LOCAL){
                            R.drawable.ic_drawer_myphone_grey
                        }else if(item.rootType == Constant.STORAGEMODE_SD){
                            R.drawable.ic_drawer_microsd_grey
                        }else if(item.rootType == Constant.STORAGEMODE_OTG){
                            R.drawable.ic_drawer_otg_grey
                        }else{
                            R.drawable.ic_drawer_myphone_grey
                        }

            var title_drawable = ContextCompat.getDrawable(MainApplication.instance!!, title_drawable_id)
            if(title_drawable!=null){
                title_drawable.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(MainApplication.instance!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN))
            }
            itemBinding.recentTitleIcon.setImageDrawable(title_drawable)


            itemBinding.recentLastAccess.text = getTime(item.lastAccessTime)

            // Branches are tried in order: local prefix, then SD prefix when SD_ROOT is set, then
            // OTG mode. A path matching none, under any other mode, keeps only the default icon.
            if (item.path.startsWith(Constant.LOCAL_ROOT)){
                if(item.fileType == Constant.TYPE_IMAGE || item.fileType == Constant.TYPE_VIDEO){
                    try {
                        // CenterInside then CenterCrop run in sequence. IllegalArgumentException
                        // from Glide is caught and logged with the view's tag, so binding does not
                        // abort.
                        Glide.with(itemView)
                            .load(File(item.path))
                            .placeholder(drawable)
                            .transform(CenterInside(), CenterCrop())
                            .into(itemBinding.recentIcon)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Glide-tag", "${itemBinding.recentIcon.tag}")
                    }
                }else if(item.fileType == Constant.TYPE_MUSIC){
                    loadAlbumThumbnail(itemBinding.recentIcon, item)
                }else{
                    try {
                        // Loading the plain drawable through Glide makes it the view's current
                        // request, so a pending thumbnail load from an earlier bind of this
                        // recycled view cannot land here later.
                        Glide.with(itemView)
                            .load(drawable)
                            .centerInside()
                            .into(itemBinding.recentIcon)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Glide-tag", "${itemBinding.recentIcon.tag}")
                    }
                }

            }else if(Constant.SD_ROOT != null && (item.path.startsWith(Constant.SD_ROOT!!))){
                if(item.fileType == Constant.TYPE_IMAGE || item.fileType == Constant.TYPE_VIDEO){
                    try {
                        Glide.with(itemView)
                            .load(item.uri)
                            .placeholder(drawable)
                            .transform(CenterInside(), CenterCrop())
                            .into(itemBinding.recentIcon)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Glide-tag", "${itemBinding.recentIcon.tag}")
                    }
                }else if(item.fileType == Constant.TYPE_MUSIC){
                    loadAlbumThumbnail(itemBinding.recentIcon, item)
                }else{
                    try {
                        Glide.with(itemView)
                            .load(drawable)
                            .centerInside()
                            .into(itemBinding.recentIcon)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Glide-tag", "${itemBinding.recentIcon.tag}")
                    }
                }
            }else if(UsbUtils.mode == UsbUtils.OTG_Mode.Libaums){
                // In Libaums mode only images get thumbnails; videos, music and other types keep
                // the default icon set above.
                if(item.fileType == Constant.TYPE_IMAGE) {
                    var bitmap: Bitmap? = null

                    if(MainApplication.thumbnailsCache != null) {
                        bitmap = MainApplication.thumbnailsCache!!.get(item.path + Constant.thumbnailCacheTail)
                    }

                    if(bitmap != null ){
                        itemBinding.recentIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                        itemBinding.recentIcon.setImageBitmap(bitmap)
                    }else {
                        // No cached thumbnail yet: load it in the background and remember the task on the view
                        val thumbnailTask = ImageLoaderTask(item.path, itemBinding.recentIcon, item.fileType, Point(thumbnailSize, thumbnailSize)).also {
                            // The task is kept as the view's tag, which is also what the Glide
                            // catch blocks log.
                            itemBinding.recentIcon.tag = it
                        }
                        thumbnailTask.execute()
                        if (!thumbnailHolders.contains(this@ViewHolderRecent)) thumbnailHolders.add(this@ViewHolderRecent)
                    }
                }
            }else if(UsbUtils.mode == UsbUtils.OTG_Mode.DocumentFile){
                    if(item.fileType == Constant.TYPE_IMAGE || item.fileType == Constant.TYPE_VIDEO){
                        try {
                            Glide.with(itemView)
                                .load(item.uri)
                                .placeholder(drawable)
                                .transform(CenterInside(), CenterCrop())
                                .into(itemBinding.recentIcon)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Glide-tag", "${itemBinding.recentIcon.tag}")
                        }
                    }else if(item.fileType == Constant.TYPE_MUSIC){
                        loadAlbumThumbnail(itemBinding.recentIcon, item)
                    }else{
                        try {
                            Glide.with(itemView)
                                .load(drawable)
                                .centerInside()
                                .into(itemBinding.recentIcon)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Glide-tag", "${itemBinding.recentIcon.tag}")
                        }
                    }
            }
        }

        /**
         * Anchors a menu_recent_items popup to the row's menu button, with this holder handling
         * the chosen item.
         */
        fun showPopupMenu(view: View) {
            val popup = PopupMenu(view.context, view)
            val mMenuInflater = popup.menuInflater
            mMenuInflater.inflate(R.menu.menu_recent_items, popup.menu)
            popup.setOnMenuItemClickListener(this)
            popup.show()
        }

        /**
         * Sends the bound model and the chosen item id, or -1 when the item is null. recyclerModel
         * is set in bind before the menu can open, and returning true marks the click as handled.
         */
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            val buttonId = item?.itemId
            mItemClickCallback?.onActionClick(itemBinding.recyclerModel!!, buttonId?:-1)
            return true
        }

    }


}
