package com.evlatra.otg.utilities

import android.content.Context

class UnitConverter(private val context: Context) {
    fun convertPixelToDp(px: Float): Float = px / context.resources.displayMetrics.density
}
