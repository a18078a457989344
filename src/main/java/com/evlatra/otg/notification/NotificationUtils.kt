/*
 * Tracks long-running tasks by integer id, keeping each task's ProgressDetail and progress dialog
 * in maps shared through one singleton. Callers take an id from getNotificationID, register a
 * detail with add, then call showProgressById, which builds or reuses the dialog and drives it
 * from the detail's progress LiveData. releaseNotificationID forgets the id, its detail and its
 * dialog.
 */
package com.evlatra.otg.notification

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.evlatra.otg.MainActivity
import com.evlatra.otg.R
import com.evlatra.otg.dialog.CustomProgressDialog

object NotificationUtils {
    const val MUSIC_ERROR_NOTIFICATION = 10001
    const val MUSIC_NOTIFICATION = 10000
    private val mNotificationIdList = mutableListOf<Int>()
    private val mNotificationMap = hashMapOf<Int, ProgressDetail>()
    private val mDialogMap = hashMapOf<Int, CustomProgressDialog>()
    /**
     * Held apart from the id maps and replaced as a whole through setDeleteDetail.
     */
    private var deleteDetail: ProgressDetail = ProgressDetail()
    fun getDeleteDetail() = deleteDetail
    fun setDeleteDetail(detail: ProgressDetail) { deleteDetail = detail }

    // The next id is one past the most recently issued one; the first id is 1.
    fun getNotificationID(): Int {
        // Example: with ids 1, 2 and 3 issued and 3 released, the list is [1, 2], so the next id
        // is 3 again; releasing 2 instead leaves [1, 3] and gives 4.
        return if (mNotificationIdList.size > 0) {
            val id = mNotificationIdList[mNotificationIdList.size - 1] + 1
            mNotificationIdList.add(id)
            id
        } else {
            mNotificationIdList.add(1)
            1
        }
    }

    fun releaseNotificationID(id: Int) {
        // Removes the value id, not the element at that index.
        mNotificationIdList.remove(id)
        mNotificationMap.remove(id)
        mDialogMap.remove(id)
    }

    fun add(id: Int, detail: ProgressDetail) {
        mNotificationMap[id] = detail
    }

    operator fun get(id: Int): ProgressDetail? {
        return mNotificationMap[id]
    }

    fun removeObserves(activity: AppCompatActivity) {
        mNotificationMap.forEach { (_, detail) ->
            detail.progress.removeObservers(activity)
        }
    }

    fun showProgressById(activity: AppCompatActivity, id: Int) {
        // Detaches this activity from every detail first, so a dialog shown earlier stops
        // receiving updates.
        removeObserves(activity)
        val detail = mNotificationMap[id]

        var dialog = mDialogMap[id]
        if (dialog == null) {
            // With no registered detail, the title is empty and cancelling passes -1 as the loader
            // id.
            dialog = object : CustomProgressDialog(activity, detail?.action ?: "") {
                override fun onDismiss() {
                    detail?.progress?.removeObservers(activity)
                }

                override fun onCancel() {
                    if (activity is MainActivity) {
                        activity.cancelLoaderTask(detail?.loaderID ?: -1)
                    }
                }
            }
        }

        mDialogMap[id] = dialog

        // A dialog whose context is finishing is replaced by a new one bound to this activity,
        // which is shown here and stored in the map.
        if (dialog.isContextFinishing()) {
            dialog = object : CustomProgressDialog(activity, detail?.action ?: "") {
                override fun onDismiss() {
                    detail?.progress?.removeObservers(activity)
                }

                override fun onCancel() {
                    if (activity is MainActivity) {
                        activity.cancelLoaderTask(detail?.loaderID ?: -1)
                    }
                }
            }
            mDialogMap[id] = dialog
            dialog.show()
        } else {
            if (!dialog.isShowing()) {
                dialog.show()
            }
        }

        // Each progress value is pushed to the dialog with the current count and detail text, and
        // the dialog is marked finished once detailText equals the done string resource.
        detail?.progress?.observe(activity,
                object : Observer<Int> {
                    override fun onChanged(integer: Int?) {
                        dialog.run {
                            update(integer!!, detail?.countText ?: "", detail?.detailText ?: "")
                            if (detail?.detailText == activity.getString(R.string.done)) {
                                setDialogFinished()
                            }
                        }
                    }
                })
    }

    fun dismissProgressDialog(activity: AppCompatActivity, id: Int) {
        val detail = mNotificationMap[id]
        detail?.progress?.removeObservers(activity)

        // The dialog stays in the map until releaseNotificationID, so showing the id again reuses
        // it.
        mDialogMap[id]?.dismiss()
    }
}
