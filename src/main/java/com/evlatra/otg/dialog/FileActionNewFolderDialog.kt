/*
 * A name dialog that checks every edit against the current folder's names. The dialog is built and
 * shown during property initialisation, so mNameText and mDlgBtnPos find their views. init fills
 * in the given name and sets the starting button state before attaching the watcher. Confirm
 * passes the trimmed name to onConfirm and dismisses the dialog.
 */
package com.evlatra.otg.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.evlatra.otg.R
import com.evlatra.otg.utilities.UiHelper

import java.io.File
import java.util.Locale

/**
 * Asks for a file or folder name and shows itself on construction. Confirm stays disabled while
 * the name is empty, holds a separator or is one of lowerNames (lower-cased names already in the
 * folder).
 */
abstract class FileActionNewFolderDialog(
    context: Context,
    private val lowerNames: ArrayList<String>,
    title: Int = R.string.new_folder,
    name: String = ""
) : TextWatcher {
    private val mDialog: AlertDialog = AlertDialog.Builder(context).setTitle(title).setView(R.layout.dialog_file_name)
        .setPositiveButton(R.string.confirm, null).setNegativeButton(R.string.cancel, null).show()
    /**
     * This field is protected so that subclasses can work on the text field after this init has
     * filled it.
     */
    protected val mNameText: EditText = mDialog.findViewById(R.id.file_name)!!
    private val mDlgBtnPos: Button = mDialog.getButton(AlertDialog.BUTTON_POSITIVE)

    init {
        mNameText.setText(name)
        afterTextChanged(null)
        mNameText.addTextChangedListener(this)
        UiHelper.setDialogBtnColor(mDialog.getButton(AlertDialog.BUTTON_NEGATIVE))
        mDlgBtnPos.setOnClickListener {
            onConfirm(mNameText.text.toString().trim())
            mDialog.dismiss()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        val newName = mNameText.text.toString().trim()
        mDlgBtnPos.isEnabled = newName.isNotEmpty() && !newName.contains(File.separator) &&
                newName.lowercase(Locale.getDefault()) !in lowerNames
        UiHelper.setDialogBtnColor(mDlgBtnPos)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    abstract fun onConfirm(newName: String)
}
