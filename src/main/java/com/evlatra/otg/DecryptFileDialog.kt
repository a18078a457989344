/*
 * Hands the decrypt dialog's confirmation to the activity's file action manager, passing the
 * single confirmed path as a one-element list.
 */
package com.evlatra.otg

import androidx.appcompat.app.AppCompatActivity

import com.evlatra.otg.data.RecentFileInfo
import com.evlatra.otg.dialog.DecryptDialog

import java.util.ArrayList

class DecryptFileDialog(private val activity: MainActivity, private val fileInfo: RecentFileInfo, hostActivity:AppCompatActivity ,message: String) : DecryptDialog(hostActivity, message) {
    override fun onConfirm(newFolderPath: String, password: String, mFilePath: String) {
        val mSelectedFiles = ArrayList<String>()
        mSelectedFiles.add(mFilePath)
        // Does nothing when mFileActionManager is null.
        activity.mFileActionManager?.decrypt(newFolderPath,mSelectedFiles,password)
    }
}
