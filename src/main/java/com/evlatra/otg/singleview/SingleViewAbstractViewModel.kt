/*
 * Base view model for file-browsing screens, holding observable title, loading and visibility
 * flags, a LiveData file list and the current browser type. Screens read entries by index through
 * getFileInfo. They order lists with sort, which reads saved preferences chosen by the browser
 * type. recordRecent hands recent-file updates to the repository on a separate thread.
 */
package com.evlatra.otg.singleview

import android.app.Application
import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.data.FileRepository
import com.evlatra.otg.utilities.AppPref
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import kotlin.comparisons.compareBy
import kotlin.comparisons.thenByDescending

abstract class SingleViewAbstractViewModel(application: Application) : AndroidViewModel(application) {
    enum class BrowserType {
        Folder, Tab, Recent, Others
    }
    val repository: FileRepository = FileRepository(application)
    var title = ObservableField("N/A")
    val systemLayoutVisible = ObservableBoolean(true)

    var isLoading = ObservableBoolean()
    /**
     * Exposed as read-only LiveData but created as MutableLiveData with an empty list, so it is
     * never empty-valued before the first load.
     */
    val items: LiveData<List<FileInfo>> = MutableLiveData<List<FileInfo>>().apply { value = mutableListOf() }
    var mBrowserType: SingleViewAbstractViewModel.BrowserType = SingleViewAbstractViewModel.BrowserType.Folder


    fun getFileInfo(index: Int): FileInfo? = items.value?.let {
        // Gives null for an index outside the list, such as index 3 in a list of size 3, and also
        // when the list value is null.
        if (index < 0 || index >= it.size) return null
        return it[index]
    }


    // Only tab browsing uses its own sort preferences; every other view shares the folder ones.
    fun sort(input: List<FileInfo>, type: Int): List<FileInfo> {
        val tmType = when (mBrowserType) {
            SingleViewAbstractViewModel.BrowserType.Tab -> type
            else -> Constant.TYPE_DIR
        }
        val sort = AppPref.getSortBy(MainApplication.getInstance(), tmType)
        val order = AppPref.getSortOrder(MainApplication.getInstance(), tmType)
        return if (sort == Constant.SORT_BY_DATE) {
            // In every branch the first key is fileType != 0, and false sorts before true. Entries
            // with fileType 0 therefore stay first in both orders, and only the second key is
            // reversed.
            if (order == Constant.SORT_ORDER_DES) input.sortedWith(compareBy<FileInfo> { it.fileType != 0 }.thenByDescending { it.lastModifyTime })
            else input.sortedWith(compareBy({ it.fileType != 0 }, { it.lastModifyTime }))
        } else if (sort == Constant.SORT_BY_SIZE) {
            if (order == Constant.SORT_ORDER_DES) input.sortedWith(compareBy<FileInfo> { it.fileType != 0 }.thenByDescending { it.size })
            else input.sortedWith(compareBy({ it.fileType != 0 }, { it.size }))
        } else {
            // Any sort value other than date or size falls here, and titles are compared
            // lowercased so letter case does not change the order.
            if (order == Constant.SORT_ORDER_DES) input.sortedWith(compareBy<FileInfo> { it.fileType != 0 }.thenByDescending { it.title.toLowerCase() })
            else input.sortedWith(compareBy({ it.fileType != 0 }, { it.title.toLowerCase() }))
        }
    }

    fun recordRecent(fileInfo: FileInfo?) {
        // The repository write runs on a new thread, so the caller is not blocked. A null fileInfo
        // does nothing, and any exception is only logged.
        Thread{
            try {
                fileInfo?.let {
                    repository.updateRecentFileInfo(fileInfo, true)
                }
            } catch (e: Exception) {
                Log.e("FileRepository", e.toString())
            }
        }.start()
    }


}
