/*
 * Points the phone action service at the OTG root, so its paths start there; getRootPath falls
 * back to "/" when mRoot is null.
 */
package com.evlatra.otg.action

import android.content.Context

import com.evlatra.otg.action.loader.PhoneActionService
import com.evlatra.otg.utilities.Constant

class OTGActionService : PhoneActionService() {
    override fun getRootPath(context: Context): String? {
        return (mRoot ?: "/")
    }

    init {
        TAG = OTGActionService::class.java.simpleName
        mRoot = Constant.OTG_ROOT
        mPath = Constant.OTG_ROOT
    }
}
