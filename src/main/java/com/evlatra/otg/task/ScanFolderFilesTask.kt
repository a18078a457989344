package com.evlatra.otg.task

import android.os.AsyncTask

import androidx.documentfile.provider.DocumentFile

import com.evlatra.otg.action.loader.ActionAbstractLoader
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.MainApplication
import com.evlatra.otg.utilities.SdcardUtils
import com.evlatra.otg.utilities.TsUsbUtils

import java.io.File

/**
 * Stores the folder at path and everything below it in the file table, built the way the file
 * actions store what they write. storageMode is a Constant.STORAGEMODE_*.
 */
class ScanFolderFilesTask(private val storageMode: Int, private val path: String) : AsyncTask<Void, Void, Unit>() {

    override fun doInBackground(vararg params: Void?) {
        object : ActionAbstractLoader(MainApplication.instance!!) {
            override fun loadInBackground(): Boolean {
                when (storageMode) {
                    Constant.STORAGEMODE_LOCAL -> File(path).walk().forEach { insertFile(it) }
                    Constant.STORAGEMODE_SD -> scan(SdcardUtils.findDocumentFile(path), true)
                    else -> scan(TsUsbUtils.findDocumentFile(path), false)
                }
                return true
            }

            fun scan(file: DocumentFile?, isSD: Boolean) {
                insertFile(file ?: return, isSD)
                if (file.isDirectory) file.listFiles().forEach { scan(it, isSD) }
            }
        }.loadInBackground()
    }
}
