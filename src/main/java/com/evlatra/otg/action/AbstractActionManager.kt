/*
 * Base for managers that run background loaders: createLoader restarts a loader with the stored
 * callbacks, and subclasses create the loader and handle its finish and reset.
 */
package com.evlatra.otg.action

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.AsyncTaskLoader

abstract class AbstractActionManager(
    var mContext: Context?,
    var mCallbacks: LoaderManager.LoaderCallbacks<*>?
) {
    protected fun createLoader(id: Int, args: Bundle?): Boolean {
        var args = args
        if (args == null) args = Bundle()
        // Returns false without loading for a negative id or a missing context or callbacks.
        if (id >= 0 && mContext != null && mCallbacks != null) {
            // Casting mContext to AppCompatActivity throws if the context is not one.
            val mLoaderManager = LoaderManager.getInstance(mContext as AppCompatActivity)
            mLoaderManager.restartLoader(id, args, mCallbacks!!).forceLoad()
            return true
        }
        return false
    }

    internal abstract fun onLoadFinished(loader: AsyncTaskLoader<*>, isSuccess: Boolean?): Boolean
    internal abstract fun onCreateLoader(id: Int, args: Bundle): AsyncTaskLoader<*>?
    internal abstract fun onLoaderReset(loader: AsyncTaskLoader<*>)
}
