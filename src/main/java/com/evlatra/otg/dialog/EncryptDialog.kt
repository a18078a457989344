/*
 * The dialog is created and shown during property initialisation, and the view lookups after it
 * depend on that order. Unlike DecryptDialog, it keeps the confirm-password field and hands
 * onConfirm the bare trimmed name and the folder separately rather than a joined path. Each edit
 * to any of the three fields re-checks whether confirm may be enabled. mPath starts as the
 * constructor value and changes only through updatePath.
 */
package com.evlatra.otg.dialog

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.evlatra.otg.R
import com.evlatra.otg.action.loader.FileActionService
import com.evlatra.otg.browser.FileActionLocateActivity
import com.evlatra.otg.utilities.UiHelper

import java.io.File

/**
 * Asks for the name of the encrypted file, its password twice and its folder (curPath at first).
 * A tap on the folder opens the locate screen from the fragment; the picked folder comes back
 * through updatePath.
 */
abstract class EncryptDialog(private val mFragment: Fragment, private var mPath: String) : TextWatcher {
    private val mDialog: AlertDialog = AlertDialog.Builder(mFragment.requireContext()).setTitle(R.string.encrypt)
        .setView(R.layout.dialog_encrypt).setPositiveButton(R.string.confirm, null).setNegativeButton(R.string.cancel, null).show()
    private val mNameText: EditText = mDialog.findViewById(R.id.file_name)!!
    private val mPasswordText: EditText = mDialog.findViewById(R.id.password)!!
    private val mConfirmText: EditText = mDialog.findViewById(R.id.confirm_password)!!
    private val mDestText: TextView = mDialog.findViewById(R.id.dest_path)!!
    /**
     * getButton is read only after show() in mDialog's initialiser has run, which is why this line
     * sits below mDialog.
     */
    private val mDlgBtnPos: Button = mDialog.getButton(AlertDialog.BUTTON_POSITIVE)

    val isShowing: Boolean
        get() = mDialog.isShowing

    init {
        // The destination label is written before any folder is picked, so it shows the starting
        // path.
        updatePath(mPath)
        // The button is disabled from the start, because all three fields are empty or hold only
        // the name.
        afterTextChanged(null)
        mNameText.addTextChangedListener(this)
        mPasswordText.addTextChangedListener(this)
        mConfirmText.addTextChangedListener(this)
        UiHelper.setDialogBtnColor(mDialog.getButton(AlertDialog.BUTTON_NEGATIVE))
        mDestText.setOnClickListener {
            val intent = Intent(mFragment.requireContext(), FileActionLocateActivity::class.java).putExtra("path", mPath)
                .putExtra("action_id", FileActionService.FileAction.ENCRYPT.ordinal)
            mFragment.startActivityForResult(intent, FileActionLocateActivity.REQUEST_CODE)
        }
        mDlgBtnPos.setOnClickListener {
            // The password is not trimmed, so leading or trailing spaces become part of it, and
            // mConfirmText had to match them exactly.
            onConfirm(mNameText.text.toString().trim(), mPasswordText.text.toString(), mPath)
            mDialog.dismiss()
        }
    }

    fun updatePath(path: String) {
        mPath = path
        mDestText.text = mFragment.getString(R.string.destination) + ": " + path
    }

    override fun afterTextChanged(s: Editable?) {
        val name = mNameText.text.toString().trim()
        val password = mPasswordText.text.toString()
        // For example, name "a.enc", password "abc" and confirm "abc" enable the button. Confirm
        // "abd", an empty password or the name "x/a.enc" leave it disabled.
        mDlgBtnPos.isEnabled = name.isNotEmpty() && !name.contains(File.separator) && password.isNotEmpty() &&
                password == mConfirmText.text.toString()
        UiHelper.setDialogBtnColor(mDlgBtnPos)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    abstract fun onConfirm(newName: String, password: String, path: String)
}
