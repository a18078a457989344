package com.evlatra.otg.data

import android.view.View
import androidx.databinding.ObservableInt

/** State of the EULA page: the page shown, the agree button and the loading overlay. */
class EULAOberableField(var url: String, var buttonVisibility: Int) {
    val progressVisibility = ObservableInt(View.VISIBLE)
}
