/*
 * Loads lists of image FileInfo entries off the main thread and publishes them through the
 * inherited items LiveData. Each loader starts its own background thread and asks the inherited
 * repository for files. Image lists are sorted with the inherited sort before posting, and any
 * exception is only logged. fileInfo reads the entry at mPosition through the inherited
 * getFileInfo.
 */
package com.evlatra.otg.singleview.image

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.singleview.SingleViewAbstractViewModel
import com.evlatra.otg.utilities.Constant.LOCAL_ROOT
import com.evlatra.otg.utilities.Constant.SD_ROOT
import com.evlatra.otg.utilities.Constant.STORAGEMODE_LOCAL
import com.evlatra.otg.utilities.Constant.STORAGEMODE_OTG
import com.evlatra.otg.utilities.Constant.STORAGEMODE_SD
import com.evlatra.otg.utilities.Constant.TYPE_IMAGE

import kotlin.concurrent.thread

class ImageViewModel internal constructor(application: Application) : SingleViewAbstractViewModel(application) {

    /**
     * Asks the repository for the image files of folderPath and posts the sorted list; postValue
     * is needed because this runs on a worker thread, not the main thread.
     */
    fun loadFolderImageList(folderPath: String) {
        thread {
            try {
                var list = repository.getFiles(folderPath, TYPE_IMAGE)
                (items as MutableLiveData<List<FileInfo>>).postValue(sort(list, TYPE_IMAGE))
            } catch (e: Exception) {
                Log.e("FileRepository", e.toString())
            }
        }
    }



    fun loadTabImageList(mPath : String) {
        Thread {
            try {
                var mode: Int
                // The storage mode comes from the path prefix. LOCAL_ROOT is tested first, SD_ROOT
                // only when it is non-null, and every other path falls back to OTG.
                mode = when {
                    mPath.startsWith(LOCAL_ROOT) -> {
                        STORAGEMODE_LOCAL
                    }
                    (SD_ROOT != null && mPath.startsWith(SD_ROOT!!)) -> {
                        STORAGEMODE_SD
                    }
                    else -> {
                        STORAGEMODE_OTG
                    }
                }

                // This query is by storage mode, not by folder, so mPath only decides the mode and
                // the posted list is whatever the repository returns for that storage.
                var list = repository.getMediaFiles(TYPE_IMAGE, mode)
                (items as MutableLiveData<List<FileInfo>>).postValue(sort(list, TYPE_IMAGE))
            } catch (e: Exception) {
                Log.e("FileRepository", e.toString())
            }
        }.start()
    }


    /**
     * Posts a one-entry list for the file at mPath; when the repository returns null, nothing is
     * posted and items keeps its previous value.
     */
    fun loadRecentImage(mPath : String) {
        Thread {
            try{
                var folderList = ArrayList<FileInfo>()
                val info = repository.getFileInfo(mPath)
                if(info != null){
                    folderList.add(info)
                    (items as MutableLiveData<List<FileInfo>>).postValue(folderList)
                }

            } catch (e: Exception) {
                Log.e("FileRepository", e.toString())
            }
        }.start()
    }

    /**
     * Evaluated on every read, so it follows later changes to mPosition.
     */
    val fileInfo get() = getFileInfo(mPosition)

    var mFilePath: String? = null
    var mPosition: Int = 0


}
