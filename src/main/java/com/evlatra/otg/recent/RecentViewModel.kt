package com.evlatra.otg.recent

import android.app.Application
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import com.evlatra.otg.data.RecentFileInfo
import com.evlatra.otg.data.RecentFileInfoDatabase
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.LibaumsUtils
import com.evlatra.otg.viewmodels.AbstractViewModel
import java.io.File
import java.util.concurrent.Executors

/**
 * The Recent screen's list, newest first. Loads, records and clears run one after another on a
 * single worker, so a reload always sees the record made just before it.
 */
class RecentViewModel(application: Application) : AbstractViewModel(application) {
    val recentItems = MutableLiveData<List<RecentFileInfo>>()
    val isLoading = ObservableBoolean(false)
    val isEmpty = ObservableBoolean(false)
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Files that no longer exist are left out of the list but stay recorded.
     */
    fun doLoadRecentFiles(activity: AppCompatActivity) {
        isLoading.set(true)
        worker.execute {
            recentItems.postValue(repository.getRecentFiles(activity)?.filter {
                if (it.rootType == Constant.STORAGEMODE_OTG && it.uri == null) LibaumsUtils.usbFileSystem?.rootDirectory?.search(it.path) != null
                else if (it.rootType == Constant.STORAGEMODE_LOCAL || it.uri == null) File(it.path).exists()
                else DocumentFile.fromSingleUri(activity, Uri.parse(it.uri))?.exists() == true
            } ?: emptyList())
        }
    }

    fun recordRecent(fileInfo: RecentFileInfo) {
        fileInfo.lastAccessTime = System.currentTimeMillis()
        worker.execute { RecentFileInfoDatabase.getInstance(getApplication())?.recentFileInfoDao()?.insertRecent(fileInfo) }
    }

    fun clearRecent() {
        worker.execute {
            repository.clearRecentInfo()
            recentItems.postValue(emptyList())
        }
    }

    override fun onCleared() {
        worker.shutdown()
    }
}
