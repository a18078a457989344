package com.evlatra.otg.dialog

import android.content.Context

import com.evlatra.otg.R

import org.apache.commons.io.FilenameUtils

/**
 * The name dialog filled with oldName; a file's base name comes selected, so typing keeps its
 * extension.
 */
abstract class FileActionRenameDialog(context: Context, isDirectory: Boolean, oldName: String, lowerNames: ArrayList<String>) :
    FileActionNewFolderDialog(context, lowerNames, R.string.rename, oldName) {

    init {
        mNameText.setSelection(0, if (isDirectory) oldName.length else FilenameUtils.getBaseName(oldName).length)
    }
}
