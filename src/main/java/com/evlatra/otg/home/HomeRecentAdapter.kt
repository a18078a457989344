/*
 * Shows a list of recent files as cards, capped at display_count cards, and loads each card's
 * thumbnail in a way that depends on where the file lives. submitList copies the incoming list
 * into mList, and getItemCount limits how many positions RecyclerView binds. Each bind sets a
 * tinted type icon first and then replaces it with a Glide image, a cached bitmap or an
 * ImageLoaderTask result. Clicking a card stamps its access time, re-sorts mList newest first and
 * refreshes the leading cards. When the list is longer than the cap, the last card is masked and
 * shows a "+N" count, and a click on it goes to onActionClick instead.
 */
package com.evlatra.otg.home

import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.evlatra.otg.R
import com.evlatra.otg.data.RecentFileInfo
import com.evlatra.otg.databinding.RecyclerviewRecentCardviewItemBinding
import com.evlatra.otg.recent.RecentClickCallback
import com.evlatra.otg.task.ImageLoaderTask
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.Constant.LOCAL_ROOT
import com.evlatra.otg.utilities.Constant.SD_ROOT
import com.evlatra.otg.utilities.Constant.TYPE_IMAGE
import com.evlatra.otg.utilities.Constant.TYPE_MUSIC
import com.evlatra.otg.utilities.Constant.TYPE_VIDEO
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.utilities.UsbUtils

import java.io.File
import java.util.ArrayList
import java.util.Date

/**
 * The callback passed in is stored in mItemClickCallback by the first init block, and every card
 * click is reported through it.
 */
class HomeRecentAdapter(recyclerViewClickCallback: RecentClickCallback) : RecyclerView.Adapter<HomeRecentAdapter.ViewHolder>() {
    /**
     * Holds a private copy of the submitted list. Clicks sort it in place, so the order can differ
     * from what the caller passed.
     */
    var mList = ArrayList<RecentFileInfo>()
    var mItemClickCallback: RecentClickCallback? = null
    /**
     * Collects holders whose image thumbnail was handed to an ImageLoaderTask in Libaums mode.
     * Each holder is added at most once and is never removed here.
     */
    val thumbnailHolders = mutableListOf<ViewHolder>()

    init {
        mItemClickCallback = recyclerViewClickCallback
    }

    /**
     * There is only one view type, so onCreateViewHolder always builds a ViewHolderRecent.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RecyclerviewRecentCardviewItemBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolderRecent(binding)
    }

    /**
     * Positions come from getItemCount, which never goes above display_count, so the position
     * check passes for every bound row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ViewHolderRecent && position <= display_count)
            holder.bind(mList[position], position)
    }
    
    /**
     * Kotlin == calls equals on the lists, so a list with equal elements in the same order is
     * ignored and triggers no full refresh.
     */
    fun submitList(list: List<RecentFileInfo>){
        if(mList == list)
            return;

        // Copying keeps the in-place sort done on click from reordering the caller's list.
        mList = ArrayList(list)
        notifyDataSetChanged()
    }

    /**
     * Caps the count at display_count. For example, 7 recent files give 4 cards, while 2 files
     * give 2.
     */
    override fun getItemCount(): Int {
        return when(mList.size > display_count) {
            true -> display_count
            false -> mList.size
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    open inner class ViewHolder(view: View): RecyclerView.ViewHolder(view){

    }

    /**
     * Binds one RecentFileInfo to the card layout and sets up its click handling, its "+N" mask
     * and its thumbnail.
     */
    inner class ViewHolderRecent(var itemBinding: RecyclerviewRecentCardviewItemBinding) : ViewHolder(itemBinding.root) {
        fun bind(item: RecentFileInfo, position: Int){
            itemBinding.setRecyclerModel(item)

            itemView.setOnClickListener {
                // A click on the card at position display_count - 1 goes to onActionClick with
                // -1 only when the "+N" mask is shown.
                if(position == display_count - 1 && mList.size > display_count){
                    mItemClickCallback?.onActionClick(item, -1)
                }else{
                    mItemClickCallback?.onClick(item)
                    // The access time is set before sorting so the clicked file moves to index 0
                    // of mList.
                    item.lastAccessTime = Date().time

                    if(mList.size > 1){
                        mList.sortByDescending { it.lastAccessTime }
                    }

                    // Only the first three positions are redrawn after the reorder.
                    notifyItemRangeChanged(0, 3)
                }
            }

            // The last visible card is masked and shows how many more recent files exist
            if (position == display_count - 1 && mList.size > display_count ) {
                itemBinding.itemIconMask.visibility = View.VISIBLE
                itemBinding.itemMore.visibility = View.VISIBLE
                // For example, with 6 recent files the fourth card shows "+3".
                itemBinding.itemMore.text = "+" + (mList.size - 3)
            } else {
                itemBinding.itemIconMask.visibility = View.GONE
                itemBinding.itemMore.visibility = View.GONE
            }

            // The list icon is mapped to its timeline variant and tinted grey. It serves as the
            // visible icon and as the Glide placeholder, and it stays in place if no later branch
            // replaces it.
            var icon_drawable_id =translateDefaultIconToTimelineIcon(item.defaultIcon)

            val d = ContextCompat.getDrawable(MainApplication.instance!!, icon_drawable_id)
            d?.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(MainApplication.instance!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN)

            itemBinding.itemIcon.setImageDrawable(d)
            itemBinding.itemIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE

            // The branches are checked in order: local storage path, then SD card path, then the
            // current USB mode. A path that matches none of them, with no matching mode, keeps
            // only the tinted icon.
            if(item.path.startsWith(LOCAL_ROOT)) {
                if(item.fileType == TYPE_IMAGE || item.fileType == TYPE_VIDEO) {

                    try {
                        Glide.with(itemView)
                                .load(File(item.path))
                                .placeholder(d)
                                .transform(CenterInside(), CenterCrop())
                                .into(itemBinding.itemIcon)
                    } catch (e: IllegalArgumentException) {
                        // If the Glide request throws IllegalArgumentException, the icon's tag is
                        // logged and the tinted icon set above remains.
                        Log.e("Glide-tag", itemBinding.itemIcon.tag.toString())
                    }
                }else if(item.fileType == TYPE_MUSIC){
                    loadAlbumThumbnail(itemBinding.itemIcon, item)
                }else{
                    try {
                        Glide.with(itemView)
                                .load(d)
                                .centerInside()
                                .into(itemBinding.itemIcon)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Glide-tag", itemBinding.itemIcon.tag.toString())
                    }
                }
            }else if (SD_ROOT != null && item.path.startsWith(SD_ROOT!!)) {
                if(item.fileType == TYPE_IMAGE || item.fileType == TYPE_VIDEO) {
                    try {
                        Glide.with(itemView)
                                .load(item.uri)
                                .placeholder(d)
                                .transform(CenterInside(), CenterCrop())
                                .into(itemBinding.itemIcon)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Glide-tag", itemBinding.itemIcon.tag.toString())
                    }
                }else if(item.fileType == TYPE_MUSIC){
                    loadAlbumThumbnail(itemBinding.itemIcon, item)
                }else{
                    try {
                        Glide.with(itemView)
                                .load(d)
                                .centerInside()
                                .into(itemBinding.itemIcon)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Glide-tag", itemBinding.itemIcon.tag.toString())
                    }
                }
            } else if (UsbUtils.getMode() == UsbUtils.OTG_Mode.Libaums) {
                if (item.fileType == TYPE_IMAGE) {
                    // Thumbnails are cached under the file path plus Constant.thumbnailCacheTail.
                    // loadAlbumThumbnail uses the same key form.
                    var bitmap = MainApplication.thumbnailsCache?.get(item.path + Constant.thumbnailCacheTail)
                    if (bitmap != null) {
                        itemBinding.itemIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                        itemBinding.itemIcon.setImageBitmap(bitmap)
                    } else {
                        // On a cache miss, a square thumbnail of thumbnailSize pixels per side is
                        // requested. The task is stored in the icon's tag before it starts.
                        val task = ImageLoaderTask(item.path, itemBinding.itemIcon, item.fileType, Point(thumbnailSize, thumbnailSize))
                        itemBinding.itemIcon.tag = task
                        task.execute()
                        if (!thumbnailHolders.contains(this))
                            thumbnailHolders.add(this)
                    }
                }
            } else if(UsbUtils.getMode() == UsbUtils.OTG_Mode.DocumentFile){
                if(item.fileType == TYPE_IMAGE || item.fileType == TYPE_VIDEO) {

                    try {
                        Glide.with(itemView)
                                .load(item.uri)
                                .placeholder(d)
                                .transform(CenterInside(), CenterCrop())
                                .into(itemBinding.itemIcon)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Glide-tag", itemBinding.itemIcon.tag.toString())
                    }
                }else if(item.fileType == TYPE_MUSIC){
                    loadAlbumThumbnail(itemBinding.itemIcon, item)
                }else{
                    try {
                        Glide.with(itemView)
                                .load(d)
                                .centerInside()
                                .into(itemBinding.itemIcon)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Glide-tag", itemBinding.itemIcon.tag.toString())
                    }
                }
            }
        }
    }

    /**
     * Sets the maximum number of cards. The last of them, at index display_count - 1, becomes the
     * "+N" card when the list is longer.
     */
    val display_count = 4
    var thumbnailSize = 30

    /**
     * This block runs after the initializer thumbnailSize = 30, because Kotlin runs property
     * initializers and init blocks in source order. The computed grid item width therefore
     * replaces the default.
     */
    init {
        thumbnailSize = UiHelper.calculateGridItemWidth()
    }

    /**
     * Shows the tinted type icon at once, then swaps in a cached thumbnail with center-crop
     * scaling. On a cache miss it starts an ImageLoaderTask, which is not tagged on the view or
     * tracked in thumbnailHolders.
     */
    private fun loadAlbumThumbnail(imageView: ImageView, fileInfo: RecentFileInfo) {
        var icon_drawable_id =translateDefaultIconToTimelineIcon(fileInfo.defaultIcon)

        val d = ContextCompat.getDrawable(MainApplication.instance!!, icon_drawable_id)!!
        d.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(MainApplication.instance!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN)

        imageView.setImageDrawable(d)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE

        val path = fileInfo.path
        var bitmap = MainApplication.thumbnailsCache?.get(path + Constant.thumbnailCacheTail)
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            val task = ImageLoaderTask(fileInfo.path, imageView, fileInfo.fileType, Point(thumbnailSize, thumbnailSize))
            task.execute()
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
    }
    /**
     * Maps each file-list icon resource to its timeline counterpart. Any id not listed, including
     * one that is already a timeline icon, becomes ic_timeline_others_grey.
     */
    private fun translateDefaultIconToTimelineIcon(default_icon : Int): Int{
        var icon = default_icon

        when(default_icon){
            R.drawable.ic_filelist_excel_grey ->{
                icon = R.drawable.ic_timeline_excel_grey
            }
            R.drawable.ic_filelist_keynote_grey->{
                icon = R.drawable.ic_timeline_keynote_grey
            }
            R.drawable.ic_filelist_lockfile_grey ->{
                icon = R.drawable.ic_timeline_lockfile_grey
            }
            R.drawable.ic_filelist_mp3_grey ->{
                icon = R.drawable.ic_timeline_mp3_grey
            }
            R.drawable.ic_filelist_numbers_grey ->{
                icon = R.drawable.ic_timeline_numbers_grey
            }
            R.drawable.ic_filelist_pages_grey ->{
                icon = R.drawable.ic_timeline_pages_grey
            }
            R.drawable.ic_filelist_pdf_grey ->{
                icon = R.drawable.ic_timeline_pdf_grey

            }
            R.drawable.ic_filelist_pic_grey ->{
                icon = R.drawable.ic_timeline_pic_grey

            }
            R.drawable.ic_filelist_playlist_grey ->{
                icon = R.drawable.ic_timeline_playlist_grey

            }
            R.drawable.ic_filelist_ppt_grey ->{
                icon = R.drawable.ic_timeline_ppt_grey

            }
            R.drawable.ic_filelist_psd_grey ->{
                icon = R.drawable.ic_timeline_psd_grey

            }
            R.drawable.ic_filelist_rar_grey ->{
                icon = R.drawable.ic_timeline_rar_grey

            }
            R.drawable.ic_filelist_rtf_grey ->{
                icon = R.drawable.ic_timeline_rtf_grey

            }
            R.drawable.ic_filelist_unknow_grey ->{
                icon = R.drawable.ic_timeline_unknow_grey

            }
            R.drawable.ic_filelist_video_grey ->{
                icon = R.drawable.ic_timeline_video_grey

            }
            R.drawable.ic_filelist_word_grey ->{
                icon = R.drawable.ic_timeline_word_grey

            }
            R.drawable.ic_filelist_xml_grey ->{
                icon = R.drawable.ic_timeline_xml_grey

            }
            R.drawable.ic_filelist_zip_grey ->{
                icon = R.drawable.ic_timeline_zip_grey

            }
            else ->{
                // For example, an id with no entry above, such as a folder icon, falls through to
                // this generic icon.
                icon = R.drawable.ic_timeline_others_grey

            }
                }
            return icon
    }
}
