/*
 * Shows a pager of home cards (backup, disk lock and recent files) whose order is driven by the
 * `viewClass` list of view types. `getItemViewType` reads that list by position,
 * `onCreateViewHolder` inflates the matching binding, and `onBindViewHolder` wires each card's
 * clicks to `HomeClickCallback`. `enableDiskLockPage` and `enableRecentPage` add or remove types
 * and keep `mPagerSize` equal to the list size. The recent card also observes
 * `viewModel.recentItems`, and that observer is detached on rebind and on recycle.
 */
package com.evlatra.otg.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.data.RecentFileInfo
import com.evlatra.otg.databinding.HomeBackupBinding
import com.evlatra.otg.databinding.HomeDiskLockBinding
import com.evlatra.otg.databinding.HomeRecentBinding
import com.evlatra.otg.utilities.MainApplication

class HomeAdapter(
        val mActivity: AppCompatActivity,
        val viewModel: HomeViewModel?,
        val mClickCallback: HomeClickCallback) : RecyclerView.Adapter<HomeAdapter.ViewHolder>() {

    // View types of the shown pages, in display order
    private val viewClass: ArrayList<Int>? = ArrayList<Int>(3)

    /**
     * These type codes are what `viewClass` holds; `Backup` is 0, which also makes it the fallback
     * branch in `onCreateViewHolder`.
     */
    val Recent = 1
    val DiskLock = 2
    var Backup = 0
        private set
    /**
     * Must always equal the size of `viewClass`, since `getItemViewType` indexes the list by every
     * position below this count.
     */
    private var mPagerSize = 1

    init {
        // Starts with only the backup page, matching the initial size of 1.
        this.viewClass?.add(0)
    }

    open inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var holder: ViewHolder

        val inflater = LayoutInflater.from(parent.context)

        if (viewType == Recent) {
            val binding = HomeRecentBinding.inflate(inflater, parent, false)
            holder = ViewHolderRecent(binding)
        } else if (viewType == DiskLock) {
            val binding = HomeDiskLockBinding.inflate(inflater, parent, false)
            binding.viewModel = viewModel
            holder = ViewHolderDiskLock(binding)
        } else {
            val binding = HomeBackupBinding.inflate(inflater, parent, false)
            binding.viewModel = viewModel
            holder = ViewHolderBackup(binding)
        }

        return holder
    }

    override fun getItemCount(): Int {
        return mPagerSize
    }

    override fun getItemViewType(position: Int): Int {
        // A null list yields 0, which is the backup type.
        return viewClass?.get(position) ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ViewHolderBackup) {
            (holder as ViewHolderBackup).setupBackupListener()
        } else if (holder is ViewHolderDiskLock) {
            (holder as ViewHolderDiskLock).setupDiskLockListener()
        } else if (holder is ViewHolderRecent) {
            (holder as ViewHolderRecent).setupRecentListener()
        }
    }

    /**
     * Detaches the recent-files observer so a recycled holder stops pushing lists into its old
     * grid.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ViewHolderRecent) {
            holder.recentObserver?.let { viewModel?.recentItems?.removeObserver(it) }
            holder.recentObserver = null
        }
    }

    /**
     * Disk lock goes in at index 0, ahead of backup, while recent is appended at the end; enabling
     * both gives [2, 0, 1] with size 3. A repeated call with the same flag returns early, so the
     * count never drifts.
     */
    fun enableDiskLockPage(enable: Boolean) {
        if (enable) {
            if (viewClass?.contains(DiskLock) == true) return
            viewClass?.add(0, DiskLock)
            mPagerSize++
            this.notifyDataSetChanged()
        } else {
            if (viewClass?.contains(DiskLock) != true) return
            // Removes the matching value rather than a position.
            viewClass?.remove(DiskLock)
            mPagerSize--
            this.notifyDataSetChanged()
        }
    }

    fun enableRecentPage(enable: Boolean) {
        if (enable) {
            if (viewClass?.contains(Recent) == true) return
            viewClass?.add(Recent)
            mPagerSize++
            this.notifyDataSetChanged()
        } else {
            if (viewClass?.contains(Recent) != true) return
            viewClass?.remove(Recent)
            mPagerSize--
            this.notifyDataSetChanged()
        }
    }

    inner class ViewHolderBackup(val binding: HomeBackupBinding) : ViewHolder(binding.root) {
        fun setupBackupListener() {
            binding.cardviewBackup.setOnClickListener(View.OnClickListener { mClickCallback.onBackupCardViewClick() })

            binding.cardviewBackupAction.setOnClickListener(View.OnClickListener { mClickCallback.onBackupActionClick(binding.cardviewBackupUseLastSetting.isChecked) })

            viewModel?.apply {
                // A missing value counts as "no record"
                val noDestination: Boolean = backup_dest.get()?.equals(MainApplication.getInstance()!!.getString(R.string.no_record)) ?: true
                val noItems: Boolean = backup_item.get()?.equals(MainApplication.getInstance()!!.getString(R.string.no_record)) ?: true
                // "Use last setting" can be enabled only when both a backup destination and backup
                // items are recorded.
                binding.cardviewBackupUseLastSetting.isEnabled = !(noDestination || noItems)
            }
        }
    }

    inner class ViewHolderRecent(val binding: HomeRecentBinding) : ViewHolder(binding.root) {
        var recentObserver: Observer<List<RecentFileInfo>>? = null
        fun setupRecentListener() {
            val adapter = HomeRecentAdapter((mActivity as MainActivity?)!!)
            adapter.setHasStableIds(true)
            // Recent files are laid out four per row.
            val gridLayoutManager = GridLayoutManager(mActivity, 4)
            binding.cardviewRecentRecycler.layoutManager = gridLayoutManager
            binding.cardviewRecentRecycler.adapter = adapter
            binding.cardviewRecentRecycler.setHasFixedSize(true)

            // A rebound holder first drops its earlier observer so that updates do not stack up
            // and submit the same list more than once.
            recentObserver?.let { viewModel?.recentItems?.removeObserver(it) }
            val observer = Observer<List<RecentFileInfo>> { fileList ->
                adapter.submitList(fileList)
                // Each new list returns the grid to its top item.
                binding.cardviewRecentRecycler.scrollToPosition(0)
            }
            recentObserver = observer
            // The observer is tied to the activity's lifecycle, not to the holder, so the explicit
            // removals above are needed.
            viewModel?.recentItems?.observe(mActivity as LifecycleOwner, observer)

            binding.cardviewRecentAction.setOnClickListener { mClickCallback.onRecentCardViewClick() }
            binding.cardviewRecent.setOnClickListener { mClickCallback.onRecentCardViewClick() }
            binding.cardviewRecentClear.setOnClickListener { mClickCallback.onRecentClearClick() }
        }

    }

    inner class ViewHolderDiskLock(val binding: HomeDiskLockBinding) : ViewHolder(binding.root) {
        fun setupDiskLockListener() {
            binding.cardviewDiskLock.setOnClickListener { mClickCallback.onDiskLockCardViewClick() }

            // Sends the switch state as it is when the action is clicked.
            binding.cardviewDiskLockAction.setOnClickListener { mClickCallback.onDiskLockActionClick(binding.diskLockSwitch.isChecked) }
        }
    }

}
