package com.evlatra.otg.browser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.GridLayoutManager

import com.evlatra.otg.R
import com.evlatra.otg.action.FileActionManager
import com.evlatra.otg.adapter.RecyclerViewAdapter
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.databinding.FragmentBrowserBinding
import com.evlatra.otg.information.InfoActivity
import com.evlatra.otg.singleview.image.ImageActivity
import com.evlatra.otg.singleview.music.MusicActivity
import com.evlatra.otg.singleview.video.VideoActivity
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.BackpressCallback
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MediaUtils
import com.evlatra.otg.utilities.RecyclerViewClickCallback
import com.evlatra.otg.viewmodels.BrowserViewModel

/**
 * The folder browser page: the list of one folder (or, on a media page, of one media type) of the
 * storage that dest lies on, with pull to refresh, list or grid items and the selection mode.
 * dest and the media type are kept in the arguments, so a page re-created by its pager keeps them.
 * Subclasses load, open files and run the file actions.
 */
abstract class BrowserFragment(dest: String) : Fragment(), BackpressCallback, ActionMode.Callback,
    LoaderManager.LoaderCallbacks<Boolean> {

    var mContext: Context? = null
    var mRoot: String? = null
    var mStorageMode = Constant.STORAGEMODE_OTG
    var mActionMode: ActionMode? = null
    var adapter: RecyclerViewAdapter? = null
    var mBinding: FragmentBrowserBinding? = null
    var viewModel: BrowserViewModel? = null
    var mFileActionManager: FileActionManager? = null
    val path: String? get() = viewModel?.mPath

    abstract var mRecyclerViewClickCallback: RecyclerViewClickCallback

    init {
        arguments = Bundle().apply { putString(DEST, dest) }
    }

    abstract fun getFragmentActivity(): AppCompatActivity

    abstract fun setFileActionManager()

    abstract fun refreshView()

    abstract fun setDropdownList(path: String)

    abstract fun doRefresh()

    abstract fun doLoadFiles(path: String?)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dest = requireArguments().getString(DEST)!!
        mStorageMode = BrowserViewModel.rootTypeOf(dest)
        mRoot = rootOf(mStorageMode)
        viewModel = ViewModelProvider(this).get(BrowserViewModel::class.java)
        viewModel!!.setMMediaType(requireArguments().getInt(TYPE, Constant.TYPE_DIR))
        mBinding = FragmentBrowserBinding.inflate(inflater, container, false)
        mBinding!!.viewModel = viewModel
        setFileActionManager()
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = viewModel!!
        val binding = mBinding!!
        val listAdapter = RecyclerViewAdapter(mRecyclerViewClickCallback, vm)
        adapter = listAdapter
        listAdapter.mViewType = AppPref.getViewType(context, vm.mMediaType)
        // A grid has 3 columns and a list 1; section rows always take the whole width.
        val manager = GridLayoutManager(context, if (listAdapter.mViewType == RecyclerViewAdapter.grid) 3 else 1)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (listAdapter.isSection(position)) manager.spanCount else 1
        }
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.fastScrolling = vm.isFastScrolling()
        binding.swiperefresh.setColorSchemeResources(R.color.c_06)
        binding.swiperefresh.setOnRefreshListener {
            // The view model's loading flag shows the progress instead of the spinner.
            binding.swiperefresh.isRefreshing = false
            doRefresh()
        }
        vm.items.observe(viewLifecycleOwner) { list ->
            listAdapter.submitList(list)
            vm.isLoading().set(false)
            vm.isEmpty().set(list.isEmpty())
            if (isResumed) refreshView()
        }
        if (vm.mPath == null) doLoadFiles(requireArguments().getString(DEST))
    }

    override fun onResume() {
        super.onResume()
        refreshView()
    }

    fun doReload() {
        destroyActionMode()
        viewModel?.doReload()
    }

    fun startActionMode() {
        if (mActionMode != null) return
        mActionMode = getFragmentActivity().startSupportActionMode(this)
        viewModel?.isOnSelectMode()?.set(true)
        adapter?.notifyDataSetChanged()
        updateActionTitle()
    }

    fun destroyActionMode() {
        mActionMode?.finish()
    }

    fun updateActionTitle() {
        mActionMode?.title = getString(R.string.msg_file, adapter?.selectedFiles?.size ?: 0)
    }

    fun selectAll() {
        startActionMode()
        adapter?.selectAll()
        updateActionTitle()
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.menu_browser_action, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    /**
     * Also called directly to end the mode, so it finishes the mode itself; the call that finish
     * makes back into it then finds the mode already gone.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        if (mActionMode == null) return
        mActionMode = null
        viewModel?.isOnSelectMode()?.set(false)
        adapter?.clearSelection()
        mode?.finish()
    }

    fun startImageActivity(fileInfo: FileInfo) = startViewer(ImageActivity::class.java, fileInfo)

    fun startVideoActivity(fileInfo: FileInfo) {
        if (AppPref.getVideoOpenWith(context)) openWith(fileInfo) else startViewer(VideoActivity::class.java, fileInfo)
    }

    fun startMusicActivity(fileInfo: FileInfo) {
        if (AppPref.getMusicOpenWith(context)) openWith(fileInfo) else startViewer(MusicActivity::class.java, fileInfo)
    }

    /**
     * A folder page hands the viewer its folder; a media page passes none, so the viewer lists
     * the whole media type of the storage.
     */
    private fun startViewer(viewer: Class<*>, fileInfo: FileInfo) {
        val intent = Intent(activity, viewer)
        intent.putExtra("path", fileInfo.path)
        intent.putExtra("title", fileInfo.title)
        if (viewModel?.mMediaType == Constant.TYPE_DIR) intent.putExtra("folderPath", viewModel?.mPath)
        startActivity(intent)
    }

    private fun openWith(fileInfo: FileInfo) {
        if (fileInfo.rootType == Constant.STORAGEMODE_LOCAL) MediaUtils.localOpenIn(requireContext(), fileInfo.path)
        else MediaUtils.executeUri(requireActivity(), fileInfo.uri, getString(R.string.openin_title))
    }

    fun startLocateActivity(actionId: Int) {
        val intent = Intent(activity, FileActionLocateActivity::class.java)
        intent.putExtra("path", viewModel?.mPath)
        intent.putExtra("action_id", actionId)
        startActivityForResult(intent, FileActionLocateActivity.REQUEST_CODE)
    }

    fun startInfoActivity(path: String) {
        startActivity(Intent(activity, InfoActivity::class.java).putExtra("path", path))
    }

    companion object {
        private const val DEST = "dest"
        const val TYPE = "type"

        /**
         * The root of a storage; the OTG root falls back to "/" when none is known.
         */
        fun rootOf(storageMode: Int): String = when (storageMode) {
            Constant.STORAGEMODE_LOCAL -> Constant.LOCAL_ROOT
            Constant.STORAGEMODE_SD -> Constant.SD_ROOT ?: "/"
            else -> Constant.OTG_ROOT ?: "/"
        }

        fun serviceTypeOf(storageMode: Int): FileActionManager.FileActionServiceType = when (storageMode) {
            Constant.STORAGEMODE_LOCAL -> FileActionManager.FileActionServiceType.PHONE
            Constant.STORAGEMODE_SD -> FileActionManager.FileActionServiceType.SD
            else -> FileActionManager.FileActionServiceType.OTG
        }
    }
}
