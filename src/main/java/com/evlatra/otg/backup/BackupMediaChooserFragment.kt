/*
 * Shows a two-column grid of media items and folders for picking what to back up, with state held
 * in BackupMediaChooserViewModel. onCreateView reads the "rootType" and "mediaType" arguments into
 * the view model. onViewCreated then observes its item list and selected count, starts the root
 * load and attaches the adapter. Item taps flip FileInfo.isSelected and report it to the view
 * model, while select-all goes through the view model and waits for the count observer to redraw.
 * The view model's loading flag blocks select-all and back, and the toolbar title shows either the
 * selected count or a label for the media type.
 */
package com.evlatra.otg.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.databinding.FragmentBackupMediaListBinding
import com.evlatra.otg.dialog.SortDialog
import com.evlatra.otg.utilities.BackpressCallback
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.viewmodels.MainActivityViewModel

/**
 * Implements BackpressCallback so that back can be refused while a load is running.
 */
class BackupMediaChooserFragment : Fragment(), BackpressCallback {
    var mBinding: FragmentBackupMediaListBinding? = null
    var adapter: BackupMediaChooserAdapter? = null

    var mViewModel: BackupMediaChooserViewModel? = null
    /**
     * Set from the "mediaType" argument; it stays -1 only when there are no arguments, and then
     * updateMidTitle() matches no label.
     */
    var mType = -1

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToggleAction(R.drawable.ic_navi_back_white)

        // Always update MidTitle when reenter this fragment
        val viewModel = mViewModel
        // onViewCreated runs before onResume, so the view model already exists here and its last
        // count, if any, takes priority over the type label.
        if (viewModel != null) {
            val count = viewModel.selectedCountLiveData?.value
            if (count != null) {
                updateMidTitle(String.format(MainApplication.instance!!.getString(R.string.msg_file), count))
            } else {
                updateMidTitle()
            }
        }
    }

    var mRecyclerViewClickCallback = object : BackupMediaItemClickCallback {
        override fun onClick(fileInfo: FileInfo) {
            // A tap on the item body toggles folders only, whereas the check mark below toggles
            // items of any type.
            if (fileInfo.fileType == Constant.TYPE_DIR) {
                fileInfo.isSelected = !fileInfo.isSelected
                mViewModel?.folderSelectedHandle(fileInfo, fileInfo.isSelected)
                // Selection is stored on the FileInfo itself, so only this one item is rebound.
                adapter?.notifyItem(fileInfo)
            }
        }

        override fun onCheckMarkClick(fileInfo: FileInfo) {
            fileInfo.isSelected = !fileInfo.isSelected
            mViewModel?.folderSelectedHandle(fileInfo, fileInfo.isSelected)
            adapter?.notifyItem(fileInfo)
        }
    }

    var mRootType = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mBinding = FragmentBackupMediaListBinding.inflate(inflater, container, false)
        // Bundle.getInt returns 0 for a missing key, so -1 appears only when the arguments are
        // null.
        mRootType = arguments?.getInt("rootType") ?: -1
        mType = arguments?.getInt("mediaType") ?: -1

        // Scoped to the fragment rather than its view, so selection state survives the view being
        // recreated.
        mViewModel = ViewModelProvider(this)[BackupMediaChooserViewModel::class.java].apply {
            setMMediaType(mType)
        }

        mViewModel?.mRootType = mRootType
        mBinding?.viewModel = mViewModel

        //enable swipe refresh only when the list is scrolled to the top
        mBinding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mBinding!!.swiperefresh.isEnabled = !recyclerView.canScrollVertically(-1)
            }
        })
        mBinding?.swiperefresh?.setColorSchemeResources(R.color.c_06)
        mBinding?.swiperefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is hidden at once; doRefresh shows progress through the view model's
                // loading flag instead.
                mBinding?.swiperefresh?.isRefreshing = false
                doRefresh()
            }
        })
        setHasOptionsMenu(true)
        return mBinding?.root
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_backup, menu)
    }

    var isSelectAllBtn = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_sort -> {
                //Click action_sort in toolbar, open sort dialog.
                object : SortDialog(activity as MainActivity, Constant.TYPE_BACKUP) {
                    override fun onConfirm() {
                        doReload()
                    }
                }
            }
            R.id.action_selectAll -> {
                // Ignored while loading; isSelectAllBtn tells the count observer to redraw the
                // whole grid once.
                if (mViewModel?.isLoading()?.get() == false) {
                    isSelectAllBtn = true
                    // Works as a toggle: when everything is already selected, it clears the
                    // selection.
                    if (adapter?.isAllSelected() == true) {
                        mViewModel?.deselectAll()
                    } else {
                        mViewModel?.selectAll()
                    }
                }
            }
        }
        // Returns the superclass result rather than true, so the item is not reported as consumed
        // here.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //refresh when data changes
        mViewModel?.items?.observe(viewLifecycleOwner, object : Observer<List<FileInfo>> {
            override fun onChanged(list: List<FileInfo>) {
                // Each new list clears the loading flag, sets the empty flag and scrolls back to
                // the top.
                adapter?.submitList(list)
                mViewModel?.isLoading()?.set(false)
                mViewModel?.isEmpty()?.set(list.isEmpty())
                mBinding?.recyclerView?.scrollToPosition(0)
            }
        })

        // LiveData delivers values only once viewLifecycleOwner is started, so the adapter created
        // below is in place before the first list arrives.
        mViewModel?.doLoadBackupMediaRoot()
        mViewModel?.selectedCountLiveData?.observe(
            viewLifecycleOwner,
            object : Observer<Int> {
                override fun onChanged(integer: Int) {
                    val msg =
                        String.format(MainApplication.instance!!.getString(R.string.msg_file), integer)
                    updateMidTitle(msg)

                    mViewModel?.isLoading()?.set(false)
                    // Single-item toggles have already rebound their own row, so a full redraw is
                    // needed only after select-all or deselect-all.
                    if (isSelectAllBtn) {
                        adapter?.notifyDataSetChanged()
                        isSelectAllBtn = false
                    }
                }
            }
        )
        // Shows the type label until the first count is emitted.
        updateMidTitle()

        //publish recycler view
        adapter = BackupMediaChooserAdapter(activity as MainActivity, mRecyclerViewClickCallback, mType)
        adapter?.setHasStableIds(true)
        mBinding?.recyclerView?.adapter = adapter
        mBinding?.recyclerView?.setHasFixedSize(true)
        var spanCount = 2
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        mBinding?.recyclerView?.layoutManager = gridLayoutManager
        adapter?.setViewType(BackupMediaChooserAdapter.grid)
    }

    /**
     * For any type other than image, video, music or document, no title is set and the toolbar
     * keeps its current title.
     */
    private fun updateMidTitle() {
        if (mType == Constant.TYPE_IMAGE) {
            updateMidTitle(getString(R.string.info_image))
        } else if (mType == Constant.TYPE_VIDEO) {
            updateMidTitle(getString(R.string.info_video))
        } else if (mType == Constant.TYPE_MUSIC) {
            updateMidTitle(getString(R.string.info_music))
        } else if (mType == Constant.TYPE_DOC) {
            updateMidTitle(getString(R.string.info_document))
        }
    }

    private fun updateMidTitle(title: String) {
        (activity as MainActivity).setToolbarMode(
            MainActivityViewModel.TabMode.Mid_Title_Only,
            1,
            title
        )
    }

    fun doRefresh() {
        mViewModel?.isLoading()?.set(true)
        mViewModel?.doRefresh()
    }

    fun doReload() {
        mViewModel?.isLoading()?.set(true)
        mViewModel?.doReload()
    }

    /**
     * Returns false while loading; otherwise it totals the selection with sumSelectedFiles first
     * and then returns true.
     */
    override fun onBackPressed(): Boolean {
        val isLoading = mViewModel?.isLoading()
        // A missing view model or flag counts as not loading, so back is allowed.
        val isLoadingValue = mViewModel?.isLoading()?.get() ?: false
        if (isLoading != null && isLoadingValue) {
            // Cannot click back when Loading.
        } else {
            mViewModel?.sumSelectedFiles()
            return true
        }
        return false
    }

}
