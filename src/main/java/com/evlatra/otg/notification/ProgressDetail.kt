/*
 * Mutable holder for one task's progress state, read by the progress dialog code.
 */
package com.evlatra.otg.notification

import androidx.lifecycle.MutableLiveData
import com.evlatra.otg.R
import com.evlatra.otg.utilities.MainApplication

class ProgressDetail {
    var loaderID: Int = -1
    var progress: MutableLiveData<Int> = MutableLiveData()
    var max: Int = -1
    var action: String = ""
    var countText: String = ""
    /**
     * Read at construction, so MainApplication.instance must already be set.
     */
    var detailText: String = "${MainApplication.instance!!.getString(R.string.loading)}..."
    var destination: String? = null
}
