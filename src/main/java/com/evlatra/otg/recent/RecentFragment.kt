/*
 * Shows the recent-files list and routes each row's click or action menu to a viewer, another app,
 * a dialog or a file operation. Row clicks go through mRecentClickCallback, which records
 * non-folder files in RecentViewModel and then asks it to reload the list. The view model's
 * recentItems LiveData feeds the adapter. Copy and move are two-step: startLocateActivity stores
 * the source in mFilePath, and onActivityResult reads the chosen folder, dispatches to
 * FileActionManager, then clears mFilePath. Loaders created in onCreateLoader report back to
 * onLoadFinished, which shows a result dialog and reloads the list.
 */
package com.evlatra.otg.recent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.action.FileActionManager
import com.evlatra.otg.action.loader.CopyLoader
import com.evlatra.otg.action.loader.DecryptLoader
import com.evlatra.otg.action.loader.DeleteLoader
import com.evlatra.otg.action.loader.EncryptLoader
import com.evlatra.otg.action.loader.FileActionService
import com.evlatra.otg.action.loader.MoveLoader
import com.evlatra.otg.action.loader.NotificationAbstractLoader
import com.evlatra.otg.action.loader.NullLoader
import com.evlatra.otg.action.loader.RenameLoader
import com.evlatra.otg.browser.FileActionLocateActivity
import com.evlatra.otg.data.RecentFileInfo
import com.evlatra.otg.databinding.FragmentRecentBinding
import com.evlatra.otg.dialog.ActionDoneDialog
import com.evlatra.otg.dialog.DecryptDialog
import com.evlatra.otg.dialog.DeleteDialog
import com.evlatra.otg.information.InfoActivity
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.singleview.image.ImageActivity
import com.evlatra.otg.singleview.music.MusicActivity
import com.evlatra.otg.singleview.video.VideoActivity
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.MediaUtils
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UiHelper
import com.evlatra.otg.viewmodels.MainActivityViewModel

import java.io.File
import java.util.ArrayList

class RecentFragment : Fragment(), LoaderManager.LoaderCallbacks<Boolean> {
    /**
     * Row callbacks handed to RecentAdapter. onClick records the file, opens it by type and then
     * reloads, so a reopened file moves to its new place in the list.
     */
    var mRecentClickCallback: RecentClickCallback = object : RecentClickCallback {
        override fun onClick(fileInfo: RecentFileInfo) {
            // Folders are opened but never written to the recent record.
            if (fileInfo.fileType != Constant.TYPE_DIR) {
                viewModel?.recordRecent(fileInfo)
            }

            when (fileInfo.fileType) {
                Constant.TYPE_IMAGE -> startImageActivity(fileInfo)
                Constant.TYPE_VIDEO -> startVideoActivity(fileInfo)
                Constant.TYPE_MUSIC -> startMusicActivity(fileInfo)
                Constant.TYPE_ENCRYPT -> {
                    // The dialog is kept in mDecryptDialog so that a folder picked while it is
                    // open goes to updatePath in onActivityResult instead of starting a copy or
                    // move.
                    mDecryptDialog = object : DecryptDialog((activity) as MainActivity, fileInfo.path) {
                        override fun onConfirm(newFolderPath: String, password: String, mFilePath: String) {
                            val pathList = ArrayList<String>()
                            pathList.add(mFilePath)
                            // FileActionManager takes a list of paths, so the single file is
                            // wrapped in a one-item list.
                            mFileActionManager?.decrypt(newFolderPath, pathList, password)
                        }
                    }
                }
                else -> {
                    // Local files open by path; SD and OTG files open through their uri. Any other
                    // root type does nothing.
                    if (fileInfo.rootType == Constant.STORAGEMODE_LOCAL) {
                        MediaUtils.localOpenIn(activity as MainActivity, fileInfo.path)
                    } else if (fileInfo.rootType == Constant.STORAGEMODE_SD) {
                        MediaUtils.executeUri(activity as MainActivity, fileInfo.uri, resources.getString(R.string.openin_title))
                    } else if (fileInfo.rootType == Constant.STORAGEMODE_OTG) {
                        MediaUtils.executeUri(activity as MainActivity, fileInfo.uri, resources.getString(R.string.openin_title))
                    }
                }
            }
            // Runs after every click, including the encrypted case where only a dialog has been
            // opened.
            doLoadRecentFiles(activity as MainActivity)
        }

        override fun onActionClick(fileInfo: RecentFileInfo, actionId: Int) {
            when (actionId) {
                // Copy and move only store the source here; the operation starts once the folder
                // picker returns to onActivityResult.
                R.id.action_copy -> startLocateActivity(FileActionService.FileAction.COPY.ordinal, fileInfo)

                R.id.action_delete -> {
                    object : DeleteDialog((activity) as MainActivity, 1) {
                        override fun onConfirm() {
                            val pathList = ArrayList<String>()
                            pathList.add(fileInfo.path)
                            // On confirm, the single path goes to the manager, which was built
                            // with this fragment as its loader callback.
                            mFileActionManager?.delete(pathList)
                        }
                    }
                }

                R.id.action_info -> startInfoActivity(fileInfo.path)

                R.id.action_move -> startLocateActivity(FileActionService.FileAction.MOVE.ordinal, fileInfo)

                R.id.action_share -> {
                    var result = false
                    // A path under the local root, or under the SD root when one is set, is shared
                    // as a plain file. Any other path is first resolved to a document file.
                    if (fileInfo.path.startsWith(Constant.LOCAL_ROOT)
                            || (Constant.SD_ROOT != null && fileInfo.path.startsWith(Constant.SD_ROOT!!))
                    ) {
                        result = MediaUtils.localShare(activity as MainActivity, fileInfo.path)
                    } else {
                        val dFile = TsUsbUtils.findDocumentFile(fileInfo.path)
                        if (dFile != null) {
                            result = MediaUtils.otgShare(activity as MainActivity, dFile)
                        }
                    }
                    // Covers a failed share and also an OTG path that findDocumentFile could not
                    // resolve.
                    if (!result) {
                        (activity as MainActivity).snackBarShow(R.string.not_support_share)
                    }
                }
            }
        }
    }

    /**
     * Built in onViewCreated and receives this fragment as its LoaderCallbacks. It stays null
     * before then, so the ?. calls do nothing.
     */
    protected var mFileActionManager: FileActionManager? = null
    protected var mBinding: FragmentRecentBinding? = null
    private var adapter: RecentAdapter? = null

    /**
     * Fragment-scoped view model. It holds recentItems, isLoading and isEmpty, and the layout
     * binds to it.
     */
    private var viewModel: RecentViewModel? = null
    /**
     * Source of a pending copy or move. It is set by startLocateActivity, consumed in
     * onActivityResult, and set back to null after dispatch.
     */
    private var mFilePath: String? = null
    /**
     * The decrypt dialog last opened from a row click. onActivityResult checks whether it is
     * showing.
     */
    private var mDecryptDialog: DecryptDialog? = null

    /**
     * The toolbar mode and title are reset on every resume.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarMode(
                MainActivityViewModel.TabMode.Mid_Title_Only,
                1,
                activity?.getString(R.string.recent) ?: "Recent"
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentRecentBinding.inflate(inflater, container, false)
        mBinding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Pull-to-refresh is enabled only when the list cannot scroll further up, so a
                // downward drag mid-list scrolls instead of refreshing. The flag is updated only
                // when the scroll state changes.
                mBinding?.swiperefresh?.isEnabled = !recyclerView.canScrollVertically(-1)
            }
        })
        setHasOptionsMenu(true)
        mBinding?.swiperefresh?.setColorSchemeResources(R.color.c_06)
        mBinding?.swiperefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is hidden at once; the reload runs through the view model.
                mBinding?.swiperefresh?.isRefreshing = false
                if (viewModel != null) {
                    viewModel!!.doLoadRecentFiles((activity as MainActivity))
                }
            }
        })
        FirebaseAnalyticsFactory().sendCurrentScreen((activity as MainActivity), FirebaseAnalyticsFactory.View.RECENT)

        val itemDecor = DividerItemDecoration((activity as MainActivity), DividerItemDecoration.VERTICAL)
        mBinding?.recyclerView?.addItemDecoration(itemDecor)

        return mBinding?.root
    }

    /**
     * Used by the click callback and by onLoadFinished. It does nothing until onViewCreated has
     * set viewModel.
     */
    fun doLoadRecentFiles(activity: AppCompatActivity) {
        viewModel?.doLoadRecentFiles(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this).get(RecentViewModel::class.java)
        mFileActionManager = FileActionManager(activity as MainActivity,
                FileActionManager.FileActionServiceType.PHONE, this)

        // The observer is registered before the adapter exists. LiveData only delivers to
        // viewLifecycleOwner once the view has started, which comes after onViewCreated has
        // assigned the adapter.
        viewModel?.recentItems?.observe(viewLifecycleOwner, object : Observer<List<RecentFileInfo?>?> {
            override fun onChanged(files: List<RecentFileInfo?>?) {
                adapter?.submitList(files!!.filterNotNull())
                viewModel?.isLoading?.set(false)
                viewModel?.isEmpty?.set(files!!.size == 0)
                // Scrolls back to the top after each update so the newest entry is in view.
                mBinding?.recyclerView?.scrollToPosition(0)
            }
        })
        mBinding?.viewModel = viewModel
        // The first load is requested here; later loads come from clicks, swipe refresh, finished
        // loaders and clearRecent.
        viewModel?.doLoadRecentFiles(activity as MainActivity)

        val linearLayoutManager = LinearLayoutManager(context)
        adapter = RecentAdapter(mRecentClickCallback)
        adapter?.setHasStableIds(true)
        mBinding?.recyclerView?.adapter = adapter
        mBinding?.recyclerView?.layoutManager = linearLayoutManager
        mBinding?.recyclerView?.setHasFixedSize(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_recent, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only action_clear is handled; every item still falls through to super.
        if (item.itemId == R.id.action_clear) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setMessage(requireContext().getString(R.string.clear_recent))
            builder.setNegativeButton(R.string.cancel, null)
            builder.setPositiveButton(R.string.confirm, null)
            builder.setCancelable(true)

            // The buttons are looked up only after show(), because AlertDialog creates them when
            // it is shown.
            val dialog = builder.show()
            dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextSize(14F)
            dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextSize(14F)
            UiHelper.setDialogBtnColor(dialog?.getButton(AlertDialog.BUTTON_POSITIVE))
            UiHelper.setDialogBtnColor(dialog?.getButton(AlertDialog.BUTTON_NEGATIVE))

            // Replaces the builder's null positive listener, so the dialog must be dismissed by
            // hand before clearing.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    viewModel?.clearRecent()
                }
            })
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the locate request code is handled.
        if (requestCode == FileActionLocateActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val pathString = data?.getStringExtra("path")!!
                // While the decrypt dialog is open, the picked folder is its destination, so
                // mFilePath is left untouched for any pending copy or move.
                if (mDecryptDialog?.isShowing == true) {
                    mDecryptDialog?.updatePath(pathString)
                    return
                }

                // Rejects a destination that is the source's own parent folder.
                if (mFilePath?.let { File(it).parent }?.let { File(pathString).path == it } == true) {
                    // For example, source /a/b/x.jpg has parent /a/b. Picking /a/b, or /a/b/ (File
                    // normalises the trailing slash), shows this error.
                    Snackbar.make(mBinding!!.root, R.string.select_folder_error, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show()
                } else {
                    if (mFilePath != null) {
                        val pathList = ArrayList<String>()
                        pathList.add(mFilePath!!)

                        // The picker echoes action_id back. The default -1 matches neither branch,
                        // so nothing runs, but mFilePath is still cleared.
                        val actionID = data!!.getIntExtra("action_id", -1)
                        if (actionID == FileActionService.FileAction.COPY.ordinal) {
                            mFileActionManager?.copy(pathString, pathList)
                        } else if (actionID == FileActionService.FileAction.MOVE.ordinal) {
                            mFileActionManager?.move(pathString, pathList)
                        }
                        // Cleared so a later result cannot re-run the operation on the same
                        // source.
                        mFilePath = null
                    }
                }
            }
        }
    }

    internal fun startImageActivity(fileInfo: RecentFileInfo) {
        val intent = Intent(activity, ImageActivity::class.java)
        // Viewers started from here all get folderPath set to recent.
        intent.putExtra("folderPath", "recent")
        intent.putExtra("path", fileInfo.path)
        intent.putExtra("title", fileInfo.title)
        activity?.startActivity(intent)
    }

    internal fun startVideoActivity(fileInfo: RecentFileInfo) {
        // The preference chooses between an external app and the built-in player.
        if (AppPref.getVideoOpenWith(activity)) {
            openWith(fileInfo)
        } else {
            val intent = Intent(activity, VideoActivity::class.java)
            intent.putExtra("folderPath", "recent")
            intent.putExtra("path", fileInfo.path)
            intent.putExtra("title", fileInfo.title)
            activity?.startActivity(intent)
        }
    }

    internal fun startMusicActivity(fileInfo: RecentFileInfo) {
        if (AppPref.getMusicOpenWith(activity)) {
            openWith(fileInfo)
        } else {
            val intent = Intent(activity, MusicActivity::class.java)
            intent.putExtra("folderPath", "recent")
            intent.putExtra("path", fileInfo.path)
            intent.putExtra("title", fileInfo.title)
            activity?.startActivity(intent)
        }
    }

    /**
     * Opens the file in another app using the same root-type dispatch as onClick's fallback; an
     * unknown root type does nothing.
     */
    private fun openWith(fileInfo: RecentFileInfo) {
        if (fileInfo.rootType == Constant.STORAGEMODE_LOCAL) {
            MediaUtils.localOpenIn(activity, fileInfo.path)
        } else if (fileInfo.rootType == Constant.STORAGEMODE_SD) {
            MediaUtils.executeUri(activity as MainActivity, fileInfo.uri, resources.getString(R.string.openin_title))
        } else if (fileInfo.rootType == Constant.STORAGEMODE_OTG) {
            MediaUtils.executeUri(activity as MainActivity, fileInfo.uri, resources.getString(R.string.openin_title))
        }
    }

    /**
     * For example, with path /a/b/x.jpg and an empty or null parent, the picker starts in /a/b.
     */
    protected fun startLocateActivity(actionID: Int, fileInfo: RecentFileInfo) {
        mFilePath = fileInfo.path
        var pathString: String? = fileInfo.parent
        if (pathString == null || pathString == "") {
            pathString = File(fileInfo.path).parent
        }
        val bundle = Bundle()
        bundle.putString("path", pathString)
        bundle.putInt("action_id", actionID)

        val intent = Intent()
        intent.setClass((activity) as MainActivity, FileActionLocateActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, FileActionLocateActivity.REQUEST_CODE)
    }

    protected fun startInfoActivity(path: String) {
        val bundle = Bundle()
        bundle.putString("path", path)
        val intent = Intent()
        intent.setClass((activity as MainActivity), InfoActivity::class.java)
        intent.putExtras(bundle)
        // Uses the locate request code, so an OK result from InfoActivity goes through the same
        // handling in onActivityResult.
        startActivityForResult(intent, FileActionLocateActivity.REQUEST_CODE)
    }

    //<--------------------------------------- Loader ----------------------------------------------
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
        // Only delete turns the loading flag on here; every branch turns it off in onLoadFinished.
        if (id == LoaderID.FILE_DELETE) {
            viewModel?.isLoading?.set(true)
            return DeleteLoader((activity as MainActivity), args?.getStringArrayList("paths")!!)

        } else if (id == LoaderID.FILE_RENAME) {
            // Reads path and name from the args.
            return RenameLoader((activity as MainActivity), args?.getString("path")!!,
                    args!!.getString("name")!!)

        } else if (id == LoaderID.FILE_COPY) {
            // Reads the source list from paths and the destination from path; the move branch uses
            // the same keys.
            return CopyLoader((activity as AppCompatActivity), args?.getStringArrayList("paths")!!,
                    args!!.getString("path")!!)

        } else if (id == LoaderID.FILE_MOVE) {
            return MoveLoader((activity as AppCompatActivity), args?.getStringArrayList("paths")!!,
                    args!!.getString("path")!!)

        } else if (id == LoaderID.FILE_DECRYPT) {
            // Reads paths, path and name from the args.
            return DecryptLoader((activity) as AppCompatActivity, args?.getStringArrayList("paths")!!,
                    args.getString("path")!!,
                    args.getString("name")!!)
        }
        // Any other id gets a NullLoader, which still reaches onLoadFinished.
        return NullLoader((activity as MainActivity))
    }

    override fun onLoadFinished(loader: Loader<Boolean>, data: Boolean?) {
        // Loaders that post progress notifications have their progress dialog dismissed by
        // notification id. Copy, encrypt, move and decrypt then show a result dialog; delete and
        // rename show none from this block.
        if (loader is NotificationAbstractLoader) {
            if (activity != null) {
                NotificationUtils.dismissProgressDialog(activity as MainActivity, loader.mNotificationID)
            }
            if (loader is CopyLoader) {
                // This test sits inside the CopyLoader branch, so it matches only a loader that is
                // both a CopyLoader and an EncryptLoader.
                if (loader is EncryptLoader) {
                    val message = getString(R.string.encrypt) + " - " + (loader.mError ?: getString(R.string.done))
                    object : ActionDoneDialog((activity as MainActivity), getString(R.string.encrypt), message) {}
                } else {
                    // The message reads copy - done when mError is null; otherwise the error text
                    // follows the dash.
                    val message = getString(R.string.copy) + " - " + (loader.mError ?: getString(R.string.done))
                    object : ActionDoneDialog((activity as MainActivity), getString(R.string.copy), message) {}
                }
            } else if (loader is MoveLoader) {
                val message = getString(R.string.move) + " - " + (loader.mError ?: getString(R.string.done))
                object : ActionDoneDialog((activity as MainActivity), getString(R.string.move), message) {}
            } else if (loader is DecryptLoader) {
                val message = getString(R.string.decrypt) + " - " + (loader.mError ?: getString(R.string.done))
                object : ActionDoneDialog((activity as MainActivity), getString(R.string.decrypt), message) {}
            }
        }
        (activity as MainActivity).actionFinishedReminder(R.string.done)

        viewModel?.isLoading?.set(false)
        doLoadRecentFiles((activity as MainActivity))
    }

    /**
     * The fragment holds no loader data, so there is nothing to release.
     */
    override fun onLoaderReset(loader: Loader<Boolean>) {}
}
