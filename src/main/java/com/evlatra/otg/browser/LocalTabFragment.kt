package com.evlatra.otg.browser

import com.evlatra.otg.utilities.Constant

/**
 * The phone storage's tab screen (destination browserFragment): the OTG tab screen on the local root.
 */
class LocalTabFragment : OTGTabFragment(Constant.STORAGEMODE_LOCAL)
