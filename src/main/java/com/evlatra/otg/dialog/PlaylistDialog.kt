/*
 * Shows a playlist in an AlertDialog whose RecyclerView lists either the shared music list held by
 * MusicManager or a caller-supplied list of videos. Constructing the object builds and shows the
 * dialog at once; show and show(position) refresh the rows and show it again later. The inner
 * adapter takes its rows from MusicManager for music or from mList for video, and highlights the
 * current entry. Tapping a music row moves MusicManager.musicIndex and reloads playback, while
 * tapping a video row passes the item to the subclass's onItemClick. Binding a row reads the media
 * duration and picks an icon loader by storage root and file type.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.evlatra.otg.R
import com.evlatra.otg.bitmap.ThumbnailCache
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.databinding.DialogPlaylistItemsBinding
import com.evlatra.otg.singleview.music.MusicManager
import com.evlatra.otg.singleview.video.PlayerUtils
import com.evlatra.otg.task.ImageLoaderTask
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.UiHelper

import java.io.File

/**
 * Subclasses must supply onItemClick, which only video rows call; the class itself listens for
 * clicks on the positive button.
 */
abstract class PlaylistDialog : View.OnClickListener {

    private val mContext: Context
    private var mDialog: AlertDialog? = null
    private var mDlgBtnPos: Button? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: PlaylistDialog.PlaylistAdapter? = null
    /**
     * mType selects the row source: TYPE_MUSIC reads MusicManager, TYPE_VIDEO reads mList, and any
     * other value gives an empty list.
     */
    private val mType: Int
    private val mList: List<FileInfo>
    /**
     * Video row to highlight and first scroll to; the no-list constructor passes -1, which matches
     * no row.
     */
    private val mPosition: Int

    abstract fun onItemClick(fileInfo: FileInfo)

    /**
     * Music mode with an empty list and position -1, so rows come only from MusicManager.
     */
    constructor(context: Context) : this(context, Constant.TYPE_MUSIC, ArrayList<FileInfo>(), -1)

    /**
     * The dialog appears as soon as this constructor runs; mContext must be an AppCompatActivity,
     * because show and isContextFinishing cast it.
     */
    constructor(context: Context, type: Int, list: List<FileInfo>, pos: Int) {
        mType = type
        mContext = context
        mList = list
        mPosition = pos
        // Runs last, because initDialog reads mType and mPosition.
        initDialog()
    }

    private fun initDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mContext)
        builder.setTitle(mContext.resources.getString(R.string.playlist))
        builder.setView(R.layout.dialog_playlist)
        // 设置確定按鈕
        builder.setPositiveButton(R.string.ok, null)
        builder.setCancelable(true)
        // builder.show() creates and shows the dialog; its buttons and content views can only be
        // looked up after this, which is why getButton and findViewById follow.
        mDialog = builder.show()
        mDlgBtnPos = mDialog!!.getButton(DialogInterface.BUTTON_POSITIVE)
        // Replacing the button's listener sends clicks to onClick below, which does the
        // dismissing.
        mDlgBtnPos!!.setOnClickListener(this)
        mDlgBtnPos?.setTextSize(18f)
        // The builder sets no negative button, so these calls use safe access.
        mDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextSize(18f)
        UiHelper.setDialogBtnColor(mDlgBtnPos)
        UiHelper.setDialogBtnColor(mDialog?.getButton(DialogInterface.BUTTON_NEGATIVE))

        adapter = PlaylistAdapter()
        // Found through the dialog because the layout was inflated by builder.setView when the
        // dialog was shown.
        recyclerView = mDialog?.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.adapter = adapter

        // The first scroll target depends on type: the current music index for music, mPosition
        // for video, and no scroll for other types.
        if (mType == Constant.TYPE_MUSIC) {
            recyclerView?.scrollToPosition(MusicManager.musicIndex)
        } else if (mType == Constant.TYPE_VIDEO) {
            recyclerView?.scrollToPosition(mPosition)
        }
    }

    /**
     * Skipped while the activity is finishing, since showing a window for a finishing activity can
     * fail; the full refresh picks up list or index changes made while the dialog was hidden, and
     * the scroll always goes to MusicManager.musicIndex whatever the type.
     */
    fun show() {
        if (!(mContext as AppCompatActivity).isFinishing()) {
            adapter?.notifyDataSetChanged()
            recyclerView?.scrollToPosition(MusicManager.musicIndex)
            mDialog?.show()
        }
    }

    /**
     * Same as show() but scrolls to the caller's position, e.g. show(4) brings row 4 into view.
     */
    fun show(position: Int) {
        if (!(mContext as AppCompatActivity).isFinishing()) {
            adapter?.notifyDataSetChanged()
            recyclerView?.scrollToPosition(position)
            mDialog?.show()
        }
    }

    fun dismiss() {
        // Dismissal is skipped when the dialog is not showing.
        if (mDialog?.isShowing == true) {
            mDialog?.dismiss()
        }
    }

    /**
     * Throws ClassCastException if the context is not an AppCompatActivity.
     */
    fun isContextFinishing(): Boolean =
        (mContext as AppCompatActivity).isFinishing()

    override fun onClick(v: View) {
        // Only the positive button has this object as its listener.
        if (v == mDlgBtnPos) {
            mDialog?.dismiss()
        }
    }

    /**
     * Redraws a single row, e.g. after the playing index changes elsewhere.
     */
    fun notifyItems(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    inner class PlaylistAdapter() : RecyclerView.Adapter<PlaylistAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistAdapter.ViewHolder {
            val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
            val binding: DialogPlaylistItemsBinding = DialogPlaylistItemsBinding.inflate(layoutInflater)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            if (mType == Constant.TYPE_MUSIC) {
                return MusicManager.getMusicList().size
            } else if (mType == Constant.TYPE_VIDEO) {
                return mList.size
            }
            return 0
        }

        override fun onBindViewHolder(holder: PlaylistDialog.PlaylistAdapter.ViewHolder, position: Int) {
            // Music rows are not range-checked, so musicIndex and the list size must agree with
            // getItemCount; video rows outside mList bind nothing.
            if (mType == Constant.TYPE_MUSIC) {
                val item: FileInfo = MusicManager.getMusicList().get(position)
                holder.bind(position, item, position == MusicManager.musicIndex)
            } else if (mType == Constant.TYPE_VIDEO) {
                if (position >= 0 && position < mList.size) {
                    val item: FileInfo = mList.get(position)
                    holder.bind(position, item, position == mPosition)
                }
            }
        }

        /* ====================== LOAD ALBUM THUMBNAIL ====================== */
        fun loadAlbumThumbnail(imageView: ImageView, fileInfo: FileInfo) {
            // The default icon is set first, so a recycled view never shows a previous row's art;
            // the cache key is the path plus thumbnailCacheTail, a hit shows the cropped bitmap,
            // and a miss starts an ImageLoaderTask.
            imageView.setImageResource(fileInfo.defaultIcon)
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            val cacheId: String = fileInfo.path + Constant.thumbnailCacheTail
            val thumbnailsCache: ThumbnailCache? = MainApplication.getThumbnailsCache()
            val cacheBitmap: Bitmap? = thumbnailsCache?.get(cacheId)
            if (cacheBitmap != null) {
                imageView.setImageBitmap(cacheBitmap)
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            } else {
                val width: Int = UiHelper.calculateGridItemWidth()
                // The target is square, e.g. a grid width of 200 gives Point(200, 200).
                val targetSize: Point = Point(width, width)
                val task: ImageLoaderTask = ImageLoaderTask(fileInfo.path, imageView, fileInfo.fileType, targetSize)
                task.execute()
            }
        }

        /**
         * Ids equal positions; this adapter never enables stable ids.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        inner class ViewHolder(var binding: DialogPlaylistItemsBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
            lateinit var imageView: ImageView

            /**
             * A new click listener is set on each bind, so it always uses the position and item of
             * the latest bind.
             */
            fun bind(position: Int, item: FileInfo, isSelected: Boolean) {
                binding.setRecyclerModel(item)
                imageView = binding.itemIcon
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (mType == Constant.TYPE_MUSIC) {
                            val musicIndex: Int = MusicManager.musicIndex
                            // Example: playing index 2 and row 5 tapped sets the index to 5,
                            // redraws rows 2 and 5 so the highlight moves, then reloads the music.
                            MusicManager.musicIndex = position
                            notifyItemChanged(musicIndex)
                            notifyItemChanged(position)
                            MusicManager.reloadMusic()
                        } else if (mType == Constant.TYPE_VIDEO) {
                            onItemClick(item)
                        }
                    }
                })
                itemView.isSelected = isSelected
                // The duration is read on the binding thread, from the uri when present and
                // otherwise from the path; a missing duration makes the !! throw, which the
                // generic catch swallows, so the duration text keeps its previous value.
                val retriever: MediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    if (item.uri != null) {
                        retriever.setDataSource(MainApplication.getInstance()!!, Uri.parse(item.uri))
                    } else {
                        retriever.setDataSource(item.path)
                    }
                    val duration: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    val textView: TextView = itemView.findViewById(R.id.item_duration)
                    textView.text = PlayerUtils.milliSecondsToTimer(duration!!.toLong())
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        // Release runs in finally so the retriever is freed even when reading
                        // fails.
                        retriever.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The default icon shows while any asynchronous load below is pending.
                val iconType: Int = item.defaultIcon
                binding.itemIcon.setImageResource(iconType)
                binding.itemIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                // Root folders are the local root, the SD root when one is set, or "/"; they show
                // the tinted default icon instead of a thumbnail.
                if (item.path == Constant.LOCAL_ROOT || (Constant.SD_ROOT != null && item.path == Constant.SD_ROOT!!) || item.path == "/") {

                    // ROOT FOLDERS (DEFAULT ICON TINTED GRAY)
                    val image: Drawable? = ContextCompat.getDrawable(MainApplication.getInstance()!!, item.defaultIcon)
                    if (image != null) {
                        // SRC_IN keeps the drawable's alpha shape and fills it with the gray
                        // color.
                        val filter: PorterDuffColorFilter = PorterDuffColorFilter(ContextCompat.getColor(MainApplication.getInstance()!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN)
                        image.setColorFilter(filter)
                    }
                    binding.itemIcon.setImageDrawable(image)
                    binding.itemIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                } else if (item.path!!.startsWith(Constant.LOCAL_ROOT)) {

                    // PUBLIC STORAGE (LOAD BY PATH)
                    if (item.fileType == Constant.TYPE_IMAGE || item.fileType == Constant.TYPE_VIDEO) {
                        try {
                            // Under the local root, images and videos load straight from the file
                            // path, with the default icon as placeholder and CenterInside then
                            // CenterCrop applied in that order.
                            Glide.with(itemView)
                                    .load(File(item.path))
                                    .placeholder(iconType)
                                    .transform(CenterInside(), CenterCrop())
                                    .into(binding.itemIcon)
                        } catch (e: IllegalArgumentException) {
                            // A failed Glide call is logged with the icon view's tag and otherwise
                            // leaves the default icon.
                            Log.e("Glide-tag", binding.itemIcon.getTag().toString())
                        }
                    } else if (item.fileType == Constant.TYPE_MUSIC) {
                        // Music files use the cached album art, or load it through
                        // ImageLoaderTask.
                        loadAlbumThumbnail(binding.itemIcon, item)
                    } else {
                        try {
                            // Files that are not images, videos or music show the default icon
                            // resource through Glide, centered inside.
                            Glide.with(itemView)
                                    .load(iconType)
                                    .centerInside()
                                    .into(binding.itemIcon)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Glide-tag", binding.itemIcon.getTag().toString())
                        }
                    }
                } else if (Constant.SD_ROOT != null && item.path!!.startsWith(Constant.SD_ROOT!!)) {

                    // SD CARD (LOAD BY URI)
                    if (item.fileType == Constant.TYPE_IMAGE || item.fileType == Constant.TYPE_VIDEO) {
                        try {
                            // Under the SD root, media loads through the item's uri instead of a
                            // File.
                            Glide.with(itemView)
                                    .load(item.uri)
                                    .placeholder(iconType)
                                    .transform(CenterInside(), CenterCrop())
                                    .into(binding.itemIcon)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Glide-tag", binding.itemIcon.getTag().toString())
                        }
                    } else if (item.fileType == Constant.TYPE_MUSIC) {
                        loadAlbumThumbnail(binding.itemIcon, item)
                    } else {
                        try {
                            Glide.with(itemView)
                                    .load(iconType)
                                    .centerInside()
                                    .into(binding.itemIcon)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Glide-tag", binding.itemIcon.getTag().toString())
                        }
                    }
                } else {
                    // OTHER STORAGE (LOAD BY URI)
                    if (item.fileType == Constant.TYPE_IMAGE || item.fileType == Constant.TYPE_VIDEO) {
                        try {
                            // Any other storage also loads through the uri, with the same handling
                            // for each file type as the SD card branch.
                            Glide.with(itemView)
                                    .load(item.uri)
                                    .placeholder(iconType)
                                    .transform(CenterInside(), CenterCrop())
                                    .into(binding.itemIcon)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Glide-tag", binding.itemIcon.getTag().toString())
                        }
                    } else if (item.fileType == Constant.TYPE_MUSIC) {
                        loadAlbumThumbnail(binding.itemIcon, item)
                    } else {
                        try {
                            Glide.with(itemView)
                                    .load(iconType)
                                    .centerInside()
                                    .into(binding.itemIcon)
                        } catch (e: IllegalArgumentException) {
                            Log.e("Glide-tag", binding.itemIcon.getTag().toString())
                        }
                    }
                }
            }
        }
    }
}
