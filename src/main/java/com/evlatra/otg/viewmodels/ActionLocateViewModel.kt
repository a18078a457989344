package com.evlatra.otg.viewmodels

import android.app.Application
import android.view.View

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.evlatra.otg.browser.DropDownAdapter
import com.evlatra.otg.utilities.Constant

import java.io.File

/**
 * The folder picker's state: the folder listing of BrowserViewModel, plus the toolbar's path
 * dropdown and the confirm button, which show only while a folder (not the list of storages) is
 * shown.
 */
class ActionLocateViewModel(application: Application) : BrowserViewModel(application) {
    val confirmBtnVisibility = ObservableInt(View.GONE)
    val dropdownVisibility = ObservableInt(View.GONE)
    val dropdownArrowVisibility = ObservableInt(View.GONE)
    val mDropdownList = ObservableField<List<String>>()
    val mDropdownAdapter = DropDownAdapter()

    fun getProgressVisible() = isLoading

    /**
     * Opens path, or its folder when the files table holds path as a file.
     */
    fun locate(path: String) = Thread {
        val info = repository.getFileInfo(path)
        doLoadFiles(if (info != null && info.fileType != Constant.TYPE_DIR) File(path).parent ?: path else path)
    }.start()
}
