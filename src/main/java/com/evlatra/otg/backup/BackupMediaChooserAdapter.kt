/*
 * A RecyclerView adapter that shows FileInfo entries either as list rows or as grid cells, with
 * one layout used for every position at a time. Items arrive through submitList and are replaced
 * as a whole, and setViewType switches all rows between the two layouts. A list row shows a
 * thumbnail of the item itself. A grid cell shows a cover taken from the first file of the
 * adapter's media type that the repository finds in the item's path, looked up on a background
 * thread. Taps on a row and on its check mark go to the click callback. Music thumbnails first try
 * the shared MainApplication thumbnail cache and otherwise start an ImageLoaderTask.
 */
package com.evlatra.otg.backup

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.data.FileRepository
import com.evlatra.otg.databinding.BackupMediaItemsGridBinding
import com.evlatra.otg.databinding.BackupMediaItemsListBinding
import com.evlatra.otg.task.ImageLoaderTask
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper
import java.io.File
import java.util.ArrayList

/**
 * mType is the media type passed to the repository's first-file lookup. It also decides how a grid
 * cover is loaded, whatever the folder item's own fileType is.
 */
class BackupMediaChooserAdapter(
    val activity: AppCompatActivity,
    val mRecyclerViewClickCallback: BackupMediaItemClickCallback,
    val mType: Int
) : RecyclerView.Adapter<BackupMediaChooserAdapter.ViewHolder>() {
    /**
     * Only grid cells use this, to find a folder's first file.
     */
    val repository: FileRepository
    /**
     * Replaced wholesale by submitList; positions passed to onBindViewHolder index straight into
     * it.
     */
    var mList: ArrayList<FileInfo>
    /**
     * Holds one of the companion values list or grid, starting as list.
     */
    var mViewType: Int
    /**
     * Side length of the square size passed to ImageLoaderTask when a music thumbnail is not
     * cached.
     */
    var thumbnailSize: Int

    /**
     * Copies into a fresh ArrayList, so later changes to the caller's list do not reach the
     * adapter, then rebinds everything.
     */
    fun submitList(list: List<FileInfo>) {
        mList = ArrayList(list)
        notifyDataSetChanged()
    }

    /**
     * The position comes from indexOf, so the item is matched by FileInfo equality and only its
     * first occurrence is refreshed.
     */
    fun notifyItem(fileInfo: FileInfo) {
        notifyItemChanged(mList.indexOf(fileInfo))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Every position reports this type, so changing it makes RecyclerView recreate and rebind all
     * rows in the new layout.
     */
    fun setViewType(viewType: Int) {
        mViewType = viewType
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return mViewType
    }

    open inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view)

    /**
     * Any viewType other than grid, including list, gets the list layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == grid) {
            val binding = BackupMediaItemsGridBinding.inflate(inflater)
            return ViewHolderGrid(binding)
        }
        val binding = BackupMediaItemsListBinding.inflate(inflater)
        return ViewHolderList(binding)
    }

    /**
     * Both holder kinds bind the item at the same position. A holder that is neither kind is left
     * unbound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ViewHolderList) {
            val item = mList.get(position)
            holder.bind(item)
        } else if (holder is ViewHolderGrid) {
            val item = mList.get(position)
            holder.bind(item)
        }
    }

    inner class ViewHolderList(var listItemBinding: BackupMediaItemsListBinding) :
        ViewHolder(listItemBinding.root) {
        /**
         * Listeners are set again on every bind, so a recycled row always reports the item it
         * currently shows.
         */
        fun bind(item: FileInfo) {
            listItemBinding.recyclerModel = item

            itemView.setOnClickListener { mRecyclerViewClickCallback.onClick(item) }
            itemView.findViewById<ImageView>(R.id.item_mark).setOnClickListener {
                mRecyclerViewClickCallback.onCheckMarkClick(
                    item
                )
            }

            // Copies the item's selection flag onto the view so a recycled row does not keep the
            // previous item's state.
            itemView.isSelected = item.isSelected

            // The default icon goes in first, so a recycled row never keeps the previous picture
            // while Glide loads, or when no branch below matches.
            val fileIcon = item.defaultIcon
            listItemBinding.itemIcon.setImageResource(fileIcon)
            listItemBinding.itemIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // Files under LOCAL_ROOT load from a File path. Files under SD_ROOT load from item.uri
            // instead. Paths under neither root keep the default icon.
            if (item.path.startsWith(Constant.LOCAL_ROOT)) {
                if (item.fileType == Constant.TYPE_IMAGE || item.fileType == Constant.TYPE_VIDEO) {
                    try {
                        Glide.with(itemView)
                            .load(File(item.path))
                            .placeholder(fileIcon)
                            .transform(CenterInside(), CenterCrop())
                            .into(listItemBinding.itemIcon)
                    } catch (e: IllegalArgumentException) {
                        // A failed load is only logged, leaving the default icon in place.
                        Log.e("Glide-tag", e.toString())
                    }
                } else if (item.fileType == Constant.TYPE_MUSIC) {
                    loadAlbumThumbnail(listItemBinding.itemIcon, item)
                } else {
                    try {
                        Glide.with(itemView)
                            .load(fileIcon)
                            .centerInside()
                            .into(listItemBinding.itemIcon)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Glide-tag", e.toString())
                    }
                }
            } else if (Constant.SD_ROOT != null) {
                if (item.path.startsWith(Constant.SD_ROOT!!)) {
                    if (item.fileType == Constant.TYPE_IMAGE || item.fileType == Constant.TYPE_VIDEO) {
                        try {
                            Glide.with(itemView)
                                .load(item.uri)
                                .placeholder(fileIcon)
                                .transform(CenterInside(), CenterCrop())
                                .into(listItemBinding.itemIcon)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Glide-tag", e.toString())
                        }
                    } else if (item.fileType == Constant.TYPE_MUSIC) {
                        loadAlbumThumbnail(listItemBinding.itemIcon, item)
                    } else {
                        try {
                            Glide.with(itemView)
                                .load(fileIcon)
                                .centerInside()
                                .into(listItemBinding.itemIcon)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Glide-tag", e.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * Called on the UI thread from list rows and on a background thread from grid cells. For that
     * reason each view change is posted with runOnUiThread, which runs at once when already on the
     * UI thread. The default icon is shown first. A cache hit replaces it directly, and a miss
     * hands the work to ImageLoaderTask.
     */
    fun loadAlbumThumbnail(imageView: ImageView, fileInfo: FileInfo) {
        var bmp: Bitmap? = null
        activity.runOnUiThread {
            imageView.setImageResource(fileInfo.defaultIcon)
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        if (MainApplication.thumbnailsCache != null) {
            // The cache key is the file path followed by Constant.thumbnailCacheTail. The cache is
            // consulted only when MainApplication has created it.
            bmp = MainApplication.thumbnailsCache!!.get(fileInfo.path.toString() + Constant.thumbnailCacheTail)
        }
        if (bmp != null) {
            activity.runOnUiThread {
                imageView.setImageBitmap(bmp)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        } else {
            // No cached bitmap: the task is given a square target of thumbnailSize by
            // thumbnailSize.
            ImageLoaderTask(fileInfo.path, imageView, fileInfo.fileType, Point(thumbnailSize, thumbnailSize)).execute()
        }
    }

    inner class ViewHolderGrid(val binding: BackupMediaItemsGridBinding) :
        ViewHolder(binding.root) {
        /**
         * Written in bind on the UI thread and read from the lookup thread, hence volatile. A
         * finished lookup compares it with its own item.path to see whether the holder still shows
         * that folder.
         */
        @Volatile
        private var boundPath: String? = null

        fun bind(item: FileInfo) {
            binding.recyclerModel = item
            // Set before the lookup thread starts, so that thread always compares against the most
            // recent bind.
            boundPath = item.path

            itemView.setOnClickListener { mRecyclerViewClickCallback.onClick(item) }
            itemView.findViewById<ImageView>(R.id.item_mark).setOnClickListener {
                mRecyclerViewClickCallback.onCheckMarkClick(
                    item
                )
            }

            itemView.isSelected = item.isSelected

            val fileIcon = item.defaultIcon
            binding.itemIcon.setImageResource(fileIcon)
            binding.itemIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE

            // The folder's cover is its first matching file, looked up off the main thread
            val rootType = item.rootType
            if (rootType == Constant.STORAGEMODE_LOCAL) {
                // The lookup runs on a plain thread, so every view change below is posted with
                // runOnUiThread. A holder rebound before the thread finishes skips this folder's
                // cover.
                Thread {
                    val firstFile =
                            repository.getFirstFile(item.path, mType)
                    // This first check avoids posting work for a holder that was already rebound
                    // during the lookup. A null result leaves the default icon.
                    if (firstFile != null && boundPath == item.path) {
                        if (mType == Constant.TYPE_IMAGE || mType == Constant.TYPE_VIDEO) {
                            activity.runOnUiThread{
                                // Checked again on the UI thread, because the holder can be
                                // rebound between the post and the moment it runs.
                                if (boundPath != item.path) return@runOnUiThread
                                try {
                                    Glide.with(itemView)
                                        .load(firstFile.path)
                                        .placeholder(fileIcon)
                                        .transform(CenterInside(), CenterCrop())
                                        .into(binding.itemIcon)
                                } catch (e: IllegalArgumentException) {
                                    Log.e("Glide-tag", e.toString())
                                }
                            }
                        } else if (mType == Constant.TYPE_MUSIC) {
                            // This path does no boundPath recheck of its own; loadAlbumThumbnail
                            // posts its own view updates.
                            loadAlbumThumbnail(binding.itemIcon, firstFile)
                        } else {
                            // For other media types, the default icon is loaded again through
                            // Glide rather than a cover image.
                            activity.runOnUiThread {
                                if (boundPath != item.path) return@runOnUiThread
                                try {
                                    Glide.with(itemView)
                                        .load(fileIcon)
                                        .centerInside()
                                        .into(binding.itemIcon)
                                } catch (e: IllegalArgumentException) {
                                    Log.e("Glide-tag", e.toString())
                                }
                            }
                        }
                    }
                }.start()
            } else if (rootType == Constant.STORAGEMODE_SD) {
                Thread {
                    val firstFile =
                            repository.getFirstFile(item.path, mType)
                    if (firstFile != null && boundPath == item.path) {
                        if (mType == Constant.TYPE_IMAGE || mType == Constant.TYPE_VIDEO) {
                            activity.runOnUiThread {
                                if (boundPath != item.path) return@runOnUiThread
                                try {
                                    Glide.with(itemView)
                                        .load(firstFile.uri)
                                        .placeholder(fileIcon)
                                        .transform(CenterInside(), CenterCrop())
                                        .into(binding.itemIcon)
                                } catch (e: IllegalArgumentException) {
                                    Log.e("Glide-tag", e.toString())
                                }
                            }
                        } else if (mType == Constant.TYPE_MUSIC) {
                            loadAlbumThumbnail(binding.itemIcon, firstFile)
                        } else {
                            activity.runOnUiThread {
                                if (boundPath != item.path) return@runOnUiThread
                                try {
                                    Glide.with(itemView)
                                        .load(fileIcon)
                                        .centerInside()
                                        .into(binding.itemIcon)
                                } catch (e: IllegalArgumentException) {
                                    Log.e("Glide-tag", e.toString())
                                }
                            }
                        }
                    }
                }.start()
            }
        }
    }

    /**
     * Returns true for an empty list. For items selected as [true, false], it stops at the second
     * item and returns false.
     */
    fun isAllSelected(): Boolean {
        for (info in mList) if (!info.isSelected) return false
        return true
    }

    /**
     * The id is the position itself, so an item's id changes whenever its position changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    companion object {
        /**
         * Values accepted by setViewType and returned by getItemViewType.
         */
        val list: Int = 1
        val grid: Int = 2
    }

    init {
        // Needs the application instance to exist already. If getInstance returns null, the !!
        // throws before the adapter is built.
        repository = FileRepository(MainApplication.getInstance()!!)
        mList = ArrayList<FileInfo>()
        mViewType = list
        thumbnailSize = 30
        // The grid item width becomes the thumbnail size requested for uncached music files.
        thumbnailSize = UiHelper.calculateGridItemWidth()
    }
}
