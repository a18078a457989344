package com.evlatra.otg.viewmodels

import android.app.Application
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.AndroidViewModel
import com.evlatra.otg.action.loader.ActionAbstractLoader
import com.evlatra.otg.data.FileInfo
import com.evlatra.otg.data.FileRepository
import java.io.File

abstract class AbstractViewModel(application: Application) : AndroidViewModel(application) {
    val repository: FileRepository = FileRepository(application)

    /**
     * Builds rows exactly as the file actions do (icons, types, shot times) and stores them; it is
     * never started as a loader.
     */
    private val fileRecorder = object : ActionAbstractLoader(application) {
        override fun loadInBackground(): Boolean = false
        fun record(file: File) = insertFile(file)
        fun record(file: DocumentFile?, isSD: Boolean) = insertFile(file, isSD)
    }

    fun insertFile(file: File): FileInfo? = fileRecorder.record(file)

    fun insertFile(file: DocumentFile?, isSD: Boolean): FileInfo? = fileRecorder.record(file, isSD)
}
