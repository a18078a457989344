/*
 * Two observable values for the settings screen: the cache text and its progress flag.
 */
package com.evlatra.otg.viewmodels

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class SettingsViewModel : ViewModel() {
    val cacheValue = ObservableField<String>("")
    val cacheProgressVisible = ObservableBoolean(false)
}
