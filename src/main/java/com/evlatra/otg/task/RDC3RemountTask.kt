/*
 * Opens and then closes the SCSI transfer, clears UsbUtils state and pauses 2.5 seconds on a
 * background thread, returning true whenever no exception is thrown.
 */
package com.evlatra.otg.task

import android.content.Context
import android.os.AsyncTask

import com.evlatra.otg.security.SecurityScsi
import com.evlatra.otg.utilities.UsbUtils

class RDC3RemountTask(val context: Context): AsyncTask<String, Int, Boolean>() {

    override fun doInBackground(vararg params: String?): Boolean {
        SecurityScsi.openScsiTransfer(context)
        SecurityScsi.closeScsiTransfer()
        UsbUtils.clear()
        Thread.sleep(2500)
        return true
    }
}
