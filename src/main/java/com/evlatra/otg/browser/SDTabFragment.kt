package com.evlatra.otg.browser

import com.evlatra.otg.utilities.Constant

/**
 * The SD card's tab screen (destination sdFragment): the OTG tab screen on the SD root.
 */
class SDTabFragment : OTGTabFragment(Constant.STORAGEMODE_SD)
