/*
 * Browses a storage location and turns clicks, action-mode menu items and results from the locate
 * activity into file actions run through a FileActionManager, whose service type follows the
 * storage mode. Item clicks open media viewers, load folders or open a decrypt dialog. Menu items
 * open delete, rename, encrypt and decrypt dialogs or launch the locate activity for copy and
 * move, whose picked path returns through onActivityResult. onCreateLoader builds the loader for
 * each action ID from a Bundle, and onLoadFinished reports the outcome and resets state. The view
 * model's loading flag is shared state: it is set on refresh and delete and cleared when a loader
 * finishes or a delete is cancelled.
 */
package com.evlatra.otg.browser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.google.android.material.snackbar.Snackbar
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.action.FileActionManager
import com.evlatra.otg.action.loader.CopyLoader
import com.evlatra.otg.action.loader.DecryptLoader
import com.evlatra.otg.action.loader.DeleteLoader
import com.evlatra.otg.action.loader.EncryptLoader
import com.evlatra.otg.action.loader.FileActionService
import com.evlatra.otg.action.loader.FolderCreateLoader
import com.evlatra.otg.action.loader.MoveLoader
import com.evlatra.otg.action.loader.NotificationAbstractLoader
import com.evlatra.otg.action.loader.NullLoader
import com.evlatra.otg.action.loader.RenameLoader
import com.evlatra.otg.adapter.RecyclerViewAdapter
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.dialog.ActionDoneDialog
import com.evlatra.otg.dialog.DecryptDialog
import com.evlatra.otg.dialog.DeleteDialog
import com.evlatra.otg.dialog.DeleteProgressDialog
import com.evlatra.otg.dialog.EncryptDialog
import com.evlatra.otg.dialog.FileActionRenameDialog
import com.evlatra.otg.notification.NotificationUtils
import com.evlatra.otg.notification.ProgressDetail
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.FirebaseAnalyticsFactory
import com.evlatra.otg.utilities.LoaderID
import com.evlatra.otg.utilities.MediaUtils
import com.evlatra.otg.utilities.RecyclerViewClickCallback
import com.evlatra.otg.utilities.TsUsbUtils
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.MainActivityViewModel

import java.io.File

import org.apache.commons.io.FilenameUtils

open class OTGFragment : BrowserFragment {

    val TAG = OTGFragment::class.java.simpleName

    /**
     * Built in onCreateView and shown only when a delete is confirmed, but dismissed after every
     * loader finishes as well as on cancel.
     */
    var mDeleteProgressDialog: DeleteProgressDialog? = null
    /**
     * Kept so onActivityResult can hand a picked folder to this dialog while it is showing. It is
     * replaced each time the encrypt item is chosen.
     */
    private var mEncryptDialog: EncryptDialog? = null
    /**
     * Set both by tapping an encrypted file and by the decrypt menu item; onActivityResult routes
     * a picked path to it while it is showing.
     */
    private var mDecryptDialog: DecryptDialog? = null

    /**
     * May be null. When it is set, it is told when any action ends or is cancelled and whenever
     * fast scrolling changes.
     */
    val mActionCallback: BrowserActionCallback?

    constructor() : this("/", null)

    /**
     * dest is passed to the superclass; the no-argument constructor uses "/" and no callback.
     */
    constructor(dest: String, callback: BrowserActionCallback?) : super(dest) {
        mActionCallback = callback
    }

    override fun getFragmentActivity(): AppCompatActivity = (activity as MainActivity)

    /**
     * mContext must already be set, or the non-null assertion throws. The service type is derived
     * from mStorageMode, so this must run after the storage mode is known.
     */
    override fun setFileActionManager() {
        mFileActionManager = (
            FileActionManager(
                mContext!!,
                serviceTypeOf(mStorageMode),
                this
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The screen view is reported only for this class itself, not for the OTGMediaFragment
        // subclass.
        if (this !is OTGMediaFragment) {
            FirebaseAnalyticsFactory().sendCurrentScreen((activity as MainActivity), FirebaseAnalyticsFactory.View.OTG_BROWSER)
        }

        // Destroying the loader stops its result from being delivered, so the cleanup
        // onLoadFinished would do is repeated here: dismiss, clear loading, notify the callback.
        mDeleteProgressDialog = object : DeleteProgressDialog((activity as MainActivity)) {
            override fun onCancel() {
                LoaderManager.getInstance(activity as MainActivity).destroyLoader(LoaderID.FILE_DELETE)
                mDeleteProgressDialog?.dismiss()
                viewModel?.isLoading()?.set(false)
                mActionCallback?.onActionDone()
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so the observer goes away with the view rather than with
        // the fragment.
        viewModel?.isFastScrolling()?.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                mActionCallback?.isScrolling(b)
            }
        })
    }

    /**
     * Rebuilds the breadcrumb only when the view model has a current path; a null path leaves the
     * dropdown unchanged.
     */
    override fun refreshView() {
        viewModel?.mPath?.let {
            viewModel?.mPath?.let { setDropdownList(it) }
        }
    }

    /**
     * Segments are listed deepest first. For example, a string "a/b/c/" splits to
     * ["a","b","c",""], is reversed and then filtered to ["c","b","a"]. The arrow is hidden when
     * there is only one segment. The list is still published before a path of "none" sends the
     * user home.
     */
    override fun setDropdownList(path: String) {
        if (activity == null) return
        val mainActivityViewModel: MainActivityViewModel =
            ViewModelProvider(activity as MainActivity).get(MainActivityViewModel::class.java)
        val list: List<String> = FileFactory.replaceRootPath(path)
            .split("/").reversed()
            .filter { s -> s != "" }
        mainActivityViewModel.dropdownArrowVisibility.set(if (list.size == 1) View.GONE else View.VISIBLE)
        mainActivityViewModel.mDropdownList.set(list)
        mainActivityViewModel.mDropdownAdapter
            .setOnDropdownItemSelectedListener(object :
                DropDownAdapter.OnDropdownItemSelectedListener {
                override fun onDropdownItemSelected(path: String) {
                    // The selected entry is mapped back to an absolute path before loading,
                    // because the list holds names that replaceRootPath has changed.
                    val toPath = FileFactory.refreshPathToAbsPath(path)
                    doLoadFiles(toPath)
                }
            })
        if (path == "none")
            (activity as MainActivity).goToHome()
    }

    /**
     * The loading flag is raised before the refresh, and action mode is ended so the selection is
     * not kept across the reload.
     */
    override fun doRefresh() {
        viewModel?.let {
            it.isLoading().set(true)
        }
        destroyActionMode()
        viewModel?.doRefresh()
    }

    /**
     * Other storage modes load without any device check.
     */
    override fun doLoadFiles(path: String?) {
        // A USB drive's page loads only while a USB device is attached. Otherwise the call does nothing.
        if (path != null && (mStorageMode != Constant.STORAGEMODE_OTG || UsbUtils.getUsbDevice() != null))
            viewModel?.doLoadFiles(path)
    }

    /**
     * Click Listener for [RecyclerViewAdapter]
     */
    override var mRecyclerViewClickCallback: RecyclerViewClickCallback = object : RecyclerViewClickCallback {
        // While action mode is active a tap only toggles selection and updates the group check and
        // title. Otherwise the tap is logged, non-folder items are added to recents, and the file
        // type picks the viewer, folder load or decrypt dialog.
        override fun onClick(fileInfo: FileInfo) {
            if (mActionMode != null) {
                fileInfo.isSelected = !fileInfo.isSelected
                adapter?.notifyItemChanged(fileInfo)
                adapter?.checkGroupSelection(fileInfo)
                updateActionTitle()
            } else {
                recordEventToFirebase(fileInfo)
                if (fileInfo.fileType != Constant.TYPE_DIR)
                    viewModel?.recordRecent(fileInfo)
                when (fileInfo.fileType) {
                    Constant.TYPE_IMAGE -> startImageActivity(fileInfo)
                    Constant.TYPE_VIDEO -> startVideoActivity(fileInfo)
                    Constant.TYPE_MUSIC -> startMusicActivity(fileInfo)
                    Constant.TYPE_DIR -> doLoadFiles(fileInfo.path)
                    // The dialog is stored so that a destination picked later in the locate
                    // activity can reach it.
                    Constant.TYPE_ENCRYPT ->
                        mDecryptDialog = object: DecryptDialog((activity as MainActivity), fileInfo.path ) {
                            override fun onConfirm(newFolderPath: String, password: String, mFilePath: String) {
                                val paths = ArrayList<String>()
                                paths.add(mFilePath)
                                mFileActionManager?.decrypt(newFolderPath, paths, password)
                            }
                        }
                    else -> if (fileInfo.rootType == Constant.STORAGEMODE_LOCAL) MediaUtils.localOpenIn(requireContext(), fileInfo.path)
                    else MediaUtils.executeUri(
                        activity as MainActivity, fileInfo.uri,
                        resources.getString(R.string.openin_title)
                    )
                }
            }
        }

        // Action mode is started first, so the toggle that follows counts as a selection. A long
        // press on an item that is already selected deselects it.
        override fun onLongClick(fileInfo: FileInfo) {
            startActionMode()
            fileInfo.isSelected = !fileInfo.isSelected
            adapter?.notifyItemChanged(fileInfo)
            adapter?.checkGroupSelection(fileInfo)
            updateActionTitle()
        }

        // A plain tap on a section header does nothing outside action mode.
        override fun onSectionClick(sectionTitle: String) {
            if (mActionMode != null) {
                adapter?.sectionSelectedHandle(sectionTitle)
                updateActionTitle()
            }
        }

        override fun onSectionLongClick(sectionTitle: String) {
            startActionMode()
            adapter?.sectionSelectedHandle(sectionTitle)
            updateActionTitle()
        }
    }

    /**
     * The extension event is sent whenever commons-io returns a non-null extension. A second event
     * names the file kind and whether the tap came from the media tab or the folder browser;
     * folders and other types send no second event.
     */
    private fun recordEventToFirebase(fileInfo: FileInfo) {
        val extension = FilenameUtils.getExtension(fileInfo.path)
        if (extension != null)
            FirebaseAnalyticsFactory().getInstance().sendEvent(FirebaseAnalyticsFactory.Action.FILE_EXTENSION,
                extension, null)
        val page = if (this is OTGMediaFragment) FirebaseAnalyticsFactory.Event.OTG_TAB
            else FirebaseAnalyticsFactory.Event.OTG_FOLDER
        when (fileInfo.fileType) {
            Constant.TYPE_IMAGE -> FirebaseAnalyticsFactory().getInstance().sendEvent(
                FirebaseAnalyticsFactory.Action.IMAGE,
                page, null
            )
            Constant.TYPE_VIDEO -> FirebaseAnalyticsFactory().getInstance().sendEvent(
                FirebaseAnalyticsFactory.Action.VIDEO,
                page, null
            )
            Constant.TYPE_MUSIC -> FirebaseAnalyticsFactory().getInstance().sendEvent(
                FirebaseAnalyticsFactory.Action.MUSIC,
                page, null
            )
            Constant.TYPE_DOC -> FirebaseAnalyticsFactory().getInstance().sendEvent(
                FirebaseAnalyticsFactory.Action.DOCUMENT,
                page, null
            )
        }
    }

    /**
     * Always returns false. Order matters: an active scan is cancelled first, then the root sends
     * the user home, and only then does navigation go up one level.
     */
    override fun onBackPressed(): Boolean {
        val isLoading = viewModel?.isLoading()?.get() ?: false
        if (isLoading) {
            viewModel?.cancelScanTask()
            return false
        }
        if (viewModel?.mPath.equals(mRoot)) {
            (activity as MainActivity).goToHome()
            return false
        }

        // mPath must be non-null here. For example, "/mnt/x/DCIM" loads "/mnt/x", and a path with
        // no parent such as "/" falls back to Constant.LOCAL_ROOT.
        val parent = File(viewModel?.mPath!!).parent
        doLoadFiles(parent ?: Constant.LOCAL_ROOT)
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A picked path goes first to an open encrypt or decrypt dialog. Only when neither is
        // showing is it treated as a copy or move destination.
        if (requestCode == FileActionLocateActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            if (mEncryptDialog?.isShowing == true) {
                mEncryptDialog?.updatePath(data?.getStringExtra("path")!!)
                return
            }
            if (mDecryptDialog?.isShowing == true) {
                mDecryptDialog?.updatePath(data?.getStringExtra("path")!!)
                return
            }

            val absolutePath = data?.getStringExtra("path")!!
            val tmpList = adapter?.selectedFiles
            if (tmpList != null) {
                for (file: FileInfo in tmpList) {
                    // This blocks copying or moving a folder into itself or a descendant. With
                    // folder "/a/b", destination "/a/b/c" matches the "/a/b/" prefix and is
                    // rejected, while "/a/bc" is allowed.
                    if (file.fileType == Constant.TYPE_DIR && (absolutePath == file.path || absolutePath.startsWith(file.path + "/"))) {
                        Snackbar.make(mBinding!!.root, R.string.select_folder_error, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show()
                        return
                    }
                }
                // The action ID is the FileAction ordinal passed to startLocateActivity. A missing
                // extra gives -1, which matches neither branch, so nothing runs.
                val action = data?.getIntExtra("action_id", -1)
                if (action == FileActionService.FileAction.COPY.ordinal)
                    mFileActionManager?.copy(absolutePath, adapter?.selectedFilesPath!!)
                else if (action == FileActionService.FileAction.MOVE.ordinal)
                    mFileActionManager?.move(absolutePath, adapter?.selectedFilesPath!!)
            }
        }
    }

    /**
     * Always returns false. Copy and move finish in onActivityResult, and the other actions finish
     * through their dialogs' confirm callbacks.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        var selectedFiles: List<FileInfo>? = null
        var selectedFilesPath: ArrayList<String>? = null
        when (item?.itemId) {
            R.id.action_delete -> {
                if (mContext == null) return false
                selectedFilesPath = adapter?.selectedFilesPath!!
                object: DeleteDialog(requireContext(), selectedFilesPath!!.size) {
                    override fun onConfirm() {
                        // A fresh ProgressDetail is installed before observing, so the progress
                        // dialog follows only this delete's counts. The observer is bound to the
                        // activity's lifecycle.
                        NotificationUtils.setDeleteDetail(ProgressDetail())
                        NotificationUtils.getDeleteDetail().progress.observe((activity as MainActivity), Observer {
                            mDeleteProgressDialog?.updateMessage(NotificationUtils.getDeleteDetail().detailText, it,
                                NotificationUtils.getDeleteDetail().max)
                        })
                        mDeleteProgressDialog?.show()
                        mFileActionManager?.delete(selectedFilesPath!!)
                    }
                }
            }
            R.id.action_rename -> {
                selectedFiles = adapter?.selectedFiles
                // Rename needs exactly one selected item. Every listed title is lowercased and
                // handed to the dialog along with the current name.
                if (selectedFiles != null && selectedFiles.size == 1) {
                    val fileInfo = adapter?.selectedFiles!![0]
                    val mList = adapter?.mList
                    if (mList == null) return false
                    val nameList = ArrayList<String>()
                    for (file in mList)
                        nameList.add(file.title.toLowerCase())
                    val isDirectory = fileInfo.fileType == Constant.TYPE_DIR
                    object: FileActionRenameDialog(requireContext(), isDirectory, fileInfo.title, nameList) {
                        override fun onConfirm(newName: String) {
                            mFileActionManager?.rename(fileInfo.path, newName)
                        }
                    }
                }
            }
            // Copy and move only open the locate activity here; the chosen folder comes back
            // through onActivityResult.
            R.id.action_selectAll -> selectAll()
            R.id.action_copy -> {
                startLocateActivity(FileActionService.FileAction.COPY.ordinal)
            }
            R.id.action_move -> {
                startLocateActivity(FileActionService.FileAction.MOVE.ordinal)
            }
            R.id.action_info -> {
                selectedFilesPath = adapter?.selectedFilesPath
                if (selectedFilesPath != null && selectedFilesPath.size == 1) {
                    startInfoActivity(selectedFilesPath[0])
                }
            }
            R.id.action_encrypt -> {
                // The dialog starts at the current folder. The target folder name is the chosen
                // path, the new name and the encrypt suffix joined together. For example, path "/"
                // and name "x" would give "//x…", which collapses to "/x…".
                mEncryptDialog = object: EncryptDialog(this@OTGFragment, viewModel?.mPath!!) {
                    override fun onConfirm(newName: String, password: String, path: String) {
                        val folderPath = (path + File.separator + newName + getString(R.string.encrypt_subfilename)).replace("//", "/")
                        mFileActionManager?.encrypt(folderPath, adapter?.selectedFilesPath!!, password)
                    }
                }
            }
            R.id.action_decrypt -> {
                selectedFilesPath = adapter?.selectedFilesPath
                // Decrypt needs exactly one selected path; otherwise the method returns before any
                // dialog opens.
                if (selectedFilesPath == null || selectedFilesPath.size != 1)
                    return false
                mDecryptDialog = object: DecryptDialog((activity as MainActivity), selectedFilesPath[0]) {
                    override fun onConfirm(newFolderPath: String, password: String, mFilePath: String) {
                        val paths = ArrayList<String>()
                        paths.add(mFilePath.replace("//", "/"))
                        mFileActionManager?.decrypt(newFolderPath, paths, password)
                    }
                }
            }
            R.id.action_share -> {
                selectedFiles = adapter?.selectedFiles
                if (selectedFiles != null && selectedFiles.size > 0) {
                    // Only the first selected item is shared, a phone or SD file by its path. If no
                    // document file is found for a USB drive's file, nothing is shared and no event is sent.
                    if (mStorageMode != Constant.STORAGEMODE_OTG) {
                        if (!MediaUtils.localShare((activity as MainActivity), selectedFiles[0].path))
                            (activity as MainActivity).snackBarShow(R.string.not_support_share)
                    } else TsUsbUtils.findDocumentFile(selectedFiles[0].path)?.let {
                        if (!MediaUtils.otgShare((activity as MainActivity), it))
                            (activity as MainActivity).snackBarShow(R.string.not_support_share)
                        FirebaseAnalyticsFactory().getInstance().sendEvent(FirebaseAnalyticsFactory.Action.SHARE, FirebaseAnalyticsFactory.Event.OTG, null)
                    }
                }

                mActionMode!!.finish()
            }
            R.id.action_open_with -> {
                selectedFiles = adapter?.selectedFiles
                activity?.let {
                    if (selectedFiles != null && selectedFiles.isNotEmpty()) {
                        val selectedFile = selectedFiles[0]
                        // SD and USB files open through their uri, phone files open by path, and
                        // any other root type does nothing.
                        when(selectedFile.rootType) {
                            Constant.STORAGEMODE_LOCAL -> MediaUtils.localOpenIn(
                                requireContext(), selectedFile.path)
                            Constant.STORAGEMODE_SD -> MediaUtils.executeUri(
                                (activity as MainActivity), selectedFile.uri,
                                resources.getString(R.string.openin_title))
                            Constant.STORAGEMODE_OTG -> MediaUtils.executeUri(
                                (activity as MainActivity), selectedFile.uri,
                                resources.getString(R.string.openin_title))
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Any open action mode is ended before a loader is built. Each action reads its Bundle keys
     * with non-null assertions, so a missing key throws. Only delete raises the loading flag here,
     * and an unknown ID gets a NullLoader.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
        if (mActionMode != null)
            onDestroyActionMode(mActionMode)

        if (id == LoaderID.FILE_DELETE) {
            viewModel?.isLoading()?.set(true)
            return DeleteLoader(
                (activity as MainActivity),
                args?.getStringArrayList("paths")!!
            )
        } else if (id == LoaderID.NEW_FOLDER)
            return FolderCreateLoader(
                (activity as MainActivity),
                args?.getString("path")!!
            )
        else if (id == LoaderID.FILE_RENAME)
            return RenameLoader(
                (activity as MainActivity),
                args?.getString("path")!!, args.getString("name")!!
            )
        else if (id == LoaderID.FILE_COPY)
            return CopyLoader(
                (activity as MainActivity),
                args?.getStringArrayList("paths")!!,
                args.getString("path")!!
            )
        else if (id == LoaderID.FILE_MOVE)
            return MoveLoader(
                (activity as MainActivity),
                args?.getStringArrayList("paths")!!,
                args.getString("path")!!
            )
        else if (id == LoaderID.FILE_ENCRYPT)
            return EncryptLoader((activity as MainActivity),
                args?.getStringArrayList("paths")!!,
                args.getString("path")!!,
                args.getString("name")!!)
        else if (id == LoaderID.FILE_DECRYPT)
            return DecryptLoader((activity as MainActivity),
                args?.getStringArrayList("paths")!!,
                args.getString("path")!!,
                args.getString("name")!!
            )
        else {
            return NullLoader(activity as MainActivity)
        }
    }

    override fun onLoadFinished(loader: Loader<Boolean>, success: Boolean?) {
        // Only notification loaders get their notification dismissed and a result dialog. Each
        // message is the action label, " - ", then the loader's error, or the done string when the
        // error is null.
        if (loader is NotificationAbstractLoader) {
            if (activity != null)
                NotificationUtils.dismissProgressDialog(activity as MainActivity, loader.mNotificationID)
            if (loader is CopyLoader) {
                // Because this test sits inside the CopyLoader branch, an encrypt loader is
                // labelled as encrypt only when it is also a CopyLoader. It must be tested before
                // falling back to the copy label.
                if (loader is EncryptLoader) {
                    val message = getString(R.string.encrypt) + " - " + (loader.mError ?: getString(R.string.done))
                    object: ActionDoneDialog(activity as MainActivity, getString(R.string.encrypt), message) {}
                } else {
                    val message = getString(R.string.copy) + " - " + (loader.mError ?: getString(R.string.done))
                    object: ActionDoneDialog(activity as MainActivity, getString(R.string.copy), message){}
                }
            } else if (loader is MoveLoader) {
                val message = (getString(R.string.move) + " - " + (loader.mError ?: getString(R.string.done)))
                object: ActionDoneDialog(activity as MainActivity, getString(R.string.move), message) {}
            } else if (loader is DecryptLoader) {
                val message = getString(R.string.decrypt) + " - " + (loader.mError ?: getString(R.string.done))
                object: ActionDoneDialog(activity as MainActivity, getString(R.string.decrypt), message) {}
            }
        }

        // This cleanup runs for every loader, including delete and failed ones. The reminder is
        // skipped when the fragment has no MainActivity.
        mDeleteProgressDialog?.dismiss()
        (activity as? MainActivity)?.actionFinishedReminder(R.string.done)
        viewModel?.isLoading()?.set(false)
        mActionCallback?.onActionDone()
    }

    /**
     * Nothing from loader results is held, so a reset needs no cleanup.
     */
    override fun onLoaderReset(loader: Loader<Boolean>) {}
}
