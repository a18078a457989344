/*
 * Points the inherited phone service at the SD card, starting both paths at Constant.SD_ROOT and,
 * when the root is null or empty, filling it once from SystemUtil's SD location.
 */
package com.evlatra.otg.action

import android.content.Context
import com.evlatra.otg.action.loader.PhoneActionService
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.SystemUtil

class SdcardActionService : PhoneActionService() {
    init {
        TAG = this@SdcardActionService.javaClass.simpleName
        mRoot = Constant.SD_ROOT
        mPath = Constant.SD_ROOT
    }

    override fun getRootPath(context: Context): String? {
        if (mRoot == null || "" == mRoot) {
            mRoot = SystemUtil().getSDLocation(context)
        }
        return mRoot
    }
}
