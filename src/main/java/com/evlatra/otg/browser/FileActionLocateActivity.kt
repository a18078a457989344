package com.evlatra.otg.browser

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlatra.otg.R
import com.evlatra.otg.action.loader.FileActionService
import com.evlatra.otg.adapter.RecyclerViewAdapter
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.databinding.ActivityFileLocateBinding
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.FileFactory
import com.evlatra.otg.utilities.RecyclerViewClickCallback
import com.evlatra.otg.utilities.UsbUtils
import com.evlatra.otg.viewmodels.ActionLocateViewModel
import com.evlatra.otg.viewmodels.BrowserViewModel

import java.io.File

/**
 * The folder picker of copy, move, backup and the encrypt and decrypt dialogs. It opens on the
 * "path" extra (the folder of it when that is a file), or on the list of storages without one, and
 * lists folders only; back from a storage's root returns to that list. Confirm returns RESULT_OK
 * with the shown folder as "path" and the "action_id" the picker was given.
 */
class FileActionLocateActivity : AppCompatActivity(), RecyclerViewClickCallback {
    companion object {
        const val REQUEST_CODE = 1001
    }

    private lateinit var mBinding: ActivityFileLocateBinding
    private lateinit var mViewModel: ActionLocateViewModel
    private var mActionId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_file_locate)
        mViewModel = ViewModelProvider(this).get(ActionLocateViewModel::class.java)
        mBinding.viewModel = mViewModel
        mActionId = intent.getIntExtra("action_id", -1)

        val adapter = RecyclerViewAdapter(this, mViewModel)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        mBinding.fragmentContainer.addView(list)
        mViewModel.items.observe(this) { files ->
            mViewModel.isLoading().set(false)
            adapter.submitList(files.filter { it.fileType == Constant.TYPE_DIR })
            showPath(mViewModel.mPath)
        }
        mViewModel.mDropdownAdapter.setOnDropdownItemSelectedListener(object : DropDownAdapter.OnDropdownItemSelectedListener {
            override fun onDropdownItemSelected(path: String) = mViewModel.doLoadFiles(FileFactory.refreshPathToAbsPath(path))
        })
        mBinding.toggle.setOnClickListener { finish() }
        mBinding.actionConfirm.setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("path", mViewModel.mPath).putExtra("action_id", mActionId))
            finish()
        }

        if (mViewModel.mPath == null) {
            val path = intent.getStringExtra("path")
            if (path.isNullOrEmpty()) showStorages() else mViewModel.locate(path)
        }
    }

    /**
     * The phone (not for a backup, which goes to the SD card or the USB drive), then the SD card
     * when present and the USB drive once it is mounted.
     */
    private fun showStorages() {
        mViewModel.cancelScanTask()
        mViewModel.mPath = null
        val storages = ArrayList<FileInfo>()
        if (mActionId != FileActionService.FileAction.BACKUP.ordinal)
            storages.add(storage(Constant.LOCAL_ROOT, getString(R.string.nav_local), R.drawable.ic_drawer_myphone_grey))
        Constant.SD_ROOT?.let { storages.add(storage(it, getString(R.string.nav_sd), R.drawable.ic_drawer_microsd_grey)) }
        if (UsbUtils.getUsbDevice() != null && Constant.OTG_ROOT != null)
            storages.add(storage(BrowserFragment.rootOf(Constant.STORAGEMODE_OTG), Constant.OTG_Name, R.drawable.ic_drawer_otg_grey))
        mViewModel.items.value = storages
    }

    private fun storage(path: String, title: String, icon: Int) =
        FileInfo(path, title, null, 0, 0, Constant.TYPE_DIR).apply { defaultIcon = icon }

    /**
     * The toolbar's dropdown lists the shown folder's path, current folder first; no folder is
     * shown while the storages are listed, and none can be confirmed.
     */
    private fun showPath(path: String?) {
        val visibility = if (path == null) View.GONE else View.VISIBLE
        mViewModel.confirmBtnVisibility.set(visibility)
        mViewModel.dropdownVisibility.set(visibility)
        if (path == null) return
        val list = FileFactory.replaceRootPath(path).split("/").reversed().filter { it != "" }
        mViewModel.dropdownArrowVisibility.set(if (list.size == 1) View.GONE else View.VISIBLE)
        mViewModel.mDropdownList.set(list)
    }

    override fun onBackPressed() {
        val path = mViewModel.mPath
        when (path) {
            null -> super.onBackPressed()
            BrowserFragment.rootOf(BrowserViewModel.rootTypeOf(path)) -> showStorages()
            else -> mViewModel.doLoadFiles(File(path).parent ?: path)
        }
    }

    override fun onClick(fileInfo: FileInfo) = mViewModel.doLoadFiles(fileInfo.path)

    override fun onLongClick(fileInfo: FileInfo) = mViewModel.doLoadFiles(fileInfo.path)

    override fun onSectionClick(sectionTitle: String) {}

    override fun onSectionLongClick(sectionTitle: String) {}
}
