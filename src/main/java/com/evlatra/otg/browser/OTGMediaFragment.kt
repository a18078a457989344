package com.evlatra.otg.browser

import com.evlatra.otg.utilities.Constant

/**
 * A media tab (image, video, music or document) of a storage: every file of that type found on the
 * storage under root, grouped by folder. It browses, opens and acts as the folder page does.
 */
class OTGMediaFragment(type: Int = Constant.TYPE_IMAGE, root: String = "/", callback: BrowserActionCallback? = null) :
    OTGFragment(root, callback) {

    init {
        requireArguments().putInt(TYPE, type)
    }
}
