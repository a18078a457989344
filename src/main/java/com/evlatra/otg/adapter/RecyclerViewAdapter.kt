/*
 * Flattens a file list into mRows, which mixes folder keys, FileInfo items and one sentinel, and
 * picks each row's layout from the row's type. Selection lives in each FileInfo's isSelected, so
 * the select methods flip those flags and then redraw, and section marks are computed from mList
 * at bind time. Adapter positions index mRows, never mList.
 */
package com.evlatra.otg.adapter

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.databinding.RecyclerviewFootitemBinding
import com.evlatra.otg.databinding.RecyclerviewGriditemBinding
import com.evlatra.otg.databinding.RecyclerviewListitemBinding
import com.evlatra.otg.databinding.RecyclerviewSectionitemBinding
import com.evlatra.otg.task.ImageLoaderTask
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.RecyclerViewClickCallback
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.BrowserViewModel

import java.io.File

/**
 * The browser's rows: each FileInfo as a list or a grid item, then a foot row. On a media page
 * (the view model's mMediaType is not TYPE_DIR) the files are grouped by folder, in list order,
 * each group under a section row keyed by the folder's path; a tap there selects the group, and
 * its mark tells whether the whole group is selected.
 */
class RecyclerViewAdapter(
    private val mCallback: RecyclerViewClickCallback,
    private val mViewModel: BrowserViewModel
) : RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

    var mList: List<FileInfo> = emptyList()
    /**
     * Display rows: a String is a section's folder key, a FileInfo is a file row, and FOOT is the
     * foot row.
     */
    private var mRows: List<Any> = emptyList()
    /**
     * Holds list or grid; assigning it directly, unlike setViewType, does not redraw rows already
     * bound.
     */
    var mViewType = list
    val listOrGrid: Int get() = mViewType
    private val mThumbnailSize = UiHelper.calculateGridItemWidth()

    val selectedFiles: List<FileInfo> get() = mList.filter { it.isSelected }
    val selectedFilesPath: ArrayList<String> get() = selectedFiles.mapTo(ArrayList()) { it.path }

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    fun submitList(list: List<FileInfo>) {
        mList = list
        val rows = ArrayList<Any>()
        /**
         * On a media page groupBy keeps the keys in first-seen order and the files in list order:
         * files in folders a, b, a give the rows a, file1, file3, b, file2.
         */
        if (mViewModel.mMediaType == Constant.TYPE_DIR) rows.addAll(list)
        else list.groupBy { groupOf(it) }.forEach { (group, files) ->
            rows.add(group)
            rows.addAll(files)
        }
        /**
         * An empty list gives no rows at all, not even the foot.
         */
        if (list.isNotEmpty()) rows.add(FOOT)
        mRows = rows
        notifyDataSetChanged()
    }

    fun setViewType(viewType: Int) {
        mViewType = viewType
        notifyDataSetChanged()
    }

    /**
     * getOrNull makes an out-of-range position give false rather than throw.
     */
    fun isSection(position: Int): Boolean = mRows.getOrNull(position) is String

    fun notifyItemChanged(fileInfo: FileInfo) = notifyItemChanged(mRows.indexOf(fileInfo))

    /**
     * Redraws the section row of the file's group, so its mark follows the file's selection.
     */
    fun checkGroupSelection(fileInfo: FileInfo) {
        // On a folder page mRows holds no section keys, so position is -1 and nothing is redrawn.
        val position = mRows.indexOf(groupOf(fileInfo))
        if (position >= 0) notifyItemChanged(position)
    }

    /**
     * Selects the whole group, or clears it when all of it was selected.
     */
    fun sectionSelectedHandle(title: String) = select(mList.filter { groupOf(it) == title })

    fun selectAll() = select(mList)

    fun clearSelection() {
        mList.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    private fun select(files: List<FileInfo>) {
        // Example: with 2 of 3 selected this is true and all 3 become selected; with all 3
        // selected every flag clears. An empty list leaves nothing to change.
        val selected = !files.all { it.isSelected }
        files.forEach { it.isSelected = selected }
        notifyDataSetChanged()
    }

    /**
     * Files with no parent share one section keyed by the empty string.
     */
    private fun groupOf(fileInfo: FileInfo) = fileInfo.parent ?: ""

    override fun getItemCount(): Int = mRows.size

    /**
     * FOOT is neither a String nor a FileInfo, so it falls to the else branch; file rows report
     * mViewType itself.
     */
    override fun getItemViewType(position: Int): Int = when (mRows[position]) {
        is String -> SECTION
        is FileInfo -> mViewType
        else -> FOOT_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(when (viewType) {
            SECTION -> RecyclerviewSectionitemBinding.inflate(inflater, parent, false)
            FOOT_ROW -> RecyclerviewFootitemBinding.inflate(inflater, parent, false)
            grid -> RecyclerviewGriditemBinding.inflate(inflater, parent, false)
            else -> RecyclerviewListitemBinding.inflate(inflater, parent, false)
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = mRows[position]
        val binding = holder.binding
        if (row is String) {
            val group = mList.filter { groupOf(it) == row }
            (binding as RecyclerviewSectionitemBinding).title = File(row).name.ifEmpty { row }
            binding.sectionMark.visibility = if (mViewModel.isOnSelectMode().get()) View.VISIBLE else View.GONE
            binding.sectionMark.setImageResource(if (group.all { it.isSelected }) R.drawable.ic_page_select_selected
                else R.drawable.ic_page_select_empty)
            holder.itemView.setOnClickListener { mCallback.onSectionClick(row) }
            holder.itemView.setOnLongClickListener {
                mCallback.onSectionLongClick(row)
                true
            }
        } else if (row is FileInfo) {
            if (binding is RecyclerviewGriditemBinding) {
                binding.recyclerModel = row
                binding.recyclerViewModel = mViewModel
                loadIcon(binding.itemIcon, row)
            } else if (binding is RecyclerviewListitemBinding) {
                binding.recyclerModel = row
                binding.recyclerViewModel = mViewModel
                loadIcon(binding.itemIcon, row)
            }
            holder.itemView.setOnClickListener { mCallback.onClick(row) }
            holder.itemView.setOnLongClickListener {
                mCallback.onLongClick(row)
                true
            }
        }
        // Applies the bindings now, so a recycled view does not show the previous row's values.
        binding.executePendingBindings()
    }

    /**
     * The type icon first; then a thumbnail: album art for music and, on a libaums drive, images
     * through ImageLoaderTask (or its cache); images and videos elsewhere through Glide.
     */
    private fun loadIcon(view: ImageView, item: FileInfo) {
        // Clears any Glide request left on a recycled view, so it cannot overwrite this row.
        Glide.with(view).clear(view)
        view.setImageResource(item.defaultIcon)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        val libaums = item.rootType == Constant.STORAGEMODE_OTG && UsbUtils.mode == UsbUtils.OTG_Mode.Libaums
        if (item.fileType == Constant.TYPE_MUSIC || (libaums && item.fileType == Constant.TYPE_IMAGE)) {
            // The key is the path plus thumbnailCacheTail; a hit is shown cropped to fill the
            // view.
            val bitmap = MainApplication.thumbnailsCache?.get(item.path + Constant.thumbnailCacheTail)
            if (bitmap != null) {
                view.setImageBitmap(bitmap)
                view.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                // On a miss the task is built for a square of mThumbnailSize on each side and kept
                // as the view's tag.
                ImageLoaderTask(item.path, view, item.fileType, Point(mThumbnailSize, mThumbnailSize)).also { view.tag = it }.execute()
            }
        } else if (!libaums && (item.fileType == Constant.TYPE_IMAGE || item.fileType == Constant.TYPE_VIDEO)) {
            // Local files load from the File and others from the uri, with the default icon as the
            // placeholder meanwhile.
            Glide.with(view)
                .load(if (item.rootType == Constant.STORAGEMODE_LOCAL) File(item.path) else item.uri)
                .placeholder(item.defaultIcon)
                .transform(CenterInside(), CenterCrop())
                .into(view)
        }
    }

    companion object {
        /**
         * These two also serve as the file rows' view types, so they must differ from SECTION and
         * FOOT_ROW.
         */
        const val list = 1
        const val grid = 2
        private const val SECTION = 3
        private const val FOOT_ROW = 4
        /**
         * A private sentinel compared by identity, so no FileInfo or String can be taken for the
         * foot.
         */
        private val FOOT = Any()
    }
}
