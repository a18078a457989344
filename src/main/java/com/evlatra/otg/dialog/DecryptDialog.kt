/*
 * The dialog is built and shown while the properties initialise, which happens in declaration
 * order, so the view lookups and getButton below it find real views. The init block then fills the
 * fields, sets the initial button state and wires the listeners. Every edit re-runs
 * afterTextChanged to decide whether confirm is enabled. Confirm hands the joined target folder,
 * the password and the source path to onConfirm, then closes the dialog.
 */
package com.evlatra.otg.dialog

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.evlatra.otg.R
import com.evlatra.otg.action.loader.FileActionService
import com.evlatra.otg.browser.FileActionLocateActivity
import com.evlatra.otg.utilities.UiHelper

import java.io.File

import org.apache.commons.io.FilenameUtils

/**
 * Asks for the password of the encrypted file at mFilePath and the new folder it is extracted
 * into: a name (the file's base name at first) in a destination (the file's folder at first). A
 * tap on the destination opens the locate screen from the activity; the picked folder comes back
 * through updatePath.
 */
abstract class DecryptDialog(private val mActivity: AppCompatActivity, private val mFilePath: String) : TextWatcher {
    /**
     * A bare file name has no parent folder, so the destination falls back to the separator alone,
     * for example "/".
     */
    private var mPath: String = File(mFilePath).parent ?: File.separator
    /**
     * Both buttons get null listeners here. The positive button's real handler is set in init
     * through mDlgBtnPos, and that handler calls dismiss itself.
     */
    private val mDialog: AlertDialog = AlertDialog.Builder(mActivity).setTitle(R.string.decrypt).setView(R.layout.dialog_encrypt)
        .setPositiveButton(R.string.confirm, null).setNegativeButton(R.string.cancel, null).show()
    private val mNameText: EditText = mDialog.findViewById(R.id.file_name)!!
    private val mPasswordText: EditText = mDialog.findViewById(R.id.password)!!
    private val mDestText: TextView = mDialog.findViewById(R.id.dest_path)!!
    private val mDlgBtnPos: Button = mDialog.getButton(AlertDialog.BUTTON_POSITIVE)

    val isShowing: Boolean
        get() = mDialog.isShowing

    init {
        // The layout is shared with EncryptDialog, and a decrypt needs the password only once, so
        // the confirm field is hidden.
        mDialog.findViewById<View>(R.id.confirm_password)?.visibility = View.GONE
        mNameText.setText(FilenameUtils.getBaseName(mFilePath))
        updatePath(mPath)
        // This sets the starting enabled state before any listener is attached. The argument is
        // ignored, because the method reads both fields directly.
        afterTextChanged(null)
        mNameText.addTextChangedListener(this)
        mPasswordText.addTextChangedListener(this)
        UiHelper.setDialogBtnColor(mDialog.getButton(AlertDialog.BUTTON_NEGATIVE))
        mDestText.setOnClickListener {
            val intent = Intent(mActivity, FileActionLocateActivity::class.java).putExtra("path", mPath)
                .putExtra("action_id", FileActionService.FileAction.DECRYPT.ordinal)
            mActivity.startActivityForResult(intent, FileActionLocateActivity.REQUEST_CODE)
        }
        mDlgBtnPos.setOnClickListener {
            // For example, mPath "/mnt/usb" and a typed name " photos " give "/mnt/usb/photos".
            // The name is trimmed, but the password is passed exactly as typed, spaces included.
            onConfirm(File(mPath, mNameText.text.toString().trim()).path, mPasswordText.text.toString(), mFilePath)
            mDialog.dismiss()
        }
    }

    fun updatePath(path: String) {
        mPath = path
        mDestText.text = mActivity.getString(R.string.destination) + ": " + path
    }

    override fun afterTextChanged(s: Editable?) {
        val name = mNameText.text.toString().trim()
        // Confirm stays off for an empty trimmed name, a name containing a separator (which would
        // add a subfolder), or an empty password.
        mDlgBtnPos.isEnabled = name.isNotEmpty() && !name.contains(File.separator) && mPasswordText.text.isNotEmpty()
        UiHelper.setDialogBtnColor(mDlgBtnPos)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    abstract fun onConfirm(newFolderPath: String, password: String, mFilePath: String)
}
