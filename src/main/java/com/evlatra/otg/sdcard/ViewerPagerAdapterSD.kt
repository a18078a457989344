package com.evlatra.otg.sdcard

/** The SD permission guide's image pager. */
typealias ViewerPagerAdapterSD = com.evlatra.otg.adapter.SDGuideAdapter
