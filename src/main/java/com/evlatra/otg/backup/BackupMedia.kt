/*
 * Holds the selection for one backup category: the chosen folders, their size and a select-all
 * flag. clearAll restores the starting values, including size -1.
 */
package com.evlatra.otg.backup

import com.evlatra.otg.data.FileInfo

import java.util.ArrayList

class BackupMedia {
    val selectedFolderList: ArrayList<FileInfo> = arrayListOf()
    var selectedSize: Long = -1
    var isSelectAll = false

    fun clearAll() {
        selectedFolderList.clear()
        selectedSize = -1
        isSelectAll = false
    }


}

// Accessor forms that BackupMediaChooserViewModel calls.
fun BackupMedia.getSelectedFolderList() = selectedFolderList
/**
 * Sets isSelectAll only; selectedFolderList and selectedSize are not changed.
 */
fun BackupMedia.setSelectAll(selectAll: Boolean) { isSelectAll = selectAll }
